/*
 * Lets the user create a new schedule entry or edit an existing one through a form of title, date,
 * start and end time, place, details and an optional plan type. On save, the form is checked and
 * sent to the server as a register or edit request. A static callback class handles each response:
 * on success it stores the plan type and its tasks in the local database, records an analytics
 * event and finishes with the updated schedule as the result. Hashes of the schedule and the plan
 * type are taken when the screen opens and kept across recreation. Back navigation, saving and the
 * returned result all compare the current form against those hashes to decide whether anything
 * changed.
 */
package jp.co.solnevan.android.rikunabi.activity.schedule;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager.BadTokenException;
import android.widget.EditText;
import android.widget.TextView;

import com.android.timepicker.TimePicker;
import com.android.timepicker.TimePickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import loader.ApiCallbacks.ResultCallback;
import app.appdata.dao.ScheduleKindDao;
import app.appdata.dao.ScheduleTaskDao;
import datepicker.DatePickerDialogFragment;
import datepicker.OnDateSetListener;
import app.calendar.ExtendedCalendar;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleKindEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.ScheduleEditCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ScheduleRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleListListTaskInfo;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.TaskInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.register.ScheduleEditDeleteResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.register.ScheduleRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;
import jp.co.solnevan.android.rikunabi.util.ScheduleLinks;
import app.messages.ErrorMessages;
import network.NetworkUtil;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;

/**
 * Receives the click events of the form rows and toolbar button, and receives the plan-type rows
 * loaded from the local database in edit mode.
 */
public class ScheduleAddEditActivity extends RnActivity implements View.OnClickListener,
        ResultCallback<List<ScheduleKindEntity>> {

    private EditText titleEdit;
    private TextView dateText;
    private TextView timeFromText;
    private TextView timeToText;
    private EditText placeEdit;
    private EditText contentsEdit;
    private TextView typeOfPlanText;
    /**
     * The schedule being edited, or in add mode a fresh one seeded with the current date and hour.
     * It keeps its opening values until finishWithResult copies the form into it, so the edit
     * request can still send its original date.
     */
    private ScheduleListListItemDto schedule;
    /**
     * Shared by the add-mode defaults in onCreate and by the date picker, which re-reads it from
     * the date text each time it opens.
     */
    private ExtendedCalendar calendar;
    /**
     * True when the screen was opened without a schedule extra. It selects the register request
     * instead of the edit request, the analytics labels, and insert versus upsert in
     * saveTypeOfPlan.
     */
    private boolean isAddSchedule;
    /**
     * The selected plan type, or null for none. It is set by onResult from the database, by the
     * type-of-plan screen result, or by restored state.
     */
    private ScheduleListListTaskInfo typeOfPlan;
    /**
     * Change-detection baselines: index 0 holds the hash of the schedule as opened, and index 1
     * the hash of the plan type as loaded, with 0 meaning none. They are saved in
     * onSaveInstanceState so a rotation does not count as an edit.
     */
    private int[] hashCodes = new int[2];
    private RnLinearLayout maskView;
    /**
     * The most recently created alert dialog. saveSchedule checks it so that a second offline
     * dialog does not stack on one that is already showing.
     */
    private androidx.appcompat.app.AlertDialog dialog;

    public ScheduleAddEditActivity() {
        calendar = ExtendedCalendar.now();
    }

    /**
     * 変更があれば入力内容を結果としてセットし、アクティビティを終了する。
     */
    private void finishWithResult() {
        // When nothing differs from the baselines, the activity finishes without calling
        // setResult, so the caller receives the default cancelled result and no schedule.
        if (hasChanges()) {
            schedule.comment = titleEdit.getText().toString();
            schedule.ymd = DateFormatUtils.convertDateFormat(
                    dateText.getText().toString(), "yyyy/MM/dd", "yyyyMMdd");
            schedule.timeFrom = DateFormatUtils.convertDateFormat(
                        timeFromText.getText().toString(), "HH:mm", "HHmm");
            schedule.timeTo = DateFormatUtils.convertDateFormat(
                        timeToText.getText().toString(), "HH:mm", "HHmm");
            schedule.eventPlace = placeEdit.getText().toString();
            schedule.text = contentsEdit.getText().toString();

            // The caller receives the whole schedule object under the same key it used to pass the
            // schedule in, now holding the form values in the server's compact formats.
            final Intent intent = new Intent();
            intent.putExtra(SCHEDULE_OBJECT_KEY, schedule);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Unchanged forms close at once. Otherwise a confirm dialog asks first, and its positive
        // button finishes without setting a result, which discards the edits.
        if (!hasChanges()) {
            finish();
        } else {
            final Dialog dialog = DialogFactory.createConfirmDialog(this,
                    R.string.schedule_back_title_confirm, R.string.schedule_back_message_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                        }
                    });
            dialog.show();
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Check whether the content of this activity is changed
     * @return true if it is changed, otherwise false
     */
    private boolean hasChanges() {
        return isDtoChanged() || isTaskInfoChanged();
    }

    /**
     * Builds a throwaway DTO from the form using the same format conversions as finishWithResult
     * and compares its hash with the baseline in hashCodes[0]. Only the six form fields are set on
     * it, so the baseline hash must have been taken from a DTO whose other fields give the same
     * hash for this comparison to report no change.
     */
    private boolean isDtoChanged() {
        ScheduleListListItemDto tempSchedule = new ScheduleListListItemDto();
        tempSchedule.comment = titleEdit.getText().toString();
        tempSchedule.ymd = DateFormatUtils.convertDateFormat(
                dateText.getText().toString(), "yyyy/MM/dd", "yyyyMMdd");
        tempSchedule.timeFrom = DateFormatUtils.convertDateFormat(
                timeFromText.getText().toString(), "HH:mm", "HHmm");
        tempSchedule.timeTo = DateFormatUtils.convertDateFormat(
                timeToText.getText().toString(), "HH:mm", "HHmm");
        tempSchedule.eventPlace = placeEdit.getText().toString();
        tempSchedule.text = contentsEdit.getText().toString();
        // A differing hash counts as a change. An equal hash counts as unchanged even if
        // individual fields differ but produce the same hash.
        return (hashCodes[0] != tempSchedule.hashCode());
    }

    private boolean isTaskInfoChanged() {
        // A null plan hashes to 0, which matches the add-mode baseline. Selecting nothing in add
        // mode is therefore not a change, but clearing a loaded plan in edit mode is.
        int typeOfPlanHashCode = 0;
        if (typeOfPlan != null) {
            typeOfPlanHashCode = typeOfPlan.hashCode();
        }
        return (hashCodes[1] != typeOfPlanHashCode);
    }

    /**
     * Handles the edit request's response. It holds a strong reference to the activity and calls
     * back into its private members, so it touches the views and database after the request
     * returns.
     */
    private static class EditResponseCallback implements ApiRequest.ApiCallback<ScheduleEditDeleteResponseDto> {
        private ScheduleAddEditActivity activity;

        EditResponseCallback(ScheduleAddEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(ScheduleEditDeleteResponseDto responseDto) {
            // The server's return code arrives as a string. A value that is not a number makes
            // parseInt throw before the mask is hidden.
            int returnCode = Integer.parseInt(responseDto.returnCode);
            if (0 == returnCode) {
                //Save where type of plan is changed
                activity.saveTypeOfPlan(activity.schedule.actionCd);

                // The action label has the form "<actionCd>,2,<schType>", with a single space in
                // place of the type when no plan is selected.
                Map<String, String> params = new HashMap<String, String>();
                params.put("actionlabel",
                        activity.schedule.actionCd + "," + "2" + "," +
                        (activity.typeOfPlan == null ? " " : activity.typeOfPlan.schType));
                AdobeAnalyticsTracker.trackWithParams(activity.getApplicationContext(),
                        ScheduleLinks.scheduleEditionEdit, params);
                activity.finishWithResult();
            } else {
                String errorReason = null;
                // Only code 11 carries a server-supplied reason, taken from the first entry of the
                // error list. Every other code shows a dialog built from the code alone.
                if (11 == returnCode) {
                    errorReason = responseDto.error.errorListDto.get(0).reason;
                }
                activity.dialog = ErrorMessages.createErrorDialog(activity,
                        returnCode,
                        16,
                        errorReason);
                // Showing a dialog on a finishing or detached activity can raise
                // BadTokenException, so the show is skipped or the exception is swallowed. The
                // same guard appears at every dialog in this class.
                if (!activity.isFinishing()) {
                    try {
                        activity.dialog.show();
                        activity.dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                    } catch (BadTokenException e) { /*ignored*/ }
                }
            }
            // Runs on both success and error paths, undoing the showMaskView call made in
            // saveSchedule before the request.
            activity.hideMaskView();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // Transport failures share the server-error dialog with code -1 and no reason.
            activity.hideMaskView();
            activity.dialog = ErrorMessages.createErrorDialog(
                    activity,
                    -1,
                    16, null);
            if (!activity.isFinishing()) {
                try {
                    activity.dialog.show();
                    activity.dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                } catch (BadTokenException e1) { /*ignored*/ }
            }
        }
    }

    /**
     * Handles the register request's response in the same way as EditResponseCallback. The
     * difference is that the action code for local storage comes from the server response, because
     * a new schedule has none until it is registered.
     */
    private static class RegisterResponseCallback implements
            ApiRequest.ApiCallback<ScheduleRegisterResponseDto> {

        private ScheduleAddEditActivity activity;

        RegisterResponseCallback(ScheduleAddEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(ScheduleRegisterResponseDto responseDto) {
            int returnCode = Integer.parseInt(responseDto.returnCode);
            if (0 == returnCode) {

                // Must run before finishWithResult, because saveTypeOfPlan reads isAddSchedule,
                // typeOfPlan and hashCodes while the activity is still alive.
                activity.saveTypeOfPlan(responseDto.actionCd);

                Map<String, String> params = new HashMap<String, String>();
                final String actionlabel = responseDto.actionCd + "," +
                        "2" + "," +
                        (activity.typeOfPlan == null ? " " : activity.typeOfPlan.schType);
                // 予定の種類
                if (activity.typeOfPlan != null) {
                    // The plan-type parameter is sent only when a type was chosen, in the form
                    // "2_<schType>".
                    params.put("type_of_schedule_plan",
                            "2" + "_" + activity.typeOfPlan.schType);
                }
                // アクションパラメータ
                params.put("actionlabel", actionlabel);
                // This extra parameter is sent only on registration; the edit callback does not
                // add it.
                params.put("&&events", "event63");

                final AdobeAnalyticsTracker.MeasurementTracker measurementTracker =
                        ScheduleLinks.scheduleRegistrationComplete;
                AdobeAnalyticsTracker.trackWithParams(activity.getApplicationContext(),
                        measurementTracker, params);

                activity.finishWithResult();

            } else {
                String errorReason = null;
                if (11 == returnCode) {
                    errorReason = responseDto.error.errorListDto.get(0).reason;
                }
                activity.dialog = ErrorMessages.createErrorDialog(
                        activity, returnCode, 16, errorReason);
                if (!activity.isFinishing()) {
                    try {
                        activity.dialog.show();
                        activity.dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                    } catch (BadTokenException e) { /*ignored*/ }
                }
            }
            activity.hideMaskView();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // Unlike the success path, the mask is hidden before the error dialog is built.
            activity.hideMaskView();
            activity.dialog = ErrorMessages.createErrorDialog(
                    activity,
                    -1,
                    16, null);
            if (!activity.isFinishing()) {
                try {
                    activity.dialog.show();
                    activity.dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                } catch (BadTokenException e1) { /*ignored*/ }
            }
        }
    }

    /**
     * The mask view is shown while a request is in flight and hidden by whichever callback method
     * runs.
     */
    private void showMaskView() {
        maskView.setVisibility(View.VISIBLE);
    }

    private void hideMaskView() {
        maskView.setVisibility(View.GONE);
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        // Picks the screen label from the mode flag, so it depends on onCreate having already set
        // isAddSchedule.
        return isAddSchedule
                ? ScheduleLinks.scheduleAddLabel : ScheduleLinks.scheduleEditLabel;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.add_schedule);
        init();
    }

    @Override
    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_black);

        final Bundle extras = getIntent().getExtras();
        // The title is chosen from the launching intent's extras, not from isAddSchedule. This
        // uses the same key test as onCreate, so the two agree even after recreation.
        String currentTitle = getString(extras != null && extras.containsKey(
                SCHEDULE_OBJECT_KEY) ?
                R.string.edit_schedule_title_screen
                : R.string.add_schedule_title_screen);

        setToolbarTitle(currentTitle);
        // Routes the cancel icon through onBackPressed so it gets the same unsaved-changes
        // confirmation as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Writes the picked time into its target text view. When the target is the start time, it also
     * moves the end time forward.
     */
    private static class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
        private ScheduleAddEditActivity activity;
        private TextView timeView;
        private ExtendedCalendar calendar;

        TimePickerListener(ScheduleAddEditActivity activity, TextView timeView) {
            this.activity = activity;
            this.timeView = timeView;
            // Each listener owns a separate Japan-locale calendar, so only hour and minute matter
            // and the date it holds is irrelevant.
            calendar = ExtendedCalendar.forLocale(Locale.JAPAN);
        }

        private void updateTime(int hourOfDay, int minuteOfHour) {
            calendar.setHour(hourOfDay);
            calendar.setMinute(minuteOfHour);
            timeView.setText(ExtendedCalendar.formatDate(calendar, "HH:mm"));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            updateTime(hourOfDay, minute);
            // For a start time, the end hour is hour + 1 − hour/23 using integer division. At
            // 10:30, 10/23 is 0, giving 11:30. At 22:15 the result is 23:15. At 23:40, 23/23 is 1,
            // so the hour stays 23, and the minute below becomes 55, giving 23:55. The end hour
            // therefore never rolls over to 24.
            if (timeView.getId() == R.id.schedule_time_from_tv) {
                /*
                 * When timeFrom is set to [23:00],
                 * then auto-set timeTo to be [23:55].
                 */
                // 23時-23時になるのを避けるために時刻を移動させる。また、時刻をオーバーフローさせないために1を減らす =  (hourOfDay / 23)
                calendar.setHour(hourOfDay + 1 - (hourOfDay / 23));
                calendar.setMinute(hourOfDay == 23 ? 55 : minute);
                activity.timeToText.setText(
                        ExtendedCalendar.formatDate(calendar, "HH:mm"));
            }
        }
    }

    /**
     * Opens the plan-type picker with request code 1, which onActivityResult matches. The current
     * selection is passed along only if one exists.
     */
    private void openTypeOfPlanScreen() {
        final Intent intent = new Intent(ScheduleAddEditActivity.this,
                ScheduleTypeOfPlanActivity.class);
        if (typeOfPlan != null) {
            intent.putExtra("type_of_plan",
                    typeOfPlan);
        }
        startActivityForResult(intent, 1);

        // The analytics link differs by mode, and it is recorded when the picker is opened, not
        // when a type is chosen.
        final AdobeAnalyticsTracker.MeasurementTracker tracker = isAddSchedule
                ? ScheduleLinks.scheduleRegistrationToKinds
                : ScheduleLinks.scheduleEditionToKinds;
        AdobeAnalyticsTracker.track(this, tracker);
    }

    /**
     * Mirrors the chosen plan type into the local kind and task tables for the given action code,
     * always with schedule division "2". It is called after a successful register or edit, or
     * directly from saveSchedule when only the plan type changed.
     */
    private void saveTypeOfPlan(String actionCd) {
        ScheduleKindDao scheduleKindDao = new ScheduleKindDao(this);
        ScheduleTaskDao scheduleTaskDao = new ScheduleTaskDao(this);
        final ScheduleKindEntity kind = new ScheduleKindEntity();
        kind.actionCd = actionCd;
        kind.scheduleKbn = "2";

        // If the type of plan is empty, delete it from DB.
        if (null == typeOfPlan) {
            // Clearing a plan removes any stored kind and tasks only in edit mode. A new schedule
            // has nothing stored yet.
            if (!isAddSchedule) {
                scheduleKindDao.deleteKind(kind);
                scheduleTaskDao.deleteOtherTypeTasks(kind.actionCd, kind.scheduleKbn);
            }
            return;
        }

        kind.scheduleType = typeOfPlan.schType;
        kind.scheduleKindName = typeOfPlan.schKindName;
        // A new schedule gets a plain insert. An existing one is upserted, and when its type
        // changed, the tasks that belonged to the old type are deleted first.
        if (isAddSchedule) {
            scheduleKindDao.insertKind(kind);
        } else {
            scheduleKindDao.upsertKind(kind);
            if (isTaskInfoChanged()) {
                scheduleTaskDao.deleteOtherTypeTasks(kind.actionCd, kind.scheduleKbn);
            }
        }

        // If the plan equals the loaded baseline, its tasks are assumed to be stored already, so
        // none are added again.
        if (hashCodes[1] == typeOfPlan.hashCode()) {
            return;
        }

        List<ScheduleTaskEntity> taskEntities = new ArrayList<ScheduleTaskEntity>();
        // A plan without a task list, or with an empty one, stores only the kind row.
        if (typeOfPlan.schListTasks != null
                && !typeOfPlan.schListTasks.schTaskInfo.isEmpty()) {
            for (TaskInfoDto dto : typeOfPlan.schListTasks.schTaskInfo) {
                // A task is skipped when any key needed for its row is missing. The other tasks
                // are still collected.
                if (kind.actionCd == null
                        || kind.scheduleKbn == null
                        || typeOfPlan.schType == null
                        || dto.taskId == null) {
                    continue;
                }
                ScheduleTaskEntity taskEntity = new ScheduleTaskEntity();
                taskEntity.actionCd = kind.actionCd;
                taskEntity.scheduleKbn = kind.scheduleKbn;
                taskEntity.scheduleType = typeOfPlan.schType;
                // New tasks always start with status "0".
                taskEntity.taskStatusFlg = "0";
                taskEntity.taskId = dto.taskId;
                taskEntity.taskName = dto.taskName;
                taskEntities.add(taskEntity);
            }

            //Check that new number of tasks will be valid or not
            int validTaskCounts =
                    scheduleTaskDao.countTasksByKind(kind.actionCd, kind.scheduleKbn)
                            + taskEntities.size();
            // The cap applies to the combined total, and when exceeded, no tasks from this plan
            // are inserted at all. With 95 stored and 5 new, 100 exceeds 99 and all are dropped;
            // with 94 stored and 5 new, 99 passes.
            if (99 <
                    validTaskCounts) {
                return;
            }
            scheduleTaskDao.insertTasks(taskEntities);
        }
    }

    /**
     * Returns false after showing an explanatory dialog, and saveSchedule then stops before any
     * request is made.
     */
    private boolean validateInput() {
        //check title must be set
        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            // Only the title is tested here. The date row is always filled by fillForm or the date
            // picker.
            dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage(PLEASE_INPUT_MASSAGE)
                    .setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            ScheduleAddEditActivity.this.dialog.dismiss();
                        }
                    }).create();
            // The title dialog and the time dialog share the same show guard. Each OK button
            // dismisses whichever dialog is held in the field.
            if (!isFinishing()) {
                try {
                    dialog.show();
                    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                } catch (BadTokenException e) { /*ignored*/ }
            }
            return false;
        }
        //check time from time to. Time to must be after time from
        if (!TextUtils.equals(timeToText.getText(), getString(R.string.time_null))
                && !DateFormatUtils.isTimeAfter(timeFromText.getText().toString(), timeToText.getText().toString())) {
            // Reached only when an end time is actually set, meaning the text is not the
            // placeholder, and isTimeAfter rejects the pair. An end time equal to the start time
            // can therefore be rejected, depending on that check.
            dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage(NOT_INVALID_TIME_MASSAGE)
                    .setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    ScheduleAddEditActivity.this.dialog.dismiss();
                                }
                            }).create();
            if (!isFinishing()) {
                try {
                    dialog.show();
                    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                } catch (BadTokenException e) { /*ignored*/ }
            }
            return false;
        }
        return true;
    }

    @Override
    public void onResult(int resultCode, List<ScheduleKindEntity> resultList) {
        // Receives the stored kind for an edit-mode schedule. Only the first row is used, and an
        // empty or null list leaves the plan as none.
        if (resultList != null && !resultList.isEmpty()) {
            ScheduleKindEntity entity = resultList.get(0);
            typeOfPlan = new ScheduleListListTaskInfo();
            final String planName =
                    typeOfPlan.schKindName = entity.scheduleKindName;
            typeOfPlan.schKbn = entity.scheduleKbn;
            typeOfPlan.schType = entity.scheduleType;

            typeOfPlanText.setText(planName);
            // Sets the plan baseline here, not in onCreate, because the kind arrives through this
            // callback. The label is updated directly, so it is correct even if fillForm ran
            // first.
            hashCodes[1] = typeOfPlan != null ? typeOfPlan.hashCode() : 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Click ids come from the listeners attached in onCreate. Any other id is ignored.
        switch (view.getId()) {
            case R.id.toolbar_finish_button:
                saveSchedule();
                break;
            case R.id.schedule_type_of_plan_layout:
                openTypeOfPlanScreen();
                break;
            case R.id.schedule_date_layout:
                // The picker opens on the date currently displayed, not on a stored value, so
                // earlier picks carry over.
                calendar.setTime(DateFormatUtils.parseDate(dateText.getText().toString(), "yyyy/MM/dd"));
                DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment.Builder(
                        new ContextThemeWrapper(ScheduleAddEditActivity.this,
                                R.style.DatePickerDialogTheme)
                )
                        .setCalendar(calendar)
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .build();
                datePickerDialogFragment.setOnDateSetListener(new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialogFragment dialogFragment, int year, int month, int day) {
                                // The picked year, month and day are passed straight into the
                                // shared calendar, then written back in the "yyyy/MM/dd" display
                                // format that isDtoChanged and saveSchedule parse.
                                calendar.set(year, month, day);
                                if (dateText != null) {
                                    dateText.setText(DateFormatUtils.formatDate(calendar.getTime(), "yyyy/MM/dd"));
                                }
                            }
                        }
                );
                datePickerDialogFragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.schedule_time_from_layout:
                // Start and end use the same picker; the target view decides whether the end time
                // is shifted as well.
                showTimePicker(timeFromText, getResources().getString(R.string.set_time_start));
                break;
            case R.id.schedule_time_to_layout:
                showTimePicker(timeToText, getResources().getString(R.string.set_time_end));
                break;
            default:
                break;
        }
    }

    private void showTimePicker(TextView textView, String title) {
        // The placeholder text or any other unparsable text yields null, and the picker then opens
        // at the current time.
        GregorianCalendar timeCalendar = ExtendedCalendar.parseDate(
                textView.getText().toString(), "HH:mm");
        if (timeCalendar == null) {
            timeCalendar = ExtendedCalendar.now();
        }
        // The picker runs in 24-hour mode, which matches the "HH:mm" format written back by the
        // listener.
        final Dialog dialog = new TimePickerDialog(this,
                android.R.style.Theme_Holo_Light_Dialog,
                new TimePickerListener(this, textView),
                timeCalendar.get(Calendar.HOUR_OF_DAY),
                timeCalendar.get(Calendar.MINUTE), true, title,
                getString(R.string.ok), getString(R.string.cancel),
                getResources().getColor(R.color.blue_100),
                getResources().getColor(R.color.blue_100),
                getResources().getColor(R.color.light_blue_100));
        // A zero colour gives a fully transparent window background, leaving only the picker's own
        // drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    private void saveSchedule() {
        // In edit mode with unchanged form fields, no request is sent. A changed plan type is
        // stored locally and returned, and otherwise the screen just closes. Add mode always goes
        // to the server.
        if (!isAddSchedule && !isDtoChanged()) {
            if (isTaskInfoChanged()) {
                saveTypeOfPlan(schedule.actionCd);
                finishWithResult();
            } else {
                finish();
            }
            return;
        }
        // The offline dialog uses code 1002 and is created only when no dialog is already on
        // screen, so repeated taps do not stack dialogs.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            if (dialog == null || !dialog.isShowing()) {
                dialog = ErrorMessages.createErrorDialog(this, 1002, 16, "");
                if (!isFinishing()) {
                    try {
                        dialog.show();
                        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    } catch (BadTokenException e) { /*ignored*/ }
                }

            }
            return;
        }
        if (!validateInput()) {
            return;
        }
        // The mask stays visible until one of the response callbacks hides it.
        showMaskView();

        final String registTitle = titleEdit.getText().toString();
        final String place = placeEdit.getText().toString();
        final String registDate = DateFormatUtils.convertDateFormat(dateText.getText().toString(), "yyyy/MM/dd", "yyyyMMdd");
        String registStartTime = DateFormatUtils.convertDateFormat(timeFromText.getText().toString(), "HH:mm", "HHmm");
        String registEndTime = DateFormatUtils.convertDateFormat(timeToText.getText().toString(), "HH:mm", "HHmm");
        final String detail = contentsEdit.getText().toString();

        // An empty or placeholder time converts to null, which is sent as an empty string so the
        // request carries the field with no value.
        registStartTime = registStartTime == null ? "" : registStartTime;
        registEndTime = registEndTime == null ? "" : registEndTime;
        // Both requests send the same form fields. The edit request adds the action code and the
        // original date.
        if (isAddSchedule) {
            final ScheduleRegisterCondition condition = new ScheduleRegisterCondition(getApplicationContext());
            condition.registTitle = registTitle;
            condition.place = place;
            condition.registDate = registDate;
            condition.registTime = registStartTime;
            condition.registEndTime = registEndTime;
            condition.registDetail = detail;

            ApiRequest.ofActivity(
                    this,
                    new RegisterResponseCallback(this),
                    ScheduleRegisterResponseDto.class)
                    .execute(ApiRequestFactory.buildScheduleRegister(getApplicationContext(), condition));


        } else {
            final ScheduleEditCondition condition =
                    new ScheduleEditCondition(getApplicationContext());
            condition.actionCode = schedule.actionCd;
            condition.registTitle = registTitle;
            condition.place = place;
            // Still the date as opened, because schedule is updated only in finishWithResult after
            // the request succeeds. The server is told which date the entry is moving from.
            condition.targetDate = schedule.ymd;
            condition.registDate = registDate;
            condition.registTime = registStartTime;
            condition.registEndTime = registEndTime;
            condition.registDetail = detail;

            ApiRequest.ofActivity(
                    this,
                    new EditResponseCallback(this),
                    ScheduleEditDeleteResponseDto.class)
                    .execute(ApiRequestFactory.buildScheduleEdit(getApplicationContext(), condition));
        }
    }

    /**
     * Converts the schedule's compact server formats into display formats. A missing time shows
     * the placeholder string that validateInput treats as unset.
     */
    private void fillForm(ScheduleListListItemDto schedule) {
        titleEdit.setText(schedule.comment);
        typeOfPlanText.setText(
                typeOfPlan == null
                        ? getString(R.string.edit_schedule_no_type_of_plan)
                        : typeOfPlan.schKindName);
        placeEdit.setText(schedule.eventPlace);
        dateText.setText(DateFormatUtils.convertDateFormat(schedule.ymd, "yyyyMMdd", "yyyy/MM/dd"));
        // A null time shows the placeholder. A non-null value is converted from "HHmm", for
        // example "0930" becomes "09:30".
        timeFromText.setText(schedule.timeFrom == null ? getString(R.string.time_null)
                : DateFormatUtils.convertDateFormat(schedule.timeFrom, "HHmm", "HH:mm"));
        timeToText.setText(schedule.timeTo == null ? getString(R.string.time_null)
                : DateFormatUtils.convertDateFormat(schedule.timeTo, "HHmm", "HH:mm"));
        contentsEdit.setText(schedule.text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from openTypeOfPlanScreen, is handled. A cancelled picker keeps the
        // current plan.
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    ScheduleListListTaskInfo taskInfo = (ScheduleListListTaskInfo) data
                            .getSerializableExtra(
                                    "type_of_plan");
                    if (taskInfo != null) {
                        typeOfPlan = taskInfo;
                        typeOfPlanText.setText(taskInfo.schKindName);
                    } else {
                        // An OK result without a plan extra means the user chose none, so the plan
                        // is cleared.
                        typeOfPlan = null;
                        typeOfPlanText.setText(
                                getString(R.string.edit_schedule_no_type_of_plan));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //initialize layout
        maskView = (RnLinearLayout) findViewById(R.id.maskview_layout);
        // These lookups need the add_schedule layout, which setContentLayout sets, to be in place
        // already.
        titleEdit = (EditText) findViewById(R.id.schedule_title_edt);
        typeOfPlanText = (TextView) findViewById(
                R.id.schedule_type_of_plan);
        placeEdit = (EditText) findViewById(R.id.schedule_place_edt);
        dateText = (TextView) findViewById(R.id.schedule_date_tv);
        timeFromText = (TextView) findViewById(R.id.schedule_time_from_tv);
        timeToText = (TextView) findViewById(R.id.schedule_time_to_tv);
        contentsEdit = (EditText) findViewById(R.id.schedule_contents_edt);

        findViewById(R.id.toolbar_finish_button).setOnClickListener(
                new ActivityClickListener(this)
        );
        findViewById(R.id.schedule_type_of_plan_layout).setOnClickListener(
                new ActivityClickListener(this)
        );
        findViewById(R.id.schedule_date_layout).setOnClickListener(
                new ActivityClickListener(this)
        );
        findViewById(R.id.schedule_time_from_layout).setOnClickListener(
                new ActivityClickListener(this)
        );
        findViewById(R.id.schedule_time_to_layout).setOnClickListener(
                new ActivityClickListener(this)
        );

        // After recreation, the saved mode, schedule, plan and both baselines replace the intent
        // data. The database is not read again.
        if (savedInstanceState != null) { //after orientation change
            isAddSchedule = savedInstanceState.getBoolean(
                    IS_ADD_SCHEDULE_KEY);
            schedule = (ScheduleListListItemDto) savedInstanceState.getSerializable(
                    SCHEDULE_OBJECT_KEY);
            typeOfPlan = (ScheduleListListTaskInfo) savedInstanceState.getSerializable(
                    "type_of_plan");
            hashCodes = savedInstanceState.getIntArray(
                    "hash_code_object");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey(
                    SCHEDULE_OBJECT_KEY)) { //in edit mode
                // Edit mode takes the schedule from the intent. The plan type arrives later
                // through onResult, which also sets its baseline.
                isAddSchedule = false;
                schedule = (ScheduleListListItemDto)
                        extras.getSerializable(SCHEDULE_OBJECT_KEY);

                //Retrieve data from DB
                final ScheduleKindDao scheduleKindDao = new ScheduleKindDao(this);
                scheduleKindDao.loadKinds(schedule.actionCd, schedule.scheduleKbn, this, null);
            } else { //in add mode
                isAddSchedule = true;
                schedule = new ScheduleListListItemDto();
                // Add mode starts on the current date and hour with minutes zeroed, for example
                // 14:37 becomes a start of 1400.
                calendar.set(Calendar.MINUTE, 0);

                //set scheduleKbn
                schedule.scheduleKbn = "2";

                // Init schedule from calendar object
                schedule.ymd = ExtendedCalendar.formatDate(calendar, "yyyyMMdd");
                schedule.timeFrom =  ExtendedCalendar.formatDate(calendar, "HHmm");

                // The end hour uses the same formula as the time picker. At 14 the end is 1500,
                // while at 23 the hour stays 23, so the start and end are both 2300.
                final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                // Không thể để 23:00 - 23:00
                calendar.setHour(currentHour + 1 - (currentHour / 23));
                // Cập nhật to date = 1h sau from date
                schedule.timeTo = ExtendedCalendar.formatDate(calendar, "HHmm");
            }
            // The schedule baseline is taken only on first creation, after the defaults or the
            // intent schedule are in place and before the form is filled.
            hashCodes[0] = schedule != null ? schedule.hashCode() : 0;
        }
        // Runs in every branch, so after recreation the form is rebuilt from the saved schedule
        // object.
        fillForm(schedule);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SCHEDULE_OBJECT_KEY, schedule);
        outState.putBoolean(IS_ADD_SCHEDULE_KEY, isAddSchedule);
        outState.putSerializable("type_of_plan",
                typeOfPlan);
        // Saving the baselines keeps change detection aligned with the opening state after
        // rotation, instead of treating the rebuilt form as new.
        outState.putIntArray("hash_code_object", hashCodes);
    }

    /**
     * Keys shared by the intent extras, the result intent and the saved state. The plan type and
     * hashes use literal keys elsewhere in this class.
     */
    private static final String IS_ADD_SCHEDULE_KEY = "is_add_schedule";
    private static final String SCHEDULE_OBJECT_KEY = "schedule";
    private static final String PLEASE_INPUT_MASSAGE = "タイトルと日付は必須項目です。";
    private static final String NOT_INVALID_TIME_MASSAGE = "終了時間は開始時間以前に設定できません。";
}
