package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.news.item.NewsItemViewHolder;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisRecommendItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 診断結果からのおすすめ記事一覧。各行で「あとで読む」を切り替えられる。
 */
public class RecommendAdapter extends ArrayAdapter<RecommendAdapter.RecommendItem> {

    public RecommendAdapter(Context context, List<RecommendItem> items) {
        // Resource 0 is never inflated by ArrayAdapter, because getView is overridden and builds
        // rows from the holder's own layout.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its views bound only when no holder comes back for convertView;
        // recycled rows go straight to bind.
        NewsItemViewHolder holder = NewsItemViewHolder.fromView(convertView);
        if (holder == null) {
            holder = new NewsItemViewHolder(R.layout.useful_news_read_later_list_item);
            convertView = holder.inflateItem(parent);
            holder.bindViews(convertView);
        }
        holder.bind(getItem(position));
        return convertView;
    }

    /** おすすめ記事1件。ブックマークのキーは記事URL。 */
    public static class RecommendItem extends NewsItemViewHolder.NewsItem {
        private final RikunabiDiagnosisRecommendItemDto item;
        /**
         * Not final, since setBookmarked flips it on this item; the DTO itself is left unchanged.
         */
        private boolean bookmarked;

        public RecommendItem(RikunabiDiagnosisRecommendItemDto item, boolean bookmarked) {
            this.item = item;
            this.bookmarked = bookmarked;
        }

        public String getUrl() {
            return item.url;
        }

        public String getCategory() {
            return item.category;
        }

        public String getDate() {
            return item.date;
        }

        @Override
        public String getTitle() {
            return item.title;
        }

        @Override
        public String getImageUrl() {
            return null;
        }

        @Override
        public String getDetail() {
            return item.category;
        }

        @Override
        public String getOptionalInfo() {
            return item.date;
        }

        @Override
        public String getContentId() {
            // The article URL is both the content id and the bookmark key, so items with equal
            // URLs share one identity.
            return item.url;
        }

        @Override
        public NewsItemViewHolder.ReadLaterSource getSourceType() {
            return NewsItemViewHolder.ReadLaterSource.SHINDAN_RECOMMEND_LIST;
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
