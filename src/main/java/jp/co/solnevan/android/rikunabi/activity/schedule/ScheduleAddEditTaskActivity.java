/*
 * Lets the user pick which tasks belong to one schedule kind, choosing from server-provided
 * template tasks or typing new ones, and then saves the changes through ScheduleTaskDao. Startup
 * runs as a chain. Schedule info comes from the ScheduleState cache or a network request. Then
 * loadScheduleKinds resolves scheduleType and the template title, and loadScheduleTasks reads the
 * saved tasks before refreshViews builds the two lists. Add and delete callbacks from
 * TaskListAdapter move entities between templateTasks and addedTasks while recording pending work
 * in newManualTasks, removedTemplateTasks and removedTasks. Those three lists decide whether back
 * needs confirmation and what saveTasks inserts, updates or deletes.
 */
package jp.co.solnevan.android.rikunabi.activity.schedule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.appdata.dao.ScheduleKindDao;
import app.appdata.dao.ScheduleTaskDao;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.state.ScheduleState;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleKindEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleListListTaskInfo;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.TaskInfoDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.ScheduleLinks;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import network.NetworkUtil;

import com.squareup.okhttp.Request;
import schedule.TaskListAdapter;
import loader.ApiCallbacks;

/**
 * Serves as the TaskListAdapter action listener for both lists, and as the click target for the
 * toolbar finish button through ActivityClickListener.
 */
public class ScheduleAddEditTaskActivity extends RnActivity
        implements TaskListAdapter.TaskActionListener, View.OnClickListener{
    /**
     * These keys name both the intent extras and the saved-state entries.
     */
    private static final String ARG_ACTION_CODE                         = "action_cd";
    private static final String ARG_SCHEDULE_KIND                       = "schedule_kbn";
    private static final String ARG_SCHEDULE_TYPE                       = "schedule_type";
    private static final String ARG_SCREEN_NO                           = "screen_no";

    /**
     * Upper bound on the total task count checked in saveTasks; a save that would leave more than
     * 99 tasks is rejected.
     */
    private static final int MAX_TASK                                   = 99;

    private NestedScrollView scrollView;
    private LinearLayout templateArea;
    private RecyclerView addedTasksRecyclerView;
    private RecyclerView templateTasksRecyclerView;
    private EditText manualTaskEditText;

    private String templateKindName;
    private ScheduleTaskDao taskPresenter;
    private ScheduleKindDao scheduleKindPresenter;

    /**
     * True when templates remain after those already added are removed; onDeleteTask uses it to
     * choose between a single insert notification and a full reset.
     */
    private boolean hasUnmatchedTemplates;

    private String actionCd;
    private String scheduleKbn;
    private String scheduleType;
    private int screenNo;

    private TaskListAdapter addedTasksAdapter;
    private TaskListAdapter templateTasksAdapter;

    /**
     * Raw task groups from schedule info, copied from the cache or appended from the response;
     * buildTemplateTasks filters them.
     */
    private List<ScheduleListListTaskInfo> scheduleInfoTasks = new ArrayList<>();
    /**
     * Snapshot of every template built for this kind before already-added ones are removed;
     * containsTemplateTask checks against it so that a deleted template task can return to the
     * template list.
     */
    private List<ScheduleTaskEntity> originalTemplateTasks    = new ArrayList<>();
    private List<ScheduleTaskEntity> templateTasks            = new ArrayList<>();
    /**
     * Tasks shown as registered, starting as a copy of the loaded saved tasks; the field stays
     * null until loadScheduleTasks returns, so add, delete and text entry depend on loading having
     * finished.
     */
    private List<ScheduleTaskEntity> addedTasks;

    /**
     * Tasks typed in this session; they get a taskId only in saveTasks.
     */
    private List<ScheduleTaskEntity> newManualTasks           = new ArrayList<>();
    /**
     * Template tasks picked in this session that saveTasks will insert or revive.
     */
    private List<ScheduleTaskEntity> removedTemplateTasks     = new ArrayList<>();
    /**
     * Tasks to delete on save; onAddTask also checks it to cancel a pending deletion.
     */
    private List<ScheduleTaskEntity> removedTasks             = new ArrayList<>();
    /**
     * Tasks as loaded; used to tell new picks from existing rows and as the base of the task
     * count.
     */
    private List<ScheduleTaskEntity> savedTasks;
    private List<ScheduleKindEntity> scheduleKinds;

    /**
     * Highest number among saved manual ids, or -1 when there is none; saveTasks pre-increments
     * it, so with no saved manual tasks the first new one becomes Z0.
     */
    private int lastTaskNumber = -1;

    private AlertDialog backConfirmDialog;
    private AlertDialog errorDialog;
    private RnLinearLayout maskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation scheduleType is restored from state; on a fresh start it stays null until
        // loadScheduleKinds fills it.
        if (savedInstanceState != null) {
            actionCd    = savedInstanceState.getString(ARG_ACTION_CODE);
            scheduleKbn = savedInstanceState.getString(ARG_SCHEDULE_KIND);
            scheduleType = savedInstanceState.getString(ARG_SCHEDULE_TYPE);
        } else {
            actionCd = getIntent().getStringExtra(ARG_ACTION_CODE);
            scheduleKbn = getIntent().getStringExtra(ARG_SCHEDULE_KIND);
        }

        scrollView = (NestedScrollView) findViewById(R.id.schedule_add_edit_task_scrollview);
        templateArea = (LinearLayout) findViewById(R.id.schedule_add_edit_task_tasks_template_area);

        addedTasksRecyclerView = (RecyclerView) findViewById(R.id.schedule_add_edit_task_tasks_added_recycler_view);
        templateTasksRecyclerView = (RecyclerView) findViewById(R.id.schedule_add_edit_task_tasks_template_recycler_view);

        manualTaskEditText = (EditText)findViewById(R.id.schedule_add_edit_task_manual_edittext);
        Button finishButton = (Button) findViewById(R.id.toolbar_finish_task_button);
        maskView = (RnLinearLayout) ViewUtils.findActivityViewOrThrow(this, R.id.maskview_layout);

        manualTaskEditText.setOnEditorActionListener(new ManualTaskEditorActionListener(this));
        finishButton.setOnClickListener(new ActivityClickListener(this));

        taskPresenter = new ScheduleTaskDao(this);
        scheduleKindPresenter = new ScheduleKindDao(this);

        // Cached schedule info is reused only when it has a non-empty task group list; otherwise
        // the mask covers the screen while info loads.
        ScheduleState scheduleState = ScheduleState.getInstance();
        if (scheduleState.getSchedule() != null && scheduleState.getSchedule().body != null
                && scheduleState.getSchedule().body.schTaskList != null
                && scheduleState.getSchedule().body.schTaskList.schListListTask != null
                && !scheduleState.getSchedule().body.schTaskList.schListListTask.isEmpty()) {
            scheduleInfoTasks.clear();
            scheduleInfoTasks.addAll(scheduleState.getSchedule().body.schTaskList.schListListTask);
            loadScheduleKinds();
        } else {
            showMaskView();
            loadScheduleInfo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_ACTION_CODE, actionCd);
        outState.putString(ARG_SCHEDULE_KIND, scheduleKbn);
        outState.putString(ARG_SCHEDULE_TYPE, scheduleType);
        outState.putInt(ARG_SCREEN_NO, screenNo);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.schedule_add_edit_task_activity);
        init();
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        Intent intent = getIntent();

        // screenNo is read from the intent each time: 0 gives the add title and 1 the edit title,
        // while any other value, including the -1 default, sets no title.
        screenNo = intent.getIntExtra(ARG_SCREEN_NO, -1);

        switch (screenNo) {
            case 0:
                setToolbarTitle(getString(R.string.schedule_add_task_title));
                break;
            case 1:
                setToolbarTitle(getString(R.string.schedule_edit_task_title));
                break;
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        // Returns null when screenNo is neither 0 nor 1.
        AdobeAnalyticsTracker.ScreenType movedPage = null;
        switch (screenNo) {
            case 0:
                movedPage = ScheduleLinks.scheduleAddLabel;
                break;
            case 1:
                movedPage = ScheduleLinks.scheduleEditLabel;
                break;
        }

        return movedPage;
    }

    @Override
    public void onAddTask(int position) {
        // The template at position moves to the end of addedTasks; cancelling a pending deletion
        // keeps a saved task that was deleted and re-added in the same session untouched on save.
        ScheduleTaskEntity item = templateTasks.get(position);

        addedTasks.add(item);
        templateTasks.remove(position);

        if (removedTasks.contains(item)) {
            removedTasks.remove(item);
        } // 削除リストに含まれていれば、選択されたアイテムは削除しない

        if (templateTasks.isEmpty()) {
            templateArea.setVisibility(View.GONE);
        } else {
            templateArea.setVisibility(View.VISIBLE);
        }

        // 追加したことを登録バッファに格納
        if (!savedTasks.contains(item) || TextUtils.equals("1", item.taskStatusFlg)) {
            // Reached when the item is not already a saved row or carries status "1"; saveTasks
            // later revives saved status-"1" items and inserts the rest.
            removedTemplateTasks.add(item);
        }

        // The inserted row is the last one, and the removed row keeps the template index it had,
        // matching the two list changes above.
        addedTasksAdapter.notifyItemInserted(addedTasks.size() - 1);
        templateTasksAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onDeleteTask(int position) {
        // A task matching an original template goes back to the template list, its pending pick is
        // dropped, and it is queued for deletion.
        ScheduleTaskEntity item = addedTasks.get(position);

        if (containsTemplateTask(item)) {
            templateTasks.add(item);
            removedTemplateTasks.remove(item);
            removedTasks.add(item);
        }

        // Any other task is queued for deletion only if it was saved before; a manual task typed
        // this session is just removed from newManualTasks below.
        if (!removedTasks.contains(item)) {
            if (savedTasks.contains(item)) {
                removedTasks.add(item);
            }
        }

        addedTasks.remove(position);

        newManualTasks.remove(item);

        // When templates were left after the initial match, only the appended row is announced.
        // When every template had been added at load, the adapter never received the list, so it
        // is given templateTasks and fully refreshed.
        if (!templateTasks.isEmpty()) {
            if (hasUnmatchedTemplates) {
                if (templateTasks.contains(item) && hasUnmatchedTemplates) {
                    templateTasksAdapter.notifyItemInserted(templateTasks.size() - 1);
                }
            } else {
                templateTasksAdapter.setTasks(templateTasks);
                templateTasksAdapter.notifyDataSetChanged();
            }

            templateArea.setVisibility(View.VISIBLE);
        }

        addedTasksAdapter.notifyItemRemoved(position);
    }

    private void hideMaskView() {
        maskView.setVisibility(View.GONE);
    }

    private void showMaskView() {
        maskView.setVisibility(View.VISIBLE);
    }

    private void loadScheduleInfo() {
        // Offline, the template area is hidden and the chain goes straight to local kinds and
        // tasks; online, the response handler continues the chain on success and on failure.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            templateArea.setVisibility(View.GONE);
            loadScheduleKinds();
        } else {
            ApiRequest.ofActivity(this,
                    new ScheduleInfoCallback(this), ScheduleInfoDto.class).execute(ApiRequestFactory.buildScheduleInfoRequest(this));
        }
    }

    private void buildTemplateTasks() {
        // Builds one entity per task of each group whose schKbn and schType equal the screen's
        // scheduleKbn and scheduleType, so scheduleType must already be set by loadScheduleKinds.
        // Groups lacking tasks or codes are skipped, and entries with an empty id or name, or
        // already present by equals, are dropped. Every template starts with status "0".
        templateTasks = new ArrayList<>();

        for (ScheduleListListTaskInfo scheduleListListTaskInfo : scheduleInfoTasks) {
            String schKbn = scheduleListListTaskInfo.schKbn;
            String schType = scheduleListListTaskInfo.schType;

            if (scheduleListListTaskInfo.schListTasks == null ||
                    scheduleListListTaskInfo.schListTasks.schTaskInfo == null ||
                    TextUtils.isEmpty(schKbn) ||
                    TextUtils.isEmpty(schType)) {
                continue;
            }

            for (TaskInfoDto taskInfo : scheduleListListTaskInfo.schListTasks.schTaskInfo) {
                if (!TextUtils.equals(schKbn, scheduleKbn) || !TextUtils.equals(schType, scheduleType)) {
                    // 種別が選択されたレコードのみ利用する。
                    continue;
                }

                ScheduleTaskEntity task = new ScheduleTaskEntity();
                task.actionCd = actionCd;
                task.scheduleKbn = schKbn;
                task.scheduleType = schType;
                task.taskId = taskInfo.taskId;
                task.taskName = taskInfo.taskName;
                task.taskStatusFlg = "0"; // ステータスは未完了で固定

                if (!templateTasks.contains(task)
                        && !TextUtils.isEmpty(task.taskId)
                        && !TextUtils.isEmpty(task.taskName)) {
                    templateTasks.add(task);
                }
            }
        }

        // Keeps the full filtered set before refreshViews strips out the templates that are
        // already added.
        originalTemplateTasks.clear();
        originalTemplateTasks.addAll(templateTasks);
    }

    private void showBackConfirmDialog() {
        // Shows the confirm dialog at full width; its ExitConfirmListener discards pending changes
        // and finishes.
        backConfirmDialog = DialogFactory.createConfirmDialog(this,
                R.string.schedule_detail_confirm_add_edit_contents_message,
                new ExitConfirmListener(this));
        backConfirmDialog.show();
        backConfirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void loadScheduleKinds() {
        // Takes the first kind whose actionCd and scheduleKbn match and copies its scheduleType
        // and display name; with no kinds or no match both fields keep their values. Either way
        // loadScheduleTasks runs next.
        scheduleKindPresenter.loadKinds(actionCd, scheduleKbn,
                new ApiCallbacks.ResultCallback<List<ScheduleKindEntity>>() {
                    @Override
                    public void onResult(int requestCode, List<ScheduleKindEntity> result) {
                        scheduleKinds = new ArrayList<>(result);
                        if (scheduleKinds.isEmpty()) {
                            loadScheduleTasks();
                            return;
                        }

                        for (ScheduleKindEntity item : scheduleKinds) {
                            if (TextUtils.equals(actionCd, item.actionCd) &&
                                    TextUtils.equals(scheduleKbn, item.scheduleKbn)) {
                                scheduleType = item.scheduleType;
                                templateKindName = item.scheduleKindName;
                                break;
                            }
                        }

                        loadScheduleTasks();
                    }
                },
                null);
    }
    private void loadScheduleTasks() {
        taskPresenter.loadTasksByKind(actionCd, scheduleKbn,
                new ApiCallbacks.ResultCallback<List<ScheduleTaskEntity>>() {
                    @Override
                    public void onResult(int requestCode, List<ScheduleTaskEntity> result) {
                        // Manual tasks are the saved ones whose taskId starts with "Z". The last
                        // of them after sorting by the entity's natural order supplies
                        // lastTaskNumber, with non-digits stripped: "Z12" gives 12, so the next
                        // new tasks become Z13 and Z14. An id with no digits leaves lastTaskNumber
                        // unchanged.
                        List<ScheduleTaskEntity> manualAddedTasks = new ArrayList<>();
                        savedTasks = new ArrayList<>(result);
                        for (ScheduleTaskEntity task : savedTasks) {
                            if (task.taskId.startsWith("Z")) {
                                manualAddedTasks.add(task);
                            }
                        }

                        if (!manualAddedTasks.isEmpty()) {
                            Collections.sort(manualAddedTasks);
                            String taskId = manualAddedTasks.get(manualAddedTasks.size() - 1).taskId;
                            taskId = taskId.replaceAll("[^0-9]", "");

                            if (!TextUtils.isEmpty(taskId)) {
                                lastTaskNumber = Integer.parseInt(taskId);
                            }
                        }

                        // savedTasks and addedTasks are separate list copies, so adding to or
                        // removing from addedTasks leaves the loaded baseline intact, though the
                        // entities themselves are shared.
                        addedTasks = new ArrayList<>(result);
                        refreshViews();
                    }
                }, null);
    }

    private void handleBack() {
        // Finishes at once only when no manual task, template pick or deletion is pending.
        if (newManualTasks.isEmpty() &&
                removedTemplateTasks.isEmpty() &&
                removedTasks.isEmpty()) {
            finish();
            return;
        }
        showBackConfirmDialog();
    }

    /**
     * Both success and failure continue to loadScheduleKinds, so the screen is still built from
     * local data when the request fails or returns a non-zero code.
     */
    private static class ScheduleInfoCallback implements ApiRequest.ApiCallback<ScheduleInfoDto> {
        private ScheduleAddEditTaskActivity activity;
        private ScheduleInfoCallback(ScheduleAddEditTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(ScheduleInfoDto response) {
            // A returnCode of 0 counts as success; only then are task groups appended and the
            // response cached in ScheduleState for later visits.
            if (Integer.parseInt(response.returnCode) == 0) {
                activity.templateTasks.clear();
                if (response.body.schTaskList.schListListTask != null) {
                    activity.scheduleInfoTasks.addAll(response.body.schTaskList.schListListTask);
                }
                ScheduleState.getInstance().setSchedule(response);
            }

            activity.loadScheduleKinds();
            activity.hideMaskView();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            activity.loadScheduleKinds();
            activity.hideMaskView();
        }
    }

    private boolean hasInvalidTaskName() {
        // Only the names added in this session are checked; each loop stops at the first name over
        // the limit.
        boolean hasInvalidTask = false;
        for (ScheduleTaskEntity item : newManualTasks) {
            if (!isValidTaskName(item.taskName)) {
                hasInvalidTask = true;
                break;
            }
        }

        for (ScheduleTaskEntity item : removedTemplateTasks) {
            if (!isValidTaskName(item.taskName)) {
                hasInvalidTask = true;
                break;
            }
        }

        return hasInvalidTask;
    }

    private boolean isSameTask(ScheduleTaskEntity lhs, ScheduleTaskEntity rhs) {
        // Identity is the kbn, the type and the taskId; name and status are ignored, unlike the
        // List.contains calls elsewhere, which use the entity's equals.
        if (TextUtils.equals(lhs.scheduleKbn, rhs.scheduleKbn) &&
                TextUtils.equals(lhs.scheduleType, rhs.scheduleType) &&
                TextUtils.equals(lhs.taskId, rhs.taskId)) {
            return true;
        }

        return false;
    }

    private boolean containsTemplateTask(ScheduleTaskEntity task) {
        for (ScheduleTaskEntity item : originalTemplateTasks) {
            if (isSameTask(item, task)) {
                return true;
            }
        }

        return false;
    }

    private void removeMatchedTemplateTasks(List<ScheduleTaskEntity> source,
                                            List<ScheduleTaskEntity> destination) {
        // Removes from templateTasks each template that a task in source matches, then records in
        // hasUnmatchedTemplates whether any template remains.
        List<ScheduleTaskEntity> removedTasks = new ArrayList<>();

        for (ScheduleTaskEntity taskSource : source) {
            for (ScheduleTaskEntity taskDestionation : destination) {
                if (isSameTask(taskSource, taskDestionation)) {
                    removedTasks.add(taskDestionation);
                    break;
                }
            }
        }

        templateTasks.removeAll(removedTasks);
        hasUnmatchedTemplates = !templateTasks.isEmpty();
    }

    private boolean saveTasks() {
        // Validates first, then writes in this order: inserts, status revivals, deletions. When a
        // name is too long or the total would exceed MAX_TASK, it shows an error dialog, writes
        // nothing and returns false.
        boolean hasInvalidTask = hasInvalidTaskName();

        // 追加分を登録する
        List<ScheduleTaskEntity> mixedAdditions = new ArrayList<>();
        List<ScheduleTaskEntity> reviveTemplate = new ArrayList<>();
        // Ids are assigned before validation, so a rejected save still advances lastTaskNumber,
        // and the next attempt renumbers the same tasks. With lastTaskNumber 4 and two new tasks
        // they become Z5 and Z6; "%1d" sets only a minimum width, so Z10 keeps both digits.
        for (int i = 0; i < newManualTasks.size(); i++) {
            ScheduleTaskEntity task = newManualTasks.get(i);
            String taskId = String.format(Locale.JAPAN, "Z%1d", ++lastTaskNumber);
            task.taskId = taskId;
        }

        // A saved task with status "1" that was picked again is reset to "0" and updated in place;
        // any other pick is inserted.
        for (ScheduleTaskEntity task : removedTemplateTasks) {
            if (TextUtils.equals("1", task.taskStatusFlg) && savedTasks.contains(task)) {
                task.taskStatusFlg = "0";
                reviveTemplate.add(task);
            } else {
                mixedAdditions.add(task);
            }
        }

        List<ScheduleTaskEntity> toSave = new ArrayList<>();
        toSave.addAll(newManualTasks);
        toSave.addAll(mixedAdditions);
        // Revived tasks are already counted in savedTasks. Example: 95 saved, 6 to insert and 1 to
        // delete gives 100, which exceeds 99 and blocks the save.
        int taskCount = savedTasks.size() + toSave.size() - removedTasks.size();

        if (hasInvalidTask) {
            int message = R.string.schedule_detail_error_length_character;
            showErrorDialog(message);
            return false;
        } else if (taskCount > MAX_TASK) {
            int message = R.string.schedule_detail_error_total_task;
            showErrorDialog(message);
            return false;
        }

        taskPresenter.insertTasks(toSave);

        for (ScheduleTaskEntity task : reviveTemplate) {
            taskPresenter.updateTask(task);
        }

        for (ScheduleTaskEntity task : removedTasks) {
            taskPresenter.deleteTask(task);
        }

        // Reports success to the caller before closing.
        setResult(RESULT_OK);
        finish();

        return true;
    }

    private void showErrorDialog(@StringRes int messageResId) {
        // The dialog is not shown while the activity is finishing, and a BadTokenException raised
        // because the window is already gone is swallowed.
        String message = getString(messageResId);
        errorDialog = DialogFactory.createMessageDialog(this, message, R.string.ok,
                new DismissDialogListener(this));

        if (!isFinishing()) {
            try {
                errorDialog.show();
                errorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            } catch (WindowManager.BadTokenException e) {
                return;
            }
        }
    }

    private void refreshViews() {
        // Each call rebuilds the templates from scheduleInfoTasks and creates new adapters; after
        // loading, onAddTask and onDeleteTask change the same lists and use notify calls.
        buildTemplateTasks();
        removeMatchedTemplateTasks(addedTasks, templateTasks);

        // The template heading is set only when loadScheduleKinds found a kind name.
        if (!TextUtils.isEmpty(templateKindName)) {
            String titleText = templateKindName +
                    getString(R.string.schedule_add_edit_kindname_extension);

            TextView textView = (TextView) findViewById(R.id.schedule_add_edit_task_template_title);
            textView.setText(titleText);
        }

        // RecyclerViewにアダプタをセットする
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        templateTasksAdapter = new TaskListAdapter(this,this,
                0, 1);
        templateTasksRecyclerView.setLayoutManager(layoutManager);
        templateTasksRecyclerView.setAdapter(templateTasksAdapter);
        templateTasksRecyclerView.setNestedScrollingEnabled(false);
        templateTasksRecyclerView.setHasFixedSize(false);

        // The template adapter receives the list only when it is non-empty, which onDeleteTask
        // relies on through hasUnmatchedTemplates.
        if (templateTasks.isEmpty()) {
            templateArea.setVisibility(
                            View.GONE);
        } else {
            templateTasksAdapter.setTasks(templateTasks);
            templateArea.setVisibility(View.VISIBLE);
        }

        // RecyclerViewにアダプタをセットする
        layoutManager = new LinearLayoutManager(this);
        addedTasksAdapter = new TaskListAdapter(this,this,
                1, 1);
        addedTasksAdapter.setTasks(addedTasks);
        addedTasksRecyclerView.setLayoutManager(layoutManager);
        addedTasksRecyclerView.setAdapter(addedTasksAdapter);
        addedTasksRecyclerView.setNestedScrollingEnabled(false);
        addedTasksRecyclerView.setHasFixedSize(false);

        // Shows the content and lifts the mask once both lists are in place.
        scrollView.setVisibility(View.VISIBLE);

        hideMaskView();
    }

    private boolean isWithinLength(String string, int maxLength) {
        // Empty or null strings pass; otherwise JobTextUtils.fitsShiftJisLength decides, and an
        // encoding failure counts as too long.
        if (TextUtils.isEmpty(string)) {
            return true;
        }

        try {
            if (!JobTextUtils.fitsShiftJisLength(string, maxLength)) {
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            return false;
        }

        return true;
    }

    private boolean isValidTaskName(String taskName) {
        // The limit is 200 as measured by fitsShiftJisLength.
        return isWithinLength(taskName, 200);
    }

    /**
     * Confirm handler that leaves without saving; the pending lists are discarded with the
     * activity.
     */
    private static class ExitConfirmListener implements DialogInterface.OnClickListener {
        private ScheduleAddEditTaskActivity activity;

        private ExitConfirmListener(ScheduleAddEditTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.backConfirmDialog.dismiss();
            activity.finish();
        }
    }

    /**
     * Adds a typed task when the keyboard's Done action fires.
     */
    private static class ManualTaskEditorActionListener implements TextView.OnEditorActionListener {
        private ScheduleAddEditTaskActivity activity;

        private ManualTaskEditorActionListener(ScheduleAddEditTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Other IME actions are not consumed.
            if(actionId != EditorInfo.IME_ACTION_DONE){
                return false;
            }

            InputMethodManager inputMethodManager = (InputMethodManager)v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);

            String taskName = String.valueOf(v.getText()).trim();
            // Blank or whitespace-only input hides the keyboard but adds nothing.
            if (TextUtils.isEmpty(taskName)) {
                return false;
            }

            // 入力したタスクを追加する
            activity.manualTaskEditText.setText("");
            activity.manualTaskEditText.clearFocus();
            // taskId stays unset here; saveTasks numbers it.
            ScheduleTaskEntity task = new ScheduleTaskEntity();
            task.actionCd = activity.actionCd;
            task.scheduleKbn = activity.scheduleKbn;
            task.scheduleType = "ZZZZZZZZZZ";
            task.taskName = taskName;
            task.taskStatusFlg = "0";

            activity.newManualTasks.add(task);
            activity.addedTasks.add(task);
            // The task is appended to addedTasks in place before a full refresh; returning true
            // consumes the Done action.
            activity.addedTasksAdapter.notifyDataSetChanged();
            return true;
        }

    }

    /**
     * The toolbar back arrow goes through handleBack, so pending changes trigger the same
     * confirmation.
     */
    private static class BackClickListener implements View.OnClickListener {
        ScheduleAddEditTaskActivity activity;

        public BackClickListener(ScheduleAddEditTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.handleBack();
        }
    }

    @Override
    public void onClick(View v) {
        // With nothing pending the finish button just finishes; otherwise it saves and stops if
        // the save is rejected. After either outcome that closes the screen, an analytics event
        // for screen 0 or 1 is sent.
        if (v.getId() == R.id.toolbar_finish_task_button) {

            HashMap<String, String> map = new HashMap<>();
            String kind = new String();
            // actionlabel becomes actionCd and scheduleKbn followed by each new manual task name,
            // all joined by commas.
            StringBuilder taskName = new StringBuilder();
            taskName.append(actionCd);
            taskName.append(",");
            taskName.append(scheduleKbn);

            // type_of_schedule_plan is sent as scheduleKbn_scheduleType only when both are set;
            // otherwise kind stays empty and is left out.
            if(!TextUtils.isEmpty(scheduleKbn) && !TextUtils.isEmpty(scheduleType)) {
                kind = scheduleKbn + "_" + scheduleType;
            }

            if (newManualTasks.isEmpty() &&
                    removedTemplateTasks.isEmpty() &&
                    removedTasks.isEmpty()) {
                finish();
            } else {
                if (!saveTasks()) {
                    return;
                }

                // Loaded count minus shown count; for example, 5 loaded and 7 shown gives -2.
                int task_result = savedTasks.size() - addedTasks.size();

                for (ScheduleTaskEntity task : newManualTasks) {
                    taskName.append(",");
                    taskName.append(task.taskName);
                }

                map.put("tasks_result", String.valueOf(task_result));
            }

            if(!TextUtils.isEmpty(kind)) {
                map.put("type_of_schedule_plan", kind);
            }

            map.put("actionlabel", taskName.toString());

            switch (screenNo) {
                case 0:
                    AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.taskRegistrationRegistTasks,
                            map);
                    break;
                case 1:
                    AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.taskEditionEditTasks,
                            map);
                    break;
            }
        }
    }

    /**
     * Closes the error dialog only; the user stays on the screen with pending changes intact.
     */
    private static class DismissDialogListener implements DialogInterface.OnClickListener {
        private ScheduleAddEditTaskActivity activity;

        private DismissDialogListener(ScheduleAddEditTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.errorDialog.dismiss();
        }
    }
}
