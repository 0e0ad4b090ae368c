package jp.co.solnevan.android.rikunabi.util;

/**
 * ブックマーク機能系イベント定数です
 *
 */
public final class BookmarkExpressions {

    /** 「あとで読む」記事リスト */
    public static final AnalyticsTracker.ScreenType CONTENTS_LIST_SHORTCUT = new AnalyticsTracker.HomeMpContentTabImpl("あとで読む記事リスト", "お役立ち記事");

    /** 「あとで読む」リスト 記事をタップ時 */
    public static final AnalyticsTracker.ScreenType BOOKMARK_OYAKUDACHI_TAP =
            new AnalyticsTracker.ActionItem("BookmarkContentsList", "OyakudachiContentsTap");

    /** 「あとで読む」リスト 記事追加 */
    public static final AnalyticsTracker.ScreenType BOOKMARK_CONTENTS_LIST_ADD =
            new AnalyticsTracker.ActionItem("BookmarkContentsList", "BookmarkContentsListAdd");

    /** 「あとで読む」リスト 記事削除 */
    public static final AnalyticsTracker.ScreenType BOOKMARK_CONTENTS_LIST_REMOVE =
            new AnalyticsTracker.ActionItem("BookmarkContentsList", "BookmarkContentsListRemove");
}
