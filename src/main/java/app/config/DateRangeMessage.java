package app.config;

/**
 * 日付の範囲の誤りを知らせる文言
 */
public class DateRangeMessage {

    /**
     * Shown when the chosen end date-time is not later than the start date-time.
     */
    public static String dateErrorMessage = "終了日時は開始日時より後の日時を設定してください。";
}
