package feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.news.item.NewsItemViewHolder;
import jp.co.solnevan.android.rikunabi.dto.response.mirozo.MiroZoInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.mirozo.MiroZoInfoFeedArticleItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * お役立ち情報のフィード記事一覧。各行は {@link NewsItemViewHolder} で表示し、「あとで読む」の切替もそこで行う。
 */
public class FeedAdapter extends ArrayAdapter<NewsItemViewHolder.NewsItem> {

    public FeedAdapter(Context context, List<NewsItemViewHolder.NewsItem> items) {
        // Resource id 0 is unused, because rows are built through NewsItemViewHolder.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and bound whenever fromView gives no holder.
        NewsItemViewHolder holder = NewsItemViewHolder.fromView(convertView);
        if (holder == null) {
            holder = new NewsItemViewHolder(R.layout.home_useful_news_list_main_item);
            convertView = holder.inflateItem(parent);
            holder.bindViews(convertView);
        }
        // The item is bound on every call, so a recycled row shows this position's article.
        holder.bind(getItem(position));
        return convertView;
    }

    /** 記事1件。ブックマークのキーは記事URL。 */
    private abstract static class ArticleItem extends NewsItemViewHolder.NewsItem {
        /**
         * The bookmark state lives in the item, so a toggle made through the holder survives row
         * recycling.
         */
        private boolean bookmarked;

        ArticleItem(boolean bookmarked) {
            this.bookmarked = bookmarked;
        }

        @Override
        public NewsItemViewHolder.ReadLaterSource getSourceType() {
            // Both article kinds report the same read-later source.
            return NewsItemViewHolder.ReadLaterSource.HOME_OYAKUDACHI;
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

    /** 先頭に大きく出す記事 */
    public static class MainArticleItem extends ArticleItem {
        /**
         * Only the main* fields of the body are read.
         */
        private final MiroZoInfoBodyDto body;

        public MainArticleItem(MiroZoInfoBodyDto body, boolean bookmarked) {
            super(bookmarked);
            this.body = body;
        }

        @Override
        public String getImageUrl() {
            return body.mainImg;
        }

        @Override
        public String getTitle() {
            return body.mainTitle;
        }

        @Override
        public String getDetail() {
            return body.mainFeedName;
        }

        @Override
        public String getOptionalInfo() {
            return body.mainText;
        }

        @Override
        public boolean hasNewLabel() {
            // Only the exact string "1" shows the label. A null field compares false without
            // throwing.
            return TextUtils.equals("1", body.mainNewArrival);
        }

        @Override
        public String getContentId() {
            return body.mainUrl;
        }
    }

    /** フィードの記事 */
    public static class FeedArticleItem extends ArticleItem {
        private final MiroZoInfoFeedArticleItemDto item;

        public FeedArticleItem(MiroZoInfoFeedArticleItemDto item, boolean bookmarked) {
            super(bookmarked);
            this.item = item;
        }

        @Override
        public String getImageUrl() {
            return item.img;
        }

        @Override
        public String getTitle() {
            return item.title;
        }

        @Override
        public String getDetail() {
            return item.feedName;
        }

        @Override
        public String getOptionalInfo() {
            return item.text;
        }

        @Override
        public boolean hasNewLabel() {
            // As with the main article, only "1" shows the label.
            return TextUtils.equals("1", item.newArrival);
        }

        @Override
        public String getContentId() {
            return item.url;
        }
    }
}
