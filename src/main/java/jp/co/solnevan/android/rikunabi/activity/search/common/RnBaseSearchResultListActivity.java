/*
 * Base screen for search result lists: it wires up pull-to-refresh, a list with a "more" footer, a
 * loading mask and an empty-state panel, and sends item taps to the matching company, entry,
 * seminar or browser screen. The inherited loadingMore flag is the shared state: showMask sets it,
 * while hideMask and removeFooter clear it. The scroll listener reads that flag and asks for the
 * next page only when a footer is attached and no page is loading. Error dialogs for codes 99, 942
 * and 918 detach the footer, and onDismiss puts it back when shouldAddFooter is set. Refresh,
 * paging, alerts and tracking are empty here and are filled in by subclasses.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.network.request.SsoLoginHelper;
import app.network.request.SsoLoginHelper.SsoListener;
import util.StringUtils;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.RnCustomToolBarActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDetailActivity;
import jp.co.solnevan.android.rikunabi.dto.response.BaseSearchResultListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.company.CompanySearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship.InternShipSearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.seminar.SeminarSearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;

public abstract class RnBaseSearchResultListActivity extends RnCustomToolBarActivity implements SwipeRefreshLayout.OnRefreshListener, DialogInterface.OnDismissListener {

    /**
     * Minimum gap in milliseconds for isClickIntervalPassed; with lastClickTime 1000, a click at
     * 1750 is rejected (750 is not greater than 750) and one at 1751 is accepted.
     */
    private static final long CLICK_INTERVAL = 750L;
    public LinearLayout noItemLayout;
    public Button noItemButton;
    public TextView noItemTextView;
    public ImageView noItemImageView;
    public ScrollView noItemScrollView;
    public View entryAllLayout;
    /**
     * Read by onDismiss to decide whether the footer removed for an error dialog is reattached
     * once the dialog closes.
     */
    public boolean shouldAddFooter;
    public boolean hasMore;
    /**
     * Created by addMoreFooter; removeFooter and onDismiss detach and reattach this same view
     * instance.
     */
    public View footerView;

    /**
     * Set just before onBackPressed finishes the screen.
     */
    public boolean isBackPressed = false;
    /**
     * Records what was last requested; the SwipeRefreshLayout itself follows refreshEnabledDefault
     * when refresh is re-enabled.
     */
    public boolean isRefreshEnabled = true;
    public long lastClickTime = 0L;
    /**
     * Value that enableRefresh restores; a subclass that sets it to false keeps swipe refresh off
     * even after hideMask.
     */
    protected boolean refreshEnabledDefault = true;

    /**
     * Clearing loadingMore here lets paging resume as soon as a footer is attached again, because
     * the scroll listener also needs the footer count to be above zero.
     */
    private void removeFooter() {
        loadingMore = false;
        if (this.listView.getFooterViewsCount() > 0) {
            this.listView.removeFooterView(footerView);
        }
    }

    /**
     * SsoLoginHelperでリンクを開くヘルパーメソッド
     *
     * @param link      リンク
     * @param listener  ssoHelperのListener
     */
    private void openLinkInBrowser(String link, SsoListener listener) {
        // The third argument is "1" when a login session exists and "0" otherwise.
        SsoLoginHelper ssoLoginHelper = new SsoLoginHelper(listener, link, LoginSessionManager.hasSession(this.getApplicationContext()) ? "1" : "0");
        ssoLoginHelper.start(RnBaseSearchResultListActivity.this);
    }

    /**
     * Empty here, so the swipe gesture reloads nothing unless a subclass overrides it.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 一覧の末尾まで表示された時に次のページを読み込む。サブクラスで実装する。
     */
    protected void onLoadMore() {
    }

    /**
     * Counterpart of showMask: it ends the loading state, hides the mask and restores swipe
     * refresh.
     */
    public void hideMask() {
        loadingMore = false;
        maskView.setVisibility(View.GONE);
        enableRefresh();
    }

    /**
     * Delegates with a null message.
     */
    public void showDialog(RnActivity activity, int errorDialogFlg, int errorDialogCode) {
        showDialog(activity, errorDialogFlg, errorDialogCode, null);
    }

    public void showDialog(RnActivity activity, int errorDialogFlg, int errorDialogCode, String errorDialogMessage) {
        // Kept in the inherited dialog field so onDestroy can dismiss it.
        dialog = ErrorMessages.createErrorDialog(activity, errorDialogFlg, errorDialogCode, errorDialogMessage);
        // Nothing is shown while the activity finishes; a BadTokenException from a window that is
        // already gone is swallowed, and the dialog is then not shown.
        if (!isFinishing()) {
            try {
                // For these codes the footer is detached so no further page is requested, and this
                // activity listens for the dismissal so onDismiss can restore the footer.
                switch (errorDialogCode) {
                    case 99:
                    case 942:
                    case 918:
                        removeFooter();
                        dialog.setOnDismissListener(this);
                        break;
                    default:
                        break;
                }
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    /**
     * loadingMore is set even when show is false, so a background load without the mask still
     * stops scroll-triggered paging and turns off swipe refresh.
     */
    public void showMask(boolean show) {
        loadingMore = true;
        if (show) {
            maskView.setVisibility(View.VISIBLE);
        }
        disableRefresh();
    }

    /**
     * スワイプ更新無効を設定します。
     */
    public void disableRefresh() {
        isRefreshEnabled = false;
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * スワイプ更新有効を設定します。 ※有効状態はrefreshEnabledDefaultにもどす。
     */
    public void enableRefresh() {
        isRefreshEnabled = true;
        // Enables swipe refresh only as far as refreshEnabledDefault allows.
        swipeRefreshLayout.setEnabled(refreshEnabledDefault);
    }

    /**
     * onBackPressed passes true, so backing out reports RESULT_OK to the caller.
     */
    public void finishWithResult(boolean ok) {
        if (ok) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Strictly greater, so a gap of exactly CLICK_INTERVAL does not count as passed.
     */
    public boolean isClickIntervalPassed(long currentTimeMillis) {
        return (currentTimeMillis - lastClickTime) > CLICK_INTERVAL;
    }

    public void showErrorDialog(RnActivity activity, int errorCode) {
        // Same flow as showDialog, but with flag 1002 and an empty message.
        dialog = ErrorMessages.createErrorDialog(activity, 1002, errorCode, "");
        if (!isFinishing()) {
            try {
                switch (errorCode) {
                    case 99:
                    case 942:
                    case 918:
                        removeFooter();
                        dialog.setOnDismissListener(this);
                        break;
                    default:
                        break;
                }
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
        // The refresh spinner is stopped even when the activity is finishing and no dialog was
        // shown.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Picks a transition image by item type, then cuts photoPrLink from its first "company" and
     * splits it on "/". For example ".../company/K1" gives ["company","K1"] and opens the company
     * top, while ".../company/K1/entry/B500" gives ds[2]="entry" and ds[3]="B500" and opens the
     * link through SSO. Tracking is sent afterwards in every case.
     */
    public void handleItemClick(BaseSearchResultListItemDto item,SsoListener ssoListener) {
        String imgUrl = "";
        // Stays empty for non-internship items, which selects the general tracking branch at the
        // end.
        String type = "";
        if (item instanceof CompanySearchResultListBodyListItemDto) {
            imgUrl = ((CompanySearchResultListBodyListItemDto) item).appealImgB1;
        } else if (item instanceof SeminarSearchResultListBodyListItemDto) {
            imgUrl = ((SeminarSearchResultListBodyListItemDto) item).appealImgB1;
        } else if (item instanceof InternShipSearchResultListBodyListItemDto) {
            InternShipSearchResultListBodyListItemDto internshipItem = (InternShipSearchResultListBodyListItemDto) item;
            if (internshipItem.internshipProfile != null) {
                imgUrl = internshipItem.internshipProfile.imgL;
            }
            type = internshipItem.prCarryYmd;
        }

        String kokyakuCd = item.kokyakuCd;
        // The same tag is appended to opened links through addVosParam and sent as pdc_tag in
        // tracking.
        String pdcTag = getString(R.string.vos_pr_link_internship_search_result_list, kokyakuCd);
        try {
            String photoPrLink = item.photoPrLink;
            // If "company" is absent, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException. A null link throws NullPointerException. Both are
            // caught below.
            String featurePathString = photoPrLink.substring(photoPrLink.indexOf("company"));

            // Pattern.quote makes "/" a literal separator. split drops trailing empty strings, so
            // "company/K1/" also yields length 2.
            String[] ds = featurePathString.split(Pattern.quote("/"));
            // A length of 1, such as "company" alone, matches neither branch: nothing opens, but
            // tracking is still sent.
            if (ds.length == 2) {
                startActivity(CompanyTopActivity.createIntentWithTransition(this, kokyakuCd, true, imgUrl, 1));
                AppPreferences.addAlreadyReadCompany(getApplicationContext(), kokyakuCd);
            } else if (ds.length > 2) {
                // Cases that read ds[3] throw ArrayIndexOutOfBoundsException when the path ends at
                // ds[2]. The catch then opens the link in the browser. The login checks come
                // first, so without a session only the alert runs.
                switch (ds[2]) {
                    case "employ":
                        Intent employIntent = CompanyTopActivity.createIntentWithTransition(this, kokyakuCd, true, imgUrl, 1);
                        employIntent.putExtra("employ_info", true);
                        startActivity(employIntent);
                        AppPreferences.addAlreadyReadCompany(getApplicationContext(), kokyakuCd);
                        break;
                    case "internship":
                        Intent internshipIntent = CompanyTopActivity.createIntentWithTransition(this, kokyakuCd, true, imgUrl, 1);
                        internshipIntent.putExtra("internship_info", true);
                        startActivity(internshipIntent);
                        AppPreferences.addAlreadyReadCompany(getApplicationContext(), kokyakuCd);
                        break;
                    case "entry":
                        if (!LoginSessionManager.hasSession(this.getApplicationContext())) {
                            showAlert(getString(R.string.entry_list_title));
                        } else if (TextUtils.equals(ds[3], "B500")) {
                            openLinkInBrowser(RnWebViewUtil.addVosParam(item.photoPrLink, pdcTag), ssoListener);
                        } else if (TextUtils.equals(ds[3], "B600")) {
                            String entryUrl = RnWebViewUtil.addVosParam(item.photoPrLink, pdcTag);
                            Intent innerBrowserIntent = InnerBrowserActivity.createIntent(this.getApplicationContext(), getString(R.string.register_membership_browser_title), entryUrl, "1");
                            startActivity(innerBrowserIntent);
                        } else {
                            Intent newIntent = PreEntryDetailActivity.newIntent(this.getApplicationContext(), kokyakuCd, ds[3], item.companyName);
                            startActivity(newIntent);
                        }
                        break;
                    case "preentry":
                        if (!LoginSessionManager.hasSession(this.getApplicationContext())) {
                            showAlert(getString(R.string.entry_for_internship_career_title));
                        } else if (!TextUtils.isEmpty(ds[3])) {
                            if (TextUtils.equals("U600", ds[3])) {
                                Intent innerBrowserIntent = InnerBrowserActivity.createIntent(this, getString(R.string.confirm_iweb_browser_title), RnWebViewUtil.addVosParam(item.photoPrLink, pdcTag), "1", true);
                                startActivity(innerBrowserIntent);
                                // Adds the slide-in animation for the in-app browser.
                                overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
                            } else {
                                Intent newIntent = PreEntryDetailActivity.newIntent(this.getApplicationContext(), kokyakuCd, ds[3], item.companyName);
                                startActivity(newIntent);
                            }
                        }
                        break;
                    case "seminar":
                        if (!LoginSessionManager.hasSession(this.getApplicationContext())) {
                            showAlert(getString(R.string.reservation_dialog_popup));
                        } else {
                            Intent newIntent = new Intent(this, SeminarDetailActivity.class);
                            newIntent.putExtra("kokyaku_cd", kokyakuCd);
                            newIntent.putExtra("form_cd", ds[3]);
                            startActivity(newIntent);
                        }
                        break;
                    case "preseminar":
                        if (!LoginSessionManager.hasSession(this.getApplicationContext())) {
                            showAlert(getString(R.string.reservation_button_label_pre));
                        } else if (!TextUtils.isEmpty(ds[3])) {
                            Intent newIntent = new Intent(this, SeminarDetailActivity.class);
                            newIntent.putExtra("kokyaku_cd", kokyakuCd);
                            newIntent.putExtra("form_cd", ds[3]);
                            startActivity(newIntent);
                        }
                        break;
                    default:
                        // Unrecognised sections open the tagged link through SSO.
                        openLinkInBrowser(RnWebViewUtil.addVosParam(item.photoPrLink, pdcTag), ssoListener);
                        break;
                }
            }
        } catch (IndexOutOfBoundsException | PatternSyntaxException | NullPointerException e) {
            openLinkInBrowser(RnWebViewUtil.addVosParam(item.photoPrLink, pdcTag), ssoListener);
        }

        Map<String, String> params = new HashMap<>();
        if (StringUtils.isEmpty(kokyakuCd)) {
            kokyakuCd = item.kokyakuCd;
        }
        // An internship item with a non-empty prCarryYmd sends only a pdc_tag, e.g. type "X" and
        // code "K1" give "itn_ap_first_X_K1" with isInternship true; every other item sends
        // actionlabel and the search pdcTag.
        if (TextUtils.isEmpty(type)) {
            params.put("actionlabel", kokyakuCd);
            params.put("pdc_tag", pdcTag);
            sendTrackingData(params, false);
        } else {
            params.put("pdc_tag", String.format("itn_ap_first_%1$s_%2$s", type, item.kokyakuCd));
            sendTrackingData(params, true);
        }
    }

    /**
     * Empty here, so the login-required branches of handleItemClick show nothing unless a subclass
     * overrides this.
     */
    protected void showAlert(String message) {

    }

    protected void sendTrackingData(Map<String, String> params, boolean isInternship) {
        //no op
    }

    /**
     * Each call inflates and adds another hidden footer. Having a footer attached is what allows
     * the scroll listener to request pages. The call does nothing while listView is null.
     */
    public void addMoreFooter() {
        if (listView != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            footerView = inflater.inflate(R.layout.more_read, listView, false);
            listView.addFooterView(footerView);
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes the refresh layout sits in a RelativeLayout; other parameters make the cast throw
     * ClassCastException.
     */
    @Override
    protected void adjustRefreshBelowToolbar() {
        ((RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.toolbar);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so back leaves the screen only when no drawer is open.
        if (null != drawerLayout && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            isBackPressed = true;
            finishWithResult(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lookups below need the search_result_list layout from setContentLayout to be in
        // place.
        super.onCreate(savedInstanceState);

        // 影
        View searchResultListshadow = findViewById(R.id.search_result_list_shadow);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.search_result_swiperefresh_view);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
        // Swipe gestures call this class's onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        // list_view
        listView = (ListView) findViewById(R.id.search_result_listview);
        // Scrolling to the end goes listener to delegate to onLoadMore.
        listView.setOnScrollListener(new ListScrollListener(this, new ListLoadMoreDelegate(this)));
        // マスクの設定
        maskView = (RnLinearLayout) findViewById(R.id.maskview_layout);
        noItemLayout = (LinearLayout) findViewById(R.id.search_result_noitem_linearlayout);
        noItemTextView = (TextView) findViewById(R.id.search_result_noitem_textview);
        noItemImageView = (ImageView) findViewById(R.id.search_result_noitem_imageview);
        noItemButton = (Button) findViewById(R.id.search_result_noitem_button);
        noItemScrollView = (ScrollView) findViewById(R.id.search_result_noitem_scrollview);
        entryAllLayout = findViewById(R.id.entry_all_layout);
        countView = (TextView) findViewById(R.id.search_result_indexer_textview);
        statusBarColor = ContextCompat.getColor(getApplicationContext(), R.color.rikunabi_blue_color);
        // アニメの対象を追加します

        addAnimatedView(headerView);
        // The header and the shadow view are registered so they animate together.
        addAnimatedView(searchResultListshadow);

        // 該当なし表示を設定します
        noItemTextView.setText(getString(R.string.company_search_result_noitem_txt));
        // this is cast to View.OnClickListener, which this class does not implement. A subclass
        // must implement it, or the cast throws ClassCastException in onCreate.
        noItemButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog from showDialog or showErrorDialog so it does not outlive the
        // activity window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The zero-footer check prevents adding footerView twice, and nothing is added while
        // finishing.
        if (!isFinishing() && this.shouldAddFooter && this.listView.getFooterViewsCount() == 0) {
            this.listView.addFooterView(footerView);
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.search_result_list);
        // init runs right after the layout is set, so it can find the views in search_result_list.
        init();
    }

    /**
     * 一覧の末尾（もっと見るのフッター）まで表示されたら、次のページの読み込みを委譲先に頼む。
     */
    private static class ListScrollListener implements AbsListView.OnScrollListener {
        private final RnBaseSearchResultListActivity activity;
        private final ListLoadMoreDelegate delegate;

        ListScrollListener(RnBaseSearchResultListActivity activity, ListLoadMoreDelegate delegate) {
            this.activity = activity;
            this.delegate = delegate;
        }

        /**
         * Scroll state changes are ignored; paging depends only on positions reported to onScroll.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * With firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15 (footer included), 15
         * >= 15 triggers loading. Later onScroll calls keep triggering it until loadingMore is
         * set, for example by showMask.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Not while a page is loading: the footer stands from the start, before the first page.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && activity.listView.getFooterViewsCount() > 0 && !activity.loadingMore) {
                delegate.loadMore();
            }
        }
    }

    /**
     * 次のページの読み込みを画面の onLoadMore に渡す。
     */
    private static class ListLoadMoreDelegate {
        private final RnBaseSearchResultListActivity activity;

        ListLoadMoreDelegate(RnBaseSearchResultListActivity activity) {
            this.activity = activity;
        }

        /**
         * Hands the request to the activity's onLoadMore, which is empty unless a subclass
         * overrides it.
         */
        void loadMore() {
            activity.onLoadMore();
        }
    }
}
