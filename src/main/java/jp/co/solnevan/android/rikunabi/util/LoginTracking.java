/*
 * Holds the login-flow analytics descriptors: two navigation actions, from Home to Login and from
 * Login to the login web view, and the login action itself, which adds event100 on every fill.
 */
package jp.co.solnevan.android.rikunabi.util;

import java.util.Map;

/**
 * ログイン関連のクラス
 */
public final class LoginTracking {

    public static final AnalyticsTracker.ScreenType homeToLogin = new AnalyticsTracker.ActionItem("Home", "Login");
    public static final AnalyticsTracker.ScreenType loginToWebview = new AnalyticsTracker.ActionItem("Login", "OpenLoginWebview");
    // ログイン実行時は event100 を付与する
    public static final AnalyticsTracker.ScreenType loginAction = new AnalyticsTracker.ActionItem("Login", "LoginAction") {
        @Override
        boolean fillParams(Map<String, String> params, Map<String, String> extras) {
            // Added before the base fill and regardless of the extras, so every login action
            // reports event100.
            params.put("&&events", "event100");
            return super.fillParams(params, extras);
        }
    };

}
