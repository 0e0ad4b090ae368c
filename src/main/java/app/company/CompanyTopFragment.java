/*
 * Fragment that renders a company's top page from the CompanyBodyDto passed under the "dto"
 * argument: appeal and demand items, hiring sections, work-environment tables, smoking measures, a
 * seminar list and a strip of recommended companies. Order matters: onAttach stores the host
 * activity, onCreateView reads the DTO, onViewCreated wires the seminar RecyclerView, and
 * onActivityCreated captures the root view and tile sizes. The bind methods find child views
 * through the scrollView field and show or hide each block by the DTO's flags. Scroll callbacks
 * compare the scroll position with the recommendation area's offset to show the host's login
 * notice.
 */
package app.company;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DimenUtil;
import network.NetworkUtil;
import util.StringUtils;
import app.companytype.PersonalizedCompanyView;
import app.companytype.RecommendCompanyView;
import app.companytype.SeminarListAdapter;
import app.abtest.ConfigStore;
import app.messages.ErrorMessages;
import app.network.request.SsoLoginHelper;
import app.search.condition2.BaseSearchFragment;
import app.view.ImageLoadListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDetailActivity;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyDemandItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyEmployReferenceListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyEmploySummaryListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyEmployTargetGakkaListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyEmployTreatmentListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAverageAgeDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAverageOvertimePermonthDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAveragePaidRestDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAverageWorkingYearsDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentCareerConsultSystemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentInternalCertificationSystemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentMentorSystemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentPastEmploymentByGenderDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentPastEmploymentByGenderItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentPastEmploymentDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentPastEmploymentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentSelfDevelopSupportDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentTrainingDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentWomenManagerRateDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.RnScrollView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

/**
 * Besides rendering, the fragment is the scroll listener for the page, the click handler for
 * seminar row buttons and the read-more link, and the SSO callback target. Several click paths
 * open other screens and then record an analytics event carrying the company code.
 */
public class CompanyTopFragment extends BaseSearchFragment
		implements RnScrollView.RnScrollViewListener, View.OnClickListener, SsoLoginHelper.SsoListener {

	/**
	 * Assigned in onCreateView only when the fragment is recreated; hideStickyBarWhenVisible moves
	 * it by its own height, so it must be non-null by the time that posted check runs.
	 */
	public RnLinearLayout stickyLayout;
	protected LinearLayout recommendLayout;
	protected LinearLayout seminarSectionLayout;
	protected LinearLayout seminarListHeader;
	protected RecyclerView seminarRecyclerView;
	private SeminarListAdapter seminarAdapter;
	protected TextView seminarHeadingView;
	protected RelativeLayout seminarMoreLayout;
	protected LinearLayout appealLayout;
	protected LinearLayout appealContentsLayout;
	/**
	 * Offset of the recommendation area inside the scroll content, computed by isRecommendVisible.
	 * Integer.MIN_VALUE means not computed yet and makes onScrollChanged skip the login-notice
	 * check.
	 */
	protected int scrollThresholdY = Integer.MIN_VALUE;
	protected String preCompanyDetailSwitch;
	/**
	 * Deserialized from the "dto" argument in onCreateView; every bind method reads it, so none of
	 * them may run before onCreateView.
	 */
	public CompanyBodyDto companyBody;
	public RnScrollView scrollView;
	/**
	 * Captured in onAttach and cleared in onDetach. getHostActivity falls back to it while
	 * getActivity() returns null, and toggleDisclosure, bindRecommendSection and addRecommendList
	 * call it directly, so those need the fragment attached.
	 */
	private CompanyTopActivity activity2;
	/**
	 * Captured in onActivityCreated; its screen position and height are the reference frame for
	 * isRecommendVisible and hideStickyBarWhenVisible.
	 */
	private View rootView2;

	/**
	 * Read in onViewCreated from the host activity's resources and used to size visibleRect.
	 */
	private DisplayMetrics displayMetrics;
	/**
	 * Static, so a single timer slot is shared by every instance of this fragment; it is cancelled
	 * only when non-null, in onDetach and when the sticky bar is pushed away.
	 */
	private static Timer scrollTimer;

	/**
	 * 推奨企業リストのアイテムの幅
	 */
	private int itemWidth;
	/** 推奨企業リストの画像読み込みオプション */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	/**
	 * ユーザーに表示されているかどうかの可視状態フラグ
	 */
	private boolean visibleToUser;

	/**
	 * 人数表示用の数値フォーマット
	 */
	private final DecimalFormat numberFormat = new DecimalFormat("#,###");

	/**
	 * Click handler for one recommended company tile. It keeps the context it was built with for
	 * as long as the tile holds the listener.
	 */
	private static class CompanyTopReopenListener implements View.OnClickListener {
		private Context context;
		private String kokyakuCd;

		public CompanyTopReopenListener(Context context, String kokyakuCd) {
			this.context = context;
			this.kokyakuCd = kokyakuCd;
		}

		@Override
		public void onClick(View view) {
			// setFlags replaces any flags the factory put on the intent; with
			// FLAG_ACTIVITY_CLEAR_TOP alone, a company top activity already in the task has the
			// activities above it closed instead of a new copy being stacked on top.
			Intent i = CompanyTopActivity.createIntentWithImage(context,
					kokyakuCd,
					false,
					null);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
			// Tracking runs after startActivity and sends the company code as "actionlabel".
			Map<String, String> actionDataMap = new HashMap<String, String>();
			actionDataMap.put("actionlabel", kokyakuCd);
			AdobeAnalyticsTracker.trackWithParams(context,
					CompanyTrackingItems.COMPANY_RECOMMEND_CLICK,
					actionDataMap);
		}
	}

	/**
	 * Drives one recommendation tile through its image load: spinner while loading, then the
	 * loaded bitmap or the no_image placeholder. The tile is tappable only after loading ends,
	 * because onLoadingStarted removes the click handler and each end callback attaches it again.
	 */
	private static class RecommendImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

		private Context context;
		private ProgressBar progressBar;
		private RelativeLayout container;
		private ImageView imageView;
		private TextView titleView;
		private int textWidth;
		private CompanyTopReopenListener clickListener;

		public RecommendImageLoadListener(Context context, ProgressBar progressBar,
				RelativeLayout container, ImageView imageView, String kokyakuCd,
				TextView titleView, int textWidth) {
			this.context = context;
			this.progressBar = progressBar;
			this.container = container;
			this.imageView = imageView;
			this.titleView = titleView;
			this.textWidth = textWidth;
			clickListener = new CompanyTopReopenListener(context, kokyakuCd);
		}

		/**
		 * Sets the name text to the width passed in as textWidth; skipped when no title view was
		 * supplied.
		 */
		private void setTitleWidth(int width) {
			if (titleView != null) {
				titleView.setWidth(width);
			}
		}

		// 読み込みに失敗した場合
		@Override
		public void onLoadingFailed(String imageUri, View view,
				com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			// A failure still ends with a tappable tile: the placeholder is shown center-cropped
			// with adjustViewBounds off, and the title width is set as on success.
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setCropToPadding(true);
			imageView.setImageResource(R.drawable.no_image);
			container.setOnClickListener(clickListener);
			setTitleWidth(textWidth);
		}

		// 読み込み開始時
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// During loading the container has no click handler, so taps on the spinner do nothing
			// until an end callback restores it.
			progressBar.setVisibility(View.VISIBLE);
			container.setOnClickListener(null);
			imageView.setVisibility(View.GONE);
		}

		// 読み込み完了時
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// An empty URI is handled as a cancellation and falls back to the placeholder, even
			// though the loader reported completion.
			if (TextUtils.isEmpty(imageUri)) {
				onLoadingCancelled(imageUri, view);
			} else {
				progressBar.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				// A loaded bitmap is shown fit-center with adjustViewBounds on, whereas both
				// placeholder paths use center-crop with it off; each end callback sets all of
				// these properties itself.
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setImageBitmap(loadedImage);
				container.setOnClickListener(clickListener);
				setTitleWidth(textWidth);
			}
		}

		// 読み込みが中断された場合
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			// Same result as onLoadingFailed; onLoadingComplete also routes an empty URI here.
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setCropToPadding(true);
			imageView.setImageResource(R.drawable.no_image);
			container.setOnClickListener(clickListener);
			setTitleWidth(textWidth);
		}

	}

	/**
	 * 実施日項目をアプリの出力形式に変換する。
	 *
	 * @param emptyDisabled
	 * 		true なら実績年の形式で「年」のみを出力する。false なら「月」「日」の入力有無に応じて出力する。
	 * @param year
	 * 		実施日（年）
	 * @param month
	 * 		実施日（月）
	 * @param day
	 * 		実施日（日）
	 * @return 出力文字列
	 */
	private String formatActualDate(boolean emptyDisabled, String year, String month, String day) {
		// Case order: emptyDisabled wins over month and day, then both empty gives the year
		// format, an empty day alone gives the year-month format, and anything else gives the full
		// format. A present day with an empty month therefore still takes the three-value format,
		// passing the empty month through. Example: (false, y, m, "") selects the no-day format
		// with y and m.
		String value;
		if (emptyDisabled) {
			value = String.format(getString(R.string.company_top_employ_actual_date_year_result), year);
		} else {
			if (TextUtils.isEmpty(day) && TextUtils.isEmpty(month)) {
				value = String.format(getString(R.string.company_top_employ_actual_date_year), year);
			} else if (TextUtils.isEmpty(day)) {
				value = String.format(getString(R.string.company_top_employ_actual_date_no_day), year, month);
			} else {
				value = String.format(getString(R.string.company_top_employ_actual_date), year, month, day);
			}
		}
		return value;
	}

	/**
	 * 平均年齢関連のビューを構築する。
	 */
	private void bindAverageAge() {
		// The same child ids recur in every average container, so each lookup is scoped to this
		// container rather than to scrollView; scrollView must already hold the inflated employ
		// tab.
		LinearLayout averageAgeLayout = (LinearLayout) scrollView.findViewById(R.id.employ_info_tab_average_age_linearlayout);
		TextView titleView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_title_textview);

		titleView.setText(getString(R.string.company_top_employ_average_age_title));
		CompanyEmployWorkEnvironmentAverageAgeDto averageAge = companyBody.employ.workEnvironment.averageAge;
		// Unlike the overtime, paid-rest and working-years blocks, no dataFlg is checked: inputFlg
		// 1 alone shows the age, a full actual date and the optional text.
		if (averageAge.inputFlg == 1) {
			TextView valueView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_average_textview);
			valueView.setText(String.format(getString(R.string.company_top_employ_average_age), averageAge.age));

			TextView actualDateView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_actual_date_textview);
			actualDateView.setVisibility(View.VISIBLE);
			actualDateView.setText(formatActualDate(false, averageAge.actualDateYear, averageAge.actualDateMonth, averageAge.actualDateDay));

			String text = averageAge.text;
			if (!TextUtils.isEmpty(text)) {
				TextView textView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_text_textview);
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		} else {
			// With inputFlg other than 1 the whole item layout is hidden and only the no-data text
			// is shown.
			averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_linearlayout).setVisibility(View.GONE);
			averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_nodata_textview).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 月平均残業時間関連のビューを構築する。
	 */
	private void bindAverageOvertime() {
		// Two levels of presence: inputFlg 1 means the block is filled at all, and dataFlg "1"
		// means a measured value exists. With inputFlg 1 and any other dataFlg the value reads as
		// the no-actual string and the actual-date view keeps its layout visibility.
		LinearLayout averageAgeLayout = (LinearLayout) scrollView.findViewById(R.id.employ_info_tab_average_overtime_permonth_linearlayout);
		TextView titleView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_title_textview);

		titleView.setText(getString(R.string.company_top_employ_average_overtime_permonth_title));
		CompanyEmployWorkEnvironmentAverageOvertimePermonthDto averageAge = companyBody.employ.workEnvironment.averageOvertimePermonth;
		if (averageAge.inputFlg == 1) {
			TextView valueView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_average_textview);
			String value = getString(R.string.company_top_employ_average_no_actual);
			// TextUtils.equals accepts a null dataFlg, which simply does not match "1".
			if (TextUtils.equals(averageAge.dataFlg, "1")) {
				value = String.format(
						getString(R.string.company_top_employ_average_time),
						averageAge.overtime
				);
			}
			valueView.setText(value);
			if (TextUtils.equals(averageAge.dataFlg, "1")) {
				TextView actualDateView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_actual_date_textview);
				actualDateView.setVisibility(View.VISIBLE);
				// Only a year is available here, so emptyDisabled true selects the year-result
				// format and the null month and day are never read.
				actualDateView.setText(formatActualDate(true, averageAge.actualYear, null, null));
			}

			final String text = averageAge.text;
			if (!TextUtils.isEmpty(text)) {
				TextView textView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_text_textview);
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		} else {
			averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_linearlayout).setVisibility(View.GONE);
			averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_nodata_textview).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 平均年次有給休暇利用日数関連のビューを構築する。
	 */
	private void bindAveragePaidRest() {
		// Same inputFlg/dataFlg logic as bindAverageOvertime, formatting the average day count
		// with the day string and a year-only actual date.
		LinearLayout averageAgeLayout = (LinearLayout) scrollView.findViewById(R.id.employ_info_tab_average_paid_res_linearlayout);
		TextView titleView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_title_textview);

		titleView.setText(getString(R.string.company_top_employ_average_paid_rest_title));
		CompanyEmployWorkEnvironmentAveragePaidRestDto averageAge = companyBody.employ.workEnvironment.averagePaidRest;
		if (averageAge.inputFlg == 1) {
			TextView valueView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_average_textview);
			String value = getString(R.string.company_top_employ_average_no_actual);
			if (TextUtils.equals(averageAge.dataFlg, "1")) {
				value = String.format(
						getString(R.string.company_top_employ_average_day),
						averageAge.averageDaysNumber
				);
			}
			valueView.setText(value);
			if (TextUtils.equals(averageAge.dataFlg, "1")) {
				TextView actualDateView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_actual_date_textview);
				actualDateView.setVisibility(View.VISIBLE);
				actualDateView.setText(formatActualDate(true, averageAge.actualYear, null, null));
			}


			final String text = averageAge.text;
			if (!TextUtils.isEmpty(text)) {
				TextView textView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_text_textview);
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		} else {
			averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_linearlayout).setVisibility(View.GONE);
			averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_nodata_textview).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 平均勤続年数関連のビューを構築する。
	 */
	private void bindAverageWorkingYears() {
		// Same inputFlg/dataFlg pattern, but the actual date has year, month and day, so
		// formatActualDate runs with emptyDisabled false and picks its format from which parts are
		// present.
		LinearLayout averageAgeLayout = (LinearLayout) scrollView.findViewById(R.id.employ_info_tab_average_working_years_linearlayout);
		TextView titleView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_title_textview);

		titleView.setText(getString(R.string.company_top_employ_average_working_years_title));
		CompanyEmployWorkEnvironmentAverageWorkingYearsDto averageAge = companyBody.employ.workEnvironment.averageWorkingYears;
		if (averageAge.inputFlg == 1) {
			TextView valueView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_average_textview);
			String value = getString(R.string.company_top_employ_average_no_actual);
			if (TextUtils.equals(averageAge.dataFlg, "1")) {
				value = String.format(
						getString(R.string.company_top_employ_average_year),
						averageAge.workingYears
				);
			}
			valueView.setText(value);
			if (TextUtils.equals(averageAge.dataFlg, "1")) {
				TextView actualDateView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_actual_date_textview);
				actualDateView.setVisibility(View.VISIBLE);
				actualDateView.setText(formatActualDate(false, averageAge.actualDateYear, averageAge.actualDateMonth, averageAge.actualDateDay));
			}

			final String text = averageAge.text;
			if (!TextUtils.isEmpty(text)) {
				TextView textView = (TextView) averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_text_textview);
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		} else {
			averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_linearlayout).setVisibility(View.GONE);
			averageAgeLayout.findViewById(R.id.employ_info_tab_workplace_average_item_nodata_textview).setVisibility(View.VISIBLE);
		}
	}

	/** 推奨企業1件を描画するためのレイアウト構築 */
	private View createRecommendItemView(HbaseRecommendCompanyListItemDto item) {
		// itemWidth and imageOptions are set in onActivityCreated, so this must not run before it.
		// The image load starts here, and the listener enables the tap and sizes the title once
		// loading ends.
		LayoutInflater inflater = getHostActivity().getLayoutInflater();
		RelativeLayout recommendItemLayout = (RelativeLayout) inflater.inflate(R.layout.company_top_shift_search, null);
		recommendItemLayout.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 画像部分の大きさは動的に指定する
		int imageLength = itemWidth - DimenUtil.dpToPx(getHostActivity(), 12);
		LinearLayout image = (LinearLayout) recommendItemLayout.findViewById(R.id.company_top_shift_search_image_layout);

		ViewGroup.LayoutParams imageLayoutParams = image.getLayoutParams();
		imageLayoutParams.width = imageLength;
		imageLayoutParams.height = imageLength * 3 / 4;

		TextView textView = (TextView) recommendItemLayout.findViewById(R.id.company_top_shift_search_name_textview);
		textView.setText(item.companyName);

		ImageView imageView = (ImageView) recommendItemLayout.findViewById(R.id.company_top_shift_search_imageview);
		ProgressBar imageProgress = (ProgressBar) recommendItemLayout.findViewById(R.id.company_top_shift_search_progress);
		// The image width also becomes the title width, so the company name wraps at the edge of
		// the picture.
		RecommendImageLoadListener imageLoadListener = new RecommendImageLoadListener(getContext(),
				imageProgress, recommendItemLayout, imageView, item.kokyakuCd, textView, imageLength);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.appealImgL, imageView, imageOptions, imageLoadListener);

		return recommendItemLayout;
	}

	/**
	 * 育児休業取得者関連のビューを構築する。
	 */
	private void bindChildcareLeave() {
		// Builds a three-column table (item, men, women) with rows for acquired count, applicable
		// count and acquisition rate. It is drawn when at least one of menDataFlg and womenDataFlg
		// is "1"; the side without data gets a blank cell in the first row and the no-actual
		// string in the second.
		LinearLayout childcareLeaveLayout = (LinearLayout) scrollView.findViewById(R.id.employ_info_tab_childcare_leave_employee_linearlayout);
		TextView titleView = (TextView) childcareLeaveLayout.findViewById(R.id.employ_info_tab_workplace_table_item_title_textview);
		titleView.setText(getString(R.string.company_top_employ_childcare_leave_employee_title));

		CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto childcareLeave = companyBody.employ.workEnvironment.childcareLeaveEmployee;
		if (childcareLeave.inputFlg == 1) {
			if (TextUtils.equals(childcareLeave.menDataFlg, "1") || TextUtils.equals(childcareLeave.womenDataFlg, "1")) {
				TableLayout tableLayout = (TableLayout) childcareLeaveLayout.findViewById(R.id.employ_info_tab_workplace_table_item_item_tablelayout);
				String[] headers = new String[] {
						getString(R.string.company_top_employ_column_item_title),
						getString(R.string.company_top_employ_column_recruited_men_title),
						getString(R.string.company_top_employ_column_recruited_women_title)
				};
				// Weights 1 : 1.5 : 1.5 split the row 25% / 37.5% / 37.5%; every data row uses the
				// same weights so cells line up under the headers.
				float weights[] = new float[]{1.0f, 1.5f, 1.5f};
				tableLayout.addView(createTableHeaderRow(headers, weights));

				TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				TableRow tableRow = new TableRow(getActivity());
				tableRow.setLayoutParams(rowParams);
				addTableCell(false, tableRow, R.style.company_top_item_table_cell_row_title,
						getString(R.string.company_top_employ_row_childcare_acquired_number_title), 1.0f);

				String text;
				float weight = 1.5f;
				if (TextUtils.equals(childcareLeave.menDataFlg, "1")) {
					// formatPeopleCount parses with Integer.valueOf, so a non-numeric or null
					// count throws here; the data flag is the only guard before parsing.
					text = formatPeopleCount(childcareLeave.acquiredMenNumber);
					tableRow = addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, text, weight);
				} else {
					tableRow = addTableCell(true, tableRow, R.style.company_top_item_table_cell_content, "", weight);
				}
				if (TextUtils.equals(childcareLeave.womenDataFlg, "1")) {
					text = formatPeopleCount(childcareLeave.acquiredWomenNumber);
					tableRow = addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, text, weight);
				} else {
					tableRow = addTableCell(true, tableRow, R.style.company_top_item_table_cell_content, "", weight);
				}
				tableLayout.addView(tableRow);

				tableRow = new TableRow(getActivity());
				tableRow.setLayoutParams(rowParams);
				addTableCell(false, tableRow, R.style.company_top_item_table_cell_row_title,
						getString(R.string.company_top_employ_row_childcare_applicable_number_title), 1.0f);

				String verbose = getString(R.string.company_top_employ_average_no_actual);
				if (TextUtils.equals(childcareLeave.menDataFlg, "1")) {
					text = formatPeopleCount(childcareLeave.applicableMenNumber);
					tableRow = addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, text, weight);
				} else {
					tableRow = addTableCell(true, tableRow, R.style.company_top_item_table_cell_content, verbose, weight);
				}
				if (TextUtils.equals(childcareLeave.womenDataFlg, "1")) {
					text = formatPeopleCount(childcareLeave.applicableWomenNumber);
					tableRow = addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, text, weight);
				} else {
					tableRow = addTableCell(true, tableRow, R.style.company_top_item_table_cell_content, verbose, weight);
				}
				tableLayout.addView(tableRow);

				tableRow = new TableRow(getActivity());
				tableRow.setLayoutParams(rowParams);

				String menRate = "";
				String womenRate = "";
				// Rate rule per gender: applicable and acquired both exactly "0" give the no-data
				// string even when the flag is "1"; otherwise a flagged side shows its rate with
				// "%" and an unflagged side stays empty. Example: applicable "10", acquired "3",
				// flag "1", rate "30" gives "30%".
				if (TextUtils.equals(childcareLeave.applicableMenNumber, "0")
						&& TextUtils.equals(childcareLeave.acquiredMenNumber, "0")) {
					menRate = getString(R.string.company_top_employ_no_data);
				} else if (TextUtils.equals(childcareLeave.menDataFlg, "1")) {
					// new StringBuilder(String) throws on null, so the rate must be present
					// whenever its flag is "1" and the two counts are not both "0".
					menRate = String.valueOf(new StringBuilder(childcareLeave.acquiredMenRate).append("%"));
				}
				if (TextUtils.equals(childcareLeave.applicableWomenNumber, "0")
						&& TextUtils.equals(childcareLeave.acquiredWomenNumber, "0")) {
					womenRate = getString(R.string.company_top_employ_no_data);
				} else if (TextUtils.equals(childcareLeave.womenDataFlg, "1")) {
					womenRate = String.valueOf(new StringBuilder(childcareLeave.acquiredWomenRate).append("%"));
				}
				addTableCell(false, tableRow, R.style.company_top_item_table_cell_row_title,
						getString(R.string.company_top_employ_row_childcare_acquired_rate_title), 1.0f);
				addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, menRate, weight);
				addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, womenRate, weight);
				tableLayout.addView(tableRow);

				TextView actualDateView = (TextView) childcareLeaveLayout.findViewById(R.id.employ_info_tab_workplace_table_item_actual_date_textview);
				String actualDateYear = childcareLeave.actualYear;
				// String.format would print "null" for a null argument, so a missing year is
				// replaced with an empty string first.
				if (actualDateYear == null) {
					actualDateYear = "";
				}
				actualDateView.setText(formatActualDate(true, actualDateYear, null, null));
			} else {
				// Neither side has data: no table is built, the no-actual message is shown and the
				// actual-date line hidden, while the free text below is still shown if present.
				childcareLeaveLayout.findViewById(R.id.employ_info_tab_workplace_table_item_no_actual_textview).setVisibility(View.VISIBLE);
				childcareLeaveLayout.findViewById(R.id.employ_info_tab_workplace_table_item_actual_date_textview).setVisibility(View.GONE);
			}

			final String text = childcareLeave.text;
			TextView textView = (TextView) childcareLeaveLayout.findViewById(R.id.employ_info_tab_workplace_table_item_text_textview);
			if (!TextUtils.isEmpty(text != null ? text : "")) {
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		} else {
			childcareLeaveLayout.findViewById(R.id.employ_info_tab_workplace_table_item_linearlayout).setVisibility(View.GONE);
			childcareLeaveLayout.findViewById(R.id.employ_info_tab_workplace_table_item_nodata_textview).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 過去3年間の採用・離職実績関連のビューを構築する。
	 */
	private void bindPastEmployment() {
		// Columns are year, recruited, leaved and retention rate at equal weights; one row is
		// added per entry of recruit.item in list order, so the item list must be non-null
		// whenever inputFlg is 1.
		LinearLayout algenteekujitsuLayout = (LinearLayout) scrollView.findViewById(R.id.employ_info_tab_past_employment_linearlayout);
		TextView titleView = (TextView) algenteekujitsuLayout.findViewById(R.id.employ_info_tab_workplace_table_item_title_textview);

		titleView.setText(getString(R.string.company_top_employ_past_employment_title));
		CompanyEmployWorkEnvironmentPastEmploymentDto recruit = companyBody.employ.workEnvironment.pastEmployment;
		if (recruit.inputFlg == 1) {
			TableLayout tableLayout = (TableLayout) algenteekujitsuLayout.findViewById(R.id.employ_info_tab_workplace_table_item_item_tablelayout);
			String[] headers = new String[] {
					getString(R.string.company_top_employ_column_year_title),
					getString(R.string.company_top_employ_column_recruited_employee_title),
					getString(R.string.company_top_employ_column_leaved_employee_title),
					getString(R.string.company_top_employ_column_retention_rate_title)
			};
			float weights[] = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
			tableLayout.addView(createTableHeaderRow(headers, weights));

			for (CompanyEmployWorkEnvironmentPastEmploymentItemDto recruitItem : recruit.item) {
				TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				TableRow tableRow = new TableRow(getActivity());
				tableRow.setLayoutParams(rowParams);
				addTableCell(false, tableRow, R.style.company_top_item_table_cell_row_title,String.format(getString(R.string.company_top_employ_item_year), recruitItem.year), 1.0f);

				// An entry without data replaces the three value columns with one cell of weight
				// 3, keeping the row total at 4 so the year cell still lines up with the header.
				if (recruitItem.employmentDataFlg == 0) {
					addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, getString(R.string.company_top_employ_item_no_actual), 3.0f);
				} else {
					addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, formatPeopleCount(recruitItem.recruitedEmployeeNumber), 1.0f);
					addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, formatPeopleCount(recruitItem.leavedEmployeeNumber), 1.0f);
					// The retention rate is shown as stored with "%" appended, e.g. "85.0" becomes
					// "85.0%"; it is not parsed.
					addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, String.valueOf(new StringBuilder(recruitItem.retentionRate).append("%")), 1.0f);
				}
				tableLayout.addView(tableRow);
			}

			TextView actualDateView = (TextView) algenteekujitsuLayout.findViewById(R.id.employ_info_tab_workplace_table_item_actual_date_textview);
			actualDateView.setText(formatActualDate(false, recruit.actualDateYear, recruit.actualDateMonth, recruit.actualDateDay));

			final String text = recruit.text;
			TextView textView = (TextView) algenteekujitsuLayout.findViewById(R.id.employ_info_tab_workplace_table_item_text_textview);
			if (!TextUtils.isEmpty(text)) {
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		} else {
			algenteekujitsuLayout.findViewById(R.id.employ_info_tab_workplace_table_item_linearlayout).setVisibility(View.GONE);
			algenteekujitsuLayout.findViewById(R.id.employ_info_tab_workplace_table_item_nodata_textview).setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 男女別過去3年間の採用実績関連のビューを構築する。
	 */
	private void bindPastEmploymentByGender() {
		// Uses its own container ids rather than the shared table-item ids, so no title is set and
		// there is no actual-date line; the men and women rates and the free text appear below
		// only when non-empty.
		LinearLayout algenteekujitsuLayout = (LinearLayout) scrollView.findViewById(R.id.employ_info_tab_past_employment_by_gender_linearlayout);

		CompanyEmployWorkEnvironmentPastEmploymentByGenderDto recruit = companyBody.employ.workEnvironment.pastEmploymentByGender;

		if (recruit.inputFlg == 1) {
			TableLayout tableLayout = (TableLayout) algenteekujitsuLayout.findViewById(R.id.employ_info_tab_past_employment_by_gender_item_tablelayout);
			String[] headers = new String[] {
					getString(R.string.company_top_employ_column_year_title),
					getString(R.string.company_top_employ_column_recruited_men_title),
					getString(R.string.company_top_employ_column_recruited_women_title)
			};
			float weights[] = new float[]{1.0f, 1.5f, 1.5f};
			tableLayout.addView(createTableHeaderRow(headers, weights));

			TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			for (CompanyEmployWorkEnvironmentPastEmploymentByGenderItemDto recruitItem : recruit.item) {

				TableRow tableRow = new TableRow(getActivity());
				tableRow.setLayoutParams(rowParams);
				addTableCell(false, tableRow, R.style.company_top_item_table_cell_row_title, String.format(getString(R.string.company_top_employ_item_year), recruitItem.year), 1.0f);

				// Weight 3 equals the two 1.5 value columns, so the year column stays aligned with
				// the 1 : 1.5 : 1.5 header.
				if (recruitItem.employmentDataFlg == 0) {
					addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, getString(R.string.company_top_employ_item_no_actual), 3.0f);
				} else {
					addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, formatPeopleCount(recruitItem.recruitedMenNumber), 1.5f);
					addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, formatPeopleCount(recruitItem.recruitedWomenNumber), 1.5f);
				}
				tableLayout.addView(tableRow);
			}

			String text = recruit.recruitedMenRate;
			if (!TextUtils.isEmpty(text)) {
				TextView recruitedMenRateView = (TextView) algenteekujitsuLayout.findViewById(R.id.employ_info_tab_past_employment_by_gender_recruited_men_rate_textview);
				// The rate text goes into the format string as is, without parsing or a "%"
				// suffix.
				recruitedMenRateView.setText(String.format(getString(R.string.company_top_employ_average_male_recruitment_rate_within_3_years), text));
				recruitedMenRateView.setVisibility(View.VISIBLE);
			}
			text = recruit.recruitedWomenRate;
			if (!TextUtils.isEmpty(text)) {
				TextView recruitedWomenRateView = (TextView) algenteekujitsuLayout.findViewById(R.id.employ_info_tab_past_employment_by_gender_recruited_women_rate_textview);
				recruitedWomenRateView.setText(String.format(getString(R.string.company_top_employ_average_female_recruitment_rate_within_3_years), text));
				recruitedWomenRateView.setVisibility(View.VISIBLE);
			}

			text = recruit.text;
			if (!TextUtils.isEmpty(text)) {
				TextView textView = (TextView) algenteekujitsuLayout.findViewById(R.id.employ_info_tab_past_employment_by_gender_text_textview);
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		} else {
			algenteekujitsuLayout.findViewById(R.id.employ_info_tab_past_employment_by_gender_table_item_linearlayout).setVisibility(View.GONE);
			algenteekujitsuLayout.findViewById(R.id.employ_info_tab_past_employment_by_gender_nodata_textview).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * テーブルレイアウトの行にセルを追加する。
	 *
	 * @param isLast
	 * 		true ならセルの下マージンを付けない
	 * @param tableRow
	 * 		セルを追加する行
	 * @param cellStyle
	 * 		セルのスタイルID（R.style）
	 * @param value
	 * 		セルに設定する値
	 * @param weight
	 * 		セルの横方向のウェイト
	 * @return 引数 tableRow を返す。呼び出し側で直にビューにセットしたい場合用。
	 */
	private TableRow addTableCell(boolean isLast, TableRow tableRow, int cellStyle, String value, float weight) {
		// Each cell gets zero width plus a weight, so TableRow divides the row width by weight; a
		// 1dp right margin, and a 1dp bottom margin unless isLast, leave gaps between cells.
		final int margin = (int) getResources().getDimension(R.dimen.dp_1);
		// Wrapping the activity in a ContextThemeWrapper with the style id applies that style to
		// the new TextView without an XML layout; getActivity() must be non-null here.
		TextView textViewCell = new TextView(new ContextThemeWrapper(getActivity(), cellStyle));
		TableRow.LayoutParams cellParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight);
		cellParams.rightMargin = margin;
		cellParams.bottomMargin = isLast ? 0 : margin;
		textViewCell.setLayoutParams(cellParams);
		textViewCell.setText(value);
		tableRow.addView(textViewCell);
		return tableRow;
	}

	/**
	 * テーブル（TableLayout）に追加する列見出しの行を作成する。
	 *
	 * @param headers
	 * 		列見出しの文字列
	 * @param weights
	 * 		列ごとのセルの幅のウェイト
	 * @return 作成した行
	 */
	private TableRow createTableHeaderRow(String[] headers, float[] weights) {
		// Every header cell passes isLast true, so header cells have no bottom margin. weights
		// needs at least as many entries as headers, or weights[i] throws
		// ArrayIndexOutOfBoundsException.
		TableRow tableRow = new TableRow(getActivity());
		tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		int i = 0;

		for (String header : headers) {
			addTableCell(true, tableRow, R.style.company_top_item_table_cell_column_title_pre_site, header, weights[i]);
			i += 1;
		}
		return tableRow;
	}

	/**
	 * 職場の制度（研修制度など）の各項目のビューを構築する。
	 *
	 * @param viewId
	 * 		項目ごとのレイアウトID
	 * @param itemTitleId
	 * 		項目ごとのタイトル
	 * @param isyakuyoFlg
	 * 		データ有無フラグ（1:有り それ以外:無し）
	 * @param isO
	 * 		制度有無（1:有り , それ以外:無し）。isyakuyoFlg が1の場合のみ利用する。
	 * @param text 項目テキスト
	 */
	private void bindWorkplaceSystemItem(int viewId,
			int itemTitleId,
			int isyakuyoFlg,
			int isO,
			String text) {
		// Shared renderer for the five yes/no workplace-system blocks. The title is always set;
		// with isyakuyoFlg 1 the flag view reads yes when isO is 1 and no for any other value, and
		// non-empty text is shown; any other isyakuyoFlg hides the item and shows the no-data
		// text.
		LinearLayout itemLayout = (LinearLayout) scrollView.findViewById(viewId);
		TextView textView = (TextView) itemLayout.findViewById(R.id.employ_info_tab_workplace_system_item_title_textview);
		textView.setText(getString(itemTitleId));
		if (isyakuyoFlg == 1) {
			textView = (TextView) itemLayout.findViewById(R.id.employ_info_tab_workplace_system_item_flg_textview);
			String value = (isO == 1) ? getString(R.string.company_top_employ_workplace_system_flg_yes)
					: getString(R.string.company_top_employ_workplace_system_flg_no);
			textView.setText(value);

			if (!TextUtils.isEmpty(text)) {
				textView = (TextView) itemLayout.findViewById(R.id.employ_info_tab_workplace_system_item_text_textview);
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
				// The spacer view is made visible only together with the text.
				itemLayout.findViewById(R.id.employ_info_tab_workplace_system_item_space_textview).setVisibility(View.VISIBLE);
			}
		} else {
			itemLayout.findViewById(R.id.employ_info_tab_workplace_system_item_linearlayout).setVisibility(View.GONE);
			itemLayout.findViewById(R.id.employ_info_tab_workplace_system_item_nodata_textview).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 女性管理職比率関連のビューを構築する。
	 */
	private void bindWomenManagerRate() {
		// Two rows, executive rate and manager rate, in a 1 : 3 table. Both rates get "%" appended
		// with no data-flag check, so with inputFlg 1 both must be non-null for the StringBuilder
		// constructor.
		LinearLayout womenManagerRateLayout = (LinearLayout) scrollView.findViewById(R.id.employ_info_tab_women_manager_rate_linearlayout);
		TextView titleView = (TextView) womenManagerRateLayout.findViewById(R.id.employ_info_tab_workplace_table_item_title_textview);

		titleView.setText(getString(R.string.company_top_employ_women_manager_rate_title));
		CompanyEmployWorkEnvironmentWomenManagerRateDto womenManagerRate = companyBody.employ.workEnvironment.womenManagerRate;
		if (womenManagerRate.inputFlg == 1) {
			TableLayout tableLayout = (TableLayout) womenManagerRateLayout.findViewById(R.id.employ_info_tab_workplace_table_item_item_tablelayout);
			String[] headers = new String[] {
					getString(R.string.company_top_employ_column_item_title),
					getString(R.string.company_top_employ_column_women_ratio_tilte)
			};
			float weights[] = new float[]{1.0f, 3.0f};
			tableLayout.addView(createTableHeaderRow(headers, weights));

			TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			TableRow tableRow = new TableRow(getActivity());
			tableRow.setLayoutParams(rowParams);
			addTableCell(false, tableRow, R.style.company_top_item_table_cell_row_title, getString(R.string.company_top_employ_row_women_executive_title), 1.0f);

			String text = String.valueOf(new StringBuilder(womenManagerRate.executiveRate).append("%"));
			addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, text, 3.0f);
			tableLayout.addView(tableRow);

			tableRow = new TableRow(getActivity());
			tableRow.setLayoutParams(rowParams);
			addTableCell(false, tableRow, R.style.company_top_item_table_cell_row_title, getString(R.string.company_top_employ_row_women_manager_title), 1.0f);
			text = String.valueOf(new StringBuilder(womenManagerRate.managerRate).append("%"));
			addTableCell(false, tableRow, R.style.company_top_item_table_cell_content, text, 3.0f);
			tableLayout.addView(tableRow);

			TextView actualDateView = (TextView) womenManagerRateLayout.findViewById(R.id.employ_info_tab_workplace_table_item_actual_date_textview);
			actualDateView.setText(formatActualDate(false, womenManagerRate.actualDateYear, womenManagerRate.actualDateMonth, womenManagerRate.actualDateDay));

			final String text2 = womenManagerRate.text;
			if (!TextUtils.isEmpty(text2)) {
				TextView textView = (TextView) womenManagerRateLayout.findViewById(R.id.employ_info_tab_workplace_table_item_text_textview);
				textView.setText(text2);
				textView.setVisibility(View.VISIBLE);
			}
		} else {
			womenManagerRateLayout.findViewById(R.id.employ_info_tab_workplace_table_item_linearlayout).setVisibility(View.GONE);
			womenManagerRateLayout.findViewById(R.id.employ_info_tab_workplace_table_item_nodata_textview).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 人数を出力するフォーマットの補助関数。
	 *
	 * @param text
	 * 		入力数値 数値の入力の確認はないので、数値として扱えないテキストを渡すとエラーになる。
	 * @return 出力文字列
	 */
	private String formatPeopleCount(String text) {
		// Example: "1234" becomes the Integer 1234, then "1,234" through the #,### pattern, then
		// is inserted into the people format string. Values outside int range throw
		// NumberFormatException just like non-numeric text.
		return String.format(getString(R.string.company_top_employ_item_people), (numberFormat.format(Integer.valueOf(text))));
	}

	/**
	 * Entry point for the whole work-environment area: a null employ hides the area, otherwise
	 * each block is filled in a fixed order. workEnvironment and each nested DTO are read without
	 * null checks, so they must all be non-null whenever employ is.
	 */
	public void bindEmployWorkEnvironment() {
		if (!(companyBody.employ == null)) {
			bindPastEmployment();
			bindPastEmploymentByGender();
			bindAverageWorkingYears();
			bindAverageAge();

			CompanyEmployWorkEnvironmentTrainingDto training = companyBody.employ.workEnvironment.training;
			// The five system blocks share bindWorkplaceSystemItem, each passing its own container
			// id, title, input flag, yes/no flag and text.
			bindWorkplaceSystemItem(R.id.employ_info_tab_training_linearlayout,
					R.string.company_top_employ_training_title,
					training.inputFlg,
					training.trainingFlg,
					training.text
			);

			CompanyEmployWorkEnvironmentSelfDevelopSupportDto selfDevelopSupport = companyBody.employ.workEnvironment.selfDevelopSupport;
			bindWorkplaceSystemItem(R.id.employ_info_tab_self_develop_support_linearlayout,
					R.string.company_top_employ_self_develop_support_title,
					selfDevelopSupport.inputFlg,
					selfDevelopSupport.supportFlg,
					selfDevelopSupport.text
			);

			CompanyEmployWorkEnvironmentMentorSystemDto mentorSystem = companyBody.employ.workEnvironment.mentorSystem;
			bindWorkplaceSystemItem(R.id.employ_info_tab_mentor_system_linearlayout,
					R.string.company_top_employ_mentor_system_title,
					mentorSystem.inputFlg,
					mentorSystem.systemFlg,
					mentorSystem.text
			);

			CompanyEmployWorkEnvironmentCareerConsultSystemDto careerConsultSystem = companyBody.employ.workEnvironment.careerConsultSystem;
			bindWorkplaceSystemItem(R.id.employ_info_tab_career_consult_system_linearlayout,
					R.string.company_top_employ_career_consult_system_title,
					careerConsultSystem.inputFlg,
					careerConsultSystem.systemFlg,
					careerConsultSystem.text
			);

			CompanyEmployWorkEnvironmentInternalCertificationSystemDto internalCertificationSystem = companyBody.employ.workEnvironment.internalCertificationSystem;
			bindWorkplaceSystemItem(R.id.employ_info_tab_internal_certification_system_linearlayout,
					R.string.company_top_employ_internal_certification_system_title,
					internalCertificationSystem.inputFlg,
					internalCertificationSystem.systemFlg,
					internalCertificationSystem.text
			);

			bindAverageOvertime();
			bindAveragePaidRest();
			bindChildcareLeave();
			bindWomenManagerRate();
		} else {
			scrollView.findViewById(R.id.employ_info_tab_employ_workplace_linearlayout).setVisibility(View.GONE);
		}
	}

	/**
	 * スクロール終了時に呼ばれる
	 */
	public void onScrollEnded() {
	}

	/**
	 * Posting defers the check until pending layout has run, so positions reflect the content just
	 * bound. If any part of target is visible and the computed bar top is below the visible rect's
	 * top, the bar's animation is cancelled, it is moved down by its own height and the shared
	 * timer is stopped.
	 */
	private void hideStickyBarWhenVisible(final View target) {
		target.post(new Runnable() {
			@Override
			public void run() {
				Rect localRect = new Rect();
				if (target.getLocalVisibleRect(localRect)) {
					// 表示されている部分がある場合
					int[] location = new int[2];

					rootView2.getLocationOnScreen(location);
					// Root height minus the root's screen Y; e.g. height 1800 and top 200 give
					// 1600, which is compared with the target's local visible top.
					int pdfFixedBarTopY = rootView2.getHeight() - location[1];
					if (pdfFixedBarTopY > localRect.top) {
						// Cancelling first keeps a running animation from overwriting the
						// translation set on the next line.
						stickyLayout.animate().cancel();
						stickyLayout.setTranslationY(stickyLayout.getHeight());
						if (scrollTimer != null) {
							scrollTimer.cancel();
						}
					}
				}
			}
		});
	}

	/**
	 * Crossing the threshold triggers nothing here; the login notice is driven by onScrollChanged
	 * instead.
	 */
	@Override
	public void onScrollPassedThreshold(RnScrollView v, int l, int t,
			int oldl, int oldt) {
	}

	@Override
	public void onAfterScrollChanged() {
		// Forwards to onScrollEnded, which is empty in this class and can be overridden to react
		// when scrolling stops.
		onScrollEnded();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Because the timer is static, detaching any instance cancels the timer shared by all
		// instances. Clearing activity2 makes getHostActivity return null once getActivity() also
		// does.
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
		activity2 = null;
	}

	/**
	 * isDisplay is the current state: true switches to the down icon and hides layout, false to
	 * the up icon and shows it. Without an ImageView the icon becomes tv's right compound
	 * drawable, resolved through activity2, so that path needs the fragment attached.
	 */
	public void toggleDisclosure(boolean isDisplay, View layout, TextView tv, ImageView img) {
		int icon = isDisplay ? R.drawable.disclosure_down_0068b7
				: R.drawable.disclosure_up_006bb7;
		if (img != null) {
			img.setImageResource(icon);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContextCompat.getDrawable(activity2, icon), null);
		}
		layout.setVisibility(isDisplay ? View.GONE : View.VISIBLE);

	}

	/**
	 * FragmentからActivityを取得する
	 * @return {@link #getActivity()}でActivityが取得できる場合は、Activityを返す。取得できない場合は、onAttach でセットされた{@link #activity2}を返す。
	 */
	@Override
	public CompanyTopActivity getHostActivity() {
		return (getActivity() == null) ? activity2 : (CompanyTopActivity)getActivity();
	}

	/**
	 * SSO ログイン後の URL を開く。
	 * @param loginUrl 開く URL
	 */
	@Override
	public void openUrl(String loginUrl) {
		// SsoListener callback for the helper started in onSeminarRowClick; the loading indicator
		// is hidden before the URL is handed to UrlLauncher.
		getHostActivity().hideLoading();
		UrlLauncher.openUrl(getHostActivity(), loginUrl);
	}

	/**
	 * セミナー詳細画面などへ引き継ぐ値
	 */
	private ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies = new ArrayList<HomeInfoPersonalizedCompanyListItemDto>();
	/**
	 * Together with personalizedCompanies and transitionDisplay, set only by setSeminarList when
	 * it receives a list, and forwarded to the seminar detail and read-more screens. Until then
	 * they hold null, an empty list and 0.
	 */
	private String hadoopFileNo;
	private int transitionDisplay;

	/** このタブの表示に説明会の欄があるか。 */
	public boolean hasSeminarSection() {
		// setSeminarList and bindRecommendSection use seminarSectionLayout and the other seminar
		// views without a null check, so this is their precondition.
		return seminarSectionLayout != null;
	}

	/**
	 * Filters the seminar list, shows or hides the list parts and the read-more link, then checks
	 * the sticky bar if the tab is visible. A null body or list only whitens the section
	 * background and returns, leaving the forwarded fields unchanged. The caller's body.list is
	 * changed in place, holding only the kept entries afterwards. seminarAdapter exists only if
	 * onViewCreated found a RecyclerView.
	 */
	public void setSeminarList(SeminarListBodyDto body, int transitionDisplay,
			String hadoopFileNo, ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies) {
		if ((body == null) || (body.list == null)) {
			seminarSectionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
			return;
		}

		this.transitionDisplay = transitionDisplay;
		this.hadoopFileNo = hadoopFileNo;
		this.personalizedCompanies = personalizedCompanies;

		boolean hasFormYoyaku = false;
		// seminarKbn が 0 以外で rShipKbn が 1 か 2 の項目はそのまま残し、
		// それ以外は formYoyakuKbn が 1 の項目のみ残す
		for (int i = 0, size = body.list.size(); i < size; i++) {
			// Entries kept by this first rule never set hasFormYoyaku, so on their own they do not
			// reveal the read-more link.
			if (body.list.get(i).seminarKbn != 0
					&& (body.rShipKbn == 1 || body.rShipKbn == 2)) {
				continue;
			}
			if (body.list.get(i).formYoyakuKbn == 1) {
				hasFormYoyaku = true;
			} else {
				body.list.remove(i);
				i--;
				size--;
			}
		}
		if (body.list.isEmpty()) {
			seminarRecyclerView.setVisibility(View.GONE);
			seminarHeadingView.setVisibility(View.GONE);
			seminarSectionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
			seminarListHeader.setVisibility(View.GONE);
		} else {
			seminarAdapter.setData(body);

			seminarRecyclerView.setVisibility(View.VISIBLE);
			seminarHeadingView.setText(String.format(
					getString(R.string.entry_finish_briefing_seminar_heading_title),
					companyBody.companyName));
			seminarHeadingView.setVisibility(View.VISIBLE);
			seminarSectionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_09));
			seminarListHeader.setVisibility(View.VISIBLE);
		}
		// The read-more link shows when a kept entry had formYoyakuKbn 1, or otherwise when
		// rShipInRespFlg is 1; each time a new ActivityClickListener wrapping this fragment is
		// attached.
		if (hasFormYoyaku) {
			seminarMoreLayout.setVisibility(View.VISIBLE);
			seminarMoreLayout.setOnClickListener(new ActivityClickListener(this));
		} else if (body.rShipInRespFlg == 1) {
			seminarMoreLayout.setVisibility(View.VISIBLE);
			seminarMoreLayout.setOnClickListener(new ActivityClickListener(this));
		} else {
			seminarMoreLayout.setVisibility(View.GONE);
		}
		// The sticky-bar check uses on-screen positions, so it runs only while the tab is visible
		// to the user.
		if (visibleToUser) {
			hideStickyBarWhenVisible(seminarListHeader);
		}
	}

	@Override
	public void reportError(int errorLevel, String... messages) {
		// Hides the loading indicator and builds an error dialog from errorLevel and the first
		// message, or an empty string when none was given. The dialog is skipped while the
		// activity is finishing, and a BadTokenException thrown because the window is gone is
		// swallowed so the error path itself does not crash.
		CompanyTopActivity activity = getHostActivity();
		activity.hideLoading();
		final Dialog dialog = ErrorMessages.createErrorDialog(
				activity,
				errorLevel,
				940,
				(messages.length != 0) ? messages[0] : "");
		if (!activity.isFinishing()) {
			try {
				dialog.show();
			} catch(WindowManager.BadTokenException e) {
			}
		}
	}

	/**
	 * Picks one source in priority order: recommendBody, then personalizedBody, otherwise the area
	 * is hidden. The section background changes only when the seminar header is GONE, gray if a
	 * recommendation is shown and white if not, so this relies on setSeminarList having set the
	 * header visibility first. The created view objects are not kept in fields here.
	 */
	public void bindRecommendSection(SeminarModeItemDto item,
			HbaseRecommendBodyDto recommendBody,
			PersonalizedBodyDto personalizedBody,
			int listPosition, String hadoopFileNo,
			ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies) {
		if (recommendBody != null) {
			// おすすめ企業のデータがある場合
			if (seminarListHeader.getVisibility() == View.GONE) {
				seminarSectionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_09));
			}
			recommendLayout.setVisibility(View.VISIBLE);
			new RecommendCompanyView(getHostActivity(),
					recommendLayout, item,
					recommendBody, listPosition, hadoopFileNo, personalizedCompanies);
		} else if (personalizedBody != null) {
			// パーソナライズ企業のデータがある場合
			if (seminarListHeader.getVisibility() == View.GONE) {
				seminarSectionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_09));
			}
			recommendLayout.setVisibility(View.VISIBLE);
			new PersonalizedCompanyView(getHostActivity(), recommendLayout, item,
					personalizedBody, listPosition);
		} else {
			// セミナーリストの有り無しの判定
			if (seminarListHeader.getVisibility() == View.GONE) {
				seminarSectionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
			}
			recommendLayout.setVisibility(View.GONE);
		}
		// おすすめ企業エリアが表示範囲にある場合
		if (isRecommendVisible()) {
			// Calls activity2 directly, so this needs the fragment attached; visibleToUser is
			// passed through to the host.
			activity2.showLoginNotice(visibleToUser);
		}
		if (visibleToUser) {
			hideStickyBarWhenVisible(recommendLayout);
		}
	}

	/**
	 * おすすめ企業を追加する
	 * @param bodyDto おすすめ企業一覧
	 */
	public void addRecommendList(ArrayList<HbaseRecommendCompanyListItemDto> bodyDto) {
		// Appends one titled horizontal strip of tiles per call; recommendLayout is not cleared,
		// so two calls add two strips. A null host activity returns before anything is inflated.
		Activity act = getHostActivity();
		if (act == null) {
			return;
		}

		LayoutInflater inflater = act.getLayoutInflater();
		LinearLayout titleLayout = (LinearLayout)inflater.inflate(R.layout.company_top_shift_search_with_title, null);
		LinearLayout listLayout = (LinearLayout)titleLayout.findViewById(R.id.company_top_shift_search_horizontal_layout);

		for (HbaseRecommendCompanyListItemDto recommendCompanyListItem : bodyDto) {
			View item = createRecommendItemView(recommendCompanyListItem);
			listLayout.addView(item);
		}
		// Adding the strip gives recommendLayout a child, which isRecommendVisible requires before
		// it computes anything.
		recommendLayout.addView(titleLayout);
		// おすすめ企業エリアが表示範囲にある場合
		if (isRecommendVisible()) {
			// Same login-notice check as bindRecommendSection, now that the new strip exists.
			activity2.showLoginNotice(visibleToUser);
		}
	}

	/**
	 * 推奨企業の表示状態か判定する
	 * @return 推奨企業リストが画面に現れているときは true, そうでなければ false を返す。
	 */
	public boolean isRecommendVisible() {
		// おすすめ企業が未追加の場合は false を返す。
		if (recommendLayout == null || recommendLayout.getChildCount() == 0) {
			return false;
		}

		// Screen Y of the area plus the current scroll offset, minus the root's screen Y, gives
		// the area's offset in the scroll content. Example: root top 200, area at screen Y 1500,
		// scrollY 300 give 1600. Storing it here is what enables onScrollChanged.
		int[] recommendLocation = new int[2];
		recommendLayout.getLocationOnScreen(recommendLocation);
		int[] screenLocation = new int[2];
		rootView2.getLocationOnScreen(screenLocation);
		scrollThresholdY = recommendLocation[1] + scrollView.getScrollY() - screenLocation[1];

		// ルートビューの下端がおすすめ企業エリアの位置を超えているかを判定する。
		rootView2.getLocationOnScreen(recommendLocation);
		// The same array is reused for the root's screen position. Visible when root top plus root
		// height exceeds the threshold, e.g. 200 + 1800 = 2000 > 1600 gives true.
		boolean isVisible = (recommendLocation[1] + rootView2.getHeight()) > scrollThresholdY;

		return isVisible;
	}

	/**
	 * スクロールビューを子ビューより先にフォーカスを受け取るようにする
	 */
	public void blockDescendantFocus() {
		// With FOCUS_BLOCK_DESCENDANTS no child can take focus; making the scroll view focusable,
		// also in touch mode, lets it hold focus itself.
		ScrollView target = scrollView;
		if (target != null) {
			target.setFocusable(true);
			scrollView.setFocusableInTouchMode(true);
			scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Only tabs with a seminar section have this RecyclerView. Nested scrolling is disabled so
		// it moves with the outer scroll view, and the adapter is handed this fragment, whose
		// onClick handles the seminar row button id.
		if (seminarRecyclerView != null) {
			seminarRecyclerView.setNestedScrollingEnabled(false);
			seminarRecyclerView.setHasFixedSize(true);
			seminarRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
			seminarRecyclerView.setItemAnimator(new DefaultItemAnimator());
			seminarAdapter = new SeminarListAdapter(getHostActivity(), this);
			seminarRecyclerView.setAdapter(seminarAdapter);
		}

		// visibleRect spans the full display in pixels, from the host activity's metrics.
		displayMetrics = getHostActivity().getResources().getDisplayMetrics();
		visibleRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
	}

	/** 画面サイズの矩形 */
	private Rect visibleRect;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The root view exists only from here on, so isRecommendVisible and
		// hideStickyBarWhenVisible work only after this point; the host activity then receives
		// this fragment through handSeminarList.
		rootView2 = getView();
		getHostActivity().handSeminarList(this);

		// 画面幅の 37% をアイテム幅にする
		itemWidth = (int) (DimenUtil.getScreenWidth(getHostActivity()) / 10.0f * 3.7f);
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true).build();
	}

	@Override
	public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
		// おすすめ企業エリアまでスクロールした場合
		if (recommendLayout != null && scrollThresholdY > Integer.MIN_VALUE) {
			if (t + v.getHeight() > scrollThresholdY) {
				getHostActivity().showLoginNotice(visibleToUser);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() must hold a serialized CompanyBodyDto under "dto"; missing arguments
		// throw here. The config switch is read from ConfigStore by test-case name.
		companyBody = (CompanyBodyDto) getArguments().getSerializable("dto");
		preCompanyDetailSwitch = ConfigStore.getTestcaseName(getHostActivity(), "PRE_COMPANY_DETAIL_SWITCH");
		// Only on recreation is the sticky bar taken from the host activity, and it is shown only
		// while the network is connected.
		if (savedInstanceState != null) {
			stickyLayout = getHostActivity().stickyLayout;
			if (stickyLayout != null) {
				if (NetworkUtil.isConnected(getHostActivity())) {
					stickyLayout.setVisibility(View.VISIBLE);
				} else {
					stickyLayout.setVisibility(View.GONE);
				}
			}
		}
		// The view itself is created by the base search fragment.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a CompanyTopActivity.
		activity2 = (CompanyTopActivity)activity;
	}

	@Override
	public void onClick(View button) {
		// Dispatches by view id to the read-more link or a seminar row button; any other id does
		// nothing.
		switch (button.getId()) {
		case R.id.company_top_briefing_promotion_seminar_read_more:
			openBriefingReadMore();
			break;
		case R.id.item_briefing_promotion_seminar_row_seminar_button:
			onSeminarRowClick(button);
			break;

		default:
			break;
		}
	}

	/**
	 * セミナーリスト内の、一行分のセミナーボタンを押した時の処理
	 *
	 * @param button 押されたボタン
	 */
	private void onSeminarRowClick(View button) {
		// The button's tag picks the path: a seminar DTO opens the detail screen, and any other
		// non-null tag is cast to String and opened after SSO login. A tag of another type throws
		// ClassCastException at that cast; a null tag returns without tracking.
		Object tag = button.getTag();
		if (tag == null) {
			return;
		}
		if (tag instanceof SeminarListBodyListItemDto) {
			SeminarListBodyListItemDto seminarListBodyListItemDto = (SeminarListBodyListItemDto) tag;

			Intent intent = new Intent(getHostActivity(), SeminarDetailActivity.class);
			// The detail screen receives the company code and name, the seminar's form code and
			// the three values stored by setSeminarList.
			intent.putExtra("kokyaku_cd", companyBody.kokyakuCd);
			intent.putExtra("form_cd", seminarListBodyListItemDto.formCd);
			intent.putExtra("company_name", companyBody.companyName);
			intent.putExtra("transition_display", transitionDisplay);
			intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
			intent.putExtra("intent_extra_personalized_company_list", personalizedCompanies);
			startActivity(intent);

			Map<String, String> actionDataMap = new HashMap<String, String>();
			actionDataMap.put("actionlabel", companyBody.kokyakuCd);
			AdobeAnalyticsTracker.trackWithParams(getHostActivity(),
					CompanyTrackingItems.SEMINAR_DETAIL_CLICK,
					actionDataMap);
		} else {
			// The link click is tracked before the URL is checked, so it is recorded even when the
			// URL is empty and no login starts.
			Map<String, String> actionDataMap = new HashMap<String, String>();
			actionDataMap.put("actionlabel", companyBody.kokyakuCd);
			AdobeAnalyticsTracker.trackWithParams(getHostActivity(),
					CompanyTrackingItems.SEMINAR_LINK_CLICK,
					actionDataMap);

			String seminar4810Url = (String) button.getTag();
			if (!TextUtils.isEmpty(seminar4810Url)) {
				// This fragment is passed as the SsoListener, so the URL ends up in openUrl, which
				// hides the loading indicator and opens it.
				new SsoLoginHelper(this, seminar4810Url, "1").start(getHostActivity());
			}
		}
	}

	/**
	 * セミナーリストをさらに見る機能
	 */
	private void openBriefingReadMore() {
		// Opens the seminar list screen with the company code and name plus the values stored by
		// setSeminarList, then tracks the click with the company code.
		CompanyTopActivity activity = getHostActivity();
		Intent intent = PreSeminarIntents.createIntentWithCompanies(
				activity,
				companyBody.kokyakuCd,
				companyBody.companyName,
				transitionDisplay,
				hadoopFileNo,
				personalizedCompanies
				);
		startActivity(intent);

		Map<String, String> actionDataMap = new HashMap<String, String>();
		actionDataMap.put("actionlabel", companyBody.kokyakuCd);
		AdobeAnalyticsTracker.trackWithParams(getHostActivity(),
				CompanyTrackingItems.SEMINAR_READ_MORE_CLICK,
				actionDataMap);
	}

	/**
	 * アピールセクションの設定を行う
	 * @param scrollView アピールセクションが含まれるレイアウト
	 * @param inflater ビューを生成する為の LayoutInflater
	 */
	public void bindAppealSection(ScrollView scrollView, LayoutInflater inflater) {
		// The scrollView parameter shadows the field, so these lookups use the hierarchy passed
		// in. The first appeal decides the whole section: if its category, catch and body are all
		// empty, the section is hidden even when appeals 2 or 3 have text.
		appealLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_tab_appeal_linearlayout);
		appealContentsLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_tab_appeal_contents_linearlayout);

		if (!hasAppealText(
				companyBody.appealCategory1,
				companyBody.appealCatch1,
				companyBody.appealHonbun1)) {
			appealLayout.setVisibility(View.GONE);
			return;
		}

		appealLayout.setVisibility(View.VISIBLE);
		// Clearing first makes a repeated call replace the appeal items instead of adding a second
		// set.
		appealContentsLayout.removeAllViews();

		// 1件目のアピールの描画
		addAppealItem(inflater, appealContentsLayout,
				companyBody.appealCategory1, companyBody.appealCatch1,
				companyBody.appealImgB1, companyBody.appealHonbun1,
				false);

		// 2件目のアピールの描画
		if (hasAppealText(
				companyBody.appealCategory2,
				companyBody.appealCatch2,
				companyBody.appealHonbun2)) {
			// Only items 2 and 3 pass true, so only they show the divider view.
			addAppealItem(inflater, appealContentsLayout,
					companyBody.appealCategory2, companyBody.appealCatch2,
					companyBody.appealImgB2, companyBody.appealHonbun2,
					true);
		}

		// 3件目のアピールの描画
		if (hasAppealText(
				companyBody.appealCategory3,
				companyBody.appealCatch3,
				companyBody.appealHonbun3)) {
			addAppealItem(inflater, appealContentsLayout,
					companyBody.appealCategory3, companyBody.appealCatch3,
					companyBody.appealImgB3, companyBody.appealHonbun3,
					true);
		}
	}

	/**
	 * アピール項目の設定を行う
	 * @param inflater ビューを生成する為の LayoutInflater
	 * @param root アピール項目を追加する親レイアウト
	 * @param category カテゴリ
	 * @param catchText キャッチテキスト
	 * @param imageUrl 画像の URL
	 * @param honbun 本文テキスト
	 * @param addDataDivider 区切り線を表示するか否か
	 */
	private void addAppealItem(LayoutInflater inflater,
			LinearLayout root,
			String category,
			String catchText,
			String imageUrl,
			String honbun,
			boolean addDataDivider) {

		// Each text part is hidden when empty, and the image is loaded only for a non-empty URL,
		// with a listener that also receives this item's progress bar.
		LinearLayout appealItemLayout = (LinearLayout) inflater.inflate(R.layout.company_top_top_tab_appeal_item_pre, null);
		TextView categoryView = (TextView) appealItemLayout.findViewById(R.id.company_top_appeal_category_textview);
		if (!TextUtils.isEmpty(category)) {
			setTextOrHide(categoryView, category);
		} else {
			categoryView.setVisibility(View.GONE);
		}

		TextView catchView = (TextView) appealItemLayout.findViewById(R.id.company_top_appeal_catch_textview);
		if (!TextUtils.isEmpty(catchText)) {
			setTextOrHide(catchView, catchText);
		} else {
			catchView.setVisibility(View.GONE);
		}

		ImageView appealImgView = (ImageView) appealItemLayout.findViewById(R.id.company_top_appeal_image_imageview);
		ProgressBar progressBar = (ProgressBar) appealItemLayout.findViewById(R.id.company_top_appeal_image_progress);
		if (StringUtils.isNotEmpty(imageUrl)) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, appealImgView, new ImageLoadListener(getHostActivity(), progressBar, 4, 0.35, 0));
		} else {
			appealImgView.setVisibility(View.GONE);
		}

		TextView honbunView = (TextView) appealItemLayout.findViewById(R.id.company_top_appeal_honbun_textview);
		if (!TextUtils.isEmpty(honbun)) {
			setTextOrHide(honbunView, honbun);
		} else {
			honbunView.setVisibility(View.GONE);
		}

		if (addDataDivider) {
			appealItemLayout.findViewById(R.id.company_top_data_divider_view).setVisibility(View.VISIBLE);
		}

		root.addView(appealItemLayout);
	}

	/**
	 * 企業アピールポイントにデータが入っているか判定する
	 * @param category カテゴリ
	 * @param catchText キャッチテキスト
	 * @param honbun 本文テキスト
	 * @return データが入っている場合は true がそうでない場合は false を返す
	 */
	private boolean hasAppealText(String category, String catchText, String honbun) {
		// True as soon as any one of the three texts is non-empty; TextUtils.isEmpty treats null
		// as empty.
		if (TextUtils.isEmpty(category) &&
				TextUtils.isEmpty(catchText) &&
				TextUtils.isEmpty(honbun)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * デマンドの項目を描画する
	 * @param root デマンド項目を追加する親レイアウト
	 * @param item デマンド項目のレイアウト
	 * @param demand デマンドのデータ
	 */
	public void bindDemandItem(LinearLayout root, LinearLayout item,
			CompanyDemandItemDto demand) {
		// Fills a pre-inflated demand item and appends it to root; an empty name falls back to the
		// default subtitle. The three image slots load only for non-empty URLs, and every text
		// slot goes through setTextOrHide.
		final TextView demandNameView = (TextView) item.findViewById(R.id.demand_name_textview);
		if (StringUtils.isNotEmpty(demand.demandName)) {
			demandNameView.setText(demand.demandName);
		} else {
			demandNameView.setText(R.string.company_top_demand_default_subtitle);
		}

		// Line count is known only after layout, so the padding choice is posted: more than one
		// line gets small_margin above and below, a single line gets dp_20, and the left and right
		// padding are kept.
		demandNameView.post(new Runnable() {
			@Override
			public void run() {
				if (demandNameView.getLineCount() > 1) {
					demandNameView.setPadding(demandNameView.getPaddingLeft(),
							getResources().
							getDimensionPixelSize(R.dimen.small_margin),
							demandNameView.getPaddingRight(),
							getResources().
							getDimensionPixelSize(R.dimen.small_margin));
				} else {
					demandNameView.setPadding(demandNameView.getPaddingLeft(),
							getResources().
							getDimensionPixelSize(R.dimen.dp_20),
							demandNameView.getPaddingRight(),
							getResources().
							getDimensionPixelSize(R.dimen.dp_20));
				}
			}
		});

		// 1件目のデマンドの描画: キャッチテキスト
		TextView catchText = (TextView) item.findViewById(R.id.employ_info_tab_demand_catch1_textview);
		setTextOrHide(catchText, demand.demandCatch1);
		// 1件目のデマンドの描画: 画像
		ImageView imageView1 = (ImageView) item.findViewById(R.id.employ_info_tab_demand_image1_imageview);
		ProgressBar progressBar1 = (ProgressBar) item.findViewById(R.id.employ_info_tab_demand_image1_progressbar);
		if (StringUtils.isNotEmpty(demand.demandImgB1)) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(demand.demandImgB1, imageView1,
					new ImageLoadListener(getHostActivity(), progressBar1, 4, 0.55, 0));
		} else {
			imageView1.setVisibility(View.GONE);
		}
		// 1件目のデマンドの描画: 本文
		TextView text1TextView = (TextView) item.findViewById(R.id.employ_info_tab_demand_text1_textview);
		setTextOrHide(text1TextView, demand.demandText1);

		// 2件目のデマンドの描画: 画像
		ImageView image2ImageView = (ImageView) item.findViewById(R.id.employ_info_tab_demand_image2_imageview);
		ProgressBar progressBar2 = (ProgressBar) item.findViewById(R.id.employ_info_tab_demand_image2_progressbar);
		if (StringUtils.isNotEmpty(demand.demandImgB2)) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(demand.demandImgB2, image2ImageView,
					new ImageLoadListener(getHostActivity(), progressBar2, 4, 0.35, 0));
		} else {
			image2ImageView.setVisibility(View.GONE);
		}
		// 2件目のデマンドの描画: 本文
		TextView text2TextView = (TextView) item.findViewById(R.id.employ_info_tab_demand_text2_textview);
		setTextOrHide(text2TextView, demand.demandText2);

		// 3件目のデマンドの描画: タイトル
		TextView title3TextView = (TextView) item.findViewById(R.id.employ_info_tab_demand_title3_textview);
		setTextOrHide(title3TextView, demand.demandTitle3);
		// 3件目のデマンドの描画: 画像
		ImageView image3ImageView = (ImageView) item.findViewById(R.id.employ_info_tab_demand_image3_imageview);
		ProgressBar progressBar3 = (ProgressBar) item.findViewById(R.id.employ_info_tab_demand_image3_progressbar);
		if (StringUtils.isNotEmpty(demand.demandImgB3)) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(demand.demandImgB3, image3ImageView,
					new ImageLoadListener(getHostActivity(), progressBar3, 4, 0.35, 0));
		} else {
			image3ImageView.setVisibility(View.GONE);
		}
		// 3件目のデマンドの描画: 文字
		TextView catch3TextView = (TextView) item.findViewById(R.id.employ_info_tab_demand_catch3_textview);
		setTextOrHide(catch3TextView, demand.demandCatch3);
		// キャッチの幅は画面幅の 35% にする
		catch3TextView.getLayoutParams().width = (int) (DimenUtil.getScreenWidth(getHostActivity()) * 0.35);
		// 3件目のデマンドの描画: 本文
		TextView text3TextView = (TextView) item.findViewById(R.id.employ_info_tab_demand_text3_textview);
		setTextOrHide(text3TextView, demand.demandText3);

		root.addView(item);
	}

	/**
	 * 採用情報のセクション（参考情報・概要・待遇など）に項目を追加する
	 * @param root 項目を追加する親レイアウト
	 * @param item 項目のレイアウト
	 * @param title タイトル
	 * @param text 本文
	 * @param isFirst 最初の項目か否か
	 */
	public void addEmployItem(LinearLayout root, LinearLayout item, String title, String text, boolean isFirst) {
		// Only the first item of a section gets default_margin above its title; the title's layout
		// params must be LinearLayout.LayoutParams or the cast throws.
		TextView titleTextView = (TextView) item.findViewById(R.id.employ_info_tab_employ_title_textview);
		TextView textTextView = (TextView) item.findViewById(R.id.employ_info_tab_employ_text_textview);

		// タイトルの描画
		titleTextView.setText(title);
		// 本文の描画
		setTextOrHide(textTextView, text);

		// 最初の項目の場合はタイトルの上側の margin を変更する
		if (isFirst) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
			params.setMargins(params.leftMargin, getResources().
					getDimensionPixelSize(R.dimen.default_margin),
					params.rightMargin, params.bottomMargin);
			titleTextView.setLayoutParams(params);
		}

		root.addView(item);
	}

	/** 採用の参考データ項目の設定を行う */
	public boolean bindEmployReference(LayoutInflater inflater) {
		// Fills three sub-sections, reference list, actual recruitment and target gakka, hiding
		// each whose data is missing, and returns true if at least one is shown. Dividers are
		// adjusted last because they depend on which sub-sections ended up visible.
		boolean isItemExist = false;

		LinearLayout referenceLayout = (LinearLayout)
				scrollView.findViewById(R.id.last_employ_info_tab_reference_linearlayout);
		if (companyBody.employ != null &&
				companyBody.employ.reference != null &&
				companyBody.employ.reference.reference != null &&
				!companyBody.employ.reference.reference.isEmpty()) {
			referenceLayout.setVisibility(View.VISIBLE);
			LinearLayout root = (LinearLayout)
					scrollView.findViewById(R.id.last_employ_info_tab_reference_contents_linearlayout);
			// Cleared before rebuilding, so calling this again replaces the rows.
			root.removeAllViews();

			int index = 0;
			for (CompanyEmployReferenceListItemDto item : companyBody.employ.reference.reference) {
				LinearLayout row = (LinearLayout)
						inflater.inflate(R.layout.company_top_employ_info_tab_employ_pre_item, null);
				addEmployItem(root, row, item.title, item.text, (index == 0) ? true : false);
				++index;
			}

			isItemExist = true;
		} else {
			referenceLayout.setVisibility(View.GONE);
		}

		LinearLayout actualRecruitmentLayout = (LinearLayout)
				scrollView.findViewById(R.id.last_employ_info_tab_actual_recruitment_linearlayout);
		if (companyBody.actualRecruitment != null) {
			String universityName = companyBody.actualRecruitment.universityName;
			String universityNameFreeword = companyBody.actualRecruitment.universityNameFreeword;
			boolean isAvailableUniversityName = StringUtils.isNotEmpty(universityName);
			boolean isAvailableFreeword = StringUtils.isNotEmpty(universityNameFreeword);

			if (isAvailableUniversityName || isAvailableFreeword) {
				isItemExist = true;
				actualRecruitmentLayout.setVisibility(View.VISIBLE);
				TextView textView = (TextView) scrollView.findViewById(
						R.id.last_employ_info_tab_actual_recruitment_text_textview);
				StringBuilder sb = new StringBuilder();
				// The newline is added only when a university name was already appended and a free
				// word follows. Example: name "A" and free word "B" give "A\nB"; only "B" gives
				// "B".
				sb.append(!isAvailableUniversityName ? "" : universityName)
				.append((sb.length() > 0 && isAvailableFreeword) ? "\n" : "")
				.append(!isAvailableFreeword ? "" : universityNameFreeword);

				setTextOrHide(textView, sb.toString());
			} else {
				actualRecruitmentLayout.setVisibility(View.GONE);
			}
		} else {
			actualRecruitmentLayout.setVisibility(View.GONE);
		}

		/** 対象学科項目の設定を行う */
		LinearLayout targetGakkaLayout = (LinearLayout)
				scrollView.findViewById(R.id.last_employ_info_tab_employ_target_gakka_linearlayout);
		if (companyBody.employTargetGakka != null &&
				companyBody.employTargetGakka.employTargetGakka != null &&
				!companyBody.employTargetGakka.employTargetGakka.isEmpty()) {
			isItemExist = true;
			targetGakkaLayout.setVisibility(View.VISIBLE);
			TextView targetGakkaText = (TextView)
					scrollView.findViewById(R.id.last_employ_info_tab_employ_target_gakka_text_textview);
			StringBuilder builder = new StringBuilder();
			for (CompanyEmployTargetGakkaListItemDto item : companyBody.employTargetGakka.employTargetGakka) {
				// The separator is skipped only while nothing has been appended, so ["X", "", "Y"]
				// gives "X、、Y" and ["", "Y"] gives "Y".
				builder.append((builder.length() > 0) ? "、" : "");
				builder.append(StringUtils.isNotEmpty(item.employTargetGakka) ? item.employTargetGakka : "");
			}
			setTextOrHide(targetGakkaText, builder.toString());
		} else {
			targetGakkaLayout.setVisibility(View.GONE);
		}

		// When actual recruitment is hidden, one divider is removed: the target-gakka divider if
		// reference is also hidden, otherwise the reference divider.
		if (actualRecruitmentLayout.getVisibility() == View.GONE) {
			if (referenceLayout.getVisibility() == View.GONE) {
				scrollView.findViewById(R.id.target_gakka_divider_view).setVisibility(View.GONE);
			} else {
				scrollView.findViewById(R.id.last_employ_info_tab_reference_divider).setVisibility(View.GONE);
			}
		}

		return isItemExist;
	}

	/**
	 * Fills selection policy, summary and treatment and returns true if any is shown. The layouts
	 * come from the scrollView parameter, while the choose-judge image, progress bar, text and the
	 * dividers come from the field this.scrollView, so both must refer to the same hierarchy.
	 */
	public boolean bindEmploySections(ScrollView scrollView, LayoutInflater inflater) {
		boolean isItemExist = false;

		/** 選考方針項目の設定を行う */
		LinearLayout chooseJudgeLayout = ((LinearLayout)
				scrollView.findViewById(R.id.last_employ_info_tab_choose_judge_linearlayout));
		LinearLayout summaryLayout = (LinearLayout)
				scrollView.findViewById(R.id.last_employ_info_tab_summary_linearlayout);
		LinearLayout treatmentLayout = (LinearLayout)
				scrollView.findViewById(R.id.last_employ_info_tab_treatment_linearlayout);
		if (companyBody.chooseJudge != null) {
			isItemExist = true;

			chooseJudgeLayout.setVisibility(View.VISIBLE);
			// 選考方針の画像
			ImageView chooseJudgeImageView = (ImageView)
					this.scrollView.findViewById(R.id.last_employ_info_tab_choose_judge_imageview);
			ProgressBar chooseJudgeProgressBar = (ProgressBar)
					this.scrollView.findViewById(R.id.last_employ_info_tab_choose_judge_progressbar);
			// A missing image hides only the ImageView; the policy text is still shown.
			if (StringUtils.isNotEmpty(companyBody.chooseJudge.img)) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(companyBody.chooseJudge.img, chooseJudgeImageView,
						new ImageLoadListener(getActivity(), chooseJudgeProgressBar, 4, 0.5, 0));
			} else {
				chooseJudgeImageView.setVisibility(View.GONE);
			}
			// 選考方針のテキスト
			TextView chooseJudgeText = (TextView)
					this.scrollView.findViewById(R.id.last_employ_info_tab_choose_judge_text_textview);
			setTextOrHide(chooseJudgeText, companyBody.chooseJudge.text);
		} else {
			chooseJudgeLayout.setVisibility(View.GONE);
		}

		/** 採用について項目の設定を行う */
		if (companyBody.employ != null) {
			/** 概要項目の設定を行う */
			if (companyBody.employ.summary != null &&
					companyBody.employ.summary.summary != null &&
					!companyBody.employ.summary.summary.isEmpty()) {
				isItemExist = true;
				summaryLayout.setVisibility(View.VISIBLE);
				LinearLayout root = (LinearLayout)
						scrollView.findViewById(R.id.last_employ_info_tab_summary_contents_linearlayout);
				root.removeAllViews();

				int index = 0;
				for (CompanyEmploySummaryListItemDto item : companyBody.employ.summary.summary) {
					LinearLayout row = (LinearLayout)
							inflater.inflate(R.layout.company_top_employ_info_tab_employ_pre_item, null);
					addEmployItem(root, row, item.title, item.text, (index == 0) ? true : false);
					++index;
				}
			} else {
				summaryLayout.setVisibility(View.GONE);
			}

			if (companyBody.employ.treatment != null &&
					companyBody.employ.treatment.treatment != null &&
					!companyBody.employ.treatment.treatment.isEmpty()) {
				isItemExist = true;
				treatmentLayout.setVisibility(View.VISIBLE);
				LinearLayout root = (LinearLayout)
						scrollView.findViewById(R.id.last_employ_info_tab_treatment_contents_linearlayout);
				root.removeAllViews();

				int index = 0;
				for (CompanyEmployTreatmentListItemDto item : companyBody.employ.treatment.treatment) {
					LinearLayout row = (LinearLayout)
							inflater.inflate(R.layout.company_top_employ_info_tab_employ_pre_item, null);
					addEmployItem(root, row, item.title, item.text, (index == 0) ? true : false);
					++index;
				}
			} else {
				treatmentLayout.setVisibility(View.GONE);
			}
		} else {
			summaryLayout.setVisibility(View.GONE);
			treatmentLayout.setVisibility(View.GONE);
		}

		// 区切り線の Visibility の設定
		if (chooseJudgeLayout.getVisibility() == View.GONE &&
				summaryLayout.getVisibility() == View.GONE) {
			this.scrollView.findViewById(R.id.last_employ_info_tab_treatment_divider).setVisibility(View.GONE);
		} else if (summaryLayout.getVisibility() == View.GONE) {
			this.scrollView.findViewById(R.id.last_employ_info_tab_choose_judge_divider).setVisibility(View.GONE);
		}

		return isItemExist;
	}

	/** 受動喫煙対策項目の設定を行う */
	public void bindSmokingMeasures() {
		/** 受動喫煙対策内容項目 */
		TextView passiveSmokingThreatmentContent = (TextView) (scrollView.findViewById(R.id.employ_info_tab_smoking_measures_content_txt));
		/** 受動喫煙対策テキスト項目 */
		TextView passiveSmokingThreatmentInfo = (TextView) (scrollView.findViewById(R.id.employ_info_tab_smoking_measures_info_txt));

		// With the smoking data present, empty measures text falls back to the no-data string and
		// the info line shows only when its text is non-empty; without the data, the same no-data
		// string is shown and the info line hidden.
		if (companyBody.employ != null && companyBody.employ.workplace != null && companyBody.employ.workplace.passiveSmokingMeasures != null) {
			String smokingContentText = (!TextUtils.isEmpty(companyBody.employ.workplace.passiveSmokingMeasures.measures))
					? companyBody.employ.workplace.passiveSmokingMeasures.measures : getString(R.string.company_top_employ_no_data);
			passiveSmokingThreatmentContent.setText(smokingContentText);

			if (!TextUtils.isEmpty(companyBody.employ.workplace.passiveSmokingMeasures.text)) {
				passiveSmokingThreatmentInfo.setVisibility(View.VISIBLE);
				passiveSmokingThreatmentInfo.setText(companyBody.employ.workplace.passiveSmokingMeasures.text);
			} else {
				passiveSmokingThreatmentInfo.setVisibility(View.GONE);
			}
		} else {
			// 値がない場合
			passiveSmokingThreatmentContent.setText(getString(R.string.company_top_employ_no_data));
			passiveSmokingThreatmentInfo.setVisibility(View.GONE);
		}
	}

	/** 空文字、null チェックを行い、問題なければ TextView にテキストをセットする。空文字の場合は、TextView を GONE にする */
	public void setTextOrHide(TextView target, String text) {
		// Visibility is set in both branches, so a view hidden by an earlier empty value reappears
		// once it is given text.
		if (StringUtils.isNotEmpty(text)) {
			target.setVisibility(View.VISIBLE);
			target.setText(text);
		} else {
			target.setVisibility(View.GONE);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The stored flag gates the sticky-bar checks in setSeminarList and bindRecommendSection
		// and is passed to showLoginNotice.
		visibleToUser = isVisibleToUser;
	}
}
