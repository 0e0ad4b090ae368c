/*
 * Renders one news row from a reusable layout. The caller inflates a row with inflateItem, calls
 * bindViews once to look up its child views and store this holder in the row's tag, then gets the
 * holder back with fromView and calls bind for each item. bind shows or hides the row, starts an
 * image load, and fills the title, the two text lines and the read-later toggle. The image view
 * and the read-later view both carry the current NewsItem as their tag, so late image callbacks
 * and read-later clicks always act on the item bound most recently. NewsItem supplies content and
 * bookmark storage, and ReadLaterSource picks the analytics event for a toggle.
 */
package app.news.item;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import appdata.columns.MiroZoBookmarkColumns;
import app.appdata.dao.MiroZoContentsBookmarkDao;
import app.view.ImageLoadListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.MiroZoContentsBookmarkEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.BookmarkExpressions;
import jp.co.solnevan.android.rikunabi.util.ShindanTrackingItems;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

/**
 * ニュース一覧で使用されうる共通のビューホルダー
 */
public class NewsItemViewHolder {
    /**
     * Layout inflated by inflateItem; bindViews requires it to contain image, image_progress and
     * title, because those lookups throw when missing.
     */
    private final int layoutRes;
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView descriptionView;
    private TextView optionalInfoView;
    private TextView readLaterView;
    /**
     * Like the description, optional-info and read-later views, this is looked up with plain
     * findViewById, so it stays null when the layout lacks it; every use is null-checked.
     */
    private View newLabel;

    private View itemView;

    /**
     * @param layoutRes {@link View}のlayoutリソースID
     */
    public NewsItemViewHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * ニュース情報をバインドする、もし画像が取れなかった場合などはシステムが用意した画像をセットする
     *
     * @param item
     */
    private void loadImage(NewsItem item) {
        // A row already tagged with this same item is not reloaded; a new item reloads the image.
        if (imageView.getTag() == item) {
            return;
        }

        // The tag is set before the load starts so that the callbacks below can compare their URL
        // against whatever item the row holds when they fire.
        imageView.setTag(item);

        // The label stays hidden until this item's image finishes loading, and it is shown only
        // from onLoadingComplete.
        if (newLabel != null) {
            newLabel.setVisibility(View.GONE);
        }

        ImageLoadListener listener = new ImageLoadListener(imageView.getContext(), progressBar, 0) {

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The item is re-read from the tag rather than captured. If the row was rebound
                // from item A (URL a) to item B (URL b) while a was loading, the tag now holds B,
                // b differs from a, and the stale result is dropped.
                NewsItem item = (NewsItem) imageView.getTag();
                if (TextUtils.equals(imageUri, item.getImageUrl())) {
                    super.onLoadingFailed(imageUri, imageView, failReason);
                    // After the listener's own failure handling, the item's placeholder replaces
                    // the image.
                    item.showPlaceholder(imageUri, imageView);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                NewsItem item = (NewsItem) imageView.getTag();
                if (TextUtils.equals(imageUri, item.getImageUrl())) {
                    super.onLoadingComplete(imageUri, imageView, loadedBitmap);

                    if (item.hasNewLabel() && newLabel != null) {
                        newLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // A null or empty URL never reaches the loader, so the progress bar is hidden here and the
        // placeholder is shown with a null URI.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            // キャッシュの有効化
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
            // The options cache the image both in memory and on disk, so rebinding the same URL
            // can be served from the cache.
            ImageLoader.getInstance().displayImage(item.getImageUrl(), imageView, options, listener);
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            item.showPlaceholder(null, imageView);
        }
    }

    /**
     * Colors the label and picks the icon from the bookmark state. It also tags the view with the
     * item, which is what the click handler in bindViews reads.
     */
    private void updateReadLater(final NewsItem item) {
        if (readLaterView == null) {
            return;
        }

        final int titleColor = item.isBookmarked() ? R.color.light_blue_100 : R.color.gray_04;
        final int drawable = item.isBookmarked() ? R.drawable.icon_read_later_sumi_20px_0087e6 : R.drawable.icon_read_later_mi_20px_aaaaaa;

        readLaterView.setTextColor(ContextCompat.getColor(readLaterView.getContext(), titleColor));
        readLaterView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        readLaterView.setTag(item);
    }

    /**
     * Depends on bindViews having stored the holder as the view's tag. An untagged view gives
     * null, and a tag of another type throws ClassCastException.
     */
    public static NewsItemViewHolder fromView(View view) {
        return view == null ? null : (NewsItemViewHolder) view.getTag();
    }

    /**
     * bindViews must run first, because itemView, imageView and titleView are used without null
     * checks. A null item hides the whole row instead of clearing it.
     */
    public void bind(NewsItem item) {
        if (item == null) {
            this.itemView.setVisibility(View.GONE);
            return;
        }

        this.itemView.setVisibility(View.VISIBLE);

        loadImage(item);
        this.titleView.setText(item.getTitle());

        if (this.descriptionView != null) {
            // The description view shows getOptionalInfo, which is null unless a subclass
            // overrides it.
            this.descriptionView.setText(item.getOptionalInfo());
        }

        if (this.optionalInfoView != null) {
            // This view shows getSubDescription, which falls back to getDetail.
            this.optionalInfoView.setText(item.getSubDescription());
        }

        if (readLaterView != null) {
            updateReadLater(item);
        }
    }

    public View inflateItem(ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply but adding the view to the
        // parent is left to the caller.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent,
                false);
    }

    public void bindViews(View view) {
        this.itemView = view;
        this.imageView = (ImageView) ViewUtils.findViewOrThrow(view, R.id.image);
        this.progressBar = (ProgressBar) ViewUtils.findViewOrThrow(view,
                R.id.image_progress);
        this.titleView = (TextView) ViewUtils.findViewOrThrow(view, R.id.title);
        // Optional views are looked up without throwing.
        this.newLabel = view.findViewById(R.id.new_label);
        this.descriptionView = (TextView) view.findViewById(R.id.description);
        this.optionalInfoView = (TextView) view.findViewById(R.id.optional_info);
        this.readLaterView = (TextView) view.findViewById(R.id.read_later);

        if (readLaterView != null) {
            readLaterView.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item comes from the tag written by updateReadLater during the latest
                    // bind. The handler flips the state, persists it, redraws the toggle and then
                    // sends tracking.
                    NewsItem item = (NewsItem) readLaterView.getTag();

                    // With the base NewsItem, setBookmarked does nothing and isBookmarked stays
                    // false, so each click ends in updateBookmark deleting the bookmark.
                    item.setBookmarked(!item.isBookmarked());
                    item.updateBookmark(new MiroZoContentsBookmarkDao(readLaterView.getContext()));

                    updateReadLater(item);

                    String actionLabel = item.getContentId();
                    Map<String, String> additionalTrackingMap = new HashMap<>();
                    // The content id is sent as the "actionlabel" parameter.
                    additionalTrackingMap.put("actionlabel", actionLabel);

                    // The event depends on the source type and the state after the toggle; OTHER
                    // yields a null tracker, which is passed on unchanged.
                    AdobeAnalyticsTracker.trackWithParams(readLaterView.getContext(),
                            item.getSourceType().getTrackingEvent(item.isBookmarked()),
                            additionalTrackingMap);
                }
            }));
        }

        // The holder is stored here so that fromView can find it.
        view.setTag(this);
    }

    /**
     * テンプレート的な振る舞いを定義するクラス
     */
    public static abstract class NewsItem {
        public abstract String getImageUrl();

        public abstract String getTitle();

        public abstract String getDetail();

        public abstract ReadLaterSource getSourceType();

        public String getOptionalInfo() {
            return null;
        }

        public String getSubDescription() {
            return getDetail();
        }

        public boolean hasNewLabel() {
            return false;
        }

        public abstract String getContentId();

        /**
         * The default ignores imageUri, which is null when the item had no URL, and assumes the
         * view is an ImageView.
         */
        public void showPlaceholder(String imageUri, View imageView) {
            ((ImageView) imageView).setImageResource(R.drawable.no_image);
        }

        public boolean isBookmarked() {
            return false;
        }

        public void setBookmarked(boolean bookmarked) {
        }

        public void updateBookmark(MiroZoContentsBookmarkDao dao) {
            // This persists the state already set by the caller, so the toggle has to happen
            // before the call.
            if (isBookmarked()) {
                dao.insert(toBookmarkEntity());
            } else {
                // デフォルトではコンテンツIDの「コンテンツURL」の項目を削除すればいい
                dao.delete(MiroZoBookmarkColumns.CONTENTS_URL.getColumnName() + "=?", new String[]{getContentId()});
            }
        }

        /**
         * Built from the getters at call time, with the bookmark date set to now; the image URL is
         * stored in contentsUrl.
         */
        MiroZoContentsBookmarkEntity toBookmarkEntity() {
            MiroZoContentsBookmarkEntity entity = new MiroZoContentsBookmarkEntity();
            entity.contentsId = getContentId();
            entity.contentsUrl = getImageUrl();
            entity.contentsTitle = getTitle();
            entity.contentsCategory = getDetail();
            entity.bookmarkDate = new Date();

            return entity;
        }
    }

    /**
     * Each source maps the new bookmark state to an add or a remove tracker, and OTHER maps both
     * states to null.
     */
    public enum ReadLaterSource {
        HOME_OYAKUDACHI {
            @Override
            public MeasurementTracker getTrackingEvent(boolean isBookmarked) {
                return isBookmarked ? TrackingEvents.oyakudachiTabBookmarkContentsListAdd : TrackingEvents.oyakudachiTabBookmarkContentsListRemove;
            }
        },
        READ_LATER_LIST {
            @Override
            public MeasurementTracker getTrackingEvent(boolean isBookmarked) {
                return isBookmarked ? BookmarkExpressions.BOOKMARK_CONTENTS_LIST_ADD : BookmarkExpressions.BOOKMARK_CONTENTS_LIST_REMOVE;
            }
        },
        SHINDAN_RECOMMEND_LIST {
            @Override
            public MeasurementTracker getTrackingEvent(boolean isBookmarked) {
                return isBookmarked ? ShindanTrackingItems.bookmarkContentsListAdd : ShindanTrackingItems.bookmarkContentsListRemove;
            }
        },
        OTHER {
            @Override
            public MeasurementTracker getTrackingEvent(boolean isBookmarked) {
                return null;
            }
        };

        public abstract MeasurementTracker getTrackingEvent(boolean isBookmarked);
    }
}
