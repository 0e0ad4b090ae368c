/*
 * Home tab fragment whose hosting DemoHomeActivity supplies the home info body. populateInfo reads
 * that body to fill or hide the notice panel, and passes the useful-news items to a child
 * HomeMiroZoFragment. Both onCreateView and populateInfo attach a scroll synchronizer to the home
 * scroll view.
 */
package app.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.search.condition2.BaseSearchFragment;
import jp.co.solnevan.android.rikunabi.activity.home.DemoHomeActivity;
import jp.co.solnevan.android.rikunabi.dto.response.home.DemoHomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoDto;
import jp.co.solnevan.android.rikunabi.fragment.home.HomeMiroZoFragment;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

public class DemoHomeFragment extends BaseSearchFragment {

    public static DemoHomeFragment newInstance() {
        return new DemoHomeFragment();
    }

    public void populateInfo() {
        // When getHostActivity yields null the method returns before touching any view.
        DemoHomeActivity activity = (DemoHomeActivity) getHostActivity();
        if (null == activity)
            return;
        // Scroll Synchronizer
        View sv = ViewUtils.findViewOrThrow(getRootView(), R.id.home_scrollview);
        new ViewUtils.ScrollSyncListener().attach(sv);

        DemoHomeInfoBodyDto dto = activity.getHomeInfoBody();
        View v = ViewUtils.findViewOrThrow(getRootView(), R.id.info_layout);
        // アラート情報が揃っていない場合はお知らせ欄を隠す
        HomeInfoAlertInfoDto alertInfoDto;
        // The notice panel shows only when the body, its alert info, and both title and content
        // are present and non-empty; any missing piece hides it. The assignment inside the
        // condition gives the later title check its alertInfoDto without a second lookup.
        if (null == dto || null == (alertInfoDto = dto.alertInfoDto) || TextUtils.isEmpty(alertInfoDto.title) || TextUtils.isEmpty(dto.alertInfoDto.content)) {
            v.setVisibility(View.GONE);
        } else {
            TextView title = (TextView) ViewUtils.findViewOrThrow(getRootView(), R.id.info_title);
            title.setText(dto.alertInfoDto.title);
            TextView description = (TextView) ViewUtils.findViewOrThrow(getRootView(), R.id.info_description);
            description.setText(dto.alertInfoDto.content);
            ViewUtils.findViewOrThrow(getRootView(), R.id.info_layout).setVisibility(View.VISIBLE);
            ViewUtils.findActivityViewOrThrow(getHostActivity(), R.id.info_show_detail_textview);
        }

        HomeMiroZoFragment usefulFragment = (HomeMiroZoFragment) this.getChildFragmentManager().findFragmentById(R.id.home_useful_news);
        if (usefulFragment != null) {
            // The child still receives an update when there is no body, with null in place of the
            // useful-news items.
            if (dto == null)
                usefulFragment.updateItems(null);
            else
                usefulFragment.updateItems(dto.usefulJobHuntingDto);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.demo_home_fragment, container, false);
        View sv = ViewUtils.findViewOrThrow(root, R.id.home_scrollview);
        new ViewUtils.ScrollSyncListener().attach(sv);
        return root;
    }

}
