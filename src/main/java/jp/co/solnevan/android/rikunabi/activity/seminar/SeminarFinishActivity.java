/*
 * Shows the screen that follows a sent seminar booking. It reads the booking context from Intent
 * extras, then fills several optional company areas through chains of API calls, where each
 * callback starts the next request. One chain starts in onCreate: an optional recommend request,
 * then history or the default personalized list. Two more start in onSettingResult: the
 * seminar-mode chain, and the list of companies or favorited seminars not yet booked. The shared
 * counter loadingCount, changed only through showLoading, keeps the loading overlay up while
 * requests are pending, and several callbacks end with updateBookingLayoutMargins so spacing
 * matches the lists that were filled.
 */
package jp.co.solnevan.android.rikunabi.activity.seminar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.seminar.ui.CompanyBookingAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.util.DimenUtil;
import network.NetworkUtil;
import app.companytype.PersonalizedCompanyTypeView;
import app.companytype.PortraitCompanyListView;
import app.config.AppEndpoints;
import app.view.ConfirmDialogClickListener;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.shiftsearch.ShiftSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.FullYearEntryCompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.HbaseRecommendCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.HistoryCompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.PersonalizedCondition;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.FullYearEntryCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.FullYearEntryCompanyListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.FavoritedNotRsvSeminarListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.EventTracker;
import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SeminarTrackingItems;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.network.request.ApiRequest;
import app.network.request.ApiRequest.ApiCallback;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.state.FeatureFlags;
import app.state.ProfileState;

/**
 * Handles its own button and adapter-row clicks in onClick, acts as the SSO listener whose openUrl
 * opens the video URL, and acts as the system-setting listener whose result starts the later
 * loads; reportError turns request errors into a dialog.
 */
public class SeminarFinishActivity extends RnActivity implements View.OnClickListener, ConfirmDialogClickListener.TextCallback, SsoLoginHelper.SsoListener, SystemSettingLoader.SystemSettingListener, ActionCallback {

	/**
	 * Builds the launch Intent; onCreate reads each extra back under the same key, so keys here
	 * and there must stay in step. transitionDisplay picks the return button: 1, 2 or 3 show the
	 * search-result button (pre-company, seminar or internship search in goToSearchResult), 4
	 * shows the reflection button and 5 the personalized button.
	 */
	public static Intent createIntent(Context from, String kokyakuCd, String companyName, int transitionDisplay,
									  String hadoopFileNo, ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList, String errorMessage, String seminarType, String seminarVideoUrl) {
		Intent intent = new Intent(from, SeminarFinishActivity.class);
		intent.putExtra("kokyaku_cd", kokyakuCd);
		intent.putExtra("company_name", companyName);
		intent.putExtra("transition_display", transitionDisplay);
		intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
		intent.putExtra("error_message", errorMessage);
		intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
		intent.putExtra("seminar_type", seminarType);
		intent.putExtra("seminar_video_url", seminarVideoUrl);
		// With CLEAR_TOP, if this screen is already in the task, the activities above it are
		// closed instead of a second copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	/**
	 * Sets the seminar_finish layout, which holds every view that onCreate and the show methods
	 * later look up by id.
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.seminar_finish);
		init();
	}

	@Override
	protected void setupToolbar() {
		setToolbarTitle(getString(R.string.send_finish));
	}
	
	/**
	 * Tracking picks the video variant of the finish screen only while isVideoSeminar is true, and
	 * the normal finish screen otherwise.
	 */
	@Override
	public AdobeAnalyticsTracker.ScreenType getScreenType() {
		if (isVideoSeminar) {
			return SeminarTrackingItems.seminarFinishVideoScreen;
		}
		return SeminarTrackingItems.seminarFinishScreen;
	}
	
	private ScrollView mainScrollView;
	private Dialog currentDialog;
	private LinearLayout areaLayout;
	private LinearLayout honAreaLayout;
	private LinearLayout recommendLayout;
	private LinearLayout showHistoryLayout;
	private LinearLayout personalizedLayout;
	private LinearLayout recommendAddLayout;
	private TextView noteTextView;
	private String kokyakuCd;
	private String companyName;
	/**
	 * Set in SeminarModeCallback from the seminar-mode response; loadRecommendCompanyList,
	 * loadPersonalizedCompany and the add-on views read it, and they are reached only after that
	 * callback has found it non-null.
	 */
	private SeminarModeItemDto seminarModeItem;
	/**
	 * Return-path code from the Intent (1 to 5 as listed at createIntent); it is also forwarded to
	 * the company detail and shift-search screens.
	 */
	private int transitionDisplay;
	private String hadoopFileNo;
	/**
	 * Built once in onCreate; before each show, leaveFinishButton gets a new listener, so the
	 * finish button carries out the navigation requested most recently.
	 */
	private Dialog leaveConfirmDialog;
	private TextView leaveFinishButton;
	private RecyclerView notYetBookingRecyclerView;
	/**
	 * Created by showNotYetBookingCompanies or showFavoritedNotRsvCompanies, and only when their
	 * list is non-empty; the see-more handler in onClick calls it.
	 */
	private CompanyBookingAdapter notYetBookingAdapter;
	/**
	 * Filled by NotYetBookingCallback with the bookable companies, kept whole so that see-more can
	 * replace the 15-row view with the full list.
	 */
	private List<FullYearEntryCompanyListItemDto> notYetBookingList;
	/**
	 * Filled by FavoritedSeminarCallback, capped at 100 entries.
	 */
	private List<FavoritedNotRsvSeminarListItemDto> favoritedNotRsvList;
	private TextView bookingTitleTextView;
	private LinearLayout bookingListLayout;
	private LinearLayout screenButtonLayout;

	/**
	 * Set by showRecommendAddLayout when an add-on list was built; updateBookingLayoutMargins and
	 * the see-more handler use it to choose bottom margins.
	 */
	private boolean hasRecommendList;
	/**
	 * True when the list from the server had more than 15 entries, counted before any filtering or
	 * capping; it selects among the bottom margins in updateBookingLayoutMargins.
	 */
	private boolean hasMoreThan15;

	/**
	 * Side length in pixels of each company image, three tenths of the screen width, set in
	 * onCreate.
	 */
	private int companyImageSize;
	/**
	 * Number of loads still pending; see showLoading.
	 */
	private int loadingCount = 0;
	/**
	 * Received through the Intent and passed on to the company detail, personalized list and
	 * shift-search screens.
	 */
	private ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList = new ArrayList<HomeInfoPersonalizedCompanyListItemDto>();
	private String seminarType = "";
	private String seminarVideoUrl = "";
	/**
	 * Set when the video button is tapped; once true, back and the navigation buttons no longer
	 * ask for confirmation.
	 */
	private boolean videoWatched = false;
	/**
	 * Read by getScreenType and by the leave-confirmation checks; assigned in onCreate.
	 */
	private boolean isVideoSeminar = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The overlay that showLoading swaps with the main scroll view.
		loadingOverlay = (RnLinearLayout) findViewById(R.id.maskview_layout);

		RelativeLayout normal = (RelativeLayout) findViewById(R.id.seminar_finish_normal_layout);
		RelativeLayout videoSeminar = (RelativeLayout) findViewById(R.id.seminar_finish_video_seminar_layout);

		// The normal layout is shown and the video-seminar layout hidden.
		normal.setVisibility(View.VISIBLE);
		videoSeminar.setVisibility(View.GONE);

		mainScrollView = (ScrollView) findViewById(R.id.seminar_finish_main_scrollview);
		areaLayout = (LinearLayout) findViewById(R.id.seminar_finish_area_layout);
		honAreaLayout = (LinearLayout) findViewById(R.id.seminar_finish_hon_area_layout);
		TextView faqLinkButton = (TextView) findViewById(R.id.seminar_finish_hon_faq_link_text);
		recommendLayout = (LinearLayout) findViewById(R.id.seminar_finish_recommend_layout);
		recommendAddLayout = (LinearLayout) findViewById(R.id.seminar_finish_recommend_add_layout);
		showHistoryLayout = (LinearLayout) findViewById(R.id.seminar_finish_show_history_layout);
		personalizedLayout = (LinearLayout) findViewById(R.id.seminar_finish_personalized_layout);
		notYetBookingRecyclerView = (RecyclerView) findViewById(R.id.company_not_yet_booking_seminar_recycler_view);
		bookingListLayout = (LinearLayout) findViewById(R.id.list_booking_seminar_layout);
		screenButtonLayout = (LinearLayout) findViewById(R.id.seminar_finish_screen_layout_button);
		bookingTitleTextView = (TextView) findViewById(R.id.title_list_recommend_company_not_yet_booking_seminar_textview);

		Button backToSearchResultButton = (Button) findViewById(R.id.seminar_finish_back_to_search_result_button);
		Button backToMyPageReflectButton = (Button) findViewById(R.id.seminar_finish_back_to_mypage_reflection_button);
		backToMyPageReflectButton.setText(JobTextUtils.replaceEntryCandidate(getResources().getString(R.string.back_to_mypage_reflection)));
		backToMyPageReflectButton.setText(JobTextUtils.passThrough(getResources().getString(R.string.back_to_mypage_reflection), getResources().getString(R.string.back_to_mypage_reflection_hon)));
		Button backToPersonalizedButton = (Button) findViewById(R.id.seminar_finish_back_to_personalized_button);
		Button showMyPageButton = (Button) findViewById(R.id.seminar_finish_show_mypage_button);

		TextView message = (TextView) findViewById(R.id.seminar_finish_message_text);

		message.setText(R.string.seminar_finish_message_textview);

		// Intentから値を取得して判断
		Bundle bundle = getIntent().getExtras();
		// Stays null when there are no extras, so in that case no error dialog is shown.
		String errorMessage = null;
		if (bundle != null) {
			kokyakuCd = bundle.getString("kokyaku_cd");
			companyName = bundle.getString("company_name");
			transitionDisplay = bundle.getInt("transition_display");
			hadoopFileNo = bundle.getString("intent_extra_hadoop_file_no");
			errorMessage = bundle.getString("error_message");
			// Unchecked cast of the Serializable extra; this replaces the empty initial list, and
			// the field becomes null when the key is absent.
			personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) bundle.getSerializable("intent_extra_personalized_company_list");
			isVideoSeminar = false;
			// The video URL gets an extra parameter, built from a string resource by
			// RnWebViewUtil.addVosParam, before it is stored for the SSO video flow.
			seminarVideoUrl = RnWebViewUtil.addVosParam(bundle.getString("seminar_video_url"), getString(R.string.vos_seminar_finish_hon_view_video_button));
		}
		// An error message passed in by the caller is shown at once in an OK dialog; it is kept in
		// currentDialog so reportError does not stack a second dialog on top of it.
		if (!TextUtils.isEmpty(errorMessage)) {
			currentDialog = DialogFactory.createDialog(this, errorMessage, R.string.ok, null);
			currentDialog.show();
		}

		// At most one return button matches a given transitionDisplay: for example, 2 shows the
		// search-result button and hides the reflection and personalized buttons, while a value
		// outside 1 to 5 hides all three.
		backToSearchResultButton.setVisibility(transitionDisplay == 1 ||
				transitionDisplay == 3 ||
				transitionDisplay == 2 ? View.VISIBLE : View.GONE);
		backToMyPageReflectButton.setVisibility(transitionDisplay == 4 ? View.VISIBLE : View.GONE);
		backToPersonalizedButton.setVisibility(transitionDisplay == 5 ? View.VISIBLE : View.GONE);

		// Each listener wraps this activity; the button ids are handled in onClick.
		backToSearchResultButton.setOnClickListener(new ActivityClickListener(this));
		backToMyPageReflectButton.setOnClickListener(new ActivityClickListener(this));
		backToPersonalizedButton.setOnClickListener(new ActivityClickListener(this));
		showMyPageButton.setOnClickListener(new ActivityClickListener(this));
		faqLinkButton.setOnClickListener(new ActivityClickListener(this));

		// Both lists start empty, so the callbacks can append to them and
		// updateBookingLayoutMargins can test them before any response arrives.
		notYetBookingList = new ArrayList<>();
		favoritedNotRsvList = new ArrayList<>();

		// The division is done before the multiplication: a 1080 px wide screen gives 1080 / 10 *
		// 3 = 324 px, and 1085 px gives the same 324.
		companyImageSize = DimenUtil.getScreenWidth(getApplicationContext()) / 10 * 3;

		// The add-on area stays hidden until showRecommendAddLayout finds a list to show.
		honAreaLayout.setVisibility(View.GONE);

		// First increment of loadingCount; onSettingResult makes the matching decrement.
		showLoading(true);
		// Its result is handled in onSettingResult, which starts the seminar-mode and
		// not-yet-booked loads.
		SystemSettingLoader.fetchSystemSetting(this, this, true);

		// With the data flag set, the recommend request is skipped and the chain starts at
		// history; otherwise RecommendCompanyCallback calls loadHistoryCompany once the recommend
		// result is in.
		if (FeatureFlags.getInstance().isDataFlag()){
			recommendLayout.setVisibility(View.GONE);
			loadHistoryCompany();
		} else {
			loadHbaseRecommend();
		}

		// Hides the outer area when the recommend, history and personalized areas are all gone at
		// this point.
		if (recommendLayout.getVisibility() == View.GONE &&
				showHistoryLayout.getVisibility() == View.GONE &&
				personalizedLayout.getVisibility() == View.GONE) {
			areaLayout.setVisibility(View.GONE);
		}

		// Reports the completed reservation for this company code.
		EventTracker.trackSeminarReserveComplete(this, kokyakuCd);

		// The leave dialog is built once here and shown later by onBackPressed or onClick;
		// setCancelable(false) means the back key does not close it, only its two buttons do.
		leaveConfirmDialog = new Dialog(this);
		leaveConfirmDialog.setContentView(R.layout.popup_confirm_leave_video_seminar);
		leaveConfirmDialog.setCancelable(false);
		TextView dismissButton = (TextView) leaveConfirmDialog.findViewById(R.id.popup_confirm_leave_video_seminar_dismiss);
		leaveFinishButton = (TextView) leaveConfirmDialog.findViewById(R.id.popup_confirm_leave_video_seminar_finish);
		// The dismiss button only closes the dialog, leaving the user on this screen.
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveConfirmDialog.dismiss();
			}
		});
	}

	/**
	 * Called from onSettingResult, after the mode-control value has been applied. It starts from
	 * the default note with the booking details and info note shown, then narrows the view by the
	 * default display mode.
	 */
	private void setupSeminarViews() {
		noteTextView = (TextView) findViewById(R.id.seminar_finish_note_text);
		noteTextView.setVisibility(View.VISIBLE);
		noteTextView.setText(getString(R.string.seminar_finish_note_text_job_hunting_before));

		LinearLayout bookingDetail = (LinearLayout) findViewById(R.id.seminar_finish_hon_seminar_booking_detail_layout);
		TextView notiMessage = (TextView) findViewById(R.id.seminar_finish_hon_seminar_booking_detail_info_note_text);
		bookingDetail.setVisibility(View.VISIBLE);
		notiMessage.setVisibility(View.VISIBLE);

		// 表示モードと企業コードで案内文と動画ボタンの表示を切り替える
		ProfileState ps = ProfileState.getInstance();
		// For example, mode 4358 with a company code for which JobTextUtils.hasEPrefix returns
		// true, or mode 4359 with any code, switches to the job-hunting note and hides the info
		// note; every other mode keeps the defaults set above.
		int mode = ps.getDefaultDisplayMode(this);
		if ((mode == 4358 && JobTextUtils.hasEPrefix(kokyakuCd))||
				mode == 4359) {
			noteTextView.setText(getString(R.string.seminar_finish_note_text_job_hunting));
			notiMessage.setVisibility(View.GONE);
			// Only mode 4359 also hides the booking detail and shows the video description, video
			// button and watch-later text; the video button leads into the SSO flow in onClick.
			if (mode == 4359) {
				bookingDetail.setVisibility(View.GONE);

				View videoDes = findViewById(R.id.seminar_finish_hon_seminar_des_video);
				videoDes.setVisibility(View.VISIBLE);

				LinearLayout videoButton = (LinearLayout) findViewById(R.id.seminar_finish_hon_seminar_video_button);
				videoButton.setVisibility(View.VISIBLE);

				View watchLater = findViewById(R.id.seminar_finish_hon_seminar_watch_later_text);
				watchLater.setVisibility(View.VISIBLE);

				videoButton.setOnClickListener(new ActivityClickListener(this));
			}
		}
	}

	/**
	 * SSO
	 */
	@Override
	public void openUrl(String url) {
		// UrlLauncher opens the URL that the SSO flow hands back, using this activity as the
		// context.
		UrlLauncher.openUrl(this, url);
	}

	/*
	 * 処理Start
	 */

	private void loadNotYetBookingCompanies(ApiCallback<FullYearEntryCompanyListResponseDto> callback) {
		// 通信状況チェック
		if (NetworkUtil.isOnline(this)) {
			// Fixed filter values for the full-year entry list. The caller builds the callback as
			// the argument, so its constructor has already raised loadingCount before this runs;
			// offline, the showLoading(false) below balances that increment.
			FullYearEntryCompanyCondition condition = new FullYearEntryCompanyCondition(this);
			condition.startDate = "1";
			condition.number = "100";
			condition.honSeminarState = "1";
			condition.honEntryState = "2";
			condition.honExState = "1";
			condition.honSeminarRsvEnableFlg = "1";
			ApiRequest.ofActivity(this, callback, FullYearEntryCompanyListResponseDto.class)
					.execute(ApiRequestFactory.buildFullYearEntryCompany(this, condition));
		} else {
			showLoading(false);
		}
	}

	/**
	 * Asks the recommend service with a fixed list id and filter, seeded with this company's code;
	 * RecommendCompanyCallback then continues the chain to history. Offline, the chain stops here
	 * with an error dialog, which is skipped when the activity is already finishing.
	 */
	private void loadHbaseRecommend(){
		if (NetworkUtil.isOnline(getApplicationContext())) {
			HbaseRecommendCondition condition = new HbaseRecommendCondition(getApplicationContext());
			condition.maxListCount = "100";
			condition.filterNumber = "31323";
			condition.recommendListId = "26rn_entryVec_01";
			condition.data = kokyakuCd;

			ApiRequest.ofActivity(this, new RecommendCompanyCallback(this), HbaseRecommendResponseDto.class)
					.execute(ApiRequestFactory.buildHbaseRecommend(getApplicationContext(), condition));
		} else {
			if (!isFinishing()) {
				showLoading(false);
				currentDialog = ErrorMessages.createErrorDialog(this, 1002, 948, "");
				currentDialog.show();
			}
		}
	}

	/**
	 * Needs seminarModeItem to be non-null, which SeminarModeCallback checks before calling. It
	 * takes the list id and filter from the seminar-mode response instead of fixed values; when
	 * the data flag is on or either value is empty it goes straight to loadPersonalizedCompany.
	 * Offline, it balances the increment made in loadSeminarMode.
	 */
	private void loadRecommendCompanyList(){
		if (NetworkUtil.isOnline(getApplicationContext())) {
			// The data flag is tested first, so hBaseCompanyDto is read only when the flag is off.
			if (FeatureFlags.getInstance().isDataFlag() ||
					seminarModeItem.hBaseCompanyDto == null ||
					TextUtils.isEmpty(seminarModeItem.hBaseCompanyDto.recommendListIdentifier) ||
					TextUtils.isEmpty(seminarModeItem.hBaseCompanyDto.recommendCompanyConditions)){
				loadPersonalizedCompany();
			} else {

				HbaseRecommendCondition condition = new HbaseRecommendCondition(getApplicationContext());
				condition.maxListCount = "100";
				condition.filterNumber = seminarModeItem.hBaseCompanyDto.recommendCompanyConditions;
				condition.recommendListId = seminarModeItem.hBaseCompanyDto.recommendListIdentifier;
				condition.data = kokyakuCd;

				ApiRequest.ofActivity(this, new RecommendCompanyListCallback(this), HbaseRecommendResponseDto.class)
						.execute(ApiRequestFactory.buildHbaseRecommend(getApplicationContext(), condition));
			}
		} else {
			showLoading(false);
		}
	}

	/**
	 * Requests the viewing history, passing this company's code as exKokyakuCd;
	 * HistoryCompanyCallback then chooses between the history area and the default personalized
	 * list. Offline, this only hides the history area and the chain ends there.
	 */
	private void loadHistoryCompany(){
		if (NetworkUtil.isOnline(this)) {
			HistoryCompanyCondition condition = new HistoryCompanyCondition(this);
			condition.exKokyakuCd = kokyakuCd;
			ApiRequest.ofActivity(this, new HistoryCompanyCallback(this), HistoryCompanyResponseDto.class)
					.execute(ApiRequestFactory.buildHistoryCompany(this, condition));
		} else {
			hideHistoryCompanies();
		}
	}

	/**
	 * Last step of the seminar-mode chain, reached from loadRecommendCompanyList or
	 * RecommendCompanyListCallback after seminarModeItem is set. With the cache flag set, no
	 * personalized DTO or an empty hadoop file number, it ends the chain at once by lowering
	 * loadingCount and recomputing margins; otherwise PersonalizedCompanyCallback does the same
	 * after handling the response.
	 */
	private void loadPersonalizedCompany(){
		if (NetworkUtil.isOnline(getApplicationContext())) {
			if (FeatureFlags.getInstance().isCacheFlag() ||
					seminarModeItem.personalizedCompanyDto == null ||
					TextUtils.isEmpty(seminarModeItem.personalizedCompanyDto.hadoopFileNumber)) {

				showLoading(false);
				updateBookingLayoutMargins();

			} else {
				PersonalizedCondition condition = new PersonalizedCondition(this);
				condition.hadoopListCd = seminarModeItem.personalizedCompanyDto.hadoopFileNumber;
				ApiRequest.ofActivity(this, new PersonalizedCompanyCallback(this), PersonalizedResponseDto.class)
						.execute(ApiRequestFactory.buildPersonalized(this, condition));
			}
		} else {
			showLoading(false);
			updateBookingLayoutMargins();
		}
	}

	/**
	 * Requests the personalized list with the fixed list code "01", the same code
	 * goToPersonalizedListMore passes on; PersonalizedListCallback fills the personalized area.
	 * Offline, it shows the same error dialog as loadHbaseRecommend.
	 */
	private void loadPersonalizedDefault(){
		if (NetworkUtil.isOnline(getApplicationContext())) {
			PersonalizedCondition condition = new PersonalizedCondition(getApplicationContext());
			condition.hadoopListCd = "01";
			ApiRequest.ofActivity(this, new PersonalizedListCallback(this), PersonalizedResponseDto.class)
					.execute(ApiRequestFactory.buildPersonalized(getApplicationContext(), condition));
		} else {
			if (!isFinishing()) {
				showLoading(false);
				currentDialog = ErrorMessages.createErrorDialog(this, 1002, 948, "");
				currentDialog.show();
			}
		}
	}

	/**
	 * Raises loadingCount before the request, and SeminarModeCallback or a later step of its chain
	 * lowers it again. Offline, nothing is requested or counted, so the add-on area stays hidden.
	 */
	private void loadSeminarMode() {
		if (NetworkUtil.isOnline(getApplicationContext())) {
			showLoading(true);
			ApiRequest.ofActivity(this, new SeminarModeCallback(this), SeminarModeResponseDto.class)
					.execute(ApiRequestFactory.buildSeminarMode(this));
		}
	}

	/**
	 * The data flag picks the source of the not-yet-booked list: favorited seminars from personal
	 * info, or bookable companies from the full-year entry list. The see-more and booking handlers
	 * in onClick test the same flag to know which item type the adapter holds.
	 */
	private void loadFavoritedNotRsv() {
		if (FeatureFlags.getInstance().isDataFlag()){
			RequestUtil.requestPersonalInfo(this, new FavoritedSeminarCallback(this));
		} else {
			loadNotYetBookingCompanies(new NotYetBookingCallback(this));
		}
	}

	/**
	 * First step of the onCreate chain. On success it draws up to three recommended companies; on
	 * a non-zero code or a failure it hides the area; either way it continues with
	 * loadHistoryCompany.
	 */
	private static class RecommendCompanyCallback implements ApiCallback<HbaseRecommendResponseDto> {

		SeminarFinishActivity activity;

		public RecommendCompanyCallback(SeminarFinishActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess2(HbaseRecommendResponseDto result) {
			// A return code other than 0 counts as a failed lookup here, as in every callback
			// below.
			if (Integer.parseInt(result.returnCode) != 0) {
				// 取得失敗したので画面には表示しない
				activity.recommendLayout.setVisibility(View.GONE);
			} else {
				activity.showRecommendCompanies(result.body);
			}
			activity.loadHistoryCompany();
		}

		@Override
		public void onFailure(Request call, IOException e) {
			activity.recommendLayout.setVisibility(View.GONE);
			activity.loadHistoryCompany();
		}
	}

	/**
	 * Called only from RecommendCompanyCallback after a zero return code.
	 */
	private void showRecommendCompanies(HbaseRecommendBodyDto body) {
		// An empty body.companyListCount hides the area, as in
		// RecommendCompanyListCallback. At most 3 companies are drawn. The whole list is kept as
		// the tag on "show more" for goToRecommendList.
		if (!TextUtils.isEmpty(body.companyListCount) && Integer.parseInt(body.companyListCount) > 0) {

			recommendLayout.setVisibility(View.VISIBLE);
			TextView title = (TextView) findViewById(R.id.seminar_finish_recommend_title_textview);
			// The title is formatted with the name of the company just booked.
			title.setText(getString(R.string.seminar_finish_recommend_title, companyName));
			LinearLayout contents = (LinearLayout) findViewById(R.id.seminar_finish_recommend_contents_layout);

			int count = 0;
			for (HbaseRecommendCompanyListItemDto company : body.companyList.companyList) {
				if (count < 3) {
					// Recommended companies use the large appeal image, entry mode true and source
					// type 0, which CompanyTopClickListener tracks as a recommend-company tap.
					addCompanyView(contents, company.appealImgL, company.companyName, company.kokyakuCd, true, 0);
					count++;
				} else {
					break;
				}
			}

			RelativeLayout recommendAllShowLayout = (RelativeLayout) findViewById(R.id.seminar_finish_recommend_more_show_layout);
			recommendAllShowLayout.setOnClickListener(new ActivityClickListener(this));
			// The tag holds the whole company list, not only the three drawn; goToRecommendList
			// reads it back.
			recommendAllShowLayout.setTag(body.companyList);

		} else {
			recommendLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Final step of the onCreate chain when the default personalized list was requested: it fills
	 * or hides the personalized area and lowers loadingCount whatever the outcome.
	 */
	private static class PersonalizedListCallback implements ApiCallback<PersonalizedResponseDto> {

		SeminarFinishActivity activity;

		public PersonalizedListCallback(SeminarFinishActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess2(PersonalizedResponseDto result) {
			if (Integer.parseInt(result.returnCode) != 0) {
				// 取得失敗したので画面には表示しない
				activity.personalizedLayout.setVisibility(View.GONE);
			} else {
				activity.showPersonalizedCompanies(result.body);
			}
			activity.showLoading(false);
		}

		@Override
		public void onFailure(Request call, IOException e) {
			activity.personalizedLayout.setVisibility(View.GONE);
			activity.showLoading(false);
		}
	}

	/**
	 * Ends the personalized branch of the seminar-mode chain. The list is shown only with a zero
	 * return code, a body, and more than zero results; every outcome, including failure, lowers
	 * loadingCount and recomputes the booking margins.
	 */
	private static class PersonalizedCompanyCallback implements ApiCallback<PersonalizedResponseDto> {

		SeminarFinishActivity activity;

		public PersonalizedCompanyCallback(SeminarFinishActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess2(PersonalizedResponseDto result) {
			if (Integer.parseInt(result.returnCode) != 0 || result.body == null || result.body.personalizedResultsReturned <= 0) {
				// 取得失敗したので画面には表示しない
			} else {
				activity.showRecommendAddLayout(null, result.body);
			}
			activity.showLoading(false);
			activity.updateBookingLayoutMargins();
		}

		@Override
		public void onFailure(Request call, IOException e) {
			activity.showLoading(false);
			activity.updateBookingLayoutMargins();
		}
	}

	/**
	 * Handles the seminar-mode recommend request. A non-empty list goes to showRecommendAddLayout
	 * and ends the chain; a non-zero code, a missing body, an empty or non-positive count (for
	 * example "0"), or a failure falls back to loadPersonalizedCompany, which then lowers the
	 * count itself.
	 */
	private static class RecommendCompanyListCallback implements ApiCallback<HbaseRecommendResponseDto> {

		SeminarFinishActivity activity;

		public RecommendCompanyListCallback(SeminarFinishActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess2(HbaseRecommendResponseDto result) {
			if (Integer.parseInt(result.returnCode) != 0) {
				// 取得失敗したので画面には表示しない
				activity.loadPersonalizedCompany();
			} else {
				if (result.body == null || TextUtils.isEmpty(result.body.companyListCount) || Integer.parseInt(result.body.companyListCount) <= 0) {
					activity.loadPersonalizedCompany();
				} else {
					activity.showRecommendAddLayout(result.body, null);
					activity.showLoading(false);
				}
			}
			// Margins are recomputed here on every success path, and again by the personalized
			// step when the fallback was taken.
			activity.updateBookingLayoutMargins();
		}

		@Override
		public void onFailure(Request call, IOException e) {
			activity.loadPersonalizedCompany();
			activity.updateBookingLayoutMargins();
		}
	}

	/*
	 * おすすめ企業またはパーソナライズ企業の一覧を追加表示する
	 */
	public void showRecommendAddLayout(HbaseRecommendBodyDto recommendBodyDto, PersonalizedBodyDto personalizedDto) {
		if (recommendBodyDto != null && recommendBodyDto.companyList != null && recommendBodyDto.companyList.companyList != null) {
			hasRecommendList = true;
			honAreaLayout.setVisibility(View.VISIBLE);
			new PortraitCompanyListView(this, recommendAddLayout, seminarModeItem, recommendBodyDto, transitionDisplay, hadoopFileNo, personalizedCompanyList);
		} else if (personalizedDto != null && personalizedDto.personalizedCompanyList != null && personalizedDto.personalizedCompanyList.personalizedCompanyList != null) {
			hasRecommendList = true;
			honAreaLayout.setVisibility(View.VISIBLE);
			new PersonalizedCompanyTypeView(this, recommendAddLayout, seminarModeItem, personalizedDto, transitionDisplay);
		} else {
			hasRecommendList = false;
			honAreaLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates one company tile into layout and starts an async image load whose listener makes
	 * the tile clickable once the load ends. For example, with companyImageSize 324 px and 6 dp
	 * converting to 18 px, the tile, image and name widths are 342 px and the image area height is
	 * 324 px.
	 */
	private void addCompanyView(LinearLayout layout, String imgUrl, String companyName,
								String kokyakuCd, boolean isEntryMode, int sourceType) {
		// 外側のレイアウトを取得
		RelativeLayout parent = (RelativeLayout) View.inflate(this,
				R.layout.home_recommend_company, null);

		int parentWidth = companyImageSize + DimenUtil.dpToPx(getApplicationContext(), 6);

		parent.setLayoutParams(new RelativeLayout.LayoutParams(parentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

		// 画像のレイアウトを取得
		LinearLayout imageLayout = (LinearLayout) parent
				.findViewById(R.id.home_recommend_company_image_layout);
		RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
		imageParam.width = parentWidth;
		imageParam.height = companyImageSize;

		// 画像を配置
		ImageView imageView = (ImageView) parent.findViewById(R.id.home_recommend_company_imageview);
		LinearLayout.LayoutParams imageView_param = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		imageView_param.width = parentWidth;

		// プログレスバーを取得
		ProgressBar progressBar = (ProgressBar) parent.findViewById(R.id.home_recommend_company_progress);
		LinearLayout.LayoutParams progressBar_param = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
		progressBar_param.width = parentWidth;

		// 会社名を取得
		TextView nameView = (TextView) parent.findViewById(R.id.home_recommend_company_name_textview);
		nameView.setText(companyName);
		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
		param2.width = parentWidth;
		// Padding values are raw pixels, not dp.
		nameView.setPadding(8, 0, 8, 0);

		// 画像
		ImageLoader.getInstance().displayImage(imgUrl, imageView,
				new CompanyImageLoadListener(this, progressBar, kokyakuCd, parent,
						imageView, nameView, isEntryMode, imgUrl, sourceType));

		layout.addView(parent);
	}

	/**
	 * Moves one tile through its image load. While loading, the spinner shows and taps do nothing;
	 * at the end, the image or a no_image placeholder is shown as a companyImageSize square, and a
	 * click listener to the company top screen is attached. A cancel, a failure and an empty URL
	 * all end in the placeholder state.
	 */
	private static class CompanyImageLoadListener implements ImageLoadingListener{

		SeminarFinishActivity activity;

		ProgressBar progressBar;

		RelativeLayout itemLayout;

		String kokyakuCd;

		boolean isEntryMode;

		int sourceType;

		String imageUrl;

		TextView nameView;

		ImageView imageView;

		public CompanyImageLoadListener(SeminarFinishActivity activity, ProgressBar progressBar,
										String kokyakuCd, RelativeLayout itemLayout, ImageView imageview,
										TextView nameView, boolean isEntryMode, String imgUrl, int sourceType) {
			this.activity = activity;
			this.progressBar = progressBar;
			this.kokyakuCd = kokyakuCd;
			this.itemLayout = itemLayout;
			this.imageView = imageview;
			this.nameView = nameView;
			this.isEntryMode = isEntryMode;
			this.imageUrl = imgUrl;
			this.sourceType = sourceType;
		}

		@Override
		public void onLoadingCancelled(String url, View v) {
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);

			// Placeholder used when the load is cancelled and when onLoadingComplete gets an empty
			// URL.
			imageView.setImageResource(R.drawable.no_image);
			itemLayout.setOnClickListener(new CompanyTopClickListener(activity, kokyakuCd, isEntryMode, imageUrl, sourceType));

			ImageLayoutUtil.setLayoutSize(imageView,
					activity.companyImageSize, activity.companyImageSize);
			if (nameView != null)
				nameView.setWidth(activity.companyImageSize);
		}

		@Override
		public void onLoadingComplete(String url, View v, Bitmap bitmap) {

			// An empty URL is treated as a cancel, so the tile shows no_image even if a bitmap
			// came back.
			if (TextUtils.isEmpty(url)){
				onLoadingCancelled(url, v);
				return;
			}

			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);

			imageView.setImageBitmap(bitmap);
			itemLayout.setOnClickListener(new CompanyTopClickListener(activity, kokyakuCd, isEntryMode, imageUrl, sourceType));

			ImageLayoutUtil.setLayoutSize(imageView,
					activity.companyImageSize, activity.companyImageSize);
			if (nameView != null)
				nameView.setWidth(activity.companyImageSize);

		}

		@Override
		public void onLoadingFailed(String url, View v, FailReason failReason) {
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);

			// A failed load ends like a cancel: placeholder, square size and a working click.
			imageView.setImageResource(R.drawable.no_image);
			itemLayout.setOnClickListener(new CompanyTopClickListener(activity, kokyakuCd, isEntryMode, imageUrl, sourceType));

			ImageLayoutUtil.setLayoutSize(imageView,
					activity.companyImageSize, activity.companyImageSize);
			if (nameView != null)
				nameView.setWidth(activity.companyImageSize);
		}

		@Override
		public void onLoadingStarted(String url, View v) {
			progressBar.setVisibility(View.VISIBLE);
			// Clearing the listener makes taps during loading do nothing; each end-of-load
			// callback installs it again.
			itemLayout.setOnClickListener(null);
			imageView.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the company top screen for one tile after tracking the tap according to where the tile
	 * came from; the activity's transitionDisplay, hadoop file number and personalized list are
	 * passed along.
	 */
	private static class CompanyTopClickListener implements View.OnClickListener {

		SeminarFinishActivity activity;

		String kokyakuCd;

		boolean isEntryMode;

		String imageUrl;

		int sourceType;

		public CompanyTopClickListener(SeminarFinishActivity activity, String kokyakuCd, boolean isEntryMode, String imgUrl, int sourceType) {
			this.activity = activity;
			this.kokyakuCd = kokyakuCd;
			this.isEntryMode = isEntryMode;
			this.imageUrl = imgUrl;
			this.sourceType = sourceType;
		}

		@Override
		public void onClick(View arg0) {
			MeasurementTracker adobeTrackItem = null;
			// 0: おすすめ企業, 1: パーソナライズ企業, 2: 閲覧履歴
			switch (sourceType) {
				case 0:
					adobeTrackItem = SeminarTrackingItems.recommendCompanyTap;
					break;

				case 1:
					adobeTrackItem = SeminarTrackingItems.personalizedCompanyTap;
					break;

				case 2:
					adobeTrackItem = SeminarTrackingItems.showHistoryCompanyTap;
					break;

				default :
					break;
			}

			// Source types outside 0 to 2 skip tracking but still navigate.
			if(adobeTrackItem != null){
				Map<String, String> s = new HashMap<String, String>();
				s.put("actionlabel", kokyakuCd);
				AdobeAnalyticsTracker.trackWithParams(this.activity, adobeTrackItem, s);
			}

			// The intent is built from the application context and started from the activity.
			Intent intent = CompanyTopActivity.buildIntent(this.activity
					.getApplicationContext(), this.kokyakuCd, this.isEntryMode, imageUrl, activity.transitionDisplay, activity.hadoopFileNo, activity.personalizedCompanyList);
			activity.startActivity(intent);
		}
	}

	/**
	 * Opens the personalized list with this screen's hadoop file number and list, then finishes
	 * this screen; goToPersonalizedListMore, in contrast, sends code "01" and keeps this screen
	 * open.
	 */
	private void goToPersonalizedList() {
		AdobeAnalyticsTracker.track(this, SeminarTrackingItems.openPersonalizedList);
		Intent intent = new Intent(getApplicationContext(),
				PersonalizedCompanyListActivity.class);
		intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
		intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
		startActivity(intent);
		finish();
	}

	/**
	 * Maps transitionDisplay 1, 2 and 3 to the pre-company, seminar and internship search intents,
	 * then finishes this screen. Reached from the search-result button, which onCreate shows for
	 * those three values, or from the leave dialog armed by that button.
	 */
	private void goToSearchResult() {
		AdobeAnalyticsTracker.track(this, SeminarTrackingItems.openSearchResult);
		Intent intent = null;
		switch (transitionDisplay) {
			case 1:
				intent = SearchParams.buildPreCompanySearchIntent(getApplicationContext());
				break;
			case 2:
				intent = SearchParams.buildSeminarSearchIntent(getApplicationContext());
				break;
			case 3:
				intent = SearchParams.buildInternshipSearchIntent(getApplicationContext());
				break;
			default:
				break;
		}

		startActivity(intent);
		finish();
	}

	/**
	 * Does not call finish, so this screen stays on the back stack under the list.
	 */
	private void goToPersonalizedListMore(){
		AdobeAnalyticsTracker.track(this, SeminarTrackingItems.openEmployInfoList);
		Intent intent = new Intent(getApplicationContext(),
				PersonalizedCompanyListActivity.class);
		intent.putExtra("intent_extra_hadoop_file_no", "01");
		startActivity(intent);
	}

	/**
	 * Draws up to three personalized companies with the B appeal image, entry mode true and source
	 * type 1; a missing list hides the area instead.
	 */
	private void showPersonalizedCompanies(PersonalizedBodyDto body) {
		if (body.personalizedCompanyList == null || body.personalizedCompanyList.personalizedCompanyList == null) {
			personalizedLayout.setVisibility(View.GONE);
		} else {
			LinearLayout contents = (LinearLayout) findViewById(R.id.seminar_finish_personalized_contents_layout);

			int count = 0;
			for (PersonalizedCompanyListItemDto item : body.personalizedCompanyList.personalizedCompanyList) {
				if (count < 3) {
					addCompanyView(contents, item.appealImgB, item.companyName, item.kokyakuCd, true, 1);
					count++;
				} else {
					break;
				}
			}

			RelativeLayout seeList = (RelativeLayout) findViewById(R.id.seminar_finish_personalized_more_show_layout);
			seeList.setOnClickListener(new ActivityClickListener(this));
		}
	}

	/**
	 * Chooses between the history area and the default personalized list. History with results is
	 * shown and the personalized area hidden. On a non-zero code, no results or a failure, the
	 * default personalized list is requested only when the recommend area is hidden and the cache
	 * flag is off; otherwise the personalized area is hidden and loadingCount lowered. For
	 * example, recommend visible and no history ends the chain with neither area shown.
	 */
	private static class HistoryCompanyCallback implements ApiCallback<HistoryCompanyResponseDto> {

		private SeminarFinishActivity activity;

		private HistoryCompanyCallback(SeminarFinishActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess2(HistoryCompanyResponseDto result) {
			if (Integer.parseInt(result.returnCode) != 0) {
				// 取得失敗したので画面には表示しない
				activity.hideHistoryCompanies();
				if (activity.recommendLayout.getVisibility() == View.GONE && !FeatureFlags.getInstance().isCacheFlag()) {
					activity.loadPersonalizedDefault();
				} else {
					activity.personalizedLayout.setVisibility(View.GONE);
					activity.showLoading(false);
				}
			} else {
				if (result.body.resultsReturned > 0) {
					activity.personalizedLayout.setVisibility(View.GONE);
					// showHistoryCompanies lowers loadingCount itself, so this branch makes no
					// call to showLoading.
					activity.showHistoryCompanies(result.body.list);
				} else {
					activity.showHistoryLayout.setVisibility(View.GONE);
					if (activity.recommendLayout.getVisibility() == View.GONE && !FeatureFlags.getInstance().isCacheFlag()) {
						activity.loadPersonalizedDefault();
					} else {
						activity.personalizedLayout.setVisibility(View.GONE);
						activity.showLoading(false);
					}
				}
			}

		}

		@Override
		public void onFailure(Request call, IOException e) {
			activity.hideHistoryCompanies();
			if (activity.recommendLayout.getVisibility() == View.GONE && !FeatureFlags.getInstance().isCacheFlag()) {
				activity.loadPersonalizedDefault();
			} else {
				activity.personalizedLayout.setVisibility(View.GONE);
				activity.showLoading(false);
			}
		}
	}

	/**
	 * Picks the seminar-mode DTO when getDisplayMode returns 4356 and the normal-mode DTO
	 * otherwise, stores it in seminarModeItem and continues with loadRecommendCompanyList. A
	 * non-zero code, a null DTO or a failure ends the chain and lowers the count raised in
	 * loadSeminarMode.
	 */
	private static class SeminarModeCallback implements ApiCallback<SeminarModeResponseDto> {

		SeminarFinishActivity activity;

		public SeminarModeCallback(SeminarFinishActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess2(SeminarModeResponseDto result) {
			if (Integer.parseInt(result.returnCode) != 0) {
				activity.showLoading(false);
			} else {
				int mode = ProfileState.getInstance().getDisplayMode(activity);
				activity.seminarModeItem = mode == 4356 ?
						result.body.seminarModeDto : result.body.normalModeDto;
				if (activity.seminarModeItem != null) {

					activity.loadRecommendCompanyList();
				} else {
					activity.showLoading(false);
				}

			}

		}

		@Override
		public void onFailure(Request call, IOException e) {

			activity.showLoading(false);
		}
	}

	/**
	 * Draws up to three history companies with entry mode false and source type 2, then ends the
	 * onCreate chain by lowering loadingCount.
	 */
	private void showHistoryCompanies(List<HistoryCompanyBodyListItemDto> list) {
		showHistoryLayout.setVisibility(View.VISIBLE);

		LinearLayout contents = (LinearLayout) findViewById(R.id.seminar_finish_show_history_contents_layout);

		int count = 0;
		for (HistoryCompanyBodyListItemDto item : list) {
			if (count < 3) {
				// An empty image URL is passed on as is, so that tile ends in the no_image state;
				// otherwise each "r=" followed by word characters is replaced by the current time
				// in milliseconds, so the URL differs on every call.
				String appealImg = TextUtils.isEmpty(item.appealImg) ? item.appealImg
						: item.appealImg.replaceAll("r=\\w+", String.valueOf(Calendar.getInstance().getTimeInMillis()));
				addCompanyView(contents, appealImg, item.companyName, item.kokyakuCd, false, 2);
				count++;
			} else {
				break;
			}
		}

		RelativeLayout seeList = (RelativeLayout) findViewById(R.id.seminar_finish_show_history_more_show_layout);
		seeList.setOnClickListener(new ActivityClickListener(this));

		showLoading(false);

	}

	private void hideHistoryCompanies() {
		showHistoryLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the booking list with the normal-load title. With more than 15 entries, the adapter
	 * gets the first 15 and true as its last argument; otherwise it gets the whole list and false.
	 * For example, 20 companies show 15 rows until see-more hands the adapter all 20. A null or
	 * empty list hides the list area, title and recycler.
	 */
	private void showNotYetBookingCompanies(List<FullYearEntryCompanyListItemDto> notYetBooking) {

		List<FullYearEntryCompanyListItemDto> newNotYetBooking = new ArrayList<FullYearEntryCompanyListItemDto>();
		if (notYetBooking != null && notYetBooking.size() > 0) {
			bookingListLayout.setVisibility(View.VISIBLE);
			bookingTitleTextView.setVisibility(View.VISIBLE);
			notYetBookingRecyclerView.setVisibility(View.VISIBLE);

			bookingTitleTextView.setText(R.string.seminar_finish_title_area_company_not_yet_booking_not_high_load);
			if (notYetBooking.size() > 15) {
				// subList is a view backed by the passed list, not a copy.
				newNotYetBooking = notYetBooking.subList(0, 15);
				notYetBookingAdapter = new CompanyBookingAdapter(this, newNotYetBooking, this, true);
			}else{
				notYetBookingAdapter = new CompanyBookingAdapter(this, notYetBooking, this, false);
			}
			RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
			notYetBookingRecyclerView.setLayoutManager(layoutManager);
			notYetBookingRecyclerView.setAdapter(notYetBookingAdapter);
		} else {
			bookingListLayout.setVisibility(View.GONE);
			bookingTitleTextView.setVisibility(View.GONE);
			notYetBookingRecyclerView.setVisibility(View.GONE);
		}

	}

	/**
	 * Same flow as showNotYetBookingCompanies for favorited seminars, using the high-load title
	 * and the adapter constructor that takes the list first.
	 */
	private void showFavoritedNotRsvCompanies(List<FavoritedNotRsvSeminarListItemDto> notYetBooking) {

		List<FavoritedNotRsvSeminarListItemDto> newNotYetBooking = new ArrayList<FavoritedNotRsvSeminarListItemDto>();
		if (notYetBooking != null && notYetBooking.size() > 0) {
			bookingListLayout.setVisibility(View.VISIBLE);
			bookingTitleTextView.setVisibility(View.VISIBLE);
			notYetBookingRecyclerView.setVisibility(View.VISIBLE);

			bookingTitleTextView.setText(R.string.seminar_finish_title_area_company_not_yet_booking_is_high_load);
			if (notYetBooking.size() > 15) {
				newNotYetBooking = notYetBooking.subList(0, 15);
				notYetBookingAdapter = new CompanyBookingAdapter(newNotYetBooking, this, this, true);
			}else{
				notYetBookingAdapter = new CompanyBookingAdapter(notYetBooking, this, this, false);
			}
			RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
			notYetBookingRecyclerView.setLayoutManager(layoutManager);
			notYetBookingRecyclerView.setAdapter(notYetBookingAdapter);
		} else {
			bookingListLayout.setVisibility(View.GONE);
			bookingTitleTextView.setVisibility(View.GONE);
			notYetBookingRecyclerView.setVisibility(View.GONE);
		}

	}

	/**
	 * The constructor raises loadingCount, and both outcomes lower it and recompute margins, so
	 * each request is counted exactly once. On success it copies favorited seminars that are not
	 * yet reserved, up to 100, shows them, and saves actionUuKbn to AppPreferences.
	 */
	private static class FavoritedSeminarCallback implements ApiCallback<PersonalInfoNormalResponseDto> {

		private SeminarFinishActivity activity;

		@Override
		public void onSuccess2(PersonalInfoNormalResponseDto result) {
			if (Integer.parseInt(result.returnCode) != 0) {
				//何もしない
			} else {
				//未予約の候補があるか
				if (result.body != null && result.body.favoritedNotRsvSeminarList != null) {
					// Measured on the server list before the cap: for example, 130 entries set it
					// true and 100 are copied.
					activity.hasMoreThan15 = result.body.favoritedNotRsvSeminarList.size() > 15;
					//お気に入り一覧の表示件数の上限は100件となる
					for (FavoritedNotRsvSeminarListItemDto company : result.body.favoritedNotRsvSeminarList) {
						activity.favoritedNotRsvList.add(company);
						// The size is checked after each add, so the loop stops at exactly 100
						// entries.
						if (activity.favoritedNotRsvList.size() == 100) {
							break;
						}
					}

					//未予約の候補表示メソッド
					activity.showFavoritedNotRsvCompanies(activity.favoritedNotRsvList);

					if (result.body != null){
						AppPreferences.setActionUuKbnValue(activity, result.body.actionUuKbn);
					}
				}
			}
			activity.showLoading(false);
			activity.updateBookingLayoutMargins();
		}

		@Override
		public void onFailure(Request call, IOException e) {
			activity.showLoading(false);
			activity.updateBookingLayoutMargins();
		}

		private FavoritedSeminarCallback(SeminarFinishActivity activity) {
			this.activity = activity;
			activity.showLoading(true);
		}
	}

	/**
	 * Counts the request the same way as FavoritedSeminarCallback. Only companies whose
	 * seminarRsvEnableFlg equals "1" are kept, while hasMoreThan15 is taken from the unfiltered
	 * list: for example, 20 returned with 12 bookable sets it true while 12 rows are shown.
	 */
	private static class NotYetBookingCallback implements ApiCallback<FullYearEntryCompanyListResponseDto> {

		private SeminarFinishActivity activity;

		@Override
		public void onSuccess2(FullYearEntryCompanyListResponseDto result) {
			if (Integer.parseInt(result.returnCode) != 0) {
				//何もしない
			} else {
				//未予約の候補があるか
				if (result.body != null && result.body.list != null && result.body.list.listItem != null) {
					activity.hasMoreThan15 = result.body.list.listItem.size() > 15;

					//セミナー予約可能な企業のみを追加する
					for (FullYearEntryCompanyListItemDto company : result.body.list.listItem) {
						// A null flag does not match "1", so that company is left out.
						if (TextUtils.equals("1", company.seminarRsvEnableFlg)) {
							activity.notYetBookingList.add(company);
						}
					}

					//未予約の候補表示メソッド
					activity.showNotYetBookingCompanies(activity.notYetBookingList);
				}
			}
			activity.showLoading(false);
			activity.updateBookingLayoutMargins();
		}

		@Override
		public void onFailure(Request call, IOException e) {
			activity.showLoading(false);
			activity.updateBookingLayoutMargins();
		}

		private NotYetBookingCallback(SeminarFinishActivity activity) {
			this.activity = activity;
			activity.showLoading(true);
		}
	}

	/**
	 * Opens MyPage with the entry and after_action extras set, then finishes this screen.
	 */
	private void goToMyPageEntry() {
		AdobeAnalyticsTracker.track(this, SeminarTrackingItems.openMyCompanyList);
		Intent intent = new Intent(getApplicationContext(),
				MyPageActivity.class);
		intent.putExtra("entry", true);
		intent.putExtra("after_action", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens MyPage with the show_history and after_action extras; this screen stays open
	 * underneath.
	 */
	private void goToHistoryList() {
		AdobeAnalyticsTracker.track(this, SeminarTrackingItems.openShowHistoryCompanyList);
		Intent intent = new Intent(getApplicationContext(),
				MyPageActivity.class);
		intent.putExtra("show_history", true);
		intent.putExtra("after_action", true);
		startActivity(intent);
	}

	/**
	 * Opens MyPage with the reflection and after_action extras, then finishes this screen.
	 */
	private void goToMyPageReflection() {
		AdobeAnalyticsTracker.track(this, SeminarTrackingItems.openReflectionAddList);
		Intent intent = new Intent(getApplicationContext(),
				MyPageActivity.class);
		intent.putExtra("reflection", true);
		intent.putExtra("after_action", true);
		startActivity(intent);
		finish();
	}

	/**
	 * The view's tag is the company list set in showRecommendCompanies; it goes whole to the
	 * shift-search list together with the transition values.
	 */
	private void goToRecommendList(View v) {

		AdobeAnalyticsTracker.track(this, SeminarTrackingItems.openShiftSearchList);
		Intent intent = new Intent(getApplicationContext(),
				ShiftSearchResultListActivity.class);
		intent.putExtra("shift_search_company_list",
				(HbaseRecommendCompanyListDto) v.getTag());
		intent.putExtra("transition_display", transitionDisplay);
		intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
		intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);

		startActivity(intent);
	}

	/**
	 * Runs at the end of both the seminar-mode chain and the not-yet-booked chain, so the later
	 * call sees the hasRecommendList and hasMoreThan15 values of both. With a non-empty booking
	 * list, the button row's top margin becomes 0 and the list's bottom margin is minimum_margin
	 * (over 15, add-on shown), 0 (15 or fewer, add-on shown) or big_margin (no add-on). Without
	 * one, only the button row's top margin changes: 0 with an add-on, dp_6 without.
	 */
	public void updateBookingLayoutMargins() {
		if ((notYetBookingList != null && !notYetBookingList.isEmpty()) || (favoritedNotRsvList != null && !favoritedNotRsvList.isEmpty())) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenButtonLayout.getLayoutParams();
			params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
			screenButtonLayout.setLayoutParams(params);

			RelativeLayout.LayoutParams bookingParams = (RelativeLayout.LayoutParams) bookingListLayout.getLayoutParams();
			if (hasMoreThan15) {
				if (hasRecommendList) {
					bookingParams.setMargins(bookingParams.leftMargin, bookingParams.topMargin, bookingParams.rightMargin,
							getResources().getDimensionPixelSize(R.dimen.minimum_margin));
				} else {
					bookingParams.setMargins(bookingParams.leftMargin, bookingParams.topMargin, bookingParams.rightMargin,
							getResources().getDimensionPixelSize(R.dimen.big_margin));
				}
			} else {
				if (hasRecommendList) {
					bookingParams.setMargins(bookingParams.leftMargin, bookingParams.topMargin, bookingParams.rightMargin, 0);
				} else {
					bookingParams.setMargins(bookingParams.leftMargin, bookingParams.topMargin, bookingParams.rightMargin,
							getResources().getDimensionPixelSize(R.dimen.big_margin));
				}
			}
			bookingListLayout.setLayoutParams(bookingParams);
		}else{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenButtonLayout.getLayoutParams();

			params.setMargins(params.leftMargin, hasRecommendList ? 0 : getResources().getDimensionPixelSize(R.dimen.dp_6), params.rightMargin, params.bottomMargin);
			screenButtonLayout.setLayoutParams(params);
		}
	}

	@Override
	public void onBackPressed() {
		ProfileState ps = ProfileState.getInstance();
		// Normal back handling runs unless all three hold: isVideoSeminar is true, the video has
		// not been opened, and the default display mode is 4359; in that case the leave dialog is
		// shown, and its finish button only finishes this screen.
		if (!isVideoSeminar || videoWatched || ps.getDefaultDisplayMode(this) != 4359) {
			super.onBackPressed();
		} else {
			leaveFinishButton.setOnClickListener(new LeaveConfirmClickListener(this, LeaveConfirmClickListener.FOR_SEMINAR_FINISH));
			leaveConfirmDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// One handler for this screen's buttons and the adapter rows, keyed by view id. The four
		// navigation buttons share one rule: for an unwatched video seminar in default mode 4359
		// they arm the leave dialog with the matching action instead of navigating.
		ProfileState state = ProfileState.getInstance();
		int displayMode = state.getDisplayMode(this);
		MeasurementTracker trackKey = null;

		switch (v.getId()) {
			case R.id.seminar_finish_back_to_search_result_button:
				if (isVideoSeminar && !videoWatched && ProfileState.getInstance().getDefaultDisplayMode(this) == 4359){
					leaveFinishButton.setOnClickListener(new LeaveConfirmClickListener(this, LeaveConfirmClickListener.FOR_SEARCH));
					leaveConfirmDialog.show();
				} else goToSearchResult();
				break;
			case R.id.seminar_finish_back_to_mypage_reflection_button:
				if (isVideoSeminar && !videoWatched && ProfileState.getInstance().getDefaultDisplayMode(this) == 4359) {
					leaveFinishButton.setOnClickListener(new LeaveConfirmClickListener(this, LeaveConfirmClickListener.FOR_REFLECTION));
					leaveConfirmDialog.show();
				} else goToMyPageReflection();
				break;
			case R.id.seminar_finish_back_to_personalized_button:
				if (isVideoSeminar && !videoWatched && ProfileState.getInstance().getDefaultDisplayMode(this) == 4359){
					leaveFinishButton.setOnClickListener(new LeaveConfirmClickListener(this, LeaveConfirmClickListener.FOR_PERSONALIZED));
					leaveConfirmDialog.show();
				} else goToPersonalizedList();
				break;
			case R.id.seminar_finish_show_mypage_button:
				if (isVideoSeminar && !videoWatched && ProfileState.getInstance().getDefaultDisplayMode(this) == 4359){
					leaveFinishButton.setOnClickListener(new LeaveConfirmClickListener(this, LeaveConfirmClickListener.FOR_MYPAGE));
					leaveConfirmDialog.show();
				} else goToMyPageEntry();
				break;
			case R.id.see_more_company_not_yet_booking_seminar_button:
				// Modes 4357 and 4356 choose the list by the data flag, matching
				// loadFavoritedNotRsv. Other modes only adjust the margin.
				if (displayMode == 4357 || displayMode == 4356){
					if (FeatureFlags.getInstance().isDataFlag()){
						notYetBookingAdapter.setSeminars(favoritedNotRsvList);
						AdobeAnalyticsTracker.track(SeminarFinishActivity.this, SeminarTrackingItems.bookingUnreservedSeminarAreaReadMoreButton);
					} else {
						notYetBookingAdapter.setCompanies(notYetBookingList);
						AdobeAnalyticsTracker.track(SeminarFinishActivity.this, SeminarTrackingItems.unreservedSeminarAreaReadMoreButton);
					}
				}else if (displayMode == 4356) {
					notYetBookingAdapter.setCompanies(notYetBookingList);
					AdobeAnalyticsTracker.track(SeminarFinishActivity.this, SeminarTrackingItems.unreservedSeminarAreaReadMoreButton);
				}

				// Applied in every display mode: the bottom margin is big_margin without an add-on
				// list and 0 with one; the other margins are kept.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bookingListLayout.getLayoutParams();
				params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, !hasRecommendList ? getResources().getDimensionPixelSize(R.dimen.big_margin) : 0);
				bookingListLayout.setLayoutParams(params);
				break;
			// The row's tag holds its item, and its type has to match the list the adapter was
			// given; both sides choose that list by the data flag. Either way, the pre-seminar
			// screen opens for that company and the tap is tracked with its company code.
			case R.id.booking_seminar_button:
				if (displayMode == 4357 || displayMode == 4356) {
					if (FeatureFlags.getInstance().isDataFlag()) {
						FavoritedNotRsvSeminarListItemDto item = (FavoritedNotRsvSeminarListItemDto) v.getTag();
						startActivity(PreSeminarIntents.createIntent(this, item.kokyakuCd, item.companyName, 0));
						Map<String, String> map = new HashMap<>();
						map.put("kokyakucd", item.kokyakuCd);
						AdobeAnalyticsTracker.trackWithParams(this, SeminarTrackingItems.bookingUnreservedSeminarAreaSeminarButton, map);
					} else {
						FullYearEntryCompanyListItemDto item = (FullYearEntryCompanyListItemDto) v.getTag();
						startActivity(PreSeminarIntents.createIntent(this, item.kokyakuCd, item.companyName, 0));
						Map<String, String> map = new HashMap<>();
						map.put("kokyakucd", item.kokyakuCd);
						AdobeAnalyticsTracker.trackWithParams(this, SeminarTrackingItems.unreservedSeminarAreaSeminarButton, map);
					}
				}else if (displayMode == 4356){
					FullYearEntryCompanyListItemDto item = (FullYearEntryCompanyListItemDto) v.getTag();
					startActivity(PreSeminarIntents.createIntent(this, item.kokyakuCd, item.companyName, 0));
					Map<String, String> map = new HashMap<>();
					map.put("kokyakucd", item.kokyakuCd);
					AdobeAnalyticsTracker.trackWithParams(this, SeminarTrackingItems.unreservedSeminarAreaSeminarButton, map);
				}
				break;
			case R.id.seminar_finish_show_history_more_show_layout:
				goToHistoryList();
				break;
			case R.id.seminar_finish_personalized_more_show_layout:
				goToPersonalizedListMore();
				break;
			case R.id.seminar_finish_recommend_more_show_layout:
				goToRecommendList(v);
				break;
			// Opens the help index in the in-app browser, titled with the FAQ link text.
			case R.id.seminar_finish_hon_faq_link_text:
				startActivity(InnerBrowserActivity.createIntent(this,
						getString(R.string.seminar_finish_hon_faq_link), AppEndpoints.helpIndexUrl, "1"));
				break;
			// videoWatched is set before the SSO flow starts, so later back or navigation taps
			// skip the leave dialog; this activity is passed as the SSO listener, and its openUrl
			// opens the resulting URL.
			case R.id.seminar_finish_hon_seminar_video_button:
				videoWatched = true;
				SsoLoginHelper sso = new SsoLoginHelper(this, seminarVideoUrl, "1");
				sso.start(this);

				trackKey = SeminarTrackingItems.videoSeminarButton;
				AdobeAnalyticsTracker.track(this, trackKey);
				break;
		}
	}

	/**
	 * Goes to Home with NEW_TASK and CLEAR_TASK, which clears every activity in the task, this one
	 * included, before Home starts.
	 */
	@Override
	public void onPrimary() {
		Intent intent = HomeActivity.createIntent(this);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(intent);
	}
	/**
	 * Same as onPrimary.
	 */
	@Override
	public void onSecondary() {
		Intent intent = HomeActivity.createIntent(this);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(intent);
	}
	/**
	 * Reference count of pending loads: the overlay appears on the step from 0 to 1 and is hidden
	 * when the count drops to 0 or below, and a negative count is reset to 0. For example, true,
	 * true, false leaves 1 with the overlay up; one more false gives 0 and shows the content; a
	 * further false gives -1, which is reset to 0.
	 */
	private void showLoading(boolean afterIncrement) {
		if (afterIncrement) {
			loadingCount++;
			if (loadingCount == 1) {
				loadingOverlay.setVisibility(View.VISIBLE);
				mainScrollView.setVisibility(View.GONE);
			}
		} else {
			loadingCount--;
			if (loadingCount <= 0) {
				loadingOverlay.setVisibility(View.GONE);
				mainScrollView.setVisibility(View.VISIBLE);
				loadingCount = 0;
			}
		}
	}

	@Override
	public void onSettingResult(SystemSettingResponseDto system, boolean fromNetwork) {
		// Each value goes to its store only when present, so a missing field keeps the earlier
		// value: the mode-control value goes to ProfileState, and the two high-load values set the
		// cache and data flags in FeatureFlags.
		if (system != null && system.body != null) {
			if (system.body.modeControl != null) {
				ProfileState ps = ProfileState.getInstance();
				ps.setToken(system.body.modeControl.honBridgeModeFlg);
			}
			if (system.body.highLoadControl != null) {
				if (system.body.highLoadControl.highloadPersonalizedFlg != null) {
					FeatureFlags.getInstance().setCacheFlag(system.body.highLoadControl.highloadPersonalizedFlg);
				}
				if (system.body.highLoadControl.highloadFlg != null) {
					FeatureFlags.getInstance().setDataFlag(system.body.highLoadControl.highloadFlg);
				}
			}
		}

		// Runs even when the setting is null. The views are set up, the count raised in onCreate
		// is lowered, and then the seminar-mode and not-yet-booked loads start; these read the
		// flags applied just above.
		setupSeminarViews();
		showLoading(false);
		loadSeminarMode();
		loadFavoritedNotRsv();
	}

	@Override
	public void reportError(int errorCode, String... messages) {
		// Builds an error dialog for errorCode from the first message, or from an empty string
		// when none was given, but only when no dialog is currently showing. It is not shown while
		// the activity is finishing.
		Dialog dialog = currentDialog;
		if (dialog == null || !dialog.isShowing()) {
			currentDialog = ErrorMessages.createErrorDialog(this, errorCode, 940, messages.length != 0 ? messages[0] : "");
			if (!isFinishing()) {
				try {
					currentDialog.show();
				} catch (WindowManager.BadTokenException e) {
					// 画面が既に破棄されている場合は表示しない
				}
			}
		}
	}

	@Override
	public void onTextSelected(String text) {

	}

	/**
	 * Maps the leave dialog's finish button to the navigation the user asked for: search result,
	 * reflection, personalized list, MyPage entry, or a plain finish when triggered by back. Each
	 * action ends by finishing this screen.
	 */
	private static class LeaveConfirmClickListener implements View.OnClickListener {
		private static final int FOR_SEARCH = 0;
		private static final int FOR_REFLECTION = 1;
		private static final int FOR_PERSONALIZED = 2;
		private static final int FOR_MYPAGE = 3;
		private static final int FOR_SEMINAR_FINISH = 4;

		private SeminarFinishActivity activity;
		private int action;

		public LeaveConfirmClickListener(SeminarFinishActivity activity, int action) {
			this.activity = activity;
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			switch (action) {
				case FOR_SEARCH:
					activity.goToSearchResult();
					break;
				case FOR_REFLECTION:
					activity.goToMyPageReflection();
					break;
				case FOR_PERSONALIZED:
					activity.goToPersonalizedList();
					break;
				case FOR_MYPAGE:
					activity.goToMyPageEntry();
					break;
				case FOR_SEMINAR_FINISH:
					activity.finish();
					break;
			}
		}
	}
}
