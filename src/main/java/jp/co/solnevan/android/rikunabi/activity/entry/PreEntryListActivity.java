/*
 * Shows a customer's pre-entry forms as a paged list and sends a tapped or sole item to a
 * confirmation dialog with SSO login, an in-app browser or a detail screen. requestEntryList sends
 * a 1-based start position with a page size of 100, and ListLoadCallback passes the response to
 * showEntryList, which appends rows and then a blank footer item when more pages remain. The
 * activity and its callbacks share the flags loadingMore, refreshRequested and backPressed:
 * refreshRequested makes the next successful response clear the list first, and backPressed stops
 * error dialogs once the screen is leaving. Error dialogs of type 61 remove the footer before
 * showing and put it back in onDismiss.
 */
package jp.co.solnevan.android.rikunabi.activity.entry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.BadTokenException;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.entry.list.EntryListAdapter;
import app.messages.ErrorMessages;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.view.NavigationClickListener;

import network.NetworkUtil;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.RnCustomToolBarActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.EntryListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import jp.co.solnevan.android.rikunabi.util.WesAnalytics;

import com.squareup.okhttp.Request;

/**
 * エントリー直前予定リスト.<br>
 */
public class PreEntryListActivity extends RnCustomToolBarActivity implements View.OnClickListener, SsoLoginHelper.SsoListener, DialogInterface.OnDismissListener, ActionCallback {

    /**
     * Receives the list API result for the activity and reads and writes its fields directly, so
     * it may only run after onCreate has assigned swipeRefreshLayout, entryListAdapter and
     * loadingOverlay.
     */
    private static class ListLoadCallback implements ApiRequest.ApiCallback<EntryListResponseDto> {
        private PreEntryListActivity activity;

        public ListLoadCallback(PreEntryListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(EntryListResponseDto response) {
            // returnCode arrives as a string; 0 means success and any other value is shown as a
            // type 61 error with the inquiry code, while a non-numeric value makes parseInt throw
            // NumberFormatException.
            int returnCode = Integer.parseInt(response.returnCode);
            if (returnCode != 0) {
                if (!activity.backPressed) {
                    activity.showErrorDialog(activity, returnCode, 61, response.toiawaseCd);
                }
                // Cleared on the error path as well, so a later page load does not wipe the list.
                activity.refreshRequested = false;
            } else { // no error
                // リフレッシュ時は一覧をclearする
                if (activity.swipeRefreshLayout.isRefreshing() || activity.refreshRequested) {
                    // Either a swipe in progress or a refresh request (initial load or onRefresh)
                    // means the response holds page one, so old rows are dropped before appending.
                    activity.entryListAdapter.clearEntries();
                    activity.refreshRequested = false;
                }
                // 表示用情報生成
                activity.showEntryList(response.body);
            }

            // スワイプリフレッシュanimation stop
            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }
            // Runs after both branches; hideMask also resets loadingMore so another page or a
            // refresh can be requested.
            activity.hideMask();
        }

        /**
         * Network-level failure: the same clean-up as the error branch, reported with error code
         * -1.
         */
        @Override
        public void onFailure(Request call, IOException e) {
            // 失敗
            activity.hideMask();

            // スワイプリフレッシュanimation stop
            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }
            // 前画面に戻るflgを確認
            if (!activity.backPressed) {
                activity.showErrorDialog(activity, -1, 61);
            }
            activity.refreshRequested = false;
        }
    }

    // RECYCLEVIEW
    private EntryListAdapter entryListAdapter;

    // noitem用
    private CardView noItemCard;
    private TextView noItemText;

    // DATA
    private String customerCode;
    private String companyName;
    private int transitionDisplay;

    // PB推薦情報
    private String hadoopFileNo;
    /**
     * Starts empty but is replaced by whatever the launching intent carried; it is only forwarded
     * to the detail screen.
     */
    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList = new ArrayList<HomeInfoPersonalizedCompanyListItemDto>();

    // フラグ
    // 前画面に戻る処理走行中はエラーダイアログは表示しない
    private boolean backPressed = false;
    // 次の取得結果で一覧をクリアするか
    private boolean refreshRequested = false;
    // 状態復元からの起動か
    private boolean restoredFromState = false;

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.entry_list_pre_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
    }

    @Override
    protected void onLoadMore() {
        // Marks a load in flight so onRefresh is ignored until a result or the offline path clears
        // it. The item count serves as the next 1-based start: after a first page of 100 rows plus
        // the footer the count is 101, and the footer at index 100 is removed when that page
        // arrives.
        loadingMore = true;
        // 次の表示開始位置を指定して表示データ取得する
        requestEntryList(entryListAdapter.getItemCount(), false);
    }

    /**************************************
     * ACTION
     ***************************************/

    @Override
    public void onSecondary() {
        // HOME
        Intent intent = HomeActivity.createIntent(this);
        // Clearing the task leaves Home as the only screen, so back from Home does not return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The primary button has no action on this screen.
     */
    @Override
    public void onPrimary() {
    }

    @Override
    protected void onRefresh() {
        // Skipped while a page load is in flight, so a refresh cannot clear the list under a
        // pending append; the overlay is shown because isSelect is true.
        if (!loadingMore) {
            refreshRequested = true;
            // 表示開始位置は1
            requestEntryList(1, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before finishing so a response still in flight shows no error dialog;
        // finishWithResult(true) reports RESULT_OK.
        backPressed = true;
        finishWithResult(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same steps by hand (RESULT_OK, flag, finish) and then still passes
        // the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            backPressed = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.entry_list_list_row: {
                // Each row view carries its item DTO as its tag. B500 and B600 forms first ask for
                // confirmation, and the dialog's listener starts an SSO login with the form URL.
                EntryListBodyListItemDto entryListBodyListItemDto = (EntryListBodyListItemDto) view.getTag();
                if ("B500".equals(entryListBodyListItemDto.formCd) || ("B600".equals(entryListBodyListItemDto.formCd))) {
                    ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener(this, entryListBodyListItemDto.formUrl);
                    Dialog dialog = ConfirmDialogFactory.create(this, confirmDialogListener);
                    dialog.show();
                } else if (TextUtils.equals("U600", entryListBodyListItemDto.formCd)) {
                    // The form URL is used as given, including any '%' sequences.
                    String targetUrl = entryListBodyListItemDto.formUrl;
                    // vosパラメータの追加
                    targetUrl = RnWebViewUtil.addVosParam(targetUrl, getString(R.string.vos_pre_entry_list_confirm_iweb));
                    // U600 forms open in the in-app browser with the vos parameter appended; the
                    // "1" and true arguments go unchanged to InnerBrowserActivity.
                    String title = this.getString(R.string.confirm_iweb_browser_title);
                    Intent intent = InnerBrowserActivity.createIntent(this, title, targetUrl, "1", true);
                    this.startActivity(intent);
                    this.overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
                } else {
                    // Any other form code opens the detail screen with the customer and
                    // recommendation data this screen received.
                    openPreEntryDetail(entryListBodyListItemDto.formCd);
                }
                break;
            }
            // The read-more row uses the same paging rule as onLoadMore; loadingMore is then set
            // by showMask inside requestEntryList.
            case R.id.more_read_layout: {
                // 次の表示開始位置を指定して表示データ取得する
                requestEntryList(entryListAdapter.getItemCount(), false);
                break;
            }
        }
    }

    /**************************************
     * UTILS
     ***************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // refresh control setting
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.entry_list_swiperefresh_view);
        // Swipe refresh starts disabled; the layout still serves as the list container whose
        // visibility flips with the empty state and whose refreshing flag the callback checks.
        this.swipeRefreshLayout.setEnabled(false);

        // Created before the first request, since every response path reads or edits the adapter.
        entryListAdapter = new EntryListAdapter(this, this);
        recyclerView.setAdapter(entryListAdapter);

        // masklayout
        this.loadingOverlay = (RnLinearLayout) findViewById(R.id.maskview_layout);

        noItemCard = (CardView) findViewById(R.id.entry_list_noitem_card);
        // noitem text
        noItemText = (TextView) findViewById(R.id.entry_list_noitem_textview);
        noItemText.setText(R.string.entry_list_pre_noitem_txt);

        if (savedInstanceState != null) {
            // Recorded so that a recreated screen does not auto-open the single entry a second
            // time.
            restoredFromState = true;
        } else {
            restoredFromState = false;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras leave the strings null and transitionDisplay 0, since Bundle.getInt
            // returns 0 for an absent key.
            customerCode = extras.getString("kokyaku_cd");
            companyName = extras.getString("company_name");
            transitionDisplay = extras.getInt("transition_display");
            // PB推薦情報
            hadoopFileNo = extras.getString("intent_extra_hadoop_file_no");
            // An unchecked cast; the shorter createIntent overloads store null here, so the list
            // becomes null for those callers.
            personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) extras.getSerializable("intent_extra_personalized_company_list");
        }

        // 初回一覧取得
        refreshRequested = true;
        // The first load is always a full refresh from position 1 with the overlay shown, even
        // after state restore; only the auto-navigation is skipped then.
        requestEntryList(1, true);
    }

    @Override
    public void setContentLayout() {
        // Supplies the layout whose views onCreate looks up; init() runs right after
        // setContentView.
        setContentView(R.layout.entry_list);
        init();
    }

    /**
     * Counterpart of showMask; every response path ends here so loadingMore does not stay set
     * after a result.
     */
    private void hideMask() {
        loadingMore = false;
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Page fetches pass false, which keeps the list usable while loadingMore alone blocks a
     * concurrent refresh.
     */
    private void showMask(boolean isSelect) {
        loadingMore = true;
        if (isSelect) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * エントリーリスト本体処理.
     *
     * @param start 表示開始位置
     */
    private void requestEntryList(int start, final boolean isSelect) {

        // Offline: a 1002 error dialog of type 61 appears unless one is already showing, so
        // repeated scroll triggers do not stack dialogs.
        if (!NetworkUtil.isConnected(this.getApplicationContext())) {
            if (dialog == null || !dialog.isShowing()) {
                // エラーダイアログ表示
                dialog = ErrorMessages.createErrorDialog(this, 1002,
                        61, "");
                if (!isFinishing()) {
                    try {
                        // The footer is removed before the dialog shows, and onDismiss puts it
                        // back when hasNextPage is still true, so the user can retry by scrolling.
                        removeLoadingItem();
                        // ダイアログを閉じた時にローディング表示を出すためリスナーを登録しておく
                        dialog.setOnDismissListener(this);
                        dialog.show();
                    } catch (BadTokenException e) {
                    }
                }
            }
            // Both flags are reset because no callback runs for this attempt.
            loadingMore = false;
            refreshRequested = false;
            return;
        }
        // Checks connectivity again; the branch above has already returned when offline.
        if (NetworkUtil.isConnected(this.getApplicationContext())) {
            EntryListCondition entryListCondition = new EntryListCondition(this.getApplicationContext());
            entryListCondition.kokyakuCd = customerCode;
            entryListCondition.start = Integer.toString(start);
            // Page size is fixed at 100 rows per request, and etsuranHstUpdFlg is sent as null.
            entryListCondition.number = String.valueOf(100);
            entryListCondition.etsuranHstUpdFlg = null;

            // ProgressBar表示 (次ページ取得以外)
            showMask(isSelect);

            // The callback holds this activity and updates it when the request completes.
            ApiRequest.ofActivity(this, new ListLoadCallback(this), EntryListResponseDto.class)
                    .execute(ApiRequestFactory.buildEntryList(this.getApplicationContext(), entryListCondition));
        }
    }

    /**
     * フッターのダミーアイテム削除
     */
    private void removeLoadingItem() {
        // Removes whatever item is last, which is the footer when a next page exists; an empty
        // adapter is left as it is.
        loadingMore = false;
        if (entryListAdapter.getItemCount() > 0) {
            entryListAdapter.removeEntry(entryListAdapter.getItemCount()-1);
            entryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 各種パラメータ設定しintentオブジェクト生成.
     *
     * @param context     遷移元context
     * @param kokyakuCd   顧客コード(固定)
     * @param companyName 企業名
     */
    public static Intent createIntent(Context context, String kokyakuCd, String companyName) {
        // Delegates with transitionDisplay 0 and no recommendation data.
        return createIntent(context, kokyakuCd, companyName, 0);
    }

    /**
     * 各種パラメータ設定しintentオブジェクト生成.<br>
     *
     * @param context           遷移元context
     * @param kokyakuCd         顧客コード(固定)
     * @param companyName       企業名
     * @param transitionDisplay fromView
     */
    public static Intent createIntent(Context context, String kokyakuCd, String companyName, int transitionDisplay) {
        // Delegates with a null recommendation file number and list.
        return createIntent(context, kokyakuCd, companyName, transitionDisplay, null, null);
    }

    public static Intent createIntent(Context context, String kokyakuCd, String companyName, int transitionDisplay, String hadoopFileNo, ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList) {
        // These extra keys are the ones onCreate reads back.
        Intent intent = new Intent(context, PreEntryListActivity.class);
        intent.putExtra("kokyaku_cd", kokyakuCd);
        intent.putExtra("company_name", companyName);
        intent.putExtra("transition_display", transitionDisplay);
        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
        return intent;
    }

    /**
     * true gives RESULT_OK and false RESULT_CANCELED; onBackPressed only passes true.
     */
    private void finishWithResult(boolean wasBackPressed) {
        if (wasBackPressed) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 共通エラーダイアログを表示する.
     *
     * @param rnActivity RnActivity
     * @param errorCode  エラーコード
     * @param errorType  エラー区分
     */
    public void showErrorDialog(RnActivity rnActivity, int errorCode, int errorType) {
        // Same dialog without an inquiry code.
        showErrorDialog(rnActivity, errorCode, errorType, null);
    }

    /**
     * 共通エラーダイアログを表示する.
     *
     * @param rnActivity RnActivity
     * @param errorCode  エラーコード
     * @param errorType  エラー区分
     * @param toiawaseCd 問い合わせコード
     */
    public void showErrorDialog(RnActivity rnActivity, int errorCode, int errorType, String toiawaseCd) {
        // Stored in the shared dialog field that requestEntryList checks before showing an offline
        // dialog. Only type 61 removes the footer and registers the dismiss listener; nothing is
        // shown once finishing, and a BadTokenException from a closed window is caught and
        // dropped.
        dialog = ErrorMessages.createErrorDialog(rnActivity, errorCode, errorType, toiawaseCd);
        if (!isFinishing()) {
            try {
                if (errorType == 61) {
                    removeLoadingItem();
                    // ダイアログを閉じた時にローディング表示を出すためリスナーを登録しておく
                    dialog.setOnDismissListener(this);
                }
                dialog.show();
            } catch (BadTokenException e) {
            }
        }
    }

    /**
     * 次ページフッタのエラーダイアログ閉じ制御.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Puts back the blank footer item that removeLoadingItem took away, but only when more
        // pages remain and the screen is not closing.
        if (!isFinishing() && hasNextPage) {
            entryListAdapter.addEntry(new EntryListBodyListItemDto());
            entryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * エントリー明細表示.
     */
    private void openPreEntryDetail(String formCd) {
        // Forwards the customer code, company name, transition display and recommendation data
        // received at launch, with the chosen form code.
        Intent intent = PreEntryDetailActivity
                .newIntentWithExtras(this, customerCode, formCd, companyName, transitionDisplay, hadoopFileNo, personalizedCompanyList);
        startActivity(intent);
    }

    /**
     * エントリーリスト表示.
     */
    private void showEntryList(EntryListBodyDto body) {
        // 結果
        int resultsAvailable = body.resultsAvailable;
        // resultsStart is the 1-based position of the first returned row.
        int resultsStart = body.resultsStart;
        int resultsReturned = body.resultsReturned;
        // With no results the empty-state card is shown, the list container is hidden and nothing
        // is added.
        if (resultsAvailable == 0) {
            noItemCard.setVisibility(View.VISIBLE);
            // recyclerは消す
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        }
        noItemText.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // For a later page, index resultsStart - 1 is where the previous footer sits: with start
        // 101 the footer is at index 100, after rows 0 to 99.
        if (resultsStart != 1) {
            entryListAdapter.removeEntry(resultsStart - 1);
        }
        // 次ページあり?
        hasNextPage = resultsAvailable > (resultsStart + resultsReturned) - 1;

        // hasNextPage compares the total with the last returned position: 250 available, start 1
        // and 100 returned give 250 > 100, so a footer follows the rows; start 201 with 50
        // returned gives 250 > 250, false. A null or empty list adds nothing and skips
        // notifyDataSetChanged.
        if (body.list != null && !body.list.isEmpty()) {
            for (EntryListBodyListItemDto entryListItem : body.list) {
                entryListAdapter.addEntry(entryListItem);
            }
            // 次ページ取得項目追加
            if (hasNextPage) {
                entryListAdapter.addEntry(new EntryListBodyListItemDto());
            }
            entryListAdapter.notifyDataSetChanged();
        }

        // 状態復元時には自動遷移を行わない
        if (resultsAvailable == 1 && !restoredFromState) {
            // With exactly one result on a fresh start, the sole entry opens at once through the
            // same routing as a row tap.
            EntryListBodyListItemDto entryListBodyListItemDto = entryListAdapter.getEntry(0);
            if ("B500".equals(entryListBodyListItemDto.formCd) || ("B600".equals(entryListBodyListItemDto.formCd))) {
                ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener(this, entryListBodyListItemDto.formUrl);
                Dialog dialog = ConfirmDialogFactory.create(this, confirmDialogListener);
                dialog.show();
            } else if (TextUtils.equals("U600", entryListBodyListItemDto.formCd)) {
                String targetUrl = entryListBodyListItemDto.formUrl;
                // vosパラメータの追加
                targetUrl = RnWebViewUtil.addVosParam(targetUrl, getString(R.string.vos_pre_entry_list_confirm_iweb));
                String title = this.getString(R.string.confirm_iweb_browser_title);
                Intent intent = InnerBrowserActivity.createIntent(this, title, targetUrl, "1", true);
                this.startActivity(intent);
                this.overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
            } else {
                openPreEntryDetail(entryListBodyListItemDto.formCd);
            }
        }
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        // Screen type used for analytics tracking.
        return WesAnalytics.wesPreList;
    }

    /**
     * ブラウザ起動前処理.
     *
     * @param url 起動するURL
     */
    @Override
    public void openUrl(String url) {
        // The overlay from the confirm dialog is hidden, the URL is launched, and the event is
        // tracked with the customer code as action label.
        hideMask();
        UrlLauncher.openUrl(this, url);
        Map<String, String> map = new HashMap<String, String>();
        map.put("actionlabel", customerCode);
        AdobeAnalyticsTracker.trackWithParams(this, WesAnalytics.wesListOpenBrowser, map);
    }

    @Override
    public void reportError(int stringId, String... parties) {
        // Shown as error type 940, with the first extra string as the inquiry code, or an empty
        // string when none is given.
        hideMask();
        dialog = ErrorMessages.createErrorDialog(this, stringId, 940, parties.length == 0 ? "" : parties[0]);
        if (!isFinishing()) {
            try {
                dialog.show();
            } catch (BadTokenException e) {
            }
        }
    }

    /**
     * Holds the form URL of the confirmed row until the user answers the dialog.
     */
    private static class ConfirmDialogListener implements DialogInterface.OnClickListener {
        private PreEntryListActivity activity;
        private String formUrl;

        public ConfirmDialogListener(PreEntryListActivity activity, String formUrl) {
            this.activity = activity;
            this.formUrl = formUrl;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only a which value of 0 goes ahead: the overlay is shown and an SSO login starts
            // with the form URL and this activity as listener; any other answer does nothing.
            if (which == 0) {
                activity.showMask(true);
                new SsoLoginHelper(activity, formUrl, "1")
                        .start(activity);
            }
        }
    }
}
