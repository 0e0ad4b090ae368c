/*
 * Builds a company page tab about recent hiring from the inherited companyBody. It shows a list of
 * model names with counts, a favorites-count line, detailed model case cards, and recruitment
 * area, work place and other-information sections. onCreateView inflates the scroll view, fills
 * each section and hides sections, or their shared parent, when the binders report nothing to
 * show. It then calls applySectionVisibility, which reads the visibilities just set. When
 * preCompanyDetailSwitch is "B", onClick routes title taps to toggle methods that log an analytics
 * event, flip a section flag and report the new state to a SectionToggleListener; otherwise every
 * section is shown expanded.
 */
package app.company;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyModelFormatEsListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyModelItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyModelOtherListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.RnScrollView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

public class LastEmployInfoFragment extends CompanyTopFragment {

    // ==========================================================================
    // コールバック
    // ==========================================================================

    public interface SectionToggleListener {
        /**
         * Each callback receives the section's new expanded state, after the fragment has already
         * flipped its own flag and changed the views.
         */
        void onLastRecPlanToggled(boolean isExpand);
        void onModelCaseToggled(boolean isExpand);
        void onRecruitmentAreaToggled(boolean isExpand);
        void onWorkPlaceToggled(boolean isExpand);
        void onOtherAreaToggled(boolean isExpand);
    }

    /**
     * Set through setSectionListener; the toggle methods call it without a check, so it must be
     * assigned before any section title can be tapped.
     */
    private SectionToggleListener sectionListener;

    // ==========================================================================
    // views
    // ==========================================================================

    // 最終内定者数, モデルケース
    private LinearLayout lastRecPlanContent;
    /**
     * Title of the final-offer list; in group B its compound drawable acts as the open/close
     * indicator passed to toggleDisclosure, and in other groups that drawable is removed.
     */
    private TextView lastRecPlanTitle;
    private LinearLayout modelCaseContentsLayout;
    private TextView modelCaseTitle;
    /**
     * Shown instead of modelCaseContentsLayout when there are no model items; the no-item content
     * and title form a second pair that the collapse logic can drive.
     */
    private LinearLayout modelCaseNoItemContent;
    private TextView modelCaseNoItemTitle;
    /**
     * Set only in onCreateView when model items exist; applySectionVisibility reads it to choose
     * which model case pair (contents or no-item) is toggled and made clickable, so it must be set
     * before that call.
     */
    private boolean hasModelCaseData;

    // 採用エリア
    private LinearLayout recruitmentAreaLayout;
    /**
     * The recruitment title is a LinearLayout rather than a TextView, so its indicator is the
     * separate recruitmentExpandIcon, and toggleDisclosure gets a null title for it.
     */
    private LinearLayout recruitmentAreaContent, recruitmentAreaTitle;
    private TextView recruitmentSubTitle;
    private ImageView recruitmentExpandIcon;

    // 就業場所
    private LinearLayout workPlaceContent, workPlaceTitle;
    private TextView workPlaceSubTitle;
    private ImageView workPlaceExpandIcon;

    // その他情報
    private LinearLayout otherAreaLayout;
    private LinearLayout otherAreaContent;
    private TextView otherAreaTitle;

    // ==========================================================================
    // Bundle extras
    // ==========================================================================

    private boolean lastRecPlanExpanded;
    /**
     * These flags serve as both the initial state from the arguments and the live state that each
     * toggle flips.
     */
    private boolean modelCaseExpanded;
    private boolean recruitmentAreaExpanded;
    private boolean workPlaceExpanded;
    private boolean otherAreaExpanded;

    /**
     * Only stores the sticky layout in the inherited field and sets no arguments. Unless the
     * caller adds an arguments bundle, onCreate reads nothing and every expansion flag stays
     * false.
     */
    public static LastEmployInfoFragment newInstance(RnLinearLayout stickyLayout) {
        LastEmployInfoFragment f = new LastEmployInfoFragment();
        f.stickyLayout = stickyLayout;
        return f;
    }

    // ==========================================================================
    // lifecycle
    // ==========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getBoolean returns false for a missing key, so any flag the caller did not supply
        // starts collapsed in group B.
        Bundle b = getArguments();
        if (b != null) {
            lastRecPlanExpanded = b.getBoolean("is_expand_employ_info_last_rec_plan_favorite_layout");
            modelCaseExpanded = b.getBoolean("is_expand_employ_info_model_layout");
            recruitmentAreaExpanded = b.getBoolean("is_expand_employ_info_tab_rec_layout");
            workPlaceExpanded = b.getBoolean("is_expand_employ_info_work_place_info_layout");
            otherAreaExpanded = b.getBoolean("is_expand_employ_info_employ_info_other_layout");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's returned view is not used; this method builds its own view and stores it in
        // the inherited scrollView field.
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        scrollView = (RnScrollView) inflater.inflate(R.layout.company_top_last_employ_info, container, false);
        // Registers this fragment for the scroll view's scroll callbacks, which the parent type
        // handles.
        scrollView.setOnScrollViewListener(this);

        // View要素を取得。
        lastRecPlanContent = (LinearLayout) scrollView.findViewById(R.id.last_employ_info_tab_last_rec_plans_and_favorite_content);
        lastRecPlanTitle = (TextView) scrollView.findViewById(R.id.last_employ_info_tab_last_rec_plans_and_favorite_title);
        LinearLayout lastRecPlansList = (LinearLayout) scrollView.findViewById(R.id.last_rec_plans_list);

        modelCaseContentsLayout = (LinearLayout) scrollView.findViewById(R.id.modelcase_contents_layout);
        modelCaseTitle = (TextView) scrollView.findViewById(R.id.last_employ_info_tab_modelcase_title);
        modelCaseNoItemContent = (LinearLayout) scrollView.findViewById(R.id.last_employ_info_tab_modelcase_no_item_content);
        modelCaseNoItemTitle = (TextView) scrollView.findViewById(R.id.last_employ_info_tab_modelcase_no_item_title);
        View modelNoItemLayout = scrollView.findViewById(R.id.modelcase_no_item_layout);

        recruitmentAreaLayout = (LinearLayout) scrollView.findViewById(R.id.last_employ_info_tab_recruitment_area_linearlayout);
        recruitmentAreaContent = (LinearLayout) scrollView.findViewById(R.id.last_employ_info_tab_recruitment_area_content);
        recruitmentAreaTitle = (LinearLayout) scrollView.findViewById(R.id.last_employ_info_tab_recruitment_area_title);
        recruitmentSubTitle = (TextView) scrollView.findViewById(R.id.last_employ_info_tab_recruitment_sub_title);
        recruitmentExpandIcon = (ImageView) scrollView.findViewById(R.id.last_employ_info_tab_recruitment_area_expandable_icon);

        workPlaceContent = (LinearLayout) scrollView.findViewById(R.id.company_top_workplace_information_content);
        workPlaceTitle = (LinearLayout) scrollView.findViewById(R.id.company_top_workplace_information_title_pre_site);
        workPlaceSubTitle = (TextView) scrollView.findViewById(R.id.company_top_workplace_information_title_sub_title);
        workPlaceExpandIcon = (ImageView) scrollView.findViewById(R.id.company_top_workplace_information_expandable_icon);

        otherAreaLayout = (LinearLayout) scrollView.findViewById(R.id.last_employ_info_other_area_linearlayout);
        otherAreaContent = (LinearLayout) scrollView.findViewById(R.id.last_employ_info_other_area_content_layout);
        otherAreaTitle = (TextView) scrollView.findViewById(R.id.last_employ_info_other_area_title_text_view);

        // お気に入り状況説明
        scrollView.findViewById(R.id.last_employ_info_tab_last_rec_plans_and_favorite_explain_button)
                .setOnClickListener(new ActivityClickListener(this));

        // 最終内定者数
        if (this.companyBody.model != null && this.companyBody.model.model != null
                && !this.companyBody.model.model.isEmpty()) {
            // The same non-empty model list feeds both this simple name/count list and the
            // detailed model case cards further down.
            lastRecPlansList.setVisibility(View.VISIBLE);
            // Clearing first keeps the items from repeating if this layout already holds children.
            lastRecPlansList.removeAllViews();
            for (CompanyModelItemDto modelInfo : this.companyBody.model.model) {
                // Inflating with a null root means the item's root layout_ attributes are not
                // applied until addView gives it default parameters.
                LinearLayout recPlanItem = (LinearLayout) inflater.inflate(R.layout.last_employ_info_last_rec_plan_item_pre_site, null);
                setTextOrHide((TextView) recPlanItem.findViewById(R.id.modelcase_name_text), modelInfo.modelName);
                setTextOrHide((TextView) recPlanItem.findViewById(R.id.number_of_employee_text), modelInfo.number);
                lastRecPlansList.addView(recPlanItem);
            }
        } else {
            lastRecPlansList.setVisibility(View.GONE);
        }

        // 直近のお気に入り者数表示分岐
        TextView favoriteNumberText = (TextView) scrollView.findViewById(R.id.last_favorite_item_number_textview);
        // favoriteDisplayKbn picks one of three strings: "2" formats favoriteCount into the count
        // string, "1" uses the fixed less-than-ten string, and any other value, including null,
        // uses the no-data string.
        if (TextUtils.equals("2", this.companyBody.favoriteDisplayKbn)) {
            setTextOrHide(favoriteNumberText, String.format(getHostActivity().getResources().getString(R.string.company_top_last_favorite_number_person),
                    this.companyBody.favoriteCount));
        } else if (TextUtils.equals("1", this.companyBody.favoriteDisplayKbn)) {
            setTextOrHide(favoriteNumberText, getString(R.string.company_top_last_favorite_number_less_than_10));
        } else {
            setTextOrHide(favoriteNumberText, getString(R.string.company_top_last_favorite_number_none_data));
        }

        // モデルケース
        if (this.companyBody.model != null && this.companyBody.model.model != null
                && !this.companyBody.model.model.isEmpty()) {
            // Set here, before applySectionVisibility runs at the end of this method, which relies
            // on it.
            hasModelCaseData = true;
            modelCaseContentsLayout.setVisibility(View.VISIBLE);
            modelNoItemLayout.setVisibility(View.GONE);
            modelCaseContentsLayout.removeAllViews();
            // The counter only serves to spot the first card, whose top divider is hidden so the
            // list does not open with a line.
            int i = 0;
            for (CompanyModelItemDto modelCaseItem : this.companyBody.model.model) {
                LinearLayout modelcaseItem = (LinearLayout) inflater.inflate(
                        R.layout.company_top_modelcase_item_pre, null);

                if (i == 0) {
                    // 先頭の要素では区切り線を表示しない
                    View dividerLineTop = modelcaseItem
                            .findViewById(R.id.model_case_divider_view);
                    dividerLineTop.setVisibility(View.GONE);
                }

                // モデルケース名
                TextView modelNameTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_item_modelcase_name_title_textview);
                setTextOrHide(modelNameTextView, modelCaseItem.modelName);

                // 卒業年情報
                TextView modelcaseGraduationTitleTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_item_graduation_title_textview);
                // The graduation title is built from a fixed year string minus one and is the same
                // for every card.
                String modelcaseGraduationTitle = getString(R.string.company_top_graduation_format,
                        Integer.parseInt("2026") - 1);
                modelcaseGraduationTitleTextView.setText(modelcaseGraduationTitle);
                TextView modelcaseGraduationTextTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_item_graduation_text_textview);
                // Unlike most fields here this is set directly, without setTextOrHide, so the row
                // stays visible even when the count is empty.
                modelcaseGraduationTextTextView.setText(JobTextUtils.dashIfEmpty(modelCaseItem.number));

                // 事前エントリー
                TextView preEntryTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_item_pre_entry_textview);
                setTextOrHide(preEntryTextView,
                        JobTextUtils.dashIfEmpty(modelCaseItem.timeEntry));

                // エントリーシート
                TextView entrySheetTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_item_entry_sheet_textview);
                setTextOrHide(entrySheetTextView,
                        JobTextUtils.dashIfEmpty(modelCaseItem.timeEs));

                // 選考方法
                TextView applySelectionTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_item_apply_selection_textview);
                if (modelCaseItem.formatEsList != null
                        && modelCaseItem.formatEsList.formatEsList != null
                        && !modelCaseItem.formatEsList.formatEsList.isEmpty()) {
                    StringBuilder applySelection = new StringBuilder();
                    for (CompanyModelFormatEsListItemDto applySelectionItem : modelCaseItem.formatEsList.formatEsList) {
                        // A separator goes in only once something has been written. For example,
                        // formatEs values "A" and "B" give "A、B". An empty first value writes
                        // nothing, so the next value gets no leading separator.
                        applySelection.append(applySelection.length() > 0 ? "、" : "");
                        applySelection.append(StringUtils.isNotEmpty(applySelectionItem.formatEs) ? applySelectionItem.formatEs : "");
                    }
                    setTextOrHide(applySelectionTextView, applySelection.toString());
                } else {
                    // With no selection-method list at all, a fixed no-selection string is shown
                    // instead of an empty row.
                    setTextOrHide(applySelectionTextView, getString(R.string.company_top_no_apply_selection));
                }

                // セミナー
                TextView conferenceTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_seminar_textview);
                setTextOrHide(conferenceTextView,
                        JobTextUtils.dashIfEmpty(modelCaseItem.timeSeminar));

                // 面接
                TextView interviewTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_interview_textview);
                setTextOrHide(interviewTextView,
                        JobTextUtils.dashIfEmpty(modelCaseItem.timeInterview));

                // 内定
                TextView HIRETextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_decision_textview);
                setTextOrHide(HIRETextView,
                        JobTextUtils.dashIfEmpty(modelCaseItem.timeDecision));

                // 初任給
                TextView firstSalaryTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_item_first_salary_text_textview);
                // Salary is shown only when both the amount is non-zero and the model text is
                // non-empty. The formatted amount is followed by the model text in full-width
                // parentheses. Otherwise a horizontal bar character stands in.
                if (modelCaseItem.salaryFirst != 0
                        && !StringUtils.isEmpty(modelCaseItem.salaryModel)) {
                    firstSalaryTextView
                            .setText(String.format(getString(R.string.company_top_salary_format), modelCaseItem.salaryFirst)
                                    + "（"
                                    + modelCaseItem.salaryModel
                                    + "）");
                } else {
                    firstSalaryTextView.setText("\u2015");
                }

                // モデルケース その他の特徴
                TextView otherPointTitleTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_item_other_point_title_textview);
                TextView otherPointContentsTextView = (TextView) modelcaseItem
                        .findViewById(R.id.modelcase_item_other_point_contents_textview);
                // Each icon code is mapped through getConditionLabel. Codes that yield an empty
                // label are dropped, and the rest are joined with "、". If every label is empty,
                // the title stays visible above empty text.
                List<String> labels = new ArrayList<String>();
                // レイアウトは、詳細データがある時だけ表示
                if (modelCaseItem.modelOtherList != null
                        && modelCaseItem.modelOtherList.otherList != null
                        && !modelCaseItem.modelOtherList.otherList.isEmpty()) {
                    otherPointTitleTextView.setVisibility(View.VISIBLE);
                    otherPointContentsTextView.setVisibility(View.VISIBLE);
                    for (CompanyModelOtherListItemDto item : modelCaseItem.modelOtherList.otherList) {
                        String label = JobTextUtils.getConditionLabel(item.icon);
                        if (!TextUtils.isEmpty(label)) {
                            labels.add(label);
                        }
                    }
                        otherPointContentsTextView.setText(StringUtils.join(labels, "、"));
                } else {
                    otherPointTitleTextView.setVisibility(View.GONE);
                    otherPointContentsTextView.setVisibility(View.GONE);
                }

                // Incremented before addView, so only the card built when the counter is zero
                // loses its divider.
                i++;
                modelCaseContentsLayout.addView(modelcaseItem);
            }
        } else {
            // Without model data the title is hidden and the no-item layout takes over.
            // hasModelCaseData stays false, so group B toggles the no-item pair instead.
            modelCaseTitle.setVisibility(View.GONE);
            modelNoItemLayout.setVisibility(View.VISIBLE);
            modelCaseContentsLayout.setVisibility(View.GONE);
        }

        // 採用エリア
        boolean isVisibleArea = bindEmploySections(scrollView, inflater);
        if (!isVisibleArea) {
            recruitmentAreaLayout.setVisibility(View.GONE);
        }

        // 就業場所
        bindEmployWorkEnvironment();

        // その他情報
        boolean isVisibleOtherInfo = bindEmployReference(inflater);

        if (!isVisibleOtherInfo) {
            otherAreaLayout.setVisibility(View.GONE);
        }

        // 採用エリアもその他情報もない場合は親レイアウトごと非表示にする
        LinearLayout employParentLayout = (LinearLayout) scrollView.findViewById(R.id.last_employ_info_tab_employ_parent_layout);
        // The shared parent is hidden only when both the recruitment area and the
        // other-information block have nothing to show.
        int visibility = (isVisibleArea || isVisibleOtherInfo) ? View.VISIBLE : View.GONE;
        employParentLayout.setVisibility(visibility);

        // Stored in the inherited field for use by the parent type.
        recommendLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_shift_search_layout);

        // オーバーレイが表示されていない時は、下部の余白も入れない
        if (View.GONE == getHostActivity().findViewById(
                R.id.company_top_overlay_layout).getVisibility()) {
            // This reads a view from the host activity, so the activity layout must contain the
            // overlay layout id when this fragment's view is created.
            scrollView.findViewById(R.id.last_employ_info_tab_bottom_margin_linearlayout)
                    .setVisibility(View.GONE);
        }

        // グループにより各セクションの表示を切り替え
        applySectionVisibility();

        // applySectionVisibility is called last because updateBottomPadding inside it depends on
        // the GONE states set above for the other-info and recruitment blocks.
        return scrollView;
    }

    // ==========================================================================
    // グループによる表示切り替え
    // ==========================================================================

    /**
     * グループBでは各セクションを開閉可能にし、それ以外では常に展開して表示する。
     */
    private void applySectionVisibility() {
        // Only the exact string "B" turns on collapsible sections; null or any other value takes
        // the always-expanded branch.
        boolean fixShown = TextUtils.equals(preCompanyDetailSwitch, "B");

        // The argument is the negated expansion flag. Each toggle method passes the flag's value
        // before flipping it, so the argument is the state being left. A section whose flag is
        // false therefore starts closed.
        if (fixShown) {
            // 最終内定者数
            toggleDisclosure(!lastRecPlanExpanded, lastRecPlanContent, lastRecPlanTitle, null);
            // モデルケース
            if (hasModelCaseData) {
                toggleDisclosure(!modelCaseExpanded, modelCaseContentsLayout, modelCaseTitle, null);
                // Click listeners on titles are attached only in this branch. In other groups the
                // titles are not tappable, and only the explain button has a listener.
                modelCaseTitle.setOnClickListener(new ActivityClickListener(this));
            } else {
                toggleDisclosure(!modelCaseExpanded, modelCaseNoItemContent, modelCaseNoItemTitle, null);
                modelCaseNoItemTitle.setOnClickListener(new ActivityClickListener(this));
            }
            // 採用エリア
            toggleDisclosure(!recruitmentAreaExpanded, recruitmentAreaContent, null, recruitmentExpandIcon);
            // 就業場所
            toggleDisclosure(!workPlaceExpanded, workPlaceContent, null, workPlaceExpandIcon);
            // その他情報
            toggleDisclosure(!otherAreaExpanded, otherAreaContent, otherAreaTitle, null);

            lastRecPlanTitle.setOnClickListener(new ActivityClickListener(this));
            recruitmentAreaTitle.setOnClickListener(new ActivityClickListener(this));
            workPlaceTitle.setOnClickListener(new ActivityClickListener(this));
            otherAreaTitle.setOnClickListener(new ActivityClickListener(this));
        } else {
            // 最終内定者数: タイトルのアイコンを外して展開表示
            lastRecPlanTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            lastRecPlanContent.setVisibility(View.VISIBLE);

            // モデルケース
            if (hasModelCaseData) {
                modelCaseContentsLayout.setVisibility(View.VISIBLE);
                modelCaseTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                modelCaseNoItemContent.setVisibility(View.VISIBLE);
                modelCaseNoItemTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // 採用エリア: 展開済み + タイトル余白調整
            recruitmentAreaContent.setVisibility(View.VISIBLE);
            recruitmentExpandIcon.setVisibility(View.GONE);
            recruitmentSubTitle.setVisibility(View.GONE);
            // Keeps the left and right padding and sets top and bottom to the dp_20 dimension,
            // once the hidden subtitle and icon no longer shape the title's height.
            recruitmentAreaTitle.setPadding(recruitmentAreaTitle.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.dp_20),
                    recruitmentAreaTitle.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.dp_20));
            // 就業場所: 展開済み + タイトル余白調整
            workPlaceContent.setVisibility(View.VISIBLE);
            workPlaceExpandIcon.setVisibility(View.GONE);
            workPlaceSubTitle.setVisibility(View.GONE);
            workPlaceTitle.setPadding(workPlaceTitle.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.dp_20),
                    workPlaceTitle.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.dp_20));
            // その他情報: タイトルのアイコンを外して展開表示
            otherAreaTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            otherAreaContent.setVisibility(View.VISIBLE);
        }
        // This runs in both branches, so bottom-padding trimming applies whatever the group.
        updateBottomPadding();

    }

    /**
     * 最終採用状況タブの最下部パディングを調整する。
     */
    private void updateBottomPadding() {
        // Trimming happens only when the other-information block is hidden, because otherwise that
        // block is the last section. With employ data present, the work place section is treated
        // as last. Without it, recruitment is last unless that is hidden too, and then the model
        // case block is last.
        if (otherAreaLayout.getVisibility() == View.GONE) {
            // その他情報が非表示の場合、最下部のセクションの下パディングをなくす
            if (companyBody.employ == null) {
                if (recruitmentAreaLayout.getVisibility() == View.GONE) {
                    // モデルケースが最下部
                    modelCaseContentsLayout.setPadding(
                            modelCaseContentsLayout.getPaddingLeft(),
                            modelCaseContentsLayout.getPaddingTop(),
                            modelCaseContentsLayout.getPaddingRight(),
                            0
                    );
                    // Both model case containers are trimmed because only one of them is visible,
                    // depending on hasModelCaseData.
                    modelCaseNoItemContent.setPadding(
                            modelCaseNoItemContent.getPaddingLeft(),
                            modelCaseNoItemContent.getPaddingTop(),
                            modelCaseNoItemContent.getPaddingRight(),
                            0
                    );
                } else {
                    // 採用エリアが最下部
                    recruitmentAreaContent.setPadding(
                            recruitmentAreaContent.getPaddingLeft(),
                            recruitmentAreaContent.getPaddingTop(),
                            recruitmentAreaContent.getPaddingRight(),
                            0
                    );
                }
            } else {
                // 就業場所が最下部
                workPlaceContent.setPadding(
                        workPlaceContent.getPaddingLeft(),
                        workPlaceContent.getPaddingTop(),
                        workPlaceContent.getPaddingRight(),
                        0
                );
            }
        }

    }

    /**
     * ネストされたViewGroup内の指定Viewまでの累積座標オフセットを計算する。
     */
    private void accumulateOffset(ViewGroup ancestor, ViewParent parent, View view, Point out) {
        // Recursively adds each view's left and top, measured against its parent, walking up until
        // the parent is the ancestor. For example, a target at top 40 inside a layout at top 300
        // directly under the scroll view gives y = 340. The target must be a descendant of the
        // ancestor.
        ViewGroup parentGroup = (ViewGroup) parent;
        out.x += view.getLeft();
        out.y += view.getTop();
        if (parentGroup.equals(ancestor)) {
            return;
        }
        accumulateOffset(ancestor, parentGroup.getParent(), parentGroup, out);
    }

    // ==========================================================================
    // click handlers
    // ==========================================================================

    @Override
    public void onClick(View v) {
        // Each case id belongs to a view that received an ActivityClickListener for this fragment
        // above. The title ids are wired only in group B, while the explain button is wired in
        // every group.
        switch (v.getId()) {
            case R.id.last_employ_info_tab_last_rec_plans_and_favorite_title:
                toggleLastRecPlan();
                break;

            case R.id.last_employ_info_tab_last_rec_plans_and_favorite_explain_button:
                showFavoriteSummary();
                break;

            case R.id.last_employ_info_tab_modelcase_title:
                // false and true select which model case pair is toggled: the filled contents or
                // the no-item content.
                toggleModelCase(false);
                break;

            case R.id.last_employ_info_tab_modelcase_no_item_title:
                toggleModelCase(true);
                break;

            case R.id.last_employ_info_tab_recruitment_area_title:
                toggleRecruitmentArea();
                break;

            case R.id.company_top_workplace_information_title_pre_site:
                toggleWorkPlace();
                break;

            case R.id.last_employ_info_other_area_title_text_view:
                toggleOtherArea();
                break;

            default:
                break;
        }
    }

    // ==========================================================================
    // トグル
    // ==========================================================================

    private void toggleLastRecPlan() {
        Map<String, String> tracking = new HashMap<>();
        // The label names the action being taken: "close" when the section is currently expanded,
        // "open" otherwise.
        tracking.put("actionlabel", lastRecPlanExpanded ? "close" : "open");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.reflectionDisclosure, tracking);

        // The order matters: the views are toggled using the old flag, then the flag is flipped,
        // and the listener is told the new state.
        toggleDisclosure(lastRecPlanExpanded, lastRecPlanContent, lastRecPlanTitle, null);
        lastRecPlanExpanded = !lastRecPlanExpanded;
        sectionListener.onLastRecPlanToggled(lastRecPlanExpanded);
    }

    private void toggleModelCase(boolean isNoItem) {
        Map<String, String> tracking = new HashMap<>();
        tracking.put("actionlabel", modelCaseExpanded ? "close" : "open");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.modelCaseDisclosure, tracking);

        // The no-item flag is passed in from onClick, not read from hasModelCaseData, so it
        // follows whichever title was tapped.
        if (isNoItem) {
            toggleDisclosure(modelCaseExpanded, modelCaseNoItemContent, modelCaseNoItemTitle,
                    null);
        } else {
            toggleDisclosure(modelCaseExpanded, modelCaseContentsLayout, modelCaseTitle, null);
        }
        // Both model case pairs share this single flag, because only one of them exists for a
        // given company.
        modelCaseExpanded = !modelCaseExpanded;
        sectionListener.onModelCaseToggled(modelCaseExpanded);
    }

    private void toggleRecruitmentArea() {
        Map<String, String> tracking = new HashMap<>();
        tracking.put("actionlabel", recruitmentAreaExpanded ? "close" : "open");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.recruitmentDisclosure, tracking);

        // Recruitment has no title TextView for toggleDisclosure, so only the separate expand icon
        // changes to show the state.
        toggleDisclosure(recruitmentAreaExpanded, recruitmentAreaContent, null,
                recruitmentExpandIcon);
        recruitmentAreaExpanded = !recruitmentAreaExpanded;
        sectionListener.onRecruitmentAreaToggled(recruitmentAreaExpanded);
    }

    private void toggleWorkPlace() {
        Map<String, String> tracking = new HashMap<>();
        tracking.put("actionlabel", workPlaceExpanded ? "close" : "open");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.workplaceInformationDisclosure, tracking);

        // The work place section also toggles through its expand icon rather than a title
        // drawable.
        toggleDisclosure(workPlaceExpanded, workPlaceContent, null, workPlaceExpandIcon);
        workPlaceExpanded = !workPlaceExpanded;
        sectionListener.onWorkPlaceToggled(workPlaceExpanded);
    }

    private void toggleOtherArea() {
        Map<String, String> tracking = new HashMap<>();
        tracking.put("actionlabel", otherAreaExpanded ? "close" : "open");
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.otherInformationDisclosure, tracking);

        // Other information uses its TextView title's drawable as the indicator, like the
        // final-offer and model case sections.
        toggleDisclosure(otherAreaExpanded, otherAreaContent, otherAreaTitle, null);
        otherAreaExpanded = !otherAreaExpanded;
        sectionListener.onOtherAreaToggled(otherAreaExpanded);
    }

    public void setSectionListener(SectionToggleListener listener) {
        // Must be called before the user can tap any collapsible title, since every toggle calls
        // the listener without a null check.
        this.sectionListener = listener;
    }

    private void showFavoriteSummary() {
        // Logs the explanation-link event first, then shows a dialog built from the favorites
        // summary start and end values in companyBody, with no fragment tag.
        AdobeAnalyticsTracker.track(getHostActivity(),
                CompanyTrackingItems.howToSeeHiredAndFavoriteLinkLastEmploy);
        FavoriteExplainDialogFragment.newInstance(
                companyBody.favoriteSummaryStartDate, companyBody.favoriteSummaryEndDate)
                .show(getHostActivity().getSupportFragmentManager(), null);
    }

    // ==========================================================================
    // スクロールヘルパー
    // ==========================================================================

    /**
     * 指定Viewの位置までスムーズスクロールする。
     */
    private void smoothScrollToView(ScrollView container, View target) {
        // The offset starts at zero and builds up inside accumulateOffset; only its y part is
        // used, because the scroll is vertical.
        Point offset = new Point();
        accumulateOffset(container, target.getParent(), target, offset);
        // Scrolls so the target's top lines up with the top of the scroll view. View positions are
        // only meaningful after layout, so calling before layout gives offsets of zero.
        container.smoothScrollTo(0, offset.y);
    }

    /**
     * 就業場所セクションまで自動スクロールする。
     */
    public void scrollToWorkPlace() {
        // Public entry point for callers outside the fragment. It needs onCreateView to have run,
        // so that scrollView and the work place layout exist.
        smoothScrollToView(scrollView, scrollView.findViewById(R.id.employ_info_tab_employ_workplace_linearlayout));
    }

}
