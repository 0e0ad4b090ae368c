/*
 * Shows one month as a grid of up to six week rows and marks the days that have schedule entries.
 * For the current month, the list request runs through ScheduleListRequester, and its reply comes
 * back in onSuccess2. There, responseCallback stores the list and either reuses the cached detail
 * in the ScheduleState singleton or fetches it. The pairs are saved, then locally stored tasks are
 * loaded and merged into per-item counts in mergeTaskCounts, and renderCalendar redraws. Rendering
 * reads the shared scheduleItems, nowCalendar and selectedCalendar fields, records selectedWeek,
 * and reports to the host activity and any refresh listener.
 */
package schedule.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.search.condition2.BaseSearchFragment;
import app.calendar.ExtendedCalendar;
import loader.ApiCallbacks;
import app.appdata.dao.ScheduleKindDao;
import app.appdata.dao.ScheduleTaskDao;
import com.squareup.okhttp.Request;
import app.messages.ErrorMessages;
import network.NetworkUtil;
import app.state.ScheduleState;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.ScheduleListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleBodyInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleModel;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.CalendarDayCell;

public class ScheduleListFragment extends BaseSearchFragment implements View.OnClickListener, ApiRequest.ApiCallback<ScheduleListResponseDto> {
	private ExtendedCalendar nowCalendar;
	private ExtendedCalendar selectedCalendar;
	private boolean currentMonth;
	private LinearLayout headerLayout;
	private LinearLayout firstWeekLayout;
	private LinearLayout secondWeekLayout;
	private LinearLayout thirdWeekLayout;
	private LinearLayout fourthWeekLayout;
	private LinearLayout fifthWeekLayout;
	private LinearLayout sixthWeekLayout;
	private View dateLayout;
	private TextView dateText;
	private AlertDialog progressDialog;
	private CalendarDayCell firstDayCell;
	private String customerCode;
	private List<ScheduleListListItemDto> scheduleItems;

	/**
	 * Row number (1 to 6) of the selected date, set only while rendering the month that contains
	 * it; otherwise it keeps its previous value.
	 */
	public int selectedWeek;
	private ScheduleListHost host;

	private ScheduleListRefreshListener calendarListener;
	/**
	 * Process-wide singleton, so schedule detail fetched by one fragment instance is reused by
	 * later ones.
	 */
	private ScheduleState scheduleCache = ScheduleState.getInstance();

	/**
	 * 「予定」レスポンスデータ
	 */
	private ScheduleListResponseDto scheduleResponse;

	/**
	 * 課題情報データストア
	 */
	private ScheduleTaskDao taskRepository;

	/**
	 * 予定一覧API（{@link ScheduleListResponseDto}）を受信したとき、
	 * 予定詳細API（{@link ScheduleInfoDto}）を受信したときに実行するコールバック処理
	 */
	ScheduleListRequester.ScheduleListCallback responseCallback = new ScheduleListRequester.ScheduleListCallback() {

		// Returns early on a zero result count or a null list, which keeps the previous
		// scheduleResponse. Otherwise it stores the list and then needs schedule detail before
		// counts can be merged.
		@Override
		public void onScheduleListReceived(ScheduleListResponseDto response) {
			// レスポンスから必要な情報があるかチェック
			if (response.body.resultsReturned <= 0 || isEmptyResponse(response)) {
				return;
			} else {
				scheduleResponse = response;
			}
			// 予定詳細情報を取得する
			if (scheduleCache.getSchedule() != null
					&& scheduleCache.getSchedule().body != null) {
				// Cached detail skips the network; the save must run before loadTasks, because
				// both read scheduleResponse set just above.
				saveScheduleModels(scheduleCache.getSchedule().body);
				loadTasks();
			} else {
				fetchSchedule();
			}
		}

		// The detail is cached and saved only for return code 0, but tasks are loaded in every
		// case, so counts still reach the calendar when the detail fails.
		@Override
		public void onScheduleInfoReceived(ScheduleInfoDto response, int responseCode) {
			if (responseCode == 0 && response != null && response.body != null) {
				scheduleCache.setSchedule(response);
				saveScheduleModels(response.body);
			}
			loadTasks();
		}

	};

	/**
	 * The argument keys here must match the ones read back in onCreate.
	 */
	public static ScheduleListFragment newInstance(ExtendedCalendar nowCalendar, ExtendedCalendar selectedCalendar, boolean currentMonth, String customerCode) {
		ScheduleListFragment f = new ScheduleListFragment();
		Bundle args = new Bundle();
		args.putSerializable("now_calendar", nowCalendar); //表示している月
		args.putSerializable("selected_calendar", selectedCalendar); // 選択（クリック）している日
		args.putBoolean("current_month", currentMonth); // 今月？
		args.putString("kokyaku_cd", customerCode); // 予定一覧取得のための顧客コード
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// ホストActivityを取得
		try {
			// The host activity must implement ScheduleListHost; loading, date clicks and item
			// updates all go through it.
			host = (ScheduleListHost) activity;
		} catch (ClassCastException e) {
			throw e;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			nowCalendar = (ExtendedCalendar) getArguments().getSerializable("now_calendar");
			selectedCalendar = (ExtendedCalendar) getArguments().getSerializable("selected_calendar");
			currentMonth = getArguments().getBoolean("current_month");
			customerCode = getArguments().getString("kokyaku_cd");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.schedule_list_fragment, container, false);

		dateLayout = rootView.findViewById(R.id.schedule_list_date_layout);
		dateText = (TextView) rootView.findViewById(R.id.schedule_list_date_textview);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.schedule_list_header_calendar_layout);
		firstWeekLayout = (LinearLayout) rootView.findViewById(R.id.schedule_list_first_week_layout);
		secondWeekLayout = (LinearLayout) rootView.findViewById(R.id.schedule_list_second_week_layout);
		thirdWeekLayout = (LinearLayout) rootView.findViewById(R.id.schedule_list_third_week_layout);
		fourthWeekLayout = (LinearLayout) rootView.findViewById(R.id.schedule_list_fourth_week_layout);
		fifthWeekLayout = (LinearLayout) rootView.findViewById(R.id.schedule_list_fifth_week_layout);
		sixthWeekLayout = (LinearLayout) rootView.findViewById(R.id.schedule_list_sixth_week_layout);
		// Created before loadCalendarData because requestSchedules clears this list and
		// buildWeekRow reads it.
		scheduleItems = new ArrayList<ScheduleListListItemDto>();
		taskRepository = new ScheduleTaskDao(getHostActivity());

		// Restored state takes precedence over the creation arguments read in onCreate.
		if (savedInstanceState != null) {
			currentMonth = savedInstanceState.getBoolean("current_month");
			nowCalendar = (ExtendedCalendar) savedInstanceState.getSerializable("now_calendar");
			selectedCalendar = (ExtendedCalendar) savedInstanceState.getSerializable("selected_calendar");
		}

		updateDateLabel();
		loadCalendarData();

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a detached fragment holds no activity reference; the isAdded checks in the
		// callbacks avoid host calls after this.
		host = null;
	}

	@Override
	public void onClick(View v) {
		// Each day cell carries a copy of its own date as its tag, including spill-over days from
		// adjacent months, and this copy is forwarded unchanged.
		if (v instanceof CalendarDayCell) {
			ExtendedCalendar cal = (ExtendedCalendar) v.getTag();
			host.onDateSelected(cal);
		}
	}

	@Override
	public void onSuccess2(ScheduleListResponseDto response) {
		// The grid is rendered here straight away with the items held so far (cleared by the
		// request). The count merge that the callback starts renders again once tasks have loaded.
		if (Integer.parseInt(response.returnCode) == 0) {
			if ((response.body.list != null) && (response.body.list.listItem != null)) {
				// 責務を担う別クラスに渡して保存及び表示処理を実施
				responseCallback.onScheduleListReceived(response);
			}
		}

		// Skipped when detached, since rendering needs getActivity() and host.
		if (isAdded()) {
			renderCalendar();
			hideLoading();
		}
	}

	@Override
	public void onFailure(Request httpCall, IOException e) {
		if (isAdded()) {
			renderCalendar();
			hideLoading();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("current_month", currentMonth);
		outState.putSerializable("now_calendar", nowCalendar);
		outState.putSerializable("selected_calendar", selectedCalendar);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 選択中の日付を変更する
	 * 
	 * @param cal
	 *            選択する日付
	 */
	public void setSelectedDate(ExtendedCalendar cal) {
		// Re-renders from the data already held; no new request is made.
		this.selectedCalendar = ExtendedCalendar.copy(cal);
		renderCalendar();
	}

	/**
	 * With activateAll false only the selectedWeek row stays visible; if selectedWeek is -1 or
	 * still 0, every row is hidden.
	 */
	public void setWeekVisibility(boolean activateAll) {
		firstWeekLayout.setVisibility((activateAll || (selectedWeek == 1)) ? View.VISIBLE : View.GONE);
		secondWeekLayout.setVisibility((activateAll || (selectedWeek == 2)) ? View.VISIBLE : View.GONE);
		thirdWeekLayout.setVisibility((activateAll || (selectedWeek == 3)) ? View.VISIBLE : View.GONE);
		fourthWeekLayout.setVisibility((activateAll || (selectedWeek == 4)) ? View.VISIBLE : View.GONE);
		fifthWeekLayout.setVisibility((activateAll || (selectedWeek == 5)) ? View.VISIBLE : View.GONE);
		sixthWeekLayout.setVisibility((activateAll || (selectedWeek == 6)) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Starts at five rows, adds one if row five has cells, and removes one if row six is empty:
	 * both filled gives 6, only row five gives 5, neither gives 4. Each row is taken to be as tall
	 * as the first cell.
	 */
	public int getContentHeight() {
		int rowCount = 5;
		if (fifthWeekLayout.getChildCount() != 0)
			++rowCount;

		if (sixthWeekLayout.getChildCount() == 0)
			--rowCount;

		return dateLayout.getHeight() + headerLayout.getHeight()
				+ (firstDayCell.getHeight() * rowCount);
	}

	public int getWeekRowHeight() {
		// firstDayCell is set only by the first buildWeekRow, so -1 means no row has been rendered
		// yet.
		if (firstDayCell == null) {
			return -1;
		}

		return dateLayout.getHeight() + headerLayout.getHeight()
				+ firstDayCell.getHeight();
	}

	/**
	 * 日付の表示を更新
	 */
	private void updateDateLabel() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年M月", Locale.JAPAN);

		// 日付を設定
		dateText.setText(format.format(new Date(nowCalendar.getTimeInMillis())));
	}

	/**
	 * カレンダーのデータ読み込み
	 */
	private void loadCalendarData() {
		if (currentMonth) {
			// Only the current month is fetched from the API; other months render with whatever
			// scheduleItems already holds.
			ScheduleListRequester.requestSchedules(this, customerCode);
		} else {
			renderCalendar();
		}
	}

	/**
	 * 予定詳細情報をAPIから取得する
	 */
	private void fetchSchedule() {
		// Offline, only the loading indicator is hidden; loadTasks is not called, so the counts
		// are not merged.
		if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
			ApiRequest
					.ofFragment(this, new ScheduleInfoCallbackAdapter(responseCallback), ScheduleInfoDto.class)
					.execute(ApiRequestFactory.buildScheduleInfoRequest(getHostActivity()));
		} else {
			hideLoading();
		}
	}

	private void showLoading() {
		host.setLoadingVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		host.setLoadingVisibility(View.GONE);
	}

	/**
	 * 指定したレイアウトに1週間分のデータを挿入
	 * 
	 * @param weeklayout
	 *            挿入先のレイアウト
	 * @param dayCount
	 *            開始日
	 * @param lastDayCount
	 *            月末日
	 * @return 1週間後の日
	 */
	private int buildWeekRow(LinearLayout weeklayout, int dayCount, int lastDayCount) {

		// 作業用の日付オブジェクトを複製
		ExtendedCalendar calendarCopy = ExtendedCalendar.copy(nowCalendar);
		// dayCount is the first day placed in this row, so its weekday fixes the column where the
		// current month begins.
		calendarCopy.setDay(dayCount);
		int dayOfWeek = calendarCopy.getDayOfWeek();

		// レイアウトを初期化
		weeklayout.removeAllViews();

		// 翌月カレンダー
		ExtendedCalendar nextCal = ExtendedCalendar.copy(calendarCopy);
		// The next-month counter starts at 1 in each row; next-month days appear only in the last
		// row built.
		nextCal.addMonths(1);
		nextCal.setDay(1);

		// 前月カレンダー
		ExtendedCalendar prevCal = ExtendedCalendar.copy(calendarCopy);
		prevCal.addMonths(-1);
		// Example: if the previous month has 31 days and its last day returns weekday 3, prevCount
		// is 31 - 2 = 29. The leading cells of the first row then show 29, 30, 31.
		int lastDay = prevCal.getDaysInMonth();
		prevCal.setDay(lastDay);

		// 前月の最終週ループ用カウンター初期化
		int prevCount = lastDay - (prevCal.getDayOfWeek() - 1);
		// 翌月のカウンター
		int nextCount = 1;

		// 日曜日〜土曜日のループ
		for (int i = 0; i < 7; i++) {
			// テンプレートを挿入
			CalendarDayCell dayCell = new CalendarDayCell(getActivity().getApplicationContext());
			// Checked first so that once the month's last day is placed, the remaining columns
			// take days 1, 2, … of the next month.
			if (dayCount > lastDayCount) { // 月末日を超えているので翌月の日付をセット
				nextCal.setDay(nextCount);
				dayCell.bind(nextCount, nextCal, false, false);
				nextCount++;

				dayCell.setTag(ExtendedCalendar.copy(nextCal)); // クリックしたときのデータを格納しておく
			} else if (i < (dayOfWeek - 1)) { // 月初日に届いていないので前月の日付をセット
				// Only true in the row containing the first of the month; in later rows dayCount
				// falls in the first column, so the condition cannot hold.
				prevCal.setDay(prevCount);
				dayCell.bind(prevCount, prevCal, false, false);
				prevCount++;

				dayCell.setTag(ExtendedCalendar.copy(prevCal)); // クリックしたときのデータを格納しておく
			} else { // 当月の日付をセット

				calendarCopy.setDay(dayCount);

				// 選択中の日付かどうかのフラグ
				boolean selectedFlag = (selectedCalendar
						.getYear() == calendarCopy.getYear()
						&& selectedCalendar.getMonth() == calendarCopy
								.getMonth() && selectedCalendar
						.getDay() == calendarCopy.getDay());

				// 選択中の日付が含まれるWeek行を求める
				if (selectedFlag) {
					// The row is identified by its layout id, which is why updateSelectedWeek
					// switches on the ids of the six week layouts.
					updateSelectedWeek(weeklayout);
				}

				String month = ExtendedCalendar
						.formatMonth(calendarCopy);
				String mday = ExtendedCalendar.formatDay(calendarCopy);
				// The key joins year, month and day text, and is matched by exact string equality
				// against each item's ymd, so both must use the same format.
				String now_ymd = calendarCopy.getYear() + month + mday;

				// この日付に予定があるかどうか
				boolean now_flg = false;
				if (scheduleItems != null) {
					for (ScheduleListListItemDto item : scheduleItems) {
						if (TextUtils.equals(now_ymd, item.ymd)) {
							now_flg = true;
							break;
						}
					}
				}
				dayCell.bindHighlighted(dayCount, calendarCopy, true, now_flg, selectedFlag);
				dayCount++;

				dayCell.setTag(ExtendedCalendar.copy(calendarCopy)); // クリックしたときのデータを格納しておく
			}

			// レイアウトサイズを指定
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Zero width with weight 1 gives all seven cells an equal share of the row width.
			lp.weight = 1f;
			dayCell.setLayoutParams(lp);

			// クリックリスナー
			dayCell.setOnClickListener(this);

			// 行に追加
			weeklayout.addView(dayCell);

			// Kept as the height sample for getContentHeight and getWeekRowHeight; it is the first
			// cell of the first rendered row.
			if (firstDayCell == null) {
				firstDayCell = dayCell;
			}
		}

		// Returns the next day still to place; a value above lastDayCount tells renderCalendar the
		// month is complete.
		return dayCount;
	}

	/**
	 * 選択中の日付を含むレイアウトID(R.id.schedule_list_first_week_layout等)からselectedWeek(1〜6)を設定するメソッド
	 * 
	 * @param selectedLayout
	 *            選択中の日付を含む週のレイアウト
	 */
	private void updateSelectedWeek(LinearLayout selectedLayout) {
		switch (selectedLayout.getId()) {
		case R.id.schedule_list_first_week_layout:
			selectedWeek = 1;
			break;
		case R.id.schedule_list_second_week_layout:
			selectedWeek = 2;
			break;
		case R.id.schedule_list_third_week_layout:
			selectedWeek = 3;
			break;
		case R.id.schedule_list_fourth_week_layout:
			selectedWeek = 4;
			break;
		case R.id.schedule_list_fifth_week_layout:
			selectedWeek = 5;
			break;
		case R.id.schedule_list_sixth_week_layout:
			selectedWeek = 6;
			break;
		default:
			// A layout whose id is none of the six week rows gives -1, which setWeekVisibility
			// treats as no visible row.
			selectedWeek = -1;
		}
	}

	/**
	 * カレンダーの表示をレンダリング
	 */
	private void renderCalendar() {
		// 初期化
		int dcount = 1;

		// 月末日を取得
		int lastDayCount = nowCalendar.getDaysInMonth();

		// The first four rows are built for every month. For a 31-day month whose first returns
		// weekday 7, rows one to four reach day 22, row five covers 23 to 29 and row six covers
		// 30, 31 and next-month days 1 to 5.
		dcount = buildWeekRow(
				firstWeekLayout,
				dcount, lastDayCount);
		dcount = buildWeekRow(
				secondWeekLayout,
				dcount, lastDayCount);
		dcount = buildWeekRow(
				thirdWeekLayout,
				dcount, lastDayCount);
		dcount = buildWeekRow(
				fourthWeekLayout,
				dcount, lastDayCount);

		// A 28-day month whose first returns weekday 1 ends after four rows with dcount 29, so
		// rows five and six are cleared and getContentHeight counts 4 rows.
		if (dcount <= lastDayCount) {
			dcount = buildWeekRow(
					fifthWeekLayout,
					dcount, lastDayCount);
		} else { // 足りなくなったので5週目のレイアウトの子ビューをクリア
			fifthWeekLayout.removeAllViews();
		}

		if (dcount <= lastDayCount) {
			dcount = buildWeekRow(
					sixthWeekLayout,
					dcount, lastDayCount);
		} else { // 足りなくなったので6週目のレイアウトの子ビューをクリア
			sixthWeekLayout.removeAllViews();
		}

		// Only the current month's items are passed to the host, together with the selected day.
		if (currentMonth) {
			host.updateScheduleItems(scheduleItems, selectedCalendar);
		}

		// Called after each render, including the render in the offline branch of requestSchedules
		// and the one after the task merge.
		if (calendarListener != null) {
			calendarListener.onScheduleListRefreshed(this);
		}

	}

	/**
	 * 課題件数をマージして、各日付について課題件数を設定する。同時に必要な予定項目もリストに格納する
	 * 
	 * @param list
	 * @param tasks
	 */
	private void mergeTaskCounts(ScheduleListListDto list, List<ScheduleTaskEntity> tasks) {
		// Replaces scheduleItems with the same item objects, whose counts are written in place. A
		// task counts for an item when both actionCd and scheduleKbn match, and it also counts as
		// incomplete when taskStatusFlg is "0". Example: three matching tasks, one flagged "0",
		// give countTasks 3 and countIncompleteTask 1.
		if (list.listItem == null) return;

		scheduleItems = new ArrayList<ScheduleListListItemDto>();
		for (ScheduleListListItemDto item : list.listItem) {
			int countTasks = 0;
			int countIncompleteTask = 0;

			for (ScheduleTaskEntity task : tasks) {
				if (!TextUtils.equals(item.actionCd, task.actionCd)
						|| !TextUtils.equals(item.scheduleKbn, task.scheduleKbn)) {
					continue;
				}

				if (TextUtils.equals("0", task.taskStatusFlg)) {
					countIncompleteTask++;
				}
				countTasks++;
			}

			item.countTasks = countTasks;
			item.countIncompleteTask = countIncompleteTask;
			scheduleItems.add(item);
		}
		// This second render shows the merged counts after the first render in onSuccess2.
		renderCalendar();
	}

	/**
	 * カレンダーに表示する課題を読み込む
	 */
	private void loadTasks() {
		// Reads scheduleResponse when the result arrives; every path into loadTasks sets that
		// field first.
		taskRepository.loadAllTasks(new ApiCallbacks.ResultCallback<List<ScheduleTaskEntity>>() {
			@Override
			public void onResult(int taskID, List<ScheduleTaskEntity> tasks) {
				// 課題件数を各日付に反映する
				mergeTaskCounts(scheduleResponse.body.list, tasks);
			}
		}, null);
	}

	/**
	 * 予定一覧データをDBに格納
	 * 
	 * @param infoBody
	 */
	private void saveScheduleModels(ScheduleBodyInfoDto infoBody) {
		List<ScheduleModel> models = new ArrayList<ScheduleModel>();

		// Saves nothing without a stored list response, even when detail is available.
		if (isEmptyResponse(scheduleResponse)) {
			return;
		}
		List<ScheduleListListItemDto> items = scheduleResponse.body.list.listItem;

		if(items == null) {
			return;
		}

		// 予定詳細と予定一覧の情報を元に、DBに格納
		for (int i = 0; i < items.size(); i++) {
			// Each list item is paired with the same detail task list from the schedule detail
			// body.
			models.add(new ScheduleModel(items.get(i), infoBody.schTaskList));
		}
		new ScheduleKindDao(getHostActivity()).saveAll(models);
	}

	/**
	 * Returns true when the response, its body, its list or listItem is null; a non-null but empty
	 * listItem counts as not empty.
	 */
	private boolean isEmptyResponse(ScheduleListResponseDto response) {
		if (response != null) {
			ScheduleListBodyDto body = response.body;
			if (body != null) {
				ScheduleListListDto list = body.list;
				if (list != null && list.listItem != null) {
					return false;
				}
			}
		}
		return true;
	}

	public void setCalendar(ExtendedCalendar cal, boolean currentMonth) {
		setCalendarWithListener(cal, currentMonth, null);
	}

	/**
	 * Passing null, as setCalendar does, removes any earlier listener. nowCalendar changes only
	 * for the current month; otherwise the displayed month stays and only the selection moves.
	 */
	public void setCalendarWithListener(ExtendedCalendar cal, boolean currentMonth,
			ScheduleListRefreshListener listener) {

		this.calendarListener = listener;

		this.currentMonth = currentMonth;
		if (currentMonth) { // 今日の月である場合
			// 今日の属する月を格納
			nowCalendar = ExtendedCalendar.copy(cal);
		}

		selectedCalendar = ExtendedCalendar.copy(cal);

		// 日付の表示を更新
		updateDateLabel();

		// 予定一覧データを取得
		loadCalendarData();
	}

	/**
	 * 予定一覧を読み込み、データオブジェクトとして返す。終了時にコールバックでFragmentに返す
	 * 
	 */
	private static class ScheduleListRequester {

		/**
		 * 予定一覧データを取得。取得後はレンダリングを行う
		 */
		static void requestSchedules(ScheduleListFragment fragment, final String customerCode) {
			// The application context is used for the network check, the condition and the request
			// built below.
			Context appCtx = fragment.getHostActivity().getApplicationContext();
			if (NetworkUtil.isNetworkAvailable(appCtx)) {
				// 予定一覧情報を取得
				fragment.scheduleItems.clear();

				// 予定一覧パラメータセット
				ScheduleListCondition condition = new ScheduleListCondition(appCtx);

				// 作業用の日付を複製
				ExtendedCalendar cal = ExtendedCalendar.copy(fragment.nowCalendar);

				// The requested range spans the displayed month, from day 1 to its last day, both
				// formatted as yyyyMMdd.
				cal.setDay(1);
				condition.scheduleFrom = ExtendedCalendar.formatDate(cal, "yyyyMMdd");
				cal.setDay(cal.getDaysInMonth());
				condition.scheduleTo = ExtendedCalendar.formatDate(cal, "yyyyMMdd");
				condition.kokyakuCd = "";

				// A null customer code is sent as an empty string.
				if (customerCode != null) {
					condition.kokyakuCd = customerCode;
				}

				condition.start = "1";
				condition.number = "100";
				condition.mode = "1";

				// The loading indicator is hidden again in onSuccess2 or onFailure, since the
				// fragment itself is the response callback.
				fragment.showLoading();

				// リクエストを飛ばす
				ApiRequest
						.ofFragment(fragment, fragment, ScheduleListResponseDto.class)
						.execute(ApiRequestFactory.buildScheduleList(appCtx, condition));

			} else {
				// The dialog field holds the offline error dialog, and a new one is created only
				// when none is showing. A BadTokenException from show is swallowed, so the
				// calendar is still rendered.
				if(fragment.progressDialog == null || !fragment.progressDialog.isShowing()){
					fragment.progressDialog = ErrorMessages.createErrorDialog(fragment.getHostActivity(), 1002, 42, "");
					try {
						fragment.progressDialog.show();
					} catch (WindowManager.BadTokenException e) {}
				}
				fragment.renderCalendar();
			}
		}

		/**
		 * Extends the detail callback so the single responseCallback object handles both the list
		 * response and the detail response.
		 */
		interface ScheduleListCallback extends ScheduleInfoCallbackAdapter.ScheduleInfoCallback {
			void onScheduleListReceived(ScheduleListResponseDto scheduleListResponse);
		}

	}

	/**
	 * The host activity must implement this; onAttach casts to it.
	 */
	public interface ScheduleListHost {
		void setLoadingVisibility(int visibility);

		void onDateSelected(ExtendedCalendar dateTime);

		void updateScheduleItems(List<ScheduleListListItemDto> items, ExtendedCalendar selectedDay);
	}

	/**
	 * Notified once at the end of every renderCalendar while it is set.
	 */
	public interface ScheduleListRefreshListener {
		void onScheduleListRefreshed(ScheduleListFragment fragment);
	}

	/**
	 * 予定詳細 API の呼び出しに使うコールバック。
	 */
	private static class ScheduleInfoCallbackAdapter implements ApiRequest.ApiCallback<ScheduleInfoDto> {
		private ScheduleInfoCallback callback;

		/**
		 * Wraps responseCallback so that the detail response reaches onScheduleInfoReceived.
		 */
		private ScheduleInfoCallbackAdapter(ScheduleInfoCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess2(ScheduleInfoDto response) {
			// The return code is parsed to an int before forwarding, and onScheduleInfoReceived
			// treats 0 as success.
			int responseCode = Integer.parseInt(response.returnCode);
			callback.onScheduleInfoReceived(response, responseCode);
		}

		/**
		 * A transport failure is not forwarded to the wrapped callback, so no task merge follows
		 * it.
		 */
		@Override
		public void onFailure(Request httpCall, IOException e) {

		}

		interface ScheduleInfoCallback {

			void onScheduleInfoReceived(ScheduleInfoDto response, int responseCode);
		}

	}
}
