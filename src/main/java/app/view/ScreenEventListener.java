/*
 * Screen events for search start and end, tab selection, refresh and dismissal; the company-detail
 * hook defaults to doing nothing.
 */
package app.view;

public interface ScreenEventListener
{
	public void onSearchStart();
	public void onSearchEnd();
	public void onTabSelected(int tabPos);
	public void onRefresh();
	public void onDismiss();
	/** 企業詳細で内容が更新されて戻った。 */
	default void onCompanyDetailUpdated() {
	}
}
