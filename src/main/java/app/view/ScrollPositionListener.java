/*
 * Receives list measurement results; OverflowLayoutListener reports 0 or 1 through onLayoutResult.
 */
package app.view;

public interface ScrollPositionListener {

	public void onItemsMeasured(boolean hasOverflow, int childHeight);

	public void onLayoutResult(int layoutResult);
}
