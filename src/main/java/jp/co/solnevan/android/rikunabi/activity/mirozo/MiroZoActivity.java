package jp.co.solnevan.android.rikunabi.activity.mirozo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import app.appdata.dao.MiroZoContentsBookmarkDao;
import app.news.item.NewsItemViewHolder;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.MiroZoContentsBookmarkEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import loader.ApiCallbacks;

/**
 * お役立ち情報（MiroZo）の記事、またはフィードの記事一覧をページで表示する。記事は「あとで読む」に登録できる。
 */
public class MiroZoActivity extends RnActivity {

    private static final String EXTRA_URL = "mirozo_url";
    private static final String EXTRA_NAME = "mirozo_name";
    private static final String EXTRA_TITLE = "mirozo_title";
    private static final String EXTRA_IMAGE_URL = "mirozo_image_url";
    private static final String EXTRA_FEED_LIST = "mirozo_feed_list";

    private WebView webView;
    private NewsItemViewHolder headerHolder;
    private ArticleItem article;

    /**
     * @param url      記事（またはフィード一覧）のURL。記事ではブックマークのキーにもなる
     * @param name     フィード名（カテゴリ）
     * @param title    記事タイトル
     * @param imageUrl 記事画像のURL
     * @param feedList trueならフィードの記事一覧を表示する
     */
    public static Intent createIntent(Context context, String url, String name, String title, String imageUrl,
                                      boolean feedList) {
        Intent intent = new Intent(context, MiroZoActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_FEED_LIST, feedList);
        return intent;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.mirozo_article);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String name = intent.getStringExtra(EXTRA_NAME);
        boolean feedList = intent.getBooleanExtra(EXTRA_FEED_LIST, false);

        // Feed lists, and articles without a title, show the feed name as the title.
        setTitle(feedList || TextUtils.isEmpty(intent.getStringExtra(EXTRA_TITLE)) ? name : intent.getStringExtra(EXTRA_TITLE));

        View header = findViewById(R.id.main_content);
        if (feedList) {
            // For feed lists, article and headerHolder stay null, so nothing here touches
            // bookmarks.
            header.setVisibility(View.GONE);
        } else {
            article = new ArticleItem(url, name, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_IMAGE_URL));
            headerHolder = new NewsItemViewHolder(R.layout.home_useful_news_list_main_item);
            headerHolder.bindViews(header);
            headerHolder.bind(article);
            // Runs only for a single article. Its URL is the bookmark key.
            loadBookmarkState();
        }

        webView = (WebView) findViewById(R.id.mirozo_webview);
        // With its own client set, links open inside this WebView instead of going to another
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        // With an empty URL the page stays blank, but the article header still shows.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** 登録済みかどうかを読み込んで「あとで読む」の表示を合わせる */
    private void loadBookmarkState() {
        // Matches each stored contentsId against the article URL. TextUtils.equals also treats two
        // nulls as equal.
        new MiroZoContentsBookmarkDao(this).loadAll(new ApiCallbacks.ResultCallback<List<MiroZoContentsBookmarkEntity>>() {
            @Override
            public void onResult(int what, List<MiroZoContentsBookmarkEntity> result) {
                boolean bookmarked = false;
                for (MiroZoContentsBookmarkEntity entity : result) {
                    if (TextUtils.equals(entity.contentsId, article.getContentId())) {
                        bookmarked = true;
                        break;
                    }
                }
                // Rebinds even when nothing matched, so the read-later mark always shows the
                // stored state.
                article.setBookmarked(bookmarked);
                headerHolder.bind(article);
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is no history
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    /** 表示中の記事 */
    private static class ArticleItem extends NewsItemViewHolder.NewsItem {
        private final String url;
        private final String name;
        private final String title;
        private final String imageUrl;
        private boolean bookmarked;

        ArticleItem(String url, String name, String title, String imageUrl) {
            this.url = url;
            this.name = name;
            this.title = title;
            this.imageUrl = imageUrl;
        }

        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDetail() {
            // The feed name fills the detail line of the header row.
            return name;
        }

        @Override
        public String getContentId() {
            // The URL is also the id stored for read-later, so two articles with the same URL
            // share one bookmark.
            return url;
        }

        @Override
        public NewsItemViewHolder.ReadLaterSource getSourceType() {
            return NewsItemViewHolder.ReadLaterSource.OTHER;
        }

        @Override
        public boolean isBookmarked() {
            return bookmarked;
        }

        @Override
        public void setBookmarked(boolean bookmarked) {
            this.bookmarked = bookmarked;
        }
    }
}
