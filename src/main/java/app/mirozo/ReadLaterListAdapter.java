/*
 * Shows saved read-later bookmarks in a list. The constructor wraps each bookmark entity in a
 * ReadLaterItem and keeps the wrapped list read-only. getView renders items through the shared
 * news-item holder, and createIntent builds the detail-screen intent for a row. ReadLaterItem maps
 * entity fields onto the accessors that the holder reads.
 */
package app.mirozo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.appdata.dao.MiroZoContentsBookmarkDao;
import app.news.item.NewsItemViewHolder;

import appdata.columns.MiroZoBookmarkColumns;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.android.rikunabi.activity.mirozo.MiroZoActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.MiroZoContentsBookmarkEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class ReadLaterListAdapter extends ArrayAdapter<ReadLaterListAdapter.ReadLaterItem> {
    public ReadLaterListAdapter(Context context, List<MiroZoContentsBookmarkEntity> objects) {
        // Because the backing list is unmodifiable, calling add, remove or clear on this adapter
        // throws UnsupportedOperationException.
        super(context, 0, Collections.unmodifiableList(ReadLaterItem.wrap(objects)));
    }

    /**
     * Passes the item's content id, category, title and getImageUrl value to the detail screen,
     * along with a fixed false.
     */
    public Intent createIntent(int position) {
        ReadLaterItem item = getItem(position);
        return item == null ? null : MiroZoActivity.createIntent(getContext(), item.getContentId(),
                item.getDetail(), item.getTitle(), item.getImageUrl(), false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemViewHolder holder = NewsItemViewHolder.fromView(convertView);

        if (holder == null) {
            holder = new NewsItemViewHolder(R.layout.useful_news_read_later_list_item);
            convertView = holder.inflateItem(parent);
            holder.bindViews(convertView);
        }

        holder.bind(getItem(position));

        return convertView;
    }

    public static class ReadLaterItem extends NewsItemViewHolder.NewsItem {
        /**
         * Used by getOptionalInfo to render bookmarkDate as Japanese year-month-day text followed
         * by 24-hour HH:mm. Each item keeps its own instance.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.JAPAN);

        /**
         * Builds a new mutable list with one item per entity, in input order; a null list throws
         * NullPointerException.
         */
        static List<ReadLaterItem> wrap(List<MiroZoContentsBookmarkEntity> list){
            List<ReadLaterItem> ret = new ArrayList<>();

            for (MiroZoContentsBookmarkEntity entity : list) {
                ret.add(new ReadLaterItem(entity));
            }

            return ret;
        }

        MiroZoContentsBookmarkEntity entity;
        ReadLaterItem(MiroZoContentsBookmarkEntity entity){
            this.entity = entity;
        }


        @Override
        public String getContentId() {
            return entity.contentsId;
        }

        @Override
        public String getDetail() {
            return entity.contentsCategory;
        }

        @Override
        public String getImageUrl() {
            return entity.contentsUrl;
        }

        @Override
        public String getOptionalInfo() {
            return dateFormat.format(entity.bookmarkDate);
        }

        @Override
        public String getTitle() {
            return entity.contentsTitle;
        }

        @Override
        public NewsItemViewHolder.ReadLaterSource getSourceType() {
            return NewsItemViewHolder.ReadLaterSource.READ_LATER_LIST;
        }

        /**
         * Reports the inverse of entity.bookmarked. setBookmarked also stores the inverse, so a
         * value set through setBookmarked reads back unchanged here.
         */
        @Override
        public boolean isBookmarked() {
            return !entity.bookmarked;
        }

        @Override
        public void updateBookmark(MiroZoContentsBookmarkDao dao) {
            // Writes the entity back through the DAO, matching rows whose CONTENTS_URL column
            // equals this item's contentsId.
            dao.update(entity, MiroZoBookmarkColumns.CONTENTS_URL.getColumnName() + "=?", new String[]{entity.contentsId});
        }

        @Override
        public void setBookmarked(boolean isBookmarked) {
            entity.bookmarked = !isBookmarked;
        }
    }


}
