package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;

/**
 * The search screens' tracking constants (see {@link ScreenTypes}), and the names the search
 * screens give some of them.
 */
public final class SearchTrackingEvents extends ScreenTypes {

    /**
     * Each name is the same instance as the ScreenTypes constant it is assigned. In each pair the
     * search screen comes first and the re-search screen takes the next event number, for example
     * 23 and 24.
     */
    public static final ScreenType COMPANY_SEARCH_INDUSTRY = PageEvent23;
    public static final ScreenType COMPANY_RESEARCH_INDUSTRY = PageEvent24;
    public static final ScreenType COMPANY_SEARCH_HEAD_OFFICE = PageEvent25;
    public static final ScreenType COMPANY_RESEARCH_HEAD_OFFICE = PageEvent26;
    public static final ScreenType COMPANY_SEARCH_REGION = PageEvent29;
    public static final ScreenType COMPANY_RESEARCH_REGION = PageEvent30;
    public static final ScreenType COMPANY_SEARCH_JOB_TYPE = PageEvent31;
    public static final ScreenType COMPANY_RESEARCH_JOB_TYPE = PageEvent32;
    public static final ScreenType COMPANY_SEARCH_COMPANY_DATA = PageEvent33;
    public static final ScreenType COMPANY_RESEARCH_COMPANY_DATA = PageEvent34;
    public static final ScreenType COMPANY_SEARCH_HIRING_STATUS = PageEvent39;
    public static final ScreenType COMPANY_RESEARCH_HIRING_STATUS = PageEvent40;
    public static final ScreenType COMPANY_SEARCH_ENTRY_STATUS = PageEvent41;
    public static final ScreenType COMPANY_RESEARCH_ENTRY_STATUS = PageEvent42;
    public static final ScreenType COMPANY_SEARCH_HOLIDAY_OVERTIME = PageEvent43;
    public static final ScreenType COMPANY_RESEARCH_HOLIDAY_OVERTIME = PageEvent44;
    public static final ScreenType COMPANY_SEARCH_WORK_LOCATION = PageEvent59;
    public static final ScreenType COMPANY_RESEARCH_WORK_LOCATION = PageEvent60;
    /**
     * Company, retention and employee organization save-and-back all share
     * CompanyConditionEditSearchSetBackAction, so what is sent does not tell these screens apart.
     */
    public static final ScreenType COMPANY_RESEARCH_SAVE_AND_BACK = CompanyConditionEditSearchSetBackAction;
    public static final ScreenType CompanyConditionOther = PageEvent35;
    public static final ScreenType CompanyConditionEditOther = PageEvent36;
    public static final ScreenType CompanyConditionWorkStyle = PageEvent45;
    public static final ScreenType CompanyConditionEditWorkStyle = PageEvent46;
    public static final ScreenType RETENTION_GENDER_SEARCH = PageEvent47;
    public static final ScreenType RETENTION_GENDER_RESEARCH = PageEvent48;
    public static final ScreenType RETENTION_GENDER_SAVE_AND_BACK = CompanyConditionEditSearchSetBackAction;
    public static final ScreenType CompanyConditionBenefit = PageEvent49;
    public static final ScreenType CompanyConditionEditBenefit = PageEvent50;
    public static final ScreenType EMPLOYEE_ORGANIZATION_SEARCH = PageEvent51;
    public static final ScreenType EMPLOYEE_ORGANIZATION_RE_SEARCH = PageEvent52;
    public static final ScreenType EMPLOYEE_ORGANIZATION_SAVE_AND_BACK = CompanyConditionEditSearchSetBackAction;
    public static final ScreenType CompanyConditionGlobal = PageEvent53;
    public static final ScreenType CompanyConditionEditGlobal = PageEvent54;
    public static final ScreenType CompanyConditionCareerUp = PageEvent55;
    public static final ScreenType CompanyConditionEditCareerUp = PageEvent56;
    public static final ScreenType InternshipSearchConditionScreen = PageEvent02;
    public static final ScreenType searchConditionPage = PageEvent04;
    public static final ScreenType ISConditionIndustryScreen = PageEvent05;
    public static final ScreenType ISConditionEditIndustryScreen = PageEvent06;
    public static final ScreenType INTERNSHIP_INDUSTRY = PageEvent07;
    public static final ScreenType INTERNSHIP_RESEARCH_INDUSTRY = PageEvent08;
    public static final ScreenType ISConditionAreaScreen = PageEvent09;
    public static final ScreenType ISConditionEditAreaScreen = PageEvent10;
    public static final ScreenType INTERNSHIP_PLACE = PageEvent11;
    public static final ScreenType INTERNSHIP_RESEARCH_PLACE = PageEvent12;
    /**
     * PageEvent13 and PageEvent14 each have two names here, shared with ISSearchMonth and
     * ISSearchMonthEdit.
     */
    public static final ScreenType INTERNSHIP_START_MONTH = PageEvent13;
    public static final ScreenType INTERNSHIP_RESEARCH_START_MONTH = PageEvent14;
    public static final ScreenType ISSearchMonth = PageEvent13;
    public static final ScreenType ISSearchMonthEdit = PageEvent14;
    public static final ScreenType ISSearchDays = PageEvent15;
    public static final ScreenType ISSearchDaysEdit = PageEvent16;
    /**
     * Set-and-back and clear use different actions for the first search and for a re-search.
     */
    public static final ScreenType INTERNSHIP_SET_AND_BACK = ISConditionSearchSetBackAction;
    public static final ScreenType INTERNSHIP_RESEARCH_SET_AND_BACK = ISConditionEditSearchSetBackAction;
    public static final ScreenType INTERNSHIP_CLEAR = ISConditionClearSearchAction;
    public static final ScreenType INTERNSHIP_RESEARCH_CLEAR = ISConditionEditClearSearchAction;
    public static final ScreenType CompanySearchConditionScreen = PageEvent20;
    public static final ScreenType companyConditionPage = PageEvent22;
    public static final ScreenType searchResultScreen = PageEvent61;
    /**
     * From here on, logged-in and guest taps map to separate actions, so the member state must be
     * chosen before tracking.
     */
    public static final ScreenType videoPlay = CompanyOpenMovieEvent;
    public static final ScreenType reflectionLoggedIn = CompanyReflectionAddEvent;
    public static final ScreenType reflectionGuest = NonmemberReflectionAddAction;
    public static final ScreenType rowEntryLoggedIn = CompanyOpenWESListAction;
    public static final ScreenType rowEntryGuest = NonmemberOpenWESListAction;
    public static final ScreenType entryAllLoggedInAllChecked = CompanyCollectOpenWESListAllAction;
    public static final ScreenType entryAllLoggedIn = CompanyCollectOpenWESListAction;
    public static final ScreenType entryAllGuestAllChecked = CompanyNonmemberCollectOpenWESListAllAction;
    public static final ScreenType entryAllGuest = CompanyNonmemberCollectOpenWESListAction;
    public static final ScreenType freewordHitLoggedIn = CompanyResultOpenBrowserAction;
    public static final ScreenType freewordHitGuest = CompanyResultNonmemberOpenBrowserAction;
    public static final ScreenType rshipEventLink = CompanyResultRshipOrSeminarOpenBrowserAction;
    public static final ScreenType reSearchButton = CompanyResultSearchResetAction;
    public static final ScreenType CompanyInternshipInfoAction = CompanyOpenISTabAction;
    /**
     * Unlike the company pairs, the seminar search events start on an even number: 64 and 65, 66
     * and 67.
     */
    public static final ScreenType SEMINAR_SEARCH_INDUSTRY = PageEvent64;
    public static final ScreenType SEMINAR_RESEARCH_INDUSTRY = PageEvent65;
    public static final ScreenType SEMINAR_SEARCH_VENUE = PageEvent66;
    public static final ScreenType SEMINAR_RESEARCH_VENUE = PageEvent67;
    public static final ScreenType seminarConditionPage = PageEvent73;
    /**
     * Logged-in and nonmember save-and-back use different actions.
     */
    public static final ScreenType SEMINAR_RESEARCH_SAVE_AND_BACK_LOGGED_IN = SeminarConditionEditSearchSetBackAction;
    public static final ScreenType SEMINAR_RESEARCH_SAVE_AND_BACK = SeminarConditionEditNonmemberSearchSetBackAction;
    public static final ScreenType SearchResultSeminarListPage = PageEvent72;
    public static final ScreenType SearchResultSeminarLstTapReSearchButton = SeminarSearchResetAction;
    public static final ScreenType SearchResultSeminarNonMermberTapReSearchButton = SeminarNonmemberSeminarSearchResetAction;
    public static final ScreenType SearchResultSeminarLstTapReflection = SeminarResultReflectionAddEvent;
    public static final ScreenType SearchResultSeminarNonmemberTapReflection = SeminarResultNonmemberReflectionAddAction;
}
