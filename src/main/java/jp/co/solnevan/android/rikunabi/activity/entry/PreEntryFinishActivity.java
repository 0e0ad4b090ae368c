/*
 * Builds the screen shown once an entry has been sent: it reads the company code, company name,
 * source-screen code and related values from intent extras, sets the message text and which return
 * buttons are visible, and sends up to four API requests (seminars, real-time recommendations,
 * personalized offers, reflection list). Each request's callback either fills its section or hides
 * it. A shared counter in setLoading keeps one loading overlay over the main scroll view until
 * every counted request has answered. Company cards are drawn three to a row at a width taken from
 * the screen width. Each card loads its image asynchronously and becomes clickable only when that
 * load ends. Taps reach onClick, which routes them by view id to methods that open other screens,
 * and some of those methods also finish this one.
 */
package jp.co.solnevan.android.rikunabi.activity.entry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.util.DimenUtil;
import network.NetworkUtil;
import app.messages.ErrorMessages;
import com.squareup.okhttp.Request;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.state.FeatureFlags;
import app.state.ProfileState;
import app.state.SearchFormState;
import app.companytype.ReflectionListView;
import app.companytype.SeminarListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.shiftsearch.ShiftSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.HbaseRecommendCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.PersonalizedCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;
import jp.co.solnevan.android.rikunabi.util.EventTracker;
import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import jp.co.solnevan.android.rikunabi.util.WesAnalytics;

public class PreEntryFinishActivity extends RnActivity implements View.OnClickListener, SsoLoginHelper.SsoListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Counts the requests that currently hold the loading overlay. Only setLoading changes it: a
     * counted request raises it when it starts and lowers it when its callback answers, so the
     * overlay stays up until the last of them returns.
     */
    private int progressCount = 0;    // プログレス表示をカウント
    /**
     * Holds the company list from the launching intent, never the personalized API result. It is
     * forwarded unchanged to the company top, seminar, seminar detail, shift search and
     * personalized list screens.
     */
    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList = new ArrayList<>(); // パーソナライズオファー企業リスト
    private String kokyakuCd;
    private String companyName;
    private boolean dataLoaded = false;

    /**
     * Pixel width of one company card, set in onCreate to a third of the screen width after 44dp
     * is taken off. addCompanyCard and the image callbacks read it, so it must be set before any
     * card is built.
     */
    private int itemWidth; // レコメンド企業の幅

    private String hadoopFileNo;

    private boolean hasPendingEntries;
    private String entryCancelStart;
    private TextView aboveMaybeEntryTitle;

    private TextView aboveMaybeEntryCount;
    private TextView belowMaybeEntryTitle;
    private TextView belowMaybeEntryCount;
    private View aboveContainer;
    private View belowContainer;
    private View seminarContainer;

    // 高負荷対応 メッセージレイアウト
    private LinearLayout aboveHighloadLayout;
    private LinearLayout belowHighloadLayout;
    private LinearLayout seminarHighloadLayout;
    private TextView aboveNormalText;
    private TextView belowNormalText;
    private TextView seminarNormalText;
    private LinearLayout aboveEntryAllArea;
    private Button aboveEntryAllButton;
    private RecyclerView aboveRecyclerView;
    private ImageView aboveScrollArrow;

    private LinearLayout belowEntryAllArea;
    private Button belowEntryAllButton;
    private RecyclerView belowRecyclerView;
    private ImageView belowScrollArrow;
    private LinearLayout seminarEntryAllArea;
    private Button seminarEntryAllButton;
    private RecyclerView seminarEntryRecyclerView;
    private TextView seminarMaybeEntryTitle;
    private TextView seminarMaybeEntryCount;
    private ImageView seminarScrollArrow;

    private Rect screenRect;
    private ArrayList<String> companyNames;
    /**
     * Code of the launching screen, read from the intent. The values 1, 2 and 3 show the
     * back-to-search button and choose the search intent, 4 shows the reflection-list button and 5
     * shows the personalized button. The code is also forwarded to the next screens.
     */
    private int transitionDisplay;

    // ローディング
    private ScrollView mainScrollView;

    // 各機能のエリアレイアウト
    private LinearLayout recommendLayout;
    private LinearLayout personalizedLayout;
    private LinearLayout notYetEntryLayout;
    private TextView notYetEntryTitle;

    // セミナー告知
    private TextView seminarPromotionTitle;
    private TextView seminarPromotionText;
    private Button seminarListButton;
    private RelativeLayout seminarReadMoreLayout;
    private SeminarListAdapter seminarAdapter;
    private RecyclerView seminarRecyclerView;

    private LinearLayout notYetBookingSeminarLayout;
    private TextView notYetBookingSeminarTitle;
    private LinearLayout recommendAddLayout;

    /**
     * Passing 0 as the enter animation plays only the exit animation. The override takes effect
     * only when it is called right after the activity starts finishing, as it is in onBackPressed.
     */
    private void playCloseTransition() {
        overridePendingTransition(0, R.anim.campaign_close_exit);
    }

    /*****************************************************************************
     *
     * 関数
     *
     *****************************************************************************/

    /**
     * リアルタイムレコメンド企業リストを取得APIリクエスト
     */
    private void loadHbaseRecommendations() {
        // When offline, no request is sent and setLoading is not raised, so the counter stays
        // balanced. An error dialog is shown instead unless the activity is already finishing.
        if (NetworkUtil.isConnected(this)) {
            setLoading(true);
            HbaseRecommendCondition condition = new HbaseRecommendCondition(this);

            // Up to 100 companies are requested, although showRecommendCompanies draws only the
            // first three. The full list is kept as the tag of the "more" row and passed on to the
            // shift search screen.
            condition.maxListCount = "100";
            int displayMode = ProfileState.getInstance().getDisplayMode(this);
            // The filter number depends on the profile display mode: 4097 sends one value and
            // every other mode sends the other.
            if (displayMode == 4097) {
                //本選考
                condition.filterNumber = "33332";
            } else {
                //インターンシップ＆1day仕事体験
                condition.filterNumber = "13233";
            }

            // The list id is fixed, and the company code from the intent is sent as the
            // condition's extra data.
            condition.recommendListId = "26rn_entryVec_01";
            // 独自のデータ項目追加
            condition.data = kokyakuCd;

            // The callback keeps this activity, fills or hides the recommendation area, and on
            // success or failure lowers the loading counter raised just above.
            ApiRequest.ofActivity(this, new RecommendResponseCallback(PreEntryFinishActivity.this),
                            HbaseRecommendResponseDto.class)
                    .execute(ApiRequestFactory.buildHbaseRecommend(this, condition));
        } else {
            if (!isFinishing()) {
                dialog = ErrorMessages.createErrorDialog(this, 1002, 948, "");
                dialog.show();
            }
        }
    }

    /**
     * パーソナライズオファー企業リストを取得APIリクエスト
     */
    private void loadPersonalizedCompanies() {
        // パーソナライズオファー企業をリモートから取得
        if (NetworkUtil.isConnected(this)) {
            // Raised once for this request. PersonalizedResponseCallback lowers it on both success
            // and failure.
            setLoading(true);

            // クエリを生成
            PersonalizedCondition condition = new PersonalizedCondition(this);
            // This list code is the same literal "01" that openPersonalizedMoreList sends to the
            // personalized list screen as its hadoop file number.
            condition.hadoopListCd = "01";

            ApiRequest.ofActivity(this, new PersonalizedResponseCallback(PreEntryFinishActivity.this),
                            PersonalizedResponseDto.class)
                    .execute(ApiRequestFactory.buildPersonalized(this, condition));
        } else {
            // Offline handling matches loadHbaseRecommendations: a dialog is shown, no request is
            // sent and the counter does not change.
            if (!isFinishing()) {
                dialog = ErrorMessages.createErrorDialog(this, 1002, 948, "");
                dialog.show();
            }
        }
    }

    /**
     * 企業情報を追加
     *
     * @param container         企業情報をコンテナ内に追加
     * @param companyImageUrl   企業画像URL
     * @param companyName       企業名
     * @param kokyakuCd         企業コード
     * @param kyujinKokaiFlg    企業トップ画面に渡すフラグ
     * @param trackType         トラッキング処理を識別するためのID(0:シフトサーチ・1:求人情報・2:履歴情報)
     * @param currentCount      現在のループ数
     */
    private void addCompanyCard(LinearLayout container, String companyImageUrl, String companyName,
                                String kokyakuCd, boolean kyujinKokaiFlg, int trackType, int currentCount) {
        // The card is inflated with a null parent, so the layout params set below decide its size
        // inside the container.
        RelativeLayout newView = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.home_recommend_company, null
        );

        // The width is itemWidth in pixels and the height wraps the content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 最後の要素以外は右に余白を作る
        if (currentCount < 2) {
            // Cards 0 and 1 get a 10dp right margin and card 2 gets none, so three cards and two
            // gaps make up the row. Example: on a 1080px screen at density 3, itemWidth is (1080 −
            // 132) / 3 = 316px, and 3 × 316 + 2 × 30 = 1008px.
            params.setMargins(params.leftMargin, params.topMargin,
                    params.rightMargin + DimenUtil.dpToPx(this, 10),
                    params.bottomMargin);
        }
        newView.setLayoutParams(params);

        // 画像サイズ設定
        RelativeLayout.LayoutParams paramsImage
                = (RelativeLayout.LayoutParams) ((LinearLayout) newView.findViewById(R.id.home_recommend_company_image_layout)).getLayoutParams();
        // The image frame is made square at itemWidth. The image view, progress bar and name text
        // below get the same width so the column lines up.
        paramsImage.width = paramsImage.height = itemWidth;

        // イメージビューのサイズ変更
        ImageView imageView = newView.findViewById(R.id.home_recommend_company_imageview);
        LinearLayout.LayoutParams imageviewParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        imageviewParams.width = itemWidth;

        // プログレスバーのサイズ変更
        ProgressBar progressBar = newView.findViewById(R.id.home_recommend_company_progress);
        LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        progressParams.width = itemWidth;

        // 企業名の設定
        TextView textView = newView.findViewById(R.id.home_recommend_company_name_textview);
        textView.setText(companyName);
        textView.setTextColor(ContextCompat.getColor(this, R.color.gray_02));
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        textParams.width = itemWidth;
        textView.setPadding(4, 0 ,4, 0);

        // 文字色・サイズの設定
        textView.setTextColor(ContextCompat.getColor(this, R.color.default_text));
        // With a single argument setTextSize uses sp units, so 11 follows the user's font scale.
        // The padding set above is in raw pixels.
        textView.setTextSize(11);

        // The listener keeps the card, its views and the values the click needs. The card becomes
        // clickable only from inside the listener, once the load ends.
        ImageLoadingListener listener = new CompanyImageCallback(this, progressBar, kokyakuCd, newView, imageView, textView,
                kyujinKokaiFlg, companyImageUrl, trackType);

        // The image loads asynchronously. The card is added to the container right away and shows
        // its progress bar until a listener callback puts in the bitmap or the placeholder.
        ImageLoader.getInstance().displayImage(companyImageUrl, imageView, listener);

        container.addView(newView);
    }

    /*****************************************************************************
     *
     * 内部クラス
     *
     *****************************************************************************/
    /**
     * 企業画像読み込み用のリスナー
     */
    private static class CompanyImageCallback implements ImageLoadingListener {

        /**
         * Keeps a strong reference to the activity. It is used to read itemWidth when a callback
         * runs and is passed on to the click listener.
         */
        private final PreEntryFinishActivity activity;
        private final ProgressBar progressBar;
        private final String kokyakuCd;
        private final RelativeLayout layout;
        private final ImageView imageView;
        private final TextView titleView;

        private final boolean flag;
        private final String imageUrl;
        private final int type;

        CompanyImageCallback(PreEntryFinishActivity activity, ProgressBar progressBar, String kokyakuCd,
                             RelativeLayout layout, ImageView imageView, TextView titleView, boolean flag,
                             String imageUrl, int type) {
            this.activity = activity;
            this.progressBar = progressBar;
            this.kokyakuCd = kokyakuCd;
            this.layout = layout;
            this.imageView = imageView;
            this.titleView = titleView;

            this.flag = flag;
            this.imageUrl = imageUrl;
            this.type = type;
        }

        /**
         * During loading the click listener is removed and the image is hidden, so a tap cannot
         * open the company before the load has finished.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
            layout.setOnClickListener(null);
            imageView.setVisibility(View.GONE);
        }

        /**
         * On failure the placeholder image is shown, and the card still becomes clickable and gets
         * the same size adjustments as after a successful load.
         */
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image);

            // The click listener gets the image URL supplied by the caller, not the imageUri
            // reported by the loader.
            layout.setOnClickListener(new CompanyTopClickListener(activity, kokyakuCd, flag, imageUrl, type));

            // 企業ロゴのレイアウトサイズを調整
            ImageLayoutUtil.setLayoutSize(imageView, activity.itemWidth, activity.itemWidth);

            // 文字列のサイズも調整
            if (titleView != null) {
                titleView.setWidth(activity.itemWidth);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // An empty URI is treated as a cancel, so the placeholder is shown instead of whatever
            // bitmap was delivered.
            if (TextUtils.isEmpty(imageUri)) {
                onLoadingCancelled(imageUri, view);
                return;
            }
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(loadedImage);

            layout.setOnClickListener(new CompanyTopClickListener(activity, kokyakuCd, flag, imageUrl, type));

            // 企業ロゴのレイアウトサイズを調整
            ImageLayoutUtil.setLayoutSize(imageView, activity.itemWidth, activity.itemWidth);

            // 文字列のサイズも調整
            if (titleView != null) {
                titleView.setWidth(activity.itemWidth);
            }
        }

        /**
         * Shared end state for a cancel and for a completion with an empty URI: the placeholder
         * image, a clickable card, and sizes reset to itemWidth.
         */
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image);

            layout.setOnClickListener(new CompanyTopClickListener(activity, kokyakuCd, flag, imageUrl, type));

            // 企業ロゴのレイアウトサイズを調整
            ImageLayoutUtil.setLayoutSize(imageView, activity.itemWidth, activity.itemWidth);

            // 文字列のサイズも調整
            if (titleView != null) {
                titleView.setWidth(activity.itemWidth);
            }
        }

    }

    /**
     * 企業クリック時のリスナー
     */
    private static class CompanyTopClickListener implements View.OnClickListener {

        private final PreEntryFinishActivity activity;
        private final String kokyakuCd;
        private final boolean flag;
        private final String imageUrl;
        private final int type;

        CompanyTopClickListener(PreEntryFinishActivity activity, String kokyakuCd, boolean flag, String imageUrl, int type) {
            this.activity = activity;
            this.kokyakuCd = kokyakuCd;
            this.flag = flag;
            this.imageUrl = imageUrl;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            AnalyticsTracker.ScreenType pageType = null; // ページトラッキング
            // The card's type picks the tracking screen: 0 the shift search variant, 1 job
            // information, 2 history. Any other value skips tracking, but the company screen still
            // opens.
            switch (type) {
                case 0: // シフトサーチ
                    pageType = WesAnalytics.wesReserveCompleteShiftSearchCompanyTop;
                    break;
                case 1: // 求人情報
                    pageType = WesAnalytics.wesReserveCompleteEmployInfoCompanyTop;
                    break;
                case 2: // 履歴情報
                    pageType = WesAnalytics.wesReserveCompleteShowHistoryOpenCompanyTop;
                    break;
            }
            // The event is tracked with the company code as its action label.
            if (pageType != null) {
                // ページトラッキング
                Map<String, String> params = new HashMap<>();
                params.put("actionlabel", kokyakuCd);
                AnalyticsTracker.trackWithParams(activity, pageType, params);
            }

            // transitionDisplay, hadoopFileNo and personalizedCompanyList are read from the
            // activity when the card is tapped, not when the listener was created.
            Intent intent = CompanyTopActivity.buildIntent(
                    activity, kokyakuCd, flag, imageUrl, activity.transitionDisplay, activity.hadoopFileNo,
                    activity.personalizedCompanyList);

            activity.startActivity(intent);
        }

    }

    /**
     * Handles the personalized-offer response. Each path lowers the loading counter exactly once,
     * matching the single raise in loadPersonalizedCompanies.
     */
    private static class PersonalizedResponseCallback implements ApiRequest.ApiCallback<PersonalizedResponseDto> {
        private final PreEntryFinishActivity activity;

        PersonalizedResponseCallback(PreEntryFinishActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(PersonalizedResponseDto response) {
            // returnCode must parse as an integer, or parseInt throws. Any nonzero code hides the
            // whole personalized area, and 0 passes the body on to be drawn.
            if (Integer.parseInt(response.returnCode) != 0) {
                activity.personalizedLayout.setVisibility(View.GONE);
            } else {
                activity.showPersonalizedCompanies(response.body);
            }

            // プログレス更新
            activity.setLoading(false);
        }

        /**
         * A network failure hides the area without showing an error dialog.
         */
        @Override
        public void onFailure(Request call, IOException exception) {
            // 取得失敗時はダイアログを出さず非表示にする
            activity.personalizedLayout.setVisibility(View.GONE);
            activity.setLoading(false);
        }
    }

    /**
     * Hides the area when the nested company list is missing or empty. Otherwise it draws at most
     * the first three companies as cards, using each item's appealImgB as the image, with tracking
     * type 1 and a "more" row.
     */
    private void showPersonalizedCompanies(PersonalizedBodyDto body) {
        // ・パーソナライズオファーを取得する
        // ・パーソナライズオファー企業リストが空なら非表示
        // ・パーソナライズオファー企業リスト一覧を表示する（最大3件）
        if (body.personalizedCompanyList == null || body.personalizedCompanyList.personalizedCompanyList == null ||
                body.personalizedCompanyList.personalizedCompanyList.isEmpty()) {
            personalizedLayout.setVisibility(View.GONE);
        } else {
            // 表示する
            personalizedLayout.setVisibility(View.VISIBLE);

            LinearLayout personalized_layout = findViewById(R.id.entry_finish_personalized_contents_layout);

            // 企業の設置
            int trackType = 1; // 求人情報(トラッキング処理を識別するためのID)
            int i = 0;
            for (PersonalizedCompanyListItemDto item : body.personalizedCompanyList.personalizedCompanyList) {
                // The counter i caps the loop at three and also tells addCompanyCard each card's
                // position, which decides its right margin. For example, five items give cards 0,
                // 1 and 2, and the loop stops at the fourth.
                if (i < 3) {
                    addCompanyCard(personalized_layout, item.appealImgB, item.companyName,
                            item.kokyakuCd, true, trackType, i);
                    i++;
                } else {
                    break;
                }
            }

            // 「もっと見る」クリック
            RelativeLayout moreLayout = findViewById(R.id.entry_finish_personalized_more_show_layout);
            // The "more" row is wired only when at least one company is shown. Its id is handled
            // in onClick.
            moreLayout.setOnClickListener(new ActivityClickListener(this));
        }
    }

    /**
     * Handles the recommendation response in the same way as PersonalizedResponseCallback, but for
     * the recommendation area.
     */
    private static class RecommendResponseCallback implements ApiRequest.ApiCallback<HbaseRecommendResponseDto> {
        private final PreEntryFinishActivity activity;

        RecommendResponseCallback(PreEntryFinishActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(HbaseRecommendResponseDto response) {
            // Any nonzero return code hides the recommendation area, and 0 passes the body on to
            // showRecommendCompanies.
            if (Integer.parseInt(response.returnCode) != 0) {
                // 表示しない
                activity.recommendLayout.setVisibility(View.GONE);
            } else {
                activity.showRecommendCompanies(response.body);
            }

            // プログレス更新
            activity.setLoading(false);
        }

        @Override
        public void onFailure(Request call, IOException exception) {
            // 取得失敗時はダイアログを出さず非表示にする
            activity.recommendLayout.setVisibility(View.GONE);
            activity.setLoading(false);
        }
    }

    /**
     * companyListCount must parse as an integer, and zero or a negative count hides the area. A
     * positive count requires body.companyList.companyList to be non-null, because it is iterated
     * without a check. The title is filled with companyName from the intent.
     */
    private void showRecommendCompanies(HbaseRecommendBodyDto body) {
        // ・リアルタイムレコメンドを取得する
        // ・リアルタイムレコメンドが空なら非表示
        // ・リアルタイムレコメンド企業リスト一覧を表示する（上位3件）
        if (Integer.parseInt(body.companyListCount) <= 0) {
            // 表示しない
            recommendLayout.setVisibility(View.GONE);
        } else {
            // 表示する
            recommendLayout.setVisibility(View.VISIBLE);
            TextView textView = findViewById(R.id.entry_finish_recommend_title_textview);
            textView.setText(getString(R.string.is_recommend_title, companyName));
            LinearLayout recommend_layout = findViewById(R.id.entry_finish_recommend_contents_layout);
            // 企業の設置
            int trackType = 0; // シフトサーチ(トラッキング処理を識別するためのID)
            int i = 0;
            // Uses the same three-card cap as showPersonalizedCompanies, with appealImgL as the
            // image and tracking type 0.
            for (HbaseRecommendCompanyListItemDto item : body.companyList.companyList) {
                if (i < 3) {
                    addCompanyCard(recommend_layout, item.appealImgL, item.companyName, item.kokyakuCd,
                        true, trackType, i);
                    i++;
                } else {
                   break;
                }
            }

            // 「もっと見る」クリック
            RelativeLayout moreShowLayput = findViewById(R.id.entry_finish_recommend_more_show_layput);
            moreShowLayput.setOnClickListener(new ActivityClickListener(this));
            // The whole list DTO, including companies beyond the first three, is stored as the
            // view's tag. openShiftSearchResult casts it back and hands it to the shift search
            // screen.
            moreShowLayput.setTag(body.companyList);
        }
    }

    /**
     * Handles the reflection list response. A nonzero code, a null body or a network failure all
     * hide the heading and the list area, and every path lowers the loading counter.
     */
    private static class ReflectionResponseCallback implements ApiRequest.ApiCallback<ReflectionListResponseDto> {
        private final PreEntryFinishActivity activity;

        ReflectionResponseCallback(PreEntryFinishActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(ReflectionListResponseDto response) {
            if (Integer.parseInt(response.returnCode) != 0) {
                // 表示しない
                activity.hideNotYetEntrySection();
            } else if (response.body != null) {
                // 企業の設置
                activity.showReflectionList(response.body);
            } else {
                activity.hideNotYetEntrySection();
            }

            // プログレス更新
            activity.setLoading(false);
        }

        @Override
        public void onFailure(Request call, IOException exception) {
            // 取得失敗時はダイアログを出さず非表示にする
            activity.setLoading(false);
            activity.hideNotYetEntrySection();
        }
    }

    /**
     * Hides the heading and its list together so neither is left on screen alone.
     */
    private void hideNotYetEntrySection() {
        notYetEntryTitle.setVisibility(View.GONE);
        notYetEntryLayout.setVisibility(View.GONE);
    }

    /**
     * The ReflectionListView instance is not kept. The activity only hands it the heading, the
     * container and the response body.
     */
    private void showReflectionList(ReflectionListBodyDto body) {
        //プル型反映リストViewを表示
        new ReflectionListView(this, notYetEntryTitle, notYetEntryLayout, body);
    }

    /**
     * リクエスト用の検索条件を生成
     */
    private void loadReflectionList() {
        // Called only for display mode 4099 (see onCreate). When offline it does nothing: no
        // dialog, no counter change, and the section keeps its layout state.
        if (NetworkUtil.isConnected(this)) {
            setLoading(true);
            String order = SearchFormState.getInstance().getOrder();
            ReflectionListCondition condition = new ReflectionListCondition(this);
            // A stored order of "0" sends sort order "02", and any other value, null included,
            // sends "90". The narrowing condition is the same in both branches.
            if (TextUtils.equals(order, "0")) {
                condition.narrowCondition = "p0";
                condition.sortOrder = "02";
            } else {
                condition.narrowCondition = "p0";
                condition.sortOrder = "90";
            }
            // Requests ten entries starting from position 1.
            condition.count = "10";
            condition.kokyakuCd = "";

            condition.startPosition = "1";

            ApiRequest.ofActivity(this, new ReflectionResponseCallback(this),
                            ReflectionListResponseDto.class)
                    .execute(ApiRequestFactory.buildReflectionList(this, condition));
        }
    }

    /**
     * 新規インスタンス
     *
     * @param context            コンテキスト
     * @param kokyakuCd          顧客コード
     * @param companyName        企業名
     * @param display            遷移元画面コード
     * @param hadoopFileNo       Hadoopファイル番号
     * @param personalizedCompanyList パーソナライズオファー企業リスト
     * @param entryCancelStart   エントリーキャンセル開始
     * @return 生成したIntent
     */
    public static Intent newIntent(Context context, String kokyakuCd, String companyName,
                                   int display, String hadoopFileNo, ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList,
                                   String entryCancelStart) {
        // The extra keys must match the ones read in onCreate's extras block.
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of this screen
        // in the task instead of stacking another copy on top.
        Intent intent = new Intent(context, PreEntryFinishActivity.class);
        // 遷移ページをセット
        intent.putExtra("kokyaku_cd", kokyakuCd);
        intent.putExtra("company_name", companyName);
        intent.putExtra("transition_display", display);

        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
        intent.putExtra("intent_extra_entry_cancel_start", entryCancelStart);

        // 上位のアクティビティをクリアしてスタートする
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void reportError(int errorCd, String... optional) {
        // A new error dialog is shown only when none is showing, so repeated errors do not stack.
        // The first optional string becomes the message, and an empty string is used when none is
        // given.
        if (dialog == null || !dialog.isShowing()) {
            String msg = optional.length != 0 ? optional[0] : "";
            dialog = ErrorMessages.createErrorDialog(this, errorCd, 940, msg);
            if (!isFinishing()) {
                // show() can throw BadTokenException when the window is no longer valid, so that
                // exception is swallowed instead of crashing the screen.
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // ignore
                }
            }
        }
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return WesAnalytics.wesEntryComplete;
    }

    @Override
    public void openUrl(String url) {
        UrlLauncher.openUrl(this, url);
    }

    private void openSeminarList() {
        // Opens the seminar list for this company with the same context values. This activity is
        // not finished, so back returns here.
        startActivity(PreSeminarIntents.createIntentWithCompanies(
                this, kokyakuCd, companyName, transitionDisplay, hadoopFileNo, personalizedCompanyList
        ));
    }

    private void openMyPageReflection() {
        // イベントトラッキング
        Intent intent;
        // Tracks the event, opens MyPage on its reflection view with after_action set, and then
        // finishes this activity so it drops out of the back stack.
        AnalyticsTracker.track(this, WesAnalytics.wesReserveCompleteOpenReflectionAddList);

        intent = new Intent(this, MyPageActivity.class);
        intent.putExtra("reflection", true);
        intent.putExtra("after_action", true);

        startActivity(intent);
        // The transition override must come directly after startActivity to take effect.
        overridePendingTransition(R.anim.campaign_open_exit, R.anim.campaign_close_exit);

        // 画面を閉じる
        finish();
    }

    private void openPersonalizedList() {
        AnalyticsTracker.track(this, WesAnalytics.wesReserveCompleteOpenPersonalizedList);

        // パーソナライズドオファー企業リスト画面に遷移
        Intent intent = new Intent(this, PersonalizedCompanyListActivity.class);
        // Passes on the hadoop file number and company list from the intent, unlike
        // openPersonalizedMoreList, which sends "01" and no list.
        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
        startActivity(intent);
        overridePendingTransition(R.anim.campaign_open_exit, R.anim.campaign_close_exit);

        // 画面を閉じる
        finish();
    }

    private void openSearchResult() {
        AnalyticsTracker.track(this, WesAnalytics.wesReserveCompleteOpenSearchResult);

        // 検索結果一覧へ
        Intent intent = null;
        // Cases 1 to 3 are the same values that make the back-to-search button visible in
        // onCreate, so that button appears only when one of these intents can be built.
        switch (transitionDisplay) {
            case 1:
                intent = SearchParams.buildPreCompanySearchIntent(this);
                break;
            case 2:
                intent = SearchParams.buildSeminarSearchIntent(this);
                break;
            case 3:
                intent = SearchParams.buildInternshipSearchIntent(this);
                break;
            default:
                break;
        }

        startActivity(intent);
        overridePendingTransition(R.anim.campaign_open_exit, R.anim.campaign_close_exit);

        // 画面を閉じる
        finish();
    }

    /**
     * 企業情報の表示制御
     */
    private void refreshEntryVisibility() {
        // Reads the favorite no-entry list from ProfileState. A missing or empty list hides all
        // three candidate containers through hideEntrySections.
        ProfileState profileState = ProfileState.getInstance();
        int displayMode = profileState.getDisplayMode(this);

        // お気に入りエントリー/プレエントリー一覧の取得
        PersonalInfoFavoriteNoentry pi = profileState.getFavoriteNoentry();
        // 取得できなかった場合
        if (pi == null || pi.companyList == null || pi.companyList.isEmpty()) {
            // エリアを表示する処理はしない
            hideEntrySections(displayMode);
            return;
        }

        // 一覧からこの企業を取り除く
        for (PersonalInfoCompanyListItemDto tmpSubPlatFormItemDto : pi.companyList) {
            // Removes the company of this entry from the list returned by ProfileState. The loop
            // breaks right after the removal, so only the first match is removed and the for-each
            // iterator is not advanced after the list changes, which would throw
            // ConcurrentModificationException.
            if (TextUtils.equals(kokyakuCd, tmpSubPlatFormItemDto.kokyakuCd)) {
                pi.companyList.remove(tmpSubPlatFormItemDto);
                break;
            }
        }

        // 一覧が空になった場合は非表示
        if (pi.companyList.isEmpty()) {
            // エリアを表示する処理はしない
            hideEntrySections(displayMode);
            return;
        }

        // When other companies remain, the three containers are still hidden, but without the
        // candidate log that hideEntrySections may send.
        aboveContainer.setVisibility(View.GONE);
        belowContainer.setVisibility(View.GONE);
        seminarContainer.setVisibility(View.GONE);

        hasPendingEntries = false;
    }

    private void hideEntrySections(int displayMode) {
        // For display modes 4356 and 4357 only, the "nothing shown" analytics event is sent before
        // the containers are hidden.
        if (displayMode == 4356 || displayMode == 4357) {
            sendCandidateLog();
        }
        aboveContainer.setVisibility(View.GONE);
        belowContainer.setVisibility(View.GONE);
        seminarContainer.setVisibility(View.GONE);
    }

    /**
     * Looks up the three candidate sections (above, below, seminar) with their title, count,
     * button, list and high-load views. It must run after the intent extras are read, because it
     * ends by calling refreshEntryVisibility, which compares kokyakuCd.
     */
    private void bindCandidateViews() {
        aboveContainer = findViewById(R.id.hon_candidates_entry_all_above);
        aboveMaybeEntryTitle = findViewById(R.id.hon_candidates_entry_all_above_company_maybe_entry_title);
        aboveMaybeEntryCount = findViewById(R.id.hon_candidates_entry_all_above_company_maybe_entry_count);
        aboveEntryAllButton = findViewById(R.id.hon_candidates_entry_all_above_entry_all_button);
        aboveEntryAllArea = findViewById(R.id.hon_candidates_entry_all_above_entry_all_area);
        aboveRecyclerView = findViewById(R.id.hon_candidates_entry_all_above_recyclerview);
        aboveScrollArrow = findViewById(R.id.hon_candidates_entry_all_above_scroll_arrow_imageview);
        RelativeLayout aboveReadMore = findViewById(R.id.hon_candidates_entry_all_above_read_more);
        aboveHighloadLayout = findViewById(R.id.the_words_reflect_screen_latency_layout_above_highload);
        aboveNormalText = findViewById(R.id.the_words_reflect_screen_latency_layout_above_normal);

        belowContainer = findViewById(R.id.hon_candidates_entry_all_below);
        belowMaybeEntryTitle = findViewById(R.id.hon_candidates_entry_all_below_company_maybe_entry_title);
        belowMaybeEntryCount = findViewById(R.id.hon_candidates_entry_all_below_company_maybe_entry_count);
        belowEntryAllButton = findViewById(R.id.hon_candidates_entry_all_below_entry_all_button);
        belowEntryAllArea = findViewById(R.id.hon_candidates_entry_all_below_entry_all_area);
        belowRecyclerView = findViewById(R.id.hon_candidates_entry_all_below_recyclerview);
        belowScrollArrow = findViewById(R.id.hon_candidates_entry_all_below_scroll_arrow_imageview);
        RelativeLayout belowReadMore = findViewById(R.id.hon_candidates_entry_all_below_read_more);
        belowHighloadLayout = findViewById(R.id.the_words_reflect_screen_latency_layout_below_highload);
        belowNormalText = findViewById(R.id.the_words_reflect_screen_latency_layout_below_normal);

        seminarContainer = findViewById(R.id.hon_seminar_candidates_entry_all_below);
        seminarMaybeEntryTitle = findViewById(R.id.hon_seminar_candidates_entry_all_below_company_maybe_entry_title);
        seminarMaybeEntryCount = findViewById(R.id.hon_seminar_candidates_entry_all_below_company_maybe_entry_count);
        seminarEntryAllButton = findViewById(R.id.hon_seminar_candidates_entry_all_below_entry_all_button);
        seminarEntryAllArea = findViewById(R.id.hon_seminar_candidates_entry_all_below_entry_all_area);
        seminarEntryRecyclerView = findViewById(R.id.hon_seminar_candidates_entry_all_below_recyclerview);
        seminarScrollArrow = findViewById(R.id.hon_seminar_candidates_entry_all_below_scroll_arrow_imageview);
        RelativeLayout seminarReadMore = findViewById(R.id.hon_seminar_candidates_entry_all_below_read_more);
        seminarHighloadLayout = findViewById(R.id.the_words_reflect_screen_latency_layout_hon_seminar_below_highload);
        seminarNormalText = findViewById(R.id.the_words_reflect_screen_latency_layout_hon_seminar_below_normal);

        // Each read-more row and each entry-all button gets a click listener, and their ids are
        // handled in onClick.
        aboveReadMore.setOnClickListener(new ActivityClickListener(this));
        aboveEntryAllButton.setOnClickListener(new ActivityClickListener(this));
        belowReadMore.setOnClickListener(new ActivityClickListener(this));
        belowEntryAllButton.setOnClickListener(new ActivityClickListener(this));
        seminarReadMore.setOnClickListener(new ActivityClickListener(this));
        seminarEntryAllButton.setOnClickListener(new ActivityClickListener(this));

        // Stores the full display size in pixels as a rectangle anchored at the origin.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        refreshEntryVisibility();
    }

    private void openEntryAllList() {
        companyNames = new ArrayList<>();
        throw null;
    }

    //「もっと見る」ボタン押下時
    private void openPersonalizedMoreList() {
        // Opens the personalized list with the fixed file number "01" and no company list. This
        // activity stays open.
        AnalyticsTracker.track(this, WesAnalytics.wesReserveCompleteOpenEmployInfoList);

        // パーソナライズドオファー企業リスト画面に遷移
        Intent intent = new Intent(this, PersonalizedCompanyListActivity.class);
        intent.putExtra("intent_extra_hadoop_file_no", "01");
        startActivity(intent);
    }

    /**
     * レコメンド企業の「もっと見る」ボタン押下処理
     *
     * @param v 「もっと見る」ボタン
     */
    private void openShiftSearchResult(View v) {
        // トラッキング処理
        AnalyticsTracker.track(this, WesAnalytics.wesReserveCompleteOpenShiftSearchList);

        // The list DTO comes from the tag set in showRecommendCompanies, so the view passed in
        // must be that "more" row. This activity stays open.
        Intent intent = new Intent(this, ShiftSearchResultListActivity.class);

        // タグから情報を取得する
        HbaseRecommendCompanyListDto recommendCompanyList = (HbaseRecommendCompanyListDto) v.getTag();
        intent.putExtra("shift_search_company_list", recommendCompanyList);
        intent.putExtra("transition_display", transitionDisplay);
        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
        startActivity(intent);
    }

    private void updateCheckState() {
        throw null;
    }

    private void handleItemClick(View v) {
        // The tag decides the action: a seminar item opens its detail page, and any other tag must
        // be a String and is used as a URL for SSO login. A null tag or an empty URL does nothing.
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        if (tag instanceof SeminarListBodyListItemDto) {
            SeminarListBodyListItemDto item = (SeminarListBodyListItemDto) tag;
            Intent intent = new Intent(this, SeminarDetailActivity.class);
            // Combines the company code from this activity's intent with the form code of the
            // tapped seminar item.
            intent.putExtra("kokyaku_cd", kokyakuCd);
            intent.putExtra("form_cd", item.formCd);
            intent.putExtra("company_name", companyName);
            intent.putExtra("transition_display", transitionDisplay);

            intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
            intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
            startActivity(intent);
        } else {
            String connectUrl = (String) v.getTag();
            if (!TextUtils.isEmpty(connectUrl)) {
                // Starts the login flow with this activity as the SSO listener. The "1" is passed
                // through unchanged.
                SsoLoginHelper ssoLoginHelper = new SsoLoginHelper(this, connectUrl, "1");
                ssoLoginHelper.start(this);
            }
        }
    }

    private void openMyPageEntry() {
        // イベントトラッキング
        Intent intent;
        // Tracks the event, opens MyPage on its entry view with after_action set, and then
        // finishes this activity.
        AnalyticsTracker.track(this, WesAnalytics.wesReserveCompleteOpenMyCompanyList);

        intent = new Intent(this, MyPageActivity.class);
        intent.putExtra("entry", true);
        intent.putExtra("after_action", true);

        startActivity(intent);
        overridePendingTransition(R.anim.campaign_open_exit, R.anim.campaign_close_exit);

        // 画面を閉じる
        finish();
    }

    private void checkAllCompanies() {
        // Called on back press. It does nothing when the favorite no-entry list is missing or
        // empty.
        if (ProfileState.getInstance().getFavoriteNoentry() == null ||
                ProfileState.getInstance().getFavoriteNoentry().companyList == null || ProfileState.getInstance().getFavoriteNoentry().companyList.isEmpty()) {
            return;
        }

        // Sets every company in that list to checked.
        for (PersonalInfoCompanyListItemDto dto : ProfileState.getInstance().getFavoriteNoentry().companyList) {
            dto.isChecked = true;
        }
    }

    private void sendCandidateLog() {
        // Sends the entry-all display event with a position value made of two fixed labels joined
        // by an underscore. It is called only from hideEntrySections.
        AnalyticsTracker.ScreenType screenType = WesAnalytics.entryAllDisplay;
        Map<String, String> params = new HashMap<>();
        StringBuilder positionValue = new StringBuilder();
        positionValue.append("ENT完了");
        positionValue.append("_");
        positionValue.append("表示なし");

        if (!TextUtils.isEmpty(positionValue.toString())) {
            params.put("candidate_pre_entry_list_position", positionValue.toString());
        }
        AnalyticsTracker.trackWithParams(this, screenType, params);
    }

    private void setLoading(boolean loading){
        // Works like a reference count. Example: two requests start and the count goes 0 → 1 → 2,
        // and the overlay is shown at 1. The first false call leaves the count at 1 and the
        // overlay stays up. The second reaches 0, hides the overlay and shows the scroll view.
        if(loading) {
            progressCount++;
            // プログレスバー表示
            if (progressCount == 1) {
                loadingOverlay.setVisibility(View.VISIBLE);
                mainScrollView.setVisibility(View.GONE);
            }
        } else {
            progressCount--;
            // プログレスバーの非表示
            if (progressCount <= 0) {
                loadingOverlay.setVisibility(View.GONE);
                mainScrollView.setVisibility(View.VISIBLE);
                // Clamps the count at zero so an extra false call cannot push it negative and
                // delay the next overlay.
                progressCount = 0;
            }
        }
    }

    // マイページの反映リストを開く
    private void openReflectionList() {
        // Opens MyPage on its reflection view without after_action, tracks the event after
        // starting it, and does not finish this activity.
        Intent intent = new Intent(this, MyPageActivity.class);
        intent.putExtra("reflection", true);
        startActivity(intent);
        AnalyticsTracker.track(this, WesAnalytics.entryAllReadMore);
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.send_finish));
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.entry_finish);
        init();
    }

    @Override
    public void onBackPressed() {
        // The close animation is set after super.onBackPressed so it replaces the default exit
        // animation. After that, every favorite company is set to checked.
        super.onBackPressed();
        playCloseTransition();
        checkAllCompanies();
    }

    /*****************************************************************************
     *
     * イベント
     *
     *****************************************************************************/
    @Override
    public void onClick(View v) {
        // Dispatches by view id. The three entry-all buttons share one action, the three read-more
        // rows share another, and the seminar read-more row and list button share a third.
        switch (v.getId()) {
            case R.id.entry_finish_show_mypage_button: {
                openMyPageEntry();
                break;
            }
            case R.id.entry_finish_back_to_search_result_button: {
                openSearchResult();
                break;
            }
            case R.id.entry_finish_back_to_mypage_reflection_button: {
                openMyPageReflection();
                break;
            }
            case R.id.entry_finish_back_to_personalized_button: {
                openPersonalizedList();
                break;
            }
            case R.id.hon_candidates_entry_all_above_entry_all_button:
            case R.id.hon_candidates_entry_all_below_entry_all_button:
            case R.id.hon_seminar_candidates_entry_all_below_entry_all_button:
                openEntryAllList();
                break;
            case R.id.hon_candidates_entry_all_above_read_more:
            case R.id.hon_candidates_entry_all_below_read_more:
            case R.id.hon_seminar_candidates_entry_all_below_read_more:
                openReflectionList();
                break;
            case R.id.item_briefing_promotion_seminar_row_seminar_button:// アラタメセミナー・セミナー一覧の「ボタン」「＞」
                handleItemClick(v);
                break;
            case R.id.entry_finish_seminar_read_more:// アラタメセミナー・セミナー一覧の「ボタン」「＞」
            case R.id.entry_finish_seminar_list_button:// アラタメセミナー・セミナー一覧の「ボタン」「＞」
                openSeminarList();
                break;
            case R.id.entry_finish_personalized_more_show_layout:
                openPersonalizedMoreList();
                break;
            case R.id.entry_finish_recommend_more_show_layput:
                // シフトサーチ画面へ遷移
                openShiftSearchResult(v);
                break;
            default:
                break;
        }
    }

    public void onClickPreEntry(View v) {
        // The tag must be the row's company DTO, and a null tag does nothing. The method opens the
        // pre-entry list for that company with source code 6 and then tracks the action with the
        // company code.
        PersonalInfoCompanyListItemDto dto = (PersonalInfoCompanyListItemDto) v.getTag();
        if (dto != null) {
            // ボタン押下時の処理
            startActivity(PreEntryListActivity.createIntent(
                    this,
                    dto.kokyakuCd,
                    dto.companyName,
                    6
            ));
            overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);

            // 行動トラッキング
            Map<String, String> params = new HashMap<>();
            params.put("kokyakucd", dto.kokyakuCd);
            params.put("actionlabel", "CompleteScreen");
            AnalyticsTracker.trackWithParams(this, WesAnalytics.entryAllEntryAction, params);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the new check state on the row's company DTO, taken from the button's tag. Rows
        // without a tag are ignored.
        PersonalInfoCompanyListItemDto dto = (PersonalInfoCompanyListItemDto) buttonView.getTag();
        if (dto != null) {
            dto.isChecked = isChecked;
            updateCheckState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The overlay and the scroll view are looked up before any request raises the loading
        // counter, because setLoading toggles both of them.
        loadingOverlay = (RnLinearLayout) findViewById(R.id.maskview_layout);
        mainScrollView = (ScrollView) findViewById(R.id.entry_finish_main_scrollview);

        LinearLayout honAreaLayout = findViewById(R.id.entry_finish_hon_area_layout);
        LinearLayout areaLayout = findViewById(R.id.entry_finish_area_layput);

        recommendLayout = findViewById(R.id.entry_finish_recommend_base_layout);
        personalizedLayout = findViewById(R.id.entry_finish_personalized_base_layout);

        notYetEntryLayout = findViewById(R.id.entry_finish_not_yet_entry_is_add_layout);
        notYetEntryTitle = findViewById(R.id.entry_finish_not_yet_entry_is_heading_title_view);

        int displayMode = ProfileState.getInstance().getDisplayMode(this);
        // Any display mode other than 4097 tightens the padding of the not-yet-entry heading and
        // replaces the personalized area title.
        boolean isNormalUser = displayMode != 4097;
        // 本選考以外の場合、見出しの余白とタイトルを変更する
        if (isNormalUser) {
            notYetEntryTitle.setPadding(
                    notYetEntryTitle.getPaddingLeft(),
                    notYetEntryTitle.getPaddingTop(),
                    notYetEntryTitle.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.minimum_margin)
            );
            RelativeLayout notYetEntryTitleLayout = findViewById(R.id.entry_finish_not_yet_personalize_title_layout);
            notYetEntryTitleLayout.setPadding(
                    notYetEntryTitleLayout.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.dp_14),
                    notYetEntryTitleLayout.getPaddingRight(),
                    notYetEntryTitleLayout.getPaddingBottom()
            );
            TextView personalizedTitle = findViewById(R.id.entry_finish_personalized_title_textview);
            personalizedTitle.setText(R.string.pre_entry_finish_personalized_layout_title);
        }
        seminarPromotionTitle = findViewById(R.id.entry_finish_seminar_briefing_promotion_heading_title);
        seminarPromotionText = findViewById(R.id.entry_finish_seminar_briefing_promotion_text);
        seminarListButton = findViewById(R.id.entry_finish_seminar_list_button);
        seminarListButton.setOnClickListener(new ActivityClickListener(this));
        seminarReadMoreLayout = findViewById(R.id.entry_finish_seminar_read_more);
        seminarReadMoreLayout.setOnClickListener(new ActivityClickListener(this));
        seminarRecyclerView = findViewById(R.id.entry_finish_seminar_recyclerview);
        seminarRecyclerView.setNestedScrollingEnabled(false);
        seminarRecyclerView.setHasFixedSize(true);
        seminarRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        seminarRecyclerView.setItemAnimator(new DefaultItemAnimator());
        seminarAdapter = new SeminarListAdapter(this, this);
        seminarRecyclerView.setAdapter(seminarAdapter);
        // この企業の説明会を説明会予約の行に渡す
        SeminarListCondition seminarCondition = new SeminarListCondition(this);
        // The seminar request reads the company code straight from the intent, because the extras
        // block below has not yet filled kokyakuCd. It asks for up to 100 seminars starting from
        // position 1.
        seminarCondition.kokyakuCd = getIntent().getStringExtra("kokyaku_cd");
        seminarCondition.start = "1";
        seminarCondition.number = "100";
        // This request does not touch the loading counter, so the overlay never waits for it. A
        // null body or a failure leaves the adapter without data.
        ApiRequest.ofActivity(this, new ApiRequest.ApiCallback<SeminarListResponseDto>() {
            @Override
            public void onSuccess2(SeminarListResponseDto dto) {
                if (dto != null && dto.body != null) {
                    seminarAdapter.setData(dto.body);
                }
            }

            @Override
            public void onFailure(Request call, IOException exception) {
                // 説明会の行は出さない
            }
        }, SeminarListResponseDto.class).execute(ApiRequestFactory.buildSeminarList(this, seminarCondition));

        recommendAddLayout = findViewById(R.id.entry_finish_recommend_add_layout);
        notYetBookingSeminarLayout = findViewById(R.id.entry_finish_not_yet_booking_seminar_add_layout);
        notYetBookingSeminarTitle = findViewById(R.id.entry_finish_not_yet_booking_seminar_heading_title_view);

        TextView text = findViewById(R.id.entry_finish_message_textview);
        Button searchResult = findViewById(R.id.entry_finish_back_to_search_result_button);
        Button mypageReflectionButton = findViewById(R.id.entry_finish_back_to_mypage_reflection_button);
        String backToMypageReflection = getResources().getString(R.string.back_to_mypage_reflection);
        String buttonTitle = getResources().getString(R.string.back_to_reflection_list_hon_go);
        mypageReflectionButton.setText(JobTextUtils.passThrough(backToMypageReflection, buttonTitle));
        Button personalizedButton = findViewById(R.id.entry_finish_back_to_personalized_button);
        Button showMypage = findViewById(R.id.entry_finish_show_mypage_button);

        // 引数から情報を取得
        Bundle extra = getIntent().getExtras();
        // Without extras, kokyakuCd, companyName and hadoopFileNo stay null and transitionDisplay
        // stays 0, which hides the search, reflection and personalized buttons below.
        if (extra != null) {
            // 顧客コードを取得して保持しておく
            kokyakuCd = extra.getString("kokyaku_cd");
            companyName = extra.getString("company_name");
            transitionDisplay = extra.getInt("transition_display");


            hadoopFileNo = extra.getString("intent_extra_hadoop_file_no");
            // Unchecked cast of the serialized list. A missing extra gives null here, replacing
            // the empty list the field started with.
            personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) extra.getSerializable("intent_extra_personalized_company_list");
            entryCancelStart = extra.getString("intent_extra_entry_cancel_start");
        }

        // 本選考　プレエントリーはキャンセルできない旨の文言
        TextView entryCompleteNoteCancelPreEntry = findViewById(R.id.entry_complete_note_cancel_pre_entry_text_view);
        // For default display mode 4358 only: the cancel note is hidden for codes that
        // JobTextUtils.hasEPrefix accepts and shown otherwise, its text is filled in, and the
        // message card's bottom margin is changed.
        if (ProfileState.getInstance().getDefaultDisplayMode(this) == 4358) {
            // Eprefix判定
            if (JobTextUtils.hasEPrefix(kokyakuCd)) {
                entryCompleteNoteCancelPreEntry.setVisibility(View.GONE);
            } else {
                entryCompleteNoteCancelPreEntry.setVisibility(View.VISIBLE);
            }
            int hadoopEndYear = Integer.parseInt("2026");
            // 日付の日部分を算出
            int hadoopAnnualEntryEndDay = DateFormatUtils.getDaysInMonth(hadoopEndYear - 1, 1);
            // With no cancel start from the intent, the note is formatted with the day value only.
            // Otherwise it gets the cancel start first and the day value second.
            if (TextUtils.isEmpty(entryCancelStart)) {
                entryCompleteNoteCancelPreEntry.setText(String.format(getResources().getString(R.string.entry_all_complete_note_cancel_pre_entry), hadoopAnnualEntryEndDay));
            } else {
                entryCompleteNoteCancelPreEntry.setText(String.format(getResources().getString(R.string.entry_all_complete_note_cancel_pre_entry_schedule), entryCancelStart, hadoopAnnualEntryEndDay));
            }
            // マージン変更
            CardView cardView = findViewById(R.id.entry_finish_message_card);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    getResources().getDimensionPixelSize(R.dimen.dp_10)
            );
            cardView.setLayoutParams(layoutParams);
        }

        // Must come after the extras block, because it ends in refreshEntryVisibility, which looks
        // for kokyakuCd in the favorite list.
        bindCandidateViews();

        // 分岐遷移

        if (displayMode == 4097) {
            text.setText(R.string.is_entry_finish);
        } else {
            // インターンシップ＆1day仕事体験の受付完了画面を表示
            text.setText(R.string.internship_and_one_day_work_experience);
            // FONTSIZE変更
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // LINESPACING変更
            text.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7, getResources().getDisplayMetrics()), 1);
        }
        // 「検索結果一覧に戻る」ボタン
        if (transitionDisplay == 1 || transitionDisplay == 3
                || transitionDisplay == 2) {
            // Shown only for transitionDisplay 1, 2 and 3, the values that openSearchResult maps
            // to search intents.
            searchResult.setVisibility(View.VISIBLE);
        } else {
            searchResult.setVisibility(View.GONE);
        }

        // マイページ（反映リスト）へのボタン
        if (transitionDisplay == 4) {
            // Shown only when the launching screen code is 4.
            mypageReflectionButton.setVisibility(View.VISIBLE);
        } else {
            mypageReflectionButton.setVisibility(View.GONE);
        }
        searchResult.setOnClickListener(new ActivityClickListener(this));
        mypageReflectionButton.setOnClickListener(new ActivityClickListener(this));

        // パーソナライズオファー企業リストへのボタン
        if (transitionDisplay == 5) {
            personalizedButton.setVisibility(View.VISIBLE);
        } else {
            personalizedButton.setVisibility(View.GONE);
        }
        searchResult.setOnClickListener(new ActivityClickListener(this));
        mypageReflectionButton.setOnClickListener(new ActivityClickListener(this));
        personalizedButton.setOnClickListener(new ActivityClickListener(this));

        // マイページ表示ボタン
        showMypage.setOnClickListener(new ActivityClickListener(this));

        int width = DimenUtil.getScreenWidth(this);
        // Example: a 1080px screen at density 3 gives (1080 − 132) / 3 = 316px per card. Integer
        // division drops any remainder.
        itemWidth = (width - DimenUtil.dpToPx(this, 44)) / 3;
        areaLayout.setVisibility(View.VISIBLE);
        honAreaLayout.setVisibility(View.GONE);

        // When the data flag is on, recommendations are hidden without a request, and personalized
        // offers load only if the cache flag is off. Otherwise both requests are sent, and each
        // raises the loading counter.
        if (FeatureFlags.getInstance().isDataFlag()) {
            // レコメンド企業リストは表示しない
            recommendLayout.setVisibility(View.GONE);
            if (!FeatureFlags.getInstance().isCacheFlag()) {
                // パーソナライズオファー企業リスト取得
                loadPersonalizedCompanies();
            }
        } else {
            // リアルタイムレコメンド企業リスト取得
            loadHbaseRecommendations();
            // パーソナライズオファー企業リスト取得
            loadPersonalizedCompanies();
        }

        // 反映されていない情報リストを取得しにいく
        if (displayMode == 4099) {
            // The reflection list is requested only for display mode 4099. In every other mode the
            // not-yet-entry section keeps its layout state.
            loadReflectionList();
        }

        // イベントトラッキング
        EventTracker.trackWesEntryComplete(this, kokyakuCd);

    }

}
