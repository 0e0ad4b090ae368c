/*
 * Shows a web content page whose URL is supplied through bindContentUrl, and loads it through an
 * SSO helper only when a login session exists. bindContentUrl sets the inherited url, mode and
 * firstLoad fields, and also shows or hides the browser button according to the display mode.
 * onClick routes the toolbar buttons. Its refresh button reuses the firstLoad decision made at
 * bind time to choose between a new SSO load and a plain reload. onSaveInstanceState writes mode
 * into the state bundle, and trackContentTab sends one analytics event tagged with a tab title.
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
import jp.co.solnevan.android.rikunabi.util.HomeMpContentTabsAlt;

/**
 * MPコンテンツを表示するWebView画面
 */
public class MpContentAltFragment extends WebContentFragment {

    /**
     * Builds a fragment with the URL placed in its argument bundle under "mp_content_url". Nothing
     * is loaded at this point, because loading in this class starts only from bindContentUrl or
     * from the refresh button.
     */
    public static MpContentAltFragment newInstance(@NonNull String url) {
        MpContentAltFragment fragment = new MpContentAltFragment();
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
        // Writes the inherited mode value under "mode". After bindContentUrl has run, this value
        // is "1" when a session existed at bind time and "0" when none did.
        outState.putString("mode", mode);
    }

    /**
     * 指定されたURLのコンテンツを読み込む。
     */
    private void loadContent() {
        // The mask is made visible before the SSO helper starts, so it covers the view for the
        // whole load.
        maskLayout.setVisibility(View.VISIBLE);
        // 状況に合わせてSSOページを取得してロードを開始させる。
        new SsoLoginHelper(this, url, "1").start(getHostActivity());
        // Only the SSO path sets this flag; the plain reloadPage branch in onClick leaves it
        // unchanged.
        clearHistoryOnLoad = true;
    }

    /**
     * 確認ダイアログを表示する。
     */
    private void openBrowser() {
        // The listener receives the host activity, the current url, the code 2 and this fragment,
        // so the dialog acts on whichever URL was bound last.
        ConfirmDialogFactory.create(getHostActivity(),
                new ConfirmDialogClickListener(getHostActivity(), url, 2, this)).show();
    }


    /**
     * コンテンツのURLを設定し、ログイン済みであればコンテンツを読み込む。
     * @param url コンテンツのURL。
     */
    public void bindContentUrl(@NonNull String url) {
        // The browser button's visibility is reset on every bind, so a change of display mode
        // takes effect the next time a URL is bound.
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

        // TextUtils.equals accepts null. Without a session, mode becomes "0", firstLoad becomes
        // false, and nothing is loaded here. A later refresh then falls back to reloadPage.
        firstLoad = android.text.TextUtils.equals("1", mode);
        if (firstLoad) {
            // ログイン済みの場合はSSO経由でコンテンツを読み込む。
            loadContent();
        }
    }

    public void trackContentTab(String title) {
        // The tracker is fixed to HomeMpContentTabsAlt.mpContentTabAlt, and the title is always
        // added as "home_mp_content_tab". A null title is stored as a null value, which HashMap
        // accepts.
        AdobeAnalyticsTracker.MeasurementTracker trackData = HomeMpContentTabsAlt.mpContentTabAlt;
        Map<String, String> props = new HashMap<>();

        // この画面だけの指標追加
        props.put("home_mp_content_tab", title);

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
                // firstLoad reflects the session state from the last bindContentUrl call; the
                // session is not checked again here.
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
