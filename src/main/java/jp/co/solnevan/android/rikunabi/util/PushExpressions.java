package jp.co.solnevan.android.rikunabi.util;

/**
 * プッシュ系イベント定数です
 *
 */
public final class PushExpressions {

    /** 未読のプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_UNREAD =
            new AnalyticsTracker.ExpressionItem("Push","PushExpressionUnread");

    /** スケジュールのプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_SCHEDULE =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionSchedule");

    /** ブラウザ表示のプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_BROWSER =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionBrowser");

    /** ホーム画面のプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_HOME =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionHome");

    /** パーソナライズのプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_PERSONALIZED =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionPersonalized");

    /** 閲覧履歴のプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_SHOW_HISTORY =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionShowHistory");

    /** 振り返り一覧のプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_REFLECTION_LIST =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionReflectionList");

    /** インターンシップ条件のプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_INTERNSHIP_CONDITION =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionInternShipCondition");

    /** お役立ち記事を表示させるプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_OYAKUDACHI =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionOyakudachi");

    /** 未起動時のプッシュイベント */
    public static final AnalyticsTracker.ScreenType NO_LAUNCH_PUSH_EXPRESSION =
            new AnalyticsTracker.ActionItem("NoLaunchPush", "NoLaunchPushExpression");

    /** Swipeレコメンドのプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_SWIPE_RECOMMEND =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionBravoDex");

    /** エントリーのプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_ENTRY_PUSH =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionEntryPush");

    /** HOMEMPのプッシュ*/
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_HOME_MP =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionHomeMP");

    /** 企業トップ画面のプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_COMPANY_TOP =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionCompanyTop");

    /** ExEntryCondition のプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_EX_ENTRY_CONDITION =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionExEntryCondition");

    /** ランキングのプッシュ */
    public static final AnalyticsTracker.ScreenType PUSH_EXPRESSION_HADOOP_RANKING =
            new AnalyticsTracker.ExpressionItem("Push", "PushExpressionHadoopRanking");
}
