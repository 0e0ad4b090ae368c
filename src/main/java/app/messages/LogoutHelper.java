/*
 * Wipes the app's session and search state on logout. resetAppData clears the session and several
 * stored preferences, resets the shared search singletons, and deletes WebView cookies and web
 * storage. Both restart methods run that reset, clear one more preference, tell the hosting
 * activity it is logged out and start HomeActivity. restartAppWithTracking also opens the
 * configured base URL afterwards.
 */
package app.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import app.state.PaddingState;
import app.state.ScheduleState;
import app.state.SearchFormState;
import tracking.WebViewHelper;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

public class LogoutHelper {
    private void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Below API 21 the cookie store must be reached through a created CookieSyncManager, and
        // sync() writes the cleared store out. From API 21 the removal calls run asynchronously,
        // and the null callbacks mean nothing waits for them to finish.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context.getApplicationContext());
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            syncManager.sync();
            return;
        }
        cookieManager.removeAllCookies(null);
        cookieManager.removeSessionCookies(null);
    }

    public void resetAppData(Context context) {
        LoginSessionManager.clearSession(context);
        AppPreferences.clearFavOrgKbnValue(context);
        AppPreferences.setSort(context, "00");
        SearchOptions.getInstance().resetAll();
        SearchFormState.getInstance().reset();
        PaddingState.getInstance().reset();
        clearCookies(context);
        AppPreferences.clearNotCompletedEntry(context.getApplicationContext());
        ScheduleState.getInstance().setSelectedIndex(0);
        WebViewHelper.reset();
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * The activity must be an RnActivity, because the cast to RnActivity throws ClassCastException
     * for any other FragmentActivity. In that case the exception comes after the reset and before
     * HomeActivity is started.
     */
    public void restartApp(FragmentActivity activity) {
        resetAppData(activity.getApplicationContext());
        AppPreferences.clearActionUuKbnValue(activity.getApplicationContext());
        ((RnActivity) activity).onLoggedOut();
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    public void restartAppWithTracking(FragmentActivity activity) {
        resetAppData(activity.getApplicationContext());
        AppPreferences.clearActionUuKbnValue(activity.getApplicationContext());
        ((RnActivity) activity).onLoggedOut();
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        // This runs only after HomeActivity has been requested, from the same activity.
        UrlLauncher.openUrl(activity, AppConfig.getBaseUrl());
    }
}
