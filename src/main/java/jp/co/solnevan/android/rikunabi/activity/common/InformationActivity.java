/*
 * Drives the main settings screen: links to tutorial, terms, privacy policy, help, license,
 * account editing, the blocked-company list and notification history, four notification switches,
 * and logout. onCreate hides the account items and logout when there is no login session.
 * Otherwise it wires them and checks locally stored notification history to decide whether that
 * row appears. Switch states are restored while initializing is true, so onCheckedChanged still
 * saves settings but records no analytics for those restores. Logout runs confirmLogout, then
 * ConfirmLogoutListener, then requestLogout, which shows the mask and sends an access token expiry
 * request; the result arrives in onSuccess2 or onFailure, and both hide the mask.
 */
package jp.co.solnevan.android.rikunabi.activity.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.appdata.dao.NotificationHistoryDao;
import loader.ApiCallbacks;
import app.config.AppEndpoints;
import app.config.AppConfig;
import network.NetworkUtil;
import com.squareup.okhttp.Request;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.messages.LogoutHelper;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.state.ProfileState;
import app.state.SearchFormState;
import app.view.NavigationClickListener;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.notificationhistory.NotificationHistoryActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.NotificationHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.ExpireAccessTokenCondition;
import jp.co.solnevan.android.rikunabi.dto.response.logout.ExpireAccessTokenResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.AlertDialogUtil;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SettingEvents;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import lornefen.AppStorage;
import push.PushClient;

/**
 * 設定画面
 * 
 *
 */
public class InformationActivity extends RnActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ApiRequest.ApiCallback<ExpireAccessTokenResponseDto>, ActionCallback{

    /** マスク対応Layout */
    private RnLinearLayout maskLayout;
    /** エラーダイアログ */
    private AlertDialog errorDialog;
    // タップしたView
    private int clickedId;
    // Push通知設定
    private PushClient pushSettings;
    // Push通知スイッチ
    private SwitchCompat pushEnableSwitch;
    // 未読件数Push通知スイッチ
    private SwitchCompat unreadPushSwitch;
    // 予約セミナスイッチ
    private SwitchCompat seminarPushSwitch;
    // 初期化中フラグ
    private boolean initializing;
    // プッシュ通知履歴ラベルのレイアウト
    private LinearLayout notificationHistoryLayout;

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return SettingEvents.SETTING_SCREEN;
    }

	@Override
	public void setContentLayout() {
		setContentView(R.layout.information);
		init();
	}

    @Override
    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
        setToolbarTitle(getString(R.string.information_title));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // 初期化中はトグルボタンのトラッキングをしない
        initializing = true;

		TextView versionTextView = (TextView)this.findViewById(R.id.information_version_value_textview);
		TextView tutorialTextView = (TextView)this.findViewById(R.id.information_tutorial_textview);
        TextView ruleTextView = (TextView)this.findViewById(R.id.information_rule_textview);
        TextView privacyPolicyTextView = (TextView)this.findViewById(R.id.information_privacy_policy_textview);
        TextView recruitIdTermsTextView = (TextView)this.findViewById(R.id.information_recruit_id_terms_text_view);
        LinearLayout blockMessageCompanyListLayout = (LinearLayout) this.findViewById(R.id.information_block_message_company_list_layout);
        TextView blockMessageCompanyListTextView = (TextView)this.findViewById(R.id.information_block_message_company_list_text_view);
        TextView helpTextView = (TextView)this.findViewById(R.id.information_help_textview);
        TextView accountsEditTextView = (TextView)this.findViewById(R.id.information_accounts_edit_textview);
        TextView licenseTextView = (TextView)this.findViewById(R.id.information_license_textview);
        TextView logoutButton = (TextView)this.findViewById(R.id.information_logout_button);
        TextView notificationHistoryTextView = (TextView) this.findViewById(R.id.information_notification_history_textview);
        notificationHistoryLayout = (LinearLayout)this.findViewById(R.id.information_notification_history_linearlayout);

        maskLayout = (RnLinearLayout)findViewById(R.id.maskview_layout);

        pushEnableSwitch = (SwitchCompat) findViewById(R.id.information_push_enable_switch);
        unreadPushSwitch = (SwitchCompat) findViewById(R.id.information_unread_push_enable_switch);
        seminarPushSwitch = (SwitchCompat)this.findViewById(R.id.information_reserved_seminar_push_enable_switch);
        SwitchCompat notifyIncompleteTaskSwitch =
            (SwitchCompat) this.findViewById(R.id.information_notify_badge_switch);

		// Without a login session, account edit, logout and their divider are hidden and get no
		// click listener. The notification-history row and the blocked-company row are then left
		// as the layout defines them.
		if (!LoginSessionManager.hasSession(getApplicationContext())) {
		    accountsEditTextView.setVisibility(View.GONE);
		    logoutButton.setVisibility(View.GONE);
		    findViewById(R.id.information_accounts_edit_divider).setVisibility(View.GONE);
		} else {
            // Runs asynchronously; the history row is only ever made visible, and only when at
            // least one stored entry comes back.
            loadNotificationHistory();
		    accountsEditTextView.setOnClickListener(new ActivityClickListener(this));
	        logoutButton.setOnClickListener(new ActivityClickListener(this));
            notificationHistoryTextView.setOnClickListener(new ActivityClickListener(this));
            // For every display mode except 4097, the blocked-company row is shown. The tutorial
            // row's top margin is then replaced with the dp_0 dimension, keeping its other three
            // margins.
            if (ProfileState.getInstance().getDisplayMode(this) != 4097) {
                blockMessageCompanyListLayout.setVisibility(View.VISIBLE);
                // チュートリアル項目の上マージンを再設定する
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tutorialTextView.getLayoutParams();
                params.setMargins(params.leftMargin, getResources().getDimensionPixelSize(R.dimen.dp_0),
                    params.rightMargin, params.bottomMargin);
                tutorialTextView.setLayoutParams(params);
            }
		}
		tutorialTextView.setOnClickListener(new ActivityClickListener(this));
		ruleTextView.setOnClickListener(new ActivityClickListener(this));
		privacyPolicyTextView.setOnClickListener(new ActivityClickListener(this));
		recruitIdTermsTextView.setOnClickListener(new ActivityClickListener(this));
		helpTextView.setOnClickListener(new ActivityClickListener(this));
		licenseTextView.setOnClickListener(new ActivityClickListener(this));
        // Listeners are attached before the stored states are applied below, so each setChecked
        // that changes a switch calls onCheckedChanged during onCreate; initializing keeps those
        // calls out of analytics.
        pushEnableSwitch.setOnCheckedChangeListener(this);
        unreadPushSwitch.setOnCheckedChangeListener(this);
        seminarPushSwitch.setOnCheckedChangeListener(this);
        notifyIncompleteTaskSwitch.setOnCheckedChangeListener(this);
        blockMessageCompanyListTextView.setOnClickListener(new ActivityClickListener(this));

        versionTextView.setText(AppConfig.getVersionName(this));

        // Push有効／無効
        pushSettings = PushClient.getInstance(getApplicationContext());
        // pushSettings is assigned just above because restoring an "on" state runs
        // onCheckedChanged, which calls setPushEnabled on it. The notify-badge case likewise calls
        // updateAppInfo during init if its stored value is on.
        pushEnableSwitch.setChecked(AppStorage.INSTANCE.isPushEnabled(getApplicationContext()));
        // 未読件数Push有効／無効
        final boolean ON = AppPreferences.isUnreadSwitch(getApplicationContext());
        unreadPushSwitch.setChecked(ON);
        // Needed even though the master switch's listener also sets this. When push is stored off,
        // the master switch stays unchecked, no callback fires, and only this line disables the
        // dependent switches. Each dependent switch still shows its own saved value.
        unreadPushSwitch.setEnabled(pushEnableSwitch.isChecked());
        // 予約セミナー通知ON/OFF
        boolean seminarPushOn = AppPreferences.isReservedSeminarSwitch(getApplicationContext());
        seminarPushSwitch.setChecked(seminarPushOn);
        seminarPushSwitch.setEnabled(pushEnableSwitch.isChecked());
        // 未完了タスク通知ON/OFF
        boolean isNotifyIncompleteTaskOn = AppPreferences.isNotifyIncompleteTaskSwitch(getApplicationContext());
        notifyIncompleteTaskSwitch.setChecked(isNotifyIncompleteTaskOn);
        // Cleared only after all four switches are restored; any toggle from here on is tracked.
        initializing = false;
    }

	@Override
	public void onSuccess2(ExpireAccessTokenResponseDto result) {
		// returnCode must hold decimal digits for parseInt. 0 means success, and any other value
		// is passed to the error dialog.
		int code = Integer.parseInt(result.returnCode);

    	// 成功
    	if (code == 0) {
    		// Order matters: local data is reset, then onLoggedOut runs, then Home is started.
    		new LogoutHelper().resetAppData(getApplicationContext());

    		onLoggedOut();

    		// ホーム画面に遷移
            Intent intent = HomeActivity.createIntent(this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // CLEAR_TASK with NEW_TASK removes the whole existing task, so going back from Home
            // cannot return to this settings screen.
            startActivity(intent);

            AnalyticsTracker.track(this, SettingEvents.SETTING_LOGOUT_ACTION);
            AppPreferences.clearActionUuKbnValue(getApplicationContext());
        // 失敗
        } else {
        	// The returned code and toiawaseCd go into the error dialog. The dialog is kept in
        	// errorDialog, which requestLogout checks before creating another.
        	errorDialog = ErrorMessages.createErrorDialog(this, code, 23, result.toiawaseCd);
        	// The dialog is skipped while the activity is finishing. A BadTokenException from a
        	// window that is no longer valid is caught and ignored, so a late response does not
        	// crash the screen.
        	if(!isFinishing()) {
        		try {
                	errorDialog.show();
                } catch (WindowManager.BadTokenException e) {
                }
        	}
        }
    	// Runs on both branches, removing the mask that requestLogout showed before sending.
    	hideMask();
	}

	@Override
	public void onFailure(Request call, IOException e) {
		// On a transport failure the mask is hidden first, then an error dialog is built with code
		// -1 and no toiawaseCd.
		hideMask();
    	errorDialog = ErrorMessages.createErrorDialog(this, -1, 23, null);
    	if(!isFinishing()) {
    		try {
        		errorDialog.show();
        	} catch (WindowManager.BadTokenException addappe) {

        	}
    	}
	}

    @Override
    public void onClick(View v) {
    	this.clickedId = v.getId();
        switch (this.clickedId) {
            case R.id.information_tutorial_textview: {
                openTutorial();
                break;
			}
            case R.id.information_rule_textview: {
                AnalyticsTracker.track(this, SettingEvents.SETTING_KIYAKU);
                // Terms and privacy policy are tracked, then their resource URLs are handed to
                // UrlLauncher rather than the in-app browser.
                UrlLauncher.openUrl(this, getString(R.string.url_terms_of_use));
                break;
            }
            case R.id.information_privacy_policy_textview: {
                AnalyticsTracker.track(this, SettingEvents.SETTING_PRIVACY_POLICY);
                UrlLauncher.openUrl(this, getString(R.string.url_privacy_policy));
                break;
			}
            case R.id.information_accounts_edit_textview: {
                AnalyticsTracker.track(this, SettingEvents.SETTING_ACCOUNTS_EDIT);
                // Account editing and help open inside the in-app browser, with a slide-up
                // transition applied right after startActivity.
                startActivity(new Intent(InnerBrowserActivity.createIntent(this, getString(R.string.information_accounts_edit_title), AppEndpoints.KAKUNIN_HTML_URL, "0")));
                overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_slide_down);
                break;
            }
            case R.id.information_help_textview: {
                AnalyticsTracker.track(this, SettingEvents.SETTING_FAQ);
                startActivity(new Intent(InnerBrowserActivity.createIntent(this, getString(R.string.information_question), AppEndpoints.HELP_HTML_URL, "0")));
                overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_slide_down);
                break;
            }
            case R.id.information_license_textview: {
                openLicense();
                break;
			}
            case R.id.information_logout_button: {
            	// Logout is never sent directly from the tap; confirmLogout shows a dialog whose
            	// listener calls requestLogout.
            	confirmLogout();
            	break;
            }
            case R.id.information_notification_history_textview: {
                openNotificationHistory();
                break;
            }
            case R.id.information_block_message_company_list_text_view: {
                openBlockCompanyList();
                break;
            }
            case R.id.information_recruit_id_terms_text_view: {
                openRecruitIdTerms();
                break;
            }
            default: {
            	// do nothing
            }
		}
    }

    /**
     * The ActionCallback secondary action sends the user to Home in a fresh task; onPrimary does
     * nothing.
     */
    @Override
	public void onSecondary() {
    	// ホーム画面に遷移
    	Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
	}

    @Override
    public void onPrimary() {}

	private void openTutorial() {
        startActivity(new Intent(this, TutorialActivity.class));
    }

    private void openLicense() {
        startActivity(new Intent(this, LicenseActivity.class));
    }

    /**
     * ログアウトを確認
     */
    private void confirmLogout() {
        // The listener holds this activity so the dialog's button can start the logout request.
        AlertDialog alertDialog = AlertDialogUtil.createLogoutDialog(this, new ConfirmLogoutListener(this));
        alertDialog.show();
    }

    /**
     * A static nested class that keeps an explicit reference to the activity, used only by
     * confirmLogout.
     */
    private static class ConfirmLogoutListener implements DialogInterface.OnClickListener {
    	private InformationActivity mActivity;

    	public ConfirmLogoutListener(InformationActivity activity) {
    		mActivity = activity;
    	}

		@Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Only a which value of 0 starts the logout request; any other button value does
            // nothing here.
            if (i == 0) {
                mActivity.requestLogout();
            }
        }
    }

    /**
     * ログアウト
     */
    private void requestLogout() {
    	// 通信可否判定
    	if (NetworkUtil.isConnected(getApplicationContext())) {
    		// マスク表示
    		showMask();

	    	// The mask is shown only on this path, where a request is actually sent. This activity
	    	// receives the result as the ApiCallback, in onSuccess2 or onFailure.
	    	ExpireAccessTokenCondition condition = new ExpireAccessTokenCondition(getApplicationContext());
	    	ApiRequest.ofActivity(this, this, ExpireAccessTokenResponseDto.class)
	                .execute(ApiRequestFactory.buildExpireAccessToken(this, condition));
    	} else {
    		// When offline, a new error dialog with code 1002 is created only if none exists or
    		// the current one is not showing, so repeated taps do not stack dialogs. No mask was
    		// shown on this path, so none needs hiding.
    		if(errorDialog == null || !errorDialog.isShowing()) {
    			errorDialog = ErrorMessages.createErrorDialog(this, 1002, 23, "");
    			if(!isFinishing()) {
    				try {
            			errorDialog.show();
            		} catch (WindowManager.BadTokenException appe) {

            		}
    			}
    		}
    	}
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both copies simply equal isChecked; each case stores the new state of the switch that
        // fired.
        boolean isUnreadPushChecked = isChecked;
        boolean isReservedSeminarChecked = isChecked;
        String actionLabel = isChecked ? "Enable" : "Disable";

        // Each case saves the new value of the switch that fired. Unless initializing, it also
        // sends one tracking event for that switch with actionlabel Enable or Disable.
        switch (buttonView.getId()) {
        case R.id.information_push_enable_switch:
            // The master switch changes only the enabled state of the unread and seminar switches,
            // not their checked values or stored preferences. For example, turning push off and on
            // again leaves an unread setting of on still on. The notify-badge switch is not tied
            // to it.
            pushSettings.setPushEnabled(isChecked);

            // 連動項目の制御
            unreadPushSwitch.setEnabled(isChecked);
            seminarPushSwitch.setEnabled(isChecked);

            // onCheckedChangedのトラッキング
            if (initializing == false) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("actionlabel", actionLabel);
                AnalyticsTracker.trackWithParams(
                    this,
                    SettingEvents.SETTING_PUSH_RECEIVE,
                    params);
            }
            break;

        case R.id.information_unread_push_enable_switch:
            AppPreferences.setUnreadSwitch(getApplicationContext(), isUnreadPushChecked);

            // onCheckedChangedのトラッキング
            if (initializing == false) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("actionlabel", actionLabel);
                AnalyticsTracker.trackWithParams(
                    this,
                    SettingEvents.SETTING_PUSH_RECEIVE_UNREAD,
                    params);
            }
            break;

        case R.id.information_reserved_seminar_push_enable_switch:
            AppPreferences.setReservedSeminarSwitch(getApplicationContext(), isReservedSeminarChecked);

            // onCheckedChangedのトラッキング
            if (initializing == false) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("actionlabel", actionLabel);
                AnalyticsTracker.trackWithParams(
                    this,
                    SettingEvents.SETTING_PUSH_RECEIVE_SEMINAR,
                    params);
            }
            break;

        case R.id.information_notify_badge_switch:
            AppPreferences.setNotifyIncompleteTaskSwitch(getApplicationContext(), isChecked);
            // After the badge preference is saved, the push client's app info is refreshed; this
            // also happens during onCreate when the stored value is on.
            pushSettings.updateAppInfo();

            if (initializing == false) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("actionlabel", actionLabel);
                AnalyticsTracker.trackWithParams(
                    this,
                    SettingEvents.SETTING_SCHEDULE_TASK_ICON_BADGE,
                    params);
            }
            break;
        }
    }

    private void openNotificationHistory() {
        // The employment selection from the search form is turned into a code map, and at most one
        // of its keys is used below.
        Map<String, String> selectMajorCodes = RequestUtil.getMajorCodeMap(SearchFormState.getInstance().getEmployment());
        String hadoopRankingKey = null;
        if (!selectMajorCodes.isEmpty()) {
            // Takes the first key the map's iterator returns; with several codes, which one is
            // chosen depends on that map's ordering.
            String internCode = selectMajorCodes.keySet().iterator().next();
            // For example, a key K yields "0_xxx_a048aKa". With an empty map the key stays null
            // and the extra is put as null.
            hadoopRankingKey = String.format("0_xxx_a048a%sa", internCode);
        }
        Intent intent = new Intent(this, NotificationHistoryActivity.class);
        intent.putExtra("hadoop_ranking_key", hadoopRankingKey);
        startActivity(intent);
        overridePendingTransition(
            R.anim.notification_history_open_exit,
            R.anim.notification_history_open_enter);
        // Tracking runs after the history screen and its transition have been started.
        AnalyticsTracker.track(this, TrackingEvents.SETTING_TAP_TO_PUSH_HISTORY);
    }

    private void loadNotificationHistory() {
        NotificationHistoryDao dao = new NotificationHistoryDao(this);
        dao.loadHistory(new ApiCallbacks.ResultCallback<List<NotificationHistoryEntity>>() {
            @Override
            public void onResult(int id, List<NotificationHistoryEntity> result) {
                // An empty list leaves the row as it was, since it is never hidden again once
                // shown.
                if (!result.isEmpty()) {
                    notificationHistoryLayout.setVisibility(View.VISIBLE);
                }
            }
        }, null);
    }

    /**
     * 操作をブロックして、マスクを表示
     */
    private void showMask(){
        // Used only around the logout request: shown in requestLogout before sending, hidden in
        // both result callbacks.
        maskLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * マスクを非表示、操作を有効にする
     */
    private void hideMask(){
    	maskLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * ブロック企業一覧画面へ移動
     */
    private void openBlockCompanyList() {
        // The blocked-company list URL gets a parameter added from the voscode string resource
        // before it opens in the in-app browser; "1" and true are passed on to createIntent.
        startActivity(InnerBrowserActivity.createIntent(this,
                                              getString(R.string.message_block),
                                              RnWebViewUtil.addVosParamFromResource(
                                                    this,
                                                    AppEndpoints.MSG_BLOCK_LIST_ALT_URL,
                                                    R.string.block_message_company_list_setting_screen_voscode),
                                              "1",
                                              true));
        // Slides in from the right, unlike the slide-up used for account editing and help.
        overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
    }

    private void openRecruitIdTerms() {
        final String recruitIdTermsUrl = getString(R.string.url_recruit_id_terms);
        // Allowed URLs open in the in-app browser and any other URL goes to UrlLauncher; the
        // tracking below runs in both cases.
        if (RnWebViewUtil.isAllowedUrl(recruitIdTermsUrl)) {
            startActivity(InnerBrowserActivity.createIntent(
                this, getString(R.string.information_recruit_id_terms),
                recruitIdTermsUrl, "0"));
        } else {
            UrlLauncher.openUrl(this, recruitIdTermsUrl);
        }
        AnalyticsTracker.track(this, SettingEvents.SETTING_RECRUIT_ID_KIYAKU);
    }

}
