package jp.co.solnevan.android.rikunabi.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.network.request.SsoLoginHelper;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.RnBaseWebViewActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * アプリ内ブラウザ。タイトルとURLを受け取り、モード"1"ならSSOでログインしてから開く。
 */
public class InnerBrowserActivity extends RnBaseWebViewActivity implements View.OnClickListener, SsoLoginHelper.SsoListener {

    /**
     * The extras are read back by key: title in setupToolbar, and url, mode and slide_right in
     * onCreate.
     */
    public static Intent createIntent(Context context, String title, String url, String mode) {
        Intent intent = new Intent(context, InnerBrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("mode", mode);
        return intent;
    }

    /**
     * Builds exactly the same intent as the four-argument createIntent.
     */
    public static Intent createSimpleIntent(Context context, String title, String url, String mode) {
        return createIntent(context, title, url, mode);
    }

    /** loginTransitionFlag: 1 ログイン後に結果を返す, 2 会員情報を取得してから結果を返す, その他 ホームへ。 */
    public static Intent createIntent(Context context, String title, String url, String mode, int loginTransitionFlag) {
        // Any reader must look this key up with the identical string, including its leading space.
        return createIntent(context, title, url, mode).putExtra(" login_transition_screen_flag", loginTransitionFlag);
    }

    /** slideRight: 右へスライドして閉じる。 */
    public static Intent createIntent(Context context, String title, String url, String mode, boolean slideRight) {
        return createIntent(context, title, url, mode).putExtra("slide_right", slideRight);
    }

    /** caller: 呼び出し元の画面名。 */
    public static Intent createIntent(Context context, String title, String url, String mode, String caller) {
        return createIntent(context, title, url, mode).putExtra("caller", caller);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.inner_browser);
        init();
    }

    @Override
    protected void setupToolbar() {
        // The casts below reach RnActivity's toolbar. The toolbar assigned in onCreate is a
        // different field of the same name in the web view base class, and it holds the bottom
        // bar.
        setToolbarTitle(getIntent().getStringExtra("title"));
        ((RnActivity) this).toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        ((RnActivity) this).toolbar.setNavigationOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the caller did not pass slide_right.
        slideRightAnimation = getIntent().getBooleanExtra("slide_right", false);

        webView = (WebView) findViewById(R.id.web_view);
        contentView = (LinearLayout) findViewById(R.id.inner_browser_content_layout);
        loadingView = (LinearLayout) findViewById(R.id.inner_browser_loading_layout);
        toolbar = (LinearLayout) findViewById(R.id.inner_browser_bottom_bar);
        backButton = (LinearLayout) findViewById(R.id.inner_browser_back_layout);
        forwardButton = (LinearLayout) findViewById(R.id.inner_browser_forward_layout);
        loadingOverlay = (LinearLayout) findViewById(R.id.maskview_layout);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        findViewById(R.id.inner_browser_reload_layout).setOnClickListener(this);
        findViewById(R.id.inner_browser_browser_layout).setOnClickListener(this);

        // The web view must be set up before the SSO helper starts, because the helper's openUrl
        // callback loads into it.
        setupWebView();
        // The helper reports back through openUrl with the page to show, or through reportError.
        new SsoLoginHelper(this, getIntent().getStringExtra("url"), getIntent().getStringExtra("mode")).start(this);
    }

    @Override
    public void openUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void reportError(int returnCode, String... params) {
        new ApiErrorHandler(this).reportError(returnCode, params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.inner_browser_back_layout) {
            goBack();
        } else if (id == R.id.inner_browser_forward_layout) {
            goForward();
        } else if (id == R.id.inner_browser_reload_layout) {
            reloadPage();
        } else if (id == R.id.inner_browser_browser_layout) {
            showPageDialog();
        } else {
            // Any other view lands here. This includes the toolbar's navigation icon, which
            // setupToolbar registers with this listener.
            handleBackNavigation();
        }
    }
}
