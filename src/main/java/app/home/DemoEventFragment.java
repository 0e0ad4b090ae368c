/*
 * Tab fragment that shows an event page in a WebView with back, forward, stop, refresh and
 * open-in-browser buttons. onCreateView binds those buttons to onClick and installs
 * EventWebViewClient. It then asks the analytics library for a visitor identifier and loads the
 * event address built from it. EventWebViewClient swaps the stop and refresh buttons as pages
 * start and finish, and updates back/forward enablement. It also hands mailto, tel and non-allowed
 * links to other apps. Each finished load goes through EventUrlCallback, which stores the address
 * in url for the browser dialog.
 */
package app.home;

import android.content.ActivityNotFoundException;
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
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Analytics;

import app.config.AppConfig;
import app.config.AppEndpoints;
import app.search.condition2.BaseSearchFragment;
import app.util.AlertUtil;
import app.util.TelephonyUtil;
import app.view.ConfirmDialogClickListener;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

public class DemoEventFragment extends BaseSearchFragment implements View.OnClickListener,
        ConfirmDialogClickListener.RefreshCallback {

    public WebView webView;
    public LinearLayout previousLayout;
    public LinearLayout nextLayout;
    public LinearLayout cancelLayout;
    public LinearLayout refreshLayout;
    public LinearLayout browserLayout;
    public String url;
    public WebViewClient webClient;

    /**
     * Stays empty until the visitor identifier callback builds the event address.
     */
    String eventUrl = "";

    /**
     * Stores each successfully finished page address in the fragment's url, so showUrlDialog
     * offers the page on screen. Failed loads arrive with opened false and leave url unchanged.
     */
    private static class EventUrlCallback implements UrlResultListener {

        DemoEventFragment fragment;

        EventUrlCallback(DemoEventFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onResult(String url, boolean opened) {
            if (opened) {
                fragment.url = url;
            }
        }
    }

    /**
     * Holds the fragment and two listeners, either of which may be null. onPageStarted,
     * onPageFinished and onReceivedError each check their listener before calling it.
     */
    private static class EventWebViewClient extends WebViewClient {

        DemoEventFragment fragment;
        UrlResultListener resultCallback;
        UrlStartedListener urlStartedListener;

        EventWebViewClient(DemoEventFragment fragment,
                           UrlStartedListener urlStartedListener,
                           UrlResultListener resultCallback) {
            super();
            this.fragment = fragment;
            this.urlStartedListener = urlStartedListener;
            this.resultCallback = resultCallback;
        }

        /**
         * Exactly one of stop (cancel) and refresh is visible: stop while a page loads, refresh
         * otherwise.
         */
        private void setLoading(boolean isLoading) {
            fragment.cancelLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            fragment.refreshLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            setLoading(true);
            // send URL after other processing
            if (null != urlStartedListener)
                urlStartedListener.onUrlStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Back/forward enablement is refreshed only once a load completes, when the WebView
            // history includes the new page.
            fragment.previousLayout.setEnabled(fragment.webView.canGoBack());
            fragment.nextLayout.setEnabled(fragment.webView.canGoForward());
            // Adds a 25% bottom margin to the page body to leave room below the content. The
            // trailing void 0 keeps the WebView from replacing the page with the script's result.
            final String mJavascript = "javascript:document.body.style.marginBottom=\"25%\"; void 0";
            view.loadUrl(mJavascript);
            setLoading(false);
            // fire callback for application
            if (null != resultCallback)
                resultCallback.onResult(url, true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            // The branch is chosen by scheme plus colon, e.g. "tel:123" gives "tel:". A URL
            // without a scheme gives "null:" and falls to the default ACTION_VIEW branch.
            Uri uri = Uri.parse(urlStr);
            String scheme = uri.getScheme() + ":";
            String intentAction;
            if (TextUtils.equals("mailto:", scheme)) {
                intentAction = Intent.ACTION_SENDTO;
            } else if (TextUtils.equals("tel:", scheme)) {
                // 通話機能無しで起動されたら警告ダイアログだす
                if (TelephonyUtil.isTelephonyUnavailable(fragment.getHostActivity().getApplicationContext())) {
                    AlertUtil.show(fragment.getHostActivity(),
                            fragment.getString(R.string.no_telephony_feature));
                    return true;
                }
                intentAction = Intent.ACTION_DIAL;
            } else if (TextUtils.equals("http:", scheme) || TextUtils.equals("https:", scheme)) {
                // Allowed web addresses return false so the WebView loads them itself. Any other
                // http(s) address is handed to an external app with ACTION_VIEW.
                if (RnWebViewUtil.isAllowedUrl(urlStr)) {
                    return false;
                }
                intentAction = Intent.ACTION_VIEW;
            } else {
                intentAction = Intent.ACTION_VIEW;
            }
            // start activity if required
            try {
                // The intent action is ACTION_SENDTO for mailto, ACTION_DIAL for tel and
                // ACTION_VIEW for everything else that reaches here.
                fragment.startActivity(new Intent(intentAction, Uri.parse(urlStr)));
            } catch (ActivityNotFoundException e) {
                // When no installed app handles the intent, a launch error dialog is shown through
                // the host activity's errorDialog rather than letting the exception escape.
                RnWebViewUtil.showLaunchErrorDialog(fragment.getHostActivity(), fragment.getHostActivity().errorDialog);
            }
            // After a hand-off the current page is reloaded and true is returned, so the WebView
            // never navigates to the handed-off address itself.
            view.reload();
            return true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failed load ends the loading state and reports the failing address with false,
            // which EventUrlCallback ignores.
            setLoading(false);
            if (null != resultCallback)
                resultCallback.onResult(failingUrl, false);
        }
    }


    private EventUrlCallback createCallback() {
        return new EventUrlCallback(this);
    }

    /**
     * The client built in setupWebView receives this null as its started-page listener, so
     * onPageStarted only toggles the loading buttons.
     */
    private NullUrlListener createListener() {
        return null;
    }

    /**
     * Builds a confirmation dialog for the given address; ConfirmDialogClickListener receives this
     * fragment as its refresh callback.
     */
    private androidx.appcompat.app.AlertDialog buildDialog(String url) {
        return jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory
                .create(getContext(),
                        new ConfirmDialogClickListener(getContext(), url, 4, this));
    }

    private void reloadPage() {
        webView.reload();
    }

    private void goForwardPage() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    private void goBackPage() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void stopPage() {
        webView.stopLoading();
    }

    private void showUrlDialog() {
        buildDialog(url).show();
    }

    /**
     * This must run after onCreateView has assigned webView and the button layouts, because the
     * client reads them on every page event.
     */
    private void setupWebView() {
        webClient = new EventWebViewClient(this, createListener(), createCallback());
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces the whole user agent with an app identifier whose Version/ part is the app's
        // version name, e.g. version name 1.2 ends in Version/1.2).
        webView.getSettings().setUserAgentString(String.format("Android(rikunabi_application;Version/%s)", AppConfig.getVersionName(getHostActivity().getApplicationContext())));
    }

    public static DemoEventFragment newInstance() {
        return new DemoEventFragment();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.previous_linearlayout: {
                goBackPage();
                break;
            }
            case R.id.next_linearlayout: {
                goForwardPage();
                break;
            }
            case R.id.refresh_linearlayout: {
                reloadPage();
                break;
            }
            case R.id.cancel_linearlayout: {
                stopPage();
                break;
            }
            case R.id.browser_linearlayout: {
                showUrlDialog();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is requested on the host window only above API level
        // GINGERBREAD_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            getHostActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.demo_event_tab_fragment, container, false);
        // resources
        webView = (WebView) ViewUtils.findViewOrThrow(root, R.id.demo_event_webview);
        previousLayout = (LinearLayout) ViewUtils.findViewOrThrow(root, R.id.previous_linearlayout);
        nextLayout = (LinearLayout) ViewUtils.findViewOrThrow(root, R.id.next_linearlayout);
        cancelLayout = (LinearLayout) ViewUtils.findViewOrThrow(root, R.id.cancel_linearlayout);
        refreshLayout = (LinearLayout) ViewUtils.findViewOrThrow(root, R.id.refresh_linearlayout);
        browserLayout = (LinearLayout) ViewUtils.findViewOrThrow(root, R.id.browser_linearlayout);
        // click listening
        previousLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        browserLayout.setOnClickListener(this);
        // webview
        previousLayout.setEnabled(false);
        nextLayout.setEnabled(false);
        setupWebView();
        // The identifier request is asynchronous and nothing loads until its callback runs, so the
        // WebView stays blank until then.
        Analytics.getVisitorIdentifier(new AdobeCallback<String>() {
            @Override
            public void call(String s) {
                eventUrl = "https://" + EventHost.getDefaultUrl() +
                        "/2026/?AppWebView=" + s;
                // The identifier may arrive later and off the UI thread, so the page loads from
                // here on the WebView's thread; the load also records eventUrl as url.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url = eventUrl);
                    }
                });
            }
        });
        return root;
    }

    public void onEventClosed() {
    }

    @Override
    public void onRefreshRequested() {
    }

    // ----------------------------------------------------------------
    // > Inner Classes

    private static abstract class NullUrlListener implements UrlStartedListener {
    }

    private enum EventHost {

        DEFAULT(AppEndpoints.API_HOST),


        MP("alt.portal.example");

        final String url;

        EventHost(String url) {
            this.url = url;
        }

        static String getDefaultUrl() {
            return DEFAULT.url;
        }
    }

    /**
     * Called from onPageStarted with the address that is starting to load.
     */
    public interface UrlStartedListener {
        void onUrlStarted(String url);
    }

    /**
     * loaded is true when called from onPageFinished and false when called from onReceivedError.
     */
    public interface UrlResultListener {
        void onResult(String url, boolean loaded);
    }
}
