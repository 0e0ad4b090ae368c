/*
 * Supplies a fixed run of 24 month pages, each a ScheduleListFragment for one month. Page indexes
 * come from positionOf, which maps a year and month into a 24-month window that starts in June of
 * BASE_YEAR. getItem offsets startMonth by each page's distance from startMonth's own index, so
 * setStartMonth changes which page counts as the first one. endMonth and title go to every page
 * unchanged.
 */
package schedule;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Locale;

import app.calendar.ExtendedCalendar;
import schedule.list.ScheduleListFragment;

public class MonthPagerAdapter extends FragmentPagerAdapter {
	// 位置計算の基準年
	private static final int BASE_YEAR = Integer.parseInt("2026") - 2;

	private String title;

	public MonthPagerAdapter(FragmentManager fm, final ExtendedCalendar startMonth, String title) {
		super(fm);
		this.startMonth = ExtendedCalendar.copy(startMonth);
		// With no end month given, endMonth starts as the same month as startMonth.
		this.endMonth = ExtendedCalendar.copy(startMonth);
		this.title = title;
	}

	public MonthPagerAdapter(FragmentManager fm, final ExtendedCalendar startMonth, final ExtendedCalendar endMonth, String title) {
		super(fm);
		this.startMonth = ExtendedCalendar.copy(startMonth);
		this.endMonth = ExtendedCalendar.copy(endMonth);
		this.title = title;
	}

	@Override
	public Fragment getItem(int i) {
		ExtendedCalendar month = (ExtendedCalendar) startMonth.clone();
		boolean isFirst = true;
		// If startMonth falls outside the window, start is -1, so every page, page 0 included, is
		// offset by i + 1 and no page is marked first.
		int start = getCurrentPosition();
		// Every page other than the start page is shifted by its distance from the start page.
		if (start != i) {
			month.addMonths(i - start);
			isFirst = false;
		}
		return ScheduleListFragment.newInstance(month, ExtendedCalendar.copy(endMonth), isFirst, title);
	}

	public ExtendedCalendar getStartMonth() {
		return startMonth;
	}

	public int getCurrentPosition() {
		return positionOf(startMonth.getYear(), startMonth.getMonth());
	}
	
	public int getCurrentMonthPosition() {
		ExtendedCalendar now = ExtendedCalendar.forLocale(Locale.JAPAN);
		return positionOf(now.getYear(), now.getMonth());
	}

	// 基準年6月を0とした月の位置を返す、範囲外は-1
	public int positionOf(int year, int month) {
		// Example: June of BASE_YEAR gives 5, minus 5 is 0; May two years later gives 28 - 5 = 23,
		// the last page; the June after that gives 24 and is rejected. January to May of BASE_YEAR
		// give 0 to 4, and the month >= 6 test rejects all of them.
		int calculate = ((year - BASE_YEAR) * 12) + (month - 1);
		if (calculate > 1) {
			calculate -= 5;
		}
		return BASE_YEAR <= year && (BASE_YEAR != year || month >= 6) && calculate < 24 ? calculate : -1;
	}

	public ExtendedCalendar getEndMonth() {
		return endMonth;
	}

	/**
	 * StartMonthを設定する
	 * 
	 * @param startMonth Calendar
	 */
	public void setStartMonth(final ExtendedCalendar startMonth) {
		this.startMonth = ExtendedCalendar.copy(startMonth);
	}

	/**
	 * EndMonthを設定する
	 * 
	 * @param endMonth Calendar
	 */
	public void setEndMonth(final ExtendedCalendar endMonth) {
		this.endMonth = ExtendedCalendar.copy(endMonth);
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position,
			final Object object) {
		// Besides the detach done by super, the fragment is also removed through its own
		// FragmentManager in a separately committed transaction.
		super.destroyItem(container, position, object);
		// Fragmentを取り除く
		if (position <= getCount()) {
			final FragmentManager manager = ((Fragment) object).getFragmentManager();
			final FragmentTransaction trans = manager.beginTransaction();
			trans.remove((Fragment) object);
			trans.commit();
		}
	}
	
	private ExtendedCalendar startMonth;
	private ExtendedCalendar endMonth;
	
	// 表示する月数
	@Override
	public int getCount() {
		// Matches the 24 positions positionOf can return, 0 through 23.
		return 24;
	}
}
