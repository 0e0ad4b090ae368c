/*
 * Stores and reads the app's settings as key-value pairs in one private SharedPreferences file,
 * which every accessor opens through getPreferences. Most members are a getter and setter for one
 * key: getters return a fixed default when the key is unset, and setters write through
 * Editor.apply(), so later reads in the process see the value at once. A few values are
 * structured: vacation periods and the not-completed entry record are stored as Gson JSON, the
 * already-read company list is a JSON array capped at 30, and a shown-items queue is a
 * comma-separated string capped at 50. All kokyakuCd helpers read, change and rewrite that single
 * not-completed entry record.
 */
package app.messages;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.json.NotCompletedEntryDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingVacationPeriodDto;

import org.json.JSONArray;
import org.json.JSONException;

import util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * All members are static and take the Context each time, so callers never hold an instance and
 * every call reads the current stored values.
 */
public class AppPreferences {

    public static boolean isOpenLoginJack(final Context context) {
        // Reads false until setOpenLoginJack has stored a value.
        return getPreferences(context).getBoolean("open_login_jack", false);
    }

    public static void setSelectedHadoopFileNumber(Context context, String fileNumber) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("selected_hadoop_file_number", fileNumber);
        editor.apply();
    }

    public static String getPauseDate(Context context) {
        // Returns null rather than an empty string when no pause date was saved, so callers must
        // check for null.
        return getPreferences(context).getString("pause_date", null);
    }

    public static void setSort(Context context, String sort) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("sort", sort);
        editor.apply();
    }

    public static boolean isReservedSeminarSwitch(final Context context) {
        // Defaults to true, so the switch counts as on until setReservedSeminarSwitch stores
        // false.
        return getPreferences(context).getBoolean("reserved_seminar_switch", true);
    }

    public static void setBravoDexFirstLaunch(Context context, boolean value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        // Uses the "swipe_recommend_first_launch" key, the same one isBravoDexFirstLaunch reads
        // with a default of true.
        editor.putBoolean("swipe_recommend_first_launch", value);
        editor.apply();
    }

    public static int getReviewDialogCount(final Context context) {
        return getPreferences(context).getInt("review_display_count", 0);
    }

    public static void setBravoDexLatestAutoLaunchDate(Context context, Date date) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        // Stored as milliseconds since the epoch; a null date throws NullPointerException before
        // anything is written.
        editor.putLong("swipe_recommend_latest_auto_launch_date", date.getTime());
        editor.apply();
    }

    public static boolean isReviewCompleted(final Context context) {
        return getPreferences(context).getBoolean("review_display_flg_after_action", false);
    }

    public static void setVacationPeriod(Context context, List<SystemSettingVacationPeriodDto> vacationPeriods) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        // The whole list becomes one JSON array string that replaces any earlier value;
        // getVacationPeriod parses it back.
        editor.putString("vacation_period", new Gson().toJson(vacationPeriods));
        editor.apply();
    }

    public static boolean isSeisakuInPreNormalFlg(final Context context) {
        return getPreferences(context).getBoolean("seisaku_in_pre_normal_flg", false);
    }

    public static void setTutorialEarlyOpen(Context context, int state) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("tutorial_early_open", state);
        editor.apply();
    }

    public static String getSelectedHadoopFileNumber(Context context) {
        return getPreferences(context).getString("selected_hadoop_file_number", "");
    }

    public static void setUnreadSwitch(Context context, boolean isUnread) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("unread_switch", isUnread);
        editor.apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        // Every key in this class lives in this one MODE_PRIVATE file, so each key name must be
        // unique across all accessors here.
        return context.getSharedPreferences("rn_preference", Context.MODE_PRIVATE);
    }

    public static void setVisitorId(Context context, String value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("visitor_id", value);
        editor.apply();
    }

    public static String getSort(Context context) {
        // Reads "00" when no sort has been stored.
        return getPreferences(context).getString("sort", "00");
    }

    public static Date getBravoDexLatestAutoLaunchDate(Context context) {
        // With nothing stored the default 0 yields a Date at the epoch instant, which sorts before
        // any real launch date.
        long latestDate = getPreferences(context).getLong("swipe_recommend_latest_auto_launch_date", 0);
        return new Date(latestDate);
    }

    public static String[] getBravoDexShowedQueue(Context context) {
        String queueAsString = getPreferences(context).getString("swipe_recommend_showed_queue", "");
        // appendToQueue builds the string with a leading comma, e.g. ",a,b", which splits to ["",
        // "a", "b"]; an unset value splits to a single empty string, so the array is never empty.
        return queueAsString.split(",");
    }

    public static List<SystemSettingVacationPeriodDto> getVacationPeriod(Context context) {
        String vacationPeriod = getPreferences(context).getString("vacation_period", "");
        List<SystemSettingVacationPeriodDto> result = new ArrayList<>();
        final Gson mapper = new Gson();
        // With nothing stored, an empty list is returned rather than null; the TypeToken subclass
        // keeps the generic element type for the mapper.
        if (!TextUtils.isEmpty(vacationPeriod)) {
            Type valueType = new TypeToken<ArrayList<SystemSettingVacationPeriodDto>>(){}.getType();
            // Gson throws JsonSyntaxException if the stored text is not valid JSON for this type,
            // and nothing here catches it.
            result = mapper.fromJson(vacationPeriod, valueType);
        }
        return result;
    }

    public static int getTutorialEarlyOpen(Context context) {
        // Reads 0 until setTutorialEarlyOpen stores a state.
        return getPreferences(context).getInt("tutorial_early_open", 0);
    }

    public static boolean isUnreadSwitch(final Context context) {
        // Defaults to true, so unread notification is on until setUnreadSwitch stores false.
        return getPreferences(context).getBoolean("unread_switch", true);
    }

    public static String getVisitorId(Context context) {
        return getPreferences(context).getString("visitor_id", "");
    }

    public static boolean isHomeFirstLogin(Context context) {
        // Reads true until clearHomeFirstLogin writes false.
        return getPreferences(context).getBoolean("home_first_login", true);
    }

    /** ホームのアンケートを出さない設定（既定は出す） */
    public static boolean isEnqueteDisabled(final Context context) {
        return getPreferences(context).getBoolean("enquete_disabled", false);
    }

    /** キャンペーンを出さない設定（既定は出す） */
    public static boolean isCampaignDisabled(final Context context) {
        return getPreferences(context).getBoolean("campaign_disabled", false);
    }

    public static boolean isScheduleShowTutorial(final Context context) {
        return getPreferences(context).getBoolean("schedule_show_tutorial", false);
    }

    public static boolean isScheduleBadgeShow(final Context context) {
        return getPreferences(context).getBoolean("schedule_badge_show", false);
    }

    public static boolean isBravoDexFirstLaunch(final Context context) {
        // Defaults to true, so the first launch counts as pending until setBravoDexFirstLaunch
        // stores false.
        return getPreferences(context).getBoolean("swipe_recommend_first_launch", true);
    }

    // Appends a value to a comma-separated queue, dropping the oldest entry once the queue is full
    private static void appendToQueue(Context context, String preferenceKey, int queueSize, String showedData) {
        // The read, the size check and the write are separate steps; the result replaces the whole
        // stored string.
        SharedPreferences sharedPreferences = getPreferences(context);
        String queueAsString = sharedPreferences.getString(preferenceKey, "");
        String[] showedQueue = queueAsString.split(",");
        // The count comes from split, so the leading empty slot left by the first append counts as
        // an element. Traced with queueSize 3: "" -> ",a" -> ",a,b" (3 slots, full) -> "a,b,c" ->
        // "b,c,d", so once the empty slot is gone the queue holds exactly queueSize values.
        if (showedQueue.length >= queueSize) {
            // Keeps everything after the first comma, which drops the oldest value (or the leading
            // empty slot) before the new value goes on the end.
            String first50ShowedUids = queueAsString.substring(queueAsString.indexOf(",") + 1);
            queueAsString = first50ShowedUids + "," + showedData;
        } else {
            // On an empty queue this produces a leading comma, e.g. "" becomes ",x".
            queueAsString = queueAsString + "," + showedData;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceKey, queueAsString);
        editor.apply();
    }

    public static void addBravoDexShowedQueue(Context context, String uuid) {
        // Caps the shown-items queue at 50 slots through appendToQueue's eviction.
        appendToQueue(context, "swipe_recommend_showed_queue", 50, uuid);
    }

    public static void clearAdvertisingId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        // Removing the key, rather than writing a value, means later reads of it get their default
        // again.
        prefs.edit()
                .remove("advertisingId")
                .apply();
    }

    public static void clearAdvertisingIsLimited(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit()
                .remove("advertisingIsLimited")
                .apply();
    }

    public static void clearSeisakuInPreNormalFlg(Context context) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        // Writes false explicitly instead of removing the key; reads give the same result as the
        // unset default of false.
        editor.putBoolean("seisaku_in_pre_normal_flg", false);
        editor.apply();
    }

    public static void setActionUuKbnValue(Context context, String value) {
        String actionValue = "0";
        // Only "0", "1" and "2" are accepted; any other value, null included, returns without
        // writing and leaves the previously stored value in place.
        if (TextUtils.equals("0", value) ||TextUtils.equals("1", value)||TextUtils.equals("2", value)){
            actionValue = value;
        }else{
            return;
        }
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("action_uu_kbn_value", actionValue);
        editor.apply();
    }

    public static void setAdjustTrackerId(Context context, String value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("adjust_tracker_id", value);
        editor.apply();
    }

    public static void clearActionUuKbnValue(Context context) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        // Writes an empty string rather than removing the key, which getActionUuKbnValue reads the
        // same as unset since its default is also "".
        editor.putString("action_uu_kbn_value", "");
        editor.apply();
    }

    public static void setAdjustTrackerName(Context context, String value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("adjust_tracker_name", value);
        editor.apply();
    }

    public static void clearFavOrgKbnValue(Context context) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        // Clears by storing an empty string, leaving the key present.
        editor.putString("fav_org_kbn_value", "");
        editor.apply();
    }

    public static void setAdvertisingId(Context context, String advertisingId) {
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit()
                .putString("advertisingId", advertisingId)
                .apply();
    }

    public static void clearNotCompletedEntry(Context context) {
        // Overwrites the stored record with a fresh DTO whose current and previous codes are both
        // "", so getKokyakuCd then returns null.
        NotCompletedEntryDto notCompletedEntryDto = new NotCompletedEntryDto();
        notCompletedEntryDto.previousKokyakuCd = "";
        notCompletedEntryDto.kokyakuCd = "";
        saveNotCompletedEntry(context, notCompletedEntryDto);
    }

    public static void addAlreadyReadCompany(Context context, String tempBookiCode) {
        // The updated list is built from the stored one first, then written back whole as a JSON
        // array string.
        JSONArray list = buildAlreadyReadList(context, tempBookiCode);
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit()
                .putString("already_read_company_list", list.toString())
                .apply();
    }

    public static void removeNotCompletedKokyakuCd(Context context, String kokyakuCd) {
        NotCompletedEntryDto notCompletedEntryDto = getNotCompletedEntry(context);
        // The current code is checked before the previous one, so if both slots hold the same code
        // only the current slot is cleared; a code matching neither slot writes nothing.
        if (TextUtils.equals(kokyakuCd, notCompletedEntryDto.kokyakuCd)) {
            notCompletedEntryDto.kokyakuCd = "";
            saveNotCompletedEntry(context, notCompletedEntryDto);
        } else if (TextUtils.equals(kokyakuCd, notCompletedEntryDto.previousKokyakuCd)) {
            notCompletedEntryDto.previousKokyakuCd = "";
            saveNotCompletedEntry(context, notCompletedEntryDto);
        }
    }

    public static void setApplicationMode(Context context, int mode) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        // getApplicationMode reads -1 when unset, which keeps "never set" apart from any mode
        // stored here.
        editor.putInt("application_mode", mode);
        editor.apply();
    }

    private static ArrayList<String> parseStringList(String jsonString) {
        JSONArray list;
        ArrayList<String> resultList = new ArrayList<>();
        if (StringUtils.isNotEmpty(jsonString)) {
            try {
                // Only this constructor can throw here; on malformed JSON the catch leaves
                // resultList empty, so callers get an empty list rather than an exception.
                list = new JSONArray(jsonString);
                for (int i = 0; i < list.length(); i++) {
                    String value = list.optString(i);
                    resultList.add(value);
                }
            } catch (JSONException e) {
            }

        }

        return resultList;
    }

    public static void setCampaignDate(Context context, long value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("campaign_date", value);
        editor.apply();
    }

    private static JSONArray toJsonArray(ArrayList<String> array) {
        JSONArray jsonArray = new JSONArray();
        // Indices run from 0 upward in list order, so each put appends to the end and the JSON
        // array keeps the list's order.
        for (int i = 0; i < array.size(); i++) {
            try {
                jsonArray.put(i, array.get(i));
            } catch (JSONException e) {
            }
        }

        return jsonArray;
    }

    public static void setCheckDateCompanyMailCount(Context context, int value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("check_date_company_mail_count", value);
        editor.apply();
    }

    public static void setSeisakuInPreNormalFlg(Context context) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("seisaku_in_pre_normal_flg", true);
        editor.apply();
    }

    public static void clearKokyakuCd(Context context) {
        NotCompletedEntryDto notCompletedEntryDto = getNotCompletedEntry(context);
        // Only the current slot is cleared; previousKokyakuCd stays, so getKokyakuCd falls back to
        // it.
        notCompletedEntryDto.kokyakuCd = "";
        saveNotCompletedEntry(context, notCompletedEntryDto);
    }

    // Moves the code to the end of the list, keeping at most 30 entries
    private static JSONArray buildAlreadyReadList(Context context, String tempBookiCode) {
        ArrayList<String> list = getAlreadyReadCompanyList(context);

        // Removing an existing copy first moves a re-read code to the newest position instead of
        // storing it twice.
        if (list.contains(tempBookiCode)) {
            list.remove(tempBookiCode);
        }
        // Eviction happens only when the list is still full after that removal. Example: with 30
        // codes, adding a new code drops index 0 (the oldest) and appends, leaving 30; re-adding a
        // code already present removes it, leaving 29, so nothing is evicted.
        if (list.size() >= 30) {
            list.remove(0);
        }

        list.add(tempBookiCode);
        return toJsonArray(list);
    }

    public static void setFirstStartFlg(Context context, boolean value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("first_start_flg", value);
        editor.apply();
    }

    public static String getActionUuKbnValue(Context context) {
        return getPreferences(context).getString("action_uu_kbn_value", "");
    }

    public static void clearHomeFirstLogin(Context context) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("home_first_login", false);
        editor.apply();
    }

    public static String getAdjustTrackerId(Context context) {
        return getPreferences(context).getString("adjust_tracker_id", "");
    }

    public static void setBookingMode(Context context, int mode) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("is_booking_mode", mode);
        editor.apply();
    }

    public static String getAdjustTrackerName(Context context) {
        return getPreferences(context).getString("adjust_tracker_name", "");
    }

    public static void setValuationDispFlg(Context context, int bookiCode) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("is_valuation_disp_flg", bookiCode);
        editor.apply();
    }

    public static ArrayList<String> getAlreadyReadCompanyList(Context context) {

        final SharedPreferences prefs = getPreferences(context);
        String jsonString = prefs.getString("already_read_company_list", "");
        // Malformed or missing stored JSON yields an empty list through parseStringList.
        return parseStringList(jsonString);
    }

    public static void setPeriodNotesSrch(Context context, String uuid) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("is_period_notes_srch", uuid);
        editor.apply();
    }

    public static int getApplicationMode(Context context) {
        // -1 is returned when no mode has been stored.
        return getPreferences(context).getInt("application_mode", -1);
    }

    public static void setInflowRestrictionValue(Context context, String value) {
        getPreferences(context).edit()
                .putString("inflow_restriction_value", value)
                .apply();
    }

    public static long getCampaignDate(Context context) {
        return getPreferences(context).getLong("campaign_date", 0);
    }

    public static void setPeriodNotes(Context context, String value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("is_period_notes", value);
        editor.apply();
    }

    public static int getCheckDateCompanyMailCount(Context context) {
        return getPreferences(context).getInt("check_date_company_mail_count", 0);
    }

    public static void setKininaruBannerHeight(Context context, int value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("kininaru_banner_height", value);
        editor.apply();
    }

    public static String getEventCodeSelected(Context context) {
        return getPreferences(context).getString("event_code_selected", "");
    }

    public static void setLastCheckDateCompanyMail(Context context, long value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("last_check_date_company_mail", value);
        editor.apply();
    }

    public static boolean isFirstStartFlg(Context context) {
        return getPreferences(context).getBoolean("first_start_flg", true);
    }

    public static void setAdvertisingIsLimited(Context context, boolean isLimited) {
        getPreferences(context).edit()
                .putBoolean("advertisingIsLimited", isLimited)
                .apply();
    }

    public static int getBookingMode(Context context) {
        // Reads -1 when no booking mode has been stored.
        return getPreferences(context).getInt("is_booking_mode", -1);
    }

    public static void setKokyakuCd(Context context, String kokyakuCd) {
        NotCompletedEntryDto notCompletedEntryDto = getNotCompletedEntry(context);

        // Setting the same code again writes nothing, so previousKokyakuCd is not overwritten with
        // the current code.
        if (TextUtils.equals(kokyakuCd, notCompletedEntryDto.kokyakuCd)) {
            return;
        }

        // The current code moves to the previous slot only when it is non-empty. Example:
        // {kokyakuCd "A", previous ""} with "B" gives {kokyakuCd "B", previous "A"}; from
        // {kokyakuCd "", previous "A"}, setting "B" keeps previous "A".
        if (!TextUtils.isEmpty(notCompletedEntryDto.kokyakuCd)) {
            notCompletedEntryDto.previousKokyakuCd = notCompletedEntryDto.kokyakuCd;
        }
        notCompletedEntryDto.kokyakuCd = kokyakuCd;
        saveNotCompletedEntry(context, notCompletedEntryDto);
    }

    public static int getValuationDispFlg(Context context) {
        return getPreferences(context).getInt("is_valuation_disp_flg", 0);
    }

    private static void saveNotCompletedEntry(Context context, NotCompletedEntryDto notCompletedEntry) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        final Gson mapper = new Gson();
        // The whole DTO is serialized and replaces the stored record, so callers must read, change
        // and save it as a unit.
        editor.putString("not_completed_entry", mapper.toJson(notCompletedEntry));
        editor.apply();
    }

    public static String getPeriodNotesSrch(Context context) {
        return getPreferences(context).getString("is_period_notes_srch", "");
    }

    public static void setNotifyIncompleteTaskSwitch(Context context, boolean isNotify) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("notify_incomplete_task_switch", isNotify);
        editor.apply();
    }

    public static String getInflowRestrictionValue(Context context) {
        // Returns null, not "", when no value has been stored.
        return getPreferences(context).getString("inflow_restriction_value", null);
    }

    public static void setOpenLoginJack(final Context context, final boolean openJack) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("open_login_jack", openJack);
        editor.apply();
    }

    public static String getPeriodNotes(Context context) {
        return getPreferences(context).getString("is_period_notes", "");
    }

    public static void setPauseDate(Context context, String value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("pause_date", value);
        editor.apply();
    }

    public static long getLastCheckDateCompanyMail(Context context) {
        return getPreferences(context).getLong("last_check_date_company_mail", 0);
    }

    public static void setReservedSeminarSwitch(Context context, boolean isReserved) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("reserved_seminar_switch", isReserved);
        editor.apply();
    }

    public static NotCompletedEntryDto getNotCompletedEntry(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String notCompletedEntryString = prefs.getString("not_completed_entry", null);
        // With no stored record a new empty DTO is returned, so callers never get null from this
        // path; malformed stored JSON makes Gson throw.
        if (notCompletedEntryString != null) {
            final Gson mapper = new Gson();
            Type valueType = new TypeToken<NotCompletedEntryDto>() {
            }.getType();
            return mapper.fromJson(notCompletedEntryString, valueType);
        } else {
            return new NotCompletedEntryDto();
        }
    }

    public static void setReviewDialogCount(Context context, int count) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("review_display_count", count);
        editor.apply();
    }

    public static String getKokyakuCd(Context context) {
        NotCompletedEntryDto notCompletedEntryDto = getNotCompletedEntry(context);
        // The current code wins and the previous one is the fallback. Example: current "" and
        // previous "A" returns "A"; both empty returns null.
        if (!TextUtils.isEmpty(notCompletedEntryDto.kokyakuCd)) {
            return notCompletedEntryDto.kokyakuCd;
        } else if (!TextUtils.isEmpty(notCompletedEntryDto.previousKokyakuCd)) {
            return notCompletedEntryDto.previousKokyakuCd;
        } else {
            return null;
        }
    }

    public static void setReviewCompleted(Context context, boolean isReviewDisplayFlgAfterAction) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("review_display_flg_after_action", isReviewDisplayFlgAfterAction);
        editor.apply();
    }

    public static boolean isNotifyIncompleteTaskSwitch(final Context context) {
        // Defaults to true, so incomplete-task notification is on until
        // setNotifyIncompleteTaskSwitch stores false.
        return getPreferences(context).getBoolean("notify_incomplete_task_switch", true);
    }

    public static void setScheduleShowTutorial(final Context context, final boolean showTutorial) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("schedule_show_tutorial", showTutorial);
        editor.apply();
    }

}
