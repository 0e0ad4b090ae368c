package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;

/**
 * The schedule screens' tracking constants (see {@link AnalyticsAction}), and the names the
 * schedule detail screen gives some of them.
 */
public final class ScheduleLinks extends AnalyticsAction {

    /**
     * Each name here is the same instance as the AnalyticsAction constant it is assigned. Either
     * name sends the same event, so changing one changes both.
     */
    public static final ScreenType scheduleRegistrationComplete = registSchedule;
    /**
     * These read the parent class's fields, which Java initialises before this class.
     */
    public static final ScreenType SCHEDULE_DETAIL = scheduleDetailsLabel;
    public static final ScreenType SCHEDULE_DETAIL_TASK_COMPLETE = scheduleDetailsCompleteTask;
    public static final ScreenType SCHEDULE_DETAIL_TASK_INCOMPLETE = scheduleDetailsIncompleteTask;
    public static final ScreenType SCHEDULE_DETAIL_TASK_SWITCH = scheduleDetailsViewChange;
    public static final ScreenType SCHEDULE_DETAIL_CANCEL_MENU = scheduleDetailsTapCancel;
    public static final ScreenType SCHEDULE_DETAIL_CANCEL = scheduleDetailsCancel;
    public static final ScreenType SCHEDULE_DETAIL_ADD_TASK = scheduleDetailsToTaskRegistration;
    public static final ScreenType SCHEDULE_DETAIL_EDIT_TASK = scheduleDetailsToTaskEdition;
    public static final ScreenType SCHEDULE_DETAIL_DELETE = scheduleDetailsDelete;
    public static final ScreenType SCHEDULE_DETAIL_MAP = scheduleDetailsToMap;
    public static final ScreenType SCHEDULE_DETAIL_MESSAGE = scheduleDetailsToMessageList;
    public static final ScreenType SCHEDULE_DETAIL_RSHIP = scheduleDetailsToMembership;
    public static final ScreenType SCHEDULE_DETAIL_OPEN_ES = scheduleDetailsToSubmittedCompanyList;
    public static final ScreenType SCHEDULE_DETAIL_SURVEY = scheduleDetailsToQuestionnaire;
    public static final ScreenType SCHEDULE_DETAIL_CONTENTS = scheduleDetailsToSeminar;
    public static final ScreenType SCHEDULE_DETAIL_COMPANY = scheduleDetailsToCompany;
}
