/*
 * Shows the company history returned by the server in a pull-to-refresh list, plus a link to a web
 * seminar history page when the server reports one has been viewed. A load runs as a chain of
 * three requests: company history, then web seminar history for a site code and URL, then a check
 * of whether that history was viewed. Each callback starts the next step, and the chain ends with
 * the loading state hidden. Before the first successful load, a failure shows a dialog at once and
 * stops the chain. After it, failures are stored in pending fields shared with the static
 * callbacks and shown only when the chain ends.
 */
package app.reflection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.search.condition2.BaseSearchFragment;
import app.messages.ErrorMessages;
import app.view.OverflowLayoutListener;
import app.view.ScreenEventListener;
import app.view.ScrollPositionListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import network.NetworkUtil;
import app.company.adapter.CompanyHistoryAdapter;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.HistoryCompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.HistoryCompanyViewedCondition;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyViewedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyViewedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.WebSeminarHistoryBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.WebSeminarHistoryResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyPageTracking;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

import com.squareup.okhttp.Request;

/**
* 閲覧履歴企業一覧フラグメントクラス
*
*/
public class CompanyHistoryFragment
        extends BaseSearchFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        MyPageActivity.ListScrollListener.IndexerHost {

    /** エラーダイアログ */
    private Dialog dialog;

    /** リストビュー */
    private ListView listView;
    /** インデクサ表示テキストビュー */
    private TextView indexerText;
    /** リストビュー(見出し部分) */
    private View headerView;
    /** アダプタ */
    private CompanyHistoryAdapter adapter;
    /** 更新 */
    private SwipeRefreshLayout swipeRefresh ;

    /** 該当なしレイアウト */
    private LinearLayout noItemLayout;
    /** 該当なしテキスト */
    private TextView noItemText;
    /** 見出し部分のカウントテキスト */
    private TextView headerCountText;
    /** リンクテキスト **/
    private TextView webSeminarLink;
    /** 見出し部分のリンクテキスト **/
    private TextView headerWebSeminarLink;
    /** ネットワークエラー保留フラグ */
    private boolean errorPending;
    /** データ取得エラー保留フラグ */
    private boolean companyErrorPending;
    /** エラーコード */
    private int errorCode;
    /** 問い合せコード */
    private String inquiryCode;
    /** Web Seminar URL */
    private String webSeminarUrl;

    /**
     * Result count from the last company history response that had a body; setupListScroll copies
     * it into the overflow layout listener, so it must be set first.
     */
    public int resultCount;

    /** 企業リストイベントリスナ */
    private ScreenEventListener host;

    /** リストスクロールリスナ */
    private ScrollPositionListener listener;

    /**
     * Reset by setupListScroll and then passed by value to OverflowLayoutListener, so later writes
     * to this field do not reach that listener.
     */
    private boolean layoutPending;

    /** ロード済みフラグ **/
    private boolean hasLoaded;
    /** フラグメントがユーザーに表示されているかどうか */
    private boolean visibleToUser;
    /** ページング用ローディング */
    private boolean loading = false;
    /** 取得件数なし */
    private boolean empty = false;

    /**
     * コンストラクタ
     */
    public CompanyHistoryFragment() {
        super();
    }

    /**
     * Only records the flag; onCreateView reads it to decide whether to load at once, and a later
     * change of the hint does not start a load by itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement both ScreenEventListener and ScrollPositionListener, or
        // these casts throw ClassCastException during attach.
        host = (ScreenEventListener) activity;
        listener = (ScrollPositionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The callbacks write to the view fields found below, so a load may only start once they
        // are assigned; the first load is called at the end of this method for that reason.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.mypage_list_fragment, container, false);

        // レイアウト情報取得
        noItemLayout      = (LinearLayout) layout.findViewById(R.id.my_company_list_noitem_layout);
        noItemText        = (TextView) layout.findViewById(R.id.my_company_list_noitem_textview);
        webSeminarLink    = (TextView) layout.findViewById(R.id.my_history_link_web_seminar_history);
        Button nextButton = (Button) layout.findViewById(R.id.my_company_list_next_button);
        TextView nextText = (TextView) layout.findViewById(R.id.my_company_list_noitem_next_textview);
        LinearLayout headerLinkLayout = (LinearLayout) layout.findViewById(R.id.my_company_list_noitem_link_layout);
        indexerText = (TextView) layout.findViewById(R.id.my_company_list_indexer_textview);

        noItemText.setText(getString(R.string.not_exist_no_show_histroy));
        nextText.setText(getString(R.string.not_exist_histroy_next_search));
        // This layout is a local view that is hidden here and not touched again anywhere in this
        // class.
        headerLinkLayout.setVisibility(View.GONE);
        nextButton.setOnClickListener(this);

        // スワイプリフレッシュレイアウト初期化
        swipeRefresh = (SwipeRefreshLayout)layout.findViewById(R.id.my_company_list_swiperefresh_view);
        swipeRefresh.setColorSchemeResources(
                R.color.refresh_color_1,
                R.color.refresh_color_2,
                R.color.refresh_color_3,
                R.color.refresh_color_4);
        swipeRefresh.setOnRefreshListener(this);

        // リストビュー初期化
        listView = (ListView) layout.findViewById(R.id.my_company_list_listview);
        // The scroll listener gets this fragment as its IndexerHost, so it reads
        // getIndexerTextView and hasFooter from here.
        listView.setOnScrollListener(new MyPageActivity.ListScrollListener<>(this));

        // 検索画面ヘッダ
        headerView = inflater.inflate(R.layout.my_company_list_header, listView, false);
        // The header is attached to the list through addHeaderView, so it scrolls with the rows;
        // its count text and web seminar link are updated by the callbacks.
        headerCountText = (TextView) headerView.findViewById(R.id.my_company_list_header_count_text);
        headerWebSeminarLink = (TextView) headerView.findViewById(R.id.my_company_list_header_link_web_seminar_history);
        //ヘッダー付加
        listView.addHeaderView(headerView);

        // 取得処理
        if(visibleToUser) {
            // Passing true makes showLoading also turn on the host's loading indicator.
            loadCompanyHistory(true);
        }

        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // host is cleared on detach, so a callback that arrives after detaching skips the host
        // updates in hideLoading().
        host = null;
    }

    /**
     * データロード
     * @param isShowToast ローディング表示するかどうか
     */
    private void loadCompanyHistory(boolean isShowToast) {
        // Both pending flags are cleared at the start of every load so an error from an earlier
        // load is not shown again when this chain ends.
        errorPending = false;
        companyErrorPending = false;

        // 通信
        boolean isConnected = NetworkUtil.isConnected(getHostActivity());
        if (isConnected) {
            // パラメータオブジェクト初期化
            HistoryCompanyCondition param = new HistoryCompanyCondition(getHostActivity());
            // 関与企業コードに空文字指定
            param.exKokyakuCd = "";
            // 取得中ステータス
            showLoading(isShowToast);
            // API通信
            //noinspection unchecked
            ApiRequest<HistoryCompanyResponseDto> request =
                    ApiRequest.ofActivity(getHostActivity(), new CompanyHistoryCallback(this), HistoryCompanyResponseDto.class);
            // The response arrives in CompanyHistoryCallback, which either continues the chain or
            // ends it.
            request.execute(ApiRequestFactory.buildHistoryCompany(getHostActivity(), param));
        } else {
            // After a first successful load the current list stays on screen, the network error is
            // deferred, and the web seminar step still runs; it normally ends in showPendingErrors
            // showing the network dialog. Before that, the dialog is shown at once and nothing
            // more is requested.
            if(hasLoaded) {
                errorPending = true;
                loadWebSeminarHistory();
            } else {
                // エラーダイアログ表示(閉じた後に遷移しない)
                showNetworkErrorDialog(getHostActivity(), 445);
            }
        }
    }

    /**
     * Web Seminar履歴データロード
     */
    private void loadWebSeminarHistory() {
        // 通信
        if (NetworkUtil.isConnected(getHostActivity())) {
            // API通信
            //noinspection unchecked
            ApiRequest<WebSeminarHistoryResponseDto> request =
                    ApiRequest.ofActivity(getHostActivity(), new WebSeminarHistoryCallback(this), WebSeminarHistoryResponseDto.class);
            // The result arrives in WebSeminarHistoryCallback, which continues to the viewed check
            // only when both site code and URL are present.
            request.execute(ApiRequestFactory.buildWebSeminarHistory(getHostActivity()));
        } else {
            // Each end of the chain runs the same three steps in this order: hide both links, end
            // the loading state, then show any deferred error.
            hideWebSeminarLinks();
            hideLoading();
            showPendingErrors();
        }
    }

    /**
     * WebSeminar閲覧履歴取得API呼び出し
     * @param responseDto
     */
    private void requestViewedHistory(WebSeminarHistoryResponseDto responseDto) {
        // 通信
        if (NetworkUtil.isConnected(getHostActivity())) {
            // パラメータ作成
            HistoryCompanyViewedCondition param = new HistoryCompanyViewedCondition(getHostActivity());
            // WebSeminarHistoryCallback calls this only after checking that siteKbn is not empty.
            param.siteKbn = responseDto.body.siteKbn;
            // API通信
            //noinspection unchecked
            ApiRequest<HistoryCompanyViewedResponseDto> request =
                    ApiRequest.ofActivity(getHostActivity(), new ViewedHistoryCallback(this), HistoryCompanyViewedResponseDto.class);
            request.execute(ApiRequestFactory.buildHistoryCompanyViewed(getHostActivity(), param));
        } else {
            hideWebSeminarLinks();
            hideLoading();
            showPendingErrors();
        }
    }

    /**
     * 企業Topを起動する
     * @param kokyakuCd
     */
    private void openCompanyTop(String kokyakuCd) {
        // 企業Topへ遷移
        startActivity(CompanyTopActivity.createIntent(getHostActivity().getApplicationContext(), kokyakuCd, false));
        // The company code is sent under the actionlabel key so the tracked event identifies which
        // company was opened.
        Map<String, String> actionLabels = new HashMap<>();
        actionLabels.put("actionlabel", kokyakuCd);

        AdobeAnalyticsTracker.trackWithParams(getHostActivity(),
                CompanyPageTracking.searchHistory, actionLabels);
    }

    /**
     * ローディングを表示する
     * @param isShowToast ローディング表示するかどうか
     */
    private void showLoading(boolean isShowToast) {
        // Set before a request starts; hasFooter returns it to the scroll listener while a load is
        // running.
        loading = true;
        if (isShowToast) {
            // hideLoading later sends View.GONE through the same host call to turn the indicator
            // off.
            host.onTabSelected(View.VISIBLE);
        }
    }

    /**
     * ローディングを閉じる
     */
    private void hideLoading() {
        // Cleared before the null check so the loading state ends even when a callback arrives
        // after onDetach cleared host.
        loading = false;

        if (host == null) {
            return;
        }

        // 対象リストのステータスを確認して変更
        host.onTabSelected(View.GONE);

        // SwipeRefreshLayoutのインディケーター(グルグルアイコン)非表示
        if(swipeRefresh.isRefreshing()) {
            // Only stops the spinner when a pull-to-refresh is in progress; a load started from
            // onCreateView or reloadCompanyHistory has none to stop.
            swipeRefresh.setRefreshing(false);
        }

        // host のステータス更新
        host.onRefresh();
    }

    @Override
    public TextView getIndexerTextView() {
        return indexerText;
    }

    @Override
    public boolean hasFooter() {
        // True from showLoading until hideLoading or onPause clears the flag.
        return loading;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_company_list_next_button:

                // The next button sits in the no-item area; openSearch casts getActivity to
                // MyPageActivity, so the host must be one.
                openSearch();
                break;

            // Both web seminar links open the same page: the one in the no-item area and the one
            // in the list header.
            case R.id.my_history_link_web_seminar_history:
            case R.id.my_company_list_header_link_web_seminar_history:
                openWebSeminarHistory();

                break;
            case R.id.show_history_list_row_cardview: {
                // A row card must carry its HistoryCompanyBodyListItemDto in the view tag; a view
                // with any other tag makes this cast throw.
                HistoryCompanyBodyListItemDto item = (HistoryCompanyBodyListItemDto) view.getTag();
                openCompanyTop(item.kokyakuCd);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 検索画面表示
     */
    private void openSearch() {
        ((MyPageActivity)getActivity()).openSearchCondition();
    }

    /**
     * Called after each code 0 company response with a body, once resultCount holds the new count.
     * Each call registers a new global layout listener with the values current at that moment.
     */
    public void setupListScroll() {
        layoutPending = false;
        listView.getViewTreeObserver().addOnGlobalLayoutListener(
                new OverflowLayoutListener(layoutPending,listView,listener,resultCount));
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one openWebSeminarHistory passes to startActivityForResult. On
        // return the whole chain reloads whatever the result code, so the list and the link state
        // are fetched again.
        switch (requestCode) {

            // Web Seminar
            case 1:
                // リロードする
                reloadCompanyHistory();
                break;

            default:
                break;
        }
    }

    /**
     * 母艦システムエラーメッセージ表示
     *
     * @param activity RnActivity
     * @param errorCode エラーコード
     * @param contentsCode コンテンツコード
     * @param inquiryCode 問い合わせコード
     */
    private void showErrorDialog(
            RnActivity activity, int errorCode, int contentsCode, String inquiryCode) {
        // 母艦エラーメッセージを表示
        dialog = ErrorMessages.createErrorDialog(
                activity,  errorCode, contentsCode, inquiryCode);
        // メッセージダイアログ表示
        if (!getHostActivity().isFinishing()) {
            // show can throw BadTokenException when the window token is no longer valid; the
            // exception is dropped and the dialog is simply not shown.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException ignored) {
                // 何も実施しない
            }
        }
    }

    /**
     * ネットワークダイアログ表示
     *
     * @param activity RnActivity
     */
    private void showNetworkErrorDialog(RnActivity activity, int contentsCode) {
        // エラーダイアログ表示中だったら処理しない
        if (dialog != null && dialog.isShowing()) {
            // The dialog field is shared with showErrorDialog, so any visible dialog of either
            // kind suppresses this network dialog.
            return;
        }

        dialog = ErrorMessages.createErrorDialog(
                activity,  1002, contentsCode, "");
        // メッセージダイアログ表示
        if (!getHostActivity().isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException ignored) {
                // 何も実施しない
            }
        }
        // 更新系のリフレッシュ
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            // Stops a pull-to-refresh spinner here because the path before the first load shows
            // this dialog without calling hideLoading.
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Public entry for a full reload with the host indicator shown; onActivityResult calls it
     * after the web seminar page returns.
     */
    public void reloadCompanyHistory() {
        loadCompanyHistory(true);
    }

    /**
     * CompanyHistoryCallbackクラス
     */
    private static class CompanyHistoryCallback implements ApiRequest.ApiCallback<HistoryCompanyResponseDto> {

        /**
         * ApiCallback Response
         *
         * @param response HistoryCompanyResponseDto
         */
        @Override
        public void onSuccess2(HistoryCompanyResponseDto response) {
            // parseInt throws NumberFormatException when returnCode is null or not numeric. For
            // example, "0" takes the success case, while "5" falls to default and is treated as a
            // data error.
            int returnCode = Integer.parseInt(response.returnCode);
            switch (returnCode) {
                // resultsReturned is stored before setupListScroll because that method copies
                // resultCount into its listener.
                case 0:
                    // アイテムをＤＴＯから設定する
                    if (response.body != null) {

                        // 取得数取得(スクロール時に使用)
                        fragment.resultCount = response.body.resultsReturned;
                        // スクロールイベント作成
                        fragment.setupListScroll();

                        // 取得件数なしの場合
                        if (response.body.resultsReturned == 0) {
                            // With zero results the whole swipe layout is hidden and the no-item
                            // layout shown; empty set to true later makes showWebSeminarLink use
                            // the no-item link instead of the header link.
                            fragment.noItemLayout.setVisibility(View.VISIBLE);
                            fragment.swipeRefresh.setVisibility(View.GONE);
                            fragment.empty = true;
                        } else {
                            // For 12 results, the header count shows "12", a new adapter replaces
                            // any previous one, and setSelection(0) scrolls back to the first
                            // position, which is the header view.
                            fragment.noItemLayout.setVisibility(View.GONE);
                            fragment.swipeRefresh.setVisibility(View.VISIBLE);
                            fragment.headerView.setVisibility(View.VISIBLE);
                            // もしリスト数が変わったことを考慮して更新
                            fragment.headerCountText.setText(String.valueOf(response.body.resultsReturned));
                            // 企業リストセット
                            fragment.adapter = new CompanyHistoryAdapter(fragment.getHostActivity(), response.body.list, fragment);
                            fragment.listView.setAdapter(fragment.adapter);
                            fragment.adapter.notifyDataSetChanged();
                            fragment.listView.setSelection(0);
                            fragment.empty = false;
                        }

                        // hasLoaded becomes true only here, after a code 0 response with a body;
                        // from then on, errors are deferred instead of shown at once.
                        fragment.hasLoaded = true;
                        fragment.loadWebSeminarHistory();
                    } else {
                        // A code 0 response without a body leaves the screen as it was; before the
                        // first load it only ends the loading state and skips the web seminar
                        // steps.
                        if (fragment.hasLoaded) {
                            fragment.loadWebSeminarHistory();
                        } else {
                            fragment.hideLoading();
                        }
                    }
                    break;
                default:
                    // The flag is set in both branches, but only the hasLoaded branch reaches
                    // showPendingErrors; the other branch shows its dialog directly below.
                    fragment.companyErrorPending = true;
                    if (fragment.hasLoaded) {
                        // The code and inquiry code are saved so showPendingErrors can build the
                        // same dialog after the web seminar steps finish.
                        fragment.errorCode = returnCode;
                        fragment.inquiryCode = response.toiawaseCd;
                        fragment.loadWebSeminarHistory();
                    } else {
                        fragment.hideLoading();
                        fragment.showErrorDialog(fragment.getHostActivity(), returnCode, 445, response.toiawaseCd);
                    }
                    break;
            }
        }

        /**
         * ApiCallback Failure
         *
         * @param ex Exception
         */
        @Override
        public void onFailure(Request call, IOException ex) {
            // A transport failure splits the same way as a non-zero return code, with -1 as the
            // error code and no inquiry code.
            fragment.companyErrorPending = true;
            if (fragment.hasLoaded) {
                fragment.errorCode = -1;
                fragment.inquiryCode = null;
                fragment.loadWebSeminarHistory();
            } else {
                fragment.hideLoading();
                fragment.showErrorDialog(fragment.getHostActivity(), -1, 445, null);
            }
        }

        /**
         * The static nested class holds the fragment directly and reaches its private fields and
         * methods through this reference.
         */
        private CompanyHistoryCallback(CompanyHistoryFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * 親フラグメント
         */
        private CompanyHistoryFragment fragment;
    }

    /**
     * WebSeminarHistoryCallback
     */
    private static class WebSeminarHistoryCallback implements ApiRequest.ApiCallback<WebSeminarHistoryResponseDto> {

        public WebSeminarHistoryCallback(CompanyHistoryFragment fragment) {
            super();
            this.fragment = fragment;
        }

        /**
         * ApiCallback Response
         *
         * @param response WebSeminarHistoryResponseDto
         */
        @Override
        public void onSuccess2(WebSeminarHistoryResponseDto response) {
            // Both siteKbn and url must be non-empty to continue; a missing body or an empty value
            // ends the chain here without the viewed check.
            int returnCode = Integer.parseInt(response.returnCode);
            switch (returnCode) {
                case 0:
                    // アイテムをＤＴＯから設定する
                    if (response.body != null && !TextUtils.isEmpty(response.body.siteKbn) && !TextUtils.isEmpty(response.body.url)) {
                        // The viewed check is requested, then the URL is stored for
                        // openWebSeminarHistory to read when a link is clicked.
                        fragment.requestViewedHistory(response);
                        fragment.webSeminarUrl = response.body.url;
                    } else {
                        // 取得データ不足
                        fragment.hideWebSeminarLinks();
                        fragment.hideLoading();
                        fragment.showPendingErrors();
                    }
                    break;
                default:
                    fragment.hideWebSeminarLinks();
                    fragment.hideLoading();
                    fragment.showPendingErrors();
                    break;
            }
        }

        /**
         * ApiCallback Failure
         *
         * @param ex Exception
         */
        @Override
        public void onFailure(Request call, IOException ex) {
            // A failed request ends the chain like a missing body does: links hidden, loading
            // ended, deferred errors shown.
            fragment.hideWebSeminarLinks();
            fragment.hideLoading();
            fragment.showPendingErrors();
        }

        /**
         * 親フラグメント
         */
        private CompanyHistoryFragment fragment;
    }

    /**
     * ViewedHistoryCallback
     */
    private static class ViewedHistoryCallback implements ApiRequest.ApiCallback<HistoryCompanyViewedResponseDto> {

        public ViewedHistoryCallback(CompanyHistoryFragment fragment) {
            super();
            this.fragment = fragment;
        }

        /**
         * ApiCallback Response
         *
         * @param response HistoryCompanyViewedResponseDto
         */
        @Override
        public void onSuccess2(HistoryCompanyViewedResponseDto response) {

            // Last step of the chain: whatever the code, the link state is set first, then loading
            // ends and pending errors are shown.
            int returnCode = Integer.parseInt(response.returnCode);
            switch (returnCode) {
                // Only a viewHistoryFlg equal to "1" shows a link; null, "0" or any other value
                // hides both. The empty flag from the company step picks which link appears.
                case 0:
                    // アイテムをＤＴＯから設定する
                    if (response.body != null && TextUtils.equals("1", response.body.viewHistoryFlg)) {
                        // 閲覧履歴あり
                        fragment.showWebSeminarLink(fragment.empty);
                    } else {
                        fragment.hideWebSeminarLinks();
                    }
                    break;
                default:
                    fragment.hideWebSeminarLinks();
                    break;
            }
            fragment.hideLoading();
            fragment.showPendingErrors();
        }

        /**
         * ApiCallback Failure
         *
         * @param ex Exception
         */
        @Override
        public void onFailure(Request call, IOException ex) {

            fragment.hideWebSeminarLinks();
            fragment.hideLoading();
            fragment.showPendingErrors();
        }

        /**
         * 親フラグメント
         */
        private final CompanyHistoryFragment fragment;
    }

    /**
     * Web Seminar開く
     */
    private void openWebSeminarHistory() {

        // 画面遷移の為にWebView呼び出し
        String url = RnWebViewUtil.addVosParamFromResource(getHostActivity(), webSeminarUrl, R.string.vos_web_seminar_history);
        // The stored URL gets extra parameters from a string resource, and the allow check below
        // runs on that result.
        String title = getString(R.string.my_history_link_web_seminar_history);

        // If the URL is in the whitelist
        if (RnWebViewUtil.isAllowedUrl(url)) {

            // Request code 1 brings control back to onActivityResult, which reloads the list; the
            // external browser path gives no result back.
            startActivityForResult(InnerBrowserActivity.createIntent(getHostActivity(), title, url, "1", true), 1);
            getHostActivity().overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);

        } else {

            // Otherwise, opens an outer browser
            UrlLauncher.openUrl(getHostActivity(), url);
        }
        // The event is tracked whichever browser opened the page.
        AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.searchHistoryWebSeminarHistoryLink);
    }

    /**
     * リンク非表示
     */
    private void hideWebSeminarLinks() {
        // Both links are hidden together, while showWebSeminarLink shows at most one of them.
        webSeminarLink.setVisibility(View.GONE);
        headerWebSeminarLink.setVisibility(View.GONE);
    }

    /**
     * レスポンスエラーダイアログ表示
     */
    private void showPendingErrors() {
        // The two flags are set on separate branches of a single loadCompanyHistory run, so one
        // load leads to at most one of these dialogs.
        if (errorPending) {
            // ネットワークエラー
            showNetworkErrorDialog(getHostActivity(), 445);
        }

        if (companyErrorPending) {
            // データ取得エラー
            showErrorDialog(getHostActivity(), errorCode, 445, inquiryCode);
        }
    }

    /**
     * Web Seminar リンク表示
     */
    private void showWebSeminarLink(boolean isEmpty) {
        // With no companies the list layout is hidden, so the link inside the no-item layout is
        // used; otherwise the one in the list header. The other link is hidden so only one shows.
        if(isEmpty) {
            webSeminarLink.setVisibility(View.VISIBLE);
            headerWebSeminarLink.setVisibility(View.GONE);
            webSeminarLink.setOnClickListener(new ActivityClickListener(this));
        } else {
            webSeminarLink.setVisibility(View.GONE);
            headerWebSeminarLink.setVisibility(View.VISIBLE);
            headerWebSeminarLink.setOnClickListener(new ActivityClickListener(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing loading on pause makes hasFooter false even if a request is still running;
        // hideLoading clears it again when the chain ends.
        loading = false;
    }

    /* 更新イベント */
    @Override
    public void onRefresh() {
        // Pull-to-refresh passes false, so the host indicator stays off while the swipe layout
        // shows its own spinner; hideLoading stops that spinner when the chain ends.
        loadCompanyHistory(false);
    }

    /**
     * インスタンス生成
     * 
     * @return 生成されたフラグメントインスタンス
     */
    public static CompanyHistoryFragment newInstance() {
        // Takes no arguments; all data is requested from the server once the view exists and the
        // fragment is visible.
        return new CompanyHistoryFragment();
    }
}
