/*
 * Builds the company-information tab of the company top screen inside its own scroll view.
 * onCreateView binds the employment sections, work environment and reference parts, and captures
 * the inherited seminar and recommendation view fields plus this class's three view fields. It
 * then fills the favorite area and its recruitment-plan rows from companyBody. The favorite area's
 * explain view gets an ActivityClickListener built on this fragment, and onClick opens a dialog
 * with the favorite summary period; other clicks go to the parent. scrollToWorkplaceDivider
 * scrolls the tab to the workplace divider once layout has run.
 */
package app.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyModelItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.RnScrollView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;

/**
 * 企業情報タブ
 */
public class EmployInfoTabFragment extends CompanyTopFragment {

    /**
     * Views from the favorite area of this tab's layout, filled by setupFavoriteArea and
     * setupRecPlans.
     */
    private LinearLayout recruitPlansAndFavoriteArea;
    private LinearLayout recPlansList;
    private TextView itemNoteText;

    public static EmployInfoTabFragment newInstance(RnLinearLayout stickyLayout) {
        EmployInfoTabFragment fragment = new EmployInfoTabFragment();
        fragment.stickyLayout = stickyLayout;
        return fragment;
    }

    /**
     * Records the analytics event before showing the dialog, which receives the summary start and
     * end dates from companyBody; it is shown with no tag.
     */
    private void showFavoriteExplainDialog() {
        AdobeAnalyticsTracker.track(getHostActivity(), CompanyTrackingItems.howToSeeHiredAndFavoriteLinkEmploy);

        FavoriteExplainDialogFragment favoriteExplainDialogFragment =
                FavoriteExplainDialogFragment.newInstance(companyBody.favoriteSummaryStartDate, companyBody.favoriteSummaryEndDate);

        favoriteExplainDialogFragment.show(getHostActivity().getSupportFragmentManager(), null);
    }


    @Override
    public void onClick(View v) {
        // Only the explain view is handled here; every other id falls through to the parent's
        // onClick.
        switch (v.getId()) {
            case R.id.employ_info_tab_explain_the_number_of_employers:
                showFavoriteExplainDialog();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        scrollView = (RnScrollView) inflater.inflate(R.layout.company_top_employ_info_tab, container, false);
        scrollView.setOnScrollViewListener(this);

        // bindEmploySections binds into the scroll view, and its boolean result decides whether
        // the divider and heading below stay visible.
        if (!bindEmploySections(scrollView, inflater)) {
            // 区切り線を非表示化
            scrollView.findViewById(R.id.employ_workplace_divider).setVisibility(View.GONE);
            scrollView.findViewById(R.id.employ_info_tab_recruitment_requirement_title_textview).setVisibility(View.GONE); // 採用情報タイトルも非表示化
        }
        bindEmployWorkEnvironment();
        bindEmployReference(inflater);

        recommendLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_shift_search_layout);
        seminarSectionLayout = (LinearLayout) scrollView .findViewById(R.id.company_top_bottom_content);
        seminarListHeader = (LinearLayout) scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_layout);
        seminarRecyclerView = (RecyclerView) scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_recyclerview);
        seminarHeadingView   = (TextView) scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_heading_title);
        seminarMoreLayout   = (RelativeLayout) scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_read_more);

        recruitPlansAndFavoriteArea =  (LinearLayout) scrollView.findViewById(R.id.company_top_employ_info_recruitment_plans_and_favorite_area);
        recPlansList = (LinearLayout) scrollView.findViewById(R.id.rec_plans_list);
        itemNoteText = (TextView) scrollView.findViewById(R.id.company_top_employ_info_item_note);


        // Must run after the field lookups above, because setupFavoriteArea and setupRecPlans
        // dereference recruitPlansAndFavoriteArea, recPlansList and itemNoteText.
        setupFavoriteArea(inflater);
        bindSmokingMeasures();

        // 背面のオーバレイが表示されているときだけ余白を出す
        if (View.GONE == getHostActivity().findViewById(R.id.company_top_overlay_layout).getVisibility()) {
            scrollView.findViewById(R.id.employ_info_tab_bottom_margin_linearlayout).setVisibility(View.GONE);
        }
        return scrollView;
    }

    private void setupFavoriteArea(LayoutInflater inflater) {
        // TextUtils.isEmpty treats null and "" alike, so either value hides the whole favorite
        // area, including the plan rows and the explain link.
        if(!TextUtils.isEmpty(companyBody.favoriteDisplayKbn)) {

            recruitPlansAndFavoriteArea.setVisibility(View.VISIBLE);
            scrollView.findViewById(R.id.employ_info_tab_explain_the_number_of_employers).setOnClickListener(new ActivityClickListener(this));
            setupRecPlans(inflater);

            TextView preentryItemCount = (TextView) scrollView.findViewById(R.id.preentry_item_number_textview);

            // Only the exact value "2" shows companyBody.favoriteCount formatted into the
            // person-count template. Any other non-empty value shows the fixed under-ten text
            // instead, and the count is not read.
            if (TextUtils.equals("2", companyBody.favoriteDisplayKbn)) {
                setTextOrHide(preentryItemCount, String.format(getHostActivity().getResources().getString(R.string.company_top_last_favorite_number_person), companyBody.favoriteCount));
            } else {
                setTextOrHide(preentryItemCount, getString(R.string.company_top_last_favorite_number_less_than_10));
            }

            // With no end date the note text is left as the layout defines it.
            if(!TextUtils.isEmpty(companyBody.favoriteSummaryEndDate)){

                String favoriteEndDate = DateFormatUtils.formatJapaneseDate(companyBody.favoriteSummaryEndDate);
                itemNoteText.setText(String.format(getString(R.string.company_top_employ_info_note_the_number_pre_entry_content), favoriteEndDate));
            }

        } else {
            recruitPlansAndFavoriteArea.setVisibility(View.GONE);
        }
    }

    private void setupRecPlans(LayoutInflater inflater) {
        // The null checks cover both the wrapper and its list; a missing or empty list hides the
        // plan container.
        if (companyBody.model != null && companyBody.model.model != null && !companyBody.model.model.isEmpty()) {

            recPlansList.setVisibility(View.VISIBLE);
            // Clears children declared in the layout before one inflated row is appended per model
            // item, in list order.
            recPlansList.removeAllViews();

            for (CompanyModelItemDto item : companyBody.model.model) {
                LinearLayout modelCasesItem = (LinearLayout) inflater.inflate(R.layout.last_employ_info_last_rec_plan_item, null);
                final TextView modelcaseNameTextView = (TextView) modelCasesItem.findViewById(R.id.modelcase_name_text);
                setTextOrHide(modelcaseNameTextView, item.modelName);
                // getLineCount is only meaningful after layout, so the check is posted to run once
                // the text view has been measured. A wrapped name gets zero bottom padding, a
                // single-line name gets the minimum margin, and the other three paddings are kept.
                modelcaseNameTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (modelcaseNameTextView.getLineCount() > 1) {
                            //改行されている
                            modelcaseNameTextView.setPadding(modelcaseNameTextView.getPaddingLeft(),
                                    modelcaseNameTextView.getPaddingTop(),
                                    modelcaseNameTextView.getPaddingRight(),
                                    getResources().getDimensionPixelSize(R.dimen.dp_0));
                        } else {
                            modelcaseNameTextView.setPadding(modelcaseNameTextView.getPaddingLeft(),
                                    modelcaseNameTextView.getPaddingTop(),
                                    modelcaseNameTextView.getPaddingRight(),
                                    getResources().getDimensionPixelSize(R.dimen.minimum_margin));
                        }
                    }
                });
                setTextOrHide((TextView)modelCasesItem.findViewById(R.id.number_of_employee_text), item.number);
                recPlansList.addView(modelCasesItem);
            }
        } else {
            recPlansList.setVisibility(View.GONE);
        }
    }

    /**
     * Posting defers the scroll until pending layout has run, so the divider's bottom edge has its
     * measured value; getBottom is in the divider parent's coordinates.
     */
    public void scrollToWorkplaceDivider() {

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // The field is read again when the runnable executes, so a null field at that time
                // skips the scroll.
                if (scrollView == null) {
                    return;
                }
                scrollView.smoothScrollTo(0, scrollView.findViewById(R.id.employ_workplace_divider).getBottom());
            }
        });

    }
}
