package app.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import app.messages.LoginSessionManager;
import app.network.HttpCall;
import app.network.request.ParsedRequest;
import app.search.condition2.BaseDialogFragment;
import app.state.ProfileState;
import app.util.DimenUtil;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.fragment.home.viewpager.HomeViewPagerAutoSwipe;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnAppCompatAutoCompleteTextView;
import jp.co.solnevan.android.rikunabi.util.FragmentMessageHandler;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;

public class HomeFragment extends BaseHomeFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        SuggestAutoCompleteHelper.SuggestSelectedListener, CompoundButton.OnCheckedChangeListener,
        HomeActivity.OnVisibilityChangeListener {

    public SwipeRefreshLayout refreshLayout;

    private RelativeLayout rootLayout;
    private boolean loggedIn;
    private ScrollView scrollView;

    private LinearLayout bannerLayout;
    private LinearLayout bannerLayout2;
    private LinearLayout bannerLayout3;
    private LinearLayout bannerLayout4;

    private LinearLayout advertisementTextLayout;
    private LinearLayout advertisementPanelLayout;
    private ImageView advertisementPanelImage;
    private ProgressBar advertisementPanelProgress;

    private RelativeLayout dialogLayout;
    private RelativeLayout defaultLayout;
    private LinearLayout bottomSectionLayout;
    private LinearLayout historyContainer;
    private RelativeLayout concernCompanyParentLayout;
    private RelativeLayout alertLayout;
    private LinearLayout concernCompanyAddLayout;
    private LinearLayout favoriteLayout;
    private LinearLayout ctaLayout;
    private LinearLayout hadoopContainer;
    private LinearLayout memberLayout;
    private LinearLayout columnBannerLayout;
    private LinearLayout concernLayout;
    private LinearLayout alertInfoContainer2;
    private LinearLayout carouselLayout;
    private LinearLayout carouselContainer;
    private LinearLayout seminarLayout;

    private Button registerButton;
    private Button companiesButton;
    private Button freewordSearchButton;
    private Button agreeButton;

    private TextView titleText;
    private TextView emptyMessageText;
    private TextView countText;

    private TextView dateText;
    private TextView detailText;

    private View bookingInternshipContainer;
    private TextView bookingInternshipNotifyTitle;
    private TextView bookingInternshipContent;
    private TextView bookingInternshipNotifyDetailContent;
    private TextView bookingInternshipMoreButton;
    private View dividerView;
    private View dividerView2;
    private LinearLayout cardLayout;

    private HomeViewPagerAutoSwipe autoSwipePager;

    private LinearLayout bannerContainer2;
    private LinearLayout bannerContainer3;

    private ConstraintLayout rootLayout2;
    private TextView adTextView;
    private TextView bookingCompanyCountText;

    private LinearLayout alertInfoContainer;
    private LinearLayout alertBannerLayout;
    private LinearLayout unreachableMailLayout;
    private LinearLayout bottomPanel;
    private ImageView closeButton;
    private LinearLayout bannerContainer;
    private LinearLayout actionLayout;
    private LinearLayout containerLayout;

    private CheckedTextView bookingSeminarCheckbox;

    private View companyDivider;
    private View rootView3;
    private View earlyOpenView;
    private View itemsCommonDividerBottom;
    private View divider;
    private TextView concernCompanyTitle;
    private TextView concernCompanyHeadingTitle;
    private LinearLayout alertLayout2;
    private LinearLayout carouselContainer2;
    private LinearLayout alertContainer;
    private LinearLayout bannerLayout5;
    private LinearLayout bookingSeminarCheckboxLayout;
    private RnAppCompatAutoCompleteTextView freewordInput;
    private ImageView freewordClearButton;
    private SuggestAutoCompleteHelper freewordSearchHelper;

    private List<SearchHistoryEntity> searchHistory = new ArrayList<>();

    private int cardHeight;
    private int cardPadding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.home_fragment_pre_site, container, false);

        // The session state is captured once when the view is created, not re-read later in this
        // method.
        loggedIn = LoginSessionManager.hasSession(getHostActivity());

        scrollView = (ScrollView) rootLayout.findViewById(R.id.home_scrollview);

        refreshLayout = (SwipeRefreshLayout) rootLayout.findViewById(R.id.home_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.refresh_color_1,
                R.color.refresh_color_2, R.color.refresh_color_3,
                R.color.refresh_color_4);
        refreshLayout.setOnRefreshListener(this);

        // Three cards share the window width minus the side margins
        final Resources res = getResources();
        final int cumulativePadding = res.getDimensionPixelSize(R.dimen.kindof_small_margin) * 2;
        final int windowWidth = DimenUtil.getWindowWidth(getHostActivity());
        // Integer division floors the share. For example, a 1080 px window with 16 px margins
        // gives (1080 - 32) / 3 = 349 px, before cardPadding is subtracted.
        cardHeight = ((windowWidth - cumulativePadding) / 3) - cardPadding;

        bottomPanel = rootLayout.findViewById(R.id.home_fragment_items_common_all_mode_layout);

        View unreachableCardLayout = rootLayout.findViewById(R.id.home_fragment_first_week_unreachable_layout);
        unreachableMailLayout = rootLayout.findViewById(R.id.home_fragment_unreachable_mail_layout);
        titleText = (TextView) unreachableCardLayout.findViewById(R.id.home_unreachable_mail_title_textview);
        emptyMessageText = (TextView) unreachableCardLayout.findViewById(R.id.home_unreachable_mail_contents_textview);
        countText = (TextView) unreachableCardLayout.findViewById(R.id.home_fragment_unreachable_mail_view_details_btn);

        alertInfoContainer = (LinearLayout) rootLayout.findViewById(R.id.home_alert_info_top_layout);
        bookingInternshipContainer = rootLayout.findViewById(R.id.home_fragment_booking_internship_notify_info_layout);
        bookingInternshipNotifyTitle = (TextView) rootLayout.findViewById(R.id.home_booking_internship_notify_info_title_textview);
        bookingInternshipContent = (TextView) rootLayout.findViewById(R.id.home_booking_internship_notify_info_content_shorten_textview);
        bookingInternshipNotifyDetailContent = (TextView) rootLayout.findViewById(R.id.home_booking_internship_notify_info_content_detail_textview);
        bookingInternshipMoreButton = (TextView) rootLayout.findViewById(R.id.home_booking_internship_notify_info_content_detail_show_button_textview);
        itemsCommonDividerBottom = rootLayout.findViewById(R.id.home_divider_bottom_for_items_common_all_mode_layout);

        alertBannerLayout = (LinearLayout) rootLayout.findViewById(R.id.home_special_content_image_layout);
        autoSwipePager = (HomeViewPagerAutoSwipe) rootLayout.findViewById(R.id.home_special_content_image_viewpager);
        // The pager is sized before listeners are attached and before any reload populates it.
        resizeTopPager();

        autoSwipePager.addOnPageChangeListener(new PageChangeListener(this));
        autoSwipePager.setHomeFragment(this);

        cardLayout = (LinearLayout) rootLayout.findViewById(R.id.home_special_content_image_viewpager_indicator);

        bannerContainer2 = (LinearLayout) rootLayout.findViewById(R.id.home_tutorial_introduction_container);
        bannerContainer3 = (LinearLayout) rootLayout.findViewById(R.id.home_tutorial_introduction_seisaku_container);
        companyDivider = rootLayout.findViewById(R.id.home_tutorial_introduction);
        earlyOpenView =  rootLayout.findViewById(R.id.home_tutorial_introduction_seisaku);
        rootView3 = rootLayout.findViewById(R.id.home_internship_explanation_link);
        dividerView = rootLayout.findViewById(R.id.home_divider_bottom_for_unlogged_in_layout);
        bannerLayout2 = (LinearLayout) rootLayout.findViewById(R.id.home_unlogin_button_layout);

        Button loginButton = (Button) rootLayout.findViewById(R.id.home_login_button);
        Button registMemberButton = (Button) rootLayout.findViewById(R.id.home_regist_member_button);
        TextView passwordInquiryButton = (TextView) rootLayout.findViewById(R.id.home_password_inquiry_link_text);

        LinearLayout registerMigrateLayout = (LinearLayout) rootLayout.findViewById(R.id.home_register_migrate_layout);
        // This layout is always made visible here, regardless of login state.
        registerMigrateLayout.setVisibility(View.VISIBLE);
        TextView registerMigrateHeaderLinkText = (TextView) rootLayout.findViewById(R.id.home_register_migrate_header_link_text);
        TextView registerMigrateDescriptionText = (TextView) rootLayout.findViewById(R.id.home_register_migrate_description_text);
        // The year is computed as one less than the literal. "2026" yields "2025" for the link
        // text, and the description receives both years.
        registerMigrateHeaderLinkText.setText(String.format(getString(R.string.register_migrate_link), String.valueOf(Integer.parseInt("2026") - 1)));
        registerMigrateHeaderLinkText.setOnClickListener(new ActivityClickListener(this));
        registerMigrateDescriptionText.setText(String.format(getString(R.string.register_migrate_description), String.valueOf(Integer.parseInt("2026") - 1), "2026"));

        loginButton.setOnClickListener(new ActivityClickListener(this));
        registMemberButton.setOnClickListener(new ActivityClickListener(this));
        passwordInquiryButton.setOnClickListener(new ActivityClickListener(this));

        bookingSeminarCheckboxLayout = (LinearLayout) rootLayout.findViewById(R.id.home_search_booking_seminar_checkbox_layout);
        bookingSeminarCheckbox = (CheckedTextView) rootLayout.findViewById(R.id.home_search_booking_seminar_checkbox);

        actionLayout = (LinearLayout) rootLayout.findViewById(R.id.home_search_seisaku_layout);
        rootLayout2 = (ConstraintLayout) rootLayout.findViewById(R.id.home_search_header_layout);
        bookingCompanyCountText = (TextView) rootLayout.findViewById(R.id.home_number_of_company_booking_is_text);
        containerLayout = (LinearLayout) rootLayout.findViewById(R.id.home_search_body_layout);
        dateText = (TextView) rootLayout.findViewById(R.id.home_search_freeword_title_text);
        detailText = (TextView) rootLayout.findViewById(R.id.home_search_button_title_text);
        dialogLayout = (RelativeLayout) rootLayout.findViewById(R.id.home_freeword_layout);
        freewordInput = (RnAppCompatAutoCompleteTextView) rootLayout.findViewById(R.id.home_freeword_edittext);
        // Delays the suggestion dropdown rather than showing it on the first keystroke.
        freewordInput.setHasDelayShowDropDown(true);
        freewordClearButton = (ImageView) rootLayout.findViewById(R.id.home_freeword_clear_button);

        registerButton = (Button) rootLayout.findViewById(R.id.home_search_companies_accepting_entry_button);
        registerButton.setOnClickListener(new ActivityClickListener(this));
        companiesButton = (Button) rootLayout.findViewById(R.id.home_search_companies_button);
        companiesButton.setOnClickListener(new ActivityClickListener(this));

        int displayMode = ProfileState.getInstance().getDisplayMode(getHostActivity());
        // The display mode picks the helper's variant flag and, below, whether the second text
        // size is sp_11 or sp_13. Modes other than the two compared values get the sp_11 size and
        // a false flag.
        boolean isShinSotsu = displayMode == 4099;
        int largeText = displayMode == 4097 ? 1 : 0;
        freewordSearchHelper = new SuggestAutoCompleteHelper(
                getContext(),
                null,
                freewordInput,
                freewordClearButton,
                isShinSotsu,
                false,
                getResources().getDimensionPixelSize(R.dimen.sp_13),
                (largeText == 0) ?
                        getResources().getDimensionPixelSize(R.dimen.sp_11) :
                        (getResources().getDimensionPixelSize(R.dimen.sp_13))
        );
        // The helper is bound before the selection listener is set, and before the editor and key
        // listeners are attached to the same input.
        freewordSearchHelper.bind();
        freewordSearchHelper.setSelectionListener(this);
        freewordInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        freewordInput.setOnKeyListener(new CursorKeyListener());

        closeButton = (ImageView) rootLayout.findViewById(R.id.home_search_company_title_text_image);

        defaultLayout = (RelativeLayout) rootLayout.findViewById(R.id.home_freeword_search_button_layout);
        freewordSearchButton= (Button) rootLayout.findViewById(R.id.home_freeword_search_button);
        agreeButton = (Button) rootLayout.findViewById(R.id.home_freeword_search_button_pre_hontai);

        bottomSectionLayout = rootLayout.findViewById(R.id.home_company_list_container_layout);
        historyContainer = rootLayout.findViewById(R.id.home_checked_company_add_layout);
        concernCompanyParentLayout = rootLayout.findViewById(R.id.home_concern_company_parent_layout);
        alertLayout = rootLayout.findViewById(R.id.home_concern_company_heading_relativelayout);
        concernCompanyHeadingTitle = rootLayout.findViewById(R.id.home_concern_company_heading_title_textview);
        concernCompanyTitle = rootLayout.findViewById(R.id.home_concern_company_title_textview);
        concernCompanyAddLayout = rootLayout.findViewById(R.id.home_concern_company_add_layout);

        concernCompanyParentLayout.setOnClickListener(new ActivityClickListener(this));

        favoriteLayout = rootLayout.findViewById(R.id.home_kaobure_area_layout);
        ctaLayout = rootLayout.findViewById(R.id.home_kaobure_add_layout);
        hadoopContainer = rootLayout.findViewById(R.id.home_hadoop_ranking_add_layout);
        memberLayout = rootLayout.findViewById(R.id.home_not_yet_booking_seminar_add_layout);
        columnBannerLayout = rootLayout.findViewById(R.id.home_is_mode_layout);
        concernLayout = rootLayout.findViewById(R.id.home_not_yet_booking_is_add_container_layout);
        alertInfoContainer2 = rootLayout.findViewById(R.id.home_not_yet_booking_is_add_layout);
        bannerLayout = rootLayout.findViewById(R.id.home_not_yet_entry_is_add_layout);
        carouselLayout = rootLayout.findViewById(R.id.home_recommend_company_container_layout);
        carouselContainer = rootLayout.findViewById(R.id.home_recommend_company_add_layout);
        seminarLayout = rootLayout.findViewById(R.id.home_recommend_company_not_yet_booking_container_layout);
        bannerLayout3 = rootLayout.findViewById(R.id.home_message_schedule_parent_layout);
        bannerLayout4 = rootLayout.findViewById(R.id.home_advertisement_parent_layout);
        advertisementTextLayout = rootLayout.findViewById(R.id.home_advertisement_text_layout);
        advertisementPanelLayout = rootLayout.findViewById(R.id.home_advertisement_panel_layout);
        advertisementPanelImage = rootLayout.findViewById(R.id.home_advertisement_panel_imageview);
        advertisementPanelProgress = rootLayout.findViewById(R.id.home_advertisement_panel_progress);


        divider = rootLayout.findViewById(R.id.home_pre_entry_all_above);
        dividerView2 = rootLayout.findViewById(R.id.home_pre_entry_all_below);
        alertLayout2 = rootLayout.findViewById(R.id.the_words_reflect_screen_latency_layout_above);
        carouselContainer2 = rootLayout.findViewById(R.id.the_words_reflect_screen_latency_layout_below);
        alertContainer = rootLayout.findViewById(R.id.home_column_banner_content_low_priority_parent_layout);
        bannerContainer = rootLayout.findViewById(R.id.home_column_banner_content_list_layout);
        bannerLayout5 = rootLayout.findViewById(R.id.home_low_priority_layout);

        // This runs only after every view field above is assigned, and after loggedIn is set, so
        // the reload can fill and toggle any section.
        reloadIfNeeded();

        // Shows or dismisses dialog fragments on request
        getHostActivity().setFragmentMessageListener(new FragmentMessageHandler.FragmentMessageListener() {
            @Override
            public void onFragmentMessage(Message msg, RnActivity activity, Fragment callFragment, String callFragmentTag) {

                // Only messages with what == 1 are handled. Within them, arg1 1 means show and 2
                // means dismiss, and any other value does nothing.
                if (msg.what != 1) {
                    return;
                }

                // Fragments that are not a BaseDialogFragment are ignored.
                if (callFragment instanceof BaseDialogFragment) {
                    BaseDialogFragment dialogFragment = (BaseDialogFragment) callFragment;
                    switch (msg.arg1) {
                        case 1:
                            // The isAdded check keeps a second show of an already added dialog
                            // from reaching the fragment manager, which rejects adding the same
                            // fragment twice.
                            if (!dialogFragment.isAdded()) {
                                dialogFragment.show(getHostActivity().getSupportFragmentManager(), callFragmentTag);
                            }
                            break;
                        case 2:
                            // Dismiss only when attached, so a repeated dismiss request is a
                            // no-op.
                            if (dialogFragment.isAdded()) {
                                dialogFragment.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Survey views are set up last, after the message listener is registered.
        initSurveyViews();

        return rootLayout;

    }

    private static class SearchEditorActionListener implements TextView.OnEditorActionListener {
        HomeFragment fragment;

        public SearchEditorActionListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action submits; returning true consumes it. Every other action
            // returns false and keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                fragment.onSearchSubmit();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Consumes left/right keys only when the cursor is already at the edge of the text.
     */
    private static class CursorKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning true consumes the key, so focus cannot leave the field while the cursor
            // can still move inside the text. At the right edge, selection end equals the length.
            // At the left edge, it is 0. An empty field is at both edges, so both keys are
            // consumed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                EditText editText = (EditText) v;
                return editText.length() == editText.getSelectionEnd();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return ((EditText) v).getSelectionEnd() == 0;
            }
            // Non-horizontal keys are never consumed.
            return false;
        }
    }

    /**
     * Wraps the looping top pager around and keeps its indicator dots in sync.
     */
    private static class PageChangeListener implements ViewPager.OnPageChangeListener {

        private HomeFragment homeFragment;

        public PageChangeListener(HomeFragment homeFragment) {
            this.homeFragment = homeFragment;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Both outer pages are wrap-around copies. Once a scroll settles on one, the pager
            // jumps without animation to the matching real page so swiping can continue endlessly.
            // Page 1 mirrors the last real page, carouselPosition - 2. Page carouselPosition - 1
            // mirrors the first real page, 2.
            if (homeFragment.currentPage == 1) {
                homeFragment.autoSwipePager.setCurrentItem(homeFragment.carouselPosition - 2, false);
            } else if (homeFragment.currentPage == homeFragment.carouselPosition - 1) {
                homeFragment.autoSwipePager.setCurrentItem(2, false);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Dot index is position - 2, so the real pages run from 2 to carouselPosition - 2. For
            // example, with three dots carouselPosition is 6: pages 2, 3 and 4 map to dots 0, 1
            // and 2, and pages 1 and 5 are the copies. The copy pages are mapped by hand so the
            // dot already matches before the jump in onPageScrollStateChanged.
            if (position == 1) {
                homeFragment.indicatorDots.get(homeFragment.indicatorDots.size() - 1).setSelected(true);
                homeFragment.indicatorDots.get(0).setSelected(false);
            } else if (position == homeFragment.carouselPosition - 1) {
                homeFragment.indicatorDots.get(homeFragment.indicatorDots.size() - 1).setSelected(false);
                homeFragment.indicatorDots.get(0).setSelected(true);
            } else {
                homeFragment.selectIndicator(position - 2);
            }

            // This is read by onPageScrollStateChanged to decide whether to wrap, so it must be
            // updated on every selection.
            homeFragment.currentPage = position;
        }
    }

    private static class PanelAdvertisementCallback implements ParsedRequest.ParsedCallback<PanelAdvertisementDto[]> {
        private HomeFragment fragment;

        public PanelAdvertisementCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(HttpCall call, Exception e) {
            // The panel is hidden before the section visibility is recomputed, so the recompute
            // sees the panel as gone. Loading is hidden on every failure.
            this.fragment.hidePanelAdvertisement();
            fragment.updateAdSectionVisibility();
            fragment.hideLoading();
        }

        @Override
        public void onSuccess(PanelAdvertisementDto[] data) {
            try {
                // A null or empty array leaves the panel as it was, but visibility is still
                // recomputed and loading still hidden.
                if (data != null && data.length != 0) {
                    this.fragment.showPanelAdvertisement(Arrays.asList(data));
                }
            } catch (UnsupportedEncodingException e) {
            }
            // This runs whether or not the panel was shown or an encoding exception was thrown, so
            // the loading indicator always ends after a response.
            fragment.updateAdSectionVisibility();
            this.fragment.hideLoading();
        }
    }
}
