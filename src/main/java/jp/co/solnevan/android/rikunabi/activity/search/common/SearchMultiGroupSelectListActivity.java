/*
 * Shows grouped condition items for an internship search in a RecyclerView and lets the user check
 * them, one at a time or several, depending on the select type from the launch extras. Each tap or
 * clear changes the checked flags on the ConditionItem objects, redraws the list and asks
 * SearchButtonController for a fresh result count. When online, that count is built from the
 * SearchOptions singleton, with the current selection written over one of its lists. The title
 * string picks which SearchOptions list the selection replaces, and the caller name picks the
 * analytics events and the navigation done on finish. On leaving, the flat item list goes back to
 * the caller with a flag telling whether a search was started.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.search.adapter.MultiSelectAdapter;
import model.ConditionItem;
import model.ConditionItemGroup;
import model.ItemViewHolder;
import app.config.AppEndpoints;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.InternShipSearchResultListCondition;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SearchButtonController;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import app.messages.ErrorMessages;
import app.messages.SearchOptions;
import network.NetworkUtil;

/**
 * 検索一覧選択画面<br/>
 * （表示・単一・複数選択を処理します）
 */
public class SearchMultiGroupSelectListActivity extends RnActivity
		implements View.OnClickListener, ActionCallback{

	/**
	 * Built in setupRecyclerView and redrawn after every change to the checked flags.
	 */
	private MultiSelectAdapter adapter;

	/**
	 * Flat list whose checked flags are the selection; it is saved to SearchOptions, used for the
	 * count request and returned to the caller in the result intent.
	 */
	private ArrayList<ConditionItem> itemsDetail = new ArrayList<ConditionItem>();
	/**
	 * Groups handed to the adapter; for one title the group at index 3 is dropped from a copy
	 * before display.
	 */
	private ArrayList<ConditionItemGroup> items = new ArrayList<ConditionItemGroup>();
	private String title;
	/**
	 * 1 means single select and 0 multiple select; with any other value onSelectItem changes no
	 * flags but still refreshes the count.
	 */
	private int selectType;
	/**
	 * Read only from the launching intent and passed to finishWithResult, where it reaches
	 * analytics on a new search.
	 */
	private boolean suggestFlag = false;

	/** 呼び出し元画面 */
	private String callActivity;
	/**
	 * Compared against one layout name to choose between home-screen and search-screen analytics
	 * events.
	 */
	private String callLayoutType;

	private RecyclerView recyclerView;

	/** 検索件数表示処理 */
	private SearchButtonController searchRequester;

	/**
	 * Time of the latest row tap in epoch milliseconds, used to skip taps that come too fast.
	 */
	private long lastClickTime = 0;

	/**
	 * アイテム選択クリアボタン処理
	 */
	private static class ClearConfirmListener implements DialogInterface.OnClickListener {
		/**
		 * Holds the activity so the static listener can reach clearAllSelections once the user
		 * confirms.
		 */
		SearchMultiGroupSelectListActivity activity;
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button clears; any other button leaves the selection as it is.
			if(which == DialogInterface.BUTTON_POSITIVE){
				this.activity.clearAllSelections();
			}
		}

		private ClearConfirmListener(SearchMultiGroupSelectListActivity activity) {
			this.activity = activity;
		}
	}

	/**
	 * 現在選択中の選択項目をすべてクリアする
	 */
	private void clearAllSelections(){
		// Example: rows "no select", A and B with A checked end with "no select" checked and A, B
		// unchecked; every item whose name equals the no-select string ends up checked.
		for (ConditionItem item : this.itemsDetail) {
			//「選択しない」のみを選択状態に変更し、他は解除
			item.checked = TextUtils.equals(item.name, this.getString(R.string.no_select));
		}
		// Redraws before the count is refreshed, so the list shows the same state that is sent.
		this.adapter.notifyDataSetChanged();
		this.requestSearch();
	}

	/**
	 * 通信可能なら現在の選択状態で件数を検索する
	 */
	private void requestSearch() {
		// Offline, nothing is written to SearchOptions and the count shows an empty string.
		if (NetworkUtil.isConnected(this)) {
			// Stores first so SearchOptions holds the same selection that startSearchResultList
			// then places into the count request.
			this.saveSelectedItemsToStore();
			this.startSearchResultList();
		} else {
			this.searchRequester.showResultCount("", true);
		}
	}

	/**
	 * 現在選択中のアイテムをSearchOptionsに保存する
	 */
	private void saveSelectedItemsToStore() {
		SearchOptions options = SearchOptions.getInstance();

		// The stored list is a new ArrayList over the same ConditionItem objects, so later changes
		// to their checked flags also show there; titles other than the two compared here store
		// nothing.
		if (TextUtils.equals(title, "\u5b9f\u65bd\u65e5\u6570/\u30b3\u30fc\u30b9\u5185\u5bb9")) {
			// 実施日数/コース内容
			options.eventOptions = new ArrayList<ConditionItem>(itemsDetail);
		} else if (TextUtils.equals(title, "\u3053\u3060\u308f\u308a\u691c\u7d22")) {
			// こだわり検索
			options.selectionOptions = new ArrayList<ConditionItem>(itemsDetail);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// パラメータ復元
		this.readArguments(savedInstanceState);

		this.init();

		// Must be found before setupRecyclerView, which configures this view.
		recyclerView = (RecyclerView)findViewById(R.id.search_condition_common_recyclerview);

		// 固定ヘッダー処理
		LinearLayout fixedHeaderLayout = (LinearLayout)this.findViewById(R.id.search_condition_button_layout);
		fixedHeaderLayout.setVisibility(View.VISIBLE);

		// 検索ボタン
		Button searchButton = (Button)this.findViewById(R.id.search_condition_search_button);
		searchButton.setOnClickListener(new ActivityClickListener(this));
		// 設定して戻るボタン
		Button settingButton = (Button)this.findViewById(R.id.search_condition_setting_and_back_button);
		settingButton.setOnClickListener(new ActivityClickListener(this));

		// Runs after readArguments, because the adapter is built from the items, itemsDetail and
		// selectType read there.
		this.setupRecyclerView();

		// 検索件数リクエスタ
		this.searchRequester = new SearchButtonController(this, searchButton);

		// 初期件数を取得
		this.requestSearch();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Keys match those written in onSaveInstanceState; title and the suggest flag are not read
		// back here.
		this.items = (ArrayList<ConditionItemGroup>)savedInstanceState.getSerializable("Items");
		this.itemsDetail = (ArrayList<ConditionItem>)savedInstanceState.getSerializable("ItemsDetail");
		this.selectType = savedInstanceState.getInt("search_multi_select_type");
		this.callActivity = savedInstanceState.getString("call_activity");
		this.callLayoutType = savedInstanceState.getString("call_layout_type");

	}

	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 戻るボタンタップ時の処理
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// Back closes with search_execute false and records no analytics, unlike the
			// setting-and-back button.
			this.finishWithResult(false, false, suggestFlag);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPrimary() {
	}

	@Override
	public void onSecondary() {
		// 画面遷移共通
		Intent intent = HomeActivity.createIntent(SearchMultiGroupSelectListActivity.this);
		// Clearing the task leaves the home screen as the only screen in it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The same keys are read in readArguments when the activity is recreated.
		outState.putString("title", this.title);
		outState.putSerializable("Items", this.items);
		outState.putSerializable("ItemsDetail", this.itemsDetail);
		outState.putInt("search_multi_select_type", this.selectType);
		outState.putString("call_activity", this.callActivity);
		outState.putString("call_layout_type", this.callLayoutType);
		outState.putBoolean("qass_suggest_flg", this.suggestFlag);
	}

	@Override
	public void setContentLayout() {
		this.setContentView(R.layout.search_condition_common_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_condition_search_button:
			// 検索するボタン押下（件数判定をして、0件でないなら遷移）
			int errorNo = getSearchCountType();
			// 0 means the input passed validation; any other number picks the text of the error
			// dialog.
			if(errorNo == 0){
				finishWithResult(true, false, suggestFlag);
			}else{
				this.showSearchErrorDialog(errorNo);
			}
			break;
		case R.id.search_condition_setting_and_back_button:
			// Returns without searching, but records the set-back analytics event for the two
			// internship callers.
			finishWithResult(false, true, suggestFlag);
			break;
		case R.id.toolbar_clear_textview:
			this.showClearConfirmDialog();
			break;
		case R.id.search_condition_child_list_row_layout:
			this.onSelectItem(v);
			break;
		case R.id.search_multi_condition_first_list_title_imageview:
			// info_icon のタップ時
			int position = (Integer)v.getTag();
			switch(position){
			case 0:
				this.openOneDayWorkExperienceInfo();
				break;
			case 1:
				this.openInternshipInfo();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private boolean isClickAllowed(long time) {
		// The check is strictly greater than 500: with the last tap at 1000 ms, a tap at 1400 is
		// skipped and one at 1501 is handled.
		return time - lastClickTime > 500;
	}

	/**
	 * アイテムのチェック(グループ・子アイテム)
	 * @param v
	 */
	private void onSelectItem(View v)
	{
		// 連続タップは処理をスキップ
		final long now = System.currentTimeMillis();
		if(this.isClickAllowed(now)){

			// Adapterから保持しておいたオブジェクト取り出し
			ItemViewHolder holder = (ItemViewHolder) v.getTag();
			// Row index within the group; in multiple select with more than one child, row 0 is
			// the group header and row n stands for child n-1.
			int childPosition = holder.childPosition;
			final ArrayList<ConditionItem> children = holder.children;
			boolean[] groupChecked = holder.groupChecked;

			switch(this.selectType){
				case 1:
					// 単一選択
					boolean nowChecked = children.get(childPosition).checked;
					// Tapping the checked item unchecks it and leaves nothing selected; the
					// adapter is told whether a selection now exists.
					children.get(childPosition).checked = !nowChecked;
					adapter.setSelectionEnabled(!nowChecked);

					// Unchecks every other child of the tapped group, so at most one child in it
					// stays checked.
					for (int i = 0; i < children.size(); i++) {
						if (childPosition != i) {
							children.get(i).checked = false;
						}
					}
					this.adapter.notifyDataSetChanged();
					break;
				case 0:
					// 複数選択
					// 子要素の項目数が１つなら、選択リストが無いので、そのまま処理
					if (children.size() <= 1) {
						// A lone child has no header row, so its row position is also its list
						// index.
						children.get(childPosition).checked = !children.get(childPosition).checked;
					}else{
						if (childPosition == 0) {
							// 選択するか、しないかを判断して取り扱う
							boolean isSelect = !groupChecked[holder.groupPosition];
							for (ConditionItem item : children) {
								item.checked = isSelect;
							}
						}else{
							// Example: in a group of three children, tapping row 2 flips the flag
							// of children[1].
							boolean checked = children.get(childPosition-1).checked;
							checked = !checked;
							children.get(childPosition-1).checked = checked;
						}
					}
					// リストを再描画
					this.adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}

			// 件数を再検索
			this.requestSearch();
		}
		// Updated on every tap, skipped ones included, so taps kept under 500 ms apart stay
		// ignored.
		this.lastClickTime = now;
	}

	/**
	 * 選択項目をクリアするときの確認ダイアログを表示する
	 */
	private void showClearConfirmDialog(){
		// 選択項目をクリアしますか？
		this.dialog = DialogFactory.create(this, R.string.message_clear_selected_item_confirm, new ClearConfirmListener(this));
		// Clearing happens later, in ClearConfirmListener, and only after the positive button.
		this.dialog.show();

		// Analytics are sent only for the two internship callers, and the home layout has its own
		// event.
		if (TextUtils.equals(this.callActivity, "InternShipSearchCondition")) {
			AnalyticsTracker.track(this.getApplicationContext(), (TextUtils.equals(this.callLayoutType, "LayoutTypeHomeSearchCondition")) ? TrackingEvents.homeSearchIsClearSearch : SearchTrackingEvents.ISConditionClearSearchAction);
		}else if(TextUtils.equals(this.callActivity, "InternShipReSearchCondition")){
			AnalyticsTracker.track(this.getApplicationContext(), SearchTrackingEvents.ISConditionEditClearSearchAction);
		}
	}

	/**
	 * 一日就業体験とは?　リンククリック時の動作
	 */
	private void openOneDayWorkExperienceInfo(){
		int animId ;
		String vosParam;
		AnalyticsTracker.ScreenType trackingParams;
		// true only when the caller is the new-search condition screen; it selects the slide-up
		// animation, the setting-screen vos parameter and tracking event, and is passed negated to
		// the browser.
		boolean first = TextUtils.equals(this.callActivity, "InternShipSearchCondition");

		if(first){
			// 検索式設定画面からリンクタップ
			animId = R.anim.inner_browser_slide_up;
			vosParam = this.getString(R.string.vos_setting_days_implementation_what_is_1day_work_experience);
			trackingParams = SearchTrackingEvents.SettingdaysIS1dayAction;
		}else{
			animId = R.anim.inner_browser_slide_to_left;
			vosParam = this.getString(R.string.vos_change_days_implementation_what_is_1day_work_experience);
			trackingParams = SearchTrackingEvents.ChangedaysIS1dayAction;
		}

		Intent intent = InnerBrowserActivity.createIntent(
				SearchMultiGroupSelectListActivity.this
				, this.getString(R.string.what_is_internship_career)
				, RnWebViewUtil.addVosParam(AppEndpoints.internshipArticleAltUrl, vosParam)
				, "1"
				, !first);
		// If the browser activity is already in the task, the activities above it are closed and
		// that instance is reused.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		// Called right after startActivity so the animation applies to this transition; the
		// current screen stays in place beneath.
		this.overridePendingTransition(animId, R.anim.inner_browser_stay);

		AnalyticsTracker.track(this, trackingParams);
	}

	/**
	 * インターンシップとは? リンククリック時の動作
	 */
	private void openInternshipInfo(){
		int animId;
		String vosParam;
		AnalyticsTracker.ScreenType trackingParams;

		// Same branching as openOneDayWorkExperienceInfo with the same title and URL; only the vos
		// parameter and tracking events differ.
		boolean first = TextUtils.equals(this.callActivity, "InternShipSearchCondition");

		if(first){
			// 検索式設定画面からリンクタップ
			animId = R.anim.inner_browser_slide_up;
			vosParam = this.getString(R.string.vos_setting_days_implementation_what_is_internship);
			trackingParams = SearchTrackingEvents.SettingdaysISInternshipAction;
		}else{
			// 検索式修正画面からリンクタップ
			animId = R.anim.inner_browser_slide_to_left;
			vosParam = this.getString(R.string.vos_change_days_implementation_what_is_internship);
			trackingParams = SearchTrackingEvents.ChangedaysISInternshipAction;
		}

		Intent intent = InnerBrowserActivity.createIntent(
				SearchMultiGroupSelectListActivity.this
				, this.getString(R.string.what_is_internship_career)
				, RnWebViewUtil.addVosParam(AppEndpoints.internshipArticleAltUrl, vosParam)
				, "1"
				, !first);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		this.overridePendingTransition(animId, R.anim.inner_browser_stay);

		AnalyticsTracker.track(this, trackingParams);
	}

	/**
	 * RecyclerViewをセットアップする
	 */
	private void setupRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// こだわり検索では4番目のグループを表示しない
		if (TextUtils.equals(this.title, "\u3053\u3060\u308f\u308a\u691c\u7d22")) {
			// Removes the group at index 3 from a copy, so this expects at least four groups and must
			// run before the adapter is built from the same list.
			this.items = new ArrayList<ConditionItemGroup>(this.items);
			this.items.remove(3);
		}
		this.adapter = new MultiSelectAdapter(this, this.items, this.itemsDetail, this.selectType, this);

		this.recyclerView.setHasFixedSize(true);
		this.recyclerView.setItemViewCacheSize(20);
		this.recyclerView.setAdapter(adapter);
	}

	@Override
	protected void setupToolbar() {
		this.setToolbarTitle(this.title);
		this.toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
		// toolbar のクリアボタンにリスナーを設定
		TextView clearTextView = (TextView)this.findViewById(R.id.toolbar_clear_textview);
		// Routes the toolbar clear text to onClick, which opens the clear confirmation dialog.
		clearTextView.setOnClickListener(new ActivityClickListener(this));
	}

	/**
	 * 検索するボタンを押下した場合の結果を表示
	 * @param errorNo エラー番号
	 */
	private void showSearchErrorDialog(int errorNo){

		// ダイアログにはリソースを使用
		this.dialog = ErrorMessages.createErrorDialog(this, errorNo, 947, null);;

		this.dialog.show();
	}

	/**
	 * 検索できるかどうかの判定をする
	 * すべてのパラメータ次第なので、パラメータチェックのみ
	 * @return エラー番号 0なら正常
	 */
	private int getSearchCountType(){
		// Only the free word is validated, so the selection on this screen never blocks the
		// search; callers other than the two internship screens always get 0.
		SearchOptions options = SearchOptions.getInstance();

		// 入力値のバリデーション
		if(TextUtils.equals(this.callActivity, "InternShipSearchCondition") || TextUtils.equals(this.callActivity, "InternShipReSearchCondition")){
			return SearchParams.validateInput(options.companyName);
		}
		return 0;
	}


	/**
	 * 現在の選択状態でインターンシップの件数検索を行う
	 */
	private void startSearchResultList(){
		final SearchOptions options = SearchOptions.getInstance();
		// Copies, so the override below leaves SearchOptions untouched; the other condition lists
		// come straight from the stored options.
		List<ConditionItem> occupationOptions = new ArrayList<ConditionItem>(options.occupationSecondary);
		List<ConditionItem> regionOptions = new ArrayList<ConditionItem>(options.regionWebOptions);
		List<ConditionItem> monthOptions = new ArrayList<ConditionItem>(options.monthOptions);
		List<ConditionItem> eventOptions = new ArrayList<ConditionItem>(options.eventOptions);
		List<ConditionItem> selectionOptions = new ArrayList<ConditionItem>(options.selectionOptions);
		String keyword = options.companyName;

		// 現在の選択状態で上書きする
		if (TextUtils.equals(this.title, "\u5b9f\u65bd\u65e5\u6570/\u30b3\u30fc\u30b9\u5185\u5bb9")) {
			// 実施日数/コース内容
			eventOptions = new ArrayList<ConditionItem>(itemsDetail);
		} else if (TextUtils.equals(this.title, "\u3053\u3060\u308f\u308a\u691c\u7d22")) {
			// こだわり検索
			selectionOptions = new ArrayList<ConditionItem>(itemsDetail);
		}

		// An invalid keyword sends no request and shows an empty count.
		int errorNo = SearchParams.validateInput(keyword);
		if(errorNo == 0){
			InternShipSearchResultListCondition condition = new InternShipSearchResultListCondition(this);
			condition.freeword = keyword;
			condition.bcd01 = SearchParams.toBitString119(occupationOptions);
			condition.kaisaiken = SearchParams.toBitString49(regionOptions);
			condition.kaisaiMonth = SearchParams.toBitString10Short(monthOptions);
			condition.kaisaiDays = SearchParams.toBitString10(eventOptions);
			// Selected keys fill five fields by position: with two keys, limit and schedule are
			// set, and rikei, reserved and houshu become empty strings.
			List<String> selectionCodeList = SearchParams.collectSelectedKeys(this, selectionOptions);
			condition.limit = selectionCodeList.size() > 0 ? selectionCodeList.get(0) : "";
			condition.schedule = selectionCodeList.size() > 1 ? selectionCodeList.get(1) : "";
			condition.rikei = selectionCodeList.size() > 2 ? selectionCodeList.get(2) : "";
			condition.reserved = selectionCodeList.size() > 3 ? selectionCodeList.get(3) : "";
			condition.houshu = selectionCodeList.size() > 4 ? selectionCodeList.get(4) : "";
			condition.ratingAll = options.sortOrder;
			// Asks for a single row starting at position 1.
			condition.start = "1";
			condition.number = "1";

			this.searchRequester.searchInternShips(condition);
		}else{
			this.searchRequester.showResultCount("", true);
		}
	}

	/**
	 * パラメータの復元
	 * @param savedInstanceState
	 */
	private void readArguments(Bundle savedInstanceState){
		// Saved state wins over the launch extras after recreation. The suggest flag is always
		// read from the launching intent, so the value written to the bundle in
		// onSaveInstanceState is never read back. The group list is also always read from the
		// launching intent, as the saved one may already lack the group removed in setupRecyclerView.
		Bundle args = (savedInstanceState != null) ? savedInstanceState : this.getIntent().getExtras();
		// The title decides which SearchOptions list is written, the screen type and whether a
		// group is hidden, so it must be present in whichever bundle is used.
		this.title = args.getString("title");
		this.items = (ArrayList<ConditionItemGroup>)this.getIntent().getExtras().getSerializable("Items");

		this.itemsDetail = (ArrayList<ConditionItem>)args.getSerializable("ItemsDetail");
		this.selectType = args.getInt("search_multi_select_type");
		this.callActivity = args.getString("call_activity");
		this.callLayoutType = args.getString("call_layout_type");
		this.suggestFlag = this.getIntent().getBooleanExtra("qass_suggest_flg", false);
	}
	/**
	 * 親画面へアイテム変更有無を通知する
	 * @param execute 検索を実行するか
	 * @param back    設定して戻るボタンからの終了か
	 * @param suggest サジェストフラグ
	 */
	private void finishWithResult(boolean execute, boolean back,boolean suggest) {
		// 選択中の全アイテムを結果として返す

		final Intent intent = new Intent();
		// The flat list is returned on every exit: back key, setting and back, or search.
		intent.putExtra("ItemsDetail", this.itemsDetail);

		if (execute) {
			// 検索する
			SearchOptions options = SearchOptions.getInstance();

			// Only the two internship callers store the selection and launch the result list;
			// other callers just receive search_execute true.
			if (TextUtils.equals(this.callActivity, "InternShipSearchCondition") || TextUtils.equals(this.callActivity, "InternShipReSearchCondition")) {
				this.saveSelectedItemsToStore();
				Intent internshipIntent = SearchParams.buildInternshipSearchIntent(getApplicationContext());

				if (TextUtils.equals(this.callActivity, "InternShipSearchCondition")) {
					// 新規検索
					this.startActivity(internshipIntent);

					// 計測記録
					AnalyticsTracker.trackJobSearchWithFlags(this.getApplicationContext(), options, false,
							suggest, TextUtils.equals(this.callLayoutType, "LayoutTypeHomeSearchCondition"), false);
				}else if(TextUtils.equals(this.callActivity, "InternShipReSearchCondition")){
					// 再検索
					internshipIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// A re-search sets CLEAR_TOP, so a result screen already in the task is
					// brought back with the activities above it closed.
					this.startActivity(internshipIntent);

					// 計測記録
					AnalyticsTracker.trackJobSearch(getApplicationContext(), options);
				}
			}

			intent.putExtra("search_execute", true); 		//true→検索実行

		}else{
			// 設定して戻るボタンの場合のみ記録する
			if(back){
				if (TextUtils.equals(this.callActivity, "InternShipSearchCondition")) {
					AnalyticsTracker.track(this.getApplicationContext(), TextUtils.equals(this.callLayoutType, "LayoutTypeHomeSearchCondition") ? TrackingEvents.homeSearchIsSearchSetBack : SearchTrackingEvents.ISConditionSearchSetBackAction);
				}else if(TextUtils.equals(this.callActivity, "InternShipReSearchCondition")){
					AnalyticsTracker.track(this.getApplicationContext(), SearchTrackingEvents.ISConditionEditSearchSetBackAction);
				}
			}

			intent.putExtra("search_execute", false); 		//false→検索なし
		}

		// RESULT_OK is set for every exit, so the caller tells them apart only by search_execute.
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();

	}

	@Override
	public AnalyticsTracker.ScreenType getScreenType() {
		// Screen types exist only for the two titles combined with the two internship callers;
		// every other combination returns null.
		if (TextUtils.equals("\u5b9f\u65bd\u65e5\u6570/\u30b3\u30fc\u30b9\u5185\u5bb9", this.title)) {
			if(TextUtils.equals("InternShipSearchCondition", this.callActivity)){
				return SearchTrackingEvents.PageEvent15;
			}else if(TextUtils.equals("InternShipReSearchCondition", this.callActivity)){
				return SearchTrackingEvents.PageEvent16;
			}
		} else if (TextUtils.equals("\u3053\u3060\u308f\u308a\u691c\u7d22", this.title)) {
			if (TextUtils.equals(this.callActivity, "InternShipSearchCondition")) {
				return SearchTrackingEvents.PageEvent17;
			} else if (TextUtils.equals(this.callActivity, "InternShipReSearchCondition")) {
				return SearchTrackingEvents.PageEvent18;
			}
		}
		return null;
	}
}
