/*
 * Date picker dialog for a seminar schedule. onCreateDialog inflates a layout with a DatePicker
 * and a no-date checkbox, seeds them from the date_from and which arguments, and takes a
 * DateSelectionListener from the target fragment or else the host activity. Both buttons go to
 * onClick, which reports a picked date (with which echoed back), a cleared date or a cancel to
 * that listener.
 */
package app.seminar.search;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

import app.search.condition2.BaseDialogFragment;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;

public class SeminarScheduleDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

    /**
     * Both views are set in onCreateDialog and read in onClick, so they exist only once the dialog
     * has been built.
     */
    private DatePicker datePicker;
    private CheckBox noDateCheckBox;

    private DateSelectionListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        final Dialog dialog = getDialog();
        // Taps outside the dialog do not close it, so it ends through its buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {

        // Clearing focus commits any value being typed into the picker's fields before its year,
        // month and day are read.
        datePicker.clearFocus();

        switch(which) {
            case DialogInterface.BUTTON_POSITIVE:

                // A checked box wins over whatever the picker shows. Months are zero-based as in
                // Calendar, so March is reported as 2.
                if (noDateCheckBox.isChecked()) {
                    listener.onDateCleared();
                }
                else {
                    listener.onDateSelected(
                            datePicker.getYear(),
                            datePicker.getMonth(),
                            datePicker.getDayOfMonth(),
                            getArguments().getInt("which")
                    );
                }

                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Cancel notifies the listener before the dialog is dismissed.
                listener.onDialogCancelled();
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // ダイアログリスナーを取得する(フラグメント・アクティビティのいずれか)
        if (getTargetFragment() instanceof DateSelectionListener) {
            listener = (DateSelectionListener) getTargetFragment();
        }
        else if (getRnActivity() instanceof DateSelectionListener) {
            listener = (DateSelectionListener) getRnActivity();
        }

        // ダイアログ生成準備
        final AlertDialog.Builder builder = new AlertDialog.Builder(getRnActivity());
        builder.setTitle(getText(R.string.choose_seminar_schedule_dialog_title));

        // レイアウトインフレーター（XML を view に変換してくれるもの）を取得する
        @SuppressLint("InflateParams")
		final LinearLayout layout = (LinearLayout) ((LayoutInflater) getRnActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.choose_seminar_schedule_dialog,
                null);
        // The layout is inflated without a parent because the AlertDialog supplies the container.
        builder.setView(layout);

        datePicker = (DatePicker) layout.findViewById(R.id.choose_seminar_schedule_dialog_datepicker);
        noDateCheckBox = (CheckBox) layout.findViewById(R.id.choose_seminar_schedule_dialog_checkbox);

        final Bundle arguments = getArguments();
        if (arguments != null) {

            // A date_from Calendar sets the picker's date and unchecks the box; without one the
            // box starts checked and the picker keeps its default date.
            if (arguments.getSerializable("date_from") != null) {
                final Calendar value = (Calendar) arguments.getSerializable("date_from");
                datePicker.init(
                        value.get(Calendar.YEAR),
                        value.get(Calendar.MONTH),
                        value.get(Calendar.DAY_OF_MONTH),
                        null
                );
                noDateCheckBox.setChecked(false);
            }
            else {
                noDateCheckBox.setChecked(true);
            }

            // When which is 1 the checkbox is hidden, so the user cannot toggle it in the dialog.
            if (1 == arguments.getInt("which")) {
                noDateCheckBox.setVisibility(View.GONE);
            }

        }

        builder.setPositiveButton(R.string.navigation_title_setting, this);
        builder.setNegativeButton(R.string.cancel, this);

        return builder.create();
    }

    @Override
    public AdobeAnalyticsTracker.MeasurementTracker getScreenInfo() {
        return null;
    }

    public interface DateSelectionListener {
        void onDateSelected(int year, int month, int day, int which);
        void onDateCleared();
        void onDialogCancelled();
    }
}
