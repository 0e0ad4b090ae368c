package jp.co.solnevan.android.rikunabi.activity.common;

import android.view.View;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

/**
 * 利用しているオープンソースのライセンス表示。
 */
public class LicenseActivity extends RnActivity {

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        // This screen reports no screen type of its own.
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.license);
        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.information_license));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow only finishes this screen and hands no result to the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
