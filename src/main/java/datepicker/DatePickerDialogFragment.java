package datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * 日付選択ダイアログ。Builder で初期日付とボタンの文言を決める。
 */
public class DatePickerDialogFragment extends DialogFragment {

    private Context themedContext;
    /**
     * When the Builder sets no calendar, this defaults to the current date.
     */
    private Calendar calendar = Calendar.getInstance();
    private String positiveText;
    private String negativeText;
    private OnDateSetListener listener;

    private static final String KEY_CALENDAR = "calendar";
    private static final String KEY_POSITIVE_TEXT = "positiveText";
    private static final String KEY_NEGATIVE_TEXT = "negativeText";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the calendar and the two button texts survive recreation. The listener and the
        // themed context are lost and are found again below.
        outState.putSerializable(KEY_CALENDAR, calendar);
        outState.putString(KEY_POSITIVE_TEXT, positiveText);
        outState.putString(KEY_NEGATIVE_TEXT, negativeText);
    }

    /**
     * Lookup order is the explicit listener, then the parent fragment, then the activity. After
     * recreation the explicit listener is gone, so a host implementing OnDateSetListener still
     * receives the date. With no host, the choice is dropped.
     */
    private OnDateSetListener resolveListener() {
        if (listener != null) {
            return listener;
        }
        if (getParentFragment() instanceof OnDateSetListener) {
            return (OnDateSetListener) getParentFragment();
        }
        if (getActivity() instanceof OnDateSetListener) {
            return (OnDateSetListener) getActivity();
        }
        return null;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // State is restored only when a calendar was saved; otherwise the Builder's values stand.
        if (savedInstanceState != null && savedInstanceState.getSerializable(KEY_CALENDAR) != null) {
            calendar = (Calendar) savedInstanceState.getSerializable(KEY_CALENDAR);
            positiveText = savedInstanceState.getString(KEY_POSITIVE_TEXT);
            negativeText = savedInstanceState.getString(KEY_NEGATIVE_TEXT);
        }
        // The Builder's context does not survive recreation, and the activity is used instead.
        Context context = themedContext != null ? themedContext : getActivity();
        final DatePicker picker = new DatePicker(context);
        // Calendar.MONTH is 0-based, which matches what DatePicker takes and reports.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is looked up at tap time, so a host that was reattached
                        // after recreation is still found.
                        OnDateSetListener target = resolveListener();
                        if (target != null) {
                            target.onDateSet(DatePickerDialogFragment.this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton(negativeText, null)
                .create();
    }

    public static class Builder {
        /**
         * The setters write straight into this instance, and build returns this same instance.
         */
        private final DatePickerDialogFragment fragment = new DatePickerDialogFragment();

        public Builder(Context context) {
            fragment.themedContext = context;
        }

        public Builder setCalendar(Calendar calendar) {
            fragment.calendar = calendar;
            return this;
        }

        public Builder setPositiveText(String text) {
            fragment.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            fragment.negativeText = text;
            return this;
        }

        public DatePickerDialogFragment build() {
            return fragment;
        }
    }
}
