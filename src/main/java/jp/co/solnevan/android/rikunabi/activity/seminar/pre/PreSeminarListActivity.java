/*
 * Shows the seminar list of one company, whose code and display context come from intent extras or
 * saved state, and pages through it 100 entries at a time from the seminar list API.
 * loadSeminarList sends the request, and its SeminarListResponseCallback passes a successful body
 * to applyResults, which clears the adapter on a first load or refresh, appends rows and works out
 * hasNextPage. The adapter list may begin with an empty header DTO and may end with an empty DTO
 * used as the "more" row, so every paging offset subtracts the header. loadingMore,
 * reloadRequested, restoredState and backPressed are shared between the request, the callback and
 * user input. loadingMore, hasNextPage and the swipe, recycler, overlay and error dialog fields
 * are inherited from the base activity.
 */
package jp.co.solnevan.android.rikunabi.activity.seminar.pre;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.BadTokenException;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;

import app.network.request.ApiRequest;
import app.network.request.ApiRequest.ApiCallback;
import app.network.request.ApiRequestFactory;
import app.messages.ErrorMessages;
import app.view.NavigationClickListener;
import network.NetworkUtil;
import app.seminar.ui.SeminarListAdapter;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.RnCustomToolBarActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListByCompanyActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDetailActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;
import jp.co.solnevan.android.rikunabi.util.SeminarTrackingItems;

import com.squareup.okhttp.Request;

/**
 * Implements OnClickListener for row and "more" taps, and OnDismissListener for the offline error
 * dialog.
 */
public class PreSeminarListActivity extends RnCustomToolBarActivity implements OnClickListener, OnDismissListener {

    private String customerCode;
    private String companyName;
    private int transitionDisplay;
    private String hadoopFileNo;
    /**
     * Not shown on this screen; it is forwarded to the seminar detail screen and written to saved
     * state.
     */
    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList = new ArrayList<>();
    private SeminarListAdapter adapter;
    private CardView noItemCard;
    private TextView noItemText;
    /**
     * Becomes true once an empty header row is put at index 0 on a first page that has results.
     * Paging offsets and the index of the placeholder to remove add or subtract one for it.
     */
    private boolean seminarHeaderAdded = false;
    //画面を閉じたかのフラグ
    private boolean backPressed = false;
    /**
     * Set before a page-1 load so the callback clears the adapter before it adds results. The
     * callback resets it, and so does the offline path.
     */
    private boolean reloadRequested = false;
    /**
     * True when the activity is recreated from saved state. It suppresses the automatic jump to
     * the message list or to a lone seminar's detail, so recreation does not reopen them.
     */
    private boolean restoredState = false;

    /**
     * These keys match the ones onCreate reads from the extras and onSaveInstanceState writes, so
     * both sources are read the same way.
     */
    public static Intent createIntent(Context context, String customerCode, String companyName, int transitionDisplay, String hadoopFileNo, ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList) {
        Intent intent = new Intent(context, PreSeminarListActivity.class);
        intent.putExtra("kokyaku_cd", customerCode);
        intent.putExtra("company_name", companyName);
        intent.putExtra("transition_display", transitionDisplay);
        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
        return intent;
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.seminar_list_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
    }

    private void hideMask() {
        loadingMore = false;
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * While loadingMore is true, onRefresh and the "more" tap do nothing. Paging passes cover
     * false, so only first loads and refreshes show the overlay.
     */
    private void showMask(boolean cover) {
        loadingMore = true;
        if (cover) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * start is the offset the server begins at, with 1 for the first page. It is sent as a string
     * together with a page size of 100.
     */
    private void loadSeminarList(int start, boolean cover) {
        if (NetworkUtil.isConnected(getApplicationContext())) {
            SeminarListCondition condition = new SeminarListCondition(getApplicationContext());
            condition.kokyakuCd = customerCode;
            condition.start = Integer.toString(start);
            condition.number = String.valueOf(100);
            condition.etsuranHstUpdFlg = null;
            showMask(cover);
            ApiRequest.ofActivity(this, new SeminarListResponseCallback(this), SeminarListResponseDto.class)
                    .execute(ApiRequestFactory.buildSeminarList(getApplicationContext(), condition));
        } else {
            // ネットワークエラー表示
            if (errorDialog == null || !errorDialog.isShowing()) {
                // A dialog that is already showing is left alone, so repeated offline attempts do
                // not stack dialogs.
                errorDialog = ErrorMessages.createErrorDialog(this, 1002, 71, "");
                if (!isFinishing()) {
                    try {
                        // The trailing row is dropped first so that onDismiss can add the "more"
                        // row back when hasNextPage is true, letting the user retry.
                        removeLoadingItem();
                        errorDialog.setOnDismissListener(this);
                        errorDialog.show();
                    } catch (BadTokenException e) {
                        // 画面が既に破棄されている場合は無視する
                    }
                }
            }
            // No request was sent, so no callback will run; the flags it would have reset are
            // cleared here instead.
            loadingMore = false;
            reloadRequested = false;
        }
    }

    /**
     * Removes whatever row is last, which during paging is the empty "more" row. An empty adapter
     * is left untouched.
     */
    private void removeLoadingItem() {
        loadingMore = false;
        if (adapter.getItemCount() > 0) {
            adapter.removeItem(adapter.getItemCount() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both outcomes end with the swipe spinner stopped and the mask hidden, so paging and refresh
     * are allowed again.
     */
    private static class SeminarListResponseCallback implements ApiCallback<SeminarListResponseDto> {
        private PreSeminarListActivity activity;

        public SeminarListResponseCallback(PreSeminarListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(SeminarListResponseDto data) {
            int returnCode = Integer.parseInt(data.returnCode);
            if (returnCode == 0) {
                // A swipe refresh or a page-1 load replaces the list, while a later page is
                // appended to it.
                if (activity.swipeRefreshLayout.isRefreshing() || activity.reloadRequested) {
                    activity.adapter.clearItems();
                    activity.reloadRequested = false;
                }
                activity.applyResults(data.body);
            } else if (!activity.backPressed) {
                // A non-zero return code shows a dialog carrying data.toiawaseCd, unless the user
                // has already backed out.
                activity.showErrorWithMessage(activity, returnCode, 71, data.toiawaseCd);
            }
            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }
            activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            activity.hideMask();
            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }
            if (!activity.backPressed) {
                activity.showError(activity, -1, 71);
            }
        }
    }

    /**
     * Worked example with 250 available. The first page starts at 1 and returns 100, giving the
     * header if flagged, 100 seminars and a "more" row; hasNextPage is 250 > 100. The next request
     * starts at 101. At start 201 with 50 returned, 250 > 250 is false, so no "more" row is added.
     */
    private void applyResults(SeminarListBodyDto bodyDto) {
        int resultsAvailable = bodyDto.resultsAvailable;  // 該当件数
        int resultsStart = bodyDto.resultsStart;  // 該当データ開始
        int resultsReturned = bodyDto.resultsReturned;  // 返却件数

        if (resultsAvailable == 0) { // 取得データ件数が0の場合
            // With no results, the list is still shown when the server flags the message header on
            // the first page: it holds a lone header row and, unless state was restored, the
            // company message list opens directly.
            if ((resultsStart == 1) && "1".equals(bodyDto.msgSeminarFlg)) {
                // メッセージの表示処理
                noItemCard.setVisibility(View.GONE);
                noItemText.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                adapter.addItem(new SeminarListBodyListItemDto());
                adapter.notifyDataSetChanged();
                if (!restoredState) {
                    openMessageList();
                }
            } else {
                // In every other empty case, the empty-state card replaces the list.
                noItemCard.setVisibility(View.VISIBLE);
                noItemText.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            noItemCard.setVisibility(View.GONE);
            noItemText.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);

            // Only the first page may get the header. Later pages remove the previous "more" row
            // at index resultsStart - 1, plus one if there is a header: start 101 with a header
            // removes index 101, the row after the header and 100 seminars.
            if (resultsStart == 1) {
                if ("1".equals(bodyDto.msgSeminarFlg)) {
                    // メッセージの表示処理
                    adapter.addItem(new SeminarListBodyListItemDto());
                    seminarHeaderAdded = true;
                }
            } else {
                // 取得開始 -1の件を削除
                adapter.removeItem((resultsStart - 1) + (seminarHeaderAdded ? 1 : 0));
            }

            // The last position returned is resultsStart + resultsReturned - 1, and more results
            // remain when the total is greater than that.
            hasNextPage = resultsAvailable > (resultsStart + resultsReturned - 1);

            // Event rows read the body's R-ship kind, as on the seminar list.
            adapter.setListBody(bodyDto);

            // A null or empty list adds no rows here and sends no change notification.
            if (bodyDto.list != null && !bodyDto.list.isEmpty()) {
                // リスト表示データ設定
                for (SeminarListBodyListItemDto seminarListDto : bodyDto.list) {
                    adapter.addItem(seminarListDto);
                }

                // 次ページのデータ有無を判定(データがある場合は一番下に「もっと読む」を追加する)
                if (hasNextPage) {
                    // This empty DTO is the "more" row that onLoadMore and onClick count and that
                    // the next page removes.
                    adapter.addItem(new SeminarListBodyListItemDto());
                }

                if (resultsStart != 1) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }
                adapter.notifyDataSetChanged();
            }

            // A sum of 1 means a single result and no header, so item 0 is that seminar and its
            // detail opens at once. This is skipped after a state restore.
            if (resultsAvailable + (seminarHeaderAdded ? 1 : 0) == 1 && !restoredState) {
                //該当件数が1件のみの場合は詳細にとぶ
                String formCode = adapter.getItem(0).formCd;
                openSeminarDetail(formCode);
            }
        }
    }

    @Override
    protected void onLoadMore() {
        loadingMore = true;
        loadSeminarList(adapter.getItemCount() - (seminarHeaderAdded ? 1 : 0), false);
    }

    public void showError(RnActivity act, int errorCode, int category) {
        showErrorWithMessage(act, errorCode, category, null);
    }

    /**
     * The dialog is stored in errorDialog so the offline path can see that it is showing. The
     * trailing row is removed only for category 61. A BadTokenException from a window that is
     * already gone is ignored.
     */
    public void showErrorWithMessage(RnActivity act, int errorCode, int category, String toiawaseCd) {
        errorDialog = ErrorMessages.createErrorDialog(act, errorCode, category, toiawaseCd);
        if (!isFinishing()) {
            try {
                if (category == 61) {
                    removeLoadingItem();
                }
                errorDialog.show();
            }catch(BadTokenException e) {
                // 画面が既に破棄されている場合は無視する
            }
        }
    }

    @Override
    public ScreenType getScreenType() {
        return SeminarTrackingItems.preSeminarList;
    }

    @Override
    protected void onRefresh() {
        if (!loadingMore) {
            reloadRequested = true;
            loadSeminarList(1, true);
        }
    }

    @Override
    public void onClick(View v) {
        // セミナー詳細
        switch (v.getId()) {
            // セミナー詳細
            case R.id.seminar_list_list_row:
                // Each seminar row carries its SeminarListBodyListItemDto as the view tag.
                String formCode = ((SeminarListBodyListItemDto)v.getTag()).formCd;
                openSeminarDetail(formCode);
                break;
            case R.id.seminar_list_your_list_row:
                openMessageList();
                break;
            // 更にもっと読む
            case R.id.more_read_layout:
                // Uses the same offset as onLoadMore, and a tap during loading is dropped.
                int start = adapter.getItemCount() - (seminarHeaderAdded ? 1 : 0);
                if (!loadingMore) {
                    loadSeminarList(start, false);
                }
                break;
        }
    }

    private void openMessageList() {
        startActivity(MessageListByCompanyActivity.createIntent(this, customerCode, companyName));
    }

    /**
     * Sends the same company context as the intent extras this screen received, plus the chosen
     * form code.
     */
    private void openSeminarDetail(String formCode) {
        Intent i = new Intent(this, SeminarDetailActivity.class);
        i.putExtra("kokyaku_cd", customerCode);
        i.putExtra("form_cd", formCode);
        i.putExtra("company_name", companyName);
        i.putExtra("transition_display", transitionDisplay);
        i.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        i.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // swipe refresh layout setting
        swipeRefreshLayout = findViewById(R.id.seminar_list_swiperefresh_view);
        // Pull-to-refresh is disabled from the start.
        swipeRefreshLayout.setEnabled(false);

        // recycle view setting
        adapter = new SeminarListAdapter(this, this);
        recyclerView.setAdapter(adapter);

        noItemCard = findViewById(R.id.seminar_list_noitem_card);
        noItemText = findViewById(R.id.seminar_list_noitem_textview);
        loadingOverlay = findViewById(R.id.maskview_layout);

        // Saved state takes priority over intent extras, and restoredState then suppresses the
        // auto-navigation in applyResults.
        if (savedInstanceState != null) {
            customerCode = savedInstanceState.getString("kokyaku_cd");
            companyName = savedInstanceState.getString("company_name");
            transitionDisplay = savedInstanceState.getInt("transition_display");
            hadoopFileNo = savedInstanceState.getString("intent_extra_hadoop_file_no");
            personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) savedInstanceState.getSerializable("intent_extra_personalized_company_list");
            restoredState = true;
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                customerCode = bundle.getString("kokyaku_cd");
                companyName = bundle.getString("company_name");
                transitionDisplay = bundle.getInt("transition_display");
                hadoopFileNo = bundle.getString("intent_extra_hadoop_file_no");
                personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) bundle.getSerializable("intent_extra_personalized_company_list");
            }
        }

        // Every creation, restored or not, reloads page 1 under the overlay, and the adapter is
        // cleared when the response arrives.
        reloadRequested = true;
        loadSeminarList(1, true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the offline dialog is given this listener. On dismissal it restores the "more" row
        // that removeLoadingItem took away, if another page exists.
        if (!isFinishing()) {
            //エラー処理
            if (hasNextPage) {
                adapter.addItem(new SeminarListBodyListItemDto());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            // Setting backPressed before finish makes late callbacks skip their error dialogs. The
            // key event still goes on to super.
            backPressed = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the intent extras, so onCreate reads both sources alike.
        outState.putString("kokyaku_cd", customerCode);
        outState.putString("company_name", companyName);
        outState.putInt("transition_display", transitionDisplay);
        outState.putString("intent_extra_hadoop_file_no", hadoopFileNo);
        outState.putSerializable("intent_extra_personalized_company_list", personalizedCompanyList);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.pre_seminar_list);
        init();
    }
}
