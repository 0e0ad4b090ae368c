/*
 * onCreateView builds the tab with its navigation buttons and a visible mask. onViewCreated then
 * resolves mode and url and starts SsoLoginHelper with this fragment as listener. The fragment's
 * openUrl hides the mask and loads the page in the WebView. reportError hides the mask and shows a
 * single error dialog held by the host activity. WebContentClient keeps url, the stop/refresh swap
 * and back/forward enablement in step with page events. onTextSelected starts a second
 * SsoLoginHelper whose WebContentCallback opens the result through UrlLauncher instead of this
 * WebView.
 */
package app.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.config.AppConfig;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.network.request.SsoLoginHelper;
import app.state.ProfileState;
import app.util.AlertUtil;
import app.util.TelephonyUtil;
import app.view.ConfirmDialogClickListener;
import jp.co.solnevan.android.rikunabi.fragment.home.webview.HomeWebView;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.RnWebViewLinkHandler;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

/**
 * Base for home tabs that show a page in HomeWebView. Loading starts through SsoLoginHelper, which
 * calls back openUrl or reportError.
 */
public abstract class WebContentFragment extends BaseHomeFragment implements View.OnClickListener,
        SsoLoginHelper.SsoListener, ConfirmDialogClickListener.TextCallback {

    /**
     * Starts as the mp_content_url argument and is then overwritten with each page that starts or
     * finishes in the WebView.
     */
    public String url;
    /**
     * "1" or "0" from setContextData unless saved state holds another value; it is passed to every
     * SsoLoginHelper this fragment starts.
     */
    public String mode;
    public HomeWebView webView;
    public LinearLayout previousLayout;
    public LinearLayout nextLayout;
    public LinearLayout cancelLayout;
    public LinearLayout refreshLayout;
    public LinearLayout browserLayout;
    public RnLinearLayout maskLayout;
    /**
     * When true, the next finished page clears the WebView history and resets this flag, so back
     * cannot return to pages from before that load.
     */
    public boolean clearHistoryOnLoad;
    /**
     * True after onViewCreated only when mode is "1"; openUrl clears it when it starts a load.
     */
    public boolean firstLoad;

    @Override
    public void openUrl(String url) {
        maskLayout.setVisibility(View.GONE);
        firstLoad = false;
        webView.loadUrl(RnWebViewUtil.getLoadUrl(url));
    }

    @Override
    public void reportError(int status, String... params) {
        maskLayout.setVisibility(View.GONE);
        previousLayout.setEnabled(webView.canGoBack());
        nextLayout.setEnabled(webView.canGoForward());
        setNavigationVisible(false);
        // A new dialog is created only when none is showing, so repeated errors reuse the host
        // activity's single errorDialog slot instead of stacking. With no params the extra message
        // argument is an empty string.
        if (null == getHostActivity().errorDialog || !getHostActivity().errorDialog.isShowing()) {
            getHostActivity().errorDialog = ErrorMessages.createErrorDialog(getHostActivity(), status, 940, (params.length == 0) ? "" : params[0]);
            // show() is skipped while the activity is finishing, and a BadTokenException from a
            // window that is no longer valid is swallowed.
            if (!getHostActivity().isFinishing()) {
                try {
                    getHostActivity().errorDialog.show();
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
        }
    }

    @Override
    public void onTextSelected(String text) {
        maskLayout.setVisibility(View.VISIBLE);
        // The selected text takes the place of url as the SSO target. The mask covers the tab
        // until WebContentCallback hides it, and that callback opens the result outside this
        // WebView.
        new SsoLoginHelper(new WebContentFragment.WebContentCallback(this), text, mode).start(getHostActivity());
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // Hides the keyboard for both the fragment view and the focused view. A null activity,
        // view or focus throws inside the try and is ignored, so the call never fails.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setChromeVisible(boolean visible) {
        // Chrome visibility is mapped onto whether the host activity allows swiping.
        getHostActivity().setSwipingAllowed(visible);
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }
    public void reloadPage() {
        webView.reload();
    }
    /**
     * true means loading, with stop visible and refresh hidden; false is the reverse.
     */
    public void setNavigationVisible(boolean indeterminate) {
        cancelLayout.setVisibility(indeterminate ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(indeterminate ? View.GONE : View.VISIBLE);
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        // The app identifier and version name are appended to the WebView's default user agent
        // after a space, so the default agent is kept.
        webSettings.setUserAgentString(String.format("%s Android(rikunabi_application;Version/%s)",
                webSettings.getUserAgentString(),
                AppConfig.getVersionName(getHostActivity())));
        webView.setWebChromeClient(new WebChromeClient());
    }

    // Listener for web page callbacks and control
    private static class WebContentClient extends RnWebViewLinkHandler {

        private final WebContentFragment owner;

        /**
         * The superclass receives the host activity, so this client must be built while the
         * fragment is attached; onViewCreated does so.
         */
        private WebContentClient(WebContentFragment owner) {
            super(owner.getHostActivity());
            this.owner = owner;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            owner.setNavigationVisible(true);
            // url follows the page being loaded. It is set again on finish because the finished
            // address can differ, for example after a redirect.
            owner.url = url;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            // History is cleared only after the page finishes so the new page remains. Resetting
            // the flag lets later pages build history again.
            if (owner.clearHistoryOnLoad) {
                owner.webView.clearHistory();
                owner.clearHistoryOnLoad = false;
            }
            owner.previousLayout.setEnabled(owner.webView.canGoBack());
            owner.nextLayout.setEnabled(owner.webView.canGoForward());
            // Adds a 25% bottom margin to the body; void 0 keeps the page from being replaced by
            // the script's result.
            final String mJavascript = "javascript:document.body.style.marginBottom=\"25%\"; void 0";
            view.loadUrl(mJavascript);
            owner.setNavigationVisible(false);
            owner.url = url;
            // ログアウト後はCookieを永続化する
            if (!TextUtils.isEmpty(url) && url.contains("/auth/logout/")) {
                // flush exists only from API 21, so older versions fall back to
                // CookieSyncManager.sync.
                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // A page error only resets the loading buttons; no error dialog is shown here.
            owner.setNavigationVisible(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            Uri uri = Uri.parse(urlStr);
            // A URL without a scheme yields "null:" and falls through to ACTION_VIEW.
            String scheme = uri.getScheme() + ":";
            String intentAction;
            if (TextUtils.equals("mailto:", scheme)) {
                intentAction = Intent.ACTION_SENDTO;
            } else if (TextUtils.equals("tel:", scheme)) {
                // 通話機能無しで起動されたら警告ダイアログだす
                if (TelephonyUtil.isTelephonyUnavailable(owner.getHostActivity().getApplicationContext())) {
                    AlertUtil.show(owner.getHostActivity(), owner.getHostActivity().getString(R.string.no_telephony_feature));
                    return true;
                }
                intentAction = Intent.ACTION_DIAL;
            } else if (TextUtils.equals("http:", scheme) || TextUtils.equals("https:", scheme)) {
                if (RnWebViewUtil.isAllowedUrl(urlStr)) {
                    // Allowed web addresses go to the inherited handleUrl, whose result decides
                    // whether the WebView loads them itself.
                    return handleUrl(uri, 0);
                }
                intentAction = Intent.ACTION_VIEW;
            } else if (TextUtils.equals("intent:", scheme)) {
                // intent: addresses go to RnWebViewUtil.startIntentUri with the host's errorDialog
                // instead of being turned into an Intent here.
                RnWebViewUtil.startIntentUri(owner.getHostActivity(), owner.getHostActivity().errorDialog, urlStr);
                return true;
            } else {
                intentAction = Intent.ACTION_VIEW;
            }
            try {
                // Unlike the event fragment, there is no reload after a hand-off. Returning true
                // keeps the current page, and a missing handler shows the launch error dialog.
                owner.getHostActivity().startActivity(new Intent(intentAction, Uri.parse(urlStr)));
            } catch (ActivityNotFoundException e) {
                RnWebViewUtil.showLaunchErrorDialog(owner.getHostActivity(), owner.getHostActivity().errorDialog);
            }
            return true;
        }
    }

    /**
     * Listener for SSO runs started by onTextSelected. It checks maskLayout for null before hiding
     * it, which the fragment's own callbacks do not.
     */
    private static class WebContentCallback implements SsoLoginHelper.SsoListener {

        private final WebContentFragment host;

        @Override
        public void openUrl(String url) {
            if (null != host.maskLayout) {
                host.maskLayout.setVisibility(View.GONE);
            }
            // The resolved address is opened through UrlLauncher with the host activity rather
            // than loaded into this fragment's WebView.
            UrlLauncher.openUrl(host.getHostActivity(), url);
        }

        @Override
        public void reportError(int status, String... params) {
            if (null != host.maskLayout) {
                host.maskLayout.setVisibility(View.GONE);
            }
            if (null == host.getHostActivity().errorDialog || !host.getHostActivity().errorDialog.isShowing()) {
                // Follows the same single-dialog and finishing checks as the fragment's
                // reportError.
                host.getHostActivity().errorDialog = ErrorMessages.createErrorDialog(host.getHostActivity(), status, 940, (params.length == 0) ? "" : params[0]);
                if (!host.getHostActivity().isFinishing()) {
                    try {
                        host.getHostActivity().errorDialog.show();
                    } catch (WindowManager.BadTokenException ignored) {
                    }
                }
            }
        }
        private WebContentCallback(WebContentFragment host) {
            this.host = host;
        }
    }


    private void setContextData(Bundle bundle) {
        // Saved state is consulted only when it contains a non-null mode string.
        if (null != bundle && null != bundle.getString("mode")) {
            mode = bundle.getString("mode");
        } else {
            // Without a saved mode, mode is "1" when a login session exists and "0" otherwise.
            // Saved state takes precedence.
            mode = LoginSessionManager.hasSession(getHostActivity()) ? "1" : "0";
        }
        // url is read only from arguments; without arguments it keeps its current value, which is
        // null on a fresh instance.
        if (null != getArguments()) {
            url = getArguments().getString("mp_content_url");
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed along with the fragment's lifecycle.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreateView has set webView, hence the null check; visibility
        // then pauses or resumes the WebView.
        super.setUserVisibleHint(isVisibleToUser);
        if (null != webView) {
            if (isVisibleToUser) {
                webView.onResume();
            } else {
                webView.onPause();
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hardware acceleration is requested on the host window every time the view is created.
        getHostActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.home_mp_content_fragment, container, false);
        previousLayout = (LinearLayout) root.findViewById(R.id.previous_linearlayout);
        nextLayout = (LinearLayout) root.findViewById(R.id.next_linearlayout);
        cancelLayout = (LinearLayout) root.findViewById(R.id.cancel_linearlayout);
        refreshLayout = (LinearLayout) root.findViewById(R.id.refresh_linearlayout);
        browserLayout = (LinearLayout) root.findViewById(R.id.browser_linearlayout);
        maskLayout = (RnLinearLayout) root.findViewById(R.id.maskview_layout);

        previousLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        browserLayout.setOnClickListener(this);

        previousLayout.setEnabled(false);
        nextLayout.setEnabled(false);

        webView = (HomeWebView) root.findViewById(R.id.home_mp_content_inner_browser_webview);
        // configureWebView must follow the lookup because it reads webView's settings.
        webView.setFragment(this);
        configureWebView();

        // The mask stays visible until openUrl or reportError hides it.
        maskLayout.setVisibility(View.VISIBLE);

        // 表示モードによってブラウザボタンの表示を切り替える
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
            browserLayout.setVisibility(View.GONE);
        } else {
            browserLayout.setVisibility(View.VISIBLE);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed with the fragment, so webView must not be used after this.
        webView.destroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mode and url must be resolved before SsoLoginHelper is created below, because it is
        // given both.
        setContextData(savedInstanceState);

        // The client is installed before SsoLoginHelper starts, so it already receives page events
        // for the first load that openUrl triggers.
        webView.setWebViewClient(new WebContentClient(this));

        // firstLoad is true only for mode "1"; openUrl clears it.
        firstLoad = TextUtils.equals(("1"), mode);
        new SsoLoginHelper(this, url, mode).start(getHostActivity());
    }
}
