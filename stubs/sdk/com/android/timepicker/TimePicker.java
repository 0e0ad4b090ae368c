// Working replacement for the AOSP time-picker library (com.android.timepicker), which no registry serves.
package com.android.timepicker;

import android.content.Context;

/**
 * 時刻を選ぶビュー。
 */
public class TimePicker extends android.widget.TimePicker {

    public TimePicker(Context context) {
        super(context);
    }
}
