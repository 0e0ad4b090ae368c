/*
 * Builds the job-listing tab of the company top screen from companyBody.demand.item. It inflates
 * its own scroll view and passes one inflated row per item, together with the list container, to
 * bindDemandItem, then hides the divider on the last row. It then points the inherited
 * recommendation and seminar view fields at views in this layout. Finally it hides the bottom
 * margin when the host activity's overlay is gone.
 */
package app.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.RnScrollView;

/**
 * 求人タブ
 * */
public class DemandTabFragment extends CompanyTopFragment{

    /**
     * Public no-argument constructor, as the fragment framework needs one to recreate the
     * fragment.
     */
    public DemandTabFragment() {
    }

    /**
     * The sticky layout is kept only as a field on the new instance, not in the arguments bundle.
     */
    public static DemandTabFragment newInstance(RnLinearLayout stickyLayout) {
        DemandTabFragment fragment = new DemandTabFragment();
        fragment.stickyLayout = stickyLayout;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's return value is discarded; this tab supplies its own root view below.
        super.onCreateView(inflater, container, savedInstanceState);
        scrollView = (RnScrollView) inflater.inflate(R.layout.company_top_demand_tab, container, false);
        scrollView.setOnScrollViewListener(this);

        // 求人
        LinearLayout demandList = (LinearLayout) scrollView.findViewById(R.id.demand_tab_demand_contents_linearlayout);
        demandList.setVisibility(View.VISIBLE);
        // Drops any children the layout itself declares before rows are added; with an empty item
        // list the loop adds nothing and the container stays visible but empty.
        demandList.removeAllViews();
        for (int i = 0; i < companyBody.demand.item.size(); i++) {
            LinearLayout demand = (LinearLayout) inflater.inflate(R.layout.company_top_demand_tab_demand_item, null);
            bindDemandItem(demandList, demand, companyBody.demand.item.get(i));
            // 最後の求人の場合、区切り線を非表示化
            if (i == companyBody.demand.item.size() - 1) {
                demand.findViewById(R.id.employ_info_tab_demand_bottom_divider).setVisibility(View.GONE);
            }
        }

        // These inherited fields are pointed at this tab's own views, so parent code that reads
        // them works on this layout.
        recommendLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_shift_search_layout);
        seminarSectionLayout = (LinearLayout) scrollView .findViewById(R.id.company_top_bottom_content);
        seminarListHeader = (LinearLayout) scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_layout);
        seminarRecyclerView = (RecyclerView) scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_recyclerview);
        seminarHeadingView   = (TextView) scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_heading_title);
        seminarMoreLayout   = (RelativeLayout) scrollView.findViewById(R.id.company_top_briefing_promotion_seminar_read_more);

        // 背面のオーバレイが表示されているときだけ余白を出す
        if (View.GONE == getHostActivity().findViewById(R.id.company_top_overlay_layout).getVisibility()) {
            scrollView.findViewById(R.id.last_demand_tab_bottom_margin_linearlayout).setVisibility(View.GONE);
        }
        return scrollView;
    }
}
