/*
 * Collects the settings-screen analytics descriptors as shared constants: two screen views built
 * on HomeMpContentTabImpl under the 設定画面 category, ten ActionItem actions under the Setting
 * category, and upper-case aliases that point to the same objects.
 */
package jp.co.solnevan.android.rikunabi.util;

/**
 * Final and holding only static fields, so it is used through its constants and cannot be
 * extended.
 */
public final class SettingEvents {
    /**
     * 設定画面
     */
    public static final AnalyticsTracker.ScreenType settingScreen = new AnalyticsTracker.HomeMpContentTabImpl("設定画面", "設定画面");
    /**
     * チュートリアル
     */
    public static final AnalyticsTracker.ScreenType tutorial = new AnalyticsTracker.HomeMpContentTabImpl("チュートリアル", "設定画面");
    /**
     * 設定-PUSH受信設定
     */
    public static final AnalyticsTracker.ScreenType settingPushReceive = new AnalyticsTracker.ActionItem("Setting", "PushReceive");
    /**
     * 設定-PUSH時の未読件数設定
     */
    public static final AnalyticsTracker.ScreenType settingPushReceiveUnread = new AnalyticsTracker.ActionItem("Setting", "PushReceiveUnread");
    /**
     * 設定-PUSH時のセミナー設定
     */
    public static final AnalyticsTracker.ScreenType settingPushReceiveSeminar = new AnalyticsTracker.ActionItem("Setting", "PushReceiveSeminar");
    /**
     * 設定-スケジュールタスクアイコンバッジ設定
     */
    public static final AnalyticsTracker.ScreenType settingScheduleTaskIconBadge = new AnalyticsTracker.ActionItem("Setting", "ScheduleTaskIconBadge");
    /**
     * 設定-利用規約
     */
    public static final AnalyticsTracker.ScreenType settingKiyaku = new AnalyticsTracker.ActionItem("Setting", "Kiyaku");
    /**
     * 設定-ID利用規約
     */
    public static final AnalyticsTracker.ScreenType settingAccountIdKiyaku = new AnalyticsTracker.ActionItem("Setting", "RecruitIdKiyaku");
    /**
     * 設定-プライバシーポリシー
     */
    public static final AnalyticsTracker.ScreenType settingPrivacyPolicy = new AnalyticsTracker.ActionItem("Setting", "PrivacyPolicy");
    /**
     * 設定-よくあるご質問
     */
    public static final AnalyticsTracker.ScreenType settingFaq = new AnalyticsTracker.ActionItem("Setting", "Faq");
    /**
     * 設定-アカウント情報
     */
    public static final AnalyticsTracker.ScreenType settingAccountsEdit = new AnalyticsTracker.ActionItem("Setting", "AccountsEdit");
    /**
     * 設定-ログアウト
     */
    public static final AnalyticsTracker.ScreenType settingLogoutAction = new AnalyticsTracker.ActionItem("Setting", "LogoutAction");

    // 他の画面が使う別名
    public static final AnalyticsTracker.ScreenType SETTING_SCREEN = settingScreen;
    /**
     * Each alias is the same object as its camel-case field, so either name may be used and ==
     * holds between them. Aliases must stay below the fields they name, because a forward
     * reference to a static field by its simple name does not compile.
     */
    public static final AnalyticsTracker.ScreenType SETTING_PUSH_RECEIVE = settingPushReceive;
    public static final AnalyticsTracker.ScreenType SETTING_PUSH_RECEIVE_UNREAD = settingPushReceiveUnread;
    public static final AnalyticsTracker.ScreenType SETTING_PUSH_RECEIVE_SEMINAR = settingPushReceiveSeminar;
    public static final AnalyticsTracker.ScreenType SETTING_SCHEDULE_TASK_ICON_BADGE = settingScheduleTaskIconBadge;
    public static final AnalyticsTracker.ScreenType SETTING_KIYAKU = settingKiyaku;
    /**
     * This alias is named after the action string of settingAccountIdKiyaku, not after the field
     * name. tutorial is the only field without an upper-case alias.
     */
    public static final AnalyticsTracker.ScreenType SETTING_RECRUIT_ID_KIYAKU = settingAccountIdKiyaku;
    public static final AnalyticsTracker.ScreenType SETTING_PRIVACY_POLICY = settingPrivacyPolicy;
    public static final AnalyticsTracker.ScreenType SETTING_FAQ = settingFaq;
    public static final AnalyticsTracker.ScreenType SETTING_ACCOUNTS_EDIT = settingAccountsEdit;
    /**
     * A new settings event needs its field above, plus an alias here if callers expect the
     * upper-case form.
     */
    public static final AnalyticsTracker.ScreenType SETTING_LOGOUT_ACTION = settingLogoutAction;
}
