/*
 * Loads one company's seminar list from the API page by page, 100 results per request, into a
 * recycler list. The list can have an extra leading row, a trailing load-more row, or be replaced
 * by an empty-state card. onCreate reads kokyakuCd and related values from extras or saved state
 * and requests the first page. SeminarListResponseListener receives the reply and hands the body
 * to applyResponseBody, which edits the adapter's rows. loadingMore prevents overlapping requests,
 * refreshRequested makes the next successful reply replace the rows, and backPressed silences
 * error dialogs for replies that arrive after leaving. Row taps open the seminar detail, the
 * per-company message list, or a confirm dialog that leads through SsoLoginHelper to a browser.
 */
package jp.co.solnevan.android.rikunabi.activity.seminar;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.seminar.ui.SeminarListAdapter;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import com.squareup.okhttp.Request;
import app.messages.ErrorMessages;
import network.NetworkUtil;
import app.view.ConfirmDialogClickListener;
import app.view.NavigationClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.RnCustomToolBarActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListByCompanyActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SeminarTrackingItems;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

public class SeminarListActivity extends RnCustomToolBarActivity implements View.OnClickListener, DialogInterface.OnDismissListener, ConfirmDialogClickListener.TextCallback, SsoLoginHelper.SsoListener {
    private CardView noItemCard;
    private TextView noItemTextView;
    private String kokyakuCd;
    private String companyName;
    private String hadoopFileNo;
    private int transitionDisplay;
    private SeminarListAdapter adapter;
    private String rShipUrl;
    private String bodyKokyakuCd;
    /**
     * Set once a first page adds the extra leading row. Paging offsets subtract it, so a request's
     * start stays a result index rather than a row index.
     */
    private boolean hasHeaderRow = false;
    private boolean backPressed = false;
    private boolean refreshRequested = false;
    /**
     * Set when the screen is rebuilt from saved state. It stops the automatic jumps to the message
     * list or to a lone seminar from happening a second time.
     */
    private boolean restoredFromState = false;

    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList = new ArrayList<>();

    /**
     * Holds the activity explicitly and reads and writes its private fields directly, so each
     * reply works on whatever state the activity has when it arrives.
     */
    private static class SeminarListResponseListener implements ApiRequest.ApiCallback<SeminarListResponseDto> {

        private SeminarListActivity activity;

        public SeminarListResponseListener(SeminarListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(SeminarListResponseDto bean) {
            // returnCode must be a numeric string, because Integer.parseInt throws otherwise. Zero
            // means success. Any other value is shown together with the server's toiawaseCd,
            // unless the user has already pressed back.
            int errCd = Integer.parseInt(bean.returnCode);
            if (errCd != 0) {
                // error
                if (!activity.backPressed)
                    activity.showErrorDialogWithMessage(activity, errCd, 71, bean.toiawaseCd);
            } else {
                // Old rows are dropped only on a successful refresh or first load. After a failure
                // refreshRequested stays set, so the next success still replaces the rows.
                if (activity.swipeRefreshLayout.isRefreshing() || activity.refreshRequested) {
                    activity.adapter.clearItems();
                    activity.refreshRequested = false;
                }
                // These values are kept for the confirm dialog and the tracking call, which both
                // run later on user taps.
                activity.rShipUrl = bean.body.rShipUrl;
                activity.bodyKokyakuCd = bean.body.kokyakuCd;

                // add detail to view
                activity.applyResponseBody(bean.body);
            }
            // hide mask
            if (activity.swipeRefreshLayout.isRefreshing()) {
                // The spinner and the mask are cleared after error replies as well as successful
                // ones. Through hideMask this also resets loadingMore.
                activity.swipeRefreshLayout.setRefreshing(false);
            }
            activity.hideMask();
        }

        @Override
        public void onFailure(Request httpCall, IOException e) {
            activity.hideMask();

            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }

            // A network failure is reported with code -1 and no server message.
            if (!activity.backPressed)
                activity.showErrorDialog(activity, -1, 71);
        }

    }

    /**
     * Ends a request. Clearing loadingMore lets onRefresh, onLoadMore and the more-row tap start
     * another one.
     */
    private void hideMask() {
        loadingMore = false;
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Paging requests pass false, so they mark a request as in flight without covering the screen.
     */
    private void showMask(boolean strong) {
        loadingMore = true;
        if (strong) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRefresh() {
        if (!loadingMore) {
            refreshRequested = true;
            requestSeminarList(1, true);
        }
    }

    /**
     * start is the 1-based index of the first result wanted. When offline, no request is sent.
     * Instead an error dialog with code 1002 is shown, unless one is already visible. The
     * load-more row is removed first, and onDismiss may add it back. Both flags are reset so that
     * a later attempt is not blocked.
     */
    private void requestSeminarList(int start, boolean showMask) {
        boolean connected = NetworkUtil.isConnected(getApplicationContext());

        if (connected) {
            // add into object
            SeminarListCondition condition = new SeminarListCondition(getApplicationContext());
            condition.kokyakuCd = kokyakuCd;
            condition.start = Integer.toString(start);
            condition.number = String.valueOf(100);
            condition.etsuranHstUpdFlg = "1";

            this.showMask(showMask);

            // create build
            SeminarListResponseListener listener = new SeminarListResponseListener(this);
            ApiRequest.ofActivity(this, listener, SeminarListResponseDto.class).execute(ApiRequestFactory.buildSeminarList(getApplicationContext(), condition));

        } else {
            if (dialog == null || !dialog.isShowing()) {
                dialog = ErrorMessages.createErrorDialog(this, 1002, 71, "");
                if (!isFinishing()) {
                    // A BadTokenException means the window can no longer show a dialog. It is
                    // swallowed so the activity keeps running.
                    try {
                        removeLoadingFooter();
                        dialog.setOnDismissListener(this);
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            }
            loadingMore = false;
            refreshRequested = false;
        }
    }

    /**
     * Remove loading footer.
     */
    private void removeLoadingFooter() {
        // Treats the last row as the load-more placeholder and removes it. With an empty adapter
        // nothing is removed.
        loadingMore = false;
        if (adapter.getItemCount() > 0) {
            adapter.removeItem(adapter.getItemCount() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.seminar_list_swiperefresh_view);
        // Pull-to-refresh starts disabled, but the response callbacks still check isRefreshing.
        swipeRefreshLayout.setEnabled(false);

        adapter = new SeminarListAdapter(this, this);
        recyclerView.setAdapter(adapter);

        noItemCard = (CardView) findViewById(R.id.seminar_list_noitem_card);
        noItemTextView = (TextView) findViewById(R.id.seminar_list_noitem_textview);
        loadingOverlay = (RnLinearLayout) findViewById(R.id.maskview_layout);

        if (savedInstanceState != null) {
            kokyakuCd = savedInstanceState.getString("kokyaku_cd");
            companyName = savedInstanceState.getString("company_name");
            transitionDisplay = savedInstanceState.getInt("transition_display");
            hadoopFileNo = savedInstanceState.getString("intent_extra_hadoop_file_no");
            personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>)
                    savedInstanceState.getSerializable("intent_extra_personalized_company_list");
            restoredFromState = true;
        } else {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                kokyakuCd = data.getString("kokyaku_cd");
                companyName = data.getString("company_name");
                transitionDisplay = data.getInt("transition_display");
                hadoopFileNo = data.getString("intent_extra_hadoop_file_no");
                personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>)
                        data.getSerializable("intent_extra_personalized_company_list");

            }
        }
        // The first load goes through the refresh path, so the reply clears the adapter before
        // adding rows and the full-screen mask is shown.
        refreshRequested = true;
        requestSeminarList(1, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("kokyaku_cd", kokyakuCd);
        outState.putString("company_name", companyName);
        outState.putInt("transition_display", transitionDisplay);
        outState.putString("intent_extra_hadoop_file_no", hadoopFileNo);
        outState.putSerializable("intent_extra_personalized_company_list", personalizedCompanyList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seminar_rship_item_row:
                showRshipDialog();
                break;
            case R.id.seminar_list_your_list_row:
                openMessageList();
                break;
            case R.id.seminar_list_list_row:
                // Result rows carry their item DTO as the tag, and its formCd selects the seminar
                // to open.
                openSeminarDetail(((SeminarListBodyListItemDto) v.getTag()).formCd);
                break;
            case R.id.more_read_layout:
                if (!loadingMore) {
                    // Uses the same offset as onLoadMore. Example: a leading row, 100 results and
                    // the more row make 102 items, so the next page starts at 101.
                    requestSeminarList(adapter.getItemCount() - (hasHeaderRow ? 1 : 0), false);
                }
                break;
        }
    }

    private void openMessageList() {
        startActivity(MessageListByCompanyActivity.createIntent(this, kokyakuCd, companyName));
    }

    private void openSeminarDetail(String seminarFormCode) {
        Intent intent = new Intent(this, SeminarDetailActivity.class);
        intent.putExtra("kokyaku_cd", kokyakuCd);
        intent.putExtra("form_cd", seminarFormCode);
        intent.putExtra("company_name", companyName);
        intent.putExtra("transition_display", transitionDisplay);
        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
        startActivity(intent);
    }

    private void showRshipDialog() {
        // Does nothing until a successful reply has supplied a non-empty rShipUrl. The dialog is
        // made non-cancelable, so the back key and outside taps do not close it.
        if (!TextUtils.isEmpty(rShipUrl)) {
            Dialog dialog = ConfirmDialogFactory.create(this, new ConfirmDialogClickListener(this, rShipUrl, 2, this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key event sets backPressed before finishing, so replies still in flight show no
        // error dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            backPressed = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void applyResponseBody(SeminarListBodyDto body) {

        int total = body.resultsAvailable;
        int start = body.resultsStart;
        int num = body.resultsReturned;

        // With no results, a first page whose msgSeminarFlg is "1" still shows the list with one
        // blank row and, unless restored, opens the message list. Every other empty reply shows
        // the no-item card instead.
        if (total == 0) {
            if (start == 1 && "1".equals(body.msgSeminarFlg)) {
                noItemCard.setVisibility(View.GONE);
                noItemTextView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                adapter.addItem(new SeminarListBodyListItemDto());
                adapter.notifyDataSetChanged();
                if (!restoredFromState)
                    openMessageList();
            } else {
                noItemCard.setVisibility(View.VISIBLE);
                noItemTextView.setVisibility(View.VISIBLE);
                noItemTextView.setText(R.string.seminar_list_noitem_txt);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            noItemCard.setVisibility(View.GONE);
            noItemTextView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);

            // A first page may add a leading row. A later page first removes the old load-more
            // row, which sits just after the results already shown. Example: start 101 with a
            // leading row removes index 101, which comes after the header at 0 and results 1 to
            // 100.
            if (start == 1) {
                if ("1".equals(body.msgSeminarFlg)) {
                    SeminarListBodyListItemDto dto = new SeminarListBodyListItemDto();
                    dto.seminarKbn = 0;
                    adapter.addItem(dto);
                    hasHeaderRow = true;
                }
            } else {
                adapter.removeItem(start - 1 + (hasHeaderRow ? 1 : 0));
            }

            // Example: total 250, start 101 and 100 returned give 250 > 200, so another page
            // exists. Start 201 with 50 returned gives 250 > 250, which is false.
            hasNextPage = total > (num + start - 1);

            adapter.setListBody(body);

            if (body.list != null && !body.list.isEmpty()) {
                for (SeminarListBodyListItemDto dto : body.list) {
                    adapter.addItem(dto);
                }
                if (hasNextPage) {
                    // This blank row is the load-more row. removeLoadingFooter or the next page's
                    // removal takes it off again.
                    SeminarListBodyListItemDto dto = new SeminarListBodyListItemDto();
                    dto.seminarKbn = 0;
                    adapter.addItem(dto);
                }
                if (start != 1) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }
            }
            adapter.updateHeaderPosition();
            adapter.notifyDataSetChanged();

            // A single result opens its detail directly
            if (((total + (hasHeaderRow ? 1 : 0)) == 1) && !restoredFromState && body.rShipInRespFlg != 1) {
                // The sum is 1 only when there is exactly one result and no leading row, so item 0
                // is that result. A restored screen, or a reply with rShipInRespFlg 1, stays on
                // the list.
                openSeminarDetail(adapter.getItem(0).formCd);
            }
        }
    }

    @Override
    protected void onLoadMore() {
        loadingMore = true;
        // The start is the row count minus the leading row. This works because the trailing
        // load-more row makes the count one past the last result.
        requestSeminarList(adapter.getItemCount() - (hasHeaderRow ? 1 : 0), false);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.seminar_list);
        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.seminar_list_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, GravityCompat.START));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After an offline error dialog closes, the load-more row is put back if more pages exist,
        // so the user can try again.
        if (!isFinishing() && hasNextPage) {
            adapter.addItem(new SeminarListBodyListItemDto());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTextSelected(String url) {
        Map<String, String> customParams = new HashMap<String, String>();
        // The tracking event is labeled with the kokyakuCd from the response body, not the one
        // from the intent.
        customParams.put("actionlabel", bodyKokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, SeminarTrackingItems.seminarListOpenBrowser, customParams);
        // This activity is passed to SsoLoginHelper as its listener. openUrl below hands any URL
        // it receives to UrlLauncher.
        new SsoLoginHelper(this, url, "1").start(this);
    }

    @Override
    public void openUrl(String url) {
        UrlLauncher.openUrl(this, url);
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        return SeminarTrackingItems.preSeminarList;
    }

    public void showErrorDialog(RnActivity activity, int errorCode, int type) {
        showErrorDialogWithMessage(activity, errorCode, type, null);
    }

    public void showErrorDialogWithMessage(RnActivity activity, int errorCode, int type, String remote) {
        dialog = ErrorMessages.createErrorDialog(activity, errorCode, type, remote);
        if (!isFinishing()) {
            try {
                // Only type 61 removes the load-more row. The list callbacks pass 71, so their
                // errors leave that row in place.
                if (type == 61) {
                    removeLoadingFooter();
                }
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    /**
     * Sets error code
     */
    @Override
    public void reportError(int error, String... params) {
        // Skips when a dialog is already visible. Otherwise the first param, if any, is passed as
        // the extra message argument under type 940, and the empty string is passed when there is
        // none.
        if (dialog == null || !dialog.isShowing()) {
            dialog = ErrorMessages.createErrorDialog(this, error, 940, (params.length == 0) ? "" : params[0]);
            if (!isFinishing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }
    }

}
