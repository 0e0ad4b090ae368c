/*
 * Shows a read-only screen with an optional title and a scrollable block of text, both passed in
 * through the intent that createIntent builds. The two strings are kept in instance state, so a
 * recreated activity restores them instead of rereading the intent. An empty title hides the whole
 * title area, while the content text is always set and the scroll view made visible. The back
 * arrow finishes the activity, and analytics report it as the seminar details screen.
 */
package jp.co.solnevan.android.rikunabi.activity.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ScheduleLinks;

public class ScheduleDetailContentActivity extends RnActivity {
    /**
     * These keys name both the intent extras and the saved-state entries.
     */
    private static final String ARG_TITLE                             = "schedule_detail_title";
    private static final String ARG_CONTENT                           = "schedule_detail_content";

    private String title;
    private String content;

    /**
     * Either string may be null; onCreate hides the title area for a null or empty title.
     */
    public static Intent createIntent(Context context, String title, String content) {
        Intent intent = new Intent(context, ScheduleDetailContentActivity.class);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_CONTENT, content);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            title = savedInstanceState.getString(ARG_TITLE);
            content = savedInstanceState.getString(ARG_CONTENT);
        } else {
            title = getIntent().getStringExtra(ARG_TITLE);
            content = getIntent().getStringExtra(ARG_CONTENT);
        }

        TextView titleView = (TextView) findViewById(R.id.schedule_detail_content_title_textview);
        TextView textView = (TextView) findViewById(R.id.schedule_detail_content_text_textview);
        ScrollView scrollView = (ScrollView) findViewById(R.id.schedule_detail_content_contents_scrollview);
        LinearLayout titleArea = (LinearLayout) findViewById(R.id.schedule_detail_content_title_area);

        // The title area is shown only for a non-empty title, so a screen with content alone has
        // no empty header.
        if (TextUtils.isEmpty(title)) {
            titleArea.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleArea.setVisibility(View.VISIBLE);
        }

        textView.setText(content);

        scrollView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_TITLE, title);
        outState.putString(ARG_CONTENT, content);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.schedule_detail_content_activity);
        init();
    }

    @Override
    protected void setupToolbar() {

        setToolbarTitle(getString(R.string.schedule_detail_content_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new CloseClickListener(this));
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        // Always reported as ScheduleLinks.seminarDetailsLabel, whatever title is shown.
        return ScheduleLinks.seminarDetailsLabel;
    }

    /**
     * Navigation handler that closes the screen without setting a result.
     */
    private static class CloseClickListener implements View.OnClickListener {

        private ScheduleDetailContentActivity activity;

        private CloseClickListener(ScheduleDetailContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

}
