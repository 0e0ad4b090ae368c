/*
 * Sends user data and screen names to EventLogger as JSON. All three methods return without
 * logging when FeatureFlags' data flag is set, and if building the JSON fails they log the error
 * instead. The context parameter is accepted but not read by any of them.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;
import android.util.Log;

import app.logging.EventLogger;
import app.state.FeatureFlags;

import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoBodyDto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PDCへユーザ情報を送信するためのTrackerクラス.
 */
public class UserInfoTracker {

    /**
     * ユーザ情報をPDCに送信する.
     *
     * マイ企業のエントリー・気になる・説明会予約ステータスを送信する。
     *
     * @param context Context
     * @param personalInfo ログインユーザのPersonalInfo
     */
    public static void sendUserInfo(final Context context, final PersonalInfoBodyDto personalInfo) {
        // When the flag is true nothing is built or logged.
        if (FeatureFlags.getInstance().isDataFlag()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // Copies the member id and the favorite, entry and seminar totals from the DTO as
            // given.
            json.put("user_id", personalInfo.codedKaiinId);
            json.put("reflection_count", personalInfo.favoriteCnt);
            json.put("is_entry_count", personalInfo.totalEntryCnt);
            json.put("is_seminar_count", personalInfo.totalExCnt);
            EventLogger.logJson(json);
        } catch (JSONException e) {
            // A JSONException means logJson is never reached, so no partial object is sent.
            Log.e("App", "Failed to construct JSONObject", e);
        }
    }

    /**
     * 画面名をPDCに送信する.
     *
     * @param context Context
     * @param screenName 画面名
     */
    public static void sendScreenTitle(final Context context, final String screenName) {
        if (FeatureFlags.getInstance().isDataFlag()) {
            return;
        }
        try {
            JSONObject json = new JSONObject().put("title", screenName);
            // The screen name is both the event name and the "title" value.
            EventLogger.logEventWithJson(screenName, json);
        } catch (JSONException e) {
            Log.e("App", "Failed to construct JSONObject", e);
        }
    }

    /**
     * 画面名とログイン状態をPDCに送信する.
     *
     * @param context Context
     * @param screenName 画面名
     * @param status ログイン状態
     */
    public static void sendScreenTitleWithLoginStatus(final Context context, final String screenName, final String status) {
        if (FeatureFlags.getInstance().isDataFlag()) {
            return;
        }
        try {
            JSONObject json = new JSONObject().put("title", screenName).put("login_status", status);
            // Same event as sendScreenTitle with "login_status" added.
            EventLogger.logEventWithJson(screenName, json);
        } catch (JSONException e) {
            Log.e("App", "Failed to construct JSONObject", e);
        }
    }

}
