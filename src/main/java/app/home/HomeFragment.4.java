package app.home;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.config.AppEndpoints;
import http.HttpCall;
import app.network.request.ApiRequestFactory;
import app.network.request.ParsedRequest;
import app.state.ProfileState;
import app.state.ScheduleState;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.json.home.TextAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoDeviceVersionDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoTargetDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBookingInternshipNotifyInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoColumnBannerContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeLowPriorityContentItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.carousel.CarouselItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.FavoritedNotRsvSeminarListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;

public class HomeFragment extends BaseHomeFragment
		implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SuggestAutoCompleteHelper.SuggestSelectedListener,
		CompoundButton.OnCheckedChangeListener, HomeActivity.OnVisibilityChangeListener {
	private static final String KEY_OF_JSON = "home_info";

	private static final String PARAM_STU_ENQUETE = "stu_enquete";

	private static final String PARAM_ITN_RSV_YOYAKU_STATUS = "itn_rsv_yoyaku_status";

	List<HomeLowPriorityContentItemDto> lowPriorityItems;

	private int itnRsvYoyakuStatus;
	private HomeInfoBodyDto homeInfo;
	private int spacePx;
	private int companyImageMargin;
	private int companyBottomPadding;
	private int companyImageSize;

	/**
	 * The callback holds a strong reference to the fragment and calls its view methods, so it
	 * assumes the fragment's views still exist when the response arrives.
	 */
	private static class PanelAdvertisementCallback  implements ParsedRequest.ParsedCallback<PanelAdvertisementDto[]> {
	    private HomeFragment fragment;
	    public PanelAdvertisementCallback(HomeFragment fragment) {
	      this.fragment = fragment;
	    }

        @Override
        public void onSuccess(PanelAdvertisementDto[] result) {
            // UnsupportedEncodingException from building the panel views is swallowed, so the
            // section visibility update and hideLoading below still run even when rendering
            // throws.
            try {
                if (result != null && result.length != 0) {
                    fragment.showPanelAdvertisement(Arrays.asList(result));
                }
            } catch (UnsupportedEncodingException e) {
            }
            // The ad section's visibility depends on both the panel and text layouts, so it is
            // recomputed after each callback; it does not matter which of the two requests
            // finishes first.
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onFailure(HttpCall call, Exception e) {
            // On failure the panel is hidden before the section visibility is recomputed, so a
            // failed panel request with no text ads collapses the whole ad block.
            fragment.hidePanelAdvertisement();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }
	}

	private static class TextAdvertisementCallback  implements ParsedRequest.ParsedCallback<TextAdvertisementDto[]> {
	    private HomeFragment fragment;
	    public TextAdvertisementCallback(HomeFragment fragment) {
	      this.fragment = fragment;
	    }

        @Override
        public void onSuccess(TextAdvertisementDto[] result) {
            // As with the panel callback, an encoding failure while rendering text ads is ignored,
            // and the visibility and loading updates still happen.
            try {
                if (result != null && result.length != 0) {
                    fragment.showTextAdvertisements(Arrays.asList(result));
                }
            } catch (UnsupportedEncodingException e) {
            }
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onFailure(HttpCall call, Exception e) {
            // Text ads are cleared before the visibility is recomputed, so the section visibility
            // reflects the failure.
            fragment.clearTextAdvertisements();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }
	}

	private boolean loggedIn;
	
	private LinearLayout alertInfoContainer;
	
	private LinearLayout bannerLayout, bannerLayout2, bannerLayout3, bannerLayout4;

	private View divider;
	
	private LinearLayout carouselContainer;
	
	private LinearLayout advertisementPanelLayout;
	private LinearLayout advertisementTextLayout;
	
	private LinearLayout alertContainer;
	
	private RelativeLayout rootLayout;
	private Rect visibleRect;
	
	private LinearLayout bannerContainer;
	
	private Button actionButton;
	private Button applyButton;
	private TextView titleText2;
	private TextView subtitleText;
	private TextView infoText;
	private TextView adTextView;
	private LinearLayout bottomLayout;
	private LinearLayout bottomLayout2;
	private LinearLayout bottomSectionLayout;
	
	private LinearLayout favoriteLayout;
	
	private LinearLayout hadoopContainer;
	
	private LinearLayout historyContainer;
	
	private PersonalInfoFavoriteNoentry favoriteNoEntry;
	
    private LinearLayout memberLayout;

	private View bookingInternshipContainer;

	private TextView bookingInternshipNotifyTitle;

	private TextView bookingInternshipContent;

	private TextView bookingInternshipNotifyDetailContent;

	private TextView bookingInternshipMoreButton;

	private List<HomeInfoColumnBannerContentDto> columnBanners;

	private LinearLayout columnBannerLayout;

	private View rootView3;

	private Map<Integer, PersonalizedBodyDto> personalizedBodies = new TreeMap<Integer, PersonalizedBodyDto>();

	private LinearLayout alertBannerLayout;
    private LinearLayout unreachableMailLayout;
    private LinearLayout bottomLayout3;
    private View dividerView;
    private View dividerView2;

	private ScheduleState appSettings = ScheduleState.getInstance();

	private List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanies = new ArrayList<HomeInfoPersonalizedCompanyListItemDto>();

	private boolean adEnabled;

	private boolean adRequested;

	/**
	 * Decides whether an alert applies to this device. If neither a device-version list nor an
	 * app-version list is given, every device matches. If only one is given, only that list is
	 * checked. If both are given, both must pass.
	 */
	private boolean isAlertTarget(HomeInfoAlertInfoDto alertInfo) {
		HomeInfoAlertInfoTargetDto target = alertInfo.target;
		List<HomeInfoAlertInfoDeviceVersionDto> deviceVersions = target.deviceVersionDtoList;
		// 対象の指定が無ければ全端末が対象
		if (deviceVersions == null && target.appVersionDtoList == null) {
			return true;
		}
		if (deviceVersions != null && target.appVersionDtoList == null) {
			return isDeviceVersionNumeric(deviceVersions);
		}
		if (deviceVersions == null) {
			return isAppVersionFormatValid(target.appVersionDtoList);
		}
		// Both lists are non-null here, because every case with a null list returned above.
		return isDeviceVersionNumeric(deviceVersions) && isAppVersionFormatValid(alertInfo.target.appVersionDtoList);
	}

	/**
	 * The bottom section is shown if at least one of its five child blocks is visible. Call this
	 * after changing any of those blocks so the wrapper does not stay visible when it is empty.
	 */
	private void updateBottomSectionVisibility() {
		if (bannerLayout.getVisibility() == View.VISIBLE || favoriteLayout.getVisibility() == View.VISIBLE
				|| hadoopContainer.getVisibility() == View.VISIBLE || historyContainer.getVisibility() == View.VISIBLE
				|| carouselContainer.getVisibility() == View.VISIBLE) {
			bottomSectionLayout.setVisibility(View.VISIBLE);
		} else {
			bottomSectionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The login alert banner is shown only to logged-out users. Its background and top margin
	 * depend on whether anything is visible above it.
	 */
	private void updateAlertLayout() {
		if (loggedIn == false) {
			alertBannerLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams loginAlertPlam = (LinearLayout.LayoutParams) alertBannerLayout.getLayoutParams();
			// With nothing above it, the banner sits flush (top margin 0) and gets only a bottom
			// stroke. Otherwise it gets top and bottom strokes and a dp_6 gap.
			if (alertInfoContainer.getVisibility() == View.GONE && bannerContainer.getVisibility() == View.GONE) {
				alertBannerLayout.setBackgroundResource(R.drawable.shape_white_stroke_bottom_gray_07);
				loginAlertPlam.topMargin = 0;
			} else {
				alertBannerLayout.setBackgroundResource(R.drawable.shape_white_stroke_top_bottom_gray_07);
				loginAlertPlam.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_6);
			}
			dividerView.setVisibility(View.GONE);
		} else {
			alertBannerLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when ads are disabled. When offline or in display mode 4097, the panel is
	 * hidden at once without a request, and the section is recomputed so an empty ad block is not
	 * left showing.
	 */
	private void requestPanelAdvertisements() {
		if (adEnabled) {
			if (!isNetworkAvailable(getHostActivity().getApplicationContext()) || ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
				hidePanelAdvertisement();
				updateAdSectionVisibility();
				return;
			}

			ParsedRequest.of(HomeFragment.this, new PanelAdvertisementCallback(HomeFragment.this), PanelAdvertisementDto[].class)
					.execute(ApiRequestFactory.buildHomeAdvertisementPanel(getHostActivity()));
			// adRequested is set only when a request was actually sent, not on the early-return
			// path.
			adRequested = true;
		}
	}

	/**
	 * Mirrors requestPanelAdvertisements for text ads, with the same skip conditions: ads
	 * disabled, offline, or display mode 4097.
	 */
	private void requestTextAdvertisements() {
		if (adEnabled) {
			if (!isNetworkAvailable(getHostActivity().getApplicationContext()) || ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097) {
				clearTextAdvertisements();
				updateAdSectionVisibility();
				return;
			}

			ParsedRequest.of(HomeFragment.this, new TextAdvertisementCallback(HomeFragment.this), TextAdvertisementDto[].class)
					.execute(ApiRequestFactory.buildHomeAdvertisementText(getHostActivity()));
			adRequested = true;
		}
	}

	/**
	 * bannerLayout4 is the ad wrapper. It is visible when either the text or the panel ads are
	 * visible, and the adjacent backgrounds are then readjusted to match.
	 */
	private void updateAdSectionVisibility() {
		if (advertisementTextLayout.getVisibility() == View.VISIBLE || advertisementPanelLayout.getVisibility() == View.VISIBLE) {
			bannerLayout4.setVisibility(View.VISIBLE);
		} else {
			bannerLayout4.setVisibility(View.GONE);
		}
		updateAdBackgrounds();
	}
	
    /**
     * The stroke style of bannerLayout3 and bannerLayout4 depends on what follows them. The bottom
     * stroke is drawn only when another visible block comes below, which avoids doubled borders.
     */
    private void updateAdBackgrounds() {
        // 背景画像の調整
        if (bannerLayout4.getVisibility() == View.GONE && alertContainer.getVisibility() == View.GONE) {
            bannerLayout3.setBackgroundResource(R.drawable.shape_white_stroke_top_gray_07);
        } else {
            bannerLayout3.setBackgroundResource(R.drawable.shape_white_stroke_top_bottom_gray_07);
        }

        if (alertContainer.getVisibility() == View.GONE) {
            bannerLayout4.setBackgroundResource(R.drawable.shape_white_stroke_top_gray_07);
        } else {
            bannerLayout4.setBackgroundResource(R.drawable.shape_white_stroke_top_bottom_gray_07);
        }
    }

	private void showBookingInternshipNotice() {
		// The container is hidden first, so every early return below leaves the notice hidden.
		bookingInternshipContainer.setVisibility(View.GONE);

		// The notice is shown only in display mode 4099 when itnRsvYoyakuStatus is 1 and non-empty
		// content exists. The title is optional.
		if (ProfileState.getInstance().getDisplayMode(getHostActivity()) != 4099 || bookingInternshipContainer == null || itnRsvYoyakuStatus != 1 || homeInfo == null
				|| homeInfo.bookingInternshipNotifyInfoDto == null || TextUtils.isEmpty(homeInfo.bookingInternshipNotifyInfoDto.content)) {
			return;
		}

		bookingInternshipContainer.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(homeInfo.bookingInternshipNotifyInfoDto.title)) {
			bookingInternshipNotifyTitle.setVisibility(View.GONE);
		} else {
			bookingInternshipNotifyTitle.setVisibility(View.VISIBLE);
			bookingInternshipNotifyTitle.setText(homeInfo.bookingInternshipNotifyInfoDto.title);
		}
		bookingInternshipContent.setVisibility(View.VISIBLE);
		bookingInternshipContent.setText(homeInfo.bookingInternshipNotifyInfoDto.content);
		// The detail view gets the same content but starts hidden. The more button is presumably
		// what reveals it through the click listener.
		bookingInternshipNotifyDetailContent.setVisibility(View.GONE);
		bookingInternshipNotifyDetailContent.setText(homeInfo.bookingInternshipNotifyInfoDto.content);
		bookingInternshipMoreButton.setVisibility(View.VISIBLE);
		bookingInternshipMoreButton.setOnClickListener(new ActivityClickListener(this));

		// A smaller top padding is used when the unreachable-mail or alert block is visible above
		// it. Otherwise the default margin is used.
		if (unreachableMailLayout.getVisibility() == View.VISIBLE || alertInfoContainer.getVisibility() == View.VISIBLE) {
			bookingInternshipContainer.setPadding(bookingInternshipContainer.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.small_margin),
					bookingInternshipContainer.getPaddingRight(), bookingInternshipContainer.getPaddingBottom());
		} else {
			bookingInternshipContainer.setPadding(bookingInternshipContainer.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.default_margin),
					bookingInternshipContainer.getPaddingRight(), bookingInternshipContainer.getPaddingBottom());
		}
	}

	/**
	 * Looks up the above and below pre-entry views and wires their click handlers. Every path
	 * through the rest of this method hides both dividers. Tracking is sent only for logged-in
	 * users in display mode 4356 or 4357.
	 */
	private void bindPreEntryViews() {
		int loginMode = ProfileState.getInstance().getDisplayMode(getHostActivity());
		
		titleText2 = (TextView) rootLayout.findViewById(R.id.home_pre_entry_all_above_company_maybe_entry_title);
		infoText = (TextView) rootLayout.findViewById(R.id.home_pre_entry_all_above_company_maybe_entry_count);
		actionButton = (Button) rootLayout.findViewById(R.id.home_pre_entry_all_above_entry_all_button);
		bottomLayout = (LinearLayout)rootLayout.findViewById(R.id.home_pre_entry_all_above_entry_all_area);
		RecyclerView recyclerView = (RecyclerView)rootLayout.findViewById(R.id.home_pre_entry_all_above_recyclerview);
		ImageView imageView = (ImageView)rootLayout.findViewById(R.id.ome_pre_entry_all_above_scroll_arrow_imageview);
		RelativeLayout scrollReadMoreArea = (RelativeLayout)rootLayout.findViewById(R.id.home_pre_entry_all_above_read_more);
		
		subtitleText = (TextView) rootLayout.findViewById(R.id.home_pre_entry_all_below_company_maybe_entry_title);
		adTextView = (TextView) rootLayout.findViewById(R.id.home_pre_entry_all_below_company_maybe_entry_count);
		applyButton = (Button) rootLayout.findViewById(R.id.home_pre_entry_all_below_entry_all_button);
		bottomLayout2 = (LinearLayout)rootLayout.findViewById(R.id.home_pre_entry_all_below_entry_all_area);
		RecyclerView recyclerViewB = (RecyclerView)rootLayout.findViewById(R.id.home_pre_entry_all_below_recyclerview);
		ImageView imageViewB = (ImageView)rootLayout.findViewById(R.id.ome_pre_entry_all_below_scroll_arrow_imageview);
		RelativeLayout scrollReadMoreAreaB = (RelativeLayout)rootLayout.findViewById(R.id.home_pre_entry_all_below_read_more);

		// イベント処理
		scrollReadMoreArea.setOnClickListener(new ActivityClickListener(this));
		actionButton.setOnClickListener(new ActivityClickListener(this));
		scrollReadMoreAreaB.setOnClickListener(new ActivityClickListener(this));
		applyButton.setOnClickListener(new ActivityClickListener(this));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// visibleRect covers the full screen in pixels and is built from the current display
		// metrics each time this runs.
		visibleRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
		
		// A missing favorite no-entry object and an empty company list are treated the same way as
		// the switch cases below: track if applicable, hide the dividers, and stop.
		if (favoriteNoEntry == null) {
			if ((loginMode == 4356 || loginMode == 4357) && loggedIn) {
				sendHomeTrackingEvent();
			}
			divider.setVisibility(View.GONE);
			dividerView2.setVisibility(View.GONE);
			return;
		} 

		List<PersonalInfoCompanyListItemDto> companyList = favoriteNoEntry.companyList;
		if (companyList == null || companyList.isEmpty()) {
			if ((loginMode == 4356 || loginMode == 4357) && loggedIn) {
				sendHomeTrackingEvent();
			}
			divider.setVisibility(View.GONE);
			dividerView2.setVisibility(View.GONE);
			return;
		}

		switch (loginMode) {
			case 4356 :
				if (loggedIn) {
					sendHomeTrackingEvent();
				}
				divider.setVisibility(View.GONE);
				dividerView2.setVisibility(View.GONE);
				break;
			case 4357 :
				if (loggedIn) {
					sendHomeTrackingEvent();
				}
				divider.setVisibility(View.GONE);
				dividerView2.setVisibility(View.GONE);
				break;
			default :
				divider.setVisibility(View.GONE);
				dividerView2.setVisibility(View.GONE);
				break;
		}

	}

	/**
	 * Builds one carousel card per item. Each card is companyImageSize + companyImageMargin pixels
	 * wide. For example, a size of 100 and a margin of 8 give 108 px for the card, logo, progress
	 * bar and name.
	 */
	private void showRecommendCompanies(List<CarouselItemDto> list) {
		carouselContainer.setVisibility(View.VISIBLE);
		LinearLayout companyWithTitle = (LinearLayout) getHostActivity().getLayoutInflater()
				.inflate(R.layout.home_recommend_company_with_title, null);
		TextView titleView = (TextView) companyWithTitle.findViewById(R.id.home_recommend_company_title_textview);
		titleView.setText(R.string.recommend_company_not_login);
		titleView.setBackgroundResource(0);
		titleView.setCompoundDrawables(null, null, null, null);
		((RelativeLayout) companyWithTitle.findViewById(R.id.home_recommend_company_read_more)).setVisibility(View.GONE);
		LinearLayout horizontalLayout = (LinearLayout) companyWithTitle.findViewById(R.id.home_recommend_company_horizontal_layout);
		int index = 0;
		for (CarouselItemDto item : list) {
			int itemWidth = companyImageSize + companyImageMargin;
			RelativeLayout itemLayout = (RelativeLayout) getHostActivity().getLayoutInflater()
					.inflate(R.layout.home_recommend_company, null);
			itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
			RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) itemLayout
					.findViewById(R.id.home_recommend_company_image_layout)).getLayoutParams();
			imageLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			imageLayoutParams.height = companyImageSize;
			// 先頭と末尾以外は左右に余白を付ける
			if (index != 0 && index != list.size() - 1) {
				itemLayout.setPadding(spacePx, 0, spacePx, companyBottomPadding);
			} else {
				itemLayout.setPadding(0, 0, 0, companyBottomPadding);
			}
			ImageView logoView = (ImageView) itemLayout.findViewById(R.id.home_recommend_company_imageview);
			((LinearLayout.LayoutParams) logoView.getLayoutParams()).width = itemWidth;
			ProgressBar progressBar = (ProgressBar) itemLayout.findViewById(R.id.home_recommend_company_progress);
			((LinearLayout.LayoutParams) progressBar.getLayoutParams()).width = itemWidth;
			String host = AppEndpoints.HOST;
			String logo = item.logo;
			// item.url is appended straight after the host, so it is expected to begin with "/".
			// The logo path is likewise appended after "/api".
			String companyUrl = "https://".concat(host).concat(item.url);
			b4.d_2.i().f("https://" + host + "/api" + logo, logoView,
					new CompanyImageLoadingListener(this, progressBar, itemLayout, logoView, companyUrl, true));
			TextView nameView = (TextView) itemLayout.findViewById(R.id.home_recommend_company_name_textview);
			// setFallbackLineSpacing exists only from API 28. Turning it off keeps the name height
			// from growing with fallback fonts.
			if (Build.VERSION.SDK_INT >= 28) {
				nameView.setFallbackLineSpacing(false);
			}
			nameView.setText(item.sha);
			((RelativeLayout.LayoutParams) nameView.getLayoutParams()).width = itemWidth;
			horizontalLayout.addView(itemLayout);
			index++;
		}
		// The titled block is appended to carouselContainer without clearing it first, so calling
		// this twice adds a second block.
		carouselContainer.addView(companyWithTitle);
		hideLoading();
	}

	/**
	 * Hiding the container must be followed by the bottom-section recompute so the wrapper
	 * collapses if this was its last visible block.
	 */
	private void hideHadoopContainer() {
		hadoopContainer.setVisibility(View.GONE);
		updateBottomSectionVisibility();
	}

	/**
	 * If the banners are invalid, or the built list is empty, the layout is hidden. Otherwise old
	 * child views are removed before re-adding, so repeated calls do not duplicate them.
	 */
	private void showColumnBanners() {
		boolean valid = isColumnBannerValid();
		if (valid) {
			buildColumnBanners();
			if (columnBanners.isEmpty()) {
				columnBannerLayout.setVisibility(View.GONE);
				return;
			}
			columnBannerLayout.removeAllViews();
			for (HomeInfoColumnBannerContentDto banner : columnBanners) {
				addBannerColumn(banner);
			}
			// Visibility follows the real child count, so banners that addBannerColumn did not add
			// do not leave an empty visible layout.
			columnBannerLayout.setVisibility(columnBannerLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		} else {
			columnBannerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Instance生成
	 */
	public static HomeFragment newInstance(int itnRsvYoyakuStatus, HomeInfoBodyDto orientedData,
			String ustConfiguration, ArrayList<PersonalInfoListItemDto> universalInfo,
			PersonalInfoFavoriteNoentry favoriteNoEntry, PersonalInfoListItemDto preLoginJackUniversalData,
			ArrayList<FavoritedNotRsvSeminarListItemDto> favoritedNotRsvSeminars, StuEnquete stuEnquete) {
		// All inputs go into the arguments Bundle rather than fields, so they survive the fragment
		// being recreated. The keys must match those read back when the fragment is restored.
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_OF_JSON, orientedData);
		args.putString("home_pattern_layout", ustConfiguration);
		args.putParcelableArrayList("universal_info", universalInfo);
		args.putParcelable("personalinfo_favorite_noentry", favoriteNoEntry);
		args.putInt(PARAM_ITN_RSV_YOYAKU_STATUS, itnRsvYoyakuStatus);
		args.putParcelable("pre_login_jack_universal_data", preLoginJackUniversalData);
		args.putParcelableArrayList("personalinfo_favorite_not_rsv_seminar", favoritedNotRsvSeminars);
		args.putParcelable(PARAM_STU_ENQUETE, stuEnquete);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Hides the bottom wrapper and all of its blocks together, without recomputing, because
	 * everything ends up gone anyway.
	 */
	private void hideAllSections() {
		bottomSectionLayout.setVisibility(View.GONE);
		bannerLayout.setVisibility(View.GONE);
		memberLayout.setVisibility(View.GONE);
		carouselContainer.setVisibility(View.GONE);
		hadoopContainer.setVisibility(View.GONE);
		historyContainer.setVisibility(View.GONE);
		favoriteLayout.setVisibility(View.GONE);
	}

}
