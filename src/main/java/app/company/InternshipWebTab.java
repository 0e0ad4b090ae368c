/*
 * Shows a company's internship reservation page in a WebView inside a tab. onCreateView prepares
 * the window and the WebView, then calls loadPage. loadPage builds the page URL from the company
 * code argument and passes it with the login state to SsoLoginHelper. The helper answers through
 * openUrl, which loads the page, or reportError, which shows an error dialog; both hide the
 * loading mask that loadPage showed. Link taps go through InternshipWebViewClient, which sends
 * each URL scheme either to an app intent or back to the WebView.
 */
package app.company;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.config.AppConfig;
import app.config.AppEndpoints;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.network.request.SsoLoginHelper;
import app.search.condition2.BaseSearchFragment;
import app.util.AlertUtil;
import app.util.TelephonyUtil;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.RnWebViewLinkHandler;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;

public class InternshipWebTab extends BaseSearchFragment
    implements SsoLoginHelper.SsoListener {

  /**
   * Set by loadPage to the start URL, then overwritten with the URL of each page the WebView
   * starts loading.
   */
  private String currentUrl;
  public static final String TAG = InternshipWebTab.class.getSimpleName();
  private String loginState;
  /**
   * Argument key under which newInstance stores the company code that loadPage reads.
   */
  private static final String PARAM_CODE = "kokyakucd";

  /**
   * Instances must come from here: loadPage reads the code through getArguments(), which is null
   * for a fragment created without arguments.
   */
  public static InternshipWebTab newInstance(String code) {
    InternshipWebTab fragment = new InternshipWebTab();
    Bundle arg = new Bundle();
    arg.putString(PARAM_CODE, code);
    fragment.setArguments(arg);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The flag applies to the host activity's whole window, not only to this tab's view.
    getHostActivity().getWindow().setFlags(
      WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
      WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
    );
    View view = inflater.inflate(R.layout.company_top_internship_webview_tab, container, false);
    maskLayout = (RnLinearLayout)view.findViewById(R.id.maskview_layout);
    loginState = LoginSessionManager.hasSession(getHostActivity())?"1":"0";
    webView = (WebView)view.findViewById(R.id.company_top_internship_tab_webview);
    // The settings and client are set before loadPage, so they are in place before openUrl loads
    // anything.
    initWebView();
    loadPage();
    return view;
  }

  private void initWebView() {
    WebSettings webSettings = webView.getSettings();
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setDisplayZoomControls(false);
    webSettings.setJavaScriptEnabled(true);
    // The app tag and the version name from AppConfig are appended to the WebView's default user
    // agent.
    String agent = String.format("%s Android(rikunabi_application;Version/%s)",
      webSettings.getUserAgentString(), AppConfig.getVersionName(getHostActivity()));
    webSettings.setUserAgentString(agent);
    // The tab is passed in so that the client can write currentUrl on it.
    webView.setWebViewClient(new InternshipWebViewClient(this));
    webView.setWebChromeClient(new WebChromeClient());
  }

  private class InternshipWebViewClient extends RnWebViewLinkHandler {
    private InternshipWebTab host;

    public InternshipWebViewClient(InternshipWebTab host) {
      super(host.getHostActivity());
      this.host = host;
    }

    @Override public void onPageFinished(WebView webView, String url) {
      // Runs after every page and adds a bottom margin of 25% to the page body. The trailing void
      // 0 makes the expression return nothing, so the assignment's string result does not replace
      // the page.
      webView.loadUrl("javascript:document.body.style.marginBottom=\"25%\"; void 0");
    }

    @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    @Override public void onReceivedError(WebView webView, WebResourceRequest request,
                                          WebResourceError error) {
    }

    @Override public boolean shouldOverrideUrlLoading(WebView webView, String url) {
      String action;
      Uri uri = Uri.parse(url);
      // getScheme() returns null for a URL without a scheme, which gives "null:". That matches
      // none of the branches and falls to ACTION_VIEW.
      String scheme = uri.getScheme() + ":";
      if (TextUtils.equals("mailto:", scheme)) {
        action = Intent.ACTION_SENDTO;
      } else if (TextUtils.equals("tel:", scheme)) {
        // On a device without telephony, a message is shown and the link is consumed, so no dial
        // intent is tried.
        if (TelephonyUtil.isTelephonyUnavailable(
          InternshipWebTab.this.getHostActivity().getApplicationContext())) {
          AlertUtil.showMessage(InternshipWebTab.this.getHostActivity(),
            InternshipWebTab.this.getHostActivity().getString(R.string.no_telephony_feature));
          return true;
        }
        action = Intent.ACTION_DIAL;
      } else if (TextUtils.equals("http:", scheme)
        || TextUtils.equals("https:", scheme)) {
        // Allowed http and https URLs go to the inherited handleUrl, whose result is returned.
        // Other web URLs open outside the app.
        if (RnWebViewUtil.isAllowedUrl(url)) {
          return handleUrl(uri, 0);
        }
        action = Intent.ACTION_VIEW;
      } else if (TextUtils.equals("intent:", scheme)) {
        // intent: URLs are handed to RnWebViewUtil with the host's error dialog and are always
        // consumed.
        RnWebViewUtil.startIntentUri(InternshipWebTab.this.getHostActivity(),
          InternshipWebTab.this.getHostActivity().errorDialog, url);
        return true;
      } else {
        action = Intent.ACTION_VIEW;
      }
      // An ActivityNotFoundException, when no app can handle the URL, is turned into a launch
      // error dialog rather than a crash.
      try {
        Intent intent = new Intent(action, Uri.parse(url));
        InternshipWebTab.this.getHostActivity().startActivity(intent);
      } catch (ActivityNotFoundException e) {
        RnWebViewUtil.showLaunchErrorDialog(InternshipWebTab.this.getHostActivity(),
          InternshipWebTab.this.getHostActivity().errorDialog);
      }
      // Returning true keeps the WebView from loading the URL itself on every path that reaches
      // here.
      return true;
    }

    @Override public void onPageStarted(WebView webView, String url, Bitmap facIcon) {
      // Records the URL on the host as each page starts.
      host.currentUrl = url;
    }
  }

  private WebView webView;
  private RnLinearLayout maskLayout;

  public void loadPage() {
    // The mask stays visible until SsoLoginHelper calls openUrl or reportError.
    maskLayout.setVisibility(View.VISIBLE);
    // The company code from the arguments fills the placeholder in the reservation URL format.
    currentUrl = String.format(AppEndpoints.internshipRsvUrl, getArguments().get(PARAM_CODE));
    SsoLoginHelper.SsoListener listener = this;
    // The session is read again so that a reload after signing in or out sends the current state,
    // "1" or "0".
    loginState = LoginSessionManager.hasSession(getHostActivity()) ? "1" : "0";
    SsoLoginHelper helper = new SsoLoginHelper(listener, currentUrl, loginState);
    helper.start(getHostActivity());
  }

  /**
   * SsoLoginHelper callback with the final URL; the WebView loads it after the mask is hidden.
   */
  @Override public void openUrl(String url) {
    maskLayout.setVisibility(View.GONE);
    webView.loadUrl(url);
  }

  @Override public void reportError(int i, String... errMsgArgs) {
    maskLayout.setVisibility(View.GONE);
    String param = "";
    // The first extra argument, if any, goes to the dialog; with none, an empty string is passed.
    if (0 != errMsgArgs.length) {
      param = errMsgArgs[0];
    }
    // A new dialog is built only when none is showing, so repeated errors do not stack dialogs.
    if (getHostActivity().errorDialog == null || !getHostActivity().errorDialog.isShowing()) {
      getHostActivity().errorDialog = ErrorMessages
        .createErrorDialog(getHostActivity(), i, 940, param);
      // A finishing activity cannot show a dialog, so show() is skipped then.
      if (!getHostActivity().isFinishing()) {
        try {
          getHostActivity().errorDialog.show();
        } catch (WindowManager.BadTokenException e) {
          // ignore
        }
      }
    }
  }
}
