/*
 * Shows a title containing a release date from the intent, plus a close image and a settings
 * button that both send the same DB update request. isClickClose records which control was tapped.
 * On success, close finishes with a slide-down; the settings button opens the message block page
 * in an inner browser, sets RESULT_OK and finishes. On a non-zero return code, close shows an OK
 * dialog that finishes when tapped, and the other path shows a standard error dialog. The loading
 * overlay covers the request and is hidden on every callback path.
 */
package jp.co.solnevan.android.rikunabi.activity.loginjack;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.IOException;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.LoginJackMessageBlockUpdateDBCondition;
import jp.co.solnevan.android.rikunabi.dto.response.messageblock.LoginJackMessageBlockUpdateDBResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

import app.config.AppEndpoints;
import app.messages.ErrorMessages;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import network.NetworkUtil;
import com.squareup.okhttp.Request;

/**
 * ジャックメッセージブロック画面
 */
public class LoginJackMessageBlockActivity extends RnActivity implements View.OnClickListener, ActionCallback {

    /** リリース日 */
    private String rlsDate;
    /**
     * Bound in setContentLayout and filled with the release date in onCreate.
     */
    private TextView tvTxt;
    /**
     * Set on every click before the request is sent; the callback reads it to choose between the
     * close outcome and the settings outcome.
     */
    private boolean isClickClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // With no intent or no extra, rlsDate stays null, and String.format then inserts the
            // text "null".
            this.rlsDate = intent.getStringExtra("login_jack_message_block_release_date_key");
        }
        // tvTxt is bound in setContentLayout, which must already have run by this line.
        tvTxt.setText(String.format(getString(R.string.login_jack_message_block_title_top), rlsDate));
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login_jack_message_block);
        tvTxt = (TextView) findViewById(R.id.login_jack_message_block_title_txt);
        loadingOverlay   = (RnLinearLayout)findViewById(R.id.maskview_layout);

        // Both controls route to onClick, which sends the same update request for either.
        findViewById(R.id.login_jack_message_block_close_img).setOnClickListener(new ActivityClickListener(this));
        findViewById(R.id.login_jack_message_block_setting_block_btn).setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onPrimary() {

    }

    @Override
    public void onSecondary() {

        // NEW_TASK together with CLEAR_TASK starts home in a fresh task and clears every activity
        // from the existing one.
        Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {

        // Any other id sets the flag to false but sends no request.
        isClickClose = v.getId() == R.id.login_jack_message_block_close_img;
        switch (v.getId()) {
            case R.id.login_jack_message_block_close_img:
            case R.id.login_jack_message_block_setting_block_btn:
                // DB更新リクエスト
                requestUpdate();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog window from staying attached after the activity is
        // destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * DB更新リクエスト
     */
    private void requestUpdate() {
        if (NetworkUtil.isConnected(this)) {
            LoginJackMessageBlockUpdateDBCondition condition = new LoginJackMessageBlockUpdateDBCondition(this);
            // The overlay is shown only when a request is actually sent; the offline path shows a
            // dialog instead.
            loadingOverlay.setVisibility(View.VISIBLE);
            ApiRequest.ofActivity(this, new MessageBlockUpdateCallback(this), LoginJackMessageBlockUpdateDBResponseDto.class)
                    .execute(ApiRequestFactory.buildLoginMessageBlockUpdate(getApplicationContext(), condition));
        } else {
            //エラーダイアログ
            showErrorDialog(this, 1002, 118, "");
        }
    }

    /**
     * API リクエスト Callback
     */
    private static class MessageBlockUpdateCallback implements ApiRequest.ApiCallback<LoginJackMessageBlockUpdateDBResponseDto> {

        private LoginJackMessageBlockActivity activity;

        public MessageBlockUpdateCallback(LoginJackMessageBlockActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(final LoginJackMessageBlockUpdateDBResponseDto response) {

            int responseCode = Integer.parseInt(response.returnCode);

            if (responseCode != 0) {

                // On a failed close, the OK button finishes the screen with a slide-down, so the
                // user can still leave.
                if(activity.isClickClose) {
                    // エラーダイアログ
                    String message = ErrorMessages.getErrorMessage(118, responseCode, null);
                    activity.dialog = DialogFactory.createOkDialog(activity,
                            message,
                            R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.overridePendingTransition(0, R.anim.inner_browser_slide_down);
                                    activity.finish();
                                }
                            });

                    activity.dialog.show();

                } else {
                    // エラーダイアログ
                    activity.showErrorDialog(activity, responseCode, 118, null);
                }

            } else {

                if(activity.isClickClose) {
                    // The transition is set before finish so the close animation is used.
                    activity.overridePendingTransition(0, R.anim.inner_browser_slide_down);
                } else {
                    // The settings path opens the browser page and reports RESULT_OK to the caller
                    // before finishing.
                    activity.openMessageBlockPage();
                    activity.setResult(Activity.RESULT_OK);
                }

                activity.finish();
            }

            // The overlay is hidden after every branch of the success callback.
            activity.loadingOverlay.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // エラーダイアログ
            activity.showErrorDialog(activity, -1, 118, "");
            // The transport failure uses code -1 with dialog type 118, and the screen stays open.
            activity.loadingOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * ダイアログ表示
     *
     * @param activity アクティビティ
     * @param code     ダイアログ種類
     * @param type     ダイアログタイプ
     * @param toiawase お問い合わせ番号
     */
    private void showErrorDialog(RnActivity activity, int code, int type, String toiawase) {
        // 表示済みの場合は何もしない
        if (null != dialog && dialog.isShowing()) {
            // If a dialog is already showing, nothing happens, so repeated errors never stack
            // dialogs.
            return;
        }

        // ダイアログを表示
        dialog = ErrorMessages.createErrorDialog(activity, code, type, toiawase);
        // The dialog cannot be dismissed by an outside touch or by back, so only its own buttons
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Showing is skipped on a finishing activity, and a BadTokenException from a detached
        // window is ignored.
        if (!isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException ignored) {
                // 表示できない場合は何もしない
            }
        }
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        // Returns null, so this screen has no screen type.
        return null;
    }

    private void openMessageBlockPage() {
        String url = AppEndpoints.preRegisterAllUrl;
        // Adds the vos parameter from the string resource to preRegisterAllUrl; the result is
        // opened in the inner browser under the message block title.
        String uuid = RnWebViewUtil.addVosParamFromResource(this, url, R.string.login_jack_message_block_area_button_vos);
        startActivity(InnerBrowserActivity.createIntent(this,
                getString(R.string.message_block),
                uuid,
                "1",
                true));

        overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
    }
}
