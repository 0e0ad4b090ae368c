package jp.co.solnevan.android.rikunabi.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * View の取得とレイアウト調整
 */
public final class ViewUtils {

    /** setTextAndFit が縮める下限の文字サイズ(sp) */
    private static final float MIN_TEXT_SIZE_SP = 10f;

    private ViewUtils() {
    }

    /** 見つからなければ IllegalStateException */
    public static View findViewOrThrow(View root, int id) {
        // The resource name is looked up even when the view is found, so an id that is not a
        // resource throws Resources.NotFoundException here.
        return requireView(root.findViewById(id), root.getResources().getResourceName(id));
    }

    public static View findActivityViewOrThrow(Activity activity, int id) {
        return requireView(activity.findViewById(id), activity.getResources().getResourceName(id));
    }

    public static View findHostViewOrThrow(Dialog dialog, int id) {
        return requireView(dialog.findViewById(id), dialog.getContext().getResources().getResourceName(id));
    }

    private static View requireView(View view, String name) {
        if (view == null) {
            throw new IllegalStateException("view not found: " + name);
        }
        return view;
    }

    /** ListView の高さを全項目の高さの合計にする（ScrollView の中で全項目を見せるため） */
    public static void adjustListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before its first layout the list has no width; the screen's width stands in for it.
        int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
        // AT_MOST lets each row wrap within the list width, and the UNSPECIFIED height lets it
        // report its full natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every position, so no row
            // is recycled while measuring.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // The list must already have layout params, as it does once it is added to a parent.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers, and an empty adapter gives 0. For example, 3 rows of 48px
        // with a 2px divider give 144 + 4 = 148.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void fitListViewHeight(ListView listView) {
        adjustListViewHeight(listView);
    }

    /** 文字を設定し、行数に収まらなければ文字サイズを縮める */
    public static void setTextAndFit(final TextView textView, String text) {
        textView.setText(text);
        // Posted so that it runs after layout, when the view's width is known. A width of 0 skips
        // the shrinking.
        textView.post(new Runnable() {
            @Override
            public void run() {
                float minPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                        textView.getResources().getDisplayMetrics());
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // A value below 1 counts as one line.
                int maxLines = Math.max(1, textView.getMaxLines());
                // The lines are treated as one strip of width * maxLines, shrinking 1px at a time.
                // For example, width 300px and 2 lines shrink until the text measures at most
                // 600px, or until the size reaches 10sp.
                while (width > 0 && textView.getTextSize() > minPx
                        && textView.getPaint().measureText(textView.getText().toString()) > (float) width * maxLines) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1);
                }
            }
        });
    }

    /** 開閉のアニメーション */
    public static final class ViewAnimations {
        private static final long DURATION_MS = 200;

        private ViewAnimations() {
        }

        public static void showWithExpand(View view) {
            // Alpha is set to 0 before the view becomes visible, so it never shows at full opacity
            // before the fade starts.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION_MS).start();
        }

        public static void hideWithCollapse(View view) {
            // Stops any fade-in still running. Alpha stays where it stopped, and showWithExpand
            // resets it.
            view.animate().cancel();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * スクロールビューの中身のレイアウトが変わったときにスクロール位置を合わせる。attach で今の位置を保ち、
     * attachWithAnchor で目印の View が見える位置へ送る。自身を scrollView のタグに置き、detach で外す。
     */
    public static class ScrollSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View scrollView;
        private View anchor;
        private boolean smooth;
        private int scrollY;

        public void attach(View scrollView) {
            this.scrollView = scrollView;
            // The position at attach time is the one every later layout scrolls back to when there
            // is no anchor.
            this.scrollY = scrollView.getScrollY();
            scrollView.setTag(this);
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        public void attachWithAnchor(View scrollView, View anchor, boolean smooth) {
            // anchor and smooth are set before attach registers the listener.
            this.anchor = anchor;
            this.smooth = smooth;
            attach(scrollView);
        }

        public void detach() {
            if (scrollView == null) {
                return;
            }
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // The tag is cleared only while it still holds this listener, so a listener attached
            // later keeps its tag.
            if (scrollView.getTag() == this) {
                scrollView.setTag(null);
            }
            scrollView = null;
        }

        @Override
        public void onGlobalLayout() {
            // A layout callback that arrives after detach does nothing.
            if (scrollView == null) {
                return;
            }
            // anchor.getTop() is measured within its parent, so it equals the scroll offset only
            // when the anchor sits directly in the scroll view's content.
            int y = anchor == null ? scrollY : anchor.getTop();
            // Only a ScrollView scrolls smoothly; any other view jumps.
            if (smooth && scrollView instanceof ScrollView) {
                ((ScrollView) scrollView).smoothScrollTo(0, y);
            } else {
                scrollView.scrollTo(0, y);
            }
        }
    }
}
