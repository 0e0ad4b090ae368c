package jp.co.solnevan.android.rikunabi.activity.search.seminar;

import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

import app.seminar.search.SeminarScheduleDialogFragment;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

/**
 * セミナー検索の開催日選択画面。
 * "date_from"/"date_to"（Calendar）を受け取り、日付選択ダイアログで選んだ日付を同じキーで返す。
 * "single_mode" が true なら開始日だけを選び、"date_to" は受け取ったまま返す。
 * false なら続けて終了日（"which" 1）を選ぶ。
 */
public class SeminarChooseScheduleActivity extends RnActivity
        implements SeminarScheduleDialogFragment.DateSelectionListener {

    private static final String DIALOG_TAG = "seminar_schedule";

    private Calendar dateFrom;
    private Calendar dateTo;

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        // 日付選択ダイアログのための画面なので計測しない
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.choose_seminar_schedule);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the dialog itself, so only the dates are
        // restored and no second dialog opens.
        if (savedInstanceState != null) {
            dateFrom = (Calendar) savedInstanceState.getSerializable("date_from");
            dateTo = (Calendar) savedInstanceState.getSerializable("date_to");
            return;
        }
        dateFrom = (Calendar) getIntent().getSerializableExtra("date_from");
        dateTo = (Calendar) getIntent().getSerializableExtra("date_to");
        showDateDialog(0, dateFrom);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("date_from", dateFrom);
        outState.putSerializable("date_to", dateTo);
    }

    private void showDateDialog(int which, Calendar initial) {
        SeminarScheduleDialogFragment dialog = new SeminarScheduleDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("date_from", initial);
        args.putInt("which", which);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), DIALOG_TAG);
    }

    private boolean isSingleMode() {
        // A missing extra means single mode.
        return getIntent().getBooleanExtra("single_mode", true);
    }

    @Override
    public void onDateSelected(int year, int month, int day, int which) {
        Calendar date = Calendar.getInstance();
        // clear() drops the time fields, so the result holds only the date. month is Calendar's
        // 0-based month.
        date.clear();
        date.set(year, month, day);
        if (which == 0) {
            dateFrom = date;
            if (!isSingleMode()) {
                // The end-date dialog starts at the current end date, or at the new start date
                // when there is none.
                showDateDialog(1, dateTo != null ? dateTo : date);
                return;
            }
        } else {
            dateTo = date;
        }
        finishWithDates();
    }

    @Override
    public void onDateCleared() {
        dateFrom = null;
        // In single mode the end date is returned as it was received.
        if (!isSingleMode()) {
            dateTo = null;
        }
        finishWithDates();
    }

    @Override
    public void onDialogCancelled() {
        // No data is returned, so the caller keeps its current dates.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishWithDates() {
        Intent data = new Intent();
        data.putExtra("date_from", dateFrom);
        data.putExtra("date_to", dateTo);
        setResult(RESULT_OK, data);
        finish();
    }
}
