/*
 * Extends GregorianCalendar with 1-based month accessors, single-field setters, copy and parse
 * helpers, and formatting with Locale.JAPAN. now() builds a Locale.JAPAN calendar, zeroes its time
 * and then copies the current date and time from a default calendar. fromDate and parseDate start
 * from now() and then overwrite the instant with setTime. setDatePart and setTimeOfDay each call
 * clearTime first, so setDateTime copies year, month, day, hour, minute and second but always
 * leaves milliseconds at zero.
 */
package app.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class ExtendedCalendar extends GregorianCalendar {

    public ExtendedCalendar() {
        super();
    }

    public ExtendedCalendar(Locale aLocale) {
        super(aLocale);
    }

    /**
     * Calendar.MONTH is 0-based, so 1 is added before padding to two digits: a MONTH of 2 (March)
     * gives "03", and December gives "12".
     */
    public static String formatMonth(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10) return "0" + String.valueOf(month);
        return String.valueOf(month);
    }

    /**
     * A new SimpleDateFormat is built on each call, and it formats in its own default time zone
     * rather than the calendar's zone; Locale.JAPAN only affects localized names such as weekdays.
     */
    public static String formatDate(ExtendedCalendar calendar, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.JAPAN);
        return sdf.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * The result keeps the Locale.JAPAN settings from now(), but setTime replaces the instant with
     * the given date's.
     */
    public static ExtendedCalendar fromDate(Date date) {
        ExtendedCalendar calendar = ExtendedCalendar.now();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Only the time zone and the instant are carried over; locale-based settings such as the first
     * day of the week come from the default constructor, not from the source.
     */
    public static ExtendedCalendar copy(ExtendedCalendar cal) {
        ExtendedCalendar copy = new ExtendedCalendar();
        copy.setTimeZone(cal.getTimeZone());
        copy.setTimeInMillis(cal.getTimeInMillis());
        return copy;
    }

    /**
     * Pads the day of month to two digits, so 5 becomes "05" and 25 stays "25".
     */
    public static String formatDay(Calendar calendar) {
        int day = calendar.get(Calendar.DATE);
        if (day < 10) return "0" + String.valueOf(day);
        return String.valueOf(day);
    }

    public static ExtendedCalendar forLocale(Locale locale) {
        return new ExtendedCalendar(locale);
    }

    public static ExtendedCalendar now() {
        ExtendedCalendar dateValue = new ExtendedCalendar();
        ExtendedCalendar value = forLocale(Locale.JAPAN);
        value.clearTime();
        // Because clearTime ran first, milliseconds stay at zero; only year through second are
        // taken from dateValue.
        value.setDateTime(dateValue);
        return value;
    }

    /**
     * Any exception thrown while parsing inside the try yields null, so callers must check for
     * null; a null format fails in the constructor, before the try.
     */
    public static ExtendedCalendar parseDate(String date, String format) {
        SimpleDateFormat dataFormat = new SimpleDateFormat(format, Locale.JAPAN);
        try {
            return fromDate(dataFormat.parse(date));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the actual length of the currently set month, for example 29 for February of a leap
     * year and 30 for April.
     */
    public int getDaysInMonth() {
        return getActualMaximum(DAY_OF_MONTH);
    }

    public int getSecond() {
        return get(Calendar.SECOND);
    }

    /**
     * Returns the Calendar constants 1 (SUNDAY) through 7 (SATURDAY).
     */
    public int getDayOfWeek() {
        return get(Calendar.DAY_OF_WEEK);
    }

    public int getYear() {
        return get(Calendar.YEAR);
    }

    /**
     * The calendar is lenient by default, so an out-of-range day such as 32 rolls into the next
     * month when fields are recomputed.
     */
    public void setDay(int day) {
        set(Calendar.DAY_OF_MONTH, day);
    }

    /**
     * The date fields stay as they are; the time becomes the given hour, minute and second with
     * milliseconds set to zero.
     */
    public void setTimeOfDay(ExtendedCalendar time) {
        clearTime();
        setHour(time.getHour());
        setMinute(time.getMinute());
        setSecond(time.getSecond());
    }

    public void setHour(int hour) {
        set(Calendar.HOUR_OF_DAY, hour);
    }

    public void setMillisecond(int millisecond) {
        set(Calendar.MILLISECOND, millisecond);
    }

    public void setMinute(int minute) {
        set(Calendar.MINUTE, minute);
    }

    /**
     * Takes 1 to 12 and stores the 0-based value, so setMonth(1) stores Calendar.JANUARY (0).
     */
    public void setMonth(int month) {
        set(Calendar.MONTH, month - 1);
    }

    public void setSecond(int second) {
        set(Calendar.SECOND, second);
    }

    /**
     * Leaves the calendar at midnight on the copied date.
     */
    public void setDatePart(ExtendedCalendar calendar) {
        clearTime();
        setYear(calendar.getYear());
        setMonth(calendar.getMonth());
        setDay(calendar.getDay());
    }

    public void setDateTime(ExtendedCalendar calendar) {
        setDatePart(calendar);
        setTimeOfDay(calendar);
    }

    public void setYear(int year) {
        set(Calendar.YEAR, year);
    }

    public void addMonths(int months) {
        add(Calendar.MONTH, months);
    }

    public void clearTime() {
        setHour(0);
        setMinute(0);
        setSecond(0);
        setMillisecond(0);
    }

    /**
     * Positive when this calendar is later than the current instant, negative when earlier; the
     * current instant is read from a new calendar on each call.
     */
    public long millisSinceNow() {
        GregorianCalendar aux = new ExtendedCalendar();
        return (getTimeInMillis() - aux.getTimeInMillis());
    }

    /**
     * Compares year, month and day, each read in its own calendar's zone, and ignores the time of
     * day; a null argument gives false.
     */
    public boolean isSameDate(ExtendedCalendar dateValue) {
        if (dateValue == null) {
            return false;
        }
        if (this.getYear() != dateValue.getYear()) {
            return false;
        }
        if (this.getMonth() != dateValue.getMonth()) {
            return false;
        }

        if (this.getDay() != dateValue.getDay()) {
            return false;
        }

        return true;
    }

    public int getDay() {
        return get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Uses the 24-hour field, so 7 becomes "07" and 19 stays "19".
     */
    public String getHourPadded() {
        int hour = getHour();
        if (hour < 10) return "0" + String.valueOf(hour);
        return String.valueOf(hour);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getYear());
        builder.append("/");
        builder.append(getMonth());
        builder.append("/");
        builder.append(getDay());
        builder.append(" ");
        builder.append(getHour());
        builder.append(":");
        builder.append(getMinute());
        builder.append(":");
        builder.append(getSecond());
        builder.append(".");
        builder.append(getMillisecond());
        builder.append(" ");
        TimeZone tz = getTimeZone();
        builder.append(tz.getDisplayName());
        return builder.toString();
    }

    public int getMillisecond() {
        return this.get(Calendar.MILLISECOND);
    }

    public int getMinute() {
        return this.get(Calendar.MINUTE);
    }

    public String getMinutePadded() {
        int minute = getMinute();
        if (minute < 10) return "0" + String.valueOf(minute);
        return String.valueOf(minute);
    }

    /**
     * Returns 1 to 12, matching the values setMonth accepts.
     */
    public int getMonth() {
        return get(Calendar.MONTH) + 1;
    }
}
