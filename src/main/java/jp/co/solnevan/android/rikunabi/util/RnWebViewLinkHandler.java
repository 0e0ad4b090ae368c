/*
 * Turns web-view deep-link URIs that carry job-search parameters and a single-sign-on result into
 * app navigation. handleUrl parses both parts and, depending on the SSO result, does one of three
 * things: it resets data and opens the company search or home, it starts a reverse SSO login
 * request, or it opens the search directly. A successful login saves the session and then either
 * rebuilds search conditions and launches the result list, or acts on the request code through the
 * static sessionManager, a personal-info fetch, or a fresh home task. applySearchConditions
 * validates URL values into the SearchOptions singleton. buildPreCompanySearchIntent then reads
 * them back, preferring each URL value and falling back to the stored option.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.messages.AppPreferences;
import app.messages.LogoutHelper;
import app.messages.LoginSessionManager;
import app.messages.SearchOptions;
import app.network.request.ApiRequest;
import app.network.request.ApiRequest.ApiCallback;
import app.network.request.ApiRequestFactory;
import app.state.ProfileState;
import app.state.SearchFormState;
import network.NetworkUtil;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.RnBaseWebViewActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.search.pre.company.PreCompanySearchResultListActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.PersonalInfoCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReverseSSOAccessTokenCondition;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.ErrorDialogFactory;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil.JobSearchParams;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil.SsoRequest;
import com.squareup.okhttp.Request;
import model.ConditionItem;

public class RnWebViewLinkHandler extends WebViewClient {
    private static final String TAG = RnWebViewLinkHandler.class.getSimpleName();

    /**
     * Shared instance returned by getInstance; it is built with the no-argument constructor, so
     * its activity field stays null.
     */
    private static final RnWebViewLinkHandler sInstance = new RnWebViewLinkHandler();
    /**
     * Accepted avg_overtime codes; applySearchConditions ignores any value outside this list.
     */
    private static final String[] OVERTIME_OPTIONS = { "15", "30", "45" };
    /**
     * Accepted avg_paid_rest codes.
     */
    private static final String[] PAID_REST_OPTIONS = { "5", "10", "15" };
    /**
     * Accepted childcare_women_rate codes.
     */
    private static final String[] CHILDCARE_WOMEN_OPTIONS = { "90", "100" };
    /**
     * Accepted childcare_men_rate codes.
     */
    private static final String[] CHILDCARE_MEN_OPTIONS = { "10", "20" };
    /**
     * Accepted codes for all three retention_rate values.
     */
    private static final String[] RETENTION_RATE_OPTIONS = { "50", "70", "90" };
    /**
     * Accepted codes for both rec_women_rate and rec_men_rate.
     */
    private static final String[] REC_WOMEN_RATE_OPTIONS = { "30", "50", "70" };
    /**
     * Accepted avg_working_year codes.
     */
    private static final String[] WORKING_YEAR_OPTIONS = { "3", "5", "7", "10", "20" };
    /**
     * Accepted avg_age codes; every entry of the URL list must appear here or none of them is
     * applied.
     */
    private static final String[] AVG_AGE_OPTIONS = { "2a" ,  "3b" , "3c" , "4b" , "4c" , "5d" };
    private static final String[] WOMEN_EXECUTIVE_OPTIONS = { "10", "20" };
    private static final String[] WOMEN_MANAGER_OPTIONS = { "10", "20" };

    /**
     * Static, so one callback is shared by every instance even though an instance setter writes
     * it. Each login path ends in onPrimary or onSecondary on it, so it must be set before
     * handleUrl runs or those calls throw NullPointerException.
     */
    private static ActionCallback sessionManager;

    /**
     * Used for connectivity checks, dialogs, preferences and starting screens; only the
     * one-argument constructor sets it.
     */
    private RnActivity activity;
    /**
     * Optional; every completion path null-checks it and calls onFinished before handing off to
     * sessionManager or navigation.
     */
    private DismissCallback closeCallback;

    /**
     * Notified when the handler's flow ends, before sessionManager is invoked or a new screen
     * starts.
     */
    public interface DismissCallback {
        void onFinished();
    }

    public RnWebViewLinkHandler(RnActivity activity) {
        this.activity = activity;
    }

    public RnWebViewLinkHandler() {
    }

    /**
     * Exchanges the URL access token for a login through the reverse SSO API. LoginCallback
     * carries the parsed params and requestCode so that the asynchronous result can resume the
     * original request. When offline, no request is sent and the error dialog is shown with code
     * 1002 and dialog id 943.
     */
    private void requestReverseSsoLogin(String accessToken, JobSearchParams params, int requestCode) {
        if (NetworkUtil.isConnected(activity)) {
            ReverseSSOAccessTokenCondition condition = new ReverseSSOAccessTokenCondition(activity);
            condition.authKey = accessToken;
            ApiRequest.ofActivity(activity, new LoginCallback(activity, params, requestCode), LoginAccessTokenResponseDto.class).execute(ApiRequestFactory.buildReverseSso(activity, condition));
        } else {
            showErrorDialog(1002, 943, null, params);
        }
    }

    /**
     * Loads the member profile after login and stores it through PersonalInfoCallback. When
     * offline it skips the fetch but still closes and calls sessionManager.onPrimary, so the
     * caller continues in either case.
     */
    private void fetchPersonalInfo() {
        Context appContext = activity.getApplicationContext();
        if (NetworkUtil.isConnected(appContext)) {
            PersonalInfoCondition condition = new PersonalInfoCondition(appContext);
            condition.reservedValue = "YOUR_API_KEY";
            ApiRequest.ofActivity(activity, new PersonalInfoCallback(activity, closeCallback), PersonalInfoNormalResponseDto.class).execute(ApiRequestFactory.buildPersonalInfo(appContext, condition));
        } else {
            if (closeCallback != null) {
                closeCallback.onFinished();
            }

            sessionManager.onPrimary();
        }
    }

    /**
     * Clears app data and the stored action value and tells the activity it is logged out before
     * opening home. Unlike the other home transitions here, it starts home without task-clearing
     * flags.
     */
    private void goToHome() {
        LogoutHelper logoutHelper = new LogoutHelper();
        logoutHelper.resetAppData(activity);
        AppPreferences.clearActionUuKbnValue(activity);
        activity.onLoggedOut();
        activity.startActivity(HomeActivity.createIntent(activity));
    }

    /**
     * For each extra, a non-null URL value wins; otherwise the value is rebuilt from the
     * SearchOptions singleton. Callers run applySearchConditions first, so the fallbacks already
     * include valid URL values merged into the options. For example, with no freeword in the URL
     * the extra carries searchOptions.keyword.
     */
    private Intent buildPreCompanySearchIntent(JobSearchParams params) {
        SearchOptions searchOptions = SearchOptions.getInstance();
        Intent intent = new Intent(activity, PreCompanySearchResultListActivity.class);
        if (params.freeword != null) {
            intent.putExtra("freeword", params.freeword);
        } else {
            intent.putExtra("freeword", searchOptions.keyword);
        }
        if (params.bookingIs != null) {
            intent.putExtra("booking_is", params.bookingIs);
        } else {
            intent.putExtra("booking_is", String.valueOf(searchOptions.selectedCategory));
        }
        if (params.bcd01 != null) {
            intent.putExtra("bcd01", params.bcd01);
        } else {
            intent.putExtra("bcd01", SearchParams.toBitString119(searchOptions.occupationOptions));
        }
        // Indexes 0, 1 and 2 feed the hope, hope-only and main-office extras. These are the same
        // three bit strings that applySearchConditions maps to location options 0, 1 and 2.
        final String[] officeKens = SearchParams.getOfficeLocationArgs(searchOptions.prefectureOptions, searchOptions.locationOptions);
        if (params.hopeOfficeKen01 != null) {
            intent.putExtra("hopeofficeken01", params.hopeOfficeKen01);
        } else {
            intent.putExtra("hopeofficeken01", officeKens[0]);
        }
        if (params.hopeOfficeKenOnly01 != null) {
            intent.putExtra("hopeofficeken_only01", params.hopeOfficeKenOnly01);
        } else {
            intent.putExtra("hopeofficeken_only01", officeKens[1]);
        }
        if (params.mainOfficeKen01 != null) {
            intent.putExtra("mainofficeken01", params.mainOfficeKen01);
        } else {
            intent.putExtra("mainofficeken01", officeKens[2]);
        }
        // Index 0 feeds internship_flg and index 1 feeds reflection_flg.
        final String[] internshipFlags = SearchParams.getInternshipFlags(activity, searchOptions.internshipOptions);
        if (params.internshipFlg != null) {
            intent.putExtra("internship_flg", params.internshipFlg);
        } else {
            intent.putExtra("internship_flg", internshipFlags[0]);
        }
        if (params.reflectionFlg != null) {
            intent.putExtra("reflection_flg", params.reflectionFlg);
        } else {
            intent.putExtra("reflection_flg", internshipFlags[1]);
        }
        if (params.job01 != null) {
            intent.putExtra("job01", params.job01);
        } else {
            intent.putExtra("job01", SearchParams.toBitString(searchOptions.jobFunctionOptions));
        }
        if (params.treatTokucho01 != null) {
            intent.putExtra("treat_tokucho01", params.treatTokucho01);
        } else {
            // Concatenates six option groups in the same order that applySearchConditions splits a
            // 34-character value back into them.
            intent.putExtra("treat_tokucho01",
                    SearchParams.toBitString(searchOptions.welfareOptions)
                            + SearchParams.toBitString(searchOptions.workStyleOptions)
                            + SearchParams.toBitString(searchOptions.benefitOptions)
                            + SearchParams.toBitString(searchOptions.diversityOptions)
                            + SearchParams.toBitString(searchOptions.overseasOptions)
                            + SearchParams.toBitString(searchOptions.supportOptions));
        }
        if (params.avgOvertime != null) {
            intent.putExtra("avg_overtime", params.avgOvertime);
        } else {
            // Groups 0 to 3 of overtimeOptions back avg_overtime, avg_paid_rest and the two
            // childcare rates, matching the group indexes used in applySearchConditions.
            intent.putExtra("avg_overtime", SearchParams.getFirstSelectedCode(searchOptions.overtimeOptions, 0, SearchOptions.workStatCounts));
        }
        if (params.avgPaidRest != null) {
            intent.putExtra("avg_paid_rest", params.avgPaidRest);
        } else {
            intent.putExtra("avg_paid_rest", SearchParams.getFirstSelectedCode(searchOptions.overtimeOptions, 1, SearchOptions.workStatCounts));
        }
        if (params.childcareWomenRate != null) {
            intent.putExtra("childcare_women_rate", params.childcareWomenRate);
        } else {
            intent.putExtra("childcare_women_rate", SearchParams.getFirstSelectedCode(searchOptions.overtimeOptions, 2, SearchOptions.workStatCounts));
        }
        if (params.childcareMenRate != null) {
            intent.putExtra("childcare_men_rate", params.childcareMenRate);
        } else {
            intent.putExtra("childcare_men_rate", SearchParams.getFirstSelectedCode(searchOptions.overtimeOptions, 3, SearchOptions.workStatCounts));
        }
        // Indexes 0 to 2 feed retention_rate3, retention_rate2 and retention_rate1, and indexes 3
        // and 4 feed the recruit rates. The region and prefecture selections recorded by
        // applySearchConditions decide which of them are filled.
        final String[] retentionRates = SearchParams.getRetentionRates(searchOptions.leaveOptions, searchOptions.selectedRegion, searchOptions.selectedPrefecture);
        if (params.retentionRate3 != null) {
            intent.putExtra("retention_rate3", params.retentionRate3);
        } else {
            intent.putExtra("retention_rate3", retentionRates[0]);
        }
        if (params.retentionRate2 != null) {
            intent.putExtra("retention_rate2", params.retentionRate2);
        } else {
            intent.putExtra("retention_rate2", retentionRates[1]);
        }
        if (params.retentionRate1 != null) {
            intent.putExtra("retention_rate1", params.retentionRate1);
        } else {
            intent.putExtra("retention_rate1", retentionRates[2]);
        }
        if (params.recWomenRate != null) {
            intent.putExtra("rec_women_rate", params.recWomenRate);
        } else {
            intent.putExtra("rec_women_rate", retentionRates[3]);
        }
        if (params.recMenRate != null) {
            intent.putExtra("rec_men_rate", params.recMenRate);
        } else {
            intent.putExtra("rec_men_rate", retentionRates[4]);
        }
        if (params.avgWorkingYear != null) {
            intent.putExtra("avg_working_year", params.avgWorkingYear);
        } else {
            intent.putExtra("avg_working_year", SearchParams.getFirstSelectedCode(searchOptions.tenureOptions, 0, SearchOptions.genderStatCounts));
        }
        if (params.avgAge != null) {
            // avg_age is multi-valued, so the URL list is sent as a String array and the fallback
            // collects all selected codes rather than the first.
            intent.putExtra("avg_age", params.avgAge.toArray(new String[]{}));
        } else {
            intent.putExtra("avg_age", SearchParams.getSelectedCodes(searchOptions.tenureOptions, 1, SearchOptions.genderStatCounts));
        }
        if (params.womenExecutiveRate != null) {
            intent.putExtra("women_exective_rate", params.womenExecutiveRate);
        } else {
            intent.putExtra("women_exective_rate", SearchParams.getFirstSelectedCode(searchOptions.tenureOptions, 2, SearchOptions.genderStatCounts));
        }
        if (params.womenManagerRate != null) {
            intent.putExtra("women_manager_rate", params.womenManagerRate);
        } else {
            intent.putExtra("women_manager_rate", SearchParams.getFirstSelectedCode(searchOptions.tenureOptions, 3, SearchOptions.genderStatCounts));
        }
        if (params.bookingOneDay != null) {
            intent.putExtra("booking_one_day", params.bookingOneDay);
        } else {
            intent.putExtra("booking_one_day", String.valueOf(searchOptions.selectedSizeOption));
        }
        // Always sent as 0 for transitions from this handler.
        intent.putExtra("transition_display", 0);
        return intent;
    }

    /**
     * Records a login failure, then shows an error dialog only when none is already showing.
     * Clicking on a pre-company search request still applies the URL conditions and opens the
     * search, so the link's search is not lost; the dialog is dismissed in every case.
     */
    private void showErrorDialog(int errCd, final int dialogId, String errValue, final JobSearchParams params) {
        AdjustTracker.TrackingEvent.LOGIN_FAIL.track();
        // Reusing the activity's single dialog slot keeps repeated failures from stacking dialogs.
        if ((activity.dialog == null) || !activity.dialog.isShowing()) {
            activity.dialog = ErrorDialogFactory.create(activity,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (params.request == JobSearchParams.ResultCode.REQUEST_SEARCH_PRE_COMPANY) {
                                        applySearchConditions(params);
                                        activity.startActivity(buildPreCompanySearchIntent(params));
                                    }
                                    dialog.dismiss();
                                }
                            },
                            dialogId,
                            errCd,
                            errValue);

            // A finishing activity has no usable window, so the dialog is not shown.
            if (!activity.isFinishing()) {
                try {
                    activity.dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // Activityが終了状態のためダイアログ表示を中止する
                }
            }
        }
    }

    /**
     * requestCode is passed as the listener's errCd, so the click routes by the original request
     * code rather than by an error code.
     */
    private void showSsoErrorDialog(JobSearchParams params, int requestCode) {
        String message = activity.getString(R.string.sso_error_message);
        DialogFactory.create(activity,  message, R.string.ok, new ErrorDialogClickListener(params, requestCode)).show();
    }

    /**
     * Inner class so that it can reach the handler's result methods and closeCallback; its own
     * activity field shadows the outer one with the same reference.
     */
    private class LoginCallback implements ApiCallback<LoginAccessTokenResponseDto> {
        private final RnActivity activity;
        private final JobSearchParams urlParams;
        private final int requestCode;

        LoginCallback(RnActivity activity, JobSearchParams urlParams, int requestCode) {
            this.activity = activity;
            this.urlParams = urlParams;
            this.requestCode = requestCode;
        }

        @Override
        public void onSuccess2(LoginAccessTokenResponseDto response) {
            // A non-numeric returnCode makes parseInt throw NumberFormatException before any
            // handling.
            int resultCode = Integer.parseInt(response.returnCode);

            // Both branches call handleLoginResult with the same arguments; only a zero code also
            // sends the SSO login analytics and success event.
            if (resultCode == 0) {
                // reverse SSOに成功した場合のみ計測を行う
                Map<String, String> contextData = new HashMap<>();
                contextData.put("actionlabel", "SSOLogin");
                AnalyticsTracker.trackWithParams(activity, LoginTracking.loginAction, contextData);
                AdjustTracker.TrackingEvent.LOGIN_SUCCESS.track();
                handleLoginResult(resultCode, urlParams, response.body, requestCode);
            } else {
                handleLoginResult(resultCode, urlParams, response.body, requestCode);
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // Network failures use errCd -1 with the same dialog id as the offline case.
            showErrorDialog(-1, 943, null, urlParams);
        }
    }

    /**
     * Static nested class, so it reaches sessionManager only through the static field. When
     * returnCode is 0 it copies profile fields into the SearchFormState singleton, stores the
     * action value, sets the coded member id and sends user info. For any return code it then
     * closes and calls onPrimary.
     */
    private static class PersonalInfoCallback implements ApiCallback<PersonalInfoNormalResponseDto> {
        private final RnActivity activity;
        private final DismissCallback closeCallback;

        PersonalInfoCallback(RnActivity activity, DismissCallback closeCallback) {
            this.activity = activity;
            this.closeCallback = closeCallback;
        }

        @Override
        public void onSuccess2(PersonalInfoNormalResponseDto response) {
            int resultCode = Integer.parseInt(response.returnCode);
            if (resultCode == 0) {
                PersonalInfoNormalBodyDto personalInfo = response.body;
                SearchFormState searchFormState = SearchFormState.getInstance();
                searchFormState.setLocation(personalInfo.familyName);
                searchFormState.setJobType(personalInfo.firstName);
                searchFormState.setKeyword(personalInfo.codedKaiinId);
                searchFormState.setIndustry(personalInfo.gakkoCd);
                searchFormState.setEmployment(personalInfo.gakkaGrpCd);
                searchFormState.setMinAge(personalInfo.stuSeminarMode);
                searchFormState.setMaxAge(personalInfo.totalEntryCnt);
                searchFormState.setOrder(personalInfo.itnRsvBatchStatus);
                // favoriteCnt is written only when present, so an absent count leaves the previous
                // total.
                PersonalInfoBodyDto body = response.body;
                if (body != null) {
                    if (body.favoriteCnt != null) {
                        searchFormState.setTotalCount(body.favoriteCnt);
                    }
                }
                if (response.body != null) {
                    AppPreferences.setActionUuKbnValue(activity, response.body.actionUuKbn);
                }
                activity.setCodedKaiinId(personalInfo.codedKaiinId);
                UserInfoTracker.sendUserInfo(activity, personalInfo);
            }

            // Runs for every return code, including failures, so the caller always continues.
            if (closeCallback != null) {
                closeCallback.onFinished();
            }
            sessionManager.onPrimary();
        }

        /**
         * A network failure ends the flow the same way as success, but without storing any profile
         * data.
         */
        @Override
        public void onFailure(Request call, IOException e) {
            if (closeCallback != null) {
                closeCallback.onFinished();
            }

            sessionManager.onPrimary();
        }
    }

    /**
     * errCd holds the request code passed from showSsoErrorDialog. Pre-company searches still
     * open. For other requests, codes 1 and 2 hand back through onSecondary and any other code
     * restarts at home.
     */
    private class ErrorDialogClickListener implements DialogInterface.OnClickListener {
        private final int errCd;
        private JobSearchParams urlParams;

        private ErrorDialogClickListener(JobSearchParams urlParams, int errCd) {
            this.urlParams = urlParams;
            this.errCd = errCd;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (urlParams.request == JobSearchParams.ResultCode.REQUEST_SEARCH_PRE_COMPANY) {
                applySearchConditions(urlParams);
                activity.startActivity(buildPreCompanySearchIntent(urlParams));
            } else {
                if (closeCallback != null) {
                    closeCallback.onFinished();
                }
                if (errCd == 1 || errCd == 2) {
                    sessionManager.onSecondary();
                } else {
                    Intent intent = HomeActivity.createIntent(activity);
                    // NEW_TASK with CLEAR_TASK makes home the only activity in a fresh task, so
                    // Back cannot return to the web view.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Receives the request code after a successful login. For example, 1 closes and calls
     * onPrimary; 2 fetches personal info, which later closes and calls onPrimary; any other value
     * closes and opens home in a fresh task.
     */
    private void handleResultCode(int resultCode) {
        switch (resultCode) {
            case 1:
                if (closeCallback != null) {
                    closeCallback.onFinished();
                }
                sessionManager.onPrimary();
                break;
            case 2:
                this.fetchPersonalInfo();
                break;
            default:
                if (closeCallback != null) {
                    closeCallback.onFinished();
                }
                Intent intent = HomeActivity.createIntent(activity);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * When resultCode is 0, previous user data and the action value are cleared before the new
     * session is saved, so nothing from a prior account remains. The flow then either opens the
     * pre-company search or dispatches on the request code. Any other code tracks a failure,
     * clears data and shows the SSO error dialog.
     */
    private void handleLoginResult(int resultCode, JobSearchParams params, LoginAccessTokenBodyDto body, int requestCode) {
        if (resultCode == 0) {
            LogoutHelper logoutHelper = new LogoutHelper();
            logoutHelper.resetAppData(activity);
            AppPreferences.clearActionUuKbnValue(activity);
            LoginSessionManager.saveSession(activity,
                    body,
                    TextUtils.equals("1", body.loginKbn));
            if (params.request == JobSearchParams.ResultCode.REQUEST_SEARCH_PRE_COMPANY) {
                applySearchConditions(params);
                activity.startActivity(buildPreCompanySearchIntent(params));
            } else {
                handleResultCode(requestCode);
            }
        } else {
            AdjustTracker.TrackingEvent.LOGIN_FAIL.track();
            LogoutHelper logoutHelper = new LogoutHelper();
            logoutHelper.resetAppData(activity);
            AppPreferences.clearActionUuKbnValue(activity);
            showSsoErrorDialog(params, requestCode);
        }
    }

    /**
     * Each URL value is applied only after validation. Bit strings must be exactly the given
     * length and contain only 0 or 1, and codes must appear in the matching option array. Missing
     * or invalid values leave the option as it was, which for pre-company requests is the state
     * after handleUrl's resetAll. For example, a bcd01 value of 119 characters is applied, while
     * one of 118 characters is ignored.
     */
    private void applySearchConditions(JobSearchParams params) {
        SearchOptions searchOptions = SearchOptions.getInstance();
        if (isBinaryFlag(params.bcd01, 119)) {
            SearchParams.applyBitString(params.bcd01, searchOptions.occupationOptions);
        }
        // Location options are rebuilt on every call. The first valid value among hope, hope-only
        // and main office then checks exactly one of entries 0, 1 and 2 and fills the prefectures.
        searchOptions.locationOptions = searchOptions.buildLocationOptions();
        if (isBinaryFlag(params.hopeOfficeKen01, 48)) {
            searchOptions.locationOptions.get(0).checked = true;
            searchOptions.locationOptions.get(1).checked = false;
            searchOptions.locationOptions.get(2).checked = false;
            SearchParams.applyBitString(params.hopeOfficeKen01, searchOptions.prefectureOptions);
        } else if (isBinaryFlag(params.hopeOfficeKenOnly01, 48)) {
            searchOptions.locationOptions.get(0).checked = false;
            searchOptions.locationOptions.get(1).checked = true;
            searchOptions.locationOptions.get(2).checked = false;
            SearchParams.applyBitString(params.hopeOfficeKenOnly01, searchOptions.prefectureOptions);
        } else if (isBinaryFlag(params.mainOfficeKen01, 48)) {
            searchOptions.locationOptions.get(0).checked = false;
            searchOptions.locationOptions.get(1).checked = false;
            searchOptions.locationOptions.get(2).checked = true;
            SearchParams.applyBitString(params.mainOfficeKen01, searchOptions.prefectureOptions);
        } else {
            // When no office string is valid, prefectures are rebuilt rather than kept.
            searchOptions.prefectureOptions = searchOptions.buildPrefectureOptions();
        }
        if (isBinaryFlag(params.job01, 64)) {
            SearchParams.applyBitString(params.job01, searchOptions.jobFunctionOptions);
        }
        // The 34 characters split into groups of 5, 4, 4, 3 and 4, and the remaining 14 from index
        // 20 go to support options.
        if (isBinaryFlag(params.treatTokucho01, 34)) {
            String work = params.treatTokucho01;
            SearchParams.applyBitString(work.substring(0, 5), searchOptions.welfareOptions);
            SearchParams.applyBitString(work.substring(5, 9), searchOptions.workStyleOptions);
            SearchParams.applyBitString(work.substring(9, 13), searchOptions.benefitOptions);
            SearchParams.applyBitString(work.substring(13, 16), searchOptions.diversityOptions);
            SearchParams.applyBitString(work.substring(16, 20), searchOptions.overseasOptions);
            SearchParams.applyBitString(work.substring(20), searchOptions.supportOptions);
        }
        // selectByCode's result is assigned back; the second argument picks the group within
        // overtimeOptions sized by workStatCounts.
        if (containsValue(params.avgOvertime, Arrays.asList(OVERTIME_OPTIONS))) {
            searchOptions.overtimeOptions = SearchParams.selectByCode(searchOptions.overtimeOptions, 0, SearchOptions.workStatCounts, params.avgOvertime);
        }
        if (containsValue(params.avgPaidRest, Arrays.asList(PAID_REST_OPTIONS))) {
            searchOptions.overtimeOptions = SearchParams.selectByCode(searchOptions.overtimeOptions, 1, SearchOptions.workStatCounts, params.avgPaidRest);
        }
        if (containsValue(params.childcareWomenRate, Arrays.asList(CHILDCARE_WOMEN_OPTIONS))) {
            searchOptions.overtimeOptions = SearchParams.selectByCode(searchOptions.overtimeOptions, 2, SearchOptions.workStatCounts, params.childcareWomenRate);
        }
        if (containsValue(params.childcareMenRate, Arrays.asList(CHILDCARE_MEN_OPTIONS))) {
            searchOptions.overtimeOptions = SearchParams.selectByCode(searchOptions.overtimeOptions, 3, SearchOptions.workStatCounts, params.childcareMenRate);
        }
        // The retention rates are exclusive: the first valid value among 3, 2 and 1 sets group 0,
        // and selectedRegion records which one as 0, 1 or 2.
        if (containsValue(params.retentionRate3, Arrays.asList(RETENTION_RATE_OPTIONS))) {
            searchOptions.leaveOptions = SearchParams.selectByCode(searchOptions.leaveOptions, 0, SearchOptions.leaveRateCounts, params.retentionRate3);
            searchOptions.selectedRegion = 0;
        } else if (containsValue(params.retentionRate2, Arrays.asList(RETENTION_RATE_OPTIONS))) {
            searchOptions.leaveOptions = SearchParams.selectByCode(searchOptions.leaveOptions, 0, SearchOptions.leaveRateCounts, params.retentionRate2);
            searchOptions.selectedRegion = 1;
        } else if (containsValue(params.retentionRate1, Arrays.asList(RETENTION_RATE_OPTIONS))) {
            searchOptions.leaveOptions = SearchParams.selectByCode(searchOptions.leaveOptions, 0, SearchOptions.leaveRateCounts, params.retentionRate1);
            searchOptions.selectedRegion = 2;
        }
        // The women rate wins when both are valid. The men rate is checked against the same
        // accepted list, and selectedPrefecture records 0 or 1.
        if (containsValue(params.recWomenRate, Arrays.asList(REC_WOMEN_RATE_OPTIONS))) {
            searchOptions.leaveOptions = SearchParams.selectByCode(searchOptions.leaveOptions, 1, SearchOptions.leaveRateCounts, params.recWomenRate);
            searchOptions.selectedPrefecture = 0;
        } else if (containsValue(params.recMenRate, Arrays.asList(REC_WOMEN_RATE_OPTIONS))) {
            searchOptions.leaveOptions = SearchParams.selectByCode(searchOptions.leaveOptions, 1, SearchOptions.leaveRateCounts, params.recMenRate);
            searchOptions.selectedPrefecture = 1;
        }
        if (containsValue(params.avgWorkingYear, Arrays.asList(WORKING_YEAR_OPTIONS))) {
            searchOptions.tenureOptions = SearchParams.selectByCode(searchOptions.tenureOptions, 0, SearchOptions.genderStatCounts, params.avgWorkingYear);
        }
        // An empty list passes the check with allValid still true, so selectByLabels is called
        // with no labels.
        if (params.avgAge != null) {
            // 全ての値が有効な場合のみ反映する
            boolean allValid = true;
            for (String avgAge : params.avgAge) {
                if (!(containsValue(avgAge, Arrays.asList(AVG_AGE_OPTIONS)))) {
                    allValid = false;
                    break;
                }
            }
            if (allValid) {
                searchOptions.tenureOptions = SearchParams.selectByLabels(searchOptions.tenureOptions, 1, SearchOptions.genderStatCounts, params.avgAge);
            }
        }
        if (containsValue(params.womenExecutiveRate, Arrays.asList(WOMEN_EXECUTIVE_OPTIONS))) {
            searchOptions.tenureOptions = SearchParams.selectByCode(searchOptions.tenureOptions, 2, SearchOptions.genderStatCounts, params.womenExecutiveRate);
        }
        if (containsValue(params.womenManagerRate, Arrays.asList(WOMEN_MANAGER_OPTIONS))) {
            searchOptions.tenureOptions = SearchParams.selectByCode(searchOptions.tenureOptions, 3, SearchOptions.genderStatCounts, params.womenManagerRate);
        }
        // Only the two items whose names equal these escaped labels are changed, and each only
        // when its flag is a single 0 or 1.
        for (ConditionItem item : searchOptions.internshipOptions) {
            if (TextUtils.equals(item.name, "\u30a4\u30f3\u30bf\u30fc\u30f3\u30b7\u30c3\u30d7\uff06\u30ad\u30e3\u30ea\u30a2\u6559\u80b2\u7b49\u60c5\u5831\u3042\u308a") && isBinaryFlag(params.internshipFlg, 1)) {
                // When the display mode is 4097, the first item keeps its current state whatever
                // the flag says.
                if (ProfileState.getInstance().getDisplayMode(activity) != 4097) {
                    item.checked = TextUtils.equals(params.internshipFlg, "1");
                }
            } else if (TextUtils.equals(item.name, "\u300c\u6c17\u306b\u306a\u308b\u30ea\u30b9\u30c8\u300d\u306b\u8ffd\u52a0\u3057\u3066\u3044\u306a\u3044\u4f01\u696d") && isBinaryFlag(params.reflectionFlg, 1)) {
                // The check is inverted: a reflection flag of "0" checks the item and "1" unchecks
                // it.
                item.checked = TextUtils.equals(params.reflectionFlg, "0");
            }
        }
        // A one-character 0 or 1 value is stored as an int, so "1" sets selectedCategory to 1.
        if (isBinaryFlag(params.bookingIs, 1)) {
            searchOptions.selectedCategory = Integer.parseInt(params.bookingIs);
        }
        if (isBinaryFlag(params.bookingOneDay, 1)) {
            searchOptions.selectedSizeOption = Integer.parseInt(params.bookingOneDay);
        }
        // The keyword is taken only when validateInput returns 0.
        if (params.freeword != null && SearchParams.validateInput(params.freeword) == 0) {
            searchOptions.keyword = params.freeword;
        }
    }

    /**
     * Returns false for null, for a wrong length, or for any character other than 0 or 1; with
     * length 1 only "0" and "1" pass.
     */
    private boolean isBinaryFlag(String value, int length) {
        if (value == null) {
            return false;
        }

        if (value.length() != length) {
            return false;
        }

        for (char c : value.toCharArray()) {
            if ((c != '1') && (c != '0')) {
                return false;
            }
        }

        return true;
    }

    /**
     * Null-safe membership test; a null value is never treated as contained.
     */
    private boolean containsValue(String value, List<String> collection) {
        if (value != null) {
            return collection.contains(value);
        }
        return false;
    }

    public static RnWebViewLinkHandler getInstance() {
        return sInstance;
    }

    /**
     * Writes the static field, so the change applies to every instance, including the shared one.
     */
    public void setSessionManager(ActionCallback sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setCloseCallback(DismissCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * Returns false when either the search params or the SSO request cannot be parsed, leaving the
     * URI to the caller. Returns true whenever this handler starts a screen or a login.
     */
    protected boolean handleUrl(Uri uri, int requestCode) {
        final JobSearchParams params = RnWebViewUtil.parseJobSearchParams(uri);
        final SsoRequest ssoRequest = RnWebViewUtil.parseSsoRequest(uri);
        if ((params == null) || (ssoRequest == null)) {
            return false;
        }
        // Pre-company requests clear all stored conditions first, so only URL values and defaults
        // shape the search.
        switch (params.request) {
            case REQUEST_SEARCH_PRE_COMPANY:
                // 検索条件をすべて初期化
                SearchOptions.getInstance().resetAll();
                break;
            default:
                break;
        }
        switch (ssoRequest.result) {
            // Clears app data and continues logged out: pre-company requests open the search, and
            // all others go home.
            case PARAM_A_ERROR:
                if (params.request == JobSearchParams.ResultCode.REQUEST_SEARCH_PRE_COMPANY) {
                    LogoutHelper logoutHelper = new LogoutHelper();
                    logoutHelper.resetAppData(activity);
                    AppPreferences.clearActionUuKbnValue(activity);
                    applySearchConditions(params);
                    activity.startActivity(buildPreCompanySearchIntent(params));
                } else {
                    goToHome();
                }
                return true;
            case REQUEST_REVERSE_SSO:
                // The login result arrives asynchronously through LoginCallback. The token is
                // cleared from a web-view activity right after the request starts.
                requestReverseSsoLogin(ssoRequest.value, params, requestCode);
                if (activity instanceof RnBaseWebViewActivity) {
                    ((RnBaseWebViewActivity) activity).clearReverseSsoToken();
                }
                return true;
            // For any other SSO result, only pre-company requests are handled here; everything
            // else returns false.
            default:
                if (params.request == JobSearchParams.ResultCode.REQUEST_SEARCH_PRE_COMPANY) {
                    applySearchConditions(params);
                    activity.startActivity(buildPreCompanySearchIntent(params));
                    return true;
                } else {
                    return false;
                }
        }
    }
}
