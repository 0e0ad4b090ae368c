/*
 * Draws one calendar day as a vertical cell: a 26 dp day label with a 5 dp dot beneath it. bind is
 * bindHighlighted without a highlight. Each bindHighlighted call creates and appends two new child
 * views, and earlier children are not removed. The text colour and background are chosen from
 * validity, weekday, today and highlight, and later rules override earlier ones.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

import app.calendar.ExtendedCalendar;
import app.util.DimenUtil;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class CalendarDayCell extends LinearLayout {

    public CalendarDayCell(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        setBackgroundResource(R.drawable.ripple_bg_search_result);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 2 dp converted to pixels and used as the cell's padding on every side.
        int h = DimenUtil.dpToPx(getContext(), 2);
        setPadding(h, h, h, h);
    }

    public void bind(int day, ExtendedCalendar displayCalendar, boolean isValid, boolean isPushDate) {
        bindHighlighted(day, displayCalendar, isValid, isPushDate, false);
    }

    /**
     * A day of -1 renders an empty label. The colour order is: invalid gives gray, otherwise
     * Saturday or Sunday colours, otherwise the default. Today and then highlight override the
     * background and turn the text white.
     */
    public void bindHighlighted(int day, ExtendedCalendar displayCalendar, boolean isValid, boolean isPushDate,
            boolean isHighlighted) {
        // The weekday is read from displayCalendar, not computed from day.
        int calendarDay = displayCalendar.getDayOfWeek();
        TextView dayView = new TextView(getContext());

        if (day == -1) {
            dayView.setText("");
        } else {
            dayView.setText(String.valueOf(day));
        }
        dayView.setTextSize(14);
        // isToday compares year, month and day with the current date and ignores isValid, so an
        // invalid today still gets the blue background.
        ExtendedCalendar calendar = ExtendedCalendar.now();
        boolean isToday = (calendar.getYear() == displayCalendar.getYear() &&
                calendar.getMonth() == displayCalendar.getMonth() &&
                calendar.getDay() == displayCalendar.getDay());

        if (!isValid) {
            dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
        } else if (Calendar.SATURDAY == calendarDay) {
            dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.saturday_color));
        } else if (Calendar.SUNDAY == calendarDay) {
            dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.sunday_color));
        } else {
            dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text));
        }
        if (isToday) {
            dayView.setBackgroundResource(R.drawable.shape_calendar_cell_selected_light_blue_100);
            dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        // Applied after the today check, so a highlighted today shows the gray_02 background.
        if (isHighlighted) {
            dayView.setBackgroundResource(R.drawable.shape_calendar_cell_selected_gray_02);
            dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(
                DimenUtil.dpToPx(getContext(), 26), DimenUtil.dpToPx(getContext(), 26));
        dayParams.gravity = Gravity.CENTER;

        // A 2 dp bottom margin separates the label from the dot below it.
        dayParams.bottomMargin = DimenUtil.dpToPx(getContext(), 2);
        dayView.setLayoutParams(dayParams);
        dayView.setGravity(Gravity.CENTER);
        addView(dayView);

        TextView circleView = new TextView(getContext());
        circleView.setBackgroundResource(R.drawable.shape_calendar_cell_selected_gray_04);
        LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(
                DimenUtil.dpToPx(getContext(), 5), DimenUtil.dpToPx(getContext(), 5));
        circleParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        circleParams.bottomMargin = DimenUtil.dpToPx(getContext(), 6);
        circleView.setLayoutParams(circleParams);
        addView(circleView);

        // INVISIBLE rather than GONE keeps the dot's space, so labels sit at the same height
        // whether or not a dot is shown.
        circleView.setVisibility(isPushDate ? VISIBLE : INVISIBLE);
    }
}
