/*
 * Checks once, on a global layout pass, whether a list's rows fit its visible area. It reports 0
 * for fit or 1 for overflow to a ScrollPositionListener. The first pass that finds layoutDone
 * false reports and then sets it, so later passes do nothing. Passing true at construction
 * suppresses the report entirely.
 */
package app.view;

import android.view.ViewTreeObserver;
import android.widget.ListView;

/**
 * Overflow判定
 * 
 */
public class OverflowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private boolean layoutDone;
	private ScrollPositionListener callback;
	private ListView listView;
	/**
	 * Only tested for being positive; zero or less forces a no-overflow result.
	 */
	private int threshold;

	/**
	 * コンストラクタ
	 * 
	 */
	public OverflowLayoutListener(final boolean layoutDone,
			final ListView listView, final ScrollPositionListener callback,
			final int threshold) {
		this.layoutDone = layoutDone;
		this.listView = listView;
		this.callback = callback;
		this.threshold = threshold;
	}

	/**
	 * リストの項目が表示領域からはみ出しているか判定
	 * 
	 * @param listView
	 * @return
	 */
	public boolean hasOverflow(final ListView listView) {
		// Index of the last child view, or -1 with no children. Overflow then means the last row
		// ends below the list height, the first row starts above 0, or the view count differs from
		// the adapter count, as with 5 views for 8 items.
		int childCount = listView.getChildCount() - 1;
		// アダプター未設定または閾値が0以下の場合ははみ出しなしとする
		if (listView.getAdapter() == null || threshold <= 0 || childCount < 0) {
			return false;
		}

		// 表示範囲外の項目があるかチェック
		return (listView.getChildAt(childCount).getBottom() > listView
				.getHeight()
				|| listView.getChildAt(0).getTop() < 0 || listView
				.getChildCount() != listView.getCount());
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@Override
	public void onGlobalLayout() {
		if (!layoutDone) {
			if (!hasOverflow(listView)) {
				// はみ出しなし
				this.callback.onLayoutResult(0);
			} else {
				// はみ出しあり
				this.callback.onLayoutResult(1);
			}
			// Set after reporting, so each instance reports at most once.
			layoutDone = true;
		}
	}

}
