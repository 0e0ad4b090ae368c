/*
 * Lists a company's job demand items in a scrolling tab. onCreateView rebuilds the item rows from
 * companyBody.demand.item through bindDemandItem and stores recommendLayout. It hides the bottom
 * margin when the host's overlay layout is gone. After the superclass fills the recommend list,
 * addRecommendList shows its divider again and sets the title's top padding.
 */
package app.company;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyDemandItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.RnScrollView;

/**
 * 求人Tab
 */
public class LastDemandTab extends CompanyTopFragment {
  public static LastDemandTab newInstance(RnLinearLayout stickyLayout) {
    LastDemandTab fragment = new LastDemandTab();
    fragment.stickyLayout = stickyLayout;
    return fragment;
  }

  /**
   * 区切り線を再表示し、タイトルの上余白を設定
   */
  @Override
  public void addRecommendList(ArrayList<HbaseRecommendCompanyListItemDto> shiftSearchList) {
    // The superclass fills the list first, so the divider and title found below already exist.
    super.addRecommendList(shiftSearchList);
    // 区切り線再表示
    View view = recommendLayout.findViewById(R.id.shift_search_divider);
    view.setVisibility(View.VISIBLE);
    TextView textShift = (TextView)recommendLayout.findViewById(R.id.company_top_shift_search_title_textview);
    // The dp_14 dimension is converted to pixels. Only the top padding changes; the other three
    // sides keep their current values.
    int paddingTop = getResources().getDimensionPixelSize(R.dimen.dp_14);
    textShift.setPadding(textShift.getPaddingLeft(), paddingTop, textShift.getPaddingRight(),
            textShift.getPaddingBottom());
  }

  @SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    scrollView = (RnScrollView)inflater.inflate(R.layout.company_top_last_demand_tab, container, false);
    scrollView.setOnScrollViewListener(this);
    LinearLayout contentsList = (LinearLayout)scrollView.findViewById(R.id.last_demand_tab_contents_linearlayout);
    // Any children declared in the layout are removed before the item rows are added.
    contentsList.removeAllViews();
    // companyBody, demand and item must all be non-null by now; an empty item list adds no rows.
    if (!companyBody.demand.item.isEmpty()) {
      for (CompanyDemandItemDto demand : companyBody.demand.item) {
        LinearLayout contents_linearlayout = (LinearLayout)inflater
          .inflate(R.layout.company_top_demand_tab_demand_item_pre, null);
        bindDemandItem(contentsList, contents_linearlayout, demand);
      }
    }
    recommendLayout = (LinearLayout)scrollView.findViewById(R.id.company_top_shift_search_layout);
    // This tab checks the host activity's overlay layout, not stickyLayout, to decide whether to
    // hide the bottom margin.
    int parentVisibility = getHostActivity().findViewById(R.id.company_top_overlay_layout).getVisibility();
    if (View.GONE == parentVisibility) {
      View bottomMarginLayout = scrollView.findViewById(R.id.last_demand_tab_bottom_margin_linearlayout);
      bottomMarginLayout.setVisibility(View.GONE);
    }
    return scrollView;
  }
}
