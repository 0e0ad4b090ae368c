/*
 * Holds a single shared ActionItem constant for opening the delete list from the reflection list.
 */
package jp.co.solnevan.android.rikunabi.util;

public final class DeleteListEvents {
    /**
     * リフレクションリストで削除リストを開く
     */
    public static final AnalyticsTracker.ScreenType openDeleteList = new AnalyticsTracker.ActionItem(
            "ReflectionList", "OpenDeleteList");
}
