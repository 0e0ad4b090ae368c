/*
 * Shows a campaign page in a WebView after an SSO login step. A bottom bar offers back, forward,
 * stop, reload and open-in-browser, and the toolbar has a close button. onCreate shows the mask
 * view and starts SsoLoginHelper with the campaign URL, passing this activity as the receiver.
 * openUrl hides the mask and loads the URL; reportError hides it and shows an error dialog.
 * isLoading stays true until openUrl runs, and refresh uses it to choose between repeating the SSO
 * step and reloading the page. If a login session exists and the data flag is off, a registration
 * request is also sent.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import android.annotation.SuppressLint;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.view.ConfirmDialogClickListener;
import com.squareup.okhttp.Request;
import app.state.FeatureFlags;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.RnBaseWebViewActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.UniversalDbRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.response.universal.UniversalDbRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CampaignTrackingItems;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;

/**
 * キャンペーン画面
 */
public class CampaignActivity extends RnBaseWebViewActivity implements View.OnClickListener, SsoLoginHelper.SsoListener, ConfirmDialogClickListener.TextCallback, ApiRequest.ApiCallback<UniversalDbRegisterResponseDto>, ActionCallback {

    /** キャンペーンページのURL */
    private String campaignUrl;
    /**
     * These bar buttons are also stored in the base class fields in onCreate, so the base class's
     * page callbacks can use them.
     */
    private LinearLayout previousButton;
    private LinearLayout nextButton;
    private LinearLayout cancelButton;
    private LinearLayout refreshButton;
    private LinearLayout browserButton;
    /** SSOの完了を待っている間はtrue */
    private boolean isLoading;
    /** ページを一度でも読み込んだらtrue */
    private boolean pageLoaded;

    private void finishWithExitAnimation() {
        overridePendingTransition(0, R.anim.campaign_close_exit);
    }

    /**
     * Builds the registration from the "universal_id" extra and today's date formatted as two
     * digits each of year, month and day. Both response handlers are empty, so the result does not
     * change the screen.
     */
    private void sendUniversalDbRegister() {
        final UniversalDbRegisterCondition condition = new UniversalDbRegisterCondition(getApplicationContext());
        condition.universalId = getIntent().getStringExtra("universal_id");
        condition.universalValue = new SimpleDateFormat("yyMMdd", Locale.JAPAN).format(new Date());
        ApiRequest.ofActivity(this, this, UniversalDbRegisterResponseDto.class)
                .execute(ApiRequestFactory.buildUniversalDbRegister(getApplicationContext(), condition));
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The campaign_url extra is reused by the first SSO step, by reloadCampaign and by the
        // browser dialog.
        campaignUrl = getIntent().getStringExtra("campaign_url");

        previousButton = (LinearLayout) findViewById(R.id.previous_linearlayout);
        nextButton = (LinearLayout) findViewById(R.id.next_linearlayout);
        cancelButton = (LinearLayout) findViewById(R.id.cancel_linearlayout);
        refreshButton = (LinearLayout) findViewById(R.id.refresh_linearlayout);
        browserButton = (LinearLayout) findViewById(R.id.browser_linearlayout);
        primaryLayout = (RnLinearLayout) findViewById(R.id.maskview_layout);
        // The base class's page callbacks use the bar's buttons, the mask and the page's layout under its own names.
        backButton = previousButton;
        forwardButton = nextButton;
        loadingView = primaryLayout;
        // The page's layout is the WebView's parent view, not the WebView itself.
        contentView = (LinearLayout) findViewById(R.id.campaign_webview).getParent();

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        browserButton.setOnClickListener(this);

        // Must be assigned before setupWebView and the zoom settings, which all act on this field.
        webView = (WebView) findViewById(R.id.campaign_webview);
        setupWebView();
        // Allows pinch zoom without drawing the on-screen zoom buttons.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        primaryLayout.setVisibility(View.VISIBLE);
        // Set before the helper starts, so refresh repeats the SSO step until openUrl clears the
        // flag.
        isLoading = true;
        final SsoLoginHelper helper = new SsoLoginHelper(this, campaignUrl, "1");
        helper.start(this);

        // The registration needs a login session and the data flag off. The SSO step above runs in
        // every case.
        if (!LoginSessionManager.hasSession(getApplicationContext())) return;
        if (FeatureFlags.getInstance().isDataFlag()) return;
        sendUniversalDbRegister();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithExitAnimation();
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return CampaignTrackingItems.campaign;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.campaign);
        // init runs here, right after the layout is set, rather than in onCreate.
        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getIntent().getStringExtra("campaign_title"));
        // The toolbar's close button goes through the same onClick, where it acts like the back
        // key.
        final View closeButton = ((RnActivity) this).toolbar.findViewById(R.id.toolbar_close_button);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous_linearlayout:
                goBack();
                break;
            case R.id.next_linearlayout:
                goForward();
                break;
            case R.id.cancel_linearlayout:
                stopLoading();
                break;
            case R.id.refresh_linearlayout:
                // Before any page has been opened by openUrl, refresh repeats the SSO step. After
                // that it reloads the current page.
                if (isLoading) {
                    reloadCampaign();
                } else {
                    reloadPage();
                }
                break;
            case R.id.browser_linearlayout:
                showBrowserDialog();
                break;
            case R.id.toolbar_close_button:
                onBackPressed();
                break;
        }
    }

    /**
     * Shows the mask again and reruns SSO on the campaign URL. isLoading is still true on this
     * path.
     */
    private void reloadCampaign() {
        primaryLayout.setVisibility(View.VISIBLE);
        final SsoLoginHelper helper = new SsoLoginHelper(this, campaignUrl, "1");
        helper.start(this);
    }

    private void showBrowserDialog() {
        // The dialog gets the campaign URL. A text it hands back arrives in onTextSelected, which
        // starts SSO for that URL.
        ConfirmDialogFactory.create(this, new ConfirmDialogClickListener(this, campaignUrl, 2, this)).show();
    }

    @Override
    public void onTextSelected(String url) {
        primaryLayout.setVisibility(View.VISIBLE);
        // Unlike onCreate, this SSO run gets an ApiErrorHandler wrapping the activity instead of
        // the activity itself.
        final SsoLoginHelper helper = new SsoLoginHelper(new ApiErrorHandler(this), url, "1");
        helper.start(this);
    }

    @Override
    public void onFailure(Request call, IOException e) {
    }

    @Override
    public void onSuccess2(UniversalDbRegisterResponseDto responseDto) {
    }

    /**
     * Both dialog buttons restart HomeActivity in a new task and clear the existing back stack.
     */
    @Override
    public void onPrimary() {
        final Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onSecondary() {
        final Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openUrl(String url) {
        // Clearing isLoading switches refresh from repeating SSO to reloading the page.
        isLoading = false;
        primaryLayout.setVisibility(View.GONE);
        webView.loadUrl(url);
        final Context context = getApplicationContext();
        // The cookie is set for the same URL right after the load is requested.
        RequestUtil.setRnCookie(context, url);

        pageLoaded = true;
    }

    @Override
    public void reportError(int source, String... errorCode) {
        primaryLayout.setVisibility(View.GONE);
        // The bar's back and forward buttons follow the WebView's history, even when the page
        // failed.
        previousButton.setEnabled(webView.canGoBack());
        nextButton.setEnabled(webView.canGoForward());
        setLoadingVisible(false);

        // The dialog field is shared, so a second error is dropped while one dialog is still
        // showing.
        if (dialog == null || !dialog.isShowing()) {
            String code = "";
            // An empty errorCode array leaves code as an empty string.
            if (errorCode.length != 0) {
                code = errorCode[0];
            }
            dialog = ErrorMessages.createErrorDialog(this, source, 940, code);
            // Not shown while finishing. A window that is already gone throws BadTokenException,
            // which is ignored.
            if (!isFinishing()) {
                try {
                    dialog.show();
                } catch (final WindowManager.BadTokenException ignored) {
                }
            }
        }
    }

}
