/*
 * Routes the app at launch after a short splash. onCreate reads push extras unless the launch came
 * from recent history, finishes a duplicate instance that is not the task root unless a push type
 * is present, and deletes bookmarks marked for deletion. A background thread waits about 1500 ms,
 * then posts the routing to the main thread: push handling first, the tutorial on first start,
 * otherwise home. onDestroy clears and interrupts the thread so that pending routing is dropped.
 * Every route calls sendFinishBroadcast before starting its next screen.
 */
package jp.co.solnevan.android.rikunabi.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.HashMap;
import java.util.Map;

import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.appdata.dao.MiroZoContentsBookmarkDao;
import appdata.columns.MiroZoBookmarkColumns;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.TutorialActivity;
import jp.co.solnevan.android.rikunabi.activity.home.DemoHomeActivity;
import jp.co.solnevan.android.rikunabi.activity.push.InnerBrowserForPushActivity;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.PushExpressions;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.StartupTrackingItems;

/**
 * アプリ起動時のスプラッシュ用画面.
 */
public class DemoSplashActivity extends RnActivity {

    // プッシュ通知関連
    private String pushType;
    /**
     * pushType (extra "data") decides the route; pushId and pushUrl feed analytics and the browser
     * target. All stay null when there are no extras or the launch came from history.
     */
    private String pushId;
    private String pushUrl;

    /** スプラッシュ表示のスレッド. **/
    private Thread splashThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // プッシュ通知パラメータ設定
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A relaunch from recent history carries the old extras, so skipping them stops an old
        // notification from being handled again.
        if (bundle != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            pushType = bundle.getString("data");
            pushId = bundle.getString("push_id");
            pushUrl = bundle.getString("url");
        }

        // 2重起動チェック
        // タスクのルートとして起動した場合のみ、スプラッシュ画面を通過させる
        if (!isTaskRoot()) {
            // A second instance that is not the task root finishes at once, unless it carries a
            // push type and must route that notification.
            if (TextUtils.isEmpty(pushType)) {
                // Activity finish
                finish();
                return;
            }
            // プッシュ通知からの起動の場合は継続
        }

        // 古いブックマーク解除情報を消します
        new MiroZoContentsBookmarkDao(this).delete(MiroZoBookmarkColumns.DELETE_FLAG.getColumnName() + "=?", new String[] {"1"});

        // Created on the main thread in onCreate, so the posted routing runs on the main thread.
        Handler handler = new Handler();
        splashThread = new Thread() {
            @Override
            public void run() {
                // 経過時間チェック
                long curtime = System.currentTimeMillis();
                final long SPLASH_TIME = 1500;

                // curtime is taken just before this line, so the result is almost exactly 1500 ms.
                long time = SPLASH_TIME - (System.currentTimeMillis() - curtime);
                if (time >= 0) {
                    try {
                        Thread.sleep(time);
                    } catch(InterruptedException e) {
                        // 何もしない
                    }
                }

                // A cleared field means onDestroy has run, so the thread stops without routing.
                if (null == splashThread || splashThread != Thread.currentThread()) {
                    return;
                }

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again because onDestroy can run between the post and the moment
                        // this runnable executes.
                        if (null == splashThread) {
                            return;
                        }
                        if (!TextUtils.isEmpty(pushType)) {
                            // プッシュ通知からの起動の場合
                            handlePushAction();
                        } else if (AppPreferences.isFirstStartFlg(getApplicationContext())) {
                            // 初回起動時
                            goToTutorial();
                        } else {
                            // 通常の起動処理
                            goToHome();
                        }
                    }
                });
            }
        };
        splashThread.start();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared before interrupting, so the woken thread sees null and returns
        // without routing.
        Thread thread = splashThread;
        splashThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }

    private void goToTutorial() {
        sendFinishBroadcast();

        // TUTORIALを起動 (over the demo home, which its close returns to; with login_check_flag it would open HomeActivity)
        Intent intent = new Intent(DemoSplashActivity.this.getApplicationContext(), TutorialActivity.class);
        // Starting both intents puts the home screen under the tutorial, so closing the tutorial
        // shows home.
        startActivities(new Intent[] {DemoHomeActivity.createHomeIntent(this), intent});

        // Cleared after launching, so later starts skip the tutorial and go home.
        AppPreferences.setFirstStartFlg(getApplicationContext(), false);
    }

    @Override
    public void setContentLayout() {
        // not use
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return StartupTrackingItems.launchScreen;
    }

    /**
     * プッシュ通知を受け取った際の動作制御.
     */
    private void handlePushAction() {
        // pushId may be null; HashMap stores null values.
        Map<String, String> trackingData = new HashMap<>();
        trackingData.put("pushid", pushId);

        // A "browser" push with an empty url falls through to the last branch and goes home
        // without a tracking event.
        if (TextUtils.equals(pushType, "browser") && !TextUtils.isEmpty(pushUrl)) {
            Uri url = Uri.parse(pushUrl);
            openPushUrl(LoginSessionManager.hasAutoLoginFlag(this), url);
        } else if (TextUtils.equals(pushType, "usefulcontents")) {
            goToUsefulContents();
            AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_OYAKUDACHI, trackingData);
        } else {
            goToHome();
            // Unknown push types also go home, but only "home" is tracked.
            if (TextUtils.equals(pushType, "home")) {
                AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_HOME, trackingData);
            }
        }
    }

    /**
     * プッシュ通知のURLを処理する.
     *
     * @param isLogin 自動ログイン可か
     * @param url プッシュ通知より渡されたURL
     */
    private void openPushUrl(boolean isLogin, Uri url) {
        String urlString = url.toString();
        // An empty url string sends the user home instead.
        if (!TextUtils.isEmpty(urlString)) {
            // "1" when auto-login is set, "0" otherwise.
            String mode = isLogin ? "1" : "0";
            openUrl(urlString, mode);
            Map<String, String> trackingData = new HashMap<>();
            trackingData.put("actionlabel", urlString);
            trackingData.put("pushid", pushId);
            AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_BROWSER, trackingData);
            return;
        }
        goToHome();
    }

    /**
     * ホーム画面へ遷移します.
     * 「goToTutorial」は専ら初回起動時に使用してください。
     */
    private void goToHome() {
        sendFinishBroadcast();
        startActivity(DemoHomeActivity.createHomeIntent(this));
    }

    /**
     * 許可されたURLの場合はINNERBROWSERにて表示します.
     *
     * @param url URL.
     * @param mode モード.
     */
    private void openUrl(String url, String mode) {
        sendFinishBroadcast();
        // Allowed urls open in the in-app browser, invalid ones go home (which sends the finish
        // broadcast again), and any other valid url goes to an external app via ACTION_VIEW.
        if (RnWebViewUtil.isAllowedUrl(url)) {
            Intent intent = new Intent(getApplicationContext(), InnerBrowserForPushActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("mode", mode);
            startActivity(intent);
        } else if (!URLUtil.isValidUrl(url)) {
            // 無効なURLでもアプリは落とさず、Home画面を表示
            goToHome();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * おやくだちこーなーへ遷移します.
     */
    private void goToUsefulContents() {
        sendFinishBroadcast();
        startActivity(DemoHomeActivity.createMiroZoIntent(this));
    }
}
