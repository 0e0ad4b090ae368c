/*
 * Shows the survey-finished modal. The home button, the close button and the back key all close it
 * with a slide-down animation and send the "enqueteClose" screen title.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import android.content.Context;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.UserInfoTracker;

/**
 * アンケート完了画面
 */
public class HomeSurveyFinishActivity extends RnActivity implements View.OnClickListener {


    /**
     * インテントの生成.
     */
    public static Intent createIntent(Context context) {
        // Carries no extras; the screen needs no input.
        Intent intent = new Intent(context, HomeSurveyFinishActivity.class);
        return intent;
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, so this transition applies to that
        // finish.
        overridePendingTransition(0, R.anim.inner_browser_slide_down);
        UserInfoTracker.sendScreenTitle(this, "enqueteClose");
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.home_survey_finish_modal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button homeButton = (Button) findViewById(R.id.home_survey_finish_home_button);
        ImageView closeButton = (ImageView) findViewById(R.id.home_survey_finish_close_button);
        homeButton.setOnClickListener(new ActivityClickListener(this));
        closeButton.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        // No analytics screen type is reported; the close event is sent separately through
        // UserInfoTracker.
        return null;
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons fall through to the same handling, so the home button only closes the
            // modal.
            case R.id.home_survey_finish_home_button:
            case R.id.home_survey_finish_close_button:
                // finish comes before overridePendingTransition so the slide-down applies to this
                // finish.
                this.finish();
                overridePendingTransition(0, R.anim.inner_browser_slide_down);
                UserInfoTracker.sendScreenTitle(this, "enqueteClose");
                break;
        }
    }
}
