/*
 * Shows a list of recommended articles for one diagnosis type, whose code and name arrive as the
 * intent extras "code" and "comment". onCreate finds the mask and empty layouts, fills the empty
 * layout's header, wires its retry button and starts loadRecommendList. Loading shows the mask,
 * checks the network, then requests the list for the code; on return code 0 it loads all saved
 * bookmarks and marks each article whose url matches a bookmark before handing the items to
 * showList. Every failure goes through showError, which switches to the empty layout and shows at
 * most one error dialog. Tapping a row opens the article in MiroZoActivity and records an
 * analytics event.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.appdata.dao.MiroZoContentsBookmarkDao;
import app.messages.ErrorMessages;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.mirozo.MiroZoActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.MiroZoContentsBookmarkEntity;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisRecommendDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisRecommendItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ShindanTrackingItems;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

import com.squareup.okhttp.Request;

import adapter.RecommendAdapter;

import loader.ApiCallbacks;

import network.NetworkUtil;

/**
 * リクナビ診断レコメンド記事一覧アクティビティ
 */
public class RikunabiDiagnosisRecommendActivity extends RnActivity {

    /**
     * Shown in place of the list when there are no items or loading failed; it carries its own
     * copy of the header and the retry button.
     */
    private View emptyLayout;

    /**
     * オーバーレイ表示(グルグル)を消す
     */
    private void hideMaskView() {
        primaryLayout.setVisibility(View.GONE);
    }

    /**
     * オーバーレイ表示(グルグル)を表示する
     */
    private void showMaskView() {
        primaryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * レコメンド記事一覧読み込み
     */
    private void loadRecommendList() {
        // The mask goes up first; each exit path (the bookmark callback, or showError, including
        // the offline case) hides it again.
        showMaskView();

        // When offline no request is sent; showError with message id 1002 switches to the empty
        // layout so the user can retry.
        if (!NetworkUtil.isConnected(this)) {
            showError(1002, null);
            return;
        }

        ApiRequest.ApiCallback<RikunabiDiagnosisRecommendDto> callback = new ApiRequest.ApiCallback<RikunabiDiagnosisRecommendDto>() {
            @Override
            public void onSuccess2(final RikunabiDiagnosisRecommendDto dto) {
                // The return code arrives as a string; a non-numeric value makes Integer.parseInt
                // throw NumberFormatException.
                int code = Integer.parseInt(dto.returnCode);

                switch (code) {
                    case 0: {
                        // Captured as final so the bookmark callback, which runs later, can read
                        // it.
                        final List<RikunabiDiagnosisRecommendItemDto> articleList = dto.body.articleList;

                        // ブックマーク済かどうかを表示
                        new MiroZoContentsBookmarkDao(getApplicationContext()).loadAll(new ApiCallbacks.ResultCallback<List<MiroZoContentsBookmarkEntity>>() {
                            @Override
                            public void onResult (int status, List<MiroZoContentsBookmarkEntity> loadBookmarks) {
                                List<RecommendAdapter.RecommendItem> items = new ArrayList<RecommendAdapter.RecommendItem>();
                                // Each article is checked against every bookmark, so 3 articles
                                // and 2 bookmarks need at most 6 comparisons; the inner loop stops
                                // at the first match.
                                for (RikunabiDiagnosisRecommendItemDto item : articleList) {
                                    // 既にブックマーク済かどうか調べる
                                    boolean bookmark = false;
                                    for (MiroZoContentsBookmarkEntity loadBookmark : loadBookmarks) {
                                        // TextUtils.equals also counts two nulls as equal, so an
                                        // article with a null url matches a bookmark with a null
                                        // contentsId.
                                        if (TextUtils.equals(item.url, loadBookmark.contentsId)) {
                                            bookmark = true;
                                            break;
                                        }
                                    }
                                    items.add(new RecommendAdapter.RecommendItem(item, bookmark));
                                }
                                // An empty article list takes showList's empty branch, so the
                                // empty layout appears even on a successful response.
                                showList(items);
                                hideMaskView();
                            }
                        }, null);
                    } break;
                    default: {
                        // Any non-zero code is treated as an error; for code 3 the exception
                        // message reads "returnCode is 3".
                        showError(-1, new IOException("returnCode is " + code));
                    } break;
                }
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // Transport failures take the same path as a bad return code.
                showError(-1, e);
            }
        };

        // The request is built from the same "code" extra that bindHeader uses to pick the
        // illustration.
        new ApiRequest<RikunabiDiagnosisRecommendDto>(this, callback, RikunabiDiagnosisRecommendDto.class)
                .execute(ApiRequestFactory.buildUpperCaseRequestP(getApplicationContext(), getIntent().getStringExtra("code")));
    }

    /**
     * リストビューのヘッダを作る
     * @return ヘッダビュー
     */
    private View createListHeader() {
        // Inflated without a parent; bindHeader fills it exactly as it fills the empty layout.
        View view = getLayoutInflater().inflate(R.layout.rikunabi_diagnosis_recommend_header, null, false);
        bindHeader(view);
        return view;
    }

    /**
     * インテントを作成する
     * @param context コンテキスト
     * @param diagnosisCode 診断タイプコード
     * @param diagnosisComment 診断タイプ名
     * @return インテント
     */
    public static Intent createIntent(Context context, String diagnosisCode, String diagnosisComment) {
        // These two keys are the ones bindHeader and loadRecommendList read back.
        Intent intent = new Intent(context, RikunabiDiagnosisRecommendActivity.class);
        intent.putExtra("code", diagnosisCode);
        intent.putExtra("comment", diagnosisComment);
        return intent;
    }

    /**
     * レコメンド記事一覧読み込み失敗時
     */
    private void showError(int messageId, Exception e) {
        // Passing null takes showList's empty branch, which hides the list and shows the retry
        // button.
        showList(null);

        // ダイアログが表示されていなければエラーメッセージを表示する
        if (dialog == null || !dialog.isShowing()) {
            // Only created when no dialog is already showing, so repeated errors during retries do
            // not stack dialogs.
            dialog = ErrorMessages.createErrorDialog(
                    this,
                    messageId,
                    104,
                    "");
            // アクティビティが破棄されていなければダイアログを表示
            if (!isFinishing()) {
                // If the window token is no longer valid the BadTokenException is ignored, and the
                // mask is still hidden below.
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e2) {
                    // do nothing.
                }
            }
        }
        hideMaskView();
    }

    /**
     * ヘッダをバインドする
     */
    private void bindHeader(View view) {
        String comment = getIntent().getStringExtra("comment");
        // The diagnosis code chooses the illustration whose large icon is shown in the header.
        RikunabiDiagnosisManageEntity.DiagnosisIllust illust = RikunabiDiagnosisManageEntity.DiagnosisIllust.fromName(getIntent().getStringExtra("code"));

        // The type name is put into the formatted string resource and the result is rendered as
        // HTML.
        String subTitle = getString(R.string.rikunabi_diagnosis_recommend_sub_title, comment);
        ((TextView)ViewUtils.findViewOrThrow(view, R.id.sub_title)).setText(Html.fromHtml(subTitle));

        ((ImageView)ViewUtils.findViewOrThrow(view, R.id.type_image)).setImageResource(illust.getLargeIconResId());
    }

    /**
     * リストにレコメンド記事一覧を表示する
     */
    private void showList(List<RecommendAdapter.RecommendItem> items) {
        final ListView listView = (ListView)ViewUtils.findActivityViewOrThrow(this, R.id.list);

        if (items == null || items.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // The header is added only once, so after a retry the list still has exactly one header.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(createListHeader());
        }

        // レコメンド記事一覧表示
        final RecommendAdapter adapter = new RecommendAdapter(this, items);
        // Each load sets a new adapter, replacing the rows of the previous load.
        listView.setAdapter(adapter);

        // 記事一覧をタップ
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows: with one header, position 0 gives index -1 and is
                // ignored, while position 1 maps to the first article.
                if (position - listView.getHeaderViewsCount() < 0 || position - listView.getHeaderViewsCount() >= adapter.getCount()) return;

                // 記事を表示
                RecommendAdapter.RecommendItem item = (RecommendAdapter.RecommendItem) adapter.getItem(position - listView.getHeaderViewsCount());
                Activity activity = RikunabiDiagnosisRecommendActivity.this;
                // The article's url, category, title and image are passed on; the last argument is
                // false as given.
                activity.startActivity(MiroZoActivity.createIntent(activity, item.getUrl(), item.getCategory(), item.getTitle(), item.getImageUrl(), false));

                Map<String, String> trackingData = new HashMap<>();
                trackingData.put("actionlabel", item.getTitle());
                // The article title is sent as the action label.
                AnalyticsTracker.trackWithParams(RikunabiDiagnosisRecommendActivity.this, ShindanTrackingItems.recommendContentsTap, trackingData);
            }
        });
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return ShindanTrackingItems.recommendArticleList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before loadRecommendList runs, because showMaskView and hideMaskView use it.
        primaryLayout = (RnLinearLayout) ViewUtils.findActivityViewOrThrow(this, R.id.maskview_layout);
        emptyLayout = ViewUtils.findActivityViewOrThrow(this, R.id.empty_layout);
        // Filling the empty layout's header keeps the type name and image visible when there are
        // no articles.
        bindHeader(emptyLayout);

        // Retry button tapped...
        ViewUtils.findViewOrThrow(emptyLayout, R.id.useful_news_button).setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry repeats the full load, including the network check and the bookmark
                // lookup.
                loadRecommendList();

                AnalyticsTracker.track(getApplicationContext(), ShindanTrackingItems.contentsReload);
            }
        }));

        // レコメンド記事一覧読み込み
        loadRecommendList();
    }

    @Override
    protected void setupToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentLayout() {
        // init() runs after the content view is set.
        setContentView(R.layout.rikunabi_diagnosis_recommend);
        init();
    }
}
