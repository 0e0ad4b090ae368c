package jp.co.solnevan.android.rikunabi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.state.DurationParts;

/**
 * 日付・時刻の書式変換
 */
public final class DateFormatUtils {

    /** データベースに文字列で保存する日時の書式 */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateFormatUtils() {
    }

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call because one instance is not thread-safe.
        // Locale.JAPAN keeps the output independent of the device language.
        return new SimpleDateFormat(pattern, Locale.JAPAN).format(date);
    }

    /** 解析できない文字列は null */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // Parsing is lenient by default and stops at the end of the pattern. Out-of-range
            // fields roll over and trailing text is ignored; only text that cannot be read at all
            // gives null.
            return new SimpleDateFormat(pattern, Locale.JAPAN).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 書式を変換する。解析できない文字列は空文字 */
    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        Date date = parseDate(text, fromPattern);
        return date == null ? "" : formatDate(date, toPattern);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, DATE_TIME_PATTERN);
    }

    public static Date parseDateTime(String text) {
        return parseDate(text, DATE_TIME_PATTERN);
    }

    /** "yyyyMMdd" を "yyyy年M月d日" にする。解析できない文字列はそのまま */
    public static String formatJapaneseDate(String yyyyMMdd) {
        Date date = parseDate(yyyyMMdd, "yyyyMMdd");
        return date == null ? yyyyMMdd : formatDate(date, "yyyy年M月d日");
    }

    /** month は Calendar の月（0 が1月） */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance(Locale.JAPAN);
        // clear() drops the current time, so only year and month decide the result.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 指定日時までのミリ秒。解析できない文字列は 0 */
    public static Long getMillisFromNow(String text, String pattern) {
        Date date = parseDate(text, pattern);
        // The result is negative for a time already past. A result of 0 also means the text could
        // not be parsed.
        return date == null ? 0L : date.getTime() - System.currentTimeMillis();
    }

    /** date が今から days 日前より後か */
    public static boolean isAfterDaysAgo(Date date, int days) {
        return date.getTime() > System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
    }

    /** "HH:mm" の終了時刻が開始時刻より後か */
    public static boolean isTimeAfter(String timeFrom, String timeTo) {
        Date from = parseDate(timeFrom, "HH:mm");
        Date to = parseDate(timeTo, "HH:mm");
        // Equal times give false, and the span cannot cross midnight: "23:00" to "01:00" is false.
        return from != null && to != null && to.after(from);
    }

    /** 残り時間を時・分・秒に分け、それぞれ format（例 "%02d"）で書式化する */
    public static DurationParts formatDuration(long millis, String format) {
        // Example: 3,725,000 ms is 3725 s, giving 1 h, 2 min and 5 s ("01", "02", "05" with
        // "%02d"). Hours are not capped at 24, and negative millis give negative parts.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        return new DurationParts(String.format(Locale.JAPAN, format, seconds / 3600),
                String.format(Locale.JAPAN, format, seconds / 60 % 60),
                String.format(Locale.JAPAN, format, seconds % 60));
    }
}
