/*
 * Defines the analytics descriptors for the login-jack flow as AnalyticsTracker.ScreenType values.
 * Fixed constants cover known KN, I, J1 and J2 actions, and three factory methods build
 * descriptors for a caller-given id. organizeCompanyPage overrides fillParams to add the organize
 * company count from the extras before the base parameters are filled. closePage and
 * deviceBackPage return plain action items, and each factory call creates a new object.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * JACKのトラッキング用画面
 */
public class JackTrackingPages {

    public static final AnalyticsTracker.ScreenType knEntListMode = new AnalyticsTracker.HomeMpContentTabImpl("KN済IS未ENTリストモーダル", "KN済未ENTログインジャック");

    /**
     * KN関連
     */
    public static final AnalyticsTracker.ScreenType noEntReflectionCompanyCard = new AnalyticsTracker.ActionItem("LoginJack_KN", "NoEntReflectionCompanyCard");

    public static final AnalyticsTracker.ScreenType openWesListKn = new AnalyticsTracker.ActionItem("LoginJack_KN", "OpenWESList");

    public static final AnalyticsTracker.ScreenType closeKn = new AnalyticsTracker.ActionItem("LoginJack_KN", "Close");

    /**
     * I関連
     */
    public static final AnalyticsTracker.ScreenType collectWesListI = new AnalyticsTracker.ActionItem("LoginJack_I", "CollectOpenWESList");

    /**
     * Shares the LoginJack_I group with collectWesListI and differs only in the action name.
     */
    public static final AnalyticsTracker.ScreenType collectWesListAllI = new AnalyticsTracker.ActionItem("LoginJack_I", "CollectOpenWESListAll");

   /**
    * J1関連
    */
    public static final AnalyticsTracker.ScreenType collectWesListJ1 = new AnalyticsTracker.ActionItem("LoginJack_J1", "CollectOpenWESList");

    /**
     * J2関連
     */
    public static final AnalyticsTracker.ScreenType backToListJ2 = new AnalyticsTracker.ActionItem("LoginJack_J2", "BackToList");

    public static final AnalyticsTracker.ScreenType goToHomeJ2 = new AnalyticsTracker.ActionItem("LoginJack_J2", "GoToHome");

    /**
     * ログインジャック画面
     * extras に organize_company_count があれば &&v110 として付与する
     */
    public static AnalyticsTracker.ScreenType organizeCompanyPage(String jId) {
        // An anonymous subclass is made on each call, so every jId gets its own descriptor
        // carrying this override.
        return new AnalyticsTracker.HomeMpContentTabImpl(jId, "ログインジャック") {
            @Override
            boolean fillParams(Map<String, String> params, Map<String, String> extras) {
                // Extras may be null, and a missing or empty count leaves &&v110 out entirely:
                // extras {organize_company_count: "3"} gives &&v110=3, while "" adds nothing.
                if (extras != null && !TextUtils.isEmpty(extras.get("organize_company_count"))) {
                    params.put("&&v110", extras.get("organize_company_count"));
                }
                // The base fill runs after the put and its result is returned unchanged; if it
                // also writes &&v110, its value replaces this one.
                return super.fillParams(params, extras);
            }
        };
    }

    /**
     * 'Close' アクション
     */
    public static AnalyticsTracker.ScreenType closePage(String jId) {
        // closePage("LoginJack_KN") yields the same group and action as the closeKn constant.
        return new AnalyticsTracker.ActionItem(jId, "Close");
    }

    /**
     * 'DeviceBack' アクション
     */
    public static AnalyticsTracker.ScreenType deviceBackPage(String jId) {
        return new AnalyticsTracker.ActionItem(jId, "DeviceBack");
    }
}
