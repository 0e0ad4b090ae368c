/*
 * Drives a settings screen that shows the app version, opens the tutorial and license screens,
 * puts the privacy policy URL behind a confirmation dialog, and lets the user turn push
 * notifications on or off. The id of the last tapped view is kept in clickedId. When the confirm
 * dialog's listener later calls onRefreshRequested, the screen uses it to tell which item the
 * confirmation belonged to. The initializing flag keeps the switch's programmatic state restore in
 * onCreate out of analytics, while the push setting itself is still applied.
 */
package jp.co.solnevan.android.rikunabi.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.config.AppEndpoints;
import app.view.ConfirmDialogClickListener;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SettingEvents;
import lornefen.AppStorage;
import push.PushClient;

/**
 * 設定画面
 *
 *
 */
public class DemoInformationActivity extends RnActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ConfirmDialogClickListener.RefreshCallback {

    // タップしたView
    private int clickedId;

    // Push通知設定
    private PushClient pushSettings;

    // Push通知スイッチ
    private SwitchCompat pushSwitch;

    // 初期化中フラグ
    private boolean initializing;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.demo_information);
        init();
    }

    @Override
    protected void setupToolbar() {
        toolbar.setNavigationOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        setToolbarTitle(getString(R.string.information_title));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any switch state changes so onCheckedChanged can tell the programmatic
        // setChecked below from a user toggle; it is cleared at the end of onCreate.
        initializing = true;

        TextView versionTextView = (TextView)this.findViewById(R.id.information_version_value_textview);
        TextView tutorialTextView = (TextView)this.findViewById(R.id.information_tutorial_textview);
        TextView privacyPolicyTextView = (TextView)this.findViewById(R.id.information_privacy_policy_textview);
        TextView licenseTextView = (TextView)this.findViewById(R.id.information_license_textview);

        pushSwitch = (SwitchCompat)this.findViewById(R.id.information_push_enable_switch);

        tutorialTextView.setOnClickListener(new ActivityClickListener(this));
        privacyPolicyTextView.setOnClickListener(new ActivityClickListener(this));
        licenseTextView.setOnClickListener(new ActivityClickListener(this));
        // The listener is attached before the stored state is applied. Restoring an "on" state
        // therefore calls onCheckedChanged once, which reaches setPushEnabled but skips tracking
        // because initializing is still true.
        pushSwitch.setOnCheckedChangeListener(this);

        versionTextView.setText(AppConfig.getVersionName(this));

        // Push有効／無効
        pushSettings = PushClient.getInstance(getApplicationContext());
        // pushSettings must already be assigned here, because a state change from setChecked runs
        // onCheckedChanged, which dereferences it. CompoundButton only notifies on an actual
        // change, so a stored "off" on an unchecked switch fires nothing.
        pushSwitch.setChecked(AppStorage.INSTANCE.isPushEnabled(getApplicationContext()));

        initializing = false;
    }

    @Override
    public void onClick(View v) {
        // Saved so that onRefreshRequested, called later through the confirm dialog, knows which
        // item opened it.
        this.clickedId = v.getId();
        switch (this.clickedId) {
            case R.id.information_tutorial_textview: {
                openTutorial();
                break;
            }
            case R.id.information_privacy_policy_textview: {
                // The privacy policy is not opened directly; its URL goes to a confirmation dialog
                // whose listener reports back through onRefreshRequested.
                AlertDialog alertDialog = createDialog(AppEndpoints.PRIVACY_POLICY_URL);
                alertDialog.show();
                break;
            }
            case R.id.information_license_textview: {
                openLicense();
                break;
            }
        }
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return SettingEvents.SETTING_SCREEN;
    }

    @Override
    public void onRefreshRequested() {
        // Only the privacy policy item is tracked; for any other last-clicked id this callback
        // does nothing.
        switch (this.clickedId) {
            case R.id.information_privacy_policy_textview:
                AnalyticsTracker.track(this, SettingEvents.SETTING_PRIVACY_POLICY);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The push setting is applied on every change, including the restore in onCreate; only the
        // tracking below is skipped during initialization.
        pushSettings.setPushEnabled(isChecked);

        // 初期化中はトラッキングしない
        if (initializing == false) {
            Map<String, String> params = new HashMap<String, String>();
            // Toggling on sends actionlabel=Enable and toggling off sends Disable, under the same
            // push-receive event.
            params.put("actionlabel", isChecked ? "Enable" : "Disable");
            AnalyticsTracker.trackWithParams(this, SettingEvents.SETTING_PUSH_RECEIVE, params);
        }
    }

    private AlertDialog createDialog(String url) {
        // This activity is passed both as the context and as the RefreshCallback that later
        // receives onRefreshRequested.
        ConfirmDialogClickListener confirmListener = new ConfirmDialogClickListener(this, url, 4, this);
        return ConfirmDialogFactory.create(this, confirmListener);
    }

    private void openTutorial() {
        startActivity(new Intent(this, TutorialActivity.class));
    }

    private void openLicense() {
        startActivity(new Intent(this, LicenseActivity.class));
    }


}
