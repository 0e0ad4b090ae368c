package app.companytype;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyDto;

/**
 * The pulled reflection list (companies not yet entered) on the pre-entry finish screen: the
 * ReflectionHomeView block placed in the given layout, with the screen's heading shown above it.
 */
public class ReflectionListView extends ReflectionHomeView {

    public ReflectionListView(Activity activity, TextView titleView, LinearLayout containerLayout, ReflectionListBodyDto body) {
        // titleView is not handed to ReflectionHomeView; it is only made visible here, after the
        // parent constructor has run.
        super(activity, null, containerLayout, body, false, true);
        titleView.setVisibility(View.VISIBLE);
    }
}
