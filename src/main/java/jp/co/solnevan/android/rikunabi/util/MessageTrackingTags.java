package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ActionItem;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.HomeMpContentTabImpl;

/**
 * 企業メッセージ詳細画面のトラッキング項目
 */
public final class MessageTrackingTags {

    // メッセージ詳細(説明会選択)
    public static final ScreenType messageDetailSeminarSelect = new HomeMpContentTabImpl("メッセージ詳細説明会選択", "メッセージ");

    /**
     * The two strings become part of the sent action name, so renaming one changes what is
     * reported for that action.
     */
    public static final ScreenType messageDetailOpenBrowser = new ActionItem("MessageDetail", "OpenBrowser");
    public static final ScreenType messageDetailOpenBrowserOther = new ActionItem("MessageDetail", "OpenBrowserOther");
    public static final ScreenType messageDetailDelete = new ActionItem("MessageDetail", "Delete");
    public static final ScreenType messageDetailSelectSeminar = new ActionItem("MessageDetail", "SelectSeminar");
    public static final ScreenType messageDetailOpenWesDetail = new ActionItem("MessageDetail", "OpenWesDetail");
    public static final ScreenType messageDetailSeminarDetail = new ActionItem("MessageDetail", "SeminarDetail");
    public static final ScreenType messageDetailSetSeminarForm = new ActionItem("MessageDetail", "SetSeminarForm");
    public static final ScreenType messageDetailTapSeminarEventAutoReply = new ActionItem("MessageDetail", "TapSeminarEventAutoReply");
    public static final ScreenType messageDetailTapSeminarEventExceptAutoReply = new ActionItem("MessageDetail", "TapSeminarEventExceptAutoReply");
    public static final ScreenType messageDetailTapCompanyTopSeminarArea = new ActionItem("MessageDetail", "TapCompanyTopSeminarArea");
    /**
     * This is sent under the "SelectSeminar" page, not "MessageDetail", although it is listed with
     * the message detail items.
     */
    public static final ScreenType selectSeminarSelectAction = new ActionItem("SelectSeminar", "SelectAction");
}
