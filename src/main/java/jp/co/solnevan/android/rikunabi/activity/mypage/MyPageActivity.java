/*
 * Shows the signed-in user's saved lists in three pager tabs under a collapsing app bar: a
 * reflection list, an entry company list (left out in debug mode) and a company history. Without a
 * session it shows a login prompt instead, and starts the login form in an in-app browser for a
 * result. onCreate binds the views and builds the pager. The lifecycle callbacks and dialog
 * callbacks share flags (skipResume, pendingRefresh, pendingRestart, awaitingLogin, lastPosition,
 * skipTabSelectAction) that decide when tabs reload and when tab analytics are sent. The nested
 * scroll listener and PageIndexLabel keep the "current/total" indexer text, which is stored in the
 * indexer view's tag.
 */
package jp.co.solnevan.android.rikunabi.activity.mypage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.search.condition2.BaseDialogFragment;
import app.search.condition2.BaseSearchFragment;
import app.config.AppConfig;
import app.config.AppEndpoints;
import app.dialog.ChoiceDialogFragment;
import app.dialog.ReviewDialog;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.reflection.CompanyHistoryFragment;
import app.reflection.MyCompanyListFragment;
import app.reflection.ReflectionListFragment;
import app.state.FeatureFlags;
import app.view.NavigationClickListener;
import app.view.OptionButtonView;
import app.view.ScreenEventListener;
import app.view.ScrollPositionListener;
import app.view.TextLineView;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchConditionActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.CompanyPageTracking;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.ReviewExpressions;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import util.StringUtils;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import jp.co.solnevan.android.rikunabi.util.UserInfoTracker;

public class MyPageActivity extends RnActivity
		implements View.OnClickListener, ScreenEventListener, ActionCallback, ReviewDialog.ReviewListener, BaseDialogFragment.DismissCallback, ChoiceDialogFragment.MailListListener, ScrollPositionListener, OptionButtonView, TextLineView {
	private static final String TAG = MyPageActivity.class.getSimpleName();
	public static final String BUNDLE_KEY_LAST_POSITION = "last_position";
	/**
	 * Set in onCreate to 1, or to -1 in debug mode because the entry page is not added then; -1
	 * matches no pager position, so every entry-tab branch is skipped. Both indices are static, so
	 * each onCreate overwrites them for all instances.
	 */
	private static int entryTabIndex;
	private static int historyTabIndex;

	/**
	 * Flags applied to the collapsing toolbar by onLayoutResult: off pins it, on lets it scroll
	 * away, re-enter on any upward scroll and snap fully open or shut.
	 */
	public static int scrollFlagsOff = 0;
	public static int scrollFlagsOn = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private View shadowView;
	private AppBarLayout appBarLayout;
	private CollapsingToolbarLayout collapsingToolbar;
	private AppBarLayout.LayoutParams appBarParams;
	private View entryAllLayout;
	private CheckedTextView entryAllCheck;
	private Button entryAllButton;
	private TextView indexerTextView;
	private RelativeLayout loginLayout;
	private TabPagerAdapter pagerAdapter;
	private TabChangeListener tabChangeListener;
	/**
	 * Positions recorded by onRefresh; TabChangeListener reloads any selected position that is not
	 * in this list.
	 */
	private List<Integer> visitedTabs = new ArrayList<>();
	private boolean initialized = false;
	/**
	 * True while a position restored from saved state is shown, so that tab does not send its tab
	 * analytics again; cleared once the user selects a different position.
	 */
	private boolean skipTabSelectAction = false;
	/**
	 * Set by onResume, or by onDismissed when the pager has no adapter yet; the end of
	 * setupViewPager consumes it and sends the tracking for the current tab then.
	 */
	private boolean pendingRefresh;
	/**
	 * Set by onSearchStart so the next onRestart reloads the current tab.
	 */
	private boolean pendingRestart;
	private ReviewDialog reviewDialog; //レビューダイアログ
	private int lastPosition = -1; //最後に表示していたタブ
	/**
	 * True from onSaveInstanceState until the next onRestart; while it is set, onDismissed does
	 * nothing.
	 */
	private boolean saving = false;
	/**
	 * Set by onSearchEnd so a review dialog can be shown without the after_action intent extra.
	 */
	private boolean pendingAfterAction;
	/**
	 * Times the review dialog was shown by this instance; saved and restored with instance state,
	 * and the dialog is offered only while it is 0.
	 */
	int reviewDisplayCount = 0;
	/**
	 * Session state the UI was last built for; onRestart rebuilds the pager when the live session
	 * no longer matches it.
	 */
	private boolean loggedIn;
	/**
	 * Set by onSecondary; the next result that is not for the login request is consumed here
	 * instead of being passed to the superclass.
	 */
	public boolean skipNextResult;
	/**
	 * True while the login browser is open, so onRestart does not rebuild the pager from a
	 * half-finished session change.
	 */
	private boolean awaitingLogin;
	public boolean firstTabPending = true;

	/**
	 * Request code that lets onActivityResult tell the login browser's result apart from other
	 * results.
	 */
	private static final int LOGIN_REQUEST_CODE = 0x1111;
	/** 気になるリストの件数の状態 (ScrollPositionListener に渡す) */
	public static final int LIST_STATE_EMPTY = 0;
	public static final int LIST_STATE_NOT_EMPTY = 1;
	/**
	 * Visibilities last pushed by setSelectedIndex and setDisplayMode.
	 */
	private int entryAllVisibility = View.GONE;
	private int indexerVisibility = View.GONE;

	/**
	 * Swaps the tabs, shadow and pager for the login prompt or back; hiding them also reports the
	 * screen with login status "0".
	 */
	private void setTabsVisible(boolean s) {

		final int v = s ? View.VISIBLE : View.GONE;
		tabLayout.setVisibility(v);
		shadowView.setVisibility(v);
		viewPager.setVisibility(v);
		loginLayout.setVisibility(s == true ? View.GONE : View.VISIBLE);

		//マイページ画面アクセス時(ログインされていない場合)
		if (s == false) {
			UserInfoTracker.sendScreenTitleWithLoginStatus(this, "reflection", "0");
		}
	}

	/**
	 * Offset i is 0 when the bar is fully expanded and falls to -totalScrollRange as it collapses.
	 * The entry list's bottom padding follows it: 0 when fully collapsed, the action bar height
	 * when expanded, and height + i in between (e.g. height 168 px, i = -40 gives 128 px). If the
	 * scroll range is 0 and i is 0, the first branch wins and the padding is 0. Exceptions, such
	 * as a null adapter before login, are printed and ignored.
	 */
	private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int i) {
		try {
			final Fragment folder = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
			if (folder instanceof MyCompanyListFragment) {
				int mActionBarHeight = 0;
				TypedValue mTypedValue = new TypedValue();
				// If the theme has no action bar size, the height stays 0.
				if (getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue, true)) {
					mActionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data, getResources().getDisplayMetrics());
				}
				final MyCompanyListFragment myCompanyListFragment = ((MyCompanyListFragment) folder);
				if (Math.abs(i) == appBarLayout.getTotalScrollRange()) {
					myCompanyListFragment.setListBottomPadding(0);
				} else {
					if (i == 0) {
						myCompanyListFragment.setListBottomPadding(mActionBarHeight);
					} else if (i < 0) {
						myCompanyListFragment.setListBottomPadding(mActionBarHeight + i);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks the login as in progress, opens the login form URL with its vos parameter for a
	 * result, and slides the browser up over this screen.
	 */
	private void startLoginFlow() {
		awaitingLogin = true;
		Intent loginIntent = InnerBrowserActivity
				.createIntent(this,
						getString(R.string.login),
						RnWebViewUtil.addVosParamFromResource(this, AppEndpoints.LOGIN_FORM_URL,
								R.string.my_page_list_screen_popup_confirm_login_tap_button_ok_vos_code),
						"0",
						2);
		startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
		overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
		AdobeAnalyticsTracker.track(this, LoginTracking.loginToWebview);
	}

	/**
	 * Builds a new adapter on each call, so any earlier pages are replaced.
	 */
	private void showContent() {
		setTabsVisible(true);
		setupViewPager();
	}

	/**
	 * skipResume stops the following onResume from refreshing again, and lastPosition -1 makes
	 * setupViewPager treat this as a first display that honours the intent extras.
	 */
	private void onLoginComplete() {
		skipResume = true;
		loggedIn = LoginSessionManager.hasSession(this);
		lastPosition = -1;
		showContent();
	}
	/**
	 * instantiateItem returns the fragment already held for the position or creates it, and the
	 * reload method is chosen by fragment type. It does nothing when there is no adapter or no
	 * page.
	 */
	private void refreshFragmentAt(int position) {
		if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
			Object item = pagerAdapter.instantiateItem(viewPager, position);
			if (item instanceof ReflectionListFragment) {
				((ReflectionListFragment) item).reloadFirstPage();
			} else if (item instanceof MyCompanyListFragment) {
				((MyCompanyListFragment) item).reloadList();
			} else if (item instanceof CompanyHistoryFragment) {
				((CompanyHistoryFragment) item).reloadCompanyHistory();
			}
		}
	}

	/**
	 * Sends the screen tracking for one position. For position 0 it uses the adapter's own first
	 * page and logs the favourite count in one of two ways, depending on totalCount. For the entry
	 * and history tabs it also tracks a measurement, passing skipTabSelectAction as the condition.
	 * In debug mode, position 1 matches historyTabIndex because entryTabIndex is -1.
	 */
	private void handleTabSelected(int position) {
		AdobeAnalyticsTracker.MeasurementTracker measurementTracker = null;
		if (position == 0) {
			if (pagerAdapter != null && pagerAdapter.getCount() > 0 && pagerAdapter.getItem(0) instanceof ReflectionListFragment) {
				ReflectionListFragment reflectionList = (ReflectionListFragment) pagerAdapter.getItem(0);
				if(reflectionList.totalCount>0){
					reflectionList.logFavoriteCountIfAny();
				}else{
					reflectionList.logFavoriteCount();
				}
				UserInfoTracker.sendScreenTitleWithLoginStatus(this, "reflection", "1");
			}
		} else if (position == entryTabIndex) {
			measurementTracker = CompanyPageTracking.entriedCompanyList;
			UserInfoTracker.sendScreenTitle(this, "mycompany");
		} else if (position == historyTabIndex) {
			measurementTracker = CompanyPageTracking.viewedCompanyList;
			UserInfoTracker.sendScreenTitle(this, "history");
		}
		if (measurementTracker != null) {
			AdobeAnalyticsTracker.trackConditionalNoParams(this, measurementTracker, skipTabSelectAction);
		}
	}

	/**
	 * The order matters here. The pages are added before the adapter is set, and the entry page is
	 * skipped in debug mode, which is why onCreate shifts the tab indices. The review dialog check
	 * runs next. Then either saved-state restore or the intent extras choose the tab. Because the
	 * page listener is attached after that, the first jump does not pass through
	 * TabChangeListener.
	 */
	private void setupViewPager() {

		indexerTextView.clearAnimation();
		String firstTitle = getResources().getString(R.string.mypage_reflection);
		String secondTitle = getResources().getString(R.string.mypage_reflection_hon_break);
		String reflectionTitle = StringUtils.combine(firstTitle, secondTitle);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addPage(reflectionTitle, ReflectionListFragment.newInstance());
		if (!AppConfig.debugMode) {
			pagerAdapter.addPage(getString(R.string.mypage_is_entry), MyCompanyListFragment.newInstance("00"));
		}
		pagerAdapter.addPage(getString(R.string.mypage_show_history), CompanyHistoryFragment.newInstance());

		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

		showReviewDialogIfNeeded();

		// A restored position means the ViewPager brings back its own page; only tab 0 is
		// reloaded, and tab analytics stay off until the user leaves that position.
		if (lastPosition > -1) {
			initialized = true;
			skipTabSelectAction = true;
			if (lastPosition == 0) {
				if (getSupportFragmentManager().getFragments() != null) {
					refreshFragmentAt(lastPosition);
				}
			}
		} else {
			// 初期表示時
			if (getIntent().getBooleanExtra("entry", false)) {
				selectTab(entryTabIndex);
			} else if (getIntent().getBooleanExtra("show_history", false)) {
				selectTab(historyTabIndex);
			}
		}

		// Removing the old listener keeps listeners from piling up when showContent runs again
		// after login or in onRestart.
		if (tabChangeListener != null) {
			viewPager.removeOnPageChangeListener(tabChangeListener);
		}
		tabChangeListener = new TabChangeListener(tabLayout, this);
		viewPager.addOnPageChangeListener(tabChangeListener);
		if (pendingRefresh) {
			pendingRefresh = false;
			handleTabSelected(viewPager.getCurrentItem());
		}

	}

	/**
	 * Moves the tab indicator and the pager together.
	 */
	private void selectTab(int index) {
		tabLayout.setScrollPosition(index, 0, true);
		viewPager.setCurrentItem(index);
	}

	/**
	 * Shows the dialog only when the data flag is off, no review was completed, an action
	 * triggered it (intent extra or pendingAfterAction), fewer than 2 showings are stored, and
	 * this instance has not shown it yet. The stored count goes up even when a dialog is already
	 * showing or the activity is finishing, so stored 0 then 1 allows two triggers in all.
	 * Removing the extra and clearing the flag make each trigger count once.
	 */
	private void showReviewDialogIfNeeded() {
		boolean isAfterReviewed = AppPreferences.isReviewCompleted(getApplicationContext());
		int count = AppPreferences.getReviewDialogCount(getApplicationContext());
		boolean isAfterAction = getIntent().getBooleanExtra("after_action", false);
		if (!FeatureFlags.getInstance().isDataFlag() && !isAfterReviewed && (isAfterAction || pendingAfterAction) && count < 2 && reviewDisplayCount == 0) {
			if (reviewDialog == null || reviewDialog.getDialog() == null || !reviewDialog.getDialog().isShowing()) {
				reviewDialog = ReviewDialog.newInstance();
				if (!isFinishing()) {
					reviewDialog.show(getSupportFragmentManager(), null);
					reviewDisplayCount++;
				}
			}
			count = AppPreferences.getReviewDialogCount(getApplicationContext()) + 1;
			AppPreferences.setReviewDialogCount(getApplicationContext(), count);
			getIntent().removeExtra("after_action");
			pendingAfterAction = false;
		}
	}

	/**
	 * Each review callback dismisses the dialog and tracks the stored count as "actionlabel". Only
	 * this "later" choice leaves the review incomplete, so the dialog can come back while the
	 * stored count is below 2.
	 */
	@Override
	public void onReviewLater(ReviewDialog dialog) {
		dialog.dismiss();

		String count = String.valueOf(AppPreferences.getReviewDialogCount(getApplicationContext()));
		Map<String, String> params = new HashMap<>();
		params.put("actionlabel", count);
		AdobeAnalyticsTracker.trackWithParams(this, ReviewExpressions.REVIEW_NEXT, params);
	}

	@Override
	public void onReviewYes(ReviewDialog dialog) {
		dialog.dismiss();
		UrlLauncher.openUrl(this, getResources().getString(R.string.review_url));

		String count = String.valueOf(AppPreferences.getReviewDialogCount(getApplicationContext()));
		Map<String, String> actioLabel = new HashMap<>();
		actioLabel.put("actionlabel", count);
		AdobeAnalyticsTracker.trackWithParams(this, ReviewExpressions.REVIEW_YES, actioLabel);

		AppPreferences.setReviewCompleted(getApplicationContext(), true);
	}

	@Override
	public void onReviewRequest(ReviewDialog dialog) {
		dialog.dismiss();
		UrlLauncher.openUrl(this, AppEndpoints.QRECBOOK_ENQUETE_URL);

		String count = String.valueOf(AppPreferences.getReviewDialogCount(getApplicationContext()));
		Map<String, String> params = new HashMap<>();
		params.put("actionlabel", count);
		AdobeAnalyticsTracker.trackWithParams(this, ReviewExpressions.REVIEW_REQUEST, params);

		AppPreferences.setReviewCompleted(getApplicationContext(), true);
	}

	@Override
	public void onReviewNo(ReviewDialog dialog) {
		dialog.dismiss();

		String count = String.valueOf(AppPreferences.getReviewDialogCount(getApplicationContext()));
		Map<String, String> actionLabel = new HashMap<>();
		actionLabel.put("actionlabel", count);
		AdobeAnalyticsTracker.trackWithParams(this, ReviewExpressions.REVIEW_NO, actionLabel);

		AppPreferences.setReviewCompleted(getApplicationContext(), true);
	}

	/**
	 * Lets this instance show the review dialog again on its next trigger.
	 */
	public void resetReviewDisplayCount() {
		reviewDisplayCount = 0;
	}

	public void openDescription(String title, String description) {
		Intent intent = MypageDescriptionActivity.createIntent(this, title, description);
		startActivity(intent);
		overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);
	}

	/**
	 * Recorded so the current tab reloads when the activity restarts.
	 */
	@Override
	public void onSearchStart() {
		pendingRestart = true;
	}

	/**
	 * Forwards the dialog's choice only when the entry tab is current and its fragment implements
	 * the mail-list listener.
	 */
	@Override
	public void onItemSelected(String title, String message) {
		if (viewPager.getCurrentItem() == entryTabIndex) {
			if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
				Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
				if (currentFragment instanceof ChoiceDialogFragment.MailListListener) {
					((ChoiceDialogFragment.MailListListener) currentFragment).onDialogResult(title, message);
				}
			}
		}
	}

	@Override
	public void onCancel() {
		if (viewPager.getCurrentItem() == entryTabIndex) {
			if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
				Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
				if (currentFragment instanceof ChoiceDialogFragment.MailListListener) {
					((ChoiceDialogFragment.MailListListener) currentFragment).onCancel();
				}
			}
		}
	}

	/**
	 * Treated like a finished login: the pager is rebuilt and the next onResume is skipped.
	 */
	@Override
	public void onPrimary() {
		onLoginComplete();
		skipResume = true;
	}

	public void openSearchCondition() {
		Intent intent = new Intent(this, SearchConditionActivity.class);
		startActivity(intent);
	}

	/**
	 * Ignored while instance state is being saved. Otherwise it resets the application's activity
	 * state, tracks the screen, and sends tab tracking, or defers it through pendingRefresh if the
	 * visible pager has no adapter yet.
	 */
	@Override
	public void onDismissed(DialogInterface dialog) {
		if (!saving) {
			final RnApplication app = (RnApplication) getApplication();
			app.resetActivityState();

			AdobeAnalyticsTracker.trackState(this, getScreenTracker());

			if (viewPager.getVisibility() == View.VISIBLE) {
				if (viewPager.getAdapter() == null) {
					pendingRefresh = true;
				} else {
					handleTabSelected(viewPager.getCurrentItem());
				}
			}
		}
	}

	/**
	 * Emptying the list makes every tab reload on its next selection.
	 */
	@Override
	public void onDismiss() {
		visitedTabs.clear();
	}

	/**
	 * Shows the login prompt again and consumes the next resume and the next non-login result.
	 */
	@Override
	public void onSecondary() {
		skipResume = true;
		skipNextResult = true;
		setTabsVisible(false);
	}

	@Override
	public void onTabSelected(int visibility) {
		maskView.setVisibility(visibility);
	}

	/**
	 * The bar animates only when it expands; setting the layout params again applies the new
	 * scroll flags.
	 */
	@Override
	public void onItemsMeasured(boolean expanded, int scrollFlags) {
		appBarLayout.setExpanded(expanded, expanded);
		appBarParams.setScrollFlags(scrollFlags);
		collapsingToolbar.setLayoutParams(appBarParams);
	}

	/**
	 * A one-line layout lets the toolbar scroll away; any other line count pins it.
	 */
	@Override
	public void onLayoutResult(int lineCount) {
		appBarParams.setScrollFlags(lineCount == 1 ? scrollFlagsOn : scrollFlagsOff);
		collapsingToolbar.setLayoutParams(appBarParams);
	}

	/**
	 * The PageIndexLabel in the tag is shared with ListScrollListener.onScroll, so both render the
	 * same state. isScrolling resets the current page to 1, so totalPages 25 shows "1/25". A
	 * visible indexer fades to 0.3 alpha over 500 ms, and fillAfter keeps it faded.
	 */
	public void updateIndexer(int totalPages, boolean isScrolling) {
		PageIndexLabel labelHolder = (PageIndexLabel) indexerTextView.getTag();
		if (labelHolder == null) {
			labelHolder = new PageIndexLabel();
			indexerTextView.setTag(labelHolder);
		}

		labelHolder.setTotal(totalPages);
		if (isScrolling) {
			labelHolder.setCurrentPage(1);
		}

		indexerTextView.setText(labelHolder.toString());
		if (indexerTextView.getVisibility() == View.VISIBLE) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setFillAfter(true);
			indexerTextView.startAnimation(alphaAnimation);
		}
	}

	/**
	 * Lets a finished search offer the review dialog.
	 */
	@Override
	public void onSearchEnd() {
		pendingAfterAction = true;
		showReviewDialogIfNeeded();
	}

	@Override
	public void setDisplayMode(int modeView) {
		indexerTextView.setVisibility(modeView);
		indexerVisibility = modeView;
	}

	/**
	 * The label is updated first, then the text is overwritten by the message; later scrolls show
	 * "current/total" again from the tag.
	 */
	@Override
	public void setMessage(String message, int totalPages) {
		updateIndexer(totalPages, true);
		indexerTextView.setText(message);
	}

	/**
	 * These getters hand the activity-owned bar views to the list fragments.
	 */
	@Override
	public CheckedTextView getCheckedTextView() {
		return entryAllCheck;
	}

	@Override
	public Button getButton() {
		return entryAllButton;
	}

	@Override
	public TextView getTitleView() {
		return indexerTextView;
	}

	/**
	 * Only the entry tab's fragment supplies screen info; in every other case the result is null.
	 */
	@Override
	public AdobeAnalyticsTracker.ScreenType getScreenInfo() {
		if (viewPager.getCurrentItem() == entryTabIndex) {
			if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
				Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
				if (currentFragment instanceof ChoiceDialogFragment.MailListListener) {
					return ((ChoiceDialogFragment.MailListListener) currentFragment).getScreenInfo();
				}
			}
		}
		return null;
	}

	/**
	 * The check-all and entry-all controls act only when the current page is a
	 * ReflectionListFragment.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.entry_all_check) {
			Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
			if (currentFragment instanceof ReflectionListFragment) {
				ReflectionListFragment reflectionListFragment = (ReflectionListFragment) currentFragment;
				reflectionListFragment.onCheckAllClicked();
			}
		} else if (id == R.id.entry_all_entry_button_layout) {
			Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
			if (currentFragment instanceof ReflectionListFragment) {
				ReflectionListFragment reflectionListFragment = (ReflectionListFragment) currentFragment;
				reflectionListFragment.onEntryAllClicked();
			}

		} else if (id == R.id.necessary_login_login_button) {
			startLoginFlow();
		}
	}

	/**
	 * The argument is applied directly as the entry-all bar's visibility.
	 */
	@Override
	public void setSelectedIndex(int index) {
		entryAllLayout.setVisibility(index);
		entryAllVisibility = index;
	}

	/**
	 * Reloads the current tab only when no saved position was restored and a session exists; the
	 * app bar is expanded in every case.
	 */
	@Override
	protected void onSessionExpired() {
		if (!initialized && LoginSessionManager.hasSession(getApplicationContext())) {
			refreshFragmentAt(viewPager.getCurrentItem());
		}
		appBarLayout.setExpanded(true, true);
	}

	/**
	 * Both the my page item and the reflection item open the first tab.
	 */
	@Override
	protected void onNavigationSelected(int itemId) {
		switch (itemId) {
			case R.id.navigation_item_mypage:
				selectTab(0);
				break;
			case R.id.navigation_item_mypage_reflection:
				selectTab(0);
				break;
			case R.id.navigation_item_mypage_entry:
				selectTab(entryTabIndex);
				break;
			case R.id.navigation_item_mypage_show_history:
				selectTab(historyTabIndex);
				break;
		}
	}

	/**
	 * Once recorded, the current position is no longer reloaded by TabChangeListener on selection.
	 */
	@Override
	public void onRefresh() {
		if (!visitedTabs.contains(viewPager.getCurrentItem())) {
			visitedTabs.add(viewPager.getCurrentItem());
		}
	}

	/**
	 * The constructor checks once which optional interfaces the target fragment implements; a null
	 * field means that feature is off for that list.
	 */
	public static class ListScrollListener<T extends BaseSearchFragment>
			implements AbsListView.OnScrollListener {
		private final T target;
		private final EndOfListListener endListener;
		private final IndexerHost indexerHost;
		private final ScrollDirectionListener directionListener;
		private final SwipeRefreshSource swipeHost;
		private int lastFirstVisible = 0;

		public ListScrollListener(T target) {
            this.target = target;
            endListener = target instanceof ListScrollListener.EndOfListListener ? (ListScrollListener.EndOfListListener) target : null;
            indexerHost = target instanceof ListScrollListener.IndexerHost ? (ListScrollListener.IndexerHost) target : null;
            directionListener = target instanceof ListScrollListener.ScrollDirectionListener ? (ListScrollListener.ScrollDirectionListener) target : null;
            swipeHost = target instanceof ListScrollListener.SwipeRefreshSource ? (ListScrollListener.SwipeRefreshSource) target : null;
        }

		/**
		 * The end is reached when the target handles it, hasFooter() is false, the list has footer
		 * views, the last item is on screen and the list is not at the top. For example, first 20
		 * + visible 10 == total 30 fires onEndReached.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (target instanceof ReflectionListFragment) {
				((ReflectionListFragment) target).updateRefreshEnabled(firstVisibleItem);
			}

			if (indexerHost != null) {
				boolean endReached = (target instanceof ListScrollListener.EndOfListListener) && !indexerHost.hasFooter() && indexerHost.getListView().getFooterViewsCount() > 0
						&& (totalItemCount == (firstVisibleItem + visibleItemCount)) && firstVisibleItem > 0;
				if (endReached && endListener != null) {
					endListener.onEndReached();
				}

				// Direction is reported only when the first visible row changed and the list end
				// is not on screen; moving to a higher first row reports down.
				if (target instanceof ListScrollListener.ScrollDirectionListener) {
					if (firstVisibleItem != lastFirstVisible && totalItemCount > (firstVisibleItem + visibleItemCount)) {
						directionListener.onScrollDirectionChanged(firstVisibleItem > lastFirstVisible);
					}
					lastFirstVisible = firstVisibleItem;
				}

				TextView textView = indexerHost.getIndexerTextView();
				if (textView != null) {
					// This counts items up to the last visible row, minus headers: first 5,
					// visible 6, 1 header gives 10. The text changes only when setCurrentPage
					// accepts the value and a total is known.
					int retrievedIndex = firstVisibleItem + visibleItemCount - indexerHost.getListView().getHeaderViewsCount();
					PageIndexLabel holder = (PageIndexLabel) textView.getTag();
					if (holder == null) {
						holder = new PageIndexLabel();
						textView.setTag(holder);
					}

					if (holder.setCurrentPage(retrievedIndex)) {
						indexerHost.getIndexerTextView().setText(holder.toString());

						if (target instanceof MyCompanyListFragment) {
							((MyCompanyListFragment) target).refreshHeader(holder.toString());
						}
					}
				}
			}

			// Pull-to-refresh is enabled only when the first row is at position 0 with its top at
			// 0, meaning the list is at its very top; it is skipped while the list has no
			// children.
			if (swipeHost != null && target instanceof ListScrollListener.SwipeRefreshSource && swipeHost.getListView().getChildAt(0) != null) {
				boolean enableRefresh = false;

				if (swipeHost.getListView().getFirstVisiblePosition() == 0
						&& swipeHost.getListView().getChildAt(0).getTop() == 0) {
					enableRefresh = true;
				}

				swipeHost.getSwipeRefreshLayout().setEnabled(enableRefresh);
			}

		}

		/**
		 * State 0 is AbsListView's idle state: when idle the indexer fades from 1.0 to 0.3 over
		 * 500 ms, and when scrolling it brightens from 0.3 to 1.0 over 100 ms.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (indexerHost != null && indexerHost.getIndexerTextView() != null && indexerHost.getIndexerTextView().getVisibility() == View.VISIBLE) {
				float start = scrollState == 0 ? 1.0f : 0.3f;
				float end = scrollState == 0 ? 0.3f : 1.0f;
				AlphaAnimation alpha = new AlphaAnimation(start, end);
				alpha.setDuration(scrollState == 0 ? 500 : 100);
				alpha.setFillAfter(true);
				indexerHost.getIndexerTextView().startAnimation(alpha);
			}
		}

		public interface SwipeRefreshSource {
			SwipeRefreshLayout getSwipeRefreshLayout();

			ListView getListView();
		}

		public interface ScrollDirectionListener {
			void onScrollDirectionChanged(boolean down);
		}

		public interface EndOfListListener {
			void onEndReached();
		}

		public interface IndexerHost {
            ListView getListView();

            TextView getIndexerTextView();

            boolean hasFooter();
		}
	}

	/**
	 * Pages keep the order in which they were added. FragmentPagerAdapter.instantiateItem returns
	 * a fragment the manager already holds for that position, and calls getItem only when there is
	 * none.
	 */
	private static class TabPagerAdapter extends FragmentPagerAdapter {
		private final List<BaseSearchFragment> pages = new ArrayList<>();
		private final List<String> titles = new ArrayList<>();

		public TabPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}

		public void addPage(String title, BaseSearchFragment fragment) {
			pages.add(fragment);
			titles.add(title);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

	/**
	 * The superclass keeps the tab indicator in step with swipes, and this class adds the per-page
	 * setup.
	 */
	private static class TabChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
		private final MyPageActivity activity;

		public TabChangeListener(TabLayout tabLayout, MyPageActivity activity) {
			super(tabLayout);
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// On each selection the bar expands, the entry-all bar and indexer are hidden with
			// their animation cleared, and the new page attaches its own scroll or layout hooks.
			super.onPageSelected(position);
			activity.appBarLayout.setExpanded(true, true);
			Fragment selectedFragment = (Fragment) activity.pagerAdapter.instantiateItem(activity.viewPager, position);
			activity.entryAllLayout.setVisibility(View.GONE);

			activity.indexerTextView.clearAnimation();
			final int invisible = View.GONE;
			activity.indexerTextView.setVisibility(invisible);
			if (selectedFragment instanceof ReflectionListFragment) {
				((ReflectionListFragment) selectedFragment).attachScrollLayoutListener();
			} else if (selectedFragment instanceof CompanyHistoryFragment) {
				((CompanyHistoryFragment) selectedFragment).setupListScroll();
			} else if (selectedFragment instanceof MyCompanyListFragment) {
				// && binds tighter than ||, so this reads as (firstTabPending and no "entry"
				// extra) or an indexer that is not visible.
				if (activity.firstTabPending && !activity.getIntent().getBooleanExtra("entry", false) || activity.indexerTextView.getVisibility() != View.VISIBLE) {
					activity.firstTabPending = false;
				} else {
					float start = 0.3f;
					float end = 0.3f;
					AlphaAnimation alphaAnimation = new AlphaAnimation(start, end);
					alphaAnimation.setDuration(0);
					alphaAnimation.setFillAfter(true);
					activity.indexerTextView.startAnimation(alphaAnimation);
				}
				((MyCompanyListFragment) selectedFragment).addLayoutObserver();
			}

			// Tabs not yet in visitedTabs reload on each selection. onDismiss clears the list,
			// which forces the reloads again.
			if (!activity.visitedTabs.contains(position)) {
				activity.refreshFragmentAt(position);
			}

			// Selecting a different position ends restore mode. For example, with restored 2,
			// choosing 0 clears the flags and sends tracking for 0.
			if (activity.lastPosition != -1 && activity.lastPosition != position) {
				activity.skipTabSelectAction = false;
				activity.lastPosition = -1;
			}

			if (!activity.skipTabSelectAction) {
				activity.handleTabSelected(position);
			}

		}


	}

	/**
	 * The menu icon opens the drawer at the start edge.
	 */
	@Override
	protected void setupToolbar() {
		toolbar.setNavigationIcon(R.drawable.ic_menu);
		toolbar.setNavigationOnClickListener(new NavigationClickListener(this, GravityCompat.START));
		setToolbarTitle(getString(R.string.mypage_title));
		toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
	}

	/**
	 * Returns no fixed tracker here; per-tab tracking is done by handleTabSelected.
	 */
	@Override
	public AdobeAnalyticsTracker.MeasurementTracker getScreenTracker() {
		return null;
	}


	@Override
	public jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ScreenType getScreenType() {
		return null;
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_company_list);
		init();
	}

	/**
	 * The tab indices and the restored lastPosition and review count must be set before
	 * showContent, because setupViewPager reads them. An offscreen limit of 3 keeps all the pages
	 * alive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loggedIn = LoginSessionManager.hasSession(this);

		maskView = (RnLinearLayout) findViewById(R.id.maskview_layout);
		viewPager = (ViewPager) findViewById(R.id.my_company_list_viewpager);
		viewPager.setOffscreenPageLimit(3);
		tabLayout = (TabLayout) findViewById(R.id.my_company_list_tablayout);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		shadowView = findViewById(R.id.my_company_list_shadow);
		appBarLayout = (AppBarLayout) findViewById(R.id.my_company_list_app_bar_layout);
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.my_company_list_collapsingToolbar_layout);
		entryAllLayout = findViewById(R.id.entry_all_layout);
		entryAllLayout.setVisibility(View.GONE);
		entryAllButton = (Button) findViewById(R.id.entry_all_entry_button_layout);
		entryAllButton.setOnClickListener(new ActivityClickListener(this));
		entryAllCheck = (CheckedTextView) findViewById(R.id.entry_all_check);
		entryAllCheck.setOnClickListener(new ActivityClickListener(this));
		indexerTextView = (TextView) findViewById(R.id.my_company_list_indexer_textview_in_activity);
		appBarParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();

		loginLayout = (RelativeLayout) findViewById(R.id.necessary_login_layout);
		Button loginbutton = (Button) findViewById(R.id.necessary_login_login_button);
		loginbutton.setOnClickListener(new ActivityClickListener(this));

		entryTabIndex = AppConfig.debugMode ? -1 : 1;
		historyTabIndex = AppConfig.debugMode ? 1 : 2;

		appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);

		if (savedInstanceState != null) {
			lastPosition = savedInstanceState.getInt(BUNDLE_KEY_LAST_POSITION);
			reviewDisplayCount = savedInstanceState.getInt("review_dialog_display_count");
		}

		if (!LoginSessionManager.hasSession(getApplicationContext())) {
			setTabsVisible(false);
		} else {
			showContent();
		}
	}

	/**
	 * skipResume is left set for onResume to clear. The state-save cycle ends here, a pending
	 * search reload runs, and the pager is rebuilt if the session changed while no login was in
	 * progress.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		if (skipResume) {
			return;
		}
		saving = false;

		if (pendingRestart) {
			refreshFragmentAt(viewPager.getCurrentItem());
			pendingRestart = false;
		}

		if (!awaitingLogin) {
			boolean hasSession = LoginSessionManager.hasSession(this);
			if (loggedIn != hasSession) {
				loggedIn = hasSession;
				showContent();
			}
		}
	}

	/**
	 * skipResume is one-shot and is cleared here. Otherwise pendingRefresh is set, and tab
	 * tracking is sent at once only when the application's isInForeground() returns false.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (skipResume) {
			skipResume = false;
			return;
		}

		pendingRefresh = true;

		if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
			if (viewPager.getVisibility() == View.VISIBLE) {
				if (!((RnApplication) getApplicationContext()).isInForeground()) {
					handleTabSelected(viewPager.getCurrentItem());
				}
			}
		}
	}

	/**
	 * For the login request, OK rebuilds the content, 8738 shows the prompt again, and other codes
	 * leave the UI as it is; awaitingLogin is cleared in every case. Other results reach the
	 * superclass unless the code is 8738 or skipNextResult is set; any result held back here
	 * clears skipNextResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOGIN_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				onLoginComplete();
			} else if (resultCode == 8738) {
				skipResume = true;
				setTabsVisible(false);
			}
			awaitingLogin = false;
		} else if (resultCode != 8738 && !skipNextResult) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			skipNextResult = false;
		}
	}

	/**
	 * saving is set first so dialog dismissals during teardown are ignored.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saving = true;
		outState.putInt(BUNDLE_KEY_LAST_POSITION, viewPager.getCurrentItem());
		outState.putInt("review_dialog_display_count", reviewDisplayCount);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Back closes an open drawer first; when the "transition_display" extra is set, it goes to
	 * HomeActivity, clearing the activities above it, and finishes this one.
	 */
	@Override
	public void onBackPressed() {
		if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawers();
		} else if (getIntent().getBooleanExtra("transition_display", false)) {
			Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Integer.MIN_VALUE marks a field as not set yet.
	 */
	private static class PageIndexLabel {
		private int total = Integer.MIN_VALUE;
		private int current = Integer.MIN_VALUE;

		/**
		 * Non-positive pages are ignored; the return value is true only when a total is already
		 * known.
		 */
		public boolean setCurrentPage(int page) {
			boolean changed = false;
			if (page > 0) {
				current = page;
				if (total != Integer.MIN_VALUE) {
					changed = true;
				}
			}
			return changed;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		/**
		 * current 3 and total 10 give "3/10"; unset current with total 12 gives "1/12"; unset
		 * current with total 5 gives "5/5"; current 15 with total 10 gives "10/10".
		 */
		@Override
		public String toString() {
			String str = "";
			if (current != Integer.MIN_VALUE && current <= total) {
				str = current + "/" + total;
			} else if (current == Integer.MIN_VALUE && total >= 10) {
				str = 1 + "/" + total;
			} else {
				str = total + "/" + total;
			}
			return str;
		}
	}
}
