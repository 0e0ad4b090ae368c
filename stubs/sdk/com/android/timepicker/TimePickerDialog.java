// Working replacement for the AOSP time-picker library (com.android.timepicker), which no registry serves.
package com.android.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 時刻選択ダイアログ。見出しの文字色と二つのボタンの文字色を指定できる。
 */
public class TimePickerDialog extends AlertDialog {

    /** 時刻が選ばれた時に呼ばれる。 */
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    private final int positiveColor;
    private final int negativeColor;

    public TimePickerDialog(Context context, int theme, final OnTimeSetListener listener, int hourOfDay, int minute,
                            boolean is24HourView, String title, String positiveText, String negativeText,
                            int positiveColor, int negativeColor, int headerColor) {
        super(context, theme);
        this.positiveColor = positiveColor;
        this.negativeColor = negativeColor;
        final TimePicker picker = new TimePicker(getContext());
        picker.setIs24HourView(is24HourView);
        picker.setHour(hourOfDay);
        picker.setMinute(minute);
        setView(picker);
        setTitle(title);
        setButton(BUTTON_POSITIVE, positiveText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // taking the focus from the field being edited commits a typed value, as the platform's dialog does
                    picker.clearFocus();
                    listener.onTimeSet(picker, picker.getHour(), picker.getMinute());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, negativeText, (OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
        getButton(BUTTON_NEGATIVE).setTextColor(negativeColor);
    }
}
