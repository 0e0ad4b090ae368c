/*
 * Shows one schedule entry, received as a ScheduleListListItemDto, and lets the user tick off its
 * tasks, switch between all tasks and incomplete tasks, and cancel, delete or edit the entry.
 * Loading runs as a chain. onCreate, or a RESULT_OK from the task or edit screen, calls
 * loadScheduleKinds; its DAO callback calls loadTasks, and that callback calls
 * applyScheduleDetail, which fills the detail areas according to scheduleKbn and rebuilds both
 * task adapters. scheduleTaskAllList and scheduleTaskIncompletionList hold the same task objects,
 * and the check callbacks keep them, the database and the adapters in step. Cancel and delete each
 * go through a confirm dialog, then a network request with the mask shown, then a finish dialog
 * that closes the screen with RESULT_OK.
 */
package jp.co.solnevan.android.rikunabi.activity.schedule;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import schedule.TaskListAdapter;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.calendar.ExtendedCalendar;
import loader.ApiCallbacks;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.appdata.dao.ScheduleKindDao;
import app.appdata.dao.ScheduleTaskDao;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.AppMapActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListByCompanyActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleKindEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.CancelSeminarCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RshipLoginCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ScheduleDeleteCondition;
import jp.co.solnevan.android.rikunabi.dto.response.rship.RshipLoginResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.cancel.CancelSeminarBookingResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.cancel.CancelSeminarResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.register.ScheduleEditDeleteResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ScheduleLinks;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

import com.squareup.okhttp.Request;

import network.NetworkUtil;
import app.state.ProfileState;

/**
 * スケジュール詳細画面
 */
public class ScheduleDetailActivity extends RnActivity
        implements View.OnClickListener, SsoLoginHelper.SsoListener, TaskListAdapter.TaskCheckListener,
        CompoundButton.OnCheckedChangeListener, SystemSettingLoader.SystemSettingListener {
    // ==================== Instance ====================

    // DBから読んだ最新のタスクリスト
    private List<ScheduleTaskEntity> scheduleTaskAllList;
    // 表示中のタスクリスト（未完了）
    private List<ScheduleTaskEntity> scheduleTaskIncompletionList;
    // 全タスクリスト表示用アダプタ
    private TaskListAdapter adapterAllTask;
    // 未完了タスクリスト表示用アダプタ
    private TaskListAdapter adapterIncompletionTask;
    // 全タスクリスト表示
    private RecyclerView recyclerViewAllTask;
    // 未完了タスクリスト表示
    private RecyclerView recyclerViewIncompletionTask;
    // スケジュール詳細画面DTO
    private ScheduleListListItemDto scheduleDetailDto;

    // タスク表示切替スイッチ
    private CheckBox taskSwitch;
    // キャンセル・削除ボタン
    private Button toolbarCancelOrDeleteButton;
    // 予定編集ボタン
    private Button toolbarEditScheduleButton;
    // フォーム名
    private TextView formNameTextView;
    // 予定種類
    private TextView typeOfPlanTextView;
    // 予定種別リスト
    private List<ScheduleKindEntity> scheduleKindList;
    // タスクDBアクセスdao
    private ScheduleTaskDao scheduleTaskDao;
    // 予定種別DBアクセスdao
    private ScheduleKindDao scheduleKindDao;
    // 表示中の予定種別エンティティ
    private ScheduleKindEntity srnScheduleKind = new ScheduleKindEntity();
    // タスク追加アクション
    private TextView taskAddActionTextView;
    // タスク追加アクション(未完了タスク用)
    private TextView taskAddIncompletionActionTextView;
    // 企業名
    private TextView companyNameTextView;
    // 日時・予定
    private TextView dateAndPlanTextView;
    // 予定場所
    private TextView placeOfCompanyTextView;
    // 地図
    private TextView mapTextView;

    // 通知エリア
    private LinearLayout notificationArea;
    // 通知内容
    private TextView notificationContentTextView;
    // 通知内容に対応するボタン
    private Button notificationButton;

    // 予定詳細
    private LinearLayout scheduleContentArea;
    /**
     * Views of the detail-contents area. There is a two-part variant (header plus body) and a
     * single-line variant, and setContents picks which of them are visible from scheduleKbn and
     * from whether title and text are present.
     */
    private TextView scheduleContentTitleText;
    private TextView scheduleMultiHeaderText;
    private TextView scheduleMultiBodyText;
    private RelativeLayout scheduleMultiBodyArea;
    /**
     * Wrapper whose id, schedule_detail_contents_body_area, is handled in onClick to open the full
     * contents screen. setContents enables it for scheduleKbn "1" entries that have body text and
     * disables it for title-only and memo entries.
     */
    private RelativeLayout scheduleMultiArea;
    private RelativeLayout scheduleSingleArea;
    private TextView scheduleSingleHeaderText;
    private TextView scheduleSingleBodyText;

    // 企業情報エリアの企業名
    private TextView companyDocumentTitleTextView;
    // 企業情報エリア
    private LinearLayout companySelectedDocumentArea;

    // 全タスクエリア
    private RelativeLayout allTaskArea;
    // 未完了タスクエリア
    private RelativeLayout incompletionTaskArea;

    // 予定詳細スクロールビュー
    private NestedScrollView scheduleDetailScrollview;

    // キャンセル確認ダイアログ
    private AlertDialog cancelDialog;
    // 削除確認ダイアログ
    private AlertDialog deleteDialog;

    // キャンセル成功ダイアログ
    private AlertDialog cancelFinishDialog;
    // 削除完了ダイアログ
    private AlertDialog deleteFinishDialog;
    /**
     * Overlay raised by showMask while a cancel, delete, login or SSO request is in flight. The
     * request callbacks, reportError, openUrl and onSettingResult lower it again.
     */
    private View maskView;
    /**
     * Holds the last error dialog built for an offline state or a cancel or delete error, so that
     * the static callbacks can show it through their activity reference.
     */
    private AlertDialog errorDialog;
    // キャンセル終了フラグ
    private boolean cancelFinishFlg;
    // 削除終了フラグ
    private boolean deleteFinishFlg;
    // アクションコード・地図コード・顧客コード
    private String actionCd, mapCd, kokyakuCd;

    /**
     * Question area, shown only for scheduleKbn "1" entries that carry a select or text question;
     * tapping its body opens the survey screen.
     */
    private LinearLayout questionArea;
    private RelativeLayout questionBodyArea;

    /**
     * Set by both task-check callbacks and by any RESULT_OK from a child screen. finish() then
     * returns RESULT_OK so the caller knows the data changed.
     */
    private boolean resultChanged;

    /**
     * Orders tasks by their insDate text, compared character by character and ignoring case.
     * Because the comparison is textual, it matches time order only when the stored strings have a
     * fixed width with the most significant part first.
     */
    private Comparator<ScheduleTaskEntity> taskComparator = new Comparator<ScheduleTaskEntity>() {
        @Override
        public int compare(ScheduleTaskEntity lhs, ScheduleTaskEntity rhs) {
            return lhs.insDate.compareToIgnoreCase(rhs.insDate);
        }
    };

    /**
     * Listener for the cancel-finished dialog: it dismisses cancelFinishDialog, sets RESULT_OK and
     * closes the screen. As a static nested class it reaches the activity only through the
     * reference passed to its constructor.
     */
    private static class CancelOrDeleteFinishDialogClickListener implements DialogInterface.OnClickListener {
        private ScheduleDetailActivity ac;
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ac.cancelFinishDialog.dismiss();
            ac.setResult(RESULT_OK);
            ac.finish();
        }

        private CancelOrDeleteFinishDialogClickListener(ScheduleDetailActivity ac) {
            this.ac = ac;
        }
    }
    /**
     * Listener for the delete-finished dialog; it works like the cancel one but dismisses
     * deleteFinishDialog.
     */
    private static class DeleteFinishDialogClickListener implements DialogInterface.OnClickListener {
        private ScheduleDetailActivity ac;
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ac.deleteFinishDialog.dismiss();
            ac.setResult(RESULT_OK);
            ac.finish();
        }

        private DeleteFinishDialogClickListener(ScheduleDetailActivity ac) {
            this.ac = ac;
        }
    }

    // ==================== Lifecycle ====================

    @Override
    public void setContentLayout() {
        // The findViewById calls in onCreate need this layout to be in place before they run.
        // init() belongs to the base activity.
        setContentView(R.layout.schedule_detail);
        init();
    }

    /**
     * Looks up the views, wires their click listeners, opens both DAOs, then takes the DTO from
     * the saved state or from the launching intent before starting the load chain. Some views,
     * such as cancelNoteArea and the no-item areas, are assigned here into fields declared near
     * setupTaskLists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // キャンセル・削除ボタン
        toolbarCancelOrDeleteButton = findViewById(R.id.schedule_detail_cancel_or_delete_button);
        // Several views get an ActivityClickListener that wraps this activity, and onClick
        // switches on the view id. setActionButtonVisibility later replaces this button's listener
        // with the activity itself for scheduleKbn "1" and "2".
        toolbarCancelOrDeleteButton.setOnClickListener(new ActivityClickListener(this));
        // マスクビューレイアウト初期化
        maskView = findViewById(R.id.maskview_layout);

        // メッセージ確認／会員ページボタン
        notificationButton = findViewById(R.id.schedule_detail_message_or_rship_button);

        // 予定詳細スクロールビュー
        scheduleDetailScrollview = findViewById(R.id.schedule_detail_contents_scrollview);

        // 企業名
        companyNameTextView = findViewById(R.id.schedule_detail_company_name_textview);
        // フォーム名
        formNameTextView = findViewById(R.id.schedule_detail_form_name_textview);
        // 日時・予定
        dateAndPlanTextView = findViewById(R.id.schedule_detail_date_plan_textview);
        // 予定場所
        placeOfCompanyTextView = findViewById(R.id.schedule_detail_place_of_company_textview);
        // 地図
        mapTextView = findViewById(R.id.schedule_detail_map_textview);
        // setMapVisibility attaches a new listener again whenever it shows the map link.
        mapTextView.setOnClickListener(new ActivityClickListener(this));
        // 通知エリア
        notificationArea = findViewById(R.id.schedule_detail_notification_area);
        notificationContentTextView = findViewById(R.id.schedule_detail_notification_content);
        // タスク表示切替スイッチ
        taskSwitch = findViewById(R.id.schedule_detail_switch_task);
        // 全タスクリスト
        recyclerViewAllTask = findViewById(R.id.schedule_detail_task_all_recycler_view);
        // 未完了タスクリスト
        recyclerViewIncompletionTask = findViewById(R.id.schedule_detail_task_list_incomplete_recycler_view);
        // 全タスクエリア
        allTaskArea = findViewById(R.id.schedule_detail_task_all_area);
        // 未完了タスクエリア
        incompletionTaskArea = findViewById(R.id.schedule_detail_task_list_incomplete_area);
        // タスク追加アクション
        taskAddActionTextView = findViewById(R.id.schedule_detail_add_edit_task);
        taskAddActionTextView.setOnClickListener(new ActivityClickListener(this));
        taskAddIncompletionActionTextView = findViewById(R.id.schedule_detail_add_edit_incomplete_task);
        taskAddIncompletionActionTextView.setOnClickListener(new ActivityClickListener(this));

        // 予定詳細エリア
        scheduleContentArea = findViewById(R.id.schedule_detail_contents_area);
        // 予定詳細タイトル
        scheduleContentTitleText = findViewById(R.id.schedule_detail_contents_title_text);
        // 予定詳細ヘッダー
        scheduleMultiHeaderText = findViewById(R.id.schedule_detail_contents_header);
        // 予定詳細本文
        scheduleMultiBodyText = findViewById(R.id.schedule_detail_contents_body_text);
        // 予定詳細単一行ヘッダー
        scheduleSingleHeaderText = findViewById(R.id.schedule_detail_contents_header_single);
        // 予定詳細単一行本文
        scheduleSingleBodyText = findViewById(R.id.schedule_detail_contents_body_text_single);
        // 予定詳細ヘッダ + 本文
        scheduleMultiBodyArea = findViewById(R.id.schedule_detail_contents_body_multi_content);
        // 予定詳細単一
        scheduleSingleArea = findViewById(R.id.schedule_detail_contents_body_text_single_area);

        // 予定詳細本文エリア
        scheduleMultiArea = findViewById(R.id.schedule_detail_contents_body_area);

        // 企業情報エリア
        companyDocumentTitleTextView = findViewById(R.id.schedule_detail_about_us_body);
        companySelectedDocumentArea = findViewById(R.id.schedule_detail_about_us_area);
        // 企業情報本文エリア
        RelativeLayout companyDocumentBodyArea = findViewById(R.id.schedule_detail_about_us_body_area);
        companyDocumentBodyArea.setOnClickListener(new ActivityClickListener(this));
        toolbarEditScheduleButton = findViewById(R.id.toolbar_edit_schedule_button);

        // 予定種類
        typeOfPlanTextView = findViewById(R.id.schedule_detail_type_of_plan);
        //削除／キャンセル領域
        cancelNoteArea=findViewById(R.id.schedule_detail_cancel_note_area);

        // タスクがない時
        allTaskNoItemArea = findViewById(R.id.schedule_detail_task_all_noitem_area);
        incompletionTaskNoItemArea = findViewById(R.id.schedule_detail_task_list_incomplete_noitem_area);
        allTaskNoItemText = findViewById(R.id.schedule_detail_task_all_noitem);
        incompletionTaskNoItemText = findViewById(R.id.schedule_detail_task_list_incomplete_noitem);

        // 質問
        questionArea = findViewById(R.id.schedule_detail_question_area);
        questionBodyArea = findViewById(R.id.schedule_detail_question_body_area);
        questionBodyArea.setOnClickListener(new ActivityClickListener(this));

        // Registered before any data loads, so the setChecked(true) at the end of
        // applyScheduleDetail reaches onCheckedChanged whenever it actually changes the switch
        // state.
        taskSwitch.setOnCheckedChangeListener(this);

        // DB
        scheduleTaskDao = new ScheduleTaskDao(this);
        scheduleKindDao = new ScheduleKindDao(this);

        // Instance
        if (savedInstanceState != null) {
            // On recreation the DTO comes from the bundle written by onSaveInstanceState. That
            // bundle includes any replacement received from the edit screen in onActivityResult.
            scheduleDetailDto = (ScheduleListListItemDto) savedInstanceState.getSerializable("schedule_dto");
            cancelFinishFlg = savedInstanceState.getBoolean("cancel_finish_flg", false);
            deleteFinishFlg = savedInstanceState.getBoolean("delete_finish_flg", false);
            // A finish dialog had already been shown when the state was saved. By then the entry
            // had been cancelled or deleted and its cached kind and tasks removed, so the screen
            // closes at once with RESULT_OK instead of reloading.
            if (cancelFinishFlg || deleteFinishFlg) {
                // キャンセル終了、削除終了の時はすぐ終わる
                setResult(RESULT_OK);
                finish();
                return;
            }

        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                scheduleDetailDto = (ScheduleListListItemDto) extras.getSerializable("schedule_dto");
            }
        }
        // Without a DTO nothing is loaded, and applyScheduleDetail, the only place that shows the
        // scroll view, never runs.
        if (scheduleDetailDto == null) {
            return;
        }

        // Starts the chain kinds → tasks → applyScheduleDetail.
        loadScheduleKinds();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys written here match the ones onCreate reads back, so renaming one side breaks
        // restoring.
        outState.putSerializable("schedule_dto", scheduleDetailDto);
        outState.putBoolean("cancel_finish_flg", cancelFinishFlg);
        outState.putBoolean("delete_finish_flg", deleteFinishFlg);

        super.onSaveInstanceState(outState);
    }

    /**
     * Only ever upgrades the result to RESULT_OK. When nothing changed, any result set earlier is
     * left untouched. The toolbar back arrow also comes through here.
     */
    @Override
    public void finish() {
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Completion callback from a row of the incomplete-task list. Here position indexes
     * scheduleTaskIncompletionList, not the all list, and the flag b is not read because a row in
     * this list can only become done. The database is written first, and the lists change only
     * when updateTask reports success, but resultChanged is set in either case.
     */
    @Override
    public void onTaskCheckedAlt(boolean b, final int position, TextView tv, boolean fromOtherState) {
        HashMap<String, String> data = new HashMap<>();
        StringBuilder action = new StringBuilder();
        // positionは「未完了タスク」リストの添字
        ScheduleTaskEntity incompletionTaskEntity = scheduleTaskIncompletionList.get(position);
        // This changes the shared object, so the same entity in scheduleTaskAllList reads status
        // "1" at once.
        incompletionTaskEntity.taskStatusFlg = "1";
        boolean r = scheduleTaskDao.updateTask(incompletionTaskEntity);
        if (r) {
            // 全タスクリスト側の同じタスクも完了にする
            int allIndex = indexInAll(incompletionTaskEntity);
            // indexOf finds the entity because the incomplete list was filtered out of the all
            // list in applyScheduleDetail and holds the same instances.
            ScheduleTaskEntity t = scheduleTaskAllList.get(allIndex);
            t.taskStatusFlg = "1";
            scheduleTaskAllList.set(allIndex, t);

            // Removing by index shifts later rows up by one. notifyItemRemoved tells the adapter
            // the same thing, which keeps adapter positions aligned with the list.
            scheduleTaskIncompletionList.remove(position);

            // When fromOtherState is true the list still shrinks, but this adapter gets no removal
            // notice.
            if (!fromOtherState) {
                adapterIncompletionTask.notifyItemRemoved(position);
            }
            // Strike-through is applied directly to the row's TextView rather than through the
            // adapter.
            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The last incomplete task is done. The no-item message switches to the all-finished
            // text, and the link reads add/edit because finished tasks still exist.
            if (scheduleTaskIncompletionList.isEmpty()) {
                taskAddIncompletionActionTextView.setText(R.string.schedule_detail_add_edit_task);
                incompletionTaskNoItemText.setText(R.string.schedule_detail_noitem_and_finished_task);
                incompletionTaskNoItemArea.setVisibility(View.VISIBLE);
            } else {
                incompletionTaskNoItemArea.setVisibility(View.GONE);
            }

            // AdobeAnalytics
            action.append(scheduleDetailDto.actionCd).append(",").append(scheduleDetailDto.scheduleKbn)
                    .append(",")
                    .append(srnScheduleKind.scheduleType)
                    .append(",")
                    .append(incompletionTaskEntity.taskId);

            // Example: with 3 incomplete tasks, completing one leaves 2 and sends only event65.
            // Completing the last one empties the list and sends event65 and event66 together.
            if (scheduleTaskIncompletionList.isEmpty()) {
                // 未完了タスクがない時に発動
                data.put("&&events", "event65" + "," + "event66");
            } else {
                data.put("&&events", "event65");
            }

            // The plan-type parameter is sent only when both parts are non-empty. For example,
            // scheduleKbn "2" with scheduleType "X" yields "2_X".
            if (!TextUtils.isEmpty(scheduleDetailDto.scheduleKbn) && !TextUtils.isEmpty(srnScheduleKind.scheduleType)) {
                // 予定タイプ
                data.put("type_of_schedule_plan",  scheduleDetailDto.scheduleKbn + "_" + srnScheduleKind.scheduleType);
            }
            data.put("actionlabel", action.toString());
            AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_TASK_COMPLETE, data);
        }
        // Reached whether or not the database update succeeded.
        resultChanged = true;
    }

    /**
     * Check-box callback from the all-task list; position indexes scheduleTaskAllList. Checking
     * sets status "1" and unchecking sets "0", and each case writes to the database before
     * touching memory. When fromOtherState is true, only the entity and the database change; the
     * lists, adapter, strike-through and analytics are all skipped.
     */
    @Override
    public void onTaskChecked(boolean checked, int position, TextView tv, boolean fromOtherState) {
        StringBuilder action = new StringBuilder(); // for Adobe Analytics

        ScheduleTaskEntity selectTaskEntity = scheduleTaskAllList.get(position);
        if (checked) { // 未完了 → 完了　に状態変化
            selectTaskEntity.taskStatusFlg = "1";
            // The flag on the entity is already changed before updateTask runs. If the update
            // fails, the object keeps the new flag while both lists stay as they were.
            boolean result = scheduleTaskDao.updateTask(selectTaskEntity);
            if (result) {
                if (!fromOtherState) {
                    scheduleTaskAllList.set(position, selectTaskEntity);

                    // 未完了タスクリストから除く
                    int incompleteIndex = indexInIncomplete(selectTaskEntity);
                    // The task was incomplete before it was checked, so it is expected in the
                    // incomplete list. indexInIncomplete returns its position there by object
                    // lookup.
                    scheduleTaskIncompletionList.remove(incompleteIndex);

                    // Only the all-task adapter is told. The incomplete adapter is re-fed from its
                    // list when the switch flips, through setTasks and notifyDataSetChanged in
                    // onCheckedChanged.
                    adapterAllTask.notifyItemChanged(position);
                    tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    HashMap<String, String> data = new HashMap<>();

                    // AdobeAnalytics
                    action.append(scheduleDetailDto.actionCd).append(",")
                            .append(scheduleDetailDto.scheduleKbn).append(",")
                            .append(srnScheduleKind.scheduleType).append(",")
                            .append(selectTaskEntity.taskId);

                    // Same event choice as onTaskCheckedAlt: event66 is added only when this
                    // completion left no incomplete task.
                    if (scheduleTaskIncompletionList.isEmpty()) {
                        // 未完了タスクがない時に発動
                        data.put("&&events", "event65" + "," + "event66");
                    } else {
                        data.put("&&events", "event65");
                    }
                    if (!TextUtils.isEmpty(scheduleDetailDto.scheduleKbn) && !TextUtils.isEmpty(srnScheduleKind.scheduleType)) {
                        // 予定タイプ
                        data.put("type_of_schedule_plan",  scheduleDetailDto.scheduleKbn + "_" + srnScheduleKind.scheduleType);
                    }

                    data.put("actionlabel", action.toString());

                    AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_TASK_COMPLETE, data);
                }
            }
        } else { // 完了 → 未完了　に状態変化
            // Done → not done. The entity goes back to status "0" and returns to the incomplete
            // list.
            selectTaskEntity.taskStatusFlg = "0";
            boolean result = scheduleTaskDao.updateTask(selectTaskEntity);
            if (result) {
                if (!fromOtherState) {
                    scheduleTaskAllList.set(position, selectTaskEntity);
                    // The task is appended at the end and then re-sorted, so it takes its insDate
                    // place instead of staying last.
                    scheduleTaskIncompletionList.add(selectTaskEntity);
                    // Example: incomplete insDates ["a","c"]; re-adding "b" gives ["a","c","b"],
                    // and the sort gives ["a","b","c"].
                    Collections.sort(scheduleTaskIncompletionList, taskComparator);
                    adapterAllTask.notifyItemChanged(position);
                    tv.setPaintFlags(tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                    // AdobeAnalytics
                    action.append(scheduleDetailDto.actionCd).append(",")
                            .append(scheduleDetailDto.scheduleKbn).append(",")
                            .append(srnScheduleKind.scheduleType).append(",")
                            .append(selectTaskEntity.taskId);

                    HashMap<String, String> data = new HashMap<>();
                    data.put("actionlabel", action.toString());
                    // Un-completing sends its own link with only the action label, and no events.
                    AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_TASK_INCOMPLETE, data);
                }
            }
        }
        resultChanged = true;
    }

    /**
     * Switches between all tasks (checked) and incomplete tasks (unchecked). Each branch re-feeds
     * its adapter from the current list and sets the add/edit link text, and onClick later
     * compares that text to decide between add and edit.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        HashMap<String, String> data = new HashMap<>();
        if (checked) {
            if (adapterAllTask != null) {
                // Clearing the pool forces fresh row views on rebind, so rows whose paint flags
                // the check callbacks changed directly are not reused for other tasks.
                recyclerViewAllTask.getRecycledViewPool().clear();
                // With no tasks at all, the list is hidden and the link offers adding. The no-item
                // area is not touched here; setupTaskLists already set it.
                if (scheduleTaskAllList == null || scheduleTaskAllList.isEmpty()) {
                    recyclerViewAllTask.setVisibility(View.GONE);
                    taskAddActionTextView.setText(R.string.schedule_detail_add_task);
                } else {
                    adapterAllTask.setTasks(scheduleTaskAllList);
                    adapterAllTask.notifyDataSetChanged();
                    // タスク追加or編集のテキストを「追加」から「編集」に変更
                    taskAddActionTextView.setText(R.string.schedule_detail_add_edit_task);
                    recyclerViewAllTask.setVisibility(View.VISIBLE);
                }
            }
            allTaskArea.setVisibility(View.VISIBLE);
            incompletionTaskArea.setVisibility(View.GONE);
            data.put("actionlabel", "AllTasks");
        } else {
            // Unlike the checked branch, the areas below are swapped only when
            // adapterIncompletionTask exists, which is after setupTaskLists has run at least once.
            if (adapterIncompletionTask != null) {
                recyclerViewIncompletionTask.getRecycledViewPool().clear();
                // An empty incomplete list can mean two things. If there are no tasks at all, the
                // screen offers add; if all tasks are finished, it offers add/edit with the
                // finished message.
                if (scheduleTaskIncompletionList == null || scheduleTaskIncompletionList.isEmpty()) {
                    if (scheduleTaskAllList == null || scheduleTaskAllList.isEmpty()) {
                        taskAddIncompletionActionTextView.setText(R.string.schedule_detail_add_task);
                        incompletionTaskNoItemText.setText(R.string.schedule_detail_task_noitem);
                    } else {
                        incompletionTaskNoItemText.setText(R.string.schedule_detail_noitem_and_finished_task);
                        taskAddIncompletionActionTextView.setText(R.string.schedule_detail_add_edit_task);
                    }
                    recyclerViewIncompletionTask.setVisibility(View.GONE);
                    incompletionTaskNoItemArea.setVisibility(View.VISIBLE);
                } else {
                    adapterIncompletionTask.setTasks(scheduleTaskIncompletionList);
                    recyclerViewIncompletionTask.setAdapter(adapterIncompletionTask);
                    adapterIncompletionTask.notifyDataSetChanged();
                    taskAddIncompletionActionTextView.setText(R.string.schedule_detail_add_edit_task);
                    recyclerViewIncompletionTask.setVisibility(View.VISIBLE);
                    incompletionTaskNoItemArea.setVisibility(View.GONE);
                }
                incompletionTaskArea.setVisibility(View.VISIBLE);
                allTaskArea.setVisibility(View.GONE);
            }
            data.put("actionlabel", "IncompleteTasks");
        }

        // Tracked on every switch change, with the label AllTasks or IncompleteTasks.
        AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_TASK_SWITCH, data);
    }

    /**
     * Single click handler for the views wired in onCreate and in the set* methods; it dispatches
     * on view id.
     */
    @Override
    public void onClick(View v) {
        StringBuilder action = new StringBuilder();
        HashMap<String, String> data = new HashMap<>();

        switch (v.getId()) {
            // 予定詳細本文
            case R.id.schedule_detail_contents_body_area: {
                openContents();
                break;
            }
            // 企業情報ページへのリンク
            case R.id.schedule_detail_about_us_body_area: {
                openCompany();
                break;
            }
            // 質問
            case R.id.schedule_detail_question_body_area: {
                openSurvey();
                break;
            }
            // キャンセル・削除ボタン
            case R.id.schedule_detail_cancel_or_delete_button:
                // scheduleKbn "1" is cancelled through the server and "2" is deleted.
                // setActionButtonVisibility hides the button for other values, and the branch does
                // nothing for them anyway.
                if (TextUtils.equals("1", scheduleDetailDto.scheduleKbn)) {
                    // キャンセル
                    AdobeAnalyticsTracker.track(this, ScheduleLinks.SCHEDULE_DETAIL_CANCEL_MENU);
                    showCancelConfirm();
                } else if (TextUtils.equals("2", scheduleDetailDto.scheduleKbn)) {
                    // 削除
                    showDeleteConfirm();
                }
                break;

            // 予定編集ボタン
            case R.id.toolbar_edit_schedule_button: {
                openEdit();
                break;
            }

            // メッセージ確認／会員ページボタン
            case R.id.schedule_detail_message_or_rship_button: {
                openMessage(scheduleDetailDto);
                break;
            }

            // タスク編集
            case R.id.schedule_detail_add_edit_incomplete_task:
                // タスク追加・編集アクション
                action.append(actionCd).append(",").append(srnScheduleKind.scheduleType);
                // タスクを追加する場合
                if (TextUtils.equals((String) taskAddIncompletionActionTextView.getText(), getString(R.string.schedule_detail_add_task))) {
                    // Reached when the link text equals the add-task string, which opens the task
                    // screen with 0. Any other text opens it with 1 as edit. The analytics label
                    // for this link is actionCd followed by scheduleType.
                    data.put("actionlabel", action.toString());
                    AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_ADD_TASK, data);
                    openTaskEdit(0);
                }
                // タスクを編集する場合
                else {
                    data.put("actionlabel", action.toString());
                    AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_EDIT_TASK, data);
                    openTaskEdit(1);
                }
                break;
            // Same add/edit decision for the all-task link, but its analytics label is actionCd
            // followed by scheduleKbn rather than the schedule type.
            case R.id.schedule_detail_add_edit_task:
                // タスク追加・編集アクション
                action.append(actionCd).append(",").append(scheduleDetailDto.scheduleKbn);
                // タスクを追加する場合
                if (TextUtils.equals((String) taskAddActionTextView.getText(), getString(R.string.schedule_detail_add_task))) {
                    data.put("actionlabel", action.toString());
                    AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_ADD_TASK, data);
                    openTaskEdit(0);
                }
                // タスクを編集する場合
                else {
                    data.put("actionlabel", action.toString());
                    AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_EDIT_TASK, data);
                    openTaskEdit(1);
                }
                break;

            // 地図へのリンクボタン
            case R.id.schedule_detail_map_textview:
                openMap();
                break;
        }
    }

    /**
     * スケジュール編集画面へ遷移
     */
    private void openEdit() {
        Intent i = new Intent(this, ScheduleAddEditActivity.class);
        i.putExtra("schedule", scheduleDetailDto);
        // Request code 201 is matched in onActivityResult, which reads the edited DTO back from
        // the "schedule" extra.
        startActivityForResult(i, 201);
    }

    /**
     * キャンセル確認ダイアログを表示
     */
    private void showCancelConfirm() {
        // The confirm dialog's action runs CancelOrDeleteConfirmDialogClickListener. The
        // full-width layout is applied after show(), the same order used for each dialog in this
        // screen.
        cancelDialog = DialogFactory.createConfirmDialog(this,
                R.string.cancel_message,
                new CancelOrDeleteConfirmDialogClickListener(this));
        cancelDialog.show();
        cancelDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 削除確認ダイアログを表示
     */
    private void showDeleteConfirm() {
        deleteDialog = DialogFactory.createConfirmDialog(this,
                R.string.schedule_detail_delete_message,
                new DeleteConfirmDialogClickListener(this));
        deleteDialog.show();
        deleteDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Positive-button listener of the cancel confirm. It dismisses the dialog, starts the cancel
     * request and tracks the cancel with event114 right away, before the request returns.
     */
    private static class CancelOrDeleteConfirmDialogClickListener implements DialogInterface.OnClickListener {
        private ScheduleDetailActivity ac;

        private CancelOrDeleteConfirmDialogClickListener(ScheduleDetailActivity ac) {
            this.ac = ac;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ac.cancelDialog.dismiss();
            ac.requestCancelSeminar();

            // AdobeAnalytics
            String actionCd = ac.scheduleDetailDto.actionCd;
            String eventCd = ac.scheduleDetailDto.scheduleKbn;
            HashMap<String, String> data = new HashMap<>();
            data.put("actionlabel", actionCd + "," + eventCd);
            data.put("&&events", "event114");
            AdobeAnalyticsTracker.trackWithParams(ac, ScheduleLinks.SCHEDULE_DETAIL_CANCEL, data);
        }
    }

    /**
     * キャンセルリクエスト
     */
    private void requestCancelSeminar() {

        // When offline, no request is sent, the mask stays down and an error dialog built with
        // code 1002 is shown.
        if (NetworkUtil.isConnected(getApplicationContext())) {

            // API Request
            CancelSeminarCondition condition = new CancelSeminarCondition(getApplicationContext());

            // パラメータをセット
            condition.actionCode = actionCd;

            // The mask goes up before execute, and CancelSeminarCallback lowers it on the success,
            // error-code and failure paths.
            showMask();
            ApiRequest.ofActivity(this, new CancelSeminarCallback(this)
                    , CancelSeminarResponseDto.class).execute(ApiRequestFactory.buildCancelSeminar(
                            getApplicationContext(), condition));

        } else {
            // ネットワークにつながらない場合
            errorDialog = ErrorMessages.createErrorDialog(this, 1002, 430, "");
            // Showing is skipped while the activity is finishing. A BadTokenException, thrown when
            // the window token is no longer valid, is swallowed, so a dialog that cannot attach is
            // just dropped.
            if (!isFinishing()) {
                try {
                    errorDialog.show();
                    errorDialog.getWindow().setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }

    }

    /**
     * キャンセルコールバック
     */
    private static class CancelSeminarCallback implements ApiRequest.ApiCallback<CancelSeminarResponseDto> {
        private ScheduleDetailActivity ac;
        /**
         * コンストラクタ
         *
         * @param ac
         */
        private CancelSeminarCallback(ScheduleDetailActivity ac) {
            this.ac = ac;
        }

        /**
         * Handles a response that arrived. A returnCode of 0 means success; any other value
         * becomes an error dialog built from the code and the response's toiawaseCd.
         */
        @Override
        public void onSuccess2(CancelSeminarResponseDto dto) {

            // returnCode must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException for anything else.
            int rc = Integer.parseInt(dto.returnCode);
            String meidiaCode = dto.toiawaseCd;

            if (rc != 0) {
                // Return code 21 is turned into -1, the code onFailure uses, so it gets the same
                // dialog as a transport failure. Other non-zero codes pass through unchanged.
                if (rc == 21) {
                    rc = -1;
                }

                ac.errorDialog = ErrorMessages.createErrorDialog(ac, rc, 430, meidiaCode);
                if (!ac.isFinishing()) {
                    try {
                        ac.errorDialog.show();
                        ac.errorDialog.getWindow().setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            } else {
                // アクション予約状態を保存
                CancelSeminarBookingResponseDto body = dto.body;
                // The booking state from the body is stored only when both the body and its
                // actionUuKbn are present.
                if (body != null && body.actionUuKbn != null) {
                    AppPreferences.setActionUuKbnValue(ac, body.actionUuKbn);
                }

                // The local kind and tasks are removed before the finish dialog appears; that
                // dialog then sets cancelFinishFlg.
                ac.clearCachedSchedule();
                ac.showCancelFinishDialog();
            }
            ac.hideMask();
        }

        /**
         * Transport failure: it uses error code -1 with a null extra parameter, and then lowers
         * the mask.
         */
        @Override
        public void onFailure(Request call, IOException ex) {
            int errCode = -1;
            ac.errorDialog = ErrorMessages.createErrorDialog(ac, errCode, 430, null);
            if (!ac.isFinishing()) {
                try {
                    ac.errorDialog.show();
                    ac.errorDialog.getWindow().setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                } catch (WindowManager.BadTokenException e) {
                }
            }
            ac.hideMask();
        }
    }

    /**
     * キャンセル成功ダイアログを表示
     */
    private void showCancelFinishDialog() {
        // cancelFinishFlg is set only once the dialog has really been shown. If the activity is
        // finishing, or show() throws, the flag stays false.
        cancelFinishDialog = DialogFactory.createMessageDialog(this,
                getString(R.string.cancel_finish_message),
                R.string.ok,
                new CancelOrDeleteFinishDialogClickListener(this));
        if (!isFinishing()) {
            try {
                cancelFinishDialog.show();
                cancelFinishDialog.getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // フラグON
                cancelFinishFlg = true;
            } catch (WindowManager.BadTokenException e) {
            }
        }

    }

    /**
     * Positive-button listener of the delete confirm. It dismisses the dialog, starts the delete
     * request and tracks the delete with actionCd and scheduleKbn as label, without an event.
     */
    private static class DeleteConfirmDialogClickListener implements DialogInterface.OnClickListener {
        private ScheduleDetailActivity ac;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ac.deleteDialog.dismiss();
            ac.requestDelete();

            String actionCd = ac.scheduleDetailDto.actionCd;
            String eventCd = ac.scheduleDetailDto.scheduleKbn;
            HashMap<String, String> data = new HashMap<>();
            data.put("actionlabel", actionCd + "," + eventCd);
            AdobeAnalyticsTracker.trackWithParams(ac, ScheduleLinks.SCHEDULE_DETAIL_DELETE, data);
        }

        private DeleteConfirmDialogClickListener(ScheduleDetailActivity ac) {
            this.ac = ac;
        }
    }

    /**
     * 削除リクエスト
     */
    private void requestDelete() {
        // The delete is keyed by the entry's actionCd and its ymd as target date. The offline path
        // works like the one in requestCancelSeminar.
        if (NetworkUtil.isConnected(this)) {
            // APIリクエスト
            ScheduleDeleteCondition cond = new ScheduleDeleteCondition(this);
            cond.actionCode = actionCd;
            cond.targetDate = scheduleDetailDto.ymd;
            showMask();
            ApiRequest.ofActivity(this, new DeleteCallback(this), ScheduleEditDeleteResponseDto.class)
                    .execute(ApiRequestFactory.buildScheduleDelete(this, cond));
        } else {
            // ネットワークにつながらない場合
            errorDialog = ErrorMessages.createErrorDialog(this, 1002, 430, "");
            if (!isFinishing()) {
                try {
                    errorDialog.show();
                    errorDialog.getWindow().setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }
    }

    /**
     * Works like CancelSeminarCallback but has no special mapping for code 21, passes 43 where
     * cancel passes 430, and stores no booking state.
     */
    private class DeleteCallback implements ApiRequest.ApiCallback<ScheduleEditDeleteResponseDto> {
        private ScheduleDetailActivity activity;

        @Override
        public void onSuccess2(ScheduleEditDeleteResponseDto dto) {
            // A returnCode of 0 means the entry was deleted; any other number is shown with the
            // response's toiawaseCd.
            int rc = Integer.parseInt(dto.returnCode);

            if (rc != 0) {
                activity.errorDialog = ErrorMessages.createErrorDialog(activity, rc, 43, dto.toiawaseCd);
                if (!activity.isFinishing()) {
                    try {
                        activity.errorDialog.show();
                        activity.errorDialog.getWindow().setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    } catch (WindowManager.BadTokenException e) {
                    }

                }
            } else {
                // As with cancel, the cached kind and tasks go first and then the finish dialog,
                // which sets deleteFinishFlg once it is shown.
                activity.clearCachedSchedule();
                activity.showDeleteFinishDialog();
            }
            activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException ex) {
            activity.errorDialog = ErrorMessages.createErrorDialog(activity, -1, 43, null);
            if (!activity.isFinishing()) {
                try {
                    activity.errorDialog.show();
                    activity.errorDialog.getWindow().setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                } catch (WindowManager.BadTokenException e) {
                }
            }
            activity.hideMask();
        }

        private DeleteCallback(ScheduleDetailActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * 削除成功ダイアログを表示
     */
    private void showDeleteFinishDialog() {
        // Like showCancelFinishDialog, but sets deleteFinishFlg. That flag makes a recreated
        // activity close at once in onCreate.
        deleteFinishDialog = DialogFactory.createMessageDialog(this,
                getString(R.string.schedule_detail_delete_finish_message),
                R.string.ok,
                new DeleteFinishDialogClickListener(this));
        if (!isFinishing()) {
            try {
                deleteFinishDialog.show();
                deleteFinishDialog.getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // フラグON
                deleteFinishFlg = true;
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    /**
     * 表示中の予定の予定種別とタスクをDBから削除する
     */
    private void clearCachedSchedule() {
        // srnScheduleKind is the kind chosen by applyScheduleDetail. When no kind matched, it is
        // either a new empty entity or the one kept from an earlier load.
        scheduleKindDao.deleteKind(srnScheduleKind);
        // Tasks are removed by actionCd and scheduleKbn, the same key loadTasks reads with.
        scheduleTaskDao.deleteTasksByKind(scheduleDetailDto.actionCd, scheduleDetailDto.scheduleKbn);
    }

    /**
     * 地図へのリンクを開く
     */
    private void openMap() {
        AdobeAnalyticsTracker.track(this, ScheduleLinks.SCHEDULE_DETAIL_MAP);
        // Passes mapCd and kokyakuCd copied from the DTO in applyScheduleDetail. The link is
        // visible only for scheduleKbn "1" with a mapCd and a visible place.
        Intent i = new Intent(this, AppMapActivity.class);
        i.putExtra("map_cd", mapCd);
        i.putExtra("kokyaku_cd", kokyakuCd);
        startActivity(i);
    }

    /**
     * 予定区分に応じてメッセージ・会員ページ・OpenESの提出先一覧を開く
     */
    private void openMessage(ScheduleListListItemDto dto) {
        // Chooses the target from the entry's kind. "1" and "3" open the company's message list,
        // "4" starts a login request, and "5" starts an SSO flow; every branch tracks kokyakuCd or
        // the target address first.
        Map<String, String> data = new HashMap<>();
        // A switch on a String calls hashCode on it, so scheduleKbn must not be null here. Values
        // other than "1", "3", "4" and "5" do nothing.
        switch (dto.scheduleKbn) {
            case "1":
            case "3": {
                // アクション_ラベル
                data.put("actionlabel", kokyakuCd);
                AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_MESSAGE, data);

                // メッセージ一覧画面へ遷移する
                startActivity(MessageListByCompanyActivity.createIntent(this, kokyakuCd, String.valueOf(companyNameTextView.getText())));

                break;
            }
            // 会員ページ
            case "4": {

                // アクション_ラベル
                data.put("actionlabel", kokyakuCd);
                AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_RSHIP, data);

                // The mask stays up until RshipLoginCallback, reportError or openUrl lowers it.
                showMask();
                requestRshipLogin(kokyakuCd);

                break;
            }
            // open-es 提出先一覧
            case "5": {
                // アクション_ラベル
                data.put("actionlabel", "https://open-es.com/apply/list/");
                AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_OPEN_ES, data);

                showMask();
                // This activity is passed both as the context and as the listener. openUrl lowers
                // the mask before opening a URL.
                SsoLoginHelper helpr = new SsoLoginHelper(this, "https://open-es.com/apply/list/", "1");
                helpr.start(this);

                break;
            }
        }
    }

    /**
     * Rshipログイン要求
     * @param kokyakuCd
     */
    private void requestRshipLogin(String kokyakuCd) {
        // Sends the login request with kokyakuCd as customer code. When offline, reportError(1002)
        // lowers the mask raised in openMessage and shows a dialog.
        if (NetworkUtil.isConnected(getApplicationContext())) {
            // APIリクエスト
            RshipLoginCondition condition = new RshipLoginCondition(getApplicationContext());
            condition.customerCode = kokyakuCd;

            ApiRequest.ofActivity(
                    this, new RshipLoginCallback(this), RshipLoginResponseDto.class)
                    .execute(ApiRequestFactory.buildRshipLogin(getApplicationContext(), condition));
        } else {
            // ネットワークにつながらない場合
            reportError(1002);
        }
    }

    /**
     * Rshipログイン時のコールバック
     */
    private class RshipLoginCallback implements ApiRequest.ApiCallback<RshipLoginResponseDto> {
        ScheduleDetailActivity activity;
        @Override
        public void onSuccess2(RshipLoginResponseDto dto) {
            // The same integer parsing rule as the other callbacks applies to returnCode.
            int returnCode = Integer.parseInt(dto.returnCode);

            // For a non-zero return code only the mask is lowered; no message is shown.
            if (returnCode != 0){
                // エラー処理
                activity.hideMask();
            } else {
                // 正常処理
                if (!TextUtils.isEmpty(dto.body.locationUrl)) {
                    // 取得したURLを開く
                    activity.hideMask();
                    // A non-empty locationUrl is handed to SsoLoginHelper in the same way as the
                    // scheduleKbn "5" branch of openMessage.
                    SsoLoginHelper helpr = new SsoLoginHelper(activity, dto.body.locationUrl, "1");
                    helpr.start(activity);
                }
            }
        }

        @Override
        public void onFailure(Request call, IOException ex) {
            // On a transport failure only the mask is lowered.
            activity.hideMask();
        }

        private RshipLoginCallback(ScheduleDetailActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * タスク追加・編集画面へ遷移する
     * @param ScreenNo
     */
    private void openTaskEdit(int ScreenNo) {
        // Request code 200 makes onActivityResult reload kinds and tasks. The task screen gets the
        // same actionCd and scheduleKbn that identify the tasks in the database.
        Intent intent = new Intent(this, ScheduleAddEditTaskActivity.class);
        intent.putExtra("action_cd", scheduleDetailDto.actionCd);
        intent.putExtra("schedule_kbn", scheduleDetailDto.scheduleKbn);
        // onClick passes 0 when the link offers adding and 1 when it offers editing.
        intent.putExtra("screen_no", ScreenNo);
        startActivityForResult(intent, 200);
    }

    /**
     * 予定区分に応じた時刻表示文字列を返す
     * @param scheduleKbn 予定区分
     * @param s 開始時刻
     * @param e 終了時刻
     * @return 時刻表示文字列
     */
    private String formatPeriod(String scheduleKbn, String s, String e) {
        // scheduleKbn "1", "2" and "4" show a start–end range. "3" shows only the start, prefixed
        // with "～", and any other value returns "". scheduleKbn must not be null, as with any
        // String switch.
        switch (scheduleKbn) {
            // 開始時刻と終了時刻を表示
            case "1":
            case "2":
            case "4":
                return formatTimeRange(s, e);
            // 開始時刻のみ「～」付きで表示
            case "3": {
                StringBuilder result = new StringBuilder();
                // Example: s "0930" gives "～09:30". A null s, or one whose length is not 4, gives
                // "".
                if (s != null && s.length() == 4) {
                    result.append("～")
                          .append(formatTime(s));
                }
                return result.toString();
            }
            default:
                return "";
        }
    }

    /**
     * 詳細表示
     */
    private void applyScheduleDetail(ScheduleListListItemDto dto) {
        // 顧客コード
        kokyakuCd = dto.kokyakuCd;
        // アクションコード
        actionCd = dto.actionCd;
        // 地図のコード
        mapCd = dto.mapCd;

        // Copies the three codes used by later clicks, picks the kind whose actionCd and
        // scheduleKbn match the DTO, and fills each area. If the kind list is non-empty but
        // nothing matches, srnScheduleKind keeps its earlier value.
        if (scheduleKindList.size() != 0) {
            for (ScheduleKindEntity kind : scheduleKindList) {
                // アクションコードと予定区分が一致する予定種別を探す
                if (TextUtils.equals(dto.actionCd, kind.actionCd)
                        && TextUtils.equals(dto.scheduleKbn, kind.scheduleKbn)) {
                    srnScheduleKind = kind;
                    break;
                }
            }
        } else {
            // With no kinds loaded, a new empty entity is used, so srnScheduleKind.scheduleType
            // and scheduleKindName read as unset.
            srnScheduleKind = new ScheduleKindEntity();
        }

        // The edit button appears only for scheduleKbn "2", with the activity itself as listener,
        // and is handled by the toolbar_edit_schedule_button case.
        if (TextUtils.equals("2", dto.scheduleKbn)) {
            // 予定編集ボタン
            toolbarEditScheduleButton.setVisibility(View.VISIBLE);
            toolbarEditScheduleButton.setOnClickListener(this);
        } else {
            toolbarEditScheduleButton.setVisibility(View.GONE);
        }
        // The plan type is shown only for scheduleKbn "2", and only when the matched kind has a
        // name.
        if (!TextUtils.isEmpty(srnScheduleKind.scheduleKindName) && TextUtils.equals("2", dto.scheduleKbn)) {
            // 予定種類を設定
            typeOfPlanTextView.setVisibility(View.VISIBLE);
            typeOfPlanTextView.setText(srnScheduleKind.scheduleKindName);
        } else {
            typeOfPlanTextView.setVisibility(View.GONE);
        }

        // Order matters here: setPlace must run before setMapVisibility, which reads the place
        // view's visibility to decide about the map link.
        setFormName(dto);

        // 企業名
        setCompanyName(dto);
        // 予定場所
        setPlace(dto);
        // 地図
        setMapVisibility(dto);

        // 通知
        setNotification(dto);

        // 予定詳細
        setContents(dto);

        // 企業情報
        setAboutUs(dto);

        // 質問
        setQuestion(dto);

        // キャンセル・削除ボタン
        setActionButtonVisibility(dto.scheduleKbn);

        // 日程・時間の文字列を作成
        StringBuilder dateAndTime = new StringBuilder();
        // 日程を設定（日程があれば）
        dateAndTime.append(formatDate(dto.ymd));
        // 時間を設定(時間があれば)
        String timeStr = formatPeriod(dto.scheduleKbn, dto.timeFrom, dto.timeTo);

        // Example: a valid 8-character ymd with timeFrom "0930" and timeTo "1100" for scheduleKbn
        // "1" gives the formatted date followed by "09:30～11:00". A missing date and missing times
        // leave the text empty and the view hidden.
        if(!TextUtils.isEmpty(timeStr)){
            dateAndTime.append(timeStr);
        }

        if (TextUtils.isEmpty(dateAndTime)) {
            dateAndPlanTextView.setVisibility(View.GONE);
        } else {
            dateAndPlanTextView.setVisibility(View.VISIBLE);
            dateAndPlanTextView.setText(dateAndTime);
        }

        // 未完了のタスクだけを取り出す
        scheduleTaskIncompletionList = new ArrayList<>();
        // The incomplete list holds tasks whose flag is exactly "0"; any other flag value appears
        // only in the all list. It is rebuilt on each load from the same instances, which the
        // index lookups rely on.
        for (ScheduleTaskEntity entity : scheduleTaskAllList) {
            if (TextUtils.equals("0", entity.taskStatusFlg)) {
                scheduleTaskIncompletionList.add(entity);
            }
        }
        // New adapters are created for both lists on each load.
        setupTaskLists();

        // 全タスク表示にする
        taskSwitch.setChecked(true);
        // setChecked(true) calls onCheckedChanged only if the switch was off, for example when the
        // incomplete view was selected before a reload. The scroll view is shown only after all
        // areas are filled.
        scheduleDetailScrollview.setVisibility(View.VISIBLE);
    }

    /**
     * ツールバーの設定
     */
    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.schedule_detail_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through finish(), so resultChanged still turns into RESULT_OK.
                finish();
            }
        });
    }

    /**
     * マスクビュー表示
     */
    private void showMask() {
        maskView.setVisibility(View.VISIBLE);
    }

    /**
     * マスクビュー非表示処理
     */
    private void hideMask() {
        maskView.setVisibility(View.GONE);
    }

    /**
     * エラーダイアログを表示
     * @param errorCode, parameters
     */
    @Override
    public void reportError(int errorCode, String... parameters) {
        // Lowers the mask first, because this is also the offline path of requestRshipLogin after
        // openMessage raised it. The first optional parameter becomes the dialog's extra text, or
        // "" when none is given.
        hideMask();
        Dialog dialog = ErrorMessages.createErrorDialog(this, errorCode, 940, parameters.length != 0 ? parameters[0] : "");
        if (!isFinishing()) {
            try {
                dialog.show();
                dialog.getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    /**
     * システム設定の読み込みを終了した時
     * @param response
     * @param isAsync
     */
    @Override
    public void onSettingResult(SystemSettingResponseDto response, boolean isAsync) { // モードコントロールをチェック
        // A null response, or one without body or modeControl, skips the token update but still
        // reloads kinds and tasks and lowers the mask.
        if(response != null) {
            if (response.body != null && response.body.modeControl != null) {
                ProfileState.getInstance().setToken(response.body.modeControl.honBridgeModeFlg);
            }
        }
        // スケジュール予定種別を取得後タスクを取得
        loadScheduleKinds();

        hideMask();
    }

    /**
     * スケジュール予定種別取得(DBから)
     */
    private void loadScheduleKinds() {
        // The DAO reports through a callback whose httpCode is ignored. The kinds are copied into
        // a new list before loadTasks starts, so each applyScheduleDetail sees the kinds and tasks
        // of the same load.
        scheduleKindDao.loadKinds(scheduleDetailDto.actionCd, scheduleDetailDto.scheduleKbn, new ApiCallbacks.ResultCallback<List<ScheduleKindEntity>>() {
            @Override
            public void onResult(int httpCode, List<ScheduleKindEntity> arg) {
                scheduleKindList = new ArrayList<>(arg);
                loadTasks();
            }
        }, null);
    }

    /**
     * タスク取得(DBから)
     */
    private void loadTasks() {
        scheduleTaskDao.loadTasksByKind(scheduleDetailDto.actionCd, scheduleDetailDto.scheduleKbn, new ApiCallbacks.ResultCallback<List<ScheduleTaskEntity>>() {
            @Override
            public void onResult(int httpCode, List<ScheduleTaskEntity> arg) {
                // applyScheduleDetail runs only here, after both scheduleKindList and
                // scheduleTaskAllList have been filled.
                scheduleTaskAllList = new ArrayList<>(arg);
                applyScheduleDetail(scheduleDetailDto);
            }
        }, null);
    }

    /**
     * Text views of the no-item areas. setupTaskLists and the check and switch callbacks choose
     * between the no-tasks text and the all-finished text.
     */
    private TextView allTaskNoItemText;
    private TextView incompletionTaskNoItemText;

    /**
     * No-item areas of the two task lists, shown instead of a list when it has nothing to show.
     */
    private LinearLayout incompletionTaskNoItemArea;
    private LinearLayout allTaskNoItemArea;
    /**
     * Note under the cancel button, shown only for scheduleKbn "1".
     */
    private LinearLayout cancelNoteArea;

    /**
     * タスクリストの初期化
     */
    private void setupTaskLists() {
        //「全タスク」リスト初期化
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Rebuilds both adapters from the current lists on each load. The all-task recycler gets
        // its layout manager only when it has items, while the incomplete one always gets one.
        // Which area is finally visible is settled by the switch state and onCheckedChanged.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapterAllTask = new TaskListAdapter(this, this, 0, 0);
        if (scheduleTaskAllList != null && !scheduleTaskAllList.isEmpty()) {
            adapterAllTask.setTasks(scheduleTaskAllList);
            recyclerViewAllTask.setLayoutManager(linearLayoutManager);
            recyclerViewAllTask.setAdapter(adapterAllTask);
            // Nested scrolling is turned off so the list scrolls with the surrounding
            // NestedScrollView rather than on its own.
            recyclerViewAllTask.setNestedScrollingEnabled(false);
            taskAddActionTextView.setText(R.string.schedule_detail_add_edit_task);
            allTaskNoItemArea.setVisibility(View.GONE);
            recyclerViewAllTask.setVisibility(View.VISIBLE);
            allTaskArea.setVisibility(View.VISIBLE);
        } else {
            // No tasks: the all-task area still shows, with its no-item message and an add link.
            taskAddActionTextView.setText(R.string.schedule_detail_add_task);
            allTaskNoItemText.setText(R.string.schedule_detail_task_noitem);
            recyclerViewAllTask.setVisibility(View.GONE);
            allTaskNoItemArea.setVisibility(View.VISIBLE);
            allTaskArea.setVisibility(View.VISIBLE);
        }

        // 「未完了タスク」リスト初期化
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        recyclerViewIncompletionTask.setLayoutManager(mLayoutManager2);
        mLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        // The incomplete adapter is created even when there is nothing to show, so
        // onCheckedChanged can swap the areas later.
        adapterIncompletionTask = new TaskListAdapter(this, this, 1, 0);
        // With incomplete tasks present, the incomplete area stays hidden here because the
        // all-task view is the default after a load.
        if (scheduleTaskIncompletionList != null && !scheduleTaskIncompletionList.isEmpty()) {
            adapterIncompletionTask.setTasks(scheduleTaskIncompletionList);
            recyclerViewIncompletionTask.setAdapter(adapterIncompletionTask);
            recyclerViewIncompletionTask.setNestedScrollingEnabled(false);
            taskAddIncompletionActionTextView.setText(R.string.schedule_detail_add_edit_task);
            incompletionTaskArea.setVisibility(View.GONE);
            incompletionTaskNoItemArea.setVisibility(View.GONE);
        } else {
            taskAddIncompletionActionTextView.setText(R.string.schedule_detail_add_task);
            incompletionTaskNoItemText.setText(R.string.schedule_detail_task_noitem);
            incompletionTaskNoItemArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only RESULT_OK returns matter. Code 200 (task add/edit) reloads from the database; code 201
     * (schedule edit) first replaces the DTO with the edited one and then reloads. resultChanged
     * is set for any RESULT_OK request code except the early return below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // タスク追加・編集
                case 200:
                    loadScheduleKinds();
                    break;
                // 予定編集
                case 201:
                    if (data != null) {
                        scheduleDetailDto = (ScheduleListListItemDto) data.getSerializableExtra("schedule");
                    }

                    // If the "schedule" extra was absent, the DTO is now null, and the method
                    // returns without reloading and without setting resultChanged.
                    if (scheduleDetailDto == null) {
                        return;
                    }
                    loadScheduleKinds();
                    break;
            }
            resultChanged = true;
        }
    }

    /**
     * The company name is shown for scheduleKbn "1", "3", "4" and "5" when present. Any other
     * value, such as "2", hides it.
     */
    private void setCompanyName(ScheduleListListItemDto dto) {
        switch (dto.scheduleKbn) {
            case "1":
            case "3":
            case "4":
            case "5":
                if(TextUtils.isEmpty(dto.companyName)) {
                    companyNameTextView.setVisibility(View.GONE);
                } else {
                    companyNameTextView.setText(dto.companyName);
                    companyNameTextView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                companyNameTextView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 予定場所を表示
     */
    private void setPlace(ScheduleListListItemDto dto) { // 予定場所
        // scheduleKbn "1" falls back from eventPlace to prefecture. "2" and "4" use eventPlace
        // only, while "3", "5" and unknown values hide the place.
        switch(dto.scheduleKbn) {
            case "1":
                if (!TextUtils.isEmpty(dto.eventPlace)) {
                    placeOfCompanyTextView.setVisibility(View.VISIBLE);
                    placeOfCompanyTextView.setText(dto.eventPlace);
                } else if (!TextUtils.isEmpty(dto.prefecture)) {
                    placeOfCompanyTextView.setVisibility(View.VISIBLE);
                    placeOfCompanyTextView.setText(dto.prefecture);
                } else {
                    placeOfCompanyTextView.setVisibility(View.GONE);
                }
                break;
            case "3":
            case "5":
                placeOfCompanyTextView.setVisibility(View.GONE);
                break;
            case "2":
            case "4":
                if (TextUtils.isEmpty(dto.eventPlace)) {
                    placeOfCompanyTextView.setVisibility(View.GONE);
                } else{
                    placeOfCompanyTextView.setVisibility(View.VISIBLE);
                    placeOfCompanyTextView.setText(dto.eventPlace);
                }
                break;
            default:
                placeOfCompanyTextView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 地図エリアの表示、非表示
     */
    private void setMapVisibility(ScheduleListListItemDto dto) {
        // The map link can only appear beside a visible place, and only for scheduleKbn "1" with a
        // non-empty mapCd. Every other combination hides it.
        if (placeOfCompanyTextView.getVisibility() == View.GONE) {
            mapTextView.setVisibility(View.GONE);
            return;
        }
        switch(dto.scheduleKbn) {
            case "1":
                if (TextUtils.isEmpty(dto.mapCd)) {
                    mapTextView.setVisibility(View.GONE);
                } else{
                    mapTextView.setVisibility(View.VISIBLE);
                    mapTextView.setOnClickListener(new ActivityClickListener(this));
                }
                break;
            case "2":
            case "3":
            case "4":
            case "5":
                mapTextView.setVisibility(View.GONE);
                break;
            default:
                mapTextView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * フォーム名を表示
     * @param dto スケジュール詳細情報
     */
    private void setFormName(ScheduleListListItemDto dto) {
        // Text per kind: "1" shows formName, "2" and "4" show comment, and "3" and "5" build
        // "company label(status)". Values not listed leave the view as it was from an earlier
        // load.
        StringBuilder reserverText = new StringBuilder();
        switch (dto.scheduleKbn) {
            case "1":
                if (!TextUtils.isEmpty(dto.formName)) {
                    formNameTextView.setText(dto.formName);
                    formNameTextView.setVisibility(View.VISIBLE);
                } else {
                    formNameTextView.setVisibility(View.GONE);
                }
                break;
            case "2":
            case "4":
                if (!TextUtils.isEmpty(dto.comment)) {
                    formNameTextView.setText(dto.comment);
                    formNameTextView.setVisibility(View.VISIBLE);
                } else {
                    formNameTextView.setVisibility(View.GONE);
                }
                break;
            case "3": // SPI
                if(!TextUtils.isEmpty(dto.companyName)){
                    reserverText.append(dto.companyName).append(" ");
                    reserverText.append(getResources().getString(R.string.schedule_detail_form_name_spi));
                    // msgStatus "1" selects the taken suffix; any other value, including null,
                    // selects the not-taken one. The "5" branch below follows the same rule with
                    // submitted wording.
                    if (TextUtils.equals("1", dto.msgStatus)) {
                       reserverText.append("(受検済)");
                    } else {
                        reserverText.append("(未受検)");
                    }
                    formNameTextView.setText(reserverText.toString());
                    formNameTextView.setVisibility(View.VISIBLE);
                } else {
                    formNameTextView.setVisibility(View.GONE);
                }
                break;
            case "5": // オープンES
                if(!TextUtils.isEmpty(dto.companyName)){
                    reserverText.append(dto.companyName).append(" ");
                    reserverText.append(getResources().getString(R.string.schedule_detail_form_name_open_es));
                    if (TextUtils.equals("1", dto.msgStatus)) {
                        reserverText.append("(提出済)");
                    } else {
                        reserverText.append("(未提出)");
                    }
                    formNameTextView.setText(reserverText.toString());
                    formNameTextView.setVisibility(View.VISIBLE);
                } else {
                    formNameTextView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 予定詳細エリアの表示切替
     */
    private void setContents(ScheduleListListItemDto dto) {
        // scheduleKbn "1" covers four cases: title and text, title only, text only, or neither,
        // which hides the area. "2" shows the text as a memo. Every other value hides the area.
        switch (dto.scheduleKbn) {
            case "1":
                scheduleContentTitleText.setText(R.string.schedule_detail_contents);
                if (!TextUtils.isEmpty(dto.title) && !TextUtils.isEmpty(dto.text)) {
                    // タイトルと本文
                    scheduleMultiHeaderText.setText(dto.title);
                    scheduleMultiBodyText.setText(dto.text);
                    scheduleSingleHeaderText.setVisibility(View.GONE);
                    scheduleSingleArea.setVisibility(View.GONE);
                    scheduleMultiBodyArea.setVisibility(View.VISIBLE);
                    scheduleContentArea.setVisibility(View.VISIBLE);
                    // Enabled with a click listener, so a tap reaches onClick's contents-body case
                    // and opens the full title and text.
                    scheduleMultiArea.setEnabled(true);
                    scheduleMultiArea.setOnClickListener(new ActivityClickListener(this));
                } else if (!TextUtils.isEmpty(dto.title) && TextUtils.isEmpty(dto.text)) {
                    // タイトルのみ
                    scheduleSingleHeaderText.setText(dto.title);
                    scheduleSingleArea.setVisibility(View.GONE);
                    scheduleMultiBodyArea.setVisibility(View.GONE);
                    scheduleSingleHeaderText.setVisibility(View.VISIBLE);
                    scheduleContentArea.setVisibility(View.VISIBLE);
                    // Title only: the header goes into the single-line view and the area is
                    // disabled because there is no body to open.
                    scheduleMultiArea.setEnabled(false);
                } else if (TextUtils.isEmpty(dto.title) && !TextUtils.isEmpty(dto.text)) {
                    // 本文のみ
                    scheduleSingleBodyText.setText(dto.text);
                    scheduleSingleHeaderText.setVisibility(View.GONE);
                    scheduleMultiBodyArea.setVisibility(View.GONE);
                    scheduleSingleArea.setVisibility(View.VISIBLE);
                    scheduleContentArea.setVisibility(View.VISIBLE);
                    scheduleMultiArea.setEnabled(true);
                    scheduleMultiArea.setOnClickListener(new ActivityClickListener(this));
                } else {
                    scheduleContentArea.setVisibility(View.GONE);
                }
                break;
            // A memo uses its own title and is not clickable.
            case "2":
                if (!TextUtils.isEmpty(dto.text)) {
                    // メモ
                    scheduleContentTitleText.setText(R.string.schedule_detail_note);
                    scheduleSingleHeaderText.setText(dto.text);
                    scheduleSingleArea.setVisibility(View.GONE);
                    scheduleMultiBodyArea.setVisibility(View.GONE);
                    scheduleSingleHeaderText.setVisibility(View.VISIBLE);
                    scheduleContentArea.setVisibility(View.VISIBLE);
                    scheduleMultiArea.setEnabled(false);
                } else {
                    scheduleContentArea.setVisibility(View.GONE);
                }
                break;
            default:
                scheduleContentArea.setVisibility(View.GONE);
                break;
        }
    }

    /**
    * 予定区分による質問エリアの表示切替
    */
    private void setQuestion(ScheduleListListItemDto dto){
        // The area is shown when at least one of selectQuestion and textQuestion is non-null. Only
        // null counts as absent here; an empty value still shows it.
        switch (dto.scheduleKbn) {
            case "1":
                if (dto.selectQuestion == null && dto.textQuestion == null) {
                    questionArea.setVisibility(View.GONE);
                } else {
                    questionArea.setVisibility(View.VISIBLE);
                    questionBodyArea.setOnClickListener(new ActivityClickListener(this));
                }
                break;
            default:
                questionArea.setVisibility(View.GONE);
                break;
        }

    }

    /**
    * 予定区分による企業情報エリアの表示切替
    */
    private void setAboutUs(ScheduleListListItemDto dto){
        switch (dto.scheduleKbn) {
            case "1":
                // For comType "4" and "5" the company area is hidden. Any other comType has no
                // break and falls through into the shared check below.
                if (TextUtils.equals(dto.comType, "4") || TextUtils.equals(dto.comType, "5")) {
                    // G・E企業は非表示
                    companySelectedDocumentArea.setVisibility(View.GONE);
                    return;
                }
            case "3":
            case "4":
            case "5":
                // Shown only when both a company name and kokyakuCd are present; openCompany opens
                // the company page by kokyakuCd.
                if (TextUtils.isEmpty(dto.companyName) || TextUtils.isEmpty(dto.kokyakuCd)) {
                    companySelectedDocumentArea.setVisibility(View.GONE);
                } else {
                    companyDocumentTitleTextView.setText(dto.companyName);
                    scheduleMultiArea.setOnClickListener(new ActivityClickListener(this));
                    companySelectedDocumentArea.setVisibility(View.VISIBLE);
                }
                break;
            default:
                companySelectedDocumentArea.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 通知エリアの文字列・ボタンの表示切替
     */
    private void setNotification(ScheduleListListItemDto dto) { // 通知
        // Sets the notification text and button for each kind. The button's label matches what
        // openMessage does for that kind: message list, member page or submitted list.
        switch(dto.scheduleKbn) {
            case "1":
                notificationButton.setText(R.string.schedule_detail_message_confirm);
                notificationButton.setOnClickListener(new ActivityClickListener(this));
                // For comType "4" the button is hidden. This branch never sets it back to visible
                // for other comType values.
                if (TextUtils.equals(dto.comType, "4")) {
                    // G企業はボタンなし
                    notificationButton.setVisibility(View.GONE);
                }
                notificationArea.setVisibility(View.VISIBLE);
                if (TextUtils.equals(dto.comType, "0")) {
                    // 通常企業
                    notificationContentTextView.setText(getString(R.string.schedule_detail_notification_content_r_company));
                } else if (TextUtils.equals(dto.comType, "4")) {
                    // G企業
                    notificationContentTextView.setText(getString(R.string.schedule_detail_notification_content_g_company));
                } else if (TextUtils.equals(dto.comType, "5")) {
                    // E企業
                    notificationContentTextView.setText(getString(R.string.schedule_detail_notification_content_e_company));
                } else {
                    // Any comType other than "0", "4" and "5" hides the whole notification area.
                    notificationArea.setVisibility(View.GONE);
                }
                break;
            case "3": // SPI
                notificationButton.setText(R.string.schedule_detail_message_confirm);
                notificationButton.setOnClickListener(new ActivityClickListener(this));
                notificationButton.setVisibility(View.VISIBLE);
                notificationArea.setVisibility(View.VISIBLE);
                // The string resource takes one format argument, which is filled with a fixed
                // value here.
                notificationContentTextView.setText(getString(R.string.schedule_detail_notification_content_spi, "2026"));
                break;
            case "4": // 会員ページ
                notificationButton.setText(R.string.schedule_detail_membership_page_confirm);
                notificationButton.setOnClickListener(new ActivityClickListener(this));
                notificationButton.setVisibility(View.VISIBLE);
                notificationArea.setVisibility(View.VISIBLE);
                notificationContentTextView.setText(getString(R.string.schedule_detail_notification_content_r_ship));
                break;
            case "5": // オープンES
                notificationButton.setText(R.string.schedule_detail_submit_company_list_confirm);
                notificationButton.setOnClickListener(new ActivityClickListener(this));

                notificationButton.setVisibility(View.VISIBLE);
                notificationArea.setVisibility(View.VISIBLE);
                notificationContentTextView.setText(getString(R.string.schedule_detail_notification_content_open_es, "2026"));
                break;
            default:
                notificationArea.setVisibility(View.GONE);
                notificationButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 予定区分によるキャンセル・削除ボタンの表示切替
     */
    private void setActionButtonVisibility(String scheduleKbn) {
        // Only scheduleKbn "1" (cancel, with a note below it) and "2" (delete) show the button,
        // and both use the activity itself as listener. onClick's cancel-or-delete case relies on
        // the same two values.
        if (TextUtils.equals("1", scheduleKbn)) {
            // キャンセル
            toolbarCancelOrDeleteButton.setVisibility(View.VISIBLE);
            cancelNoteArea.setVisibility(View.VISIBLE);
            toolbarCancelOrDeleteButton.setText(R.string.schedule_detail_cancel_text);
            toolbarCancelOrDeleteButton.setOnClickListener(this);
            ((TextView) findViewById(R.id.schedule_detail_cancel_note_textview))
                    .setText(R.string.schedule_detail_see_by_web_text_pre);
        } else if (TextUtils.equals("2", scheduleKbn)) {
            // 削除
            toolbarCancelOrDeleteButton.setVisibility(View.VISIBLE);
            cancelNoteArea.setVisibility(View.GONE);
            toolbarCancelOrDeleteButton.setText(R.string.schedule_detail_delete_text);
            toolbarCancelOrDeleteButton.setOnClickListener(this);
        } else {
            toolbarCancelOrDeleteButton.setVisibility(View.GONE);
            cancelNoteArea.setVisibility(View.GONE);
        }
    }

    /**
     * yyyyMMdd形式の日付を「M月d日 (E) 」形式の文字列にする
     * @param  scheduleDateString 日付文字列
     * @return 表示用の日付文字列
     */
    private String formatDate(String scheduleDateString) {
        // A string of exactly 8 characters is parsed as yyyyMMdd and written as month, day and
        // weekday, ending in a space. A null string or any other length gives "", and the caller
        // then shows the time alone or hides the line.
        StringBuilder dateTime = new StringBuilder();
        if (scheduleDateString != null && scheduleDateString.length() == 8) {
            final ExtendedCalendar cal = ExtendedCalendar.parseDate(scheduleDateString, "yyyyMMdd");
            dateTime.append(ExtendedCalendar.formatDate(cal, "M月d日 (E) "));
        }
        return dateTime.toString();
    }

    /**
     * HHmm形式の時刻を「HH:mm」形式の文字列にする
     * @param expression 時刻文字列
     * @return 表示用の時刻文字列
     */
    private String formatTime(String expression) {
        // Example: "0930" parses to hour 9 and minute 30 and is written as "09:30"; "%02d" pads
        // each part to two digits. A null string, or one whose length is not 4, gives "".
        StringBuilder dateTime = new StringBuilder();
        if (expression != null && expression.length() == 4) {
            final ExtendedCalendar cal = ExtendedCalendar.parseDate(expression, "HHmm");
            int hour = cal.getHour();
            int minute = cal.getMinute();
            dateTime.append(String.format(Locale.JAPAN, "%02d:%02d", hour, minute));
        }
        return dateTime.toString();
    }

    /**
     * 開始・終了時刻を「～」でつないだ文字列を返す
     * @param expressionStart, expressionEnd
     * @return 時刻範囲の文字列
     */
    private String formatTimeRange(String expressionStart, String expressionEnd){
        // Example: "0930" and "1100" give "09:30～11:00". With only a start the result is "09:30～",
        // with only an end it is "～11:00", and with neither it is "".
        StringBuilder dateTime = new StringBuilder();
        boolean startTimeStatusFlg = false;
        if(!TextUtils.isEmpty(formatTime(expressionStart))){//expressionStart が空じゃないなら
            startTimeStatusFlg = true;
            dateTime.append(formatTime(expressionStart)).append("～");
        }
        if(!TextUtils.isEmpty(formatTime(expressionEnd))){
            dateTime.append( startTimeStatusFlg ? (""):("～") ).append(formatTime(expressionEnd));
        }
        return dateTime.toString();
    }

    /**
     * 未完了タスクリストでの添字を返す
     * @param completionTask タスク
     * @return 見つからなければ -1
     */
    private int indexInIncomplete(ScheduleTaskEntity completionTask) {
        // indexOf uses equals. Because the two lists share instances, this finds the very object
        // taken from the all list.
        return scheduleTaskIncompletionList.indexOf(completionTask);
    }

    /**
     * Position of a task in the all list, found the same way, or -1 if it is not there.
     */
    private int indexInAll(ScheduleTaskEntity incompletionTask) {
        return scheduleTaskAllList.indexOf(incompletionTask);
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        return ScheduleLinks.SCHEDULE_DETAIL;
    }

    @Override
    public void openUrl(String url) {
        // Lowers the mask raised before the login or SSO request, then hands the URL to
        // UrlLauncher.
        hideMask();
        UrlLauncher.openUrl(this, url);
    }

    /**
     * 質問画面を開く
     */
    private void openSurvey() {
        // Each open* method tracks its own link with kokyakuCd as label before starting the target
        // screen.
        Map<String, String> data = new HashMap<>();
        data.put("actionlabel", kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_SURVEY, data);

        startActivity(ScheduleDetailSurveyActivity.createIntent(
                this, scheduleDetailDto.selectQuestion, scheduleDetailDto.textQuestion));
    }

    /**
     * 予定詳細本文画面を開く
     */
    private void openContents() {
        HashMap<String, String> data = new HashMap<>();
        data.put("actionlabel", kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_CONTENTS, data);

        // Passes the title and text straight from the DTO rather than from the views, so the full
        // text opens even when only the single-line variant is shown.
        startActivity(ScheduleDetailContentActivity.createIntent(
                this, scheduleDetailDto.title, scheduleDetailDto.text));
    }

    /**
     * 会社情報ページ
     */
    private void openCompany() {
        Map<String, String> data = new HashMap<>();
        data.put("actionlabel", kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, ScheduleLinks.SCHEDULE_DETAIL_COMPANY, data);
        // kokyakuCd is the code setAboutUs required before showing this area.
        startActivity(CompanyTopActivity.createIntent(this, kokyakuCd, false));

    }

}
