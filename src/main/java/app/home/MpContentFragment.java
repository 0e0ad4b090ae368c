/*
 * Shows a web content page for a bound URL, and starts an SSO-backed load only when the user has a
 * login session. bindContentUrl decides the state: it sets the browser button visibility by
 * display mode, stores the URL, and derives mode and firstLoad from the session. Those inherited
 * fields are then read by onClick's refresh branch and by onSaveInstanceState. trackContentTab
 * reports the shown tab's title, but it adds that title only when the tab tracker exists.
 */
package app.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import app.network.request.SsoLoginHelper;
import app.messages.LoginSessionManager;
import app.state.ProfileState;
import app.view.ConfirmDialogClickListener;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.HomeMpContentTabs;

/**
 * MPコンテンツを表示するWebView画面
 */
public class MpContentFragment extends WebContentFragment {

    /**
     * Puts the URL into the argument bundle under "mp_content_url" and returns the fragment. The
     * page is not loaded until bindContentUrl runs.
     */
    public static MpContentFragment newInstance(@NonNull String url) {
        MpContentFragment fragment = new MpContentFragment();
        Bundle args = new Bundle();
        args.putString("mp_content_url", url);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores mode in the state bundle as "1" or "0". The value comes from the session check in
        // bindContentUrl.
        outState.putString("mode", mode);
    }

    /**
     * 指定されたURLのコンテンツを読み込む。
     */
    private void loadContent() {
        // The mask is made visible first so that the view stays covered while the SSO helper
        // fetches and loads the page.
        maskLayout.setVisibility(View.VISIBLE);
        // 状況に合わせてSSOページを取得してロードを開始させる。
        new SsoLoginHelper(this, url, "1").start(getHostActivity());
        // Set after the helper starts. It is set on this SSO path only, not by a plain reload.
        clearHistoryOnLoad = true;
    }

    /**
     * 確認ダイアログを表示する。
     */
    private void openBrowser() {
        // Opens the confirm dialog. Its listener captures the host activity, the bound url, the
        // code 2 and this fragment.
        ConfirmDialogFactory.create(getHostActivity(),
                new ConfirmDialogClickListener(getHostActivity(), url, 2, this)).show();
    }


    /**
     * コンテンツのURLを設定し、ログイン済みであればコンテンツを読み込む。
     * @param url コンテンツのURL。
     */
    public void bindContentUrl(@NonNull String url) {

        // The browser button is hidden only for display mode 4097 and shown for every other mode.
        // This check runs on each bind.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
            // 表示モードが4097の場合はブラウザボタンを隠す
            browserLayout.setVisibility(View.GONE);
        } else {
            // それ以外の場合は、ブラウザボタンも表示
            browserLayout.setVisibility(View.VISIBLE);
        }
        // メンバ変数にコンテンツのURLを保持しておく。
        this.url = url;
        // ログイン状況に応じてモードを決める。
        mode = LoginSessionManager.hasSession(getHostActivity()) ? "1" : "0";

        // Null-safe comparison. With a session, mode is "1" and firstLoad is true, which triggers
        // loadContent right away. With no session, both stay in the not-logged-in state and
        // nothing loads.
        firstLoad = android.text.TextUtils.equals("1", mode);
        if (firstLoad) {
            // ログイン済みの場合はSSO経由でコンテンツを読み込む。
            loadContent();
        }
    }

    public void trackContentTab(String title) {
        // Reads the static tracker HomeMpContentTabs.mpContentTab. trackConditional is called with
        // it even when it is null.
        AdobeAnalyticsTracker.MeasurementTracker trackData = HomeMpContentTabs.mpContentTab;
        Map<String, String> props = new HashMap<String, String>();
        // The title property is added only when the tracker is non-null. Otherwise the map passed
        // on stays empty.
        if (trackData != null) {
            // この画面だけの指標追加
            props.put("home_mp_content_tab", title);
        }

        AdobeAnalyticsTracker.trackConditional(getHostActivity(), trackData, props, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 再読み込み
            case R.id.refresh_linearlayout:
                // Uses the firstLoad value from the last bind, not the current session. A session
                // that started later still gets a plain reloadPage.
                if (firstLoad) {
                    // ログイン済みの場合はSSO経由でコンテンツを読み込み直す。
                    loadContent();
                } else {
                    // それ以外は通常のリロードを行う。
                    reloadPage();
                }
                break;
            // 前に戻る
            case R.id.previous_linearlayout:
                goBack();
                break;
            // 先に進む
            case R.id.next_linearlayout:
                goForward();
                break;
            // 読み込み中止
            case R.id.cancel_linearlayout:
                stopLoading();
                break;
            // ブラウザ
            case R.id.browser_linearlayout:
                openBrowser();
                break;
        }
    }
}
