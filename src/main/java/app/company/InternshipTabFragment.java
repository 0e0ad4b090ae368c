/*
 * Builds the internship tab of a company page from the inherited companyBody: an outline with a
 * video thumbnail or photo, rows of summary data, a course list with an optional holiday-period
 * block, and a contact text, hiding each section whose data is absent. onCreate reads the expanded
 * state of the data, course and contact sections from the arguments. applyTabLayout applies that
 * state at the end of onCreateView. The title click handlers flip it, report it to the
 * InternshipListener and, for data and course, recompute the top margin of the shift search
 * layout. Sections can be collapsed only when preCompanyDetailSwitch equals "B"; otherwise every
 * section is shown open without icons.
 */
package app.company;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.DimenUtil;
import network.NetworkUtil;
import app.config.AppEndpoints;
import app.config.ThumbnailQuality;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.view.ImageLoadListener;
import app.view.ViewImageLoadListener;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.common.VideoActivity;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyInternshipCourseItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyStartPlaceTitleDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingVacationPeriodDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.RnScrollView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;

/**
 * Clicks from the thumbnail, the three section titles and the guide link all arrive in onClick at
 * the bottom, which routes any other id to the parent class.
 */
public class InternshipTabFragment extends CompanyTopFragment {

    /**
     * Whether the summary data rows are open. It is read from the arguments, inverted on each
     * title tap, and read by updateShiftSearchMargin.
     */
    private boolean								isDataExpanded;

    /**
     * Whether the course contents are open. It plays the same role as isDataExpanded, for the
     * course section.
     */
    private boolean								isCourseExpanded;

    /**
     * Whether the contact text is open. Unlike the other two flags, flipping it does not trigger a
     * margin recalculation.
     */
    private boolean								isContactExpanded;

    private LinearLayout						dataLayout;
    private LinearLayout						dataTitleLayout;
    private TextView 							dataSubTitle;
    private ImageView 							dataIcon;
    private LinearLayout						dataContentsLayout;

    private LinearLayout 						courseBaseLayout;
    private LinearLayout 						courseTitleLayout;
    private TextView							courseSubTitle;
    private ImageView 							courseTitleIcon;
    private LinearLayout						courseContentsParent;
    private LinearLayout						courseContentsLayout;
    private LinearLayout						holidayPeriodLayout;

    private LinearLayout						contactBaseLayout;
    private TextView							contactTitleView;
    private TextView							contactTextView;

    /**
     * Told the new expanded state after each toggle. The toggle methods call it directly, so it
     * must be set through setListener before any title can be tapped.
     */
    private InternshipListener 					listener;
    /**
     * Kept so that repeated offline taps on the video reuse the check in playInternshipVideo
     * instead of stacking a second dialog while one is showing.
     */
    private	AlertDialog							dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// getBoolean returns false for a missing key, and the bundle may be null. With no
			// arguments, all three sections therefore start with a false flag.
			isDataExpanded		= bundle.getBoolean("is_expand_internship_data_layout");
			isCourseExpanded	= bundle.getBoolean("is_expand_internship_course_layout");
			isContactExpanded	= bundle.getBoolean("is_expand_internship_contact_layout");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		//レイアウトを取得
		scrollView = (RnScrollView) inflater.inflate(R.layout.company_top_internship_tab, container, false);

		// The fragment itself receives scroll callbacks from the inflated scroll view.
		scrollView.setOnScrollViewListener(this);

		//インターンシップ概要
		LinearLayout internshipOutlineBaseLayout			= (LinearLayout) scrollView.findViewById(R.id.internship_outline_base_relativelayout);
		TextView internship_outline_item_catch_textview		= (TextView) scrollView.findViewById(R.id.internship_outline_item_catch_textview);
		//インターンシップのデータ
		dataLayout								= (LinearLayout) scrollView.findViewById(R.id.internship_data_base_layout);
		dataTitleLayout 						= (LinearLayout)scrollView.findViewById(R.id.internship_data_title_layout);
		dataSubTitle 							= (TextView)scrollView.findViewById(R.id.internship_data_sub_title);
		dataIcon 								= (ImageView)scrollView.findViewById(R.id.internship_data_icon);
		dataContentsLayout						= (LinearLayout) scrollView.findViewById(R.id.internship_data_contents_linearlayout);
		// Emptying the container first means the section holds only the rows added from
		// internshipSummary below.
		dataContentsLayout.removeAllViews();
		//インターンシップのコース
		courseBaseLayout 						= (LinearLayout)scrollView.findViewById(R.id.internship_course_base_layout);
		courseTitleLayout 						= (LinearLayout)scrollView.findViewById(R.id.internship_course_title_layout);
		courseSubTitle 							= (TextView)scrollView.findViewById(R.id.internship_course_sub_title);
		courseTitleIcon 						= (ImageView)scrollView.findViewById(R.id.internship_course_title_icon);
		courseContentsLayout					= (LinearLayout) scrollView.findViewById(R.id.internship_course_contents_and_internship_one_day_text_link_linearlayout);
		courseContentsParent					= (LinearLayout) scrollView.findViewById(R.id.internship_course_contents_parent_layout);
		//インターンシップのお問合せ先
		contactBaseLayout 						= (LinearLayout)scrollView.findViewById(R.id.internship_contact_base_layout);
		//インターンシップのヘッダー
		contactTitleView 						= (TextView)scrollView.findViewById(R.id.internship_contact_title_text_view);
		contactTextView 						= (TextView)scrollView.findViewById(R.id.company_top_contact_text_textview);

        // Vacation periods and their notes come from stored preferences, not from companyBody.
        // They are shared by every company page.
        List<SystemSettingVacationPeriodDto> vacationPeriodDto	= AppPreferences.getVacationPeriod(getContext());
        String periodNotes = AppPreferences.getPeriodNotes(getContext());

        holidayPeriodLayout						= (LinearLayout) scrollView.findViewById(R.id.long_holiday_period_layout);
        TextView									explainTheDefinitionOfHolidayInternshipTabTextView	= (TextView) scrollView.findViewById(R.id.explain_the_definition_of_holiday_internship_tab_text_view);
        LinearLayout				holidayNameHolidayPeriodListLayout = (LinearLayout)scrollView.findViewById(R.id.holiday_name_holiday_period_list_layout);
        holidayNameHolidayPeriodListLayout.removeAllViews();

        boolean isCompSummaryDisplay = false;

        // The holiday block needs both a non-empty period list and non-empty notes. For example,
        // two stored periods with empty notes give false, and the block stays hidden.
        if ((vacationPeriodDto != null && !vacationPeriodDto.isEmpty()) && !TextUtils.isEmpty(periodNotes)) {
            isCompSummaryDisplay = true;
        }
		//インターンシップ概要
		if (this.companyBody.internshipProfile == null){
			// With no profile, the whole outline block, including the video, photo and guide link,
			// is hidden.
			internshipOutlineBaseLayout.setVisibility(View.GONE);
		}else{
			setTextOrHide(internship_outline_item_catch_textview, this.companyBody.internshipProfile.internship_profile_catch);

			//インターンシップ概要写真
			ImageView id_internship_outline_item_image_view				= (ImageView) scrollView.findViewById(R.id.internship_outline_item_img_imageview);
			final ConstraintLayout cl_video_thumbnail					= (ConstraintLayout) scrollView.findViewById(R.id.internship_outline_item_constraint_video_thumbnail);
			final ImageView outline_item_img_video_thumbnail			= (ImageView)scrollView.findViewById(R.id.internship_outline_item_img_video_thumbnail);
			final ImageView outline_item_img_video_youtube_icon			= (ImageView)scrollView.findViewById(R.id.internship_outline_item_img_video_youtube_icon);
			final ProgressBar outline_item_img_progress_bar				= (ProgressBar)scrollView.findViewById(R.id.internship_outline_item_img_progressbar);
			//youtubeの表示
			if (!TextUtils.isEmpty(this.companyBody.internshipProfile.videoId)) {
				// The thumbnail address is built from the video ID and the file name given by
				// ThumbnailQuality.HqDefault.
				String imgLinkUrl = String.format(
						"https://i.ytimg.com/vi/%1$s/%2$s.jpg",
						this.companyBody.internshipProfile.videoId,
						ThumbnailQuality.HqDefault.toString());

				ViewImageLoadListener viewImageLoadListener = new ViewImageLoadListener(
						getActivity(),
						outline_item_img_progress_bar,
						outline_item_img_video_youtube_icon,
						View.GONE,
						1.0,
						DimenUtil.dpToPx(getHostActivity(), 32),
						new ViewImageLoadListener.ViewImageLoadCallback() {
							// Once the thumbnail has loaded, this callback hides the video block,
							// removes its click handler and loads the outline photo into the image
							// view.
							@Override
							public void onLoadComplete() {
								cl_video_thumbnail.setVisibility(View.GONE);
								cl_video_thumbnail.setOnClickListener(null);
								loadInternshipImage(
										id_internship_outline_item_image_view,
										outline_item_img_progress_bar);
							}

							@Override
							public void onLoadFailed() {
								// If the thumbnail fails to load, the photo view is hidden and the
								// video block is shown. Taps on the block go to onClick, which
								// starts playInternshipVideo.
								id_internship_outline_item_image_view.setVisibility(View.GONE);
								cl_video_thumbnail.setVisibility(View.VISIBLE);
								cl_video_thumbnail.setOnClickListener(InternshipTabFragment.this);
							}
						});
				// thumbnail load errorの対応
				ImageLoader.getInstance().displayImage(imgLinkUrl, outline_item_img_video_thumbnail, viewImageLoadListener);
			}else{
				// Without a video, only the outline photo is used. loadInternshipImage hides the
				// view if there is no image address.
				loadInternshipImage(id_internship_outline_item_image_view, outline_item_img_progress_bar);
			}
			//インターンシップ概要
			setTextOrHide((TextView)scrollView.findViewById(R.id.internship_outline_item_text_textview), this.companyBody.internshipProfile.text);
			//インターンシップ一日就業のガイドリンク
			View tv_svl = scrollView.findViewById(R.id.what_is_an_internship_one_day_work_experience_link_text);
			// Taps on the guide link go through onClick to openInternshipGuide.
			tv_svl.setOnClickListener(this);
		}

		//インターンシップのデータ
		if (this.companyBody.internshipSummary == null) {
			dataLayout.setVisibility(View.GONE);
		}else{
			// One row is added per summary item, in list order. An empty item list leaves the
			// expanded section with no rows.
			for (int i = 0; i < this.companyBody.internshipSummary.item.size(); i++) {
				// Inflating with a null parent drops the row root's own layout attributes, so
				// addView gives the row the container's default LinearLayout parameters.
				LinearLayout profile_data_item = (LinearLayout) inflater.inflate(R.layout.company_top_company_data_tab_profile_item_pre, null);

				TextView titleTextView = (TextView) profile_data_item.findViewById(R.id.company_data_tab_profile_title_textview);
				TextView textTextView = (TextView) profile_data_item.findViewById(R.id.company_data_tab_profile_text_textview);
				titleTextView.setText(this.companyBody.internshipSummary.item.get(i).title);
				titleTextView.setVisibility(View.VISIBLE);
				setTextOrHide(textTextView, this.companyBody.internshipSummary.item.get(i).text);
				// Only the first row's title gets a top margin, set to default_margin. Its other
				// three margins are kept, and later rows keep the margins from the layout.
				if (i == 0) {
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleTextView.getLayoutParams();
					mlp.setMargins(
							mlp.leftMargin
							, getResources().getDimensionPixelSize(R.dimen.default_margin)
							, mlp.rightMargin
							, mlp.bottomMargin);
					titleTextView.setLayoutParams(mlp);
				}

				dataContentsLayout.addView(profile_data_item);
			}
		}

		// インターンシップなし、休暇期間の登録もないとき
		if (this.companyBody.internshipCourse == null && !isCompSummaryDisplay) {
			courseBaseLayout.setVisibility(View.GONE);
			courseContentsParent.setVisibility(View.GONE);
			holidayPeriodLayout.setVisibility(View.GONE);
		}else {
			// With holiday data but no course, only the course list is hidden, and the holiday
			// block below still fills the section.
			if(this.companyBody.internshipCourse == null){
				courseContentsParent.setVisibility(View.GONE);
			}else {
				LinearLayout courseContents						= (LinearLayout) scrollView.findViewById(R.id.internship_course_contents_linearlayout);
				// The course container is cleared so that only the items built from
				// internshipCourse appear.
				courseContents.removeAllViews();

				for (CompanyInternshipCourseItemDto itemDto: this.companyBody.internshipCourse.item) {
					LinearLayout courseItem								= (LinearLayout) inflater.inflate(R.layout.company_top_internship_course_item, null);

					ImageView tagIsListIcon								= (ImageView) courseItem.findViewById(R.id.company_top_internship_tag_is_list_icon);
					// internshipTypeKbn selects one of two tag icons for the values 2 and 1. Any
					// other value hides the tag.
					if(itemDto.internshipTypeKbn == 2){
						tagIsListIcon.setVisibility(View.VISIBLE);
						tagIsListIcon.setImageResource(R.drawable.icon_tagicon_is_list);
					}else if(itemDto.internshipTypeKbn == 1) {
						tagIsListIcon.setVisibility(View.VISIBLE);
						tagIsListIcon.setImageResource(R.drawable.icon_open_company_career_education);
					}else {
						tagIsListIcon.setVisibility(View.GONE);
					}

					TextView courseNameTextView						= (TextView) courseItem.findViewById(R.id.internship_course_name_text_textview);
					courseNameTextView.setText(itemDto.courseName);
					TextView courseLimitTextView					= (TextView) courseItem.findViewById(R.id.internship_course_limit_text_textview);
					courseLimitTextView.setText(itemDto.entryLimitMd);
					TextView courseSpanTextView						= (TextView) courseItem.findViewById(R.id.internship_course_span_text_textview);
					courseSpanTextView.setText(itemDto.span);

					// Each of the four flags shows its icon only when the value is exactly 1. Any
					// other value, such as 0 or 2, hides it.
					int scienceFlg = itemDto.scienceFlg;
					ImageView scienceIconTextView = (ImageView) courseItem.findViewById(R.id.company_top_science_icon_textview);
					scienceIconTextView.setVisibility(scienceFlg == 1 ? View.VISIBLE : View.GONE);

					int scheduleFlg = itemDto.scheduleFlg;
					ImageView scheduleIconTextView = (ImageView) courseItem.findViewById(R.id.company_top_schedule_consult_icon_textview);
					scheduleIconTextView.setVisibility(scheduleFlg == 1 ? View.VISIBLE : View.GONE);

					int payFlg = itemDto.payFlg;
					ImageView payIconTextView = (ImageView) courseItem.findViewById(R.id.company_top_pay_icon_textview);
					payIconTextView.setVisibility(payFlg == 1 ? View.VISIBLE : View.GONE);

					int expenseFlg = itemDto.expenseFlg;
					ImageView expenseIconTextView = (ImageView) courseItem.findViewById(R.id.company_top_expense_icon_textview);
					expenseIconTextView.setVisibility(expenseFlg == 1 ? View.VISIBLE : View.GONE);

					RelativeLayout courseGoodLayout = (RelativeLayout) courseItem.findViewById(
							R.id.company_top_internship_course_good_is_feedback_relativelayout);
					// The feedback layout is hidden for every course item on this tab.
					courseGoodLayout.setVisibility(View.GONE);

					// コースアイコンがなしのときレイアウトなし
					if (scienceIconTextView.getVisibility() == View.GONE && scheduleIconTextView.getVisibility() == View.GONE
							&& payIconTextView.getVisibility() == View.GONE && expenseIconTextView.getVisibility() == View.GONE) {
						// When all four icons are hidden, their bottom row is hidden too, so an
						// item with no icons takes no space for that row.
						View courseLayoutBottom = courseItem.findViewById(R.id.company_top_internship_course_icon_layout_bottom);
						courseLayoutBottom.setVisibility(View.GONE);
					}

					LinearLayout startDateAndPlaceLayout = (LinearLayout)courseItem.findViewById(R.id.start_date_and_place_layout);
					startDateAndPlaceLayout.removeAllViews();

					List<CompanyStartPlaceTitleDto> companyStartPlaceTitleDtos = itemDto.startPlaceTitleDto;
					// A null or empty start-place list adds no date rows, but the course item
					// itself is still added below.
					if (null != companyStartPlaceTitleDtos && !companyStartPlaceTitleDtos.isEmpty()) {
						for( CompanyStartPlaceTitleDto companyStartPlaceTitleDto : companyStartPlaceTitleDtos) {
							LinearLayout companyInternshipItemLayout = (LinearLayout)inflater.inflate(R.layout.start_date_and_place_company_internship_item, null);

							// The date-place title is parsed as HTML, so any markup in it is
							// rendered as styled text rather than shown literally.
							Spanned htmlText = Html.fromHtml(companyStartPlaceTitleDto.datePlaceTitle);
							TextView companyInternshipPlaceTitleTextView = (TextView)companyInternshipItemLayout.findViewById(R.id.internship_course_place_title_textview);
							companyInternshipPlaceTitleTextView.setText(htmlText);

							TextView companyStartDateTextView = (TextView) companyInternshipItemLayout.findViewById(R.id.internship_course_start_date_textview);
							companyStartDateTextView.setText(companyStartPlaceTitleDto.startMd);

							startDateAndPlaceLayout.addView(companyInternshipItemLayout);
						}

					}
					//インターンシップ開催日付＋実施場所
					courseContents.addView(courseItem);
				}
			}// 休暇期間の表示
			// This runs for both the course-only and the holiday-only case, so the holiday block
			// state is set explicitly either way.
			if (isCompSummaryDisplay) {
				explainTheDefinitionOfHolidayInternshipTabTextView.setText(periodNotes);
				holidayPeriodLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < vacationPeriodDto.size(); i++) {
					SystemSettingVacationPeriodDto data = vacationPeriodDto.get(i);
					// Each row reads title, separator, start, separator, end. For example, title
					// "Summer", start "8/1" and end "9/30" give one line with the two separator
					// characters between the parts.
					String holidayPeriod = data.periodTitle + "\uff1a" + data.periodStart + "\uff5e" + data.periodEnd;
					LinearLayout holidayNameHolidayPeriodListItemLayout	=
							(LinearLayout) inflater.inflate(R.layout.holiday_name_holiday_period_layout, null);
					TextView holidayListIcon = (TextView) holidayNameHolidayPeriodListItemLayout.findViewById(R.id.holiday_list_icon);
					// Only the first row shows the list icon. The other rows use INVISIBLE, which
					// keeps the icon's space, so all period texts line up.
					holidayListIcon.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
					TextView itemHolidayContentTextView = (TextView) holidayNameHolidayPeriodListItemLayout.findViewById(R.id.item_holiday_content_text_view);
					itemHolidayContentTextView.setText(holidayPeriod);
					holidayNameHolidayPeriodListLayout.addView(holidayNameHolidayPeriodListItemLayout);
				}
			} else {
				holidayPeriodLayout.setVisibility(View.GONE);
			}
		}

		// TextUtils.isEmpty treats null and "" the same, so either one hides the whole contact
		// section.
		if(TextUtils.isEmpty(this.companyBody.contact)) {
			contactBaseLayout.setVisibility(View.GONE);
		}else{
			setTextOrHide(this.contactTextView, this.companyBody.contact);
		}

		//シフト検索レイアウト
		recommendLayout = (LinearLayout) scrollView.findViewById(R.id.company_top_shift_search_layout);
		// The overlay is looked up in the host activity, so this needs the activity's content view
		// to be set already. A gone overlay also hides the bottom spacer of this tab.
		View overlay = getHostActivity().findViewById(R.id.company_top_overlay_layout);
		if (View.GONE == overlay.getVisibility()) {
			View layout = scrollView.findViewById(R.id.company_top_tab_bottom_margin_linearlayout);
			layout.setVisibility(View.GONE);
		}


		// applyTabLayout runs last because its margin passes read the visibilities set above and
		// need recommendLayout, which was assigned just before.
		applyTabLayout();
		return scrollView;
	}

	//インターンシップ概要の画像を表示
	private void loadInternshipImage(ImageView image_view, ProgressBar progress_bar){
		// An empty or null imgL hides the photo view instead of leaving an empty frame. The video
		// block's state is handled separately by the callers.
		if(!TextUtils.isEmpty(this.companyBody.internshipProfile.imgL)) {
			// NOTE display image onto the image view
			image_view.setVisibility(View.VISIBLE);

			// 8:4.4 の比率で表示する
			ImageLoadListener imageLoadListener = new ImageLoadListener(
					getActivity(),
					progress_bar,
					View.INVISIBLE,
					0.55,
					0);

			ImageLoader.getInstance().displayImage(this.companyBody.internshipProfile.imgL, image_view, imageLoadListener);
		}else{
			image_view.setVisibility(View.GONE);
		}
	}

	/**
	 * This only acts when the course list is visible and the holiday block is gone. In that case
	 * it hides the divider above the missing holiday block and shrinks the course contents' bottom
	 * margin to minimum_margin. In every other case the layout is left unchanged.
	 */
	private void adjustCourseBottomMargin() {

		if(courseContentsParent.getVisibility() == View.VISIBLE) {
			if(holidayPeriodLayout.getVisibility() == View.GONE) {
				View groupChildDivider = scrollView.findViewById(R.id.long_holiday_period_divider);
				groupChildDivider.setVisibility(View.GONE);

				LinearLayout.LayoutParams courseContentsLayoutParams = (LinearLayout.LayoutParams)courseContentsLayout.getLayoutParams();
				courseContentsLayoutParams.setMargins(courseContentsLayoutParams.leftMargin, courseContentsLayoutParams.topMargin,
						courseContentsLayoutParams.rightMargin, getResources().getDimensionPixelSize(R.dimen.minimum_margin));
				courseContentsLayout.setLayoutParams(courseContentsLayoutParams);
			}
		}
	}

	/**
	 * The top margin changes only in "B" mode with the contact section hidden. The section just
	 * above the shift search layout decides the value: minimum_margin when that section is
	 * expanded, kindof_big_margin when it is collapsed. For example, with data shown, the course
	 * section hidden and isDataExpanded false, the margin becomes kindof_big_margin.
	 */
	private void updateShiftSearchMargin() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)recommendLayout.getLayoutParams();

		if (TextUtils.equals(preCompanyDetailSwitch, "B") && contactBaseLayout.getVisibility() == View.GONE) {
			if(dataLayout.getVisibility() == View.VISIBLE){
				if (courseBaseLayout.getVisibility() == View.GONE) {
					layoutParams.setMargins(layoutParams.leftMargin,
							isDataExpanded ? getResources().getDimensionPixelSize(R.dimen.minimum_margin)
									: getResources().getDimensionPixelSize(R.dimen.kindof_big_margin),
							layoutParams.rightMargin, layoutParams.bottomMargin);
				} else {
					// With both data and course shown, the course flag decides, as long as the
					// course list or the holiday block is visible.
					if (courseContentsParent.getVisibility() == View.VISIBLE || holidayPeriodLayout.getVisibility() == View.VISIBLE) {
						layoutParams.setMargins(layoutParams.leftMargin,
								isCourseExpanded ? getResources().getDimensionPixelSize(R.dimen.minimum_margin)
										: getResources().getDimensionPixelSize(R.dimen.kindof_big_margin),
								layoutParams.rightMargin, layoutParams.bottomMargin);
					}
				}
			}else{
				// With no data section, the course flag decides again. If both the course list and
				// the holiday block are gone, the margin is left untouched.
				if(courseContentsParent.getVisibility() == View.VISIBLE || holidayPeriodLayout.getVisibility() == View.VISIBLE) {
					layoutParams.setMargins(layoutParams.leftMargin,
							isCourseExpanded ? getResources().getDimensionPixelSize(R.dimen.minimum_margin)
									: getResources().getDimensionPixelSize(R.dimen.kindof_big_margin),
							layoutParams.rightMargin, layoutParams.bottomMargin);
				}
			}
		}

		// The parameters are set back even when no margin was changed, so the same object is
		// always reapplied to the view.
		recommendLayout.setLayoutParams(layoutParams);
	}

	private void applyTabLayout() {
		//切替が「B」のときのみ、開閉できるように
		if (TextUtils.equals(preCompanyDetailSwitch, "B")) {
			// The negated stored flag is passed here. The toggle methods pass the flag before
			// flipping it.
			toggleDisclosure(!isDataExpanded, dataContentsLayout, null, dataIcon);
			toggleDisclosure(!isCourseExpanded, courseContentsLayout, null, courseTitleIcon);
			toggleDisclosure(!isContactExpanded, contactTextView, contactTitleView, null);

			// title textにもクリックさせる
			dataTitleLayout.setOnClickListener(new ActivityClickListener(this));
			courseTitleLayout.setOnClickListener(new ActivityClickListener(this));
			contactTitleView.setOnClickListener(new ActivityClickListener(this));
		}else {
			// Outside "B" mode, the data and course contents and the contact text are forced
			// visible. Subtitles and icons are hidden, so the sections cannot look collapsible.
			courseContentsLayout.setVisibility(View.VISIBLE);
			dataContentsLayout.setVisibility(View.VISIBLE);

			dataSubTitle.setVisibility(View.GONE);
			courseSubTitle.setVisibility(View.GONE);

			// Both title bars get dp_20 padding at the top and bottom, keeping their left and
			// right padding.
			dataTitleLayout.setPadding(dataTitleLayout.getPaddingLeft(),
					getResources().getDimensionPixelSize(R.dimen.dp_20),
					dataTitleLayout.getPaddingRight(),
					getResources().getDimensionPixelSize(R.dimen.dp_20));

			courseTitleLayout.setPadding(courseTitleLayout.getPaddingLeft(),
					getResources().getDimensionPixelSize(R.dimen.dp_20),
					courseTitleLayout.getPaddingRight(),
					getResources().getDimensionPixelSize(R.dimen.dp_20));

			contactTextView.setVisibility(View.VISIBLE);

			courseTitleIcon.setVisibility(View.GONE);
			dataIcon.setVisibility(View.GONE);
			// All four compound drawables are cleared from the contact title, since that title has
			// no separate icon view to hide.
			contactTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Both margin passes run in either mode. Outside "B" mode, updateShiftSearchMargin only
        // reapplies the current parameters.
        adjustCourseBottomMargin();
		updateShiftSearchMargin();
	}

	/**
	 * Sets the inherited stickyLayout directly on a new instance. Arguments for the expanded flags
	 * are supplied separately by whoever shows the fragment.
	 */
	public static InternshipTabFragment createWithLayout(RnLinearLayout stickyLayout) {
		InternshipTabFragment fragment = new InternshipTabFragment();
		fragment.stickyLayout = stickyLayout;
		return fragment;
	}

	private void playInternshipVideo(){
    	// When connected, the video screen is opened with the profile's video ID and the company's
    	// kokyakuCd.
    	if (NetworkUtil.isConnected(getHostActivity())) {
    		startActivity(VideoActivity.createIntent(
    				getContext(),
                    companyBody.internshipProfile.videoId,
                    companyBody.kokyakuCd,
                    1));
    	} else {
    		// When offline, a new error dialog is built only if none exists or the previous one is
    		// no longer showing.
    		if (null == dialog || !dialog.isShowing()) {
    			dialog = ErrorMessages.createErrorDialog(getHostActivity(),
    					1002,
    					81,
    					"");
    			// show throws BadTokenException if the host window is already gone. In that case
    			// the error is skipped and nothing is shown.
    			try {
    				dialog.show();
    			} catch (WindowManager.BadTokenException e) {
    				// ウィンドウが既に無効な場合は表示しない
    			}
    		}
    	}
    }

	private  void toggleDataLayout () {
		Map<String, String> params = new HashMap<>();
		// The analytics label is taken from the state before the flip: "close" when the section is
		// currently open, "open" when it is closed.
		params.put("actionlabel", isDataExpanded ? "close" : "open");
		AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.isDataDisclosure, params);
		// The pre-flip state is passed, then the flag is flipped. The listener and the margin pass
		// therefore both see the new state.
		toggleDisclosure(isDataExpanded, dataContentsLayout, null, dataIcon);
		isDataExpanded = !isDataExpanded;
		listener.onDataToggled (isDataExpanded);
		updateShiftSearchMargin();
	}

	private void toggleCourseLayout() {
		Map<String, String> params = new HashMap<>();
		params.put("actionlabel", isCourseExpanded ? "close" : "open");
		AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.isListDisclosure, params);
		toggleDisclosure(isCourseExpanded, courseContentsLayout, null, courseTitleIcon);
		isCourseExpanded = !isCourseExpanded;
		listener.onCourseToggled(isCourseExpanded);

		updateShiftSearchMargin();
	}

	private void toggleContactLayout () {
		Map<String, String> params = new HashMap<>();
		params.put("actionlabel", isContactExpanded ? "close" : "open");
		AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyTrackingItems.contactDisclosure, params);
		// Contact toggling does not call updateShiftSearchMargin, because that margin only depends
		// on the data and course flags.
		toggleDisclosure(isContactExpanded, contactTextView, contactTitleView, null);
		isContactExpanded = ! isContactExpanded;
		listener.onContactToggled (isContactExpanded);
	}

	public void setListener(InternshipListener listener) {
		this.listener = listener;
	}

	/**
	 * Each method receives the section's new expanded state, called right after the corresponding
	 * flag has been flipped.
	 */
	public interface InternshipListener {
		void onContactToggled(boolean flg);
		void onDataToggled (boolean flg);
		void onCourseToggled(boolean flg);
	}

	private void openInternshipGuide() {
		// isTransitioning is set on the host before the browser is started.
		getHostActivity().isTransitioning = true;

        String title = getString(R.string.what_is_internship_career);
        // The guide address comes from AppEndpoints.internshipArticleUrl, with an extra parameter
        // read from the string resource added by RnWebViewUtil.
        String url = RnWebViewUtil.addVosParamFromResource(getHostActivity(),
                        AppEndpoints.internshipArticleUrl,
                        R.string.internship_company_list_vos_open_web_view);

        // The last argument depends on whether a login session exists: 0 with a session, 2 without
        // one.
        startActivity(InnerBrowserActivity.createIntent(
						getHostActivity(),
						title,
						url,
						"1",
						LoginSessionManager.hasSession(getHostActivity()) ? 0 : 2
						));

		// overridePendingTransition must follow startActivity to apply the slide-up animation to
		// this transition.
		getHostActivity().overridePendingTransition(
				R.anim.inner_browser_slide_up,
				R.anim.inner_browser_stay);

		// アナリティクス呼び出し
		AdobeAnalyticsTracker.track(getHostActivity(),
				SearchTrackingEvents.CompanyInternshipISLinkOpenBrowserAction);
	}

	@Override
	public void onClick(View v) {
		// Ids not handled here fall through to the parent's onClick, so the parent's own clickable
		// views keep working.
		switch (v.getId()) {
			//インターンシップ動画のサムネイル
			case R.id.internship_outline_item_constraint_video_thumbnail:
				playInternshipVideo();
				break;
			case R.id.internship_data_title_layout:
				toggleDataLayout();
				break;
			case R.id.internship_course_title_layout:
				toggleCourseLayout();
				break;
			case R.id.internship_contact_title_text_view:
				toggleContactLayout();
				break;
			case R.id.what_is_an_internship_one_day_work_experience_link_text:
				openInternshipGuide();
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}
