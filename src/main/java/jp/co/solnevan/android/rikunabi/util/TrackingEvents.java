package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ActionItem;

/**
 * The home screen's tracking constants (see {@link AnalyticsConstants}), and the names the home
 * screens give some of them.
 */
public final class TrackingEvents extends AnalyticsConstants {

    /**
     * Each constant here is the inherited AnalyticsConstants value under the name the home screens
     * use, so both names refer to the same object.
     */
    public static final ScreenType HOME = homeTab;
    public static final ScreenType HOME_REGISTER = homeRegister;
    public static final ScreenType HOME_REGISTERFROMLASTMEMBER = homeRegisterFromLastMember;
    public static final ScreenType HOME_TAPTOITNRSVSEARCHOFITNRSV = homeTapToItnRsvSearchOfItnRsv;
    public static final ScreenType HOME_SCHEDULE = homeSchedule;
    public static final ScreenType HOME_REFLECTIONLIST = homeReflectionList;
    public static final ScreenType HOME_PERSONALIZEDAREA_MORE = homePersonalizedAreaMore;
    public static final ScreenType home_specialContentsImage = homeSpecialContentsImage;
    public static final ScreenType home_specialContentsImage_personalized = homeSpecialContentsImagePersonalized;
    public static final ScreenType ALERT_TOP_TEXT_LINK = homeAlertInfoLink;
    public static final ScreenType COLUMN_BANNER_ONE_COLUMN_LINK = homeTapOneColumnBannerExternal;
    public static final ScreenType COLUMN_BANNER_TWO_COLUMN_LINK = homeTapTwoColumnBannerExternal;
    public static final ScreenType MY_PAGE_REFLECTION = homeTapReflectionList;
    public static final ScreenType SETTING_TAP_TO_PUSH_HISTORY = settingTapToPushHistory;

    // ホーム表示モード切替
    public static final ScreenType DISPLAY_MODE_SWITCH = new ActionItem("Home", "DisplayModeSwitch");
}
