/*
 * Builds the screen shown after a bulk entry request, listing the companies whose entry succeeded
 * and those whose entry failed, using the register result passed in the launching intent. onCreate
 * reads the intent extras into fields, fills the header count and both lists, and picks button
 * labels and a tracking event from the origin screen code. Failed rows carry the company code as a
 * view tag, so later clicks can build per-company URLs from it. Back navigation, the success
 * button and the back key all depend on the origin code: they either go back to a list screen or
 * restart the home screen. Opening a company detail page shows a loading mask that the SSO
 * callbacks hide again.
 */
package jp.co.solnevan.android.rikunabi.activity.entryall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.config.AppEndpoints;
import app.messages.ErrorMessages;
import app.network.request.SsoLoginHelper;
import app.state.ProfileState;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllFaultCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;
import jp.co.solnevan.android.rikunabi.util.EntryPageTracking;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

/**
 * Receives view clicks through onClick, SSO outcomes through openUrl and reportError, and dialog
 * button events through onPrimary and onSecondary.
 */
public class EntryCompleteActivity extends RnActivity implements View.OnClickListener, SsoLoginHelper.SsoListener, ActionCallback {

	/**
	 * Register result read from the "data" extra; onCreate dereferences it directly, so every
	 * launch must supply it.
	 */
	private EntryAllRegisterBodyDto registerBody;
	/**
	 * Origin screen code, 0 to 7. It chooses the back destination, the fault back button label and
	 * the screen tracking event.
	 */
	private int transitionDisplay;
	private ActivityClickListener clickListener;
	/**
	 * Set only by createIntentWithPersonalizedList; passed back to the personalized list screen
	 * and sent as the tracking action label.
	 */
	private String hadoopFileNo;
	private String hadoopRankingKey;
	/**
	 * When it is non-empty, onCreate uses the scheduled variant of the cancel note with this value
	 * formatted in.
	 */
	private String entryCancelStart;
	/**
	 * onCreate overwrites this empty list with whatever the extra holds, which is null when the
	 * launching factory did not add a list.
	 */
	private ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList = new ArrayList<HomeInfoPersonalizedCompanyListItemDto>();

	@Override
	public void setContentLayout() {

		setContentView(R.layout.entry_all_complete);

		init();
	}

	@Override
	protected void setupToolbar() {
		setToolbarTitle(getString(R.string.entry_all_complete_title));
	}

	private void showSuccessCompanies() {

		// Adds one inflated row per success company to the container; the list is not cleared
		// first, so each call appends more rows.
		LinearLayout layout = (LinearLayout) findViewById(R.id.entry_all_complete_success_company_list_layout);

		// エントリー成功企業一覧の行を追加
		if (registerBody.successCompanyList != null) {

			for (EntryAllRegisterCompanyListItemDto dto : registerBody.successCompanyList) {

				View view = View.inflate(this, R.layout.entry_all_success_company_list_row, null);
				((TextView) view.findViewById(R.id.entry_all_success_company_list_row_company_name)).setText(dto.companyName);

				layout.addView(view);
			}
		}
	}

	private void showFaultCompanies() {

		LinearLayout layout = (LinearLayout) findViewById(R.id.entry_all_fault_company_list_layout);

		// エントリー失敗企業一覧の行を追加
		if (registerBody.faultCompanyList != null) {

			for (EntryAllFaultCompanyListItemDto dto : registerBody.faultCompanyList) {

				// Both fault lists use the same row layout. Each entry button stores kokyakuCd as
				// its tag, which openEntryWebPage later reads back.
				View view = View.inflate(this, R.layout.entry_all_fault_company_list_row, null);
				((TextView) view.findViewById(R.id.entry_all_fault_company_list_row_company_name)).setText(dto.companyName);

				Button button = (Button) view.findViewById(R.id.entry_all_fault_company_list_row_entry_button);
				button.setTag(dto.kokyakuCd);
				button.setOnClickListener(new ActivityClickListener(this));

				layout.addView(view);
			}
		}

		// エントリー失敗企業一覧の行を追加
		if (registerBody.iwebFaultCompanyList != null) {

			// Rows from the second fault list are added after the first list's rows in the same
			// container, so the user sees one combined list.
			for (EntryAllFaultCompanyListItemDto dto : registerBody.iwebFaultCompanyList) {

				View view = View.inflate(this, R.layout.entry_all_fault_company_list_row, null);
				((TextView) view.findViewById(R.id.entry_all_fault_company_list_row_company_name)).setText(dto.companyName);

				Button button = (Button) view.findViewById(R.id.entry_all_fault_company_list_row_entry_button);
				button.setTag(dto.kokyakuCd);
				button.setOnClickListener(new ActivityClickListener(this));

				layout.addView(view);
			}
		}
	}

	/**
	 * data
	 * transitionDisplay
	 * entryCancelStart
	 */
	public static Intent createIntent(Context context,
			EntryAllRegisterBodyDto dto,
			int transitionDisplay,
			String entryCancelStart) {

		// The extra keys must match the ones onCreate reads. This factory adds neither a ranking
		// key nor a personalized list, so those fields end up null.
		Intent intent = new Intent(context, EntryCompleteActivity.class);

		intent.putExtra("data", dto);
		intent.putExtra("transition_display", transitionDisplay);
		intent.putExtra("intent_extra_entry_cancel_start", entryCancelStart);

		return intent;
	}

	/**
	 * data
	 * transitionDisplay
	 * hadoopRankingKey
	 * entryCancelStart
	 */
	public static Intent createIntentWithRankingKey(Context context,
			EntryAllRegisterBodyDto dto,
			int transitionDisplay,
			String hadoopRankingKey,
			String entryCancelStart) {

		// Used when the entry started from the ranking list; case 3 of returnToPreviousScreen
		// forwards the key back to that screen.
		Intent intent = new Intent(context, EntryCompleteActivity.class);

		intent.putExtra("data", dto);
		intent.putExtra("transition_display", transitionDisplay);
		intent.putExtra("hadoop_ranking_key", hadoopRankingKey);
		intent.putExtra("intent_extra_entry_cancel_start", entryCancelStart);

		return intent;	}

	/**
	 * data
	 * transitionDisplay
	 * hadoopFileNo
	 * personalizedCompanyList
	 * entryCancelStart
	 */
	public static Intent createIntentWithPersonalizedList(Context context,
			EntryAllRegisterBodyDto dto,
			int transitionDisplay,
			String hadoopFileNo,
			ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList,
			String entryCancelStart) {

		// Only this factory supplies the file number and company list that case 2 of
		// returnToPreviousScreen sends back to the personalized list screen.
		Intent intent = new Intent(context, EntryCompleteActivity.class);

		intent.putExtra("data", dto);
		intent.putExtra("transition_display", transitionDisplay);
		intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
		intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
		intent.putExtra("intent_extra_entry_cancel_start", entryCancelStart);

		return intent;	}

	private void returnToPreviousScreen() {

		Intent intent = null;

		// Cases 0 to 3 build an intent that the shared code after the switch launches with
		// CLEAR_TOP and then finishes this screen. Cases 4 to 7 return early instead, and any
		// other code returns without navigating.
		switch(transitionDisplay) {

		case 0:
			// エントリ希望企業リスト画面(マイページ)の場合
			intent = new Intent(getApplicationContext(), MyPageActivity.class);
			// Tells MyPageActivity that the user is returning from the interest list path after an
			// action.
			intent.putExtra("reflection", true);
			intent.putExtra("after_action", true);
			AdobeAnalyticsTracker.track(this, EntryPageTracking.returnReflectionList);
			break;

		case 1:
			// 検索結果一覧画面の場合
			intent = SearchParams.buildCompanySearchIntent(getApplicationContext());
			AdobeAnalyticsTracker.track(this, EntryPageTracking.returnSearchResult);
			break;

		case 2:
			// 合う会社一覧画面の場合
			intent = new Intent(EntryCompleteActivity.this, PersonalizedCompanyListActivity.class);
			intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
			intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
			// The file number is sent as "actionlabel". For example, file number "A1" is tracked
			// as {actionlabel=A1}.
			Map<String, String> params = new HashMap<String, String>();
			params.put("actionlabel", hadoopFileNo);
			AdobeAnalyticsTracker.trackWithParams(this, EntryPageTracking.returnPersonalizedCompanyList, params);
			break;

		case 3:
			// ランキング一覧画面の場合
			intent = new Intent(EntryCompleteActivity.this, HadoopRankingListActivity.class);
			intent.putExtra("hadoop_ranking_key", hadoopRankingKey);
			AdobeAnalyticsTracker.track(this,  EntryPageTracking.returnHadoopRankingCompanyList);
			break;

		case 4:
			// ホーム画面の場合
		case 5:
		case 6:
		case 7:
			// ホーム画面に戻る
			startActivity(new Intent(this, HomeActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			return;

		default:
			return;
		}

		// 分析は各Caseで実施

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void showCompanyDetailDialog(View view) {

		// The tag is the company code set on the view, so this only works for views given a tag in
		// showFaultCompanies.
		String kokyakuCd = view.getTag().toString();
		// The mask stays visible until the helper calls openUrl or reportError, and both of those
		// hide it.
		showMask();
		SsoLoginHelper helper = new SsoLoginHelper(this, String.format(AppEndpoints.companyDetailSubUrl,  kokyakuCd), "1");
		helper.start(this);
	}

	private void openEntryWebPage(View view) {

		String kokyakuCd = view.getTag().toString();
		// The "1" argument matches the one given to SsoLoginHelper for the company detail URL.
		startActivity(InnerBrowserActivity.createIntent(this, getString(R.string.entry_all_web_title), String.format(AppEndpoints.companyEntriesSubUrl, kokyakuCd), "1"));
		overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
	}

	private void returnToMyPageAfterEntry() {

		// マイページに遷移
		AdobeAnalyticsTracker.track(this, EntryPageTracking.showMypage);
		Intent intent = new Intent(getApplicationContext(), MyPageActivity.class);
		intent.putExtra("entry", true);
		intent.putExtra("after_action", true);

		// Only for origins 5 and 6 is a boolean true sent under "transition_display". This is a
		// different type from the int this activity reads under the same key.
		if(5 == transitionDisplay || 6 == transitionDisplay){
			intent.putExtra("transition_display", true);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void openUrl(String url) {

		hideMask();
		UrlLauncher.openUrl(this, url);
	}

	@Override
	public void reportError(int requestId, String... messages) {

		hideMask();
		// When no message is supplied, the dialog gets an empty message instead of indexing into
		// an empty array.
		final Dialog dialog = ErrorMessages.createErrorDialog(this, requestId, 940, messages.length != 0 ? messages[0] : "");
		// Showing a dialog while finishing, or after the window token is gone, can throw
		// BadTokenException. The check and the catch stop an error report from crashing the
		// screen.
		if (!this.isFinishing()) {
			try {
				dialog.show();
			} catch (WindowManager.BadTokenException e) {
				// 何もしない
			}
		}

	}

	@Override
	protected Map<String, String> addExtraParams(Map<String, String> linkedHashMap) {
		// Adds the success count and the first-entry flag to the caller's map and returns that
		// same map.
		linkedHashMap.put("successresultsreturned", String.valueOf(registerBody.successResultsReturned));

		// 初回エントリフラグ
		linkedHashMap.put("first_entry_flg", registerBody.firstEntryFlag);

		return linkedHashMap;
	}

	@Override
	public AdobeAnalyticsTracker.ScreenType getScreenType() {
		return null;
	}

	@Override
	public void onPrimary() {
	}

	@Override
	public void onSecondary() {
		// Restarts the home screen in a new, cleared task, so this screen and the ones under it
		// are removed.
		Intent intent = HomeActivity.createIntent(this);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Views get here through ActivityClickListener wrappers or by direct registration, and the
		// view id picks the action.
		switch (v.getId()) {

		case R.id.entry_all_fault_back_button:
			// 一覧に戻るボタン
			returnToPreviousScreen();
			break;

		case R.id.entry_all_fault_company_list_row:
			// エントリー失敗企業の企業行
			showCompanyDetailDialog(v);
			break;

		case R.id.entry_all_fault_company_list_row_entry_button:
			// エントリー失敗企業の個別エントリーボタン
			openEntryWebPage(v);
			break;

		case R.id.entry_all_success_back_button:
			// マイページへ遷移するボタン
			returnToMyPageAfterEntry();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This single wrapper is shared by the two back buttons set up below.
		clickListener = new ActivityClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			registerBody = bundle.getParcelable("data");
			transitionDisplay = bundle.getInt("transition_display");
			hadoopFileNo = bundle.getString("intent_extra_hadoop_file_no");
			personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) bundle.getSerializable("intent_extra_personalized_company_list");
			hadoopRankingKey = bundle.getString("hadoop_ranking_key");
			entryCancelStart = bundle.getString("intent_extra_entry_cancel_start");
		}

		// ヘッダ文言にエントリーした企業の社数を表示
		TextView headerTextView = (TextView) findViewById(R.id.entry_all_complete_header);
		// The first argument is the success count and the second is the total over all three
		// result groups. For example, 3 successes, 1 fault and 1 iweb fault give 3 and 5.
		headerTextView.setText(getString(R.string.entry_all_complete_header, registerBody.successResultsReturned, registerBody.successResultsReturned + registerBody.faultResultsReturned + registerBody.iwebFaultResultsReturned));

		CardView headerCardView = (CardView) findViewById(R.id.entry_all_complete_header_card_view);
		TextView noteCancelPreEntryTextView = (TextView) findViewById(R.id.note_cancel_pre_entry_text_view);
		// The cancel note appears only when the default display mode equals 4358. Otherwise it is
		// hidden and the header card keeps its layout margins.
		if (ProfileState.getInstance().getDefaultDisplayMode(this) == 4358){
			// The year argument passed on is the parsed year minus one, with month argument 1.
			int resultYear = Integer.parseInt("2026");
			if (TextUtils.isEmpty(entryCancelStart)) {
				noteCancelPreEntryTextView.setText(String.format(getResources().getString(R.string.entry_all_complete_note_cancel_pre_entry), DateFormatUtils.getDaysInMonth(resultYear - 1, 1)));
			} else {
				noteCancelPreEntryTextView.setText(String.format(getResources().getString(R.string.entry_all_complete_note_cancel_pre_entry_schedule), entryCancelStart, DateFormatUtils.getDaysInMonth(resultYear - 1, 1)));
			}
			LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) headerCardView.getLayoutParams();
			// Keeps the left, top and right margins and changes only the bottom margin to the
			// small dimension.
			linearLayoutParams.setMargins(linearLayoutParams.leftMargin, linearLayoutParams.topMargin, linearLayoutParams.rightMargin, getResources().getDimensionPixelSize(R.dimen.kindof_small_margin));
			headerCardView.setLayoutParams(linearLayoutParams);
		}else{
			noteCancelPreEntryTextView.setVisibility(View.GONE);
		}

		// エントリー失敗企業が存在するかどうかを判定
		View failLayout = findViewById(R.id.entry_all_fault_layout);
		// The fault section is shown if either fault count is positive. The rows themselves come
		// from the lists, which are null-checked separately.
		if (registerBody.faultResultsReturned > 0 || registerBody.iwebFaultResultsReturned > 0) {

			showFaultCompanies();
			failLayout.setVisibility(View.VISIBLE);
			final Button backButton = (Button) findViewById(R.id.entry_all_fault_back_button);
			backButton.setOnClickListener(this.clickListener);

			// Codes 0 to 3 label the button with their return screen. Codes 5, 6 and any others
			// hide it, so only those four origins can use this path back.
			switch(transitionDisplay) {
			case 0:
				backButton.setText(JobTextUtils.passThrough(this.getResources().getString(R.string.back_to_reflection_list),
						this.getResources().getString(R.string.back_to_reflection_list_hon_go)));
				break;

			case 1:
				backButton.setText(R.string.back_to_search_result);
				break;

			case 2:
				backButton.setText(R.string.back_to_companies_feature);
				break;

			case 3:
				backButton.setText(R.string.back_to_hadoop_ranking);
				break;

			case 5:
			case 6:
				backButton.setVisibility(View.GONE);
				break;

			default:
				backButton.setVisibility(View.GONE);
				break;
			}

		} else {
			// エントリー失敗企業が無い場合はエントリー失敗企業一覧を非表示
			failLayout.setVisibility(View.GONE);
		}

		// エントリー成功企業が存在するかどうかを判定
		View successLayout = findViewById(R.id.entry_all_success_layout);
		if (registerBody.successResultsReturned > 0) {

			showSuccessCompanies();

			successLayout.setVisibility(View.VISIBLE);

			final View backButton = findViewById(R.id.entry_all_success_back_button);
			backButton.setOnClickListener(this.clickListener);
		} else {
			successLayout.setVisibility(View.GONE);
		}

		// マスク表示用レイアウト
		loadingOverlay = (RnLinearLayout) findViewById(R.id.maskview_layout);

		// The screen view is tracked only on first creation, so recreating the activity from saved
		// state does not count it again.
		if (savedInstanceState == null) {
			// 画面表示を計測
			AdobeAnalyticsTracker.MeasurementTracker measurement_points = null;
			switch (transitionDisplay) {
			case 0:
				measurement_points = EntryPageTracking.summaryCompletedViaInterestList;
				break;
			case 1:
				measurement_points = EntryPageTracking.summaryCompletedViaSearch;
				break;
			case 2:
				measurement_points = EntryPageTracking.summaryCompletedViaPersonalizedList;
				break;
			case 3:
				measurement_points = EntryPageTracking.summaryCompletedViaHadoopRankingList;
				break;
			case 4:
				measurement_points = EntryPageTracking.summaryCompletedViaHome;
				break;
			case 5:
				measurement_points = EntryPageTracking.summaryCompletedViaLoginJunctionJ;
				break;
			case 6:
				measurement_points = EntryPageTracking.summaryCompletedViaLoginJunctionI;
				break;
			case 7:
				measurement_points = EntryPageTracking.summaryCompletedViaEntryComplete;
				break;
			default:
				break;
			}
			// For a code outside 0 to 7 the tracker is passed a null measurement point.
			AdobeAnalyticsTracker.trackWithParamsUnlessOptedOut(this, measurement_points, super.getExtraParams());
		}
	}

	/**
	 * loadingOverlay is assigned in onCreate. Calling this earlier would find it unset.
	 */
	private void hideMask() {
		loadingOverlay.setVisibility(View.GONE);
	}

	private void showMask() {
		// loadingOverlay is assigned in onCreate, and this is reachable only through later clicks.
		loadingOverlay.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// After navigating, the back key event still goes to super. For an unknown origin code
		// that default back handling is the only effect.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// 前の画面に戻る
			returnToPreviousScreen();
		}
		return super.onKeyDown(keyCode, event);
	}

}
