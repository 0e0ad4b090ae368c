/*
 * Shows the user's saved companies as a paged ListView inside a swipe-to-refresh layout, with a
 * count header, an empty-state card, and narrow and sort dialogs. Loading starts in
 * onSettingResult, which stores setting flags and calls loadData. Online, loadData first requests
 * the entry list; both paths of EntryListCallback, and the offline path, then ask requestList for
 * page 1, and MyCompanyListCallback hands a successful body to bindResults. Later pages come from
 * onEndReached. The loading, reloadRequested and hasMorePages fields are shared by these paths to
 * gate paging, to clear old rows on reload and to restore the read-more footer.
 */
package app.reflection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.config.AppEndpoints;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.search.condition2.BaseSearchFragment;
import app.state.FeatureFlags;
import app.state.ProfileState;
import app.view.ScreenEventListener;
import app.view.ScrollPositionListener;
import app.view.OverflowLayoutListener;
import app.view.TextLineView;
import app.company.adapter.CompanyListAdapter;
import app.dialog.ChoiceDialogFragment;
import app.dialog.ReadLaterToast;
import app.util.DimenUtil;
import network.NetworkUtil;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyCompanyDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchConditionActivity;
import jp.co.solnevan.android.rikunabi.dto.SingleChoiceListItemDto;
import jp.co.solnevan.android.rikunabi.dto.condition.MyCompanyListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.MyCompanyBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.MyCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.MyCompanyListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.EntryListDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyPageTracking;
import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;

import com.squareup.okhttp.Request;

/**
 * Implements the swipe, click, end-of-list, indexer, dialog-dismiss, choice-dialog and
 * settings-loader callbacks, so each of those sources calls straight back into this one object and
 * works on the same fields.
 */
public class MyCompanyListFragment extends BaseSearchFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        MyPageActivity.ListScrollListener.EndOfListListener,
        MyPageActivity.ListScrollListener.IndexerHost, DialogInterface.OnDismissListener,
        ChoiceDialogFragment.MailListListener, SystemSettingLoader.SettingLoadListener {

    private LinearLayout noItemLayout;
    private TextView noItemTextView;
    private TextView noItemNextTextView;
    private TextView whatIsAppliedLinkView;
    private Button nextButton;
    private CardView noItemCardView;
    private LinearLayout narrowLayout;
    private TextLineView headerHost;
    /**
     * Reservation notice block; only the count-only response branch makes it visible, and every
     * reload path hides it again.
     */
    private View seminarReservationView; // 说明会预约
    private TextView headerCountText;

    /**
     * Narrow value sent with every list request. It comes from the fragment arguments, from
     * restored state (default "00"), from the narrow dialog, or is set to "s0" by the seminar
     * filter.
     */
    private String narrowCondition;
    /**
     * Total hit count from the latest bound response; addLayoutObserver and refreshHeader both
     * pass it on.
     */
    private int totalResults = 0;
    /**
     * Last value given to setUserVisibleHint; if it is true when the view is built, onCreateView
     * requests page 1 at once.
     */
    private boolean userVisible;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private CompanyListAdapter listAdapter;
    private View footerView;
    private ScreenEventListener listener;
    private LinearLayout evaluatedAndBlockLinkLayout;
    private View headerView;

    /**
     * True while a list request is outstanding. onEndReached returns early while it is set, and
     * hasFooter reports it to the scroll listener.
     */
    private boolean loading = false;
    /**
     * Reset to false and passed to each new OverflowLayoutListener; because a boolean is passed by
     * value, later writes here do not reach that listener.
     */
    private boolean layoutPending;
    /**
     * When true, the next successful list response clears the adapter before adding rows, so a
     * reload replaces the list instead of appending to it. Every response path and the offline
     * path set it back to false.
     */
    private boolean reloadRequested;
    /**
     * Whether the last bound page left more results; onDismiss reads it to decide if the read-more
     * footer should be put back.
     */
    private boolean hasMorePages;
    /**
     * Host activity cast in onAttach; handed to every OverflowLayoutListener.
     */
    private ScrollPositionListener footerCallback;
    /**
     * Error dialog last created. requestList checks whether it is showing, so that the offline
     * error is not stacked on top of one already on screen.
     */
    private AlertDialog dialog;
    private View noItemLinkLayout;
    private ScrollView noItemScrollView;
    private ImageView noItemImageView;
    private TextView preEntryNoteView;
    private LinearLayout narrowButtonLayout;

    private TextView seminarReservationText; // 已预约说明会件数
    private View emptyCardView;
    /**
     * Set by startSeminarReservation so that the next successful list response shows a toast one
     * time, after which it is cleared.
     */
    private boolean seminarFilterPending; // 说明会一览进行反映处理中判定
    /**
     * Overwritten only by a non-empty value from a list response, so an empty field keeps the
     * previous value.
     */
    private String blockAllMessageFlag = "";

    /**
     * Like the release date below, it is filled from the settings response only when that response
     * carries a non-empty value.
     */
    private String messageBlockCtrlFlg = "";
    private String messageBlockReleaseDate = "";
    /**
     * True when the profile display mode is anything other than 4097; onCreateView uses it to pick
     * the empty-state texts and margins.
     */
    private boolean internshipEnabled = false;
    /**
     * Page size sent as the request's number field: "30" when the data flag is set, otherwise
     * "100". It is read once when the fragment is constructed, so a flag change made later in
     * onSettingResult does not alter it for this instance.
     */
    private final String pageSize = FeatureFlags.getInstance().isDataFlag()
            ? "30" : "100";
    /**
     * The same key is used for the creation arguments and for saved instance state.
     */
    private static final String NARROW = "narrow";
    /**
     * These tags are used to show the dialogs and also, in onItemSelected and getScreenInfo, to
     * tell which dialog is currently in the fragment manager.
     */
    private static final String TAG_SORT_DIALOG_FRAGMENT = "tag_sort_dialog_fragment";
    private static final String TAG_NARROW_DIALOG_FRAGMENT = "tag_narrow_dialog_fragment";
    /**
     * A RESULT_OK from either started activity makes onActivityResult reload page 1.
     */
    private static final int REQ_CODE_COMPANY_DETAIL = 1;
    private static final int REQ_CODE_PRE_ENTRY_LIST = 2;

    /**
     * Static nested class that holds the fragment in a field and routes list responses and
     * failures back into its views and flags.
     */
    private static class MyCompanyListCallback
            implements ApiRequest.ApiCallback<MyCompanyListResponseDto> {

        final MyCompanyListFragment fragment;
        /**
         * When true, a response only updates the reservation count notice, and failures are
         * ignored.
         */
        boolean seminarCountOnly; // 是否只获取说明会预约件数的Flag

        MyCompanyListCallback(final MyCompanyListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess2(MyCompanyListResponseDto response) {
            // A non-zero return code is treated as an error. The code, the fixed value 31 and
            // response.toiawaseCd go into the error dialog. A non-numeric code makes parseInt
            // throw NumberFormatException.
            int returnCode = Integer.parseInt(response.returnCode);
            if (returnCode != 0) {
                fragment.dialog = ErrorMessages.createErrorDialog(fragment.getHostActivity(), returnCode,
                        31, response.toiawaseCd);
                // The footer is removed before showing the dialog; onDismiss adds it back if
                // hasMorePages. BadTokenException, which is thrown when the window can no longer
                // host a dialog, is swallowed so that a response arriving late does not crash.
                try {
                    fragment.removeFooterAndResetLoading();
                    fragment.dialog.setOnDismissListener(fragment);
                    fragment.dialog.show();
                } catch (WindowManager.BadTokenException ignored) {
                }
                // Loading state and the reload request are cleared whether or not the dialog could
                // be shown.
                fragment.hideLoading();
                fragment.reloadRequested = false;
            } else {
                if (seminarCountOnly) { // 说明会预约件数だけ欲しい場合，说明会预约お知らせ表示
                    // For example, resultsAvailable 3 shows the notice with "3" formatted into the
                    // count string; 0 hides it.
                    if (response.body.resultsAvailable > 0) {
                        fragment.seminarReservationView.setVisibility(View.VISIBLE);
                        fragment.seminarReservationText.setText(
                                fragment.getString(R.string.my_company_list_seminar_reservation_count,
                                        String.valueOf(response.body.resultsAvailable)));
                    } else {
                        fragment.seminarReservationView.setVisibility(View.GONE);
                    }
                } else { // 企业一览の取得だった場合
                    // Old rows are cleared only on pull-to-refresh or a requested reload. A paging
                    // response, with both false, appends to the rows already in the adapter.
                    if (fragment.refreshLayout.isRefreshing()
                            || fragment.reloadRequested) {
                        fragment.listAdapter.clear();
                    }
                    fragment.listener.onRefresh();
                    // bindResults also ends the loading state, so no separate hideLoading call is
                    // needed on this path.
                    fragment.bindResults(response.body);
                    fragment.reloadRequested = false;
                    // 进行反映完成的Toast表示
                    if (fragment.seminarFilterPending) {
                        ReadLaterToast toast = ReadLaterToast.create(R.drawable.icon_filter,
                                R.string.mypage_seminar_filter_finish, 1500);
                        toast.show(fragment.getHostActivity().getSupportFragmentManager(), null);
                        fragment.seminarFilterPending = false;
                    }
                    if (response.body != null
                            && !TextUtils.isEmpty(response.body.blockAllMsgBlockLjDispFlg)) {
                        fragment.blockAllMessageFlag = response.body.blockAllMsgBlockLjDispFlg;
                    }
                }
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // A failed count-only request leaves the screen untouched: no dialog is shown and no
            // state is reset.
            if(seminarCountOnly){ // 说明会预约件数のみ取得の場合は何もしない
                return ;
            }
            fragment.hideLoading();
            fragment.reloadRequested = false;
            // A transport failure has no response, so the dialog is built with return code -1 and
            // no extra code.
            fragment.dialog = ErrorMessages.createErrorDialog(fragment.getHostActivity(), -1,
                    31, null);
            try {
                fragment.removeFooterAndResetLoading();
                fragment.dialog.setOnDismissListener(fragment);
                fragment.dialog.show();
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }

    /**
     * Runs after the entry-list request that loadData starts. On success, on error code and on
     * failure alike, it hides the pre-entry note, requests page 1 of the company list and hides
     * the reservation notice. The entry list therefore only decides when the company list is
     * fetched.
     */
    private static class EntryListCallback implements ApiRequest.ApiCallback<EntryListDto> {

        /**
         * Passed on to requestList to decide whether the host shows its loading indicator.
         */
        private final boolean withLoading;
        private final MyCompanyListFragment fragment;

        @Override
        public void onSuccess2(EntryListDto response) {
            if (Integer.parseInt(response.returnCode) != 0) {
                fragment.preEntryNoteView.setVisibility(View.GONE);
            } else {
                fragment.preEntryNoteView.setVisibility(View.GONE);
            }
            fragment.requestList(1, withLoading);
            fragment.hideSeminarReservation();
        }

        @Override
        public void onFailure(Request httpCall, IOException e) {
            fragment.preEntryNoteView.setVisibility(View.GONE);
            fragment.requestList(1, withLoading);
            fragment.hideSeminarReservation();
        }

        private EntryListCallback(boolean withLoading, MyCompanyListFragment fragment) {
            this.withLoading = withLoading;
            this.fragment = fragment;
        }
    }

    /**
     * Switches to the empty state after a response reports zero results. The main text depends on
     * whether the display mode equals 4097. The header, the narrow layout and the reservation
     * notice are hidden.
     */
    private void showNoItemMessage() {

        //一覧なしメッセージ設定
        if ((ProfileState.getInstance().getDisplayMode(getContext())) == 4097) {
            //反映モードの場合の文言
            noItemTextView.setText(R.string.my_company_list_no_is_list_exist_reflection);
        } else {
            //インターンモードの場合の文言
            noItemTextView.setText(R.string.internship_1_day_work_experience_companies_entered);
        }

        //申込済企業とはリンク非表示
        whatIsAppliedLinkView.setVisibility(View.GONE);
        // The click listener is removed as well as the view being hidden, so the link cannot react
        // while it is in this state.
        whatIsAppliedLinkView.setOnClickListener(null);
        //次へのテキスト
        nextButton.setText(getString(R.string.my_company_list_no_next_button));

        //絞り込みボタンやソートボタンなどを非表示
        narrowLayout.setVisibility(View.GONE);
        seminarReservationView.setVisibility(View.GONE);
        // 隐藏列表头部
        headerView.setVisibility(View.GONE);
        // 显示无一览页面
        showEmptyViews();
    }

    /**
     * Shows the empty-state message and button in place of the list, hides the header and the
     * host's title line, and stops any animation on the indexer title view.
     */
    private void showEmptyViews() {
        noItemLayout.setVisibility(View.VISIBLE);
        noItemTextView.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        refreshLayout.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        getIndexerTextView().clearAnimation();
        headerHost.setDisplayMode(View.GONE);
    }

    /**
     * Binds one page of results. It stores the total for the header and the layout observer, then
     * either switches to the empty state or shows the list, updates the footer and appends the
     * rows. It always ends by hiding the loading state. It adds a new layout observer on each
     * call.
     */
    private void bindResults(MyCompanyBodyDto body) {
        // 获取保存总件数
        totalResults = body.resultsAvailable;
        addLayoutObserver();
        int resultsTotal = body.resultsAvailable;
        int pageStart = body.resultsStart;
        int pageCount = body.resultsReturned;
        this.headerCountText.setText(String.valueOf(resultsTotal));

        if (resultsTotal == 0) {
            //表示件数0件 一覧要素無し
            showNoItemMessage();
        } else {
            //ソートボタンとか含むレイアウトを非表示
            narrowLayout.setVisibility(View.GONE);

            TextView countDescriptionTextView = headerView.findViewById(R.id.my_company_list_header_what_is_company_applied);
            RelativeLayout.LayoutParams countDescriptionTextViewLayoutParams = (RelativeLayout.LayoutParams) countDescriptionTextView.getLayoutParams();

            headerView.setVisibility(View.VISIBLE);
            noItemScrollView.setVisibility(View.GONE);
            countDescriptionTextView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            headerHost.setDisplayMode(View.GONE);
            // Only the first page resets the host's indexer with the total count; later pages
            // leave it unchanged.
            if (pageStart == 1) {
                int resultsAvailable = resultsTotal;
                ((MyPageActivity) getHostActivity())
                        .updateIndexer(resultsAvailable, true);
            }
            // The page is the last one when its final index reaches the total. Example: total 250,
            // start 101, returned 100 gives 200, which is less than 250, so more pages remain.
            // Start 201, returned 50 gives 250, which is not greater, so the footer is removed.
            hasMorePages = resultsTotal > pageStart + pageCount - 1;
            if (hasMorePages) {
                // The footer is added only when absent, because addFooterView or onDismiss may
                // already have attached it.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                footerView.setVisibility(View.VISIBLE);
            } else {
                listView.removeFooterView(footerView);
            }

            // A missing or empty item list leaves the adapter as it is and skips the change
            // notification.
            if (body.list != null
                    && !body.list.listItem.isEmpty()) {
                for (MyCompanyListItemDto entry : body.list.listItem) {
                    listAdapter.add(entry);
                }
                listAdapter.notifyDataSetChanged();
            }
            // A first page scrolls back to the top; appended pages keep the current scroll
            // position.
            if (pageStart == 1) {
                listView.setSelection(0);
            }
        }

        //絞り込みレイアウトと注意文言が両方表示されている場合は上paddingを詰める。
        if (narrowLayout.getVisibility() == View.VISIBLE
                && preEntryNoteView.getVisibility() == View.VISIBLE) {
            narrowButtonLayout.setPadding(narrowButtonLayout.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.dp_0),
                    narrowButtonLayout.getPaddingRight(),
                    narrowButtonLayout.getPaddingBottom());
        } else {
            narrowButtonLayout.setPadding(narrowButtonLayout.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.dp_20),
                    narrowButtonLayout.getPaddingRight(),
                    narrowButtonLayout.getPaddingBottom());
        }

        hideLoading();
    }

    /**
     * Clears loading, asks the host to hide its progress through onTabSelected(View.GONE), and
     * stops the swipe spinner if it is running.
     */
    private void hideLoading() {
        loading = false;
        listener.onTabSelected(View.GONE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Marks loading even when show is false, so paging stays blocked during silent requests; only
     * show true makes the host display progress.
     */
    private void showLoading(boolean show) {
        loading = true;
        if (show) {
            listener.onTabSelected(View.VISIBLE);
        }
    }

    /**
     * Online, the entry list is fetched first and EntryListCallback continues the flow. Offline,
     * it goes straight to requestList, which then shows the offline error itself.
     */
    private void loadData(boolean withLoading) {
        showLoading(withLoading);
        if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
            requestEntryList(getHostActivity(),
                    new EntryListCallback(withLoading, this));
        } else {
            preEntryNoteView.setVisibility(View.GONE);
            requestList(1, withLoading);
            hideSeminarReservation();
        }
    }

    private void hideSeminarReservation() {
        this.seminarReservationView.setVisibility(View.GONE);
    }

    /**
     * Builds the request from the saved sort, narrowCondition, the start index and pageSize.
     * Example: onEndReached with 100 rows in the adapter asks for start "101". Offline, it shows
     * error 1002 and resets the loading, reload and spinner state instead of sending anything.
     */
    private void requestList(int pageStart, boolean withLoading) {
        Context context = getHostActivity().getApplicationContext();
        if (NetworkUtil.isNetworkAvailable(context)) {
            MyCompanyListCondition condition = new MyCompanyListCondition(context);
            condition.sort = AppPreferences
                    .getSort(context);
            condition.narrow = narrowCondition;
            condition.start = Integer.toString(pageStart);
            condition.number = pageSize;
            condition.reductMode = "1";

            showLoading(withLoading);
            ApiRequest
                    .ofFragment(this, new MyCompanyListCallback(this), MyCompanyListResponseDto.class)
                    .execute(ApiRequestFactory.buildMyCompanyList(context, condition));
        } else {
            // The isShowing check keeps repeated offline failures from opening a second dialog on
            // top of the first.
            if (dialog == null || !dialog.isShowing()) {
                dialog = ErrorMessages.createErrorDialog(getHostActivity(),
                        1002,
                        31, "");
                try {
                    removeFooterAndResetLoading();
                    dialog.setOnDismissListener(this);
                    dialog.show();
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
            loading = false;
            reloadRequested = false;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            hideLoading();
        }
    }

    /**
     * Static and given the activity explicitly, so it can send the entry-list request without a
     * fragment instance; the callback receives the parsed EntryListDto.
     */
    public static void requestEntryList(
            final RnActivity activity, ApiRequest.ApiCallback<EntryListDto> callback) {
        ApiRequest
                .ofActivity(activity, callback, EntryListDto.class)
                .execute(ApiRequestFactory.buildEntryList(activity.getApplicationContext()));
    }

    /**
     * Used before each error dialog, so the read-more row does not stay on screen while loading is
     * reset.
     */
    private void removeFooterAndResetLoading() {
        loading = false;
        if (this.listView.getFooterViewsCount() > 0) {
            this.listView.removeFooterView(footerView);
        }
    }

    /**
     * The company code is passed under "kokyaku_cd"; a RESULT_OK from the detail screen makes
     * onActivityResult reload the list.
     */
    private void openCompanyDetail(String kokyakuCd) {
        Intent intent = new Intent(getHostActivity(), MyCompanyDetailActivity.class);
        intent.putExtra("kokyaku_cd", kokyakuCd);
        startActivityForResult(intent, REQ_CODE_COMPANY_DETAIL);
    }

    /**
     * 絞り込み条件を指定してフラグメントインスタンスを生成
     */
    public static MyCompanyListFragment newInstance(String narrow) {
        MyCompanyListFragment fragment = new MyCompanyListFragment();
        Bundle args = new Bundle();
        args.putString(NARROW, narrow);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tracks the tap with the company code as its action label, then opens the seminar screen with
     * an order site code of 0.
     */
    private void openBriefingReserve(MyCompanyListItemDto item) {
        Map<String, String> map = new HashMap<>();
        map.put("actionlabel", item.kokyakuCd);

        int orderSiteCd = 0;
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyPageTracking.myCompanySeminarReservation,map);

        final Intent intent = PreSeminarIntents.createIntent(getHostActivity(),
                item.kokyakuCd, item.companyName, orderSiteCd);
        startActivity(intent);
    }

    /**
     * The button's tag must hold the row's MyCompanyListItemDto, or the cast throws
     * ClassCastException. A RESULT_OK from the pre-entry list reloads this list.
     */
    private void openPreEntryList(View addPreEntryButton) {
        MyCompanyListItemDto item = (MyCompanyListItemDto) addPreEntryButton.getTag();

        AdobeAnalyticsTracker.MeasurementTracker trackingTag;
        trackingTag = CompanyPageTracking.myCompanyPreEntry;
        Map<String, String> map = new HashMap<>();
        map.put("actionlabel", item.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), trackingTag, map);

        startActivityForResult(PreEntryListActivity.createIntent(getHostActivity(),
                item.kokyakuCd, item.companyName, 0), REQ_CODE_PRE_ENTRY_LIST);
    }

    /**
     * Notifies the host through onSearchStart, then opens the block-message page in the inner
     * browser. The page URL gets a parameter from a string resource, and the page slides in from
     * the side.
     */
    private void openBlockMessageWeb() {
        listener.onSearchStart();
        final String webUrl = RnWebViewUtil.addVosParamFromResource(getHostActivity(),
                AppEndpoints.BLOCK_COMPANY_MESSAGE_URL,
                R.string.vos_company_entried_block_company_message);
        final String title = getString(R.string.message_block);
        startActivity(InnerBrowserActivity.createIntent(getHostActivity(), title, webUrl, "1", true));
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_to_left,
                R.anim.inner_browser_stay);
    }

    /**
     * The cast assumes the hosting activity is a MyPageActivity; any other host throws
     * ClassCastException.
     */
    private void openEntryListHelp() {
        MyPageActivity parent = (MyPageActivity) getActivity();
        parent.openDescription(getString(R.string.entry_list_desc_title),
                "internship_pre_normal.html");
    }

    private void openEvaluatedInternshipWeb() {
        final String webUrl = RnWebViewUtil.addVosParamFromResource(getHostActivity(),
                AppEndpoints.EVALUATED_INTERNSHIP_URL,
                R.string.vos_company_entried_company_evaluated_internship);
        final String title = getString(
                R.string.my_company_list_header_list_company_evaluated_internship_web_title);
        startActivity(InnerBrowserActivity.createIntent(getHostActivity(),
                title, webUrl, "1"));
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
    }

    /**
     * Preselects the entry whose value equals narrowCondition and falls back to index 0 when none
     * matches; the choice comes back through onItemSelected.
     */
    private void showNarrowDialog() {
        AdobeAnalyticsTracker.track(getHostActivity(), CompanyPageTracking.myCompanyNarrowDialog);
        ArrayList<SingleChoiceListItemDto> items = ChoiceDialogFragment
                .buildItems(getHostActivity(),
                        R.array.my_company_narrow_dialog_text_items,
                        R.array.my_company_narrow_dialog_value_items);
        int checked = 0;
        for (int i = 0; i < items.size(); i++) {
            SingleChoiceListItemDto item = items.get(i);
            if (TextUtils.equals(narrowCondition, item.value)) {
                checked = i;
                break;
            }
        }

        ChoiceDialogFragment dialogFragment = ChoiceDialogFragment
                .newInstance(getString(R.string.my_company_list_narrow_dialog_title),
                        getString(R.string.my_company_list_narrow_dialog_button),
                        items,
                        checked);
        dialogFragment.show(getHostActivity().getSupportFragmentManager(),
                TAG_NARROW_DIALOG_FRAGMENT);
    }

    private void openSearchCondition() {
        startActivity(new Intent(getHostActivity(), SearchConditionActivity.class));
    }
    /**
     * Narrows the list to "s0", asks for the old rows to be replaced, marks the toast as pending,
     * and requests page 1 with the loading indicator.
     */
    private void startSeminarReservation(){
        AdobeAnalyticsTracker.track(getHostActivity(), CompanyPageTracking.myCompanySeminarFilter);
        narrowCondition = "s0";
        reloadRequested = true;
        seminarFilterPending = true;
        requestList(1, true);
    }
    /**
     * Preselects the entry matching the saved sort and falls back to index 1 when none matches,
     * unlike the narrow dialog, which falls back to 0.
     */
    private void showSortDialog() {
        AdobeAnalyticsTracker.track(getHostActivity(), CompanyPageTracking.myCompanySortDialog);
        ArrayList<SingleChoiceListItemDto> items = ChoiceDialogFragment
                .buildItems(getHostActivity(),
                        R.array.my_company_sort_dialog_text_items,
                        R.array.my_company_sort_dialog_value_items);
        int checked = 1;
        String sortCondition = AppPreferences.getSort(getHostActivity().getApplicationContext());
        for (int i = 0; i < items.size(); i++) {
            SingleChoiceListItemDto item = items.get(i);
            if (TextUtils.equals(sortCondition, item.value)) {
                checked = i;
                break;
            }
        }

        ChoiceDialogFragment dialogFragment = ChoiceDialogFragment
                .newInstance(getString(R.string.my_company_list_sort_dialog_title),
                        getString(R.string.my_company_list_sort_dialog_button),
                        items,
                        checked);
        dialogFragment.show(getHostActivity().getSupportFragmentManager(),
                TAG_SORT_DIALOG_FRAGMENT);
    }

    private void showAppliedHelpDialog() {
        FilterInfoDialog dialog = FilterInfoDialog.newInstance();
        dialog.show(getHostActivity().getSupportFragmentManager(), null);
    }

    /**
     * The footer is inflated against the list for layout params without being attached by the
     * inflater, then added hidden; bindResults makes it visible when more pages remain.
     */
    private void addFooterView() {
        if (listView != null) {
            footerView = LayoutInflater.from(getHostActivity())
                    .inflate(R.layout.more_read, listView, false);
            listView.addFooterView(footerView);
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * The empty card gets a dp_6 top margin when the link row above it is visible, and dp_0
     * otherwise.
     */
    private void updateCardMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) noItemCardView.getLayoutParams();
        int topMargin = 0;
        if (evaluatedAndBlockLinkLayout.getVisibility() == View.VISIBLE) {
            topMargin = getResources().getDimensionPixelSize(R.dimen.dp_6);
        } else {
            topMargin = getResources().getDimensionPixelSize(R.dimen.dp_0);
        }
        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
        noItemCardView.setLayoutParams(params);

    }

    /**
     * Used only in internship mode: the message gets default_margin on all sides, and the next
     * text gets a dp_10 top margin.
     */
    private void applyNoItemMargins() {

        FrameLayout.LayoutParams noItemTextViewLayoutParams = (FrameLayout.LayoutParams) noItemTextView.getLayoutParams();
        noItemTextViewLayoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.default_margin),
                getResources().getDimensionPixelSize(R.dimen.default_margin),
                getResources().getDimensionPixelSize(R.dimen.default_margin),
                getResources().getDimensionPixelSize(R.dimen.default_margin));
        noItemTextView.setLayoutParams(noItemTextViewLayoutParams);

        LinearLayout.LayoutParams noItemNextTextViewLayoutParams = (LinearLayout.LayoutParams) noItemNextTextView.getLayoutParams();
        noItemNextTextViewLayoutParams.setMargins(noItemNextTextViewLayoutParams.leftMargin,
                getResources().getDimensionPixelSize(R.dimen.dp_10),
                noItemNextTextViewLayoutParams.rightMargin,
                noItemNextTextViewLayoutParams.bottomMargin);
        noItemNextTextView.setLayoutParams(noItemNextTextViewLayoutParams);
    }

    /**
     * Sets only the bottom padding; the left, top and right padding of the refresh layout become
     * 0.
     */
    public void setListBottomPadding(int bottom) {
        refreshLayout.setPadding(0, 0, 0, bottom);
    }

    /**
     * Works out which dialog produced the value by checking which tag is still in the fragment
     * manager, checking narrow first. A narrow value replaces narrowCondition. A sort value is
     * tracked as "CompanyName" for "02", "Registration" for "03" and empty otherwise, then saved
     * where requestList reads it. In every case page 1 is reloaded.
     */
    @Override
    public void onItemSelected(String key, String value) {
        FragmentManager fm = getHostActivity().getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_NARROW_DIALOG_FRAGMENT) != null) {
            Map<String, String> map = new HashMap<>();
            map.put("actionlabel", value);
            AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyPageTracking.myCompanyNarrowSelect, map);

            narrowCondition = value;
        } else if (fm.findFragmentByTag(TAG_SORT_DIALOG_FRAGMENT) != null) {
            String tag = "";
            if (TextUtils.equals(value, "02")) {
                tag = "CompanyName";
            } else if (TextUtils.equals(value, "03")) {
                tag = "Registration";
            }
            Map<String, String> map = new HashMap<>();
            map.put("actionlabel", tag);
            AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyPageTracking.myCompanySortSelect, map);

            AppPreferences
                    .setSort(getHostActivity().getApplicationContext(), value);
        }
        reloadRequested = true;
        requestList(1, true);
        hideSeminarReservation();
    }

    /**
     * loading is set before the request, so a second end-of-list event that arrives while it is
     * outstanding returns early. The next page starts right after the last adapter row and shows
     * no indicator.
     */
    @Override
    public void onEndReached() {
        if (loading) {
            return;
        }
        loading = true;
        requestList(listAdapter.getCount() + 1, false);
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    public void refreshHeader(String message) {
        headerHost.setMessage(message, totalResults);
    }

    /**
     * Attaches a new overflow listener each time with the current total; earlier listeners stay
     * registered on the tree observer.
     */
    public void addLayoutObserver() {
        layoutPending = false;
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new OverflowLayoutListener(
                layoutPending, listView, footerCallback, totalResults));
    }

    /**
     * Pull-to-refresh passes false because the swipe spinner already shows progress; the spinner
     * is stopped in hideLoading.
     */
    @Override
    public void onRefresh() {
        reloadRequested = true;
        requestList(1, false);
        hideSeminarReservation();
    }

    @Override
    public TextView getIndexerTextView() {
        return headerHost.getTitleView();
    }

    /**
     * Only a RESULT_OK reloads the list. A return from the detail screen also notifies the host
     * through onSearchStart first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQ_CODE_COMPANY_DETAIL == requestCode
                && Activity.RESULT_OK == resultCode) {
            listener.onSearchStart();
            reloadList();
        }
        if (REQ_CODE_PRE_ENTRY_LIST == requestCode
                && Activity.RESULT_OK == resultCode) {
            reloadList();
        }
    }

    /**
     * The host activity must implement all three interfaces, or these casts throw
     * ClassCastException at attach time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ScreenEventListener) activity;
        footerCallback = (ScrollPositionListener) activity;
        headerHost = (TextLineView) activity;
    }

    /**
     * Several ids share one handler because the header and the empty-state layout each carry their
     * own copy of the same link.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_company_list_next_button:
                openSearchCondition();
                break;
            case R.id.my_company_list_noitem_what_is_company_applied_link_textview:
            case R.id.my_company_list_header_what_is_company_applied:
                showAppliedHelpDialog();
                break;
            case R.id.my_company_list_noitem_link_textview:
                openEntryListHelp();
                break;
            case R.id.my_company_list_header_company_evaluated_internship_link_no_item_textview:
            case R.id.my_company_list_header_company_evaluated_internship_link_textview:
                openEvaluatedInternshipWeb();
                break;
            case R.id.my_company_list_header_block_company_message_link_no_item_txt:
            case R.id.my_company_list_header_block_company_message_link_txt:
            case R.id.my_company_list_header_block_company_message_for_hon_link_txt:
                openBlockMessageWeb();
                break;
            case R.id.my_company_list_narrow_button:
                showNarrowDialog();
                break;
            case R.id.my_company_list_sort_button:
                showSortDialog();
                break;
            // Row views carry their MyCompanyListItemDto as the tag; the detail screen is opened
            // with its company code.
            case R.id.my_company_list_row_cardview:
                openCompanyDetail(
                        ((MyCompanyListItemDto) view.getTag())
                                .kokyakuCd);
                break;
            case R.id.my_company_list_row_pre_entry_button:
                openPreEntryList(view);
                break;
            case R.id.my_company_list_row_briefing_event_reserve_button:
                openBriefingReserve((MyCompanyListItemDto) view.getTag());
                break;
            case R.id.my_company_list_seminar_reservation_button:
                startSeminarReservation();
                break;
            default:
                break;
        }
    }

    /**
     * The narrow value from newInstance is read here; a restored value in onCreateView overrides
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            narrowCondition = getArguments().getString(NARROW);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout layout = (RelativeLayout) inflater
                .inflate(R.layout.mypage_list_fragment, container, false);
        // One wrapper listener is shared by most views in this layout; the two no-item links each
        // get their own instance.
        ActivityClickListener clickListener = new ActivityClickListener(this);
        noItemLayout = layout.findViewById(R.id.my_company_list_noitem_layout);
        noItemTextView = layout.findViewById(R.id.my_company_list_noitem_textview);
        noItemCardView = layout.findViewById(R.id.my_company_list_noitem_card);
        noItemNextTextView = layout.findViewById(R.id.my_company_list_noitem_next_textview);
        noItemLinkLayout = layout.findViewById(R.id.my_company_list_noitem_link_layout);
        noItemScrollView = layout.findViewById(R.id.my_company_list_noitem_scrollview);
        noItemImageView = layout.findViewById(R.id.reflection_noitem_imageview);

        nextButton = layout.findViewById(R.id.my_company_list_next_button);
        nextButton.setOnClickListener(clickListener);
        preEntryNoteView = layout.findViewById(R.id.my_page_note_cancel_pre_entry_text_view);
        narrowButtonLayout = layout.findViewById(R.id.my_company_list_narrow_button_layout);

        whatIsAppliedLinkView = layout.findViewById(R.id.my_company_list_noitem_what_is_company_applied_link_textview);


        TextView evaluatedInternshipLinkTextView = layout.findViewById(R.id.my_company_list_header_company_evaluated_internship_link_no_item_textview);
        evaluatedInternshipLinkTextView.setOnClickListener(new ActivityClickListener(this));
        evaluatedInternshipLinkTextView.setVisibility(View.VISIBLE);
        View noitemLinkDivider = layout.findViewById(R.id.my_company_list_header_no_item_divider);
        noitemLinkDivider.setVisibility(View.VISIBLE);


        TextView noItemEvaluatedAndBlockMessageLinkTextView = layout.findViewById(R.id.my_company_list_header_block_company_message_link_no_item_txt);
        noItemEvaluatedAndBlockMessageLinkTextView.setOnClickListener(new ActivityClickListener(this));
        evaluatedAndBlockLinkLayout = layout.findViewById(R.id.my_company_list_fragment_company_evaluated_and_block_message_link_no_itemlayout);
        evaluatedAndBlockLinkLayout.setVisibility(View.VISIBLE);
        // Must run after evaluatedAndBlockLinkLayout is made visible, because the card margin is
        // chosen from that visibility.
        updateCardMargin();

        seminarReservationView = layout.findViewById(R.id.my_company_list_seminar_reservation);
        seminarReservationText = layout.findViewById(R.id.my_company_list_seminar_reservation_text);
        narrowLayout = layout.findViewById(R.id.my_company_list_narrow_layout);
        layout.findViewById(R.id.my_company_list_seminar_reservation_button).setOnClickListener(clickListener);
        emptyCardView = layout.findViewById(R.id.my_company_list_empty_card);
        layout.findViewById(R.id.my_company_list_narrow_button).setOnClickListener(clickListener);
        layout.findViewById(R.id.my_company_list_sort_button).setOnClickListener(clickListener);
        // 4097以外はインターンモード
        internshipEnabled = (((ProfileState.getInstance().getDisplayMode(getContext())) !=
                4097));
        if(internshipEnabled) {
            noItemTextView.setText(R.string.internship_1_day_work_experience_companies_entered);
            noItemNextTextView.setText(getString(R.string.companies_that_have_entered_the_internship));
            applyNoItemMargins();
            noItemLinkLayout.setVisibility(View.GONE);
        }else{
            noItemTextView.setText(getString(R.string.my_company_list_no_list_no_reflection));
            noItemNextTextView.setText(getString(R.string.my_company_is_list_no_list_no_reflection));
        }

        TextView whatIsAppliedInfoTextView = layout.findViewById(R.id.my_company_list_noitem_link_textview);
        whatIsAppliedInfoTextView.setText(getString(R.string.my_company_is_list_no_list_link_help));
        whatIsAppliedInfoTextView.setOnClickListener(clickListener);

        whatIsAppliedLinkView.setText(getString(R.string.my_company_what_is_company_applied));
        whatIsAppliedLinkView.setOnClickListener(clickListener);


        refreshLayout = layout.findViewById(R.id.my_company_list_swiperefresh_view);
        refreshLayout.setColorSchemeResources(
                R.color.refresh_color_1,
                R.color.refresh_color_2,
                R.color.refresh_color_3,
                R.color.refresh_color_4);
        refreshLayout.setOnRefreshListener(this);
        listView = layout.findViewById(R.id.my_company_list_listview);
        listView.setOnScrollListener(new MyPageActivity.ListScrollListener<>(this));

        listAdapter = new CompanyListAdapter(getHostActivity(), new ArrayList<>(), this);

        addFooterView();
        listView.setAdapter(listAdapter);

        headerView = inflater
                .inflate(R.layout.my_company_list_header, listView, false);
        headerCountText = headerView.findViewById(R.id.my_company_list_header_count_text);
        TextView evaluatedInternshipTextView = this.headerView.findViewById(R.id.my_company_list_header_company_evaluated_internship_link_textview);
        evaluatedInternshipTextView.setOnClickListener(clickListener);
        TextView evaluatedAndBlockMessageTextView = this.headerView.findViewById(R.id.my_company_list_header_block_company_message_link_txt);
        evaluatedAndBlockMessageTextView.setOnClickListener(clickListener);

        LinearLayout evaluatedAndBlockMessgeLinkLayout = this.headerView.findViewById(R.id.my_company_list_header_company_evaluated_and_block_message_link_layout);
        evaluatedAndBlockMessgeLinkLayout.setVisibility(View.VISIBLE);

        //ブロックメッセージ用TextView
        headerView.findViewById(R.id.my_company_list_header_block_company_message_for_hon_link_txt).setVisibility(View.GONE);
        headerView.findViewById(R.id.my_company_list_header_block_company_message_for_hon_link_txt).setOnClickListener(clickListener);


        TextView headerTextView = headerView.findViewById(R.id.my_company_list_header_what_is_company_applied);
        //申込済企業とはリンク非表示
        headerTextView.setVisibility(View.GONE);
        //リンクテキストマージンを設定
        RelativeLayout.LayoutParams headerTextViewLayoutParams = (RelativeLayout.LayoutParams) headerTextView.getLayoutParams();

        // The top margin is 2 dp when the narrow layout is visible, or when the note is visible
        // with the narrow layout gone, and 14 dp otherwise.
        int topMargin = 2;
        if (narrowLayout.getVisibility() == View.VISIBLE || (preEntryNoteView.getVisibility() == View.VISIBLE
                && narrowLayout.getVisibility() == View.GONE)) {
            topMargin = 2;
        } else {
            topMargin = 14;
        }
        headerTextViewLayoutParams.setMargins(headerTextViewLayoutParams.leftMargin,
                DimenUtil.dpToPixels(getHostActivity(), topMargin), headerTextViewLayoutParams.rightMargin,
                headerTextViewLayoutParams.bottomMargin);
        headerTextView.setLayoutParams(headerTextViewLayoutParams);
        headerTextView.setOnClickListener(null);

        listView.addHeaderView(headerView);
        noItemImageView.setImageResource(R.drawable.internship_empty);
        ImageLayoutUtil.computeImageLayoutParams(getHostActivity(), noItemImageView, 1.0, 0);

        // A restored value replaces the argument value; "00" is used when the key is absent.
        if (savedInstanceState != null) {
            narrowCondition = savedInstanceState.getString(
                    NARROW, "00");
        }
        // Requests page 1 at once when the fragment was already marked visible before its view
        // existed.
        if (userVisible) {
            reloadRequested = true;
            requestList(1, true);
            hideSeminarReservation();
        }
        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * After any error dialog closes, the footer removed before it was shown is re-added, but only
     * if more pages remain and none is attached.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (hasMorePages && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    /**
     * Saved under the same key as the arguments, so onCreateView can restore the current narrow
     * choice.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(NARROW, narrowCondition);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    /**
     * The scroll listener treats an outstanding request as a footer being present.
     */
    @Override
    public boolean hasFooter() {
        return this.loading;
    }

    /**
     * Reports the open dialog as the screen for tracking, checking sort first, and returns null
     * when neither dialog is in the fragment manager.
     */
    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenInfo() {
        FragmentManager fm = getHostActivity().getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_SORT_DIALOG_FRAGMENT) != null) {
            return CompanyPageTracking.myCompanySortDialogPage;
        } else if (fm.findFragmentByTag(TAG_NARROW_DIALOG_FRAGMENT) != null) {
            return CompanyPageTracking.myCompanyNarrowDialogPage;
        } else {
            return null;
        }
    }

    /**
     * Called from activity results: it replaces the list with page 1, shows the loading indicator
     * and hides the reservation notice.
     */
    public void reloadList() {
        reloadRequested = true;
        requestList(1, true);
        hideSeminarReservation();
    }

    @Override
    public void onCancel() {

    }

    /**
     * Copies each non-null or non-empty flag from the settings response into shared state or
     * fields. A null response or body skips them all, and loadData runs in every case, with
     * isShowProte deciding whether the loading indicator is shown.
     */
    @Override
    public void onSettingResult(SystemSettingResponseDto response, boolean isShowProte) {
        if (response != null) {
            if (response.body != null) {
                // 高負荷制御フラグ
                if (response.body.highLoadControl != null
                        && response.body.highLoadControl.highloadFlg != null) {
                    // 高負荷制御フラグ设置
                    FeatureFlags.getInstance().setDataFlag(
                            response.body.highLoadControl.highloadFlg);
                }
                // 本ブリッジモード制御
                if (response.body.modeControl != null && response.body.modeControl.honBridgeModeFlg != null) {
                    ProfileState.getInstance().setToken(response.body.modeControl.honBridgeModeFlg);
                }
                // メッセージブロック制御フラグ、解除日付設置
                if (!TextUtils.isEmpty(response.body.messageBlockCtrlFlg)) {
                    messageBlockCtrlFlg = response.body.messageBlockCtrlFlg;
                }
                if (!TextUtils.isEmpty(response.body.messageBlockReleaseDate)) {
                    messageBlockReleaseDate = response.body.messageBlockReleaseDate;
                }
            }
        }
        // 获取数据
        loadData(isShowProte);

    }
}
