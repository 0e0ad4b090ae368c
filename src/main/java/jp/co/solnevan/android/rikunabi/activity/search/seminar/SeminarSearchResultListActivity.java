/*
 * Shows seminar search results as a paged card list and handles taps on each card's actions.
 * Conditions come from the launching Intent's extras. loadSearchResults asks the API for 100 items
 * at a time, and SearchResultCallback either replaces or appends the adapter contents. A full
 * reload fetches system settings first, and onSettingResult then displays the stored lastResponse.
 * Actions for logged-in users show a confirm dialog for non-members that opens the login browser.
 * That browser's result, or a change in login state seen in onRestart, reloads the list.
 * pendingScreenFlush makes flushPendingScreen send the screen-view event at most once per request,
 * and searchHistorySaved keeps the search-history row to one insert.
 */
package jp.co.solnevan.android.rikunabi.activity.search.seminar;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.search.adapter.SeminarSearchResultListAdapter;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;

import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;

import app.config.AppEndpoints;

import network.NetworkUtil;

import app.search.condition2.BaseDialogFragment;

import com.squareup.okhttp.Request;

import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.ReSearchConditionActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.RnBaseSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.seminar.SeminarSearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.seminar.SeminarSearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.HbaseWriter;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

import app.appdata.dao.SearchHistoryDao;

import app.view.NavigationClickListener;

import app.state.FeatureFlags;
import app.state.ProfileState;

/**
 * セミナー検索結果一覧画面
 *
 */
public class SeminarSearchResultListActivity extends
		RnBaseSearchResultListActivity implements View.OnClickListener, ActionCallback, BaseDialogFragment.DismissCallback, SsoLoginHelper.SsoListener, SystemSettingLoader.SystemSettingListener {
	// <editor-fold defaultstate="collapsed" desc="members">

	/** セミナー検索のコード */
	private String seminarCode;

	/** 場所 */
	private String place;

	/** 開催日開始 */
	private String dateFrom;

	/** 開催日終了 */
	private String dateTo;

	/** その他条件 */
	private String otherConditionDetail;

	/** リストのadapter */
	private SeminarSearchResultListAdapter adapter;

	/** Activity Stateが保存されたかどうか */
	private boolean instanceStateSaved = false;

	/** 検索結果の総件数(未取得の場合は-1) */
	private int resultsAvailable = -1;

	/** 最後に取得した検索結果 */
	public SeminarSearchResultListResponseDto lastResponse;

	/** 検索履歴を保存したかどうか */
    private boolean searchHistorySaved;

	/** 画面表示のトラッキングを送信するかどうか */
	private boolean pendingScreenFlush;

	/**
	 * ログイン状態
	 * onRestartの前後でログイン状態が変化しているかを判断して画面更新を行うため、
	 * 前回のresume時点でのログイン状態を判断に使用する
	 */
	private boolean prevLoginStatus;

	/** セミナー検索結果取得時のコールバック */
	private static class SearchResultCallback implements ApiRequest.ApiCallback<SeminarSearchResultListResponseDto> {
		// <editor-fold defaultstate="collapsed" desc="member">
		private SeminarSearchResultListActivity activity;
		// </editor-fold>

		// <editor-fold defaultstate="collapsed" desc="constructor">

		public SearchResultCallback(SeminarSearchResultListActivity activity) {
			// The activity reference is read and mutated from both callbacks, so every UI update
			// goes through it.
			this.activity = activity;
		}

		// </editor-fold>

		@Override
		public void onSuccess2(SeminarSearchResultListResponseDto body) {
			// The return code arrives as a string; a non-numeric value makes parseInt throw
			// NumberFormatException, and any nonzero value takes the error path.
			int returnCd = Integer.parseInt(body.returnCode);
			if (returnCd != 0) {
				// バックボタンで戻った場合は通信失敗時も何もしない
				if (!activity.isBackPressed) {
					// The error dialog gets the API return code, base code 918 and the response's
					// toiawaseCd.
					activity.showDialog(activity, returnCd,
							918, body.toiawaseCd);
				}
				activity.hideMask();
			} else {
				// リストを削除するかどうか
				boolean needClear = activity.swipeRefreshLayout.isRefreshing()
						|| activity.hasMore;
				// Every caller that starts from position 1 sets hasMore to true first, and
				// onLoadMore does not. So on a first load or refresh the adapter is cleared and
				// hasMore drops to false, and a later page request (for example start 101) appends
				// to the existing items instead.
				if (needClear) {
					activity.adapter.clear();
					activity.hasMore = false;
				}

				// システム設定取得後に表示するため、保存しておく
				activity.lastResponse = body;

				// リスト更新時はシステム設定を取得してから表示する
				if (needClear) {
					boolean isConnected = NetworkUtil.isConnected(activity);

					if (isConnected) {
						// For a fresh list the system settings are requested with this activity as
						// listener; onSettingResult then shows lastResponse and hides the mask.
						SystemSettingLoader.fetchSystemSetting(activity, activity, true);
					} else {
						// Without a connection the settings step is skipped and the fresh list is
						// shown at once, scrolled to the top.
						activity.showResults(body, true);
						activity.hideMask();
					}
				} else {
					// A paging response is appended without scrolling, so the user keeps their
					// place in the list.
					activity.showResults(body, false);
					activity.hideMask();
				}
			}

			// 引っ張って更新の場合、インジゲータを停止
			if (activity.swipeRefreshLayout.isRefreshing()) {
				// This runs after both the error and success paths, so a pull-to-refresh spinner
				// never stays on after a response.
				activity.swipeRefreshLayout.setRefreshing(false);
				activity.hideMask();
			}
		}

		@Override
		public void onFailure(Request client, IOException e) {
			// A transport failure leaves the adapter, hasMore and lastResponse unchanged; only the
			// mask and spinner are cleared.
			activity.hideMask();

			// 引っ張って更新の場合、インジゲータを停止
			if (activity.swipeRefreshLayout.isRefreshing()) {
				activity.swipeRefreshLayout.setRefreshing(false);
			}

			// バックボタンで戻った場合は通信失敗時も何もしない
			if (!activity.isBackPressed) {
				// -1 is passed as the return code because no server response exists on this path.
				activity.showDialog(activity, -1, 918);
			}
		}
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="public methods">
	@Override
	public AnalyticsTracker.ScreenType getScreenType() {
		// No screen type is supplied; the screen-view event for this list is sent by
		// flushPendingScreen instead.
		return null;
	}
	// </editor-fold>

	@Override
	protected Map<String, String> addExtraParams(Map<String, String> params) {
		// resultsAvailable stays -1 until the first showResults, so "resultavailable" is only
		// added after a response; for 250 hits it is put as "250".
		int currentAvailable = resultsAvailable;
		// 0以上の値が入っている場合は正常に取得できているのでresultavailableを積む
		if (currentAvailable >= 0) {
			params.put("resultavailable",
					String.valueOf(currentAvailable));
		}
		return params;
	}

	@Override
	protected void sendTrackingData(Map<String, String> params, boolean needReload) {
		// The same photo/browser event is sent on every call, and needReload does not change the
		// event.
		AnalyticsTracker.trackWithParams(this,
				CompanyTrackingItems.photoOpenBrowserSeminarResult, params);
	}

	@Override
	protected void showAlert(String actionName) {
		// actionName is inserted into the not-logged-in message; a positive answer goes through
		// LoginDialogClickListener to openLoginPage.
		dialog = DialogFactory.createConfirmDialog(
						this,
						this.getString(R.string.not_login_action_message,
								getString(R.string.app_name),
								actionName), new LoginDialogClickListener(this));
		dialog.show();
	}

	// <editor-fold defaultstate="collapsed" desc="lifecycle methods">

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 検索系のActivityでは、他画面からの復帰時のために
		// ログイン状態を保持しておく
		prevLoginStatus = LoginSessionManager.hasSession(getApplicationContext());

		// The footer is prepared before the adapter is attached; showResults later adds or removes
		// it based on the page position.
		addMoreFooter();

		// リストのview設定
		ArrayList<SeminarSearchResultListBodyListItemDto> list = new ArrayList<>();
		// The adapter starts empty and receives the saved list of already-read companies so read
		// cards can be drawn differently.
		adapter = new SeminarSearchResultListAdapter(this, list, new ActivityClickListener(this), AppPreferences.getAlreadyReadCompanyList(getApplicationContext()));
		listView.setAdapter(adapter);

		// すべてエントリーのレイアウトは非表示
		entryAllLayout.setVisibility(View.GONE);

		// Setting hasMore makes the first response clear the list and go through the
		// system-settings path.
		hasMore = true;
		Bundle bundle = getIntent().getExtras();
		// Conditions must be read before the first request, because loadSearchResults copies these
		// fields into the API condition.
		restoreConditions(bundle);
		// The first screen-view event is sent from showResults, or from the offline branch of
		// loadSearchResults.
		pendingScreenFlush = true;
		loadSearchResults(1, true);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restores the flag so a recreated activity knows whether the history row was already
		// written.
		searchHistorySaved = savedInstanceState.getBoolean("search_history_saved");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Marks that state was saved so onDismissed skips resetting the application state until
		// onRestart clears the flag.
		instanceStateSaved = true;
        outState.putBoolean("search_history_saved", searchHistorySaved);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When a reload is pending only the screen event is sent here; the reload itself was
		// already started by adjustRefreshBelowToolbar.
		if (reloadRequested) {
			reloadRequested = false;
		    pendingScreenFlush = true;
			flushPendingScreen();
		} else if (resultsAvailable >= 0) {
		    // 画面更新を行う
		    pendingScreenFlush = true;
			// Once results have loaded, returning to the screen sends the event again, and the
			// read-company list is reloaded so that cards opened from onCardClick show as read.
			flushPendingScreen();
			// 既読企業一覧を更新
			adapter.setCustomerCodes(AppPreferences.getAlreadyReadCompanyList(getApplicationContext()));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// リロード予定の場合は処理しない
		if (reloadRequested) {
			// A pending reload already refreshes the list, so the login-state check is skipped to
			// avoid a second reload.
			return;
		}

		// The activity is visible again, so dialog dismissals may reset the application state once
		// more.
		instanceStateSaved = false;
		// 検索系のActivityでは、
		// 他画面で処理が終わり復帰した時点でのログイン状態を常に保持しておく
		boolean status = LoginSessionManager.hasSession(getApplicationContext());

		// 会員ステータスが変化している場合
		if (prevLoginStatus != status) {
			// prevLoginStatus is updated before reloading, so the same change triggers only one
			// reload.
			prevLoginStatus = status;
			// 画面更新を行う
			reloadScreen();
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="implemented methods/listeners">

	@Override
	public void onSettingResult(SystemSettingResponseDto body, boolean needReload) {
		// A null response or body skips both settings. The stored results are still shown, so the
		// list never waits on settings it could not read.
		if (body != null && body.body != null) {
			if (body.body.modeControl != null) {
				ProfileState.getInstance().setToken(body.body.modeControl.honBridgeModeFlg);
			}

			if (body.body.highLoadControl != null && body.body.highLoadControl.highloadHbaseFlg != null) {
				// This sync flag decides whether ReflectionRegisterCallback writes the favorite
				// through HbaseWriter.
				FeatureFlags.getInstance().setSyncFlag(body.body.highLoadControl.highloadHbaseFlg);
			}
		}

		showResults(lastResponse, needReload);
		hideMask();
	}

	@Override
	public void onClick(View v) {
		// A tap inside the click interval is ignored, but its time is still recorded as
		// lastClickTime.
		long t = System.currentTimeMillis();
		if (!isClickIntervalPassed(t)) {
			lastClickTime = t;
			return;
		}

		switch (v.getId()) {
		// The photo and card views carry the item DTO as their tag. The entry, reflection and
		// all-seminar buttons carry an Integer adapter position.
		case R.id.search_result_list_row_search_photo_layout:	// 　写真 & リンクタップ
			SeminarSearchResultListBodyListItemDto dto = (SeminarSearchResultListBodyListItemDto)v.getTag();
			handleItemClick(dto, this);
		    break;
		case R.id.search_result_list_row_entry_button:		// エントリー
			onEntryButtonClick(v);
			break;
		case R.id.search_result_noitem_button:
			// The button on the empty-result layout closes this screen through finishWithResult
			// with true.
			finishWithResult(true);
            break;
		case R.id.search_result_list_cardview:
			onCardClick(v);
			break;
		case R.id.search_result_list_row_reflection_button:
			onReflectionButtonClick(v);
			break;
		case R.id.search_result_list_row_seminar_all_seminar_button_textview:
			onCompanySeminarButtonClick(v);
			break;
		default:
			break;
		}

		lastClickTime = t;
	}

	@Override
	protected void setupToolbar() {
		// タイトル
		setToolbarTitle(getString(R.string.search_result_title));

		// バックボタン
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));

		// 再検索ボタン
		setupReSearchButton();
	}

	@Override
	public void openUrl(String url) {
		// The mask is cleared before leaving for the URL, so it is not still up when the user
		// returns.
		hideMask();
		UrlLauncher.openUrl(this, url);
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh during a page load is ignored. Otherwise the list reloads from
		// position 1 without the indicator mask, because the swipe spinner is already shown.
		if (loadingMore) {
			return;
		}
		hasMore = true;
		loadSearchResults(1, false);
	}

	@Override
	public void reportError(int baseErrCd, String... addInfo) {
		hideMask();
		// Only the first extra info string is passed, or an empty string if none was given; 940 is
		// the base code for this dialog.
		Dialog d = ErrorMessages.createErrorDialog(this, baseErrCd,
				940, addInfo.length != 0 ? addInfo[0] : "");

		// The dialog is skipped while finishing, and a BadTokenException from a dead window is
		// swallowed so the error path cannot crash.
		if (!isFinishing()) {
			try {
				d.show();
			} catch (WindowManager.BadTokenException e) {
				// 表示できない場合は何もしない
			}
		}
	}

	@Override
	protected void adjustRefreshBelowToolbar() {
		// Reloading during a page load is dropped; otherwise the whole list is requested again
		// from position 1 with the indicator.
		if (loadingMore) {
			return;
		}
		super.adjustRefreshBelowToolbar();
		hasMore = true;
		loadSearchResults(1, true);
	}

	@Override
	protected void onLoadMore() {
		loadingMore = true;
		// The next page starts right after the items already held; with 100 items loaded, start is
		// 101.
		loadSearchResults(adapter.getCount() + 1, false);
	}

	@Override
	public void onPrimary() {
		// 再ログイン
		reloadRequested = true;
		// Both dialog buttons set reloadRequested before reloading, so onResume and onRestart do
		// not trigger a second refresh.
		adjustRefreshBelowToolbar();
	}

	@Override
	public void onSecondary() {
		reloadRequested = true;
		adjustRefreshBelowToolbar();
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		if (!instanceStateSaved) {
			((RnApplication) getApplication()).resetActivityState();
			pendingScreenFlush = true;
			flushPendingScreen();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4369 is the request code used by openLoginPage. RESULT_OK or 8738 from the login browser
		// reloads the list for the new login state.
		if (requestCode == 4369) {
			if (resultCode == Activity.RESULT_OK
					|| resultCode == 8738) {
				// 表示更新をかける
				reloadRequested = true;
				adjustRefreshBelowToolbar();
			}
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="utility methods">
	/**
	 * セミナー検索結果一覧を表示する
	 * @param body
	 * @param scrollToTop
	 */
	private void showResults(SeminarSearchResultListResponseDto body,
			boolean scrollToTop) {
		// 表示すべき件数
		resultsAvailable = Integer.parseInt(body.body.resultsAvailable);
		// The counts arrive as strings and are parsed with parseInt, so a non-numeric value
		// throws.
		int start = Integer.parseInt(body.body.resultsStart);
		int returned = Integer.parseInt(body.body.resultsReturned);
		// 件数が0件の場合
		if (resultsAvailable == 0) {
			// With zero hits the empty layout replaces the list, and the adapter is left
			// untouched.
			noItemLayout.setVisibility(View.VISIBLE);
			noItemButton.setVisibility(View.VISIBLE);
			swipeRefreshLayout.setVisibility(View.GONE);
			countView.setVisibility(View.GONE);
			countView.clearAnimation();
		} else {
			// 画面表示
			noItemLayout.setVisibility(View.GONE);
			noItemButton.setVisibility(View.GONE);
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			countView.setVisibility(View.VISIBLE);

			// 一覧本文
			if (start == 1) {
				// The count view is shown only for the first page, not for each appended page.
				showInitialCount(resultsAvailable);
			}

			// 開始位置＋返却件数が企業数そのものよりも小さい場合、
			// ページング対象あり
			if (resultsAvailable > (start + returned - 1)) {
				// The footer stays while the last item of this page is below the total. Example:
				// 250 hits, start 101, 100 returned gives last index 200, so a footer is shown;
				// start 201 with 50 returned reaches 250, so it is removed.
				shouldAddFooter = true;
			} else {
				shouldAddFooter = false;
			}

			if (shouldAddFooter) {
				// footerをまだaddしてないならaddFooterする。
				if (listView.getFooterViewsCount() == 0) {
					// The footer-count check keeps the footer from being added twice across pages.
					listView.addFooterView(footerView);
				}
				footerView.setVisibility(View.VISIBLE);
			} else {
	        	listView.removeFooterView(footerView);
			}


			List<SeminarSearchResultListBodyListItemDto> list = body.body.list.list;
			// A null or empty page list adds nothing, so the adapter is not redrawn.
			if (list != null && !list.isEmpty()) {
				for (SeminarSearchResultListBodyListItemDto item : body.body.list.list) {
					adapter.add(item);
				}
				adapter.notifyDataSetChanged();
			}

			// スクロールトップへ移動
			if (scrollToTop) {
				listView.setSelection(0);
			}
		}
		// Runs for both the empty and filled cases, so the pending screen event is sent once
		// results are known.
		flushPendingScreen();
	}

	/***
	 * 再検索ボタン
	 */
	private void setupReSearchButton() {
		View reSearchButton = toolbar
				.findViewById(R.id.toolbar_re_search_button);
		// The toolbar's re-search button is shown here and opens the condition screen through
		// ReSearchButtonClickListener.
		reSearchButton.setVisibility(View.VISIBLE);
		reSearchButton.setOnClickListener(new ReSearchButtonClickListener(this));
	}

	/**
	 * Intentから検索条件を読み込む
	 *
	 * @param bundle
	 */
	private void restoreConditions(Bundle bundle) {
		// nullの場合は何もしない
		if (bundle == null) {
			// Without extras every condition field stays null.
			return;
		}

		seminarCode = bundle.getString("bcd01_seminar");
		place = bundle.getString("place");
		Calendar calender = (Calendar) bundle.getSerializable("date_from");
		if (calender != null) {
			// Calendars are turned into eight-digit year-month-day strings in the yyyyMMdd
			// pattern; a missing extra leaves the field null.
			dateFrom = DateFormat.format("yyyyMMdd", calender).toString();
		}
		calender = (Calendar) bundle.getSerializable("date_to");
		if (calender != null) {
			dateTo = DateFormat.format("yyyyMMdd", calender).toString();
		}
		otherConditionDetail = bundle.getString("other_condition_detail_seminar");
	}

	/**
	 * セミナー検索結果一覧を読み込む
	 *
	 * @param start
	 *            取得開始位置
	 * @param showIndicator
	 *            インジケータを表示するかどうか
	 */
	private void loadSearchResults(int start, boolean showIndicator) {
		// 通信チェック
		boolean isConnected = NetworkUtil
				.isConnected(getApplicationContext());
		if (isConnected) {
			SeminarSearchResultListCondition condition = new SeminarSearchResultListCondition(
					getApplicationContext());
			condition.bcd01 = seminarCode;
			// 場所
			condition.placeken01 = place;
			// 開催日
			condition.ymdFrom = dateFrom;
			// An unset end date is sent as an empty string, while the other conditions are passed
			// as stored.
			condition.ymdTo = (dateTo != null) ? dateTo : "";
			// その他条件
			condition.other = otherConditionDetail;

			condition.start = Integer.toString(start);
			// Page size is fixed at 100, which matches the start offsets computed in onLoadMore
			// and showResults.
			condition.number = "100";
			// The indicator flag decides whether showMask shows the loading indicator along with
			// the mask.
			showMask(showIndicator);
			ApiRequest
					.ofActivity(this, new SearchResultCallback(this), SeminarSearchResultListResponseDto.class)
					.execute(
							ApiRequestFactory.buildSeminarSearchResultList(
									getApplicationContext(), condition));
		} else {
			// Offline, the error dialog is shown, the screen event is still sent, and both paging
			// flags are cleared so no further page is requested.
			showErrorDialog(this, 918);
            flushPendingScreen();
			loadingMore = false;
			hasMore = false;
		}

		// 検索履歴が未保存で条件が指定されている場合のみ履歴追加する
		if (!searchHistorySaved && (seminarCode.contains("1")
				|| place.contains("1")
				|| !TextUtils.isEmpty(dateFrom)
				|| !TextUtils.isEmpty(dateTo)
				|| !TextUtils.isEmpty(otherConditionDetail))) {
			// This history block runs whether or not the request was sent, including offline. It
			// reads the condition fields directly, so it depends on restoreConditions having
			// filled them.
			SearchHistoryDao dao = new SearchHistoryDao(getApplicationContext());

			// 検索履歴DBに対応するデータを生成し追加
			SearchHistoryEntity entity = new SearchHistoryEntity();
			entity.searchType = "2";
			entity.seminarCode = seminarCode;
			entity.seminarPlace = place;
			entity.seminarFromDate = dateFrom;
			entity.seminarToDate = dateTo;
			entity.seminarOther = otherConditionDetail;
			entity.date = new Date();
			dao.insertSearch(entity);

			// Set after the insert so that paging, refreshes and reloads never add a duplicate
			// history row.
			searchHistorySaved = true;
		}
	}

	/** 画面表示のトラッキングを送信する */
	private void flushPendingScreen() {
		if (pendingScreenFlush) {
			// The event uses the base class's extra params, and clearing the flag keeps repeated
			// calls from sending it twice.
			AnalyticsTracker.trackWithParamsUnlessOptedOut(this, SearchTrackingEvents.SearchResultSeminarListPage, super.getExtraParams());
			pendingScreenFlush = false;
		}
	}

	/**
	 * エントリーボタンclick
	 *
	 * @param v
	 */
	private void onEntryButtonClick(View v) {
		// The button tag is the adapter position, which must still match the item for the right
		// company to be used.
		int positon = (Integer) v.getTag();
		SeminarSearchResultListBodyListItemDto item = (SeminarSearchResultListBodyListItemDto) adapter.getItem(positon);

		boolean isLogin = LoginSessionManager.hasSession(getApplicationContext());
		// トラッキング
		Map<String, String> actionparams1 = new HashMap<>();
		actionparams1.put("actionlabel", item.kokyakuCd);
		actionparams1.put("kokyakucd", item.kokyakuCd);
		// The event is chosen by login state so that member and non-member taps are tracked apart.
		AnalyticsTracker.trackWithParams(this, isLogin ? SearchTrackingEvents.SeminarResultSeminarListAction : SearchTrackingEvents.SeminarResultNonmemberSeminarListAction, actionparams1);

		// 現在非会員の場合、ダイアログでログインを促す
		if (!LoginSessionManager.hasSession(getApplicationContext())) {
			dialog = DialogFactory.createConfirmDialog(
							this,
							this.getString(
									R.string.not_login_action_message,
									getString(R.string.app_name),
									getString(R.string.reservation_button_label_pre)), new LoginDialogClickListener(this));
			dialog.show();
		} else {
			// Navigation happens only while isRefreshEnabled is true; the tracking above is sent
			// either way.
			if(isRefreshEnabled) {
				Intent intent = PreSeminarIntents.createIntent(getApplicationContext(),
						item.kokyakuCd,
						item.companyName,
						2);
				SeminarSearchResultListActivity.this.startActivity(intent);
			}
		}

	}

	/**
	 * カードクリック
	 * フッターの場合は続きを読み込み、それ以外は該当会社に移動する
	 *
	 * @param v
	 */
	private void onCardClick(View v) {
		// For the footer view the tag cast still runs, but only the company branch uses the DTO.
		SeminarSearchResultListBodyListItemDto dto = (SeminarSearchResultListBodyListItemDto) v.getTag();
		if (isRefreshEnabled) {
			if (v.equals(footerView)) {
				// Tapping the footer loads the next page right after the loaded items, as
				// onLoadMore does, but without setting loadingMore.
				loadSearchResults(adapter.getCount() + 1, false);
			} else {
				Intent intent = CompanyTopActivity.createIntentWithTransition(this, dto.kokyakuCd, true,
						dto.appealImgB1, 2);
				startActivity(intent);
				// 既読にする
				AppPreferences.addAlreadyReadCompany(getApplicationContext(), dto.kokyakuCd);
			}
		}
	}

	/** 全セミナーボタンclick
	 */
	private void onCompanySeminarButtonClick(View v) {
		int positon = (Integer) v.getTag();
		// Unlike the entry button, tracking here runs after the dialog or navigation and reads the
		// login state again.
		SeminarSearchResultListBodyListItemDto item = (SeminarSearchResultListBodyListItemDto) adapter.getItem(positon);
		// 現在非会員の場合、ダイアログでログインを促す
		if (!LoginSessionManager.hasSession(getApplicationContext())) {
			dialog = DialogFactory.createConfirmDialog(
							this,
							this.getString(R.string.not_login_action_message,
									getString(R.string.app_name),
									getString(R.string.reservation_button_label)), new LoginDialogClickListener(this));
			dialog.show();
		} else {
			if(isRefreshEnabled) {
				Intent intent = PreSeminarIntents.createIntent(getApplicationContext(),
						item.kokyakuCd,
						item.companyName,
						2);
				SeminarSearchResultListActivity.this.startActivity(intent);
			}
		}

		// トラッキング
		boolean isLogin = LoginSessionManager.hasSession(getApplicationContext());
		Map<String, String> actionparams1 = new HashMap<>();
		actionparams1.put("actionlabel", item.kokyakuCd);
		AnalyticsTracker.trackWithParams(this, isLogin ? SearchTrackingEvents.SeminarResultSeminarListAllAction : SearchTrackingEvents.SeminarResultNonmemberSeminarListAllAction, actionparams1);
	}

	/**
	 * ログイン画面を開く
	 */
	private void openLoginPage() {
		// Request code 4369 routes the login browser's result to the reload branch in
		// onActivityResult.
		startActivityForResult(InnerBrowserActivity.createIntent(this,
				this.getString(R.string.login),
				RnWebViewUtil.addVosParamFromResource(this, AppEndpoints.LOGIN_URL,
						R.string.seminar_search_result_screen_popup_confirm_login_tap_button_ok_vos_code),
				"0",
				2),
				4369);
		overridePendingTransition(R.anim.inner_browser_slide_up,
				R.anim.inner_browser_stay);
		AnalyticsTracker.track(this, LoginTracking.loginToWebview);
	}

	/**
	 * ログイン確認ダイアログのボタンリスナ
	 */
	private static class LoginDialogClickListener implements android.content.DialogInterface.OnClickListener {
		SeminarSearchResultListActivity activity;

		public LoginDialogClickListener(SeminarSearchResultListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button opens the login page; any other button just closes the
			// dialog.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				activity.openLoginPage();
			}
		}
	}

	/** 検索条件変更ボタンリスナ */
	private static class ReSearchButtonClickListener implements View.OnClickListener {
		// <editor-fold defaultstate="collapsed" desc="member">
		SeminarSearchResultListActivity activity;

		// </editor-fold>

		public ReSearchButtonClickListener(SeminarSearchResultListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = ReSearchConditionActivity.createIntent(activity, 3);
			// Request code 1 is used for the condition screen, which is separate from the 4369
			// login flow.
			activity.startActivityForResult(intent, 1);
			activity.overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);

			// The event depends on login state at the moment of the tap.
			AnalyticsTracker.Tracking tracking = LoginSessionManager.hasSession(activity.getApplicationContext()) ?
					SearchTrackingEvents.SearchResultSeminarLstTapReSearchButton :
					SearchTrackingEvents.SearchResultSeminarNonMermberTapReSearchButton;
			AnalyticsTracker.track(activity, tracking);
		}
	}

	/**
	 * reflectionボタンclick
	 */
	private void onReflectionButtonClick(View v) {
		int positon = (Integer) v.getTag();
		SeminarSearchResultListBodyListItemDto item = (SeminarSearchResultListBodyListItemDto) adapter
				.getItem(positon);

		// 現在非会員の場合、ダイアログでログインを促す
		if (!LoginSessionManager.hasSession(getApplicationContext())) {
			dialog = DialogFactory.createConfirmDialog(
							this,
							this.getString(R.string.not_login_action_message,
									getString(R.string.app_name),
									JobTextUtils.replaceEntryCandidate(getResources().getString(R.string.reflection))), new LoginDialogClickListener(this));
			dialog.show();
		} else {
			// Registration is started only for logged-in users; non-members get the login prompt
			// instead.
			registerReflection(item);
		}

		// 表示区分が「0」の場合のみトラッキング
		if (!TextUtils.equals("0", item.honReflectionDispKbn)) {
			return;
		}

		boolean isLogin = LoginSessionManager.hasSession(getApplicationContext());

		Map<String, String> actionparams = new HashMap<>();
		actionparams.put("actionlabel", item.kokyakuCd);
		actionparams.put("kokyakucd", item.kokyakuCd);
		AnalyticsTracker.trackWithParams(this, isLogin ? SearchTrackingEvents.SearchResultSeminarLstTapReflection : SearchTrackingEvents.SearchResultSeminarNonmemberTapReflection, actionparams);
	}


	/** reflection登録APIを呼び出す */
	private void registerReflection(SeminarSearchResultListBodyListItemDto item) {
		// 通信チェック
		boolean isConnected = NetworkUtil.isConnected(getApplicationContext());
		if (isConnected) {
			ReflectionListRegisterCondition condition = new ReflectionListRegisterCondition(
					getApplicationContext());
			condition.kokyakuCd = item.kokyakuCd;
			// The condition carries the company code and a fixed "1" flag for the registration
			// request.
			condition.insDelFlg = "1";
			// The mask blocks the list until ReflectionRegisterCallback hides it on success, error
			// or failure.
			showMask(true);
			ApiRequest
					.ofActivity(this, new ReflectionRegisterCallback(this, item), ReflectionListRegisterResponseDto.class)
					.execute(ApiRequestFactory.buildReflectionListRegister(getApplicationContext(), condition));
		} else {
			// Offline, error 944 is shown and loadingMore is cleared; no request or mask is
			// started.
			showErrorDialog(this, 944);
			loadingMore = false;
		}
	}

	/** reflection登録APIのコールバック */
	private static class ReflectionRegisterCallback implements ApiRequest.ApiCallback<ReflectionListRegisterResponseDto> {
		/**
		 * The item is kept so its display flag can be updated in place when the call succeeds.
		 */
		SeminarSearchResultListActivity activity;
		SeminarSearchResultListBodyListItemDto item;

		public ReflectionRegisterCallback(SeminarSearchResultListActivity activity, SeminarSearchResultListBodyListItemDto item) {
			this.activity = activity;
			this.item = item;
		}

		@Override
		public void onSuccess2(ReflectionListRegisterResponseDto body) {
			int returnCd = Integer.parseInt(body.returnCode);
			if (returnCd == 0) { // 処理成功
				AdjustTracker.TrackingEvent.ADD_REFLECTION.track();
				// Changing the item's flag and notifying the adapter redraws the card as
				// registered without reloading the list.
				item.honReflectionDispKbn = "1";
				activity.adapter.notifyDataSetChanged();
				// The HbaseWriter favorite write happens only when the sync flag from
				// onSettingResult is off.
				if (!FeatureFlags.getInstance().isSyncFlag()) {
					HbaseWriter.writeFavorite(activity, item.kokyakuCd);
				}
			} else { // 処理失敗
				// Error dialogs are suppressed after the back button, matching the search
				// callback.
				if (!activity.isBackPressed) {
					activity.showDialog(activity, returnCd, 944, body.toiawaseCd);
				}
			}

			// 共通処理
			activity.hideMask();
		}

		@Override
		public void onFailure(Request client, IOException e) {
			// The failure path shows base code 944 with return code -1 and leaves the item's flag
			// unchanged.
			activity.hideMask();
			if (!activity.isBackPressed) {
				activity.showDialog(activity, -1, 944);
			}
		}
	}

	// </editor-fold>
}
