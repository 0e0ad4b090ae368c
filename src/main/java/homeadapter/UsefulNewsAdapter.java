package homeadapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.news.item.NewsItemViewHolder;
import jp.co.solnevan.android.rikunabi.activity.mirozo.MiroZoActivity;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoUsefulJobHuntingItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * ホームの「お役立ち情報」記事グリッド。タップした記事は {@link MiroZoActivity} で開く。
 */
public class UsefulNewsAdapter extends BaseAdapter {

    private final Context context;
    private final List<Item> items = new ArrayList<>();

    public UsefulNewsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(Collection<HomeInfoUsefulJobHuntingItemDto> dtos) {
        // This replaces the whole list. A null collection leaves it empty and still notifies the
        // view.
        items.clear();
        if (dtos != null) {
            for (HomeInfoUsefulJobHuntingItemDto dto : dtos) {
                // New items start unbookmarked, so bookmark marks reset on every setItems.
                items.add(new Item(dto));
            }
        }
        notifyDataSetChanged();
    }

    public Intent getItemIntent(int position) {
        // position must be below getCount, or get throws IndexOutOfBoundsException.
        Item item = items.get(position);
        return MiroZoActivity.createIntent(context, item.getContentId(), item.getDetail(), item.getTitle(),
                item.getImageUrl(), false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay tied to one article across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemViewHolder holder = NewsItemViewHolder.fromView(convertView);
        if (holder == null) {
            holder = new NewsItemViewHolder(R.layout.home_useful_news_list_main_item);
            convertView = holder.inflateItem(parent);
            holder.bindViews(convertView);
        }
        // The item is bound on each call, so a recycled row shows the current article.
        holder.bind(items.get(position));
        return convertView;
    }

    /** 記事1件 */
    public static class Item extends NewsItemViewHolder.NewsItem {
        private final HomeInfoUsefulJobHuntingItemDto dto;
        private boolean bookmarked;

        Item(HomeInfoUsefulJobHuntingItemDto dto) {
            this.dto = dto;
        }

        /** 計測のラベル（記事URL） */
        public String getLabel() {
            // This is the same value as getContentId.
            return dto.url;
        }

        @Override
        public String getImageUrl() {
            return dto.img;
        }

        @Override
        public String getTitle() {
            return dto.title;
        }

        @Override
        public String getDetail() {
            return dto.feedName;
        }

        @Override
        public String getOptionalInfo() {
            return dto.text;
        }

        @Override
        public boolean hasNewLabel() {
            return TextUtils.equals("1", dto.newArrival);
        }

        @Override
        public String getContentId() {
            return dto.url;
        }

        @Override
        public NewsItemViewHolder.ReadLaterSource getSourceType() {
            // These articles report OTHER, while FeedAdapter's articles report HOME_OYAKUDACHI.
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
