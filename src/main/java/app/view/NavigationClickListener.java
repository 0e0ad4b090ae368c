/*
 * Handles toolbar navigation clicks for a single activity and a drawer gravity, both chosen at
 * construction. Each click first tests the activity's runtime type against a fixed set of screen
 * classes. A match finishes the activity; no match toggles the activity's drawerLayout at that
 * gravity. Nothing is cached, so the outcome follows the activity's class and the drawer's state
 * at click time.
 */
package app.view;

import android.view.View;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.AppMapActivity;
import jp.co.solnevan.android.rikunabi.activity.common.LicenseActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.entryall.EntryConfirmActivity;
import jp.co.solnevan.android.rikunabi.activity.event.DorviDexActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyCompanyDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleDetailActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleListActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleListFormActivity;
import jp.co.solnevan.android.rikunabi.activity.search.company.CompanySearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.pre.company.PreCompanySearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.pre.internship.InternShipSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.seminar.SeminarSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.SeminarListActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.pre.PreSeminarListActivity;
import jp.co.solnevan.android.rikunabi.activity.shiftsearch.ShiftSearchResultListActivity;

/**
 * Click handler for the toolbar navigation icon. On listed screens it closes the screen; elsewhere it
 * opens or closes the drawer at the given gravity.
 */
public class NavigationClickListener implements View.OnClickListener {

	/**
	 * Typed as the base activity so one handler serves every screen; drawerLayout is read from it
	 * on each click that does not finish the activity.
	 */
	private RnActivity activity;
	/**
	 * Passed straight to DrawerLayout as a gravity such as Gravity.START. It must name an edge
	 * that has a drawer, because DrawerLayout throws when opening a gravity with no matching
	 * drawer.
	 */
	private int position;

	/**
	 * コンストラクタ
	 * 
	 * @param activity
	 * @param pos
	 */
	public NavigationClickListener(RnActivity activity, int pos) {
		this.activity = activity;
		this.position = pos;
	}

	/**
	 * 対象のActivityクラスか判定
	 * 
	 * @return
	 */
	private boolean isExemptActivity() {
		// instanceof also matches subclasses, so a screen extending any listed class finishes too.
		// Adding a screen to the finish list means adding one more clause here.
		return ((activity instanceof LicenseActivity)
				|| (activity instanceof PersonalizedCompanyListActivity)
				|| (activity instanceof CompanySearchResultListActivity)
				|| (activity instanceof PreCompanySearchResultListActivity)
				|| (activity instanceof InternShipSearchResultListActivity)
				|| (activity instanceof SeminarSearchResultListActivity)
				|| (activity instanceof CompanyTopActivity)
				|| (activity instanceof PreEntryListActivity)
				|| (activity instanceof MessageDetailActivity)
				|| (activity instanceof SeminarListActivity)
				|| (activity instanceof PreSeminarListActivity)
				|| (activity instanceof AppMapActivity)
				|| (activity instanceof MyCompanyDetailActivity)
				|| (activity instanceof ScheduleListFormActivity)
				|| (activity instanceof ScheduleListActivity)
				|| (activity instanceof ScheduleDetailActivity)
				|| (activity instanceof ShiftSearchResultListActivity)
				|| (activity instanceof HadoopRankingListActivity)
				|| (activity instanceof EntryConfirmActivity)
				|| (activity instanceof DorviDexActivity)
		);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// 対象のActivityクラスの場合、画面を閉じてもとの画面に戻る
		if (isExemptActivity()) {
			// Finishing never touches the drawer, so these screens need no drawerLayout.
			activity.finish();
		} else {

			// A click while the drawer is already open at that gravity closes it; otherwise the
			// drawer opens there.
			if (activity.drawerLayout.isDrawerOpen(position)) {
				// Both the state check and the close or open use the same gravity, so a click
				// never affects a drawer on the other edge.
				activity.drawerLayout.closeDrawer(position);
			} else {
				// ドロワーを開く
				activity.drawerLayout.openDrawer(position);
			}
		}
	}

}
