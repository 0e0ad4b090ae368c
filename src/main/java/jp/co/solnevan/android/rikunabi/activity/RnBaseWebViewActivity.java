/*
 * Hosts an in-app WebView browser that can also finish a reverse SSO login from the pages it
 * shows. setupWebView attaches ActivityWebViewClient, FullscreenChromeClient and a JsBridge named
 * "HTMLOUT". On every page start and finish, the client injects scripts that call the bridge. The
 * bridge posts each value to the main thread and stores it in activity fields: a reverse SSO
 * token, a registration flag or an exit alert message. Back navigation first asks for confirmation
 * when an exit message is set. It then exchanges a stored token through LoginTokenCallback, which
 * finishes the screen according to loginTransitionFlag. File chooser results return through
 * onActivityResult with request code 0.
 */
package jp.co.solnevan.android.rikunabi.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.util.AlertUtil;
import network.NetworkUtil;
import app.util.TelephonyUtil;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.PersonalInfoCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReverseSSOAccessTokenCondition;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.RnWebViewLinkHandler;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import jp.co.solnevan.android.rikunabi.util.UserInfoTracker;
import app.config.AppConfig;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.messages.LogoutHelper;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.state.SearchFormState;
import app.view.ConfirmDialogClickListener;
import app.update2.ActivityUtil;
import com.squareup.okhttp.Request;

public class RnBaseWebViewActivity extends RnActivity {
    /**
     * Chooses the exit animation on every finish path: true slides the screen to the right, false
     * slides it down.
     */
    protected boolean slideRightAnimation;
    public LinearLayout backButton;
    public LinearLayout forwardButton;
    public LinearLayout loadingView;
    /**
     * A non-empty value makes back navigation ask for confirmation first. onCreate and every
     * exit-alert script run reset it to empty, and only a "rating_vote" page sets it.
     */
    private String exitAlertMessage;
    public LinearLayout contentView;
    public LinearLayout toolbar;
    public WebViewClient webViewClient;
    public WebChromeClient webChromeClient;
    public boolean suppressAnimation;
    /**
     * Pending WebView file chooser callback. At most one is kept; onActivityResult answers it and
     * sets it back to null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public String lastUrl;
    /**
     * Set by TitleUpdateListener when a page finishes loading, so it stays null until the first
     * page completes; showPageDialog reads it.
     */
    public String currentUrl;
    public WebView webView;
    public boolean isInitialized = false;
    /**
     * Captured by JsBridge.processHtml only while an allowed URL is loaded. Null or empty means no
     * token. It is cleared on logout URLs and once a login with it starts, and it survives
     * recreation through the saved state.
     */
    public String reverseSsoToken;
    /**
     * These two flags make each registration-complete event tracked at most once per activity
     * instance. They are not saved in the instance state, so a recreated activity can track again.
     */
    private boolean userRegistFinished;
    private boolean regularRegistFinished;
    /**
     * Values 1 and 2 are handled specially after login: 1 returns RESULT_OK, 2 loads personal info
     * first, and any other value sends the user to HomeActivity.
     */
    private int loginTransitionFlag;
    /**
     * Created with the activity on the main thread. JavascriptInterface methods are called on a
     * WebView background thread, so the bridge posts its work here.
     */
    private Handler mainHandler = new Handler();

    /**
     * Uses the loadingOverlay inherited from RnActivity, which covers the reverse SSO request. It
     * is separate from loadingView, which setLoadingVisible toggles during page loads.
     */
    private void hideLoading() {
        this.loadingOverlay.setVisibility(View.GONE);
    }

    private void showLoading() {
        this.loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog gets the URL and the callback from createDefaultListener, which does nothing
     * unless a subclass overrides it.
     */
    private androidx.appcompat.app.AlertDialog createPageDialog(String url) {
        return ConfirmDialogFactory.create(this, new ConfirmDialogClickListener(this, url, 4, createDefaultListener()));
    }

    /**
     * Online, PersonalInfoCallback finishes the activity once the response or failure arrives.
     * Offline, it finishes at once with RESULT_OK, so the caller gets RESULT_OK whether or not the
     * details were loaded.
     */
    private void fetchPersonalInfoAndFinish() {
        if (NetworkUtil.isConnected(this)) {
            PersonalInfoCondition personalInfoCondition = new PersonalInfoCondition(this);
            personalInfoCondition.reservedValue = "YOUR_API_KEY";
            ApiRequest.ofActivity(this, new PersonalInfoCallback(this), PersonalInfoNormalResponseDto.class).execute(ApiRequestFactory.buildPersonalInfo(this, personalInfoCondition));
            return;
        }
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, this.slideRightAnimation ? R.anim.inner_browser_slide_to_right : R.anim.inner_browser_slide_down);
    }

    /**
     * Dismissing this alert runs FailureDismissListener, which ends the activity with result code
     * 8738.
     */
    private void showLoginError() {
        AdjustTracker.TrackingEvent.LOGIN_FAIL.track();
        DialogFactory.createAlertDialog(this, getString(R.string.sso_error_message), R.string.ok, new FailureDismissListener(this)).show();
    }

    /**
     * A pending token takes priority over leaving. Example: with reverseSsoToken "abc", a back
     * press calls loginWithReverseSso("abc") and sets the token to "". The activity stays open
     * until LoginTokenCallback finishes it, and a second back press takes the normal path.
     */
    private void handleBackAction(boolean fromBackKey) {
        if (!TextUtils.isEmpty(this.reverseSsoToken)) {
            loginWithReverseSso(this.reverseSsoToken);
            // The token is cleared right after the request is queued, or after the offline error
            // is shown. A later back press therefore never retries with the same token.
            clearReverseSsoToken();
        } else if (fromBackKey) {
            super.onBackPressed();
        } else {
            returnToHome();
        }
    }

    private void showExitConfirm(boolean fromBackKey) {
        // Stored in the inherited dialog field so ConfirmClickListener can dismiss it before
        // continuing.
        this.dialog = DialogFactory.createConfirmDialog(this, this.exitAlertMessage, new ConfirmClickListener(this, fromBackKey));
        this.dialog.show();
    }

    /**
     * Finishes this screen and starts HomeActivity in a new, cleared task, so nothing is left on
     * the back stack.
     */
    private void returnToHome() {
        finish();
        Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Offline, no request is sent and the login error alert appears at once. Online, the overlay
     * is shown, and LoginTokenCallback hides it on both success and failure.
     */
    public void loginWithReverseSso(String token) {
        if (NetworkUtil.isConnected(this)) {
            showLoading();
            ReverseSSOAccessTokenCondition reverseSSOAccessTokenCondition = new ReverseSSOAccessTokenCondition(this);
            reverseSSOAccessTokenCondition.authKey = token;
            ApiRequest.ofActivity(this, new LoginTokenCallback(this), LoginAccessTokenResponseDto.class).execute(ApiRequestFactory.buildReverseSso(this, reverseSSOAccessTokenCondition));
            return;
        }
        showLoginError();
    }

    public void clearReverseSsoToken() {
        this.reverseSsoToken = "";
    }

    /**
     * A token is only accepted while the WebView's current URL is non-empty and passes
     * RnWebViewUtil.isAllowedUrl. This check runs on the main thread because WebView methods must
     * be called there.
     */
    private boolean isAllowedPageLoaded() {
        String url = this.webView.getUrl();
        return !TextUtils.isEmpty(url) && RnWebViewUtil.isAllowedUrl(url);
    }

    /**
     * Hook for subclasses; the default callback ignores refresh requests.
     */
    protected ConfirmDialogClickListener.RefreshCallback createDefaultListener() {
        return new ConfirmDialogClickListener.RefreshCallback() {
            @Override
            public void onRefreshRequested() {
            }
        };
    }

    /**
     * Hook for subclasses; the default listener only records the finished URL in currentUrl.
     */
    protected TitleUpdateListener createTitleListener() {
        return new TitleUpdateListener(this);
    }

    public void showPageDialog() {
        createPageDialog(this.currentUrl).show();
    }

    public void stopLoading() {
        this.webView.stopLoading();
    }

    /**
     * The toolbar's close action. It follows the same rules as onBackPressed but passes
     * fromBackKey false, so without a token it returns home instead of taking the default back
     * step.
     */
    public void handleBackNavigation() {
        if (!TextUtils.isEmpty(this.exitAlertMessage)) {
            showExitConfirm(false);
        } else {
            handleBackAction(false);
        }
    }

    public void goBack() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        }
    }

    public void reloadPage() {
        this.webView.reload();
    }

    /**
     * webView and toolbar must be assigned before this runs. Pages loaded before the clients and
     * the bridge are attached get none of the injected scripts.
     */
    public void setupWebView() {
        if (AppConfig.debugMode) {
            this.toolbar.setVisibility(View.GONE);
        }
        // The name must match window.HTMLOUT in the scripts ActivityWebViewClient injects.
        this.webView.addJavascriptInterface(new JsBridge(this), "HTMLOUT");
        this.webView.getSettings().setDomStorageEnabled(true);
        // createPageStartListener returns null by default; the client checks for null before
        // notifying.
        this.webViewClient = new ActivityWebViewClient(this, createPageStartListener(), createTitleListener());
        this.webView.setWebViewClient(this.webViewClient);
        this.webChromeClient = new FullscreenChromeClient(this);
        this.webView.setWebChromeClient(this.webChromeClient);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Appends the app marker and version name to the platform's default user agent, giving
        // "<default UA> Android(rikunabi_application;Version/<versionName>)".
        webView.getSettings().setUserAgentString(
                String.format("%s Android(rikunabi_application;Version/%s)", webView.getSettings().getUserAgentString(),
                        AppConfig.getVersionName(getApplicationContext())
                )
        );
    }

    /**
     * Exactly one of the two views is visible: loadingView while loading is true, contentView
     * otherwise.
     */
    protected void setLoadingVisible(boolean loading) {
        this.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.contentView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    public void goForward() {
        if (this.webView.canGoForward()) {
            this.webView.goForward();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the chooser request, code 0 with a pending callback, is handled here. For example,
        // a result for request code 5, or code 0 after the callback was already answered, goes to
        // super.
        if (requestCode != 0 || this.filePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        // uris stays null when the user cancels or no data comes back. A null value tells the
        // WebView that the chooser closed without a file.
        Uri[] uris = null;
        if (resultCode == RESULT_OK) {
            String dataString = intent.getDataString();
            if (dataString != null) {
                uris = new Uri[]{Uri.parse(dataString)};
            }
        }
        this.filePathCallback.onReceiveValue(uris);
        // Cleared so a later chooser request is not answered twice.
        this.filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(this.exitAlertMessage)) {
            showExitConfirm(true);
        } else {
            handleBackAction(true);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hardware acceleration is requested only when SDK_INT is greater than 10.
        if (Build.VERSION.SDK_INT > 10) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // A restored state wins over the intent extra. The token only comes from the saved state,
        // because a fresh start has none.
        if (bundle != null) {
            this.reverseSsoToken = bundle.getString("REVERSE_SSO_A");
            // The key begins with a space; the same spelling is used when reading the intent and
            // when saving state.
            this.loginTransitionFlag = bundle.getInt(" login_transition_screen_flag");
        } else {
            this.loginTransitionFlag = getIntent().getIntExtra(" login_transition_screen_flag", 0);
        }
        // The silent update check runs only for transition flags 1 and 2.
        if (this.loginTransitionFlag == 1 || this.loginTransitionFlag == 2) {
            ActivityUtil.checkUpdateSilently(this);
        }
        this.exitAlertMessage = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView must be set during creation, because onPause, onResume and onDestroy dereference
        // it without a null check.
        this.webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // The token is saved so that a back press after recreation can still finish the reverse
        // SSO login. The transition flag is saved with it.
        bundle.putString("REVERSE_SSO_A", this.reverseSsoToken);
        bundle.putInt(" login_transition_screen_flag", this.loginTransitionFlag);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        // The base activity reports no screen type.
        return null;
    }

    @Override
    public void setContentLayout() {
    }

    /**
     * Returning null makes ActivityWebViewClient skip page-start notifications.
     */
    protected PageStartListener createPageStartListener() {
        return null;
    }

    /**
     * Carries fromBackKey across the confirmation dialog, so a confirmed exit takes the same
     * branch of handleBackAction as an unconfirmed one.
     */
    private static class ConfirmClickListener implements DialogInterface.OnClickListener {
        private RnBaseWebViewActivity activity;
        private boolean backFlag;

        public ConfirmClickListener(RnBaseWebViewActivity rnBaseWebViewActivity, boolean backFlag) {
            this.activity = rnBaseWebViewActivity;
            this.backFlag = backFlag;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Only the positive button continues with the back action. Other buttons just let the
            // dialog close.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                }
                this.activity.handleBackAction(this.backFlag);
            }
        }
    }

    /**
     * Any button ends the activity with result 8738. HomeActivity is started in a fresh task only
     * when loginTransitionFlag is neither 1 nor 2.
     */
    private static class FailureDismissListener implements DialogInterface.OnClickListener {
        private RnBaseWebViewActivity activity;

        private FailureDismissListener(RnBaseWebViewActivity rnBaseWebViewActivity) {
            this.activity = rnBaseWebViewActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            this.activity.setResult(8738);
            this.activity.finish();
            this.activity.overridePendingTransition(0, this.activity.slideRightAnimation ? R.anim.inner_browser_slide_to_right : R.anim.inner_browser_slide_down);
            if (this.activity.loginTransitionFlag != 1 && this.activity.loginTransitionFlag != 2) {
                Intent intent = HomeActivity.createIntent(this.activity);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.activity.startActivity(intent);
            }
        }
    }

    /**
     * Each callback first hides the loading overlay, when the activity has one, so it never stays
     * over a browser or an error dialog.
     */
    public static class ApiErrorHandler implements SsoLoginHelper.SsoListener {
        private RnActivity activity;

        public ApiErrorHandler(RnActivity rnActivity) {
            this.activity = rnActivity;
        }

        @Override
        public void openUrl(String url) {
            if (this.activity.loadingOverlay != null) {
                this.activity.loadingOverlay.setVisibility(View.GONE);
            }
            UrlLauncher.openUrl(this.activity, url);
        }

        @Override
        public void reportError(int i, String... args) {
            if (this.activity.loadingOverlay != null) {
                this.activity.loadingOverlay.setVisibility(View.GONE);
            }
            // Only one error dialog at a time: a new one is built only when none exists or the
            // current one is hidden. args[0] supplies the detail, or "" when no args are given.
            if (this.activity.dialog == null || !this.activity.dialog.isShowing()) {
                this.activity.dialog = ErrorMessages.createErrorDialog(this.activity, i, 940, args.length != 0 ? args[0] : "");
                // Showing is skipped while finishing. A BadTokenException, thrown when the window
                // is already gone, is ignored.
                if (!this.activity.isFinishing()) {
                    try {
                        this.activity.dialog.show();
                    } catch (WindowManager.BadTokenException unused) {
                    }
                }
            }
        }
    }

    public static class NoOpPageStartListener implements PageStartListener {
        @Override
        public void onPageStarted(String url) {
        }
    }

    /**
     * ActivityWebViewClient calls these after its own handling of page finish and load errors.
     */
    public interface PageEventListener {
        void onPageFinished(String url);

        void onReceivedError(String failingUrl);
    }

    public interface PageStartListener {
        void onPageStarted(String url);
    }

    /**
     * Its only effect is recording each finished URL in currentUrl; errors are ignored.
     */
    public static class TitleUpdateListener implements PageEventListener {
        RnBaseWebViewActivity activity;

        public TitleUpdateListener(RnBaseWebViewActivity rnBaseWebViewActivity) {
            this.activity = rnBaseWebViewActivity;
        }

        @Override
        public void onPageFinished(String url) {
            this.activity.currentUrl = url;
        }

        @Override
        public void onReceivedError(String failingUrl) {
        }
    }

    // Receives values read from the page's DOM and applies them on the main thread.
    private class JsBridge {
        RnBaseWebViewActivity activity;

        private JsBridge(RnBaseWebViewActivity rnBaseWebViewActivity) {
            this.activity = rnBaseWebViewActivity;
        }

        /**
         * Called by an injected script with the innerText of element 'reverse-sso-a'. If the page
         * lacks that element, the script throws before calling this, so the stored token is left
         * unchanged.
         */
        @JavascriptInterface
        public void processHtml(final String token) {
            RnBaseWebViewActivity.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (RnBaseWebViewActivity.this.isAllowedPageLoaded()) {
                        RnBaseWebViewActivity.this.reverseSsoToken = token;
                    }
                }
            });
        }

        @JavascriptInterface
        public void getIdUrlPageCompleteOfficialRegisterMembership(final String regularKaiinFlg) {
            RnBaseWebViewActivity.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!RnBaseWebViewActivity.this.regularRegistFinished && TextUtils.equals("1", regularKaiinFlg)) {
                        AdjustTracker.TrackingEvent.REGULAR_USER_REGIST_FINISH.track();
                        RnBaseWebViewActivity.this.regularRegistFinished = true;
                    }
                }
            });
        }

        /**
         * Only "rating_vote" sets a message. Any other value leaves the empty string that
         * loadExitAlertScript wrote just before the script ran.
         */
        @JavascriptInterface
        public void getTypeAlertExitWebview(final String alertType) {
            RnBaseWebViewActivity.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(alertType, "rating_vote")) {
                        RnBaseWebViewActivity.this.exitAlertMessage = RnBaseWebViewActivity.this.getString(R.string.alert_exit_webview_message);
                    }
                }
            });
        }
    }

    /**
     * Extends RnWebViewLinkHandler and registers itself as that handler's close callback, so
     * onFinished closes this activity.
     */
    public static class ActivityWebViewClient extends RnWebViewLinkHandler implements RnWebViewLinkHandler.DismissCallback {
        RnBaseWebViewActivity activity;
        PageStartListener pageStartListener;
        PageEventListener pageFinishListener;

        public ActivityWebViewClient(RnBaseWebViewActivity rnBaseWebViewActivity, PageStartListener pageStartListener, PageEventListener pageEventListener) {
            super(rnBaseWebViewActivity);
            setCloseCallback(this);
            this.activity = rnBaseWebViewActivity;
            this.pageStartListener = pageStartListener;
            this.pageFinishListener = pageEventListener;
        }

        /**
         * Closes the activity with the animation chosen by slideRightAnimation, without setting a
         * result.
         */
        @Override
        public void onFinished() {
            this.activity.finish();
            this.activity.overridePendingTransition(0, this.activity.slideRightAnimation ? R.anim.inner_browser_slide_to_right : R.anim.inner_browser_slide_down);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Updates the back and forward buttons to match the WebView history after each load.
            this.activity.backButton.setEnabled(this.activity.webView.canGoBack());
            this.activity.forwardButton.setEnabled(this.activity.webView.canGoForward());
            // The trailing void 0 keeps the javascript: URL from replacing the page with the
            // script's value.
            webView.loadUrl("javascript:document.body.style.marginBottom=\"25%\"; void 0");
            // The bridge scripts run on both page start and page finish, and each run resets
            // exitAlertMessage before asking the page again.
            webView.loadUrl("javascript:window.HTMLOUT.processHtml(document.getElementById('reverse-sso-a').innerText);");
            loadExitAlertScript(webView);
            loadMemberInfoScript(webView);
            this.activity.setLoadingVisible(false);
            // On a logout URL the token is dropped and cookies are persisted: CookieManager.flush
            // on API 21 and above, CookieSyncManager.sync below that.
            if (!TextUtils.isEmpty(url) && url.contains("/auth/logout/")) {
                this.activity.clearReverseSsoToken();
                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
            }
            // The listener is notified last, after the buttons and loading views are updated.
            if (this.pageFinishListener != null) {
                this.pageFinishListener.onPageFinished(url);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // The loading view stays up until onPageFinished or onReceivedError hides it.
            this.activity.setLoadingVisible(true);
            webView.loadUrl("javascript:window.HTMLOUT.processHtml(document.getElementById('reverse-sso-a').innerText);");
            loadExitAlertScript(webView);
            loadMemberInfoScript(webView);
            if (!TextUtils.isEmpty(url) && url.contains("/auth/logout/")) {
                this.activity.clearReverseSsoToken();
            }
            if (this.pageStartListener != null) {
                this.pageStartListener.onPageStarted(url);
            }
        }

        private void loadMemberInfoScript(WebView webView) {
            webView.loadUrl("javascript:window.HTMLOUT.getIdUrlPageCompleteOfficialRegisterMembership(document.getElementById('regular-kaiin-flg').innerText);");
        }

        private void loadExitAlertScript(WebView webView) {
            // Clearing first means a page without an alert element leaves the message empty, so an
            // earlier page's exit alert does not carry over.
            this.activity.exitAlertMessage = "";
            webView.loadUrl("javascript:window.HTMLOUT.getTypeAlertExitWebview(document.getElementById('alert-exit-webview').innerText);");
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // A failed load hides the loading view too; otherwise it would stay up, since no
            // finish event restores the content.
            this.activity.setLoadingVisible(false);
            if (this.pageFinishListener != null) {
                this.pageFinishListener.onReceivedError(failingUrl);
            }
        }

        /**
         * Routes each link by scheme, returning true so the WebView does not load it itself unless
         * handleUrl decides otherwise. Example: "mailto:x" uses SENDTO; "tel:" uses DIAL, or an
         * alert when there is no telephony; "intent:" goes to RnWebViewUtil. Allowed http(s) URLs
         * go to handleUrl. Other http(s) links and other schemes open through a VIEW intent. A URL
         * with no scheme yields "null:" and also opens through VIEW.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme() + ":";
            String action = "android.intent.action.VIEW";
            if (TextUtils.equals("mailto:", scheme)) {
                action = "android.intent.action.SENDTO";
            } else if (TextUtils.equals("tel:", scheme)) {
                if (TelephonyUtil.isTelephonyUnavailable(activity.getApplicationContext())) {
                    AlertUtil.showAlert(this.activity, this.activity.getString(R.string.no_telephony_feature));
                    return true;
                }
                action = "android.intent.action.DIAL";
            } else if (!TextUtils.equals("http:", scheme) && !TextUtils.equals("https:", scheme)) {
                if (TextUtils.equals("intent:", scheme)) {
                    RnWebViewUtil.startIntentUri(this.activity, this.activity.dialog, url);
                    return true;
                }
            } else {
                // Logout links drop the stored token before the navigation is handled.
                if (!TextUtils.isEmpty(url) && url.contains("/auth/logout/")) {
                    this.activity.clearReverseSsoToken();
                }
                if (RnWebViewUtil.isAllowedUrl(url)) {
                    // The registration-complete URL is tracked at most once per activity instance.
                    if (!this.activity.userRegistFinished && url.contains("/accounts/regist/register/complete/")) {
                        AdjustTracker.TrackingEvent.USER_REGIST_FINISH.track();
                        this.activity.userRegistFinished = true;
                    }
                    // Allowed URLs are decided by RnWebViewLinkHandler.handleUrl, which also
                    // receives the transition flag.
                    return handleUrl(uri, this.activity.loginTransitionFlag);
                }
            }
            // When no app can handle the intent, an error dialog is shown instead of crashing.
            try {
                this.activity.startActivity(new Intent(action, Uri.parse(url)));
            } catch (ActivityNotFoundException unused) {
                RnWebViewUtil.showLaunchErrorDialog(this.activity, this.activity.dialog);
            }
            return true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        }
    }

    /**
     * Only a return code of 0 copies the profile into the SearchFormState singleton and tracking.
     * Every response, and every failure, ends with RESULT_OK and the activity finishing.
     */
    private static class PersonalInfoCallback implements ApiRequest.ApiCallback<PersonalInfoNormalResponseDto> {
        private final RnBaseWebViewActivity activity;

        PersonalInfoCallback(RnBaseWebViewActivity rnBaseWebViewActivity) {
            this.activity = rnBaseWebViewActivity;
        }

        @Override
        public void onSuccess2(PersonalInfoNormalResponseDto personalInfoNormalResponseDto) {
            // returnCode must be a decimal integer string, because Integer.parseInt throws on
            // anything else.
            if (Integer.parseInt(personalInfoNormalResponseDto.returnCode) == 0) {
                PersonalInfoNormalBodyDto personalInfoNormalBodyDto = personalInfoNormalResponseDto.body;
                SearchFormState instance = SearchFormState.getInstance();
                instance.setLocation(personalInfoNormalBodyDto.familyName);
                instance.setJobType(personalInfoNormalBodyDto.firstName);
                instance.setKeyword(personalInfoNormalBodyDto.codedKaiinId);
                instance.setIndustry(personalInfoNormalBodyDto.gakkoCd);
                instance.setEmployment(personalInfoNormalBodyDto.gakkaGrpCd);
                instance.setMinAge(personalInfoNormalBodyDto.stuSeminarMode);
                instance.setMaxAge(personalInfoNormalBodyDto.totalEntryCnt);
                instance.setOrder(personalInfoNormalBodyDto.itnRsvBatchStatus);
                PersonalInfoBodyDto personalInfoBodyDto = personalInfoNormalResponseDto.body;
                // The total count is stored only when favoriteCnt is present, so a missing value
                // keeps the previous count.
                if (personalInfoBodyDto != null) {
                    Integer num = personalInfoBodyDto.favoriteCnt;
                    if (num != null) {
                        instance.setTotalCount(num);
                    }
                }
                PersonalInfoNormalBodyDto personalInfoNormalBodyDto2 = personalInfoNormalResponseDto.body;
                if (personalInfoNormalBodyDto2 != null) {
                    // actionUuKbn is saved to preferences only when the body is present.
                    AppPreferences.setActionUuKbnValue(this.activity, personalInfoNormalBodyDto2.actionUuKbn);
                }
                this.activity.setCodedKaiinId(personalInfoNormalBodyDto.codedKaiinId);
                UserInfoTracker.sendUserInfo(this.activity, personalInfoNormalBodyDto);
            }
            this.activity.setResult(RESULT_OK);
            this.activity.finish();
            this.activity.overridePendingTransition(0, this.activity.slideRightAnimation ? R.anim.inner_browser_slide_to_right : R.anim.inner_browser_slide_down);
        }

        /**
         * A network failure also returns RESULT_OK and shows no error.
         */
        @Override
        public void onFailure(Request httpCall, IOException iOException) {
            this.activity.setResult(RESULT_OK);
            this.activity.finish();
            this.activity.overridePendingTransition(0, this.activity.slideRightAnimation ? R.anim.inner_browser_slide_to_right : R.anim.inner_browser_slide_down);
        }
    }

    /**
     * An inner class, so it can call the outer activity's private showLoginError,
     * fetchPersonalInfoAndFinish and hideLoading.
     */
    private class LoginTokenCallback implements ApiRequest.ApiCallback<LoginAccessTokenResponseDto> {
        private final RnActivity activity;

        LoginTokenCallback(RnActivity rnActivity) {
            this.activity = rnActivity;
        }

        @Override
        public void onSuccess2(LoginAccessTokenResponseDto loginAccessTokenResponseDto) {
            int returnCode = Integer.parseInt(loginAccessTokenResponseDto.returnCode);
            int exitAnimation = R.anim.inner_browser_slide_to_right;
            // Both branches first reset app data and clear actionUuKbn, so an earlier session
            // never survives, whether or not the login succeeds.
            if (returnCode != 0) {
                new LogoutHelper().resetAppData(this.activity);
                AppPreferences.clearActionUuKbnValue(this.activity);
                RnBaseWebViewActivity.this.showLoginError();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("actionlabel", "SSOLogin");
                AdobeAnalyticsTracker.trackWithParams(this.activity, LoginTracking.loginAction, params);
                new LogoutHelper().resetAppData(this.activity);
                AppPreferences.clearActionUuKbnValue(this.activity);
                AdjustTracker.TrackingEvent.LOGIN_SUCCESS.track();
                LoginAccessTokenBodyDto loginAccessTokenBodyDto = loginAccessTokenResponseDto.body;
                // The session is saved with the last argument true only when loginKbn is "1".
                LoginSessionManager.saveSession(this.activity, loginAccessTokenBodyDto, TextUtils.equals("1", loginAccessTokenBodyDto.loginKbn));
                // Flag 1 returns RESULT_OK to the caller. Flag 2 finishes after loading personal
                // info. Any other flag finishes and opens HomeActivity in a fresh task.
                if (RnBaseWebViewActivity.this.loginTransitionFlag == 1) {
                    RnBaseWebViewActivity.this.setResult(RESULT_OK);
                    RnBaseWebViewActivity.this.finish();
                    if (!RnBaseWebViewActivity.this.slideRightAnimation) {
                        exitAnimation = R.anim.inner_browser_slide_down;
                    }
                    RnBaseWebViewActivity.this.overridePendingTransition(0, exitAnimation);
                } else if (RnBaseWebViewActivity.this.loginTransitionFlag == 2) {
                    RnBaseWebViewActivity.this.fetchPersonalInfoAndFinish();
                } else {
                    RnBaseWebViewActivity.this.finish();
                    if (!RnBaseWebViewActivity.this.slideRightAnimation) {
                        exitAnimation = R.anim.inner_browser_slide_down;
                    }
                    RnBaseWebViewActivity.this.overridePendingTransition(0, exitAnimation);
                    Intent intent = HomeActivity.createIntent(this.activity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    RnBaseWebViewActivity.this.startActivity(intent);
                }
            }
            // The overlay is hidden on every success path, including after finish has been called.
            RnBaseWebViewActivity.this.hideLoading();
        }

        @Override
        public void onFailure(Request httpCall, IOException iOException) {
            RnBaseWebViewActivity.this.showLoginError();
            RnBaseWebViewActivity.this.hideLoading();
        }
    }

    /**
     * Shows one full-screen custom view at a time over the decor view. It saves the window's UI
     * visibility and requested orientation, then restores them when the view is hidden.
     */
    public static class FullscreenChromeClient extends WebChromeClient {
        RnBaseWebViewActivity activity;
        private View customView;
        private CustomViewCallback customViewCallback;
        private int previousOrientation;
        private int previousUiVisibility;

        public FullscreenChromeClient(RnBaseWebViewActivity rnBaseWebViewActivity) {
            this.activity = rnBaseWebViewActivity;
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) this.activity.getWindow().getDecorView()).removeView(this.customView);
            // Assumes a custom view is showing: customViewCallback is dereferenced without a null
            // check.
            this.customView = null;
            this.activity.getWindow().getDecorView().setSystemUiVisibility(this.previousUiVisibility);
            this.activity.setRequestedOrientation(this.previousOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // A second show request while one view is up hides the current view and ignores the
            // new one.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            this.previousUiVisibility = this.activity.getWindow().getDecorView().getSystemUiVisibility();
            this.previousOrientation = this.activity.getRequestedOrientation();
            this.customViewCallback = customViewCallback;
            ((FrameLayout) this.activity.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            this.activity.getWindow().getDecorView().setSystemUiVisibility(4102);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // An earlier pending request is answered with null before being replaced, so the
            // WebView is not left waiting on it.
            if (this.activity.filePathCallback != null) {
                this.activity.filePathCallback.onReceiveValue(null);
            }
            this.activity.filePathCallback = valueCallback;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("*/*");
            // Request code 0 matches the check in onActivityResult that delivers the chosen file.
            this.activity.startActivityForResult(intent, 0);
            return true;
        }
    }
}
