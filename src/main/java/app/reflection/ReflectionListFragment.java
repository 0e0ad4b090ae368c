/*
 * Shows the user's list of kept companies as a paged ListView inside a host activity. From that
 * list the user can delete rows, book or cancel internship bookings, open per-company detail
 * dialogs, edit reasons and send a bulk entry for the checked rows. Each request goes out through
 * ApiRequest with a static callback class that holds the fragment and writes back into its fields.
 * Every callback calls hideLoading on both success and failure, and applyListResponse appends
 * rows, works out whether more pages exist and restores the scroll position. The flags isLoading,
 * forceReload, restoreScroll and isAppending are shared by the request starters, onEndReached,
 * onActivityResult and the callbacks, so a reload must set forceReload before loading for the
 * callback to clear the old rows. The host activity must implement the three interfaces cast in
 * onAttach.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import adapter.ReflectionListAdapter;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.search.condition2.BaseSearchFragment;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.abtest.ConfigStore;
import app.config.AppEndpoints;
import com.squareup.okhttp.Request;
import app.view.OptionButtonView;
import app.view.OverflowLayoutListener;
import app.view.ScreenEventListener;
import app.view.ScrollPositionListener;
import app.state.FeatureFlags;
import app.state.ProfileState;
import app.state.SearchFormState;
import app.util.DimenUtil;
import network.NetworkUtil;

import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.entryall.EntryConfirmActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.ReflectionReasonEditActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.PreCancelBookingISCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterEntryAllCondition;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.cancelbooking.PreCancelBookingISResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListReasonListDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListReasonListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingHighLoadControlDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyPageTracking;
import jp.co.solnevan.android.rikunabi.util.DeleteListEvents;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;

/**
 * Receives row check changes, clicks and long clicks, pull-to-refresh, dialog dismissal,
 * end-of-list events from the scroll listener set in onCreateView, and the system-setting result
 * that starts a first-page load.
 */
public class ReflectionListFragment extends BaseSearchFragment implements ReflectionListAdapter.CheckListener,
        SwipeRefreshLayout.OnRefreshListener, DialogInterface.OnDismissListener, MyPageActivity.ListScrollListener.EndOfListListener,
        MyPageActivity.ListScrollListener.IndexerHost, SystemSettingLoader.SystemSettingListener {

    /**
     * Shown in place of the list while there is no login session; setContentVisible swaps the two
     * so only one is ever visible.
     */
    private RelativeLayout loginLayout; // 未ログイン時レイアウト
    // リスト各種View
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Inflated once in addMoreReadFooter, then removed after a 943 error and put back when more
     * pages remain; its progress view is visible only while hasMore is true.
     */
    private View footerView; // もっと読むフッター

    private TextView countText; // 件数テキスト

    private LinearLayout headerCommonLayout; // ヘッダー
    private View headerView; // リストヘッダー

    private View noRecordArea; // 0件時エリア
    /**
     * Set up in onCreateView with a peek height equal to the screen height and started hidden;
     * showRowMenu expands it and makes it non-hideable.
     */
    public BottomSheetBehavior<LinearLayout> bottomSheetBehavior; // BottomSheet

    // 以下、メニューBottomSheet
    private com.google.android.material.bottomsheet.BottomSheetDialog menuDialog; // メニューダイアログ
    /**
     * Rebuilt by setupBottomMenu on each menu opening with only the items left visible, in the
     * order reason, adoption data, attention point, department; the cancel item is never added.
     */
    private List<LinearLayout> menuItemLayouts; // menu項目配列

    private ReflectionListAdapter adapter; // アダプター


    /**
     * The host activity cast in onAttach; it receives the total count for layout checks and the
     * empty or non-empty state after a delete.
     */
    private ScrollPositionListener countListener; // 件数更新用
    /**
     * The host activity cast in onAttach; setLoading and hideLoading pass VISIBLE or GONE to it,
     * and onDetach clears it.
     */
    private ScreenEventListener pageListener; // 処理中表示
    /**
     * The host activity itself, cast in onAttach; updateEntryCheckState drives its check box and
     * button.
     */
    private OptionButtonView entryBar; // 一括エントリー用

    /**
     * Reset to false before each OverflowLayoutListener is created and passed to it by value.
     */
    private boolean hasLaidOut;
    /**
     * True from setLoading or onEndReached until hideLoading or removeFooterIfPresent;
     * onEndReached ignores scroll events while it is set, and hasFooter reports it.
     */
    private boolean isLoading = false; // データ取得中
    /**
     * When true, the list and delete callbacks skip their error dialogs but still end loading.
     */
    private boolean suppressErrors = false; // エラーポップアップ抑制
    /**
     * Holds the most recently created dialog; showErrorDialog and showNetworkError return early
     * while it is showing, and onDestroy dismisses it.
     */
    private AlertDialog dialog;
    /**
     * Recomputed from each list response; onEndReached only requests a further page, and onDismiss
     * only restores the footer, while it is true.
     */
    private boolean hasMore; // 続きのデータがあるか
    /**
     * Set before a reload from the first row so ReflectionListCallback clears the existing rows;
     * that callback resets it after use and on any error.
     */
    private boolean forceReload; // 強制リロード


    /**
     * The total the server reports, not the number of loaded rows; a successful delete decrements
     * it locally without a reload.
     */
    public int totalCount; // 総件数
    /**
     * Built in onCreateView from the first major code; it stays null when there is none, and
     * openHadoopRanking then does nothing.
     */
    private String rankingKey; // ランキングキー

    private long lastClickTime = 0; // 最後にクリックされたときのSystemCurrentTimeが入る
    /**
     * In milliseconds; onClick drops any tap that arrives 750 ms or less after the previous tap.
     */
    private static final long MIN_CLICK_INTERVAL = 750; // 最小クリック間隔

    /**
     * Filled by onEntryAllClicked just before submitEntryAll reads it, so the two must run in that
     * order.
     */
    private ArrayList<String> checkedCodes; // チェック済みコード配列
    /**
     * Set when the reason menu item is tapped and read when the reason editor returns with request
     * code 1.
     */
    ReflectionListBodyListItemDto selectedItem; // 選択された項目

    /**
     * Set by hideLoading; onResume logs nothing until the first request has finished.
     */
    private boolean loadedOnce = false; // 一度読み込みが完了したか
    /**
     * Row index to scroll back to after a reload with restoreScroll set; onClick stores the tapped
     * row here before opening the booking page, and onRefresh resets it to 0.
     */
    private int scrollPosition = 0; // 復元用スクロール位置
    /**
     * openHadoopRanking acts only when this is 5; onCreateView and updateListState set that value.
     */
    private int rankingType = -1; // -1で初期化
    /**
     * Makes applyListResponse send the non-zero count event only for the first response after
     * onCreateView.
     */
    private boolean isFirstLoad = true;
    /**
     * Set by onEndReached when a further page is requested; only applyListResponse clears it, and
     * only when it caps a restored scroll position.
     */
    private boolean isAppending = false;
    /**
     * Set for request code 6; the list callback clears it after every response or failure, so only
     * the very next load can restore the position.
     */
    private boolean restoreScroll = false;

    /**
     * True when the config test case "MYPAGE_REFLECTION_TAG_UI_SWITCH" returns "B"; it hides the
     * adoption-data, attention-point and department menu items and selects the tag-tap analytics
     * events.
     */
    private boolean useNewUi; // New UI分岐用

    /**
     * Kept from setUserVisibleHint; onCreateView loads only when this is already true, and
     * applyListResponse logs the count only while it is true.
     */
    private boolean isVisibleToUser;

    /**
     * The view's tag is the row position. It sends an analytics event with the company code, then
     * opens the pre-entry list for that company.
     */
    private void onEntryClicked(View view) {
        int position = (int)view.getTag();
        ReflectionListBodyListItemDto item = adapter.getItem(position);
        if(item != null) {
            AdobeAnalyticsTracker.MeasurementTracker measurement = CompanyPageTracking.reflectionOpenWesList;
            Map<String, String> params = new HashMap<>();
            params.put("kokyakucd", item.kokyakuCd);
            AdobeAnalyticsTracker.trackWithParams(getHostActivity(), measurement, params);
        }
        startActivity(PreEntryListActivity.createIntent(getHostActivity().getApplicationContext(), item.kokyakuCd, item.companyName, 4));

    }

    /**
     * Opens the login page in the in-app browser with request code 4369; onActivityResult shows
     * the list and reloads it when that screen returns RESULT_OK.
     */
    private void openLoginPage() {
        String title = getString(R.string.login);
        String targetUrl = RnWebViewUtil.addVosParamFromResource(getHostActivity(), AppEndpoints.LOGIN, R.string.my_page_list_screen_popup_confirm_login_tap_button_ok_vos_code);

        Intent intent = InnerBrowserActivity.createIntent(getHostActivity(), title, targetUrl, "0", 2);
        getHostActivity().startActivityForResult(intent, 4369);
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);

        AdobeAnalyticsTracker.track(getHostActivity(), LoginTracking.loginToWebview);
    }

    /**
     * Hands the editor a new list holding the row's reason items, or an empty list when there are
     * none, so the editor never gets null; the row is remembered in selectedItem for the result.
     */
    private void onReasonMenuClicked(View view) {
        int position = (int) view.getTag();
        selectedItem = adapter.getItem(position);

        ArrayList<ReflectionListReasonListItemDto> reasonList = new ArrayList<>();

        if(selectedItem.reasonList != null) {
            if(selectedItem.reasonList.list != null && selectedItem.reasonList.list.isEmpty() == false) {
                reasonList = new ArrayList<>(selectedItem.reasonList.list);
            }
        }

        openReasonEditor(selectedItem.kokyakuCd, reasonList);
    }

    /**
     * A logged-in user gets the seminar list with an analytics event. Otherwise a confirm dialog
     * says the action needs a login, and its button does nothing further.
     */
    private void onSeminarClicked(View view) {
        boolean isLogin = LoginSessionManager.hasSession(getHostActivity());
        int position = (int)view.getTag();
        ReflectionListBodyListItemDto item = adapter.getItem(position);

        if(isLogin == true) {
            Intent intent = PreSeminarIntents.createIntent(getHostActivity(), item.kokyakuCd, item.companyName, 4);
            Map<String, String> params = new HashMap<>();
            params.put("kokyakucd", item.kokyakuCd);
            AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyPageTracking.reflectionOpenSeminarList, params);
            startActivity(intent);
        }
        else {
            String limitMessage = getString(R.string.not_login_action_message, getString(R.string.app_name), getString(R.string.reservation_button_label));

            dialog = DialogFactory.createConfirmDialog(getHostActivity(), limitMessage, new NoOpClickListener(this));
            dialog.show();
        }
    }

    /**
     * Builds a fresh bottom-sheet dialog for every tap and wires its items after showing it, each
     * tagged with the row position. Afterwards the fragment's own layout sheet from onCreateView
     * is expanded and made non-hideable.
     */
    private void showRowMenu(int position) {
        View bottomView = getLayoutInflater().inflate(R.layout.reflection_list_menu_bottom_layout, null);

        menuDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(getHostActivity());

        menuDialog.setContentView(bottomView);

        menuDialog.show();

        setupBottomMenu(bottomView, position);

        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Adds the footer with its progress view hidden; applyListResponse later shows the progress
     * only while more pages remain.
     */
    private void addMoreReadFooter(){
        if(listView != null){
            LayoutInflater inflater = LayoutInflater.from(getHostActivity());
            footerView = inflater.inflate(R.layout.more_read, listView, false);
            listView.addFooterView(footerView);
            footerView.findViewById(R.id.more_read_progress).setVisibility(View.GONE);
        }
    }


    /**
     * Shared by the bottom-sheet items and the row icons. The tag is the row position, and
     * itemIndex follows the onClick cases: 0 for adoption data, 1 for attention point, 2 for
     * department or popular. It shows a ReflectionRelatedInfoFragment built from the item and
     * index, then tracks the tap with the event set chosen by useNewUi.
     */
    private void onMenuItemClicked(View view, int itemIndex) {

        int position = (int) view.getTag();
        ReflectionListBodyListItemDto item = getAdapter().getItem(position);

        if(item != null) {
            ReflectionRelatedInfoFragment dialog = ReflectionRelatedInfoFragment.newInstance(item, itemIndex);

            dialog.show(getHostActivity().getSupportFragmentManager(), null);

            if(useNewUi) {
                trackMenuActionNewUi(itemIndex, item.kokyakuCd);
            } else {
                trackMenuAction(itemIndex, item.kokyakuCd);
            }
        }
    }

    /**
     * Maps indexes 0 to 2 to the tag-tap events and sends the company code as actionlabel; any
     * other index sends nothing.
     */
    private void trackMenuActionNewUi(int index, String cCode) {
        AdobeAnalyticsTracker.MeasurementTracker measurementTracker = null;

        switch (index) {
            case 0:
                measurementTracker = CompanyPageTracking.lastYearRecruitDataTagTap;
                break;
            case 1:
                measurementTracker = CompanyPageTracking.lastYearAttentionPointTagTap;
                break;
            case 2:
                measurementTracker = CompanyPageTracking.lastYearPopularTagTap;
                break;
        }

        if (measurementTracker != null) {
            Map<String, String> params = new HashMap<>();
            params.put("actionlabel", cCode);
            AdobeAnalyticsTracker.trackWithParams(getHostActivity(), measurementTracker, params);
        }
    }

    /**
     * Same mapping as trackMenuActionNewUi but with the other event set, used while useNewUi is
     * false.
     */
    private void trackMenuAction(int index, String cCode) {
        AdobeAnalyticsTracker.MeasurementTracker measurementTracker = null;

        switch (index) {
            case 0:
                measurementTracker = CompanyPageTracking.lastYearRecruitData;
                break;
            case 1:
                measurementTracker = CompanyPageTracking.lastYearAttentionPointTap;
                break;
            case 2:
                measurementTracker = CompanyPageTracking.lastYearPopularTap;
                break;
        }

        if (measurementTracker != null) {
            Map<String, String> params = new HashMap<>();
            params.put("actionlabel", cCode);
            AdobeAnalyticsTracker.trackWithParams(getHostActivity(), measurementTracker, params);
        }
    }

    /**
     * Negative positions are ignored. In display mode 65554, a row whose itnRsvStatus is "1" is
     * refused at once, and any other row is checked against the server by checkDeletableItem
     * before a confirm. In other modes the confirm dialog is shown directly. onLongClick follows
     * the same rules.
     */
    private void onDeleteClicked(int position) {
        if(position < 0) {
            return;
        }

        final ReflectionListBodyListItemDto item = adapter.getItem(position);
        if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554 && !TextUtils.isEmpty(item.itnRsvStatus) && TextUtils.equals("1",item.itnRsvStatus)) {
            String message = getString(R.string.reflection_list_notification_dont_delete_company);
            dialog = DialogFactory.createMessageDialog(getHostActivity(), message);
            dialog.show();
        }
        else if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554){
            checkDeletableItem(item.kokyakuCd, position);
        } else {
            // The message template goes through JobTextUtils.replaceEntryCandidate before the
            // company name fills its placeholder.
            String deleteMessage = String.format(JobTextUtils.replaceEntryCandidate(getHostActivity().getResources()
                            .getString(R.string.reflection_list_delete_company_message)),
                    item.companyName);
            dialog = DialogFactory.createConfirmDialog(getHostActivity(), deleteMessage, new DeleteCompanyListener(this, item.kokyakuCd, position));
            dialog.show();
        }
    }
    /**
     * Builds the intent with the application context but starts it from the host activity.
     */
    private void openEntryConfirm(EntryAllRegisterBodyDto body) {
        getHostActivity().startActivity(EntryConfirmActivity.createIntent(getHostActivity().getApplicationContext(), body));
    }

    /**
     * Resets the count label and check bar after a row is removed locally, without a reload. With
     * rows left, the label shows totalCount; with none, it shows 0 and the zero count is logged.
     */
    private void updateListState() {

        if(adapter == null) {
            return;
        }

        if(adapter.getCount() == 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(0));
            entryBar.setSelectedIndex(View.GONE);
            logFavoriteCount();
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            // The bar is hidden first, then updateEntryCheckState shows it again if any remaining
            // row can still be entered.
            entryBar.setSelectedIndex(View.GONE);
            updateEntryCheckState();
            countText.setText(String.valueOf(totalCount));
        }

        // When the total reaches 0, the empty area replaces the list and rankingType is set so the
        // empty-area ranking button can work.
        if(totalCount == 0) {
            rankingType = 5;
            setEmptyState(true);
        }
    }


    /**
     * Applies one page of results. For example, with resultsStart 101, resultsReturned 100 and
     * resultsAvailable 250, hasMore is 250 > 200, so the footer progress stays and the next page
     * starts at row 201.
     */
    private void applyListResponse(ReflectionListResponseDto dto, boolean shouldResetAdapter) {
        ReflectionListBodyDto bodyDto = dto.body;

        // resultsStart is 1-based, matching the 1 that loadReflectionList sends for the first
        // page.
        int start = bodyDto.resultsStart;
        int count = bodyDto.resultsReturned;
        totalCount = bodyDto.resultsAvailable;

        // Registers a layout listener carrying the new total before the label is updated.
        attachScrollLayoutListener();
        countText.setText(String.valueOf(totalCount));

        headerCommonLayout.setVisibility(View.VISIBLE);


        ProfileState profileState = ProfileState.getInstance();

        // In display mode 4097, the host's onSearchEnd fires only for the first page and only when
        // the total reaches the profile state code. With stateCode 10, a total of 12 fires it and
        // a total of 8 does not; a negative stateCode never fires it.
        if(profileState.getDisplayMode(getContext()) == 4097) {
            int stateCode = profileState.getStateCode();

            if(pageListener != null && stateCode >= 0 && totalCount >= stateCode && start == 1) {
                pageListener.onSearchEnd();
            }
        }

        // 初回読み込みの時だけ追跡
        if (isFirstLoad) {
            logFavoriteCountIfAny();
            isFirstLoad = false;
        }

        // With a zero total, the header, list and check bar are hidden and only the empty area
        // shows.
        if (totalCount == 0) {
            setEmptyState(true);
            headerView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            entryBar.setSelectedIndex(View.GONE);
        } else {
            setEmptyState(false);
            headerView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            entryBar.setSelectedIndex(View.GONE);

            // Last row loaded is start + count - 1. With start 1, count 100 and total 100, the
            // check is 100 > 100, which is false, so this is the last page.
            this.hasMore = totalCount > start + count - 1;
            // The footer may have been removed by removeFooterIfPresent after an error, so it is
            // put back before its progress view is set.
            if(listView.getFooterViewsCount() == 0){
                listView.addFooterView(footerView);
            }

            footerView.findViewById(R.id.more_read_progress).setVisibility(hasMore ? View.VISIBLE : View.GONE);

            // Rows are only appended here; a refresh relies on the callback having cleared the
            // adapter first.
            if (dto.body.list.list != null && dto.body.list.list.isEmpty() == false) {
                for (ReflectionListBodyListItemDto item : dto.body.list.list) {
                    adapter.add(item);
                }

                adapter.notifyDataSetChanged();
            }

            // shouldResetAdapter is true when the rows were replaced, so the list jumps back to
            // its first row.
            if(shouldResetAdapter){
                listView.setSelection(0);
            }

            if (restoreScroll) {

                // After paging, the reload fetches only the first 100 rows. A saved row such as
                // 150 is therefore capped at 100 so the position stays within what was loaded.
                if (isAppending && scrollPosition > 100) {
                    scrollPosition = 100;
                    isAppending = false;
                }

                // getFirstChildTop keeps the current pixel offset of the first visible child while
                // the list moves to the saved row.
                listView.setSelectionFromTop(scrollPosition, getFirstChildTop());
                restoreScroll = false;
                scrollPosition = 0;
            }

            updateEntryCheckState();
        }

        // logFavoriteCount sends its event only when totalCount is 0.
        if (isVisibleToUser) {
            logFavoriteCount();
        }
    }

    /**
     * Counterpart of setLoading: it clears isLoading, tells the host to hide its progress, stops
     * the swipe spinner and records that one load has finished.
     */
    private void hideLoading() {
        isLoading = false;
        pageListener.onTabSelected(View.GONE);
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        loadedOnce = true;
    }

    /**
     * Returns without a new dialog while one is showing, so back-to-back failures show only one.
     * For screen 943, the footer is removed and onDismiss puts it back if more pages remain. A
     * BadTokenException from a window that can no longer show dialogs is swallowed.
     */
    private void showErrorDialog(RnActivity activity, int code, int screenNo, String toiawaseCode) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = ErrorMessages.createErrorDialog(activity, code, screenNo, toiawaseCode);
        if (!getHostActivity().isFinishing()) {
            try {
                if (screenNo == 943) {
                    removeFooterIfPresent();
                    dialog.setOnDismissListener(this);
                }
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // do nothing
            }
        }
    }

    /**
     * isEnd only decides whether the host progress is shown; paging and pull-to-refresh pass
     * false, so the footer or swipe spinner is the only indicator.
     */
    private void setLoading(boolean isEnd) {
        isLoading = true;
        if (isEnd) {
            pageListener.onTabSelected(View.VISIBLE);
        }
    }

    /**
     * Asks the server to cancel the booking for one company; PreCancelBookingCallback then updates
     * the row at position. Offline, it shows the network error for screen 992 and loading never
     * starts.
     */
    private void cancelBooking(String code, int position) {
        Context applicationContext = getHostActivity().getApplicationContext();
        if(NetworkUtil.isNetworkAvailable(applicationContext) == true) {
            PreCancelBookingISCondition condition = new PreCancelBookingISCondition(getHostActivity().getApplicationContext());
            condition.kokyakuCd = code;

            setLoading(true);
            ApiRequest
                    .ofFragment(this, new PreCancelBookingCallback(this, position), PreCancelBookingISResponseDto.class)
                    .execute(ApiRequestFactory.buildPreCancelBookingIs(applicationContext, condition));
        } else {
            showNetworkError(getHostActivity(), 992);
            isLoading = false;
            forceReload = false;
        }
    }

    /**
     * Joins the codes in checkedCodes with "_", so codes A and B become "A_B", and sends them with
     * doEntryFlg "0". Offline, it shows error 1002 for screen 952 directly instead of through
     * showNetworkError, so no swipe spinner is touched.
     */
    private void submitEntryAll() {
        Context applicationContext = getHostActivity().getApplicationContext();
        if(NetworkUtil.isNetworkAvailable(applicationContext) == true) {
            RegisterEntryAllCondition condition = new RegisterEntryAllCondition(applicationContext);
            condition.kokyakuCd = TextUtils.join("_", checkedCodes);
            condition.doEntryFlg = "0";

            setLoading(true);
            ApiRequest
                    .ofFragment(this, new EntryAllCallback(this), EntryAllRegisterResponseDto.class)
                    .execute(ApiRequestFactory.buildRegisterEntryAll(applicationContext, condition));
        } else {
            dialog = ErrorMessages.createErrorDialog(getHostActivity(), 1002, 952, "");
            if (!getHostActivity().isFinishing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Sends insDelFlg "0" for one company; ReflectionRegisterCallback removes the row at position
     * only after the server answers with code 0.
     */
    private void deleteReflectionItem(String kokyakuCd, int position) {
        Context applicationContext = getHostActivity().getApplicationContext();
        if(NetworkUtil.isNetworkAvailable(applicationContext) == true) {
            ReflectionListRegisterCondition condition = new ReflectionListRegisterCondition(getHostActivity().getApplicationContext());
            condition.kokyakuCd = kokyakuCd;
            condition.insDelFlg = "0";

            setLoading(true);
            ApiRequest
                    .ofFragment(this, new ReflectionRegisterCallback(this, position), ReflectionListRegisterResponseDto.class)
                    .execute(ApiRequestFactory.buildReflectionListRegister(applicationContext, condition));
        } else {

            showNetworkError(getHostActivity(), 944);
            isLoading = false;
            forceReload = false;
        }
    }

    /**
     * startPosition is 1-based, and each request asks for up to 100 rows with no company code set,
     * unlike checkDeletableItem. sortOrder "01" is added only in display mode 65554.
     */
    private void loadReflectionList(int startPosition, boolean isEnd) {
        Context applicationContext = getHostActivity().getApplicationContext();
        if(NetworkUtil.isNetworkAvailable(applicationContext) == true) {
            ReflectionListCondition condition = new ReflectionListCondition(getHostActivity().getApplicationContext());
            condition.startPosition = Integer.toString(startPosition);
            condition.count = "100";
            condition.kokyakuCd = "";
            condition.narrowCondition= "";

            if (ProfileState.getInstance().loadDisplayMode(getContext()) == 65554){
                condition.sortOrder = "01";
            }

            setLoading(isEnd);
            ApiRequest
                    .ofFragment(this, new ReflectionListCallback(this), ReflectionListResponseDto.class)
                    .execute(ApiRequestFactory.buildReflectionList(applicationContext, condition));
        } else {

            showNetworkError(getHostActivity(), 943);
            isLoading = false;
            forceReload = false;

            // Offline, the check box is unchecked and the bulk button disabled, while the rows'
            // own check flags stay as they were.
            if (entryBar.getCheckedTextView() != null) {
                entryBar.getCheckedTextView().setChecked(false);
                entryBar.getButton().setEnabled(false);
            }

            hideLoading();
        }
    }

    /**
     * 削除可否を判定するため、対象企業を1件だけ取得する。
     */
    private void checkDeletableItem(String kokyakuCd,final  int position) {
        // ReflectionBookingCheckCallback reads the one returned row's itnRsvStatus to refuse or
        // confirm. Offline, it shows the 943 network error and ends loading.
        if(NetworkUtil.isNetworkAvailable(getHostActivity())) {
            ReflectionListCondition condition = new ReflectionListCondition(getHostActivity().getApplicationContext());
            condition.startPosition = "1";
            condition.count = "1";
            condition.kokyakuCd = kokyakuCd;
            condition.narrowCondition= "";
            condition.sortOrder = "01";

            setLoading(true);
            ApiRequest
                    .ofFragment(this, new ReflectionBookingCheckCallback(this, position), ReflectionListResponseDto.class)
                    .execute(ApiRequestFactory.buildReflectionList(getHostActivity(), condition));
        } else {

            showNetworkError(getHostActivity(), 943);
            hideLoading();
        }
    }

    /**
     * Also clears isLoading, so onEndReached can request pages again once the footer returns.
     */
    private void removeFooterIfPresent(){
        isLoading = false;
        if(listView != null && listView.getFooterViewsCount() > 0){
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Shows either the list or the login prompt, never both.
     */
    private void setContentVisible(boolean isLogin){
        int visibility = isLogin ? View.VISIBLE : View.GONE;
        refreshLayout.setVisibility(visibility);
        listView.setVisibility(visibility);

        int necessaryVisibility = isLogin ? View.GONE : View.VISIBLE;
        loginLayout.setVisibility(necessaryVisibility);
    }



    /**
     * Each optional item gets the shared click listener and the row position as its tag only when
     * it is shown; hidden items have their listener cleared so they cannot be tapped.
     */
    private void setupBottomMenu(View menuView, int position) {

        ReflectionListBodyListItemDto item = adapter.getItem(position);

        LinearLayout reasonLayout = (LinearLayout) menuView.findViewById(R.id.reflection_reason_menu_bottom_company_item);
        LinearLayout adoptionDataLayout = (LinearLayout) menuView.findViewById(R.id.reflection_adoption_data_bottom_company_item);
        LinearLayout pointLayout = (LinearLayout) menuView.findViewById(R.id.reflection_attention_point_bottom_company_item);
        LinearLayout departmentLayout = (LinearLayout) menuView.findViewById(R.id.reflection_department_bottom_company_item);
        LinearLayout cancelLayout = (LinearLayout) menuView.findViewById(R.id.reflection_cancel_bottom_company_item);

        // Set from highloadEditReasonFlg in onSettingResult.
        boolean isAdFlag = FeatureFlags.getInstance().isAdFlag();

        // フラグが立っている時はなぜ欄非表示
        if (isAdFlag) {
            reasonLayout.setVisibility(View.GONE);
            reasonLayout.setOnClickListener(null);
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
            reasonLayout.setOnClickListener(new ActivityClickListener(this));
            reasonLayout.setTag(position);
        }

        boolean isShowAdoptionsData = false;

        if (useNewUi) {
            isShowAdoptionsData = false;
        } else {
            // Adoption data is shown only in the old UI and only when at least one of job icons,
            // work locations, other points or the first-year income example is present; a row with
            // only otherPoints set still shows it.
            if (item.lastYearJobIconList != null || item.lastWorkLocList != null ||
                    !TextUtils.isEmpty(item.otherPoints) || !TextUtils.isEmpty(item.firstYearMonthlyIncomeExample)) {
                isShowAdoptionsData = true;
            }
        }

        if (isShowAdoptionsData) {
            adoptionDataLayout.setVisibility(View.VISIBLE);
            adoptionDataLayout.setOnClickListener(new ActivityClickListener(this));
            adoptionDataLayout.setTag(position);
        } else {
            adoptionDataLayout.setVisibility(View.GONE);
            adoptionDataLayout.setOnClickListener(null);
        }


        // Attention point is shown only in the old UI and only when the row's flag is "1".
        if (useNewUi == false && TextUtils.equals("1", item.attentionPointFlg)) {
            pointLayout.setVisibility(View.VISIBLE);
            pointLayout.setOnClickListener(new ActivityClickListener(this));;
            pointLayout.setTag(position);
        } else {
            pointLayout.setVisibility(View.GONE);
            pointLayout.setOnClickListener(null);

        }

        // Department follows the same rule with departmentFlg "1".
        boolean isShowDepartment = false;
        if (useNewUi) {
            isShowDepartment = false;
        } else {
            if (TextUtils.equals("1", item.departmentFlg)) {
                isShowDepartment = true;
            }
        }

        if (isShowDepartment) {
            departmentLayout.setVisibility(View.VISIBLE);
            departmentLayout.setOnClickListener(new ActivityClickListener(this));
            departmentLayout.setTag(position);
        } else {
            departmentLayout.setVisibility(View.GONE);
            departmentLayout.setOnClickListener(null);

        }


        // 取消し
        cancelLayout.setOnClickListener(new ActivityClickListener(this));;

        // Collects the visible items only after every visibility has been decided above.
        menuItemLayouts = new ArrayList<>();
        if(reasonLayout.getVisibility() == View.VISIBLE) {
            menuItemLayouts.add(reasonLayout);
        }

        if(adoptionDataLayout.getVisibility() == View.VISIBLE) {
            menuItemLayouts.add(adoptionDataLayout);
        }

        if(pointLayout.getVisibility() == View.VISIBLE) {
            menuItemLayouts.add(pointLayout);
        }

        if(departmentLayout.getVisibility() == View.VISIBLE) {
            menuItemLayouts.add(departmentLayout);
        }
    }
    /**
     * Used by onLongClick and by ReflectionBookingCheckCallback; in the latter, the item comes
     * from the server response, so its company name and code are the ones shown and deleted.
     */
    private void confirmDeleteCompany(ReflectionListBodyListItemDto item, int position) {
        String deleteMessage = String.format(JobTextUtils.replaceEntryCandidate(getHostActivity().getResources()
                        .getString(R.string.reflection_list_delete_company_message)),
                item.companyName);
        dialog = DialogFactory.createConfirmDialog(getHostActivity(), deleteMessage, new DeleteCompanyListener(this, item.kokyakuCd, position));
        dialog.show();
    }
    /**
     * The empty area and the list are switched together so exactly one of them is visible.
     */
    private void setEmptyState(boolean isEmpty) {
        if(isEmpty == true) {
            listView.setVisibility(View.GONE);
            noRecordArea.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noRecordArea.setVisibility(View.GONE);
        }
    }



    private ReflectionListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns 0 when no child is laid out yet, so setSelectionFromTop gets no offset.
     */
    private int getFirstChildTop() {
        // スクロールリストビューで最初にくるもの
        View top = listView.getChildAt(0);
        // topがnullだと、getTopが走らない
        return top == null ? 0 : top.getTop();
    }

    /**
     * With the last tap at 1,000 ms, a tap at 1,700 ms gives 700, which is not over 750, so it is
     * dropped; a tap at 1,800 ms passes. With lastClickTime at 0, the first tap always passes.
     */
    private boolean isClickAllowed(long currentClickTime) {
        Long elapsedTime = currentClickTime - lastClickTime;

        return elapsedTime > MIN_CLICK_INTERVAL;
    }

    public static ReflectionListFragment newInstance() {
        return new ReflectionListFragment();
    }

    /**
     * Like showErrorDialog, but always uses code 1002 with an empty inquiry code. It also stops
     * the swipe spinner whether or not a dialog was shown.
     */
    private void showNetworkError(RnActivity activity, int screenNo) {

        if(dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = ErrorMessages.createErrorDialog(activity, 1002, screenNo, "");

        if (!getHostActivity().isFinishing()) {
            try {
                if (screenNo == 943) {
                    removeFooterIfPresent();
                    dialog.setOnDismissListener(this);
                }
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // do nothing
            }
        }

        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Opens the ranking list screen only for rankingType 5 and a ranking key built in
     * onCreateView, then tracks the tap.
     */
    private void openHadoopRanking(int type) {
        if (type != 5) {
            return;
        }

        if (rankingKey == null) {
            return;
        }
        Intent intent = new Intent(getHostActivity(), HadoopRankingListActivity.class);
        intent.putExtra("hadoop_ranking_key", rankingKey);
        startActivity(intent);

        AdobeAnalyticsTracker.track(getHostActivity(), CompanyPageTracking.rankingTap);
    }

    /**
     * Opens the company top screen for the tapped row, using the row position from the view's tag.
     */
    private void onCompanyClicked(View view) {
        int position = (int)view.getTag();
        String code = adapter.getItem(position).kokyakuCd;

        startActivity(CompanyTopActivity.createIntentWithTransition(getHostActivity().getApplicationContext(), code, false, null, 4));

    }
    /**
     * Only rows whose entryNav is "0" count. With three such rows, two checked leaves the check
     * box unchecked and the button enabled, three checked ticks the box, and none disables the
     * button.
     */
    private void updateEntryCheckState() {
        int checkCount = 0;
        int entryCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            ReflectionListBodyListItemDto item = adapter.getItem(i);
            if (TextUtils.equals("0", item.entryNav)) {
                entryCount++;
                if (item.isEntryChecked)
                    checkCount++;
            }
        }

        // the bar (select-all and bulk entry) goes with the rows' check boxes: shown while a row has one
        entryBar.setSelectedIndex(entryCount > 0 ? View.VISIBLE : View.GONE);
        entryBar.getCheckedTextView().setChecked(checkCount > 0 && checkCount == entryCount);

        entryBar.getButton().setEnabled(checkCount > 0);
    }
    /**
     * Request code 2; onActivityResult reloads the first page for any result code from this
     * screen.
     */
    private void openDeleteHistory() {
        startActivityForResult(InnerBrowserActivity
                        .createSimpleIntent(getHostActivity(), getString(R.string.home_maintenance_header_title_web_view_delete), RnWebViewUtil.addVosParamFromResource(getHostActivity(), AppEndpoints.INTEREST_LIST_DELETE, R.string.home_maintenance_kininaru_list_vos_delete_link), "1")
                , 2);
        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);

        AdobeAnalyticsTracker.track(getHostActivity(), DeleteListEvents.openDeleteList);
    }




    //==============================================================================
    // Public
    //==============================================================================
    public void onEntryAllClicked() {
        // Gathers the codes of checked rows that can be entered, in list order. More than 100
        // shows a limit message with the excess, so 130 checked gives 30, and nothing is sent.
        checkedCodes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ReflectionListBodyListItemDto item = adapter.getItem(i);
            if (TextUtils.equals("0", item.entryNav) && item.isEntryChecked) {
                checkedCodes.add(item.kokyakuCd);
            }
        }

        if (checkedCodes.size() > 100) {
            String limitMessage = getString(R.string.entry_all_entry_limit_message, checkedCodes.size() - 100);
            AlertDialog dialog = DialogFactory.createButtonDialog(getHostActivity(), limitMessage, R.string.ok, null);
            dialog.show();
        } else {
            submitEntryAll();
            Map<String, String> params = new HashMap<>();
            params.put("actionlabel", TextUtils.join(",", checkedCodes));
            // The all-rows event is chosen when the check box is ticked at send time; actionlabel
            // lists the codes joined with commas.
            AdobeAnalyticsTracker.trackWithParams(getHostActivity(), entryBar.getCheckedTextView().isChecked() ? CompanyPageTracking.collectOpenWesListAll : CompanyPageTracking.collectOpenWesList, params);
        }
    }

    /**
     * Writes the toggled state to every loaded row, including rows that cannot be entered; the
     * counting and sending code skips those rows.
     */
    public void onCheckAllClicked() {
        boolean check = !entryBar.getCheckedTextView().isChecked();
        entryBar.getCheckedTextView().setChecked(check);

        for (int i = 0; i < adapter.getCount(); i++) {
            ReflectionListBodyListItemDto item = adapter.getItem(i);
            item.isEntryChecked = check;
        }

        adapter.notifyDataSetChanged();
        updateEntryCheckState();
    }
    /**
     * Sets forceReload before loading so the callback clears the old rows and jumps to the top;
     * isEnd true shows the host progress.
     */
    public void reloadFirstPage() {
        forceReload = true;
        loadReflectionList(1, true);
    }
    /**
     * Builds the parameters on every call but sends the zero-count event only when totalCount is
     * 0.
     */
    public void logFavoriteCount() {
        Map<String, String> params = new HashMap<>();
        params.put("favorite_count", String.valueOf(totalCount));

        if (totalCount == 0) {
            AdobeAnalyticsTracker.MeasurementTracker measurementTracker = CompanyPageTracking.favoriteZeroCount;
            AdobeAnalyticsTracker.trackConditional(getHostActivity(), measurementTracker, params, false);
        }
    }

    /**
     * Counterpart of logFavoriteCount that sends the list event only when at least one company
     * exists.
     */
    public void logFavoriteCountIfAny() {
        if (totalCount > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("favorite_count", String.valueOf(totalCount));
            AdobeAnalyticsTracker.trackConditional(getHostActivity(), CompanyPageTracking.favoriteCompanyList, params, false);
        }
    }
    /**
     * Request code 1; onActivityResult writes the edited reasons back into selectedItem.
     */
    public void openReasonEditor(String entryCode, ArrayList<ReflectionListReasonListItemDto> reasonList) {
        startActivityForResult(ReflectionReasonEditActivity.createIntent(getContext(), entryCode, reasonList), 1);
        getHostActivity().overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);
    }
    //==============================================================================
    // ListLoadListener
    //==============================================================================

    @Override
    public void onEndReached() {
        // Skips while any request is running, so fast scrolling cannot start two page loads.
        if(isLoading){
            return;
        }

        // Requests the row after the last loaded one, so 100 loaded rows gives start 101, without
        // the host progress.
        if(hasMore){
            isLoading = true;
            isAppending = true;
            this.loadReflectionList(adapter.getCount() + 1, false);
        }
    }

    //==============================================================================
    // ListRefreshListener
    //==============================================================================
    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void onRefresh() {
        // Unlike reloadFirstPage, it passes isEnd false, so only the swipe spinner shows; the
        // saved scroll position is dropped.
        scrollPosition = 0;
        forceReload = true;
        loadReflectionList(1, false);
    }

    /**
     * Enables pull-to-refresh only at the very top: the first visible item must be 0 and its top
     * must not be above the list edge. Item 0 scrolled up by 20 px has a top of -20, so refresh is
     * off.
     */
    public void updateRefreshEnabled(int firstVisibleItem){
        int top = (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
        refreshLayout.setEnabled(firstVisibleItem == 0 && top >= 0);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the starters: 1 for the reason editor, 4369 for login, 2 for the
        // deletion history and 6 for internship booking.
        switch (requestCode) {
            case 1:
                if(Activity.RESULT_OK == resultCode) {
                    if(null != selectedItem) {
                        if(selectedItem.reasonList == null) {
                            selectedItem.reasonList = new ReflectionListReasonListDto();
                        }

                        // The edited reasons replace the row's list in place and the adapter
                        // redraws, with no server reload.
                        selectedItem.reasonList.list = (ArrayList<ReflectionListReasonListItemDto>)data.getSerializableExtra("intent_extra_reflection_Reason_list");
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 4369:
                if (resultCode == Activity.RESULT_OK) {
                    setContentVisible(true);
                    reloadFirstPage();
                }

                break;
            case 2:
                reloadFirstPage();
                break;
            case 6:
                // The saved row is applied by applyListResponse when the reloaded first page
                // arrives.
                restoreScroll = true;
                reloadFirstPage();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all three interfaces, or these casts throw
        // ClassCastException when the fragment attaches.
        pageListener = (ScreenEventListener) activity;
        countListener = (ScrollPositionListener) activity;
        entryBar = (OptionButtonView) activity;
    }

    /**
     * The check box's tag is the row DTO itself, unlike the integer position tags on the other row
     * views.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((ReflectionListBodyListItemDto) buttonView.getTag()).isEntryChecked = isChecked;
        updateEntryCheckState();
    }

    @Override
    public void onClick(View view) {

        // The same timestamp is compared against the last tap and then stored, so both use one
        // clock reading.
        final long currentClickTime = System.currentTimeMillis();

        if(isClickAllowed(currentClickTime)) {
            final int viewId = view.getId();
            switch(viewId) {
                case R.id.reflection_list_row_entry_button_layout:
                    onEntryClicked(view);
                    break;
                case R.id.reflection_list_row_seminar_button_layout:
                    onSeminarClicked(view);
                    break;
                case R.id.reflection_list_row_menu_layout:
                    // The menu reads the row position from this view's tag and passes it on to the
                    // bottom-sheet items.
                    int position = (int) view.getTag();
                    showRowMenu(position);
                    break;
                case R.id.reflection_reason_menu_bottom_company_item:
                    // Each bottom-sheet item closes the menu dialog before acting on its own
                    // tagged position.
                    menuDialog.dismiss();
                    onReasonMenuClicked(view);
                    break;
                case R.id.reflection_list_deletion_list :
                case R.id.reflection_header_deletion_list :
                    openDeleteHistory();
                    break;
                case R.id.necessary_login_login_button :
                    openLoginPage();
                    break;
                case R.id.reflection_list_button_no_record:
                    openHadoopRanking(rankingType);
                    break;
                case R.id.reflection_list_row_delete_img_layout :

                    onDeleteClicked((int)view.getTag());
                    break;
                case R.id.reflection_adoption_data_bottom_company_item:
                    menuDialog.dismiss();
                    onMenuItemClicked(view, 0);
                    break;
                case R.id.reflection_attention_point_bottom_company_item:
                    menuDialog.dismiss();
                    onMenuItemClicked(view, 1);
                    break;
                case R.id.reflection_department_bottom_company_item:
                    menuDialog.dismiss();
                    onMenuItemClicked(view, 2);
                    break;
                // The popular icon sits on the row itself, so there is no menu to close.
                case R.id.reflection_list_last_year_popular_img:
                    onMenuItemClicked(view, 2);
                    break;
                case R.id.reflection_list_row_adoption_data_img:
                case R.id.reflection_list_attention_point_img:
                    onMenuItemClicked(view, viewId == R.id.reflection_list_row_adoption_data_img ?
                            0 : 1);
                    break;
                // キャンセル
                case R.id.reflection_cancel_bottom_company_item:
                    menuDialog.dismiss();
                    break;
                case R.id.reflection_list_row_after_booking_is_button_layout:
                    int tag = (int)view.getTag();
                    ReflectionListBodyListItemDto item = adapter.getItem(tag);

                    // When booking is possible (itnRsvFlg "1" with itnRsvStatus "0"), the booking
                    // page opens with request code 6. Otherwise the user is asked to confirm
                    // cancelling the booking.
                    if (item.itnRsvFlg.equals("1") && item.itnRsvStatus.equals("0")) {
                        String title = getString(R.string.booking_internship_career_entry_reservation_webview_title);
                        String url = RnWebViewUtil.addVosParamFromResource(getHostActivity(), String.format(AppEndpoints.INTERNSHIP_SEMINAR_LIST, item.kokyakuCd), R.string.vos_reflection_list_button_booking_is);
                        Intent intent = InnerBrowserActivity.createSimpleIntent(getHostActivity(), title, url, "1");

                        startActivityForResult(intent, 6);

                        // Remembered so that the reload started by request code 6 can scroll back
                        // to this row.
                        scrollPosition = tag;
                        getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);

                        Map<String, String> params = new HashMap<>();
                        params.put("kokyakucd", item.kokyakuCd);
                        AdobeAnalyticsTracker.trackWithParams(getHostActivity(), CompanyPageTracking.internshipReserve, params);

                    } else {
                        dialog = DialogFactory.createConfirmDialog(getHostActivity(), getString(R.string.reflection_list_cancel_booking_confirm_dialog),
                                new CancelBookingListener(this, item.kokyakuCd, tag));
                        dialog.show();
                    }

                    break;

                case R.id.reflection_list_row_cardview :
                    onCompanyClicked(view);
                    break;
            }

        }
        // Also updated for dropped taps, so taps repeated every 500 ms keep being dropped after
        // the first.
        lastClickTime = currentClickTime;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reflection_list_fragment, container, false);

        // Read once per view creation; the adapter and the bottom menu both use the result.
        useNewUi = TextUtils.equals(ConfigStore.getTestcaseName(getHostActivity(), "MYPAGE_REFLECTION_TAG_UI_SWITCH"), "B");

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.reflection_swiperefresh_view);
        refreshLayout.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
        // The fragment is the refresh listener, so a swipe calls onRefresh.
        refreshLayout.setOnRefreshListener(this);

        headerView = inflater.inflate(R.layout.reflection_header_common_layout, listView, false);

        listView = (ListView) rootView.findViewById(R.id.reflection_listview);
        // The scroll listener reports the end of the list back through onEndReached.
        listView.setOnScrollListener(new MyPageActivity.ListScrollListener<>(this));

        // 0件時View
        noRecordArea = rootView.findViewById(R.id.reflection_list_no_record_area);
        TextView deletionListLabel = (TextView) rootView.findViewById(R.id.reflection_list_deletion_list);
        TextView headerMessageNoRecord = (TextView) rootView.findViewById(R.id.reflection_list_message_box_no_record);
        TextView headerContentNoRecord = (TextView) rootView.findViewById(R.id.reflection_list_no_record_content);
        Button headerButtonNoReocrd = (Button) rootView.findViewById(R.id.reflection_list_button_no_record);
        CardView headerMessageNoRecordCardView = (CardView) rootView.findViewById(R.id.reflection_list_message_no_record);



        String replacedText = JobTextUtils.replaceEntryCandidate(getHostActivity().getResources()
                .getString(R.string.reflection_list_no_list));

        headerContentNoRecord.setText(replacedText);
        headerButtonNoReocrd.setOnClickListener(new ActivityClickListener(this));

        // BottomSheet Behavior
        LinearLayout bottomSheet = (LinearLayout) rootView.findViewById(R.id.reflection_list_menu_bottom_layout);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The peek height equals the screen height in pixels, and the sheet starts hidden until
        // showRowMenu expands it.
        bottomSheetBehavior.setPeekHeight(getHostActivity().getResources().getDisplayMetrics().heightPixels);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);


        // 先頭のコードからランキングキーを作る
        Map<String, String> majorCodeMap = RequestUtil.getMajorCodeMap(SearchFormState.getInstance().getEmployment());
        // With no major code, the empty-area ranking button is hidden and rankingKey stays null.
        if (majorCodeMap.isEmpty()) {
            headerButtonNoReocrd.setVisibility(View.GONE);
        } else {
            headerButtonNoReocrd.setVisibility(View.VISIBLE);
            Iterator<String> iterator = majorCodeMap.keySet().iterator();
            // Only the first key the map's iterator returns fills the format placeholder.
            String majorKey = iterator.next();
            rankingKey = String.format("0_xxx_a048a%sa", majorKey);
        }

        loginLayout = (RelativeLayout) rootView.findViewById(R.id.necessary_login_layout);

        Button loginButton = (Button) rootView.findViewById(R.id.necessary_login_login_button);
        loginButton.setOnClickListener(new ActivityClickListener(this));;

        // The footer is attached before the adapter is set, and the header after it.
        addMoreReadFooter();

        // Starts with an empty list that the list callbacks fill; useNewUi and this fragment as
        // listener are handed to the adapter.
        adapter = new ReflectionListAdapter(getHostActivity(), new ArrayList<ReflectionListBodyListItemDto>(), useNewUi, this);
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        headerCommonLayout = (LinearLayout) rootView.findViewById(R.id.reflection_list_header_common_layout);
        TextView headerDeletionListLabel = (TextView) rootView.findViewById(R.id.reflection_header_deletion_list);
        countText = (TextView) headerView.findViewById(R.id.reflection_header_list_header_count_text);

        headerDeletionListLabel.setOnClickListener(new ActivityClickListener(this));;
        // The deletion-history links are shown in every display mode except 4097.
        if (ProfileState.getInstance().getDisplayMode(getHostActivity()) != 4097) {
            headerDeletionListLabel.setVisibility(View.VISIBLE);
            deletionListLabel.setVisibility(View.VISIBLE);
            deletionListLabel.setOnClickListener(new ActivityClickListener(this));;
        } else {
            headerDeletionListLabel.setVisibility(View.GONE);
            deletionListLabel.setVisibility(View.GONE);
            deletionListLabel.setOnClickListener(null);
        }
        rankingType = 5;
        headerMessageNoRecord.setText(getHostActivity().getResources().getString(R.string.reflection_list_not_add));
        headerContentNoRecord.setText(getHostActivity().getResources().getString(R.string.reflection_list_no_list));

        isFirstLoad = true;

        ViewGroup.MarginLayoutParams cardPrams = (ViewGroup.MarginLayoutParams)headerMessageNoRecordCardView.getLayoutParams();
        // The empty-state card sits 16 dp from the top when no deletion label is above it, and 8
        // dp otherwise.
        if (deletionListLabel.getVisibility() == View.GONE) {
            cardPrams.topMargin = DimenUtil.dpToPx(getHostActivity(), 16);
        } else {
            cardPrams.topMargin = DimenUtil.dpToPx(getHostActivity(), 8);
        }

        headerMessageNoRecordCardView.setLayoutParams(cardPrams);

        // Loads only when the page is already visible; without a session, the login prompt
        // replaces the list and nothing is requested.
        if (isVisibleToUser) {
            if (LoginSessionManager.hasSession(getHostActivity())) {
                loadReflectionList(1, true);
            } else {
                setContentVisible(false);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the last stored dialog so it does not outlive the fragment's host window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, setLoading and hideLoading have no host to notify.
        pageListener = null;
    }

    /**
     * Registered only on 943 error dialogs; it restores the footer when more pages remain and the
     * activity is still open.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!getHostActivity().isFinishing()) {
            if(hasMore){
                if(listView.getFooterViewsCount() == 0){
                    listView.addFooterView(footerView);
                }
            }
        }
    }

    /**
     * Long-pressing the footer is consumed with no action. Long-pressing a row follows the same
     * delete rules as onDeleteClicked, and true is always returned so no click follows.
     */
    @Override
    public boolean onLongClick(View view) {
        // フッター処理
        if(view.equals(footerView)){
            return true;
        }
        else{
            int position = (int)view.getTag();
            final ReflectionListBodyListItemDto item = adapter.getItem(position);
            if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554 && !TextUtils.isEmpty(item.itnRsvStatus) && item.itnRsvStatus.equals("1")) {
                String message = getString(R.string.reflection_list_notification_dont_delete_company);
                dialog = DialogFactory.createMessageDialog(getHostActivity(), message);
                dialog.show();
            }
            else if (ProfileState.getInstance().loadDisplayMode(getHostActivity()) == 65554){
                checkDeletableItem(item.kokyakuCd, position);
            } else {
                confirmDeleteCompany(item, position);
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the zero count only when the application reports it is not in the foreground, no
        // request is running and one load has already finished.
        if (!((RnApplication) getActivity().getApplicationContext()).isInForeground() && !this.hasFooter() && loadedOnce) {
            logFavoriteCount();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }//onSaveInstanceState()

    // スクロールレイアウトリスナ追加
    public void attachScrollLayoutListener(){
        // Called for each list response with the current total, which is passed to the new
        // listener along with listView and countListener.
        hasLaidOut=false;
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new OverflowLayoutListener(hasLaidOut,listView,countListener,totalCount));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only stores the flag; it does not start a load itself.
        this.isVisibleToUser=isVisibleToUser;
    }

    @Override
    public boolean hasFooter() {
        // Reports isLoading, so the footer state follows any running request.
        return isLoading;
    }

    @Override
    public void onSettingResult(SystemSettingResponseDto dto, boolean isEnd) {
        // Each flag is copied only when present, leaving earlier values in place otherwise.
        if (dto != null) {
            SystemSettingBodyDto body = dto.body;
            if (body != null) {
                SystemSettingHighLoadControlDto highLoadControl = body.highLoadControl;
                if (highLoadControl != null) {
                    if (highLoadControl.highloadFlg != null) {
                        FeatureFlags.getInstance().setDataFlag(dto.body.highLoadControl.highloadFlg);
                    }
                    if (dto.body.highLoadControl.highloadEditReasonFlg != null) {
                        FeatureFlags.getInstance().setAdFlag(dto.body.highLoadControl.highloadEditReasonFlg);
                    }
                }
            }
        }
        // The first page is loaded even when dto or its parts are null.
        loadReflectionList(1, isEnd);
    }

    @Override
    public TextView getIndexerTextView() {
        // This list has no indexer text view.
        return null;
    }

    /**
     * Carries the company code and row position into cancelBooking; only the positive button
     * cancels and tracks, and other buttons do nothing.
     */
    private static class CancelBookingListener implements DialogInterface.OnClickListener {

        String code;
        int position;

        ReflectionListFragment frag;

        public CancelBookingListener(ReflectionListFragment frag, String code, int position) {
            this.frag = frag;

            this.code = code;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                frag.cancelBooking(code, position);

                Map<String, String> params = new HashMap<>();
                params.put("kokyakucd", code);
                AdobeAnalyticsTracker.trackWithParams(frag.getContext(), CompanyPageTracking.internshipReserveCancel, params);
            }
        }
    }

    /**
     * Keeps a fragment reference but does nothing on any button; the dialog closes by itself when
     * a button is pressed.
     */
    public static class NoOpClickListener implements DialogInterface.OnClickListener {

        ReflectionListFragment frag;
        public NoOpClickListener(ReflectionListFragment frag) {

                this.frag = frag;

        }
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    /**
     * Carries the code and row position from the confirm dialog into deleteReflectionItem; only
     * the positive button deletes and tracks.
     */
    private static class DeleteCompanyListener implements DialogInterface.OnClickListener {

        private String kokyakuCd;
        private int position;
        ReflectionListFragment frag;


        public DeleteCompanyListener(ReflectionListFragment frag, String kokyakuCd, int position) {
            this.frag = frag;
            this.kokyakuCd = kokyakuCd;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                frag.deleteReflectionItem(kokyakuCd, position);

                Map<String, String> params = new HashMap<>();
                params.put("kokyakucd", kokyakuCd);
                AdobeAnalyticsTracker.trackWithParams(frag.getHostActivity(), CompanyPageTracking.reflectionDeleteTap, params);
            }
        }
    }

    
    //==============================================================================
    // Callback
    //==============================================================================

    private static class ReflectionListCallback implements ApiRequest.ApiCallback<ReflectionListResponseDto> {

        private ReflectionListFragment frag;

        public ReflectionListCallback(ReflectionListFragment frag) {
            this.frag = frag;
        }

        @Override
        public void onSuccess2(ReflectionListResponseDto dto) {
            // A non-zero code keeps the rows already loaded and only shows the error for screen
            // 943.
            int code = Integer.parseInt(dto.returnCode);
            if (code != 0) {
                if(frag.suppressErrors == false) {
                    frag.showErrorDialog(frag.getHostActivity(), code, 943, dto.toiawaseCd);
                }
                frag.forceReload = false;
            } else {

                // A swipe or a forced reload counts as a refresh, and clears the rows before the
                // new page is appended. A page load from scrolling is neither, so it appends.
                boolean isRefresh = frag.refreshLayout.isRefreshing() || frag.forceReload;
                if (isRefresh) {
                    frag.adapter.clear();
                    frag.forceReload = false;
                }

                // The host's onRefresh is called for every successful response, page loads
                // included.
                frag.pageListener.onRefresh();

                frag.applyListResponse(dto, isRefresh);
            }

            if (frag.refreshLayout.isRefreshing()) {
                frag.refreshLayout.setRefreshing(false);
            }

            // Cleared after applyListResponse has used it, so a saved row is restored at most
            // once.
            frag.restoreScroll = false;

            frag.hideLoading();
        }

        @Override
        public void onFailure(Request httpCall, IOException e) {
            // A failed load ends loading, stops the spinner and drops any pending scroll restore
            // before showing the error.
            frag.hideLoading();

            if (frag.refreshLayout.isRefreshing()) {
                frag.refreshLayout.setRefreshing(false);
            }

            frag.restoreScroll = false;

            if(frag.suppressErrors == false) {
                frag.showErrorDialog(frag.getHostActivity(), -1, 943, null);
            }
            frag.forceReload = false;
        }
    }

    private static class EntryAllCallback implements ApiRequest.ApiCallback<EntryAllRegisterResponseDto> {

        private ReflectionListFragment frag;

        public EntryAllCallback(ReflectionListFragment frag) {
            this.frag = frag;
        }

        @Override
        public void onSuccess2(EntryAllRegisterResponseDto dto) {
            int code = Integer.parseInt(dto.returnCode);
            if (code != 0) {
                // Codes 22, 23 and 24 are passed on as -1, the same code a network failure uses.
                if (code == 22 || code == 23 || code == 24) {
                    code = -1;
                }

                frag.showErrorDialog(frag.getHostActivity(), code, 952, dto.toiawaseCd);
            } else {
                // On success, the confirm screen opens first; actionUuKbn is stored only when a
                // body came back.
                frag.openEntryConfirm(dto.body);
                if(dto.body != null) {
                    AppPreferences.setActionUuKbnValue(frag.getHostActivity(), dto.body.actionUuKbn);
                }
            }

            frag.hideLoading();
        }

        @Override
        public void onFailure(Request httpCall, IOException e) {
            frag.hideLoading();
            // A failure shows the generic error for screen 952 after loading ends.
            frag.showErrorDialog(frag.getHostActivity(), -1, 952, null);
        }
    }

    private static class ReflectionRegisterCallback implements ApiRequest.ApiCallback<ReflectionListRegisterResponseDto> {

        private ReflectionListFragment frag;
        private int position;

        public ReflectionRegisterCallback(ReflectionListFragment frag, int position) {
            this.frag = frag;
            this.position = position;
        }

        @Override
        public void onSuccess2(ReflectionListRegisterResponseDto dto) {
            int code = Integer.parseInt(dto.returnCode);
            if (code != 0) {
                if(frag.suppressErrors == false) {
                    frag.showErrorDialog(frag.getHostActivity(), code, 944, dto.toiawaseCd);
                }
            } else {

                // Removes the row at the position captured when the delete started, then
                // decrements the total; no reload follows.
                frag.adapter.remove(frag.adapter.getItem(position));
                frag.totalCount--;

                frag.updateListState();

                // The host learns whether the list became empty; the zero count is logged when the
                // last row goes.
                int cmd = MyPageActivity.LIST_STATE_NOT_EMPTY;
                if (frag.getAdapter().getCount() == 0) {
                    cmd = MyPageActivity.LIST_STATE_EMPTY;
                    frag.logFavoriteCount();
                }
                frag.countListener.onItemsMeasured(true, cmd);
            }

            if (frag.refreshLayout.isRefreshing()) {
                frag.refreshLayout.setRefreshing(false);
            }

            frag.hideLoading();
        }

        @Override
        public void onFailure(Request httpCall, IOException e) {
            // Failure ends loading and the spinner before the optional error dialog.
            frag.hideLoading();

            if (frag.refreshLayout.isRefreshing()) {
                frag.refreshLayout.setRefreshing(false);
            }

            if(frag.suppressErrors == false) {
                frag.showErrorDialog(frag.getHostActivity(), -1, 944, null);
            }
        }
    }

    private static class ReflectionBookingCheckCallback implements ApiRequest.ApiCallback<ReflectionListResponseDto> {

        private ReflectionListFragment frag;
        private int position;

        public ReflectionBookingCheckCallback(ReflectionListFragment frag, int position) {
            this.frag = frag;
            this.position = position;
        }

        @Override
        public void onSuccess2(ReflectionListResponseDto dto) {
            // A non-zero code shows the error for screen 944 whether or not suppressErrors is set.
            int code = Integer.parseInt(dto.returnCode);
            if (code != 0) {
                    frag.showErrorDialog(frag.getHostActivity(), code, 944, dto.toiawaseCd);
            } else {
                // 成功したら。
                if (dto.body != null && dto.body.list != null && dto.body.list.list != null && dto.body.list.list.size() > 0) {
                    ReflectionListBodyListItemDto item = dto.body.list.list.get(0);

                    // Only the server's current status decides here, not the status cached in the
                    // row.
                    if (TextUtils.equals("1", item.itnRsvStatus)) {
                        String message = frag.getString(R.string.reflection_list_notification_dont_delete_company);
                        frag.dialog = DialogFactory.createMessageDialog(frag.getHostActivity(), message);
                        frag.dialog.show();
                    }
                    else {
                        frag.confirmDeleteCompany(item, position);
                    }
                }
            }
            frag.hideLoading();
        }

        @Override
        public void onFailure(Request httpCall, IOException e) {
            frag.hideLoading();

            frag.showErrorDialog(frag.getHostActivity(), -1, 944, null);
        }
    }

    private static class PreCancelBookingCallback implements ApiRequest.ApiCallback<PreCancelBookingISResponseDto> {


        private ReflectionListFragment frag;
        private int position;

        public PreCancelBookingCallback(ReflectionListFragment frag, int position) {

            this.frag = frag;
            this.position = position;
        }

        @Override
        public void onSuccess2(PreCancelBookingISResponseDto dto) {

            // Code 21 is passed on as -1, the same code a network failure uses.
            int code = Integer.parseInt(dto.returnCode);
            if (code != 0) {
                if (code == 21)
                    code = -1;

                frag.showErrorDialog(frag.getHostActivity(), code, 992, null);
            } else {
                // Success sets the row's status to "0" locally, so the row can be booked again
                // without a reload.
                frag.adapter.getItem(position).itnRsvStatus = "0";
                frag.adapter.notifyDataSetChanged();
            }

            frag.hideLoading();

        }

        @Override
        public void onFailure(Request httpCall, IOException e) {
            // Failure ends loading and shows the generic error for screen 992.
            frag.hideLoading();

            frag.showErrorDialog(frag.getHostActivity(), -1, 992, null);
        }
    }
}
