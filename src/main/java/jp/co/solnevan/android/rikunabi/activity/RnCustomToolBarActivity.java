package jp.co.solnevan.android.rikunabi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 独自ツールバーを持つ一覧画面のベース。
 * 一覧（ListView か RecyclerView）、引っ張って更新、件数表示（「表示位置/全件数」）を持ち、
 * 一覧を下へ送るとツールバーと addAnimatedView で加えたビューを隠し、戻すと出す。
 */
public abstract class RnCustomToolBarActivity extends RnActivity {

    /** 一覧（ListView の画面）。 */
    public ListView listView;
    /** 一覧（RecyclerView の画面。レイアウトの list_recyclerview）。 */
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /** 一覧の先頭に付けるビュー。 */
    public View headerView;
    /** 件数表示。 */
    public TextView countView;
    /** 次のページを読み込み中。 */
    public boolean loadingMore;
    /** 画面に戻った時に一覧を読み直す。 */
    public boolean reloadRequested;
    /** 続きのページがある。 */
    public boolean hasNextPage;
    /** ステータスバーの色（0 なら変えない）。 */
    public int statusBarColor;

    private final List<View> animatedViews = new ArrayList<View>();
    private boolean hasHeaderOffset;
    private boolean hasFooterOffset;
    private int totalCount;
    private int lastFirstVisible;
    private boolean barsHidden;
    private boolean watchingScroll;

    /**
     * <p> 更新用レイアウトをツールバーの下に配置する。サブクラスで実装する。 </p>
     */
    protected void adjustRefreshBelowToolbar() {
    }

    @Override
    public void init() {
        super.init();
        // The linear layout manager is set here because the visible-position helpers read only
        // LinearLayoutManager and return 0 for any other.
        recyclerView = (RecyclerView) findViewById(R.id.list_recyclerview);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /** 引っ張って更新された時に呼ばれる。サブクラスで実装する。 */
    protected void onRefresh() {
    }

    /** 一覧の末尾まで送られ、続きのページがある時に呼ばれる。サブクラスで実装する。 */
    protected void onLoadMore() {
    }

    /** データの読み込みが終わった時に呼ばれる。サブクラスで実装する。 */
    protected void onDataLoaded() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The color is applied in onPostCreate, so subclasses must set statusBarColor before then.
        // A value of 0 keeps the theme's color.
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(statusBarColor);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    RnCustomToolBarActivity.this.onRefresh();
                }
            });
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    RecyclerView.Adapter<?> adapter = view.getAdapter();
                    // onLoadMore fires on every scroll event near the end until the subclass sets
                    // loadingMore or clears hasNextPage.
                    if (adapter != null && hasNextPage && !loadingMore
                            && lastVisiblePosition() >= adapter.getItemCount() - 1) {
                        onLoadMore();
                    }
                }
            });
        }
    }

    /** ツールバーと一緒に隠す・出すビューを加える。 */
    public void addAnimatedView(View view) {
        if (view != null) {
            animatedViews.add(view);
        }
    }

    /** 一覧の先頭の一行（広告など）を件数に数えない。 */
    public void setHasHeaderOffset(boolean hasHeaderOffset) {
        this.hasHeaderOffset = hasHeaderOffset;
    }

    /** 一覧の末尾の一行（フッター）を件数に数えない。 */
    public void setHasFooterOffset(boolean hasFooterOffset) {
        this.hasFooterOffset = hasFooterOffset;
    }

    /**
     * 検索直後の全件数を出し、しばらくして薄く消す。以後は一覧を送るたび「表示位置/全件数」になる。
     */
    public void showInitialCount(int total) {
        totalCount = total;
        // Without countView this returns before the scroll watcher is added, so the bars never
        // hide.
        if (countView == null) {
            return;
        }
        countView.setText(String.valueOf(total));
        fadeCount();
        // The watcher is registered only once. Later calls update only totalCount and the text.
        if (!watchingScroll) {
            // When both lists exist, listView is the one watched.
            View list = listView != null ? listView : recyclerView;
            if (list != null) {
                watchingScroll = true;
                list.getViewTreeObserver().addOnScrollChangedListener(new ListScrollWatcher());
            }
        }
    }

    public void setResultCount(int total) {
        showInitialCount(total);
    }

    /** ログイン状態が変わった時に、一覧の行とドロワーを今の状態で描き直す。 */
    public void reloadScreen() {
        updateUsername();
        updateNavigationVisibility();
        if (listView != null) {
            // invalidateViews redraws the visible rows with the current login state, without
            // reloading data.
            listView.invalidateViews();
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void onLoginStateChanged() {
        reloadScreen();
    }

    public void refreshLoginState() {
        reloadScreen();
    }

    public void refreshForLoginState() {
        reloadScreen();
    }

    private void fadeCount() {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        // The count shows for 2 s, then fades over 0.5 s, and fillAfter keeps it hidden
        // afterwards.
        fade.setStartOffset(2000);
        fade.setDuration(500);
        fade.setFillAfter(true);
        countView.startAnimation(fade);
    }

    private int firstVisiblePosition() {
        if (listView != null) {
            return listView.getFirstVisiblePosition();
        }
        // This is reached only with recyclerView set, since the callers run only when a list
        // exists.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : 0;
    }

    private int lastVisiblePosition() {
        if (listView != null) {
            return listView.getLastVisiblePosition();
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : 0;
    }

    /** 一覧が送られるたびに件数表示を更新し、送った向きでツールバーを隠す・出す。 */
    private class ListScrollWatcher implements ViewTreeObserver.OnScrollChangedListener {
        @Override
        public void onScrollChanged() {
            // This listener fires on any scroll in the view tree, not just the list's.
            if (isFinishing() || countView == null) {
                return;
            }
            int first = firstVisiblePosition();
            // Example: last visible position 11, one ListView header and hasHeaderOffset give 12 -
            // 1 - 1 = 10.
            int shown = lastVisiblePosition() + 1;
            if (listView != null) {
                shown -= listView.getHeaderViewsCount();
            }
            if (hasHeaderOffset) {
                shown -= 1;
            }
            if (hasFooterOffset && shown > totalCount) {
                shown = totalCount;
            }
            // The count is clamped to 0..totalCount, so header and footer rows never push it past
            // the total.
            shown = Math.max(0, Math.min(shown, totalCount));
            countView.setText(shown + "/" + totalCount);
            // Clearing the animation restarts the fade. The count stays visible while scrolling
            // and fades 2 s after scrolling stops.
            countView.clearAnimation();
            fadeCount();

            // A larger first position means scrolling down, which hides the bars. An unchanged
            // position leaves them as they are.
            boolean hide = first > lastFirstVisible;
            if (first != lastFirstVisible && hide != barsHidden) {
                barsHidden = hide;
                // Without a toolbar dy stays 0, so the added views never move up.
                float dy = hide && toolbar != null ? -toolbar.getHeight() : 0f;
                if (toolbar != null) {
                    toolbar.animate().translationY(dy);
                }
                for (View view : animatedViews) {
                    view.animate().translationY(dy);
                }
            }
            lastFirstVisible = first;
        }
    }
}
