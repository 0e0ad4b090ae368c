package jp.co.solnevan.android.rikunabi.activity.push;

import android.content.Context;
import android.content.Intent;

import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;

/**
 * プッシュ通知から開くアプリ内ブラウザ。起動元の画面がないため、戻るとホームを開く。
 */
public class InnerBrowserForPushActivity extends InnerBrowserActivity {

    public static Intent createIntent(Context context, String title, String url, String mode) {
        // Keeps every extra the parent sets and only swaps the target class.
        return InnerBrowserActivity.createIntent(context, title, url, mode).setClass(context, InnerBrowserForPushActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so back always goes through handleBackNavigation.
        handleBackNavigation();
    }
}
