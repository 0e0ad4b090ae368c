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
    private Calendar calendar = Calendar.getInstance();
    private String positiveText;
    private String negativeText;
    private OnDateSetListener listener;

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = themedContext != null ? themedContext : getActivity();
        final DatePicker picker = new DatePicker(context);
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialogFragment.this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton(negativeText, null)
                .create();
    }

    public static class Builder {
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
