/*
 * Shows one reflection list item's related information in a dialog with three tabs: adoption
 * details, ranked attention points and last year's departments. newInstance packs the item and a
 * starting tab into the arguments, onCreate unpacks them, and onCreateDialog builds the dialog.
 * onCreateDialog then picks the tab (saved state first, then the argument), enables each tab from
 * a flag on the item and fills the three content areas with inflated rows. selectTab is the only
 * code that switches the visible content area, and it keeps the scroll hint image in step with
 * that tab's scroll view.
 */
package app.reflection;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import java.util.Collections;
import java.util.Comparator;

import widget.LoadingDialog;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListFavoriteReasonSummaryLastListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListLastWorkLocListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListLastYearDepartmentListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListLastYearJobIconListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

public class ReflectionRelatedInfoFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key for the serialized item; it is written by newInstance and read back in
     * onCreate.
     */
    private static final String EXTRA_KEY_LIST_ITEM = "reflection_list_item";
    /**
     * Shared key: it holds the starting tab in the arguments and the current tab in the saved
     * instance state.
     */
    private static final String EXTRA_KEY_TAB_INDEX = "tab_index";

    /**
     * Tab requested by the caller through newInstance; it is used only when there is no saved
     * state.
     */
    private int initialTabIndex;
    private ReflectionListBodyListItemDto item;
    /**
     * Currently selected tab (0 adoption, 1 attention point, 2 department); selectTab sets it and
     * onSaveInstanceState stores it.
     */
    private int tabIndex;

    private View adoptionLayout;
    private LinearLayout adoptionContentLayout;
    private View attentionPointLayout;
    private LinearLayout attentionContentLayout;
    private View departmentLayout;
    private LinearLayout departmentContentLayout;

    /**
     * Hint image shown while the active tab's content extends below the visible part of its scroll
     * view.
     */
    private View scrollImage;

    /**
     * Builds up to four header/content rows in the adoption tab, in a fixed order: job icons, work
     * locations, other points, first-year income. If all four sources are absent it disables the
     * tab instead. This runs after onCreateDialog has enabled the tab from adoptionDataFlg, so
     * this disable wins over that flag; calling it earlier would let the flag re-enable an empty
     * tab.
     */
    private void populateAdoptionContent(LoadingDialog loadingDialog) {

        if (item.lastYearJobIconList == null
                && item.lastWorkLocList == null
                && TextUtils.isEmpty(item.otherPoints)
                && TextUtils.isEmpty(item.firstYearMonthlyIncomeExample)) {

            adoptionLayout.setEnabled(false);

            return;
        }

        LinearLayout contentLayout = loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_adoption_list_content_layout);



        // Tracks whether a row has been added yet, so that only the top row hides its divider and
        // no line appears above the first entry.
        boolean isFirst = true;

        // A non-null but empty list still adds this row, with empty content text.
        if (item.lastYearJobIconList != null) {

            View row = View.inflate(getContext(), R.layout.reflection_list_related_information_adoption_dialog_row, null);

            TextView header = row.findViewById(R.id.reflection_list_related_info_dlg_adoption_header_row);
            TextView content = row.findViewById(R.id.reflection_list_related_info_dlg_adoption_content_row);

            row.findViewById(R.id.reflection_list_related_info_dlg_adoption_divider_row).setVisibility(View.GONE);

            header.setText(getString(R.string.related_info_dlg_primary_recruitment_occupation_title));

            StringBuilder sb = new StringBuilder();
            boolean isContentFirst = true;

            // Joins non-null job icons with a full-width slash and skips nulls without adding a
            // separator; for icons A, null, B this gives "A／B".
            for (ReflectionListLastYearJobIconListItemDto dto : item.lastYearJobIconList) {

                if (dto.jobIcon != null) {

                    if (isContentFirst) {

                        isContentFirst = false;

                    } else {

                        sb.append("／");
                    }

                    sb.append(dto.jobIcon);
                }
            }
            content.setText(sb.toString());

            contentLayout.addView(row);

            // Always the first row when present, so its divider was hidden unconditionally above.
            isFirst = false;
        }

        if (item.lastWorkLocList != null) {

            View row = View.inflate(getContext(), R.layout.reflection_list_related_information_adoption_dialog_row, null);

            TextView header = row.findViewById(R.id.reflection_list_related_info_dlg_adoption_header_row);
            TextView content = row.findViewById(R.id.reflection_list_related_info_dlg_adoption_content_row);

            if (isFirst) {

                row.findViewById(R.id.reflection_list_related_info_dlg_adoption_divider_row).setVisibility(View.GONE);

                isFirst = false;
            }

            header.setText(getString(R.string.related_info_dlg_major_work_place_title));

            StringBuilder sb = new StringBuilder();
            boolean isContentFirst = true;

            // Same joining rule as the job icons, using an ideographic comma; for locations X, Y
            // this gives "X、Y".
            for (ReflectionListLastWorkLocListItemDto dto : item.lastWorkLocList) {

                if (dto.workLoc != null) {

                    if (isContentFirst) {

                        isContentFirst = false;

                    } else {

                        sb.append("、");
                    }

                    sb.append(dto.workLoc);
                }
            }
            content.setText(sb.toString());

            contentLayout.addView(row);
        }

        if (!TextUtils.isEmpty(item.otherPoints)) {

            View row = View.inflate(getContext(), R.layout.reflection_list_related_information_adoption_dialog_row, null);

            TextView header = row.findViewById(R.id.reflection_list_related_info_dlg_adoption_header_row);
            TextView content = row.findViewById(R.id.reflection_list_related_info_dlg_adoption_content_row);

            if (isFirst) {

                row.findViewById(R.id.reflection_list_related_info_dlg_adoption_divider_row).setVisibility(View.GONE);

                isFirst = false;
            }

            header.setText(getString(R.string.related_info_dlg_other_points_title));

            content.setText(item.otherPoints);

            contentLayout.addView(row);
        }

        if (!TextUtils.isEmpty(item.firstYearMonthlyIncomeExample)) {

            View row = View.inflate(getContext(), R.layout.reflection_list_related_information_adoption_dialog_row, null);

            TextView header = row.findViewById(R.id.reflection_list_related_info_dlg_adoption_header_row);
            TextView content = row.findViewById(R.id.reflection_list_related_info_dlg_adoption_content_row);

            // isFirst is not cleared here because no row follows this one.
            if (isFirst) {

                row.findViewById(R.id.reflection_list_related_info_dlg_adoption_divider_row).setVisibility(View.GONE);
            }

            header.setText(getString(R.string.related_info_dlg_first_year_monthly_income_example_title));

            StringBuilder sb = new StringBuilder();
            // The item value is substituted into the resource template, and the salary system name
            // follows in parentheses when it is non-empty, for example template result T plus
            // "(S)".
            sb.append(String.format(getString(R.string.related_info_dlg_first_year_monthly_income_example_content), item.firstYearMonthlyIncomeExample));
            if (!TextUtils.isEmpty(item.salarySystemName)) {

                sb.append("(").append(item.salarySystemName).append(")");
            }

            content.setText(sb);

            contentLayout.addView(row);
        }
    }

    /**
     * Fills the attention point tab with one row per favorite reason, ordered by rank. It does
     * nothing unless attentionPointFlg is "1" and the list exists, which matches the flag check
     * that enables the tab.
     */
    private void populateAttentionPoints(LoadingDialog loadingDialog) {

        if (!TextUtils.equals(item.attentionPointFlg, "1") || item.favoriteReasonSummaryLastList == null) {

            return;
        }

        LinearLayout contentLayout = loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_attention_point_ranking_layout);

        // Sorts the item's own list in place. Rank is compared as a String, so the order is
        // lexicographic: "1", "10", "2".
        Collections.sort(
                item.favoriteReasonSummaryLastList,
                new Comparator<ReflectionListFavoriteReasonSummaryLastListItemDto>() {

                    @Override
                    public int compare(ReflectionListFavoriteReasonSummaryLastListItemDto lhs, ReflectionListFavoriteReasonSummaryLastListItemDto rhs) {

                        return lhs.rank.compareTo(rhs.rank);
                    }
                }
        );

        // isRowFirst hides the divider on the top row, and isRankFirst limits the rank-one icon to
        // a single row.
        boolean isRowFirst = true;
        boolean isRankFirst = true;

        for (ReflectionListFavoriteReasonSummaryLastListItemDto dto : item.favoriteReasonSummaryLastList) {

            View row = View.inflate(getContext(), R.layout.reflection_list_related_information_attention_dialog_row, null);

            if (isRowFirst) {

                row.findViewById(R.id.reflection_list_related_info_attention_dlg_row_header_divider).setVisibility(View.GONE);

                isRowFirst = false;
            }

            // When spIconName is null the row keeps whatever text its layout defines.
            if (dto.spIconName != null) {

                TextView textView = row.findViewById(R.id.reflection_list_related_info_attention_dlg_row_text);

                textView.setText(dto.spIconName);
            }

            contentLayout.addView(row);

            // After the sort, rows ranked "1" come first, so the icon lands on the first of them;
            // with two rank-"1" entries only the first gets it.
            if (TextUtils.equals(dto.rank, "1") && isRankFirst) {

                row.findViewById(R.id.reflection_list_related_info_attention_dlg_row_icon).setVisibility(View.VISIBLE);

                isRankFirst = false;
            }
        }
    }

    /**
     * Adds one row per department from last year, keeping the list order. The divider is hidden on
     * the top row, and the method is skipped unless departmentFlg is "1" and the list exists.
     */
    private void populateDepartments(LoadingDialog loadingDialog) {

        if (!TextUtils.equals(item.departmentFlg, "1") || item.lastYearDepartmentList == null) {

            return;
        }

        LinearLayout contentLayout = loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_department_list_layout);

        boolean isRowFirst = true;

        for (ReflectionListLastYearDepartmentListItemDto dto : item.lastYearDepartmentList) {

            View row = View.inflate(getContext(), R.layout.reflection_list_related_information_department_dialog_row, null);

            if (isRowFirst) {

                row.findViewById(R.id.reflection_list_related_info_department_dlg_row_header_divider).setVisibility(View.GONE);

                isRowFirst = false;
            }

            if (dto.departmentName != null) {

                TextView textView = row.findViewById(R.id.reflection_list_related_info_department_dlg_row_text);

                textView.setText(dto.departmentName);
            }

            contentLayout.addView(row);
        }
    }

    /**
     * Creates the fragment with its data in the arguments rather than in fields, so the item and
     * starting tab survive recreation of the fragment. The item must be Serializable for
     * putSerializable.
     */
    public static ReflectionRelatedInfoFragment newInstance(ReflectionListBodyListItemDto item, int initialTabIndex) {

        ReflectionRelatedInfoFragment fragment = new ReflectionRelatedInfoFragment();

        Bundle bundle = new Bundle();

        bundle.putSerializable(EXTRA_KEY_LIST_ITEM, item);
        bundle.putInt(EXTRA_KEY_TAB_INDEX, initialTabIndex);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Resets all three tabs to unselected, hidden and with a centered label, then highlights the
     * requested tab. It also anchors that tab's label to the bottom, shows its content and rewires
     * the scroll hint for its scroll view. tabIndex must be 0, 1 or 2; any other value leaves
     * scrollView null and the post call below throws a NullPointerException.
     */
    private void selectTab(final int tabIndex) {

        adoptionLayout.setSelected(false);
        adoptionContentLayout.setVisibility(View.GONE);
        attentionPointLayout.setSelected(false);
        attentionContentLayout.setVisibility(View.GONE);
        departmentLayout.setSelected(false);
        departmentContentLayout.setVisibility(View.GONE);

        NestedScrollView scrollView = null;
        View iconAdoption = adoptionLayout.findViewById(R.id.reflection_list_related_info_dlg_adoption_img);
        View iconAttentionPoint = attentionPointLayout.findViewById(R.id.reflection_list_related_info_dlg_attention_point_img);
        View iconDepartment = departmentLayout.findViewById(R.id.reflection_list_related_info_dlg_department_img);

        iconAdoption.setVisibility(View.GONE);
        iconAttentionPoint.setVisibility(View.GONE);
        iconDepartment.setVisibility(View.GONE);
        // Assumes each tab header is a RelativeLayout whose second child is the label being moved;
        // getChildAt(1) and the casts fail if the layout changes.
        RelativeLayout.LayoutParams lpAdoption = (RelativeLayout.LayoutParams) ((RelativeLayout)adoptionLayout).getChildAt(1).getLayoutParams();
        RelativeLayout.LayoutParams lpAttentionPoint = (RelativeLayout.LayoutParams) ((RelativeLayout)attentionPointLayout).getChildAt(1).getLayoutParams();
        RelativeLayout.LayoutParams lpDepartment = (RelativeLayout.LayoutParams) ((RelativeLayout)departmentLayout).getChildAt(1).getLayoutParams();

        // Each case adds one rule and removes the opposite one on each label, so a label never
        // holds both ALIGN_PARENT_BOTTOM and CENTER_IN_PARENT after a switch.
        switch (tabIndex) {
            case 0:
                adoptionLayout.setSelected(true);
                adoptionContentLayout.setVisibility(View.VISIBLE);
                iconAdoption.setVisibility(View.VISIBLE);
                lpAdoption.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpAdoption.removeRule(RelativeLayout.CENTER_IN_PARENT);
                lpAttentionPoint.addRule(RelativeLayout.CENTER_IN_PARENT);
                lpAttentionPoint.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpDepartment.addRule(RelativeLayout.CENTER_IN_PARENT);
                lpDepartment.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The first child of each content layout is expected to be its NestedScrollView.
                scrollView = (NestedScrollView) adoptionContentLayout.getChildAt(0);
                break;
            case 1:
                attentionPointLayout.setSelected(true);
                attentionContentLayout.setVisibility(View.VISIBLE);
                iconAttentionPoint.setVisibility(View.VISIBLE);
                lpAdoption.addRule(RelativeLayout.CENTER_IN_PARENT);
                lpAdoption.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpAttentionPoint.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpAttentionPoint.removeRule(RelativeLayout.CENTER_IN_PARENT);
                lpDepartment.addRule(RelativeLayout.CENTER_IN_PARENT);
                lpDepartment.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                scrollView = (NestedScrollView) attentionContentLayout.getChildAt(0);
                break;
            case 2:
                departmentLayout.setSelected(true);
                departmentContentLayout.setVisibility(View.VISIBLE);
                iconDepartment.setVisibility(View.VISIBLE);
                lpAdoption.addRule(RelativeLayout.CENTER_IN_PARENT);
                lpAdoption.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpAttentionPoint.addRule(RelativeLayout.CENTER_IN_PARENT);
                lpAttentionPoint.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpDepartment.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpDepartment.removeRule(RelativeLayout.CENTER_IN_PARENT);
                scrollView = (NestedScrollView) departmentContentLayout.getChildAt(0);
                break;
        }

        // A final copy is needed because the anonymous Runnable cannot capture the non-final
        // local.
        final NestedScrollView finalScrollView = scrollView;
        // Show the scroll hint only while content remains below the visible area
        scrollView.post(new Runnable() {

            @Override
            public void run() {

                boolean isScrollable = false;
                int scrollOffset;
                View child = finalScrollView.getChildAt(0);

                scrollOffset = child.getHeight();

                // Example: viewport 800, child 1200, scrollY 0; 800 < 1200 and 1200 > 800 + 0, so
                // the hint shows. When the child fits, the first test fails and the hint is
                // hidden.
                if (finalScrollView.getHeight() < scrollOffset && scrollOffset > finalScrollView.getHeight() + finalScrollView.getScrollY()) {

                    isScrollable = true;
                }

                scrollImage.setVisibility(isScrollable ? View.VISIBLE : View.GONE);
            }
        });
        // Replaces any listener set by an earlier selectTab call on the same view, so only the
        // current tab's view drives the hint.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The hint hides only at the exact bottom: with child 1200 and viewport 800,
                // scrollY 400 hides it and scrollY 100 shows it.
                scrollImage.setVisibility(v.getChildAt(0).getHeight() == v.getHeight() + scrollY ? View.GONE: View.VISIBLE);
            }
        });

        // Stored last so that onSaveInstanceState reports the tab that is actually shown.
        this.tabIndex = tabIndex;
    }

    /**
     * Adjusts the dialog created in onCreateDialog: touches outside no longer close it, and its
     * window spans the full width while sizing its height to the content.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Maps each tab header's id to the index used by selectTab's switch; the close image id
     * dismisses the dialog. Tabs disabled in onCreateDialog or by populateAdoptionContent do not
     * deliver clicks, so their content cannot be selected by tapping.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.reflection_list_related_info_dlg_close_img:
                dismiss();
                break;
            case R.id.reflection_list_related_info_dlg_adoption_layout:
                selectTab(0);
                break;
            case R.id.reflection_list_related_info_dlg_attention_point_layout:
                selectTab(1);
                break;
            case R.id.reflection_list_related_info_dlg_department_layout:
                selectTab(2);
                break;
        }
    }

    /**
     * Reads the item and starting tab before onCreateDialog needs them; without arguments the item
     * stays null and the tab defaults to 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            item = (ReflectionListBodyListItemDto) getArguments().getSerializable(EXTRA_KEY_LIST_ITEM);
            initialTabIndex = getArguments().getInt(EXTRA_KEY_TAB_INDEX, 0);
        }
    }

    /**
     * A saved tab index takes precedence over the starting tab, so rotation keeps the user's tab
     * instead of reverting to the caller's choice.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (savedInstanceState != null) {

            tabIndex = savedInstanceState.getInt(EXTRA_KEY_TAB_INDEX, 0);

        } else {

            tabIndex = initialTabIndex;
        }

        LoadingDialog loadingDialog = new LoadingDialog(getActivity(), R.style.event_dialog_style);

        loadingDialog.setContentView(R.layout.reflection_list_related_information_dialog);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The close image goes through an ActivityClickListener wrapping this fragment, while the
        // tab headers use the fragment directly.
        loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_close_img).setOnClickListener(new ActivityClickListener(this));
        adoptionLayout = loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_adoption_layout);
        adoptionLayout.setOnClickListener(this);
        attentionPointLayout = loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_attention_point_layout);
        attentionPointLayout.setOnClickListener(this);
        departmentLayout = loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_department_layout);
        departmentLayout.setOnClickListener(this);
        adoptionContentLayout = loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_adoption_content_layout);
        attentionContentLayout = loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_attention_point_content_layout);
        departmentContentLayout = loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_department_content_layout);

        scrollImage = loadingDialog.findViewById(R.id.reflection_list_related_info_dlg_scroll_img);

        // This must come after all the findViewById lookups above, because selectTab uses every
        // one of those fields.
        selectTab(tabIndex);

        // With a null item the tabs stay in their layout-defined enabled state and no rows are
        // added.
        if (item != null) {

            // Each tab is enabled only when its flag is exactly "1"; null or any other value
            // disables it.
            adoptionLayout.setEnabled(TextUtils.equals(item.adoptionDataFlg, "1"));
            attentionPointLayout.setEnabled(TextUtils.equals(item.attentionPointFlg, "1"));
            departmentLayout.setEnabled(TextUtils.equals(item.departmentFlg, "1"));

            // Runs after the flags are applied so that populateAdoptionContent can still disable
            // an adoption tab that has no data.
            populateAdoptionContent(loadingDialog);
            populateAttentionPoints(loadingDialog);
            populateDepartments(loadingDialog);
        }

        return loadingDialog;
    }

    /**
     * Persists only the tab index; the item is restored from the arguments in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putInt(EXTRA_KEY_TAB_INDEX, tabIndex);
    }
}
