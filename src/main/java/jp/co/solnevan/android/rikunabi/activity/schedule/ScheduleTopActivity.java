package jp.co.solnevan.android.rikunabi.activity.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.ExtendedCalendar;
import app.view.NavigationClickListener;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import schedule.MonthPagerAdapter;
import schedule.ScheduleDetailAdapter;
import schedule.list.ScheduleListFragment;

/**
 * スケジュール画面。月ごとのカレンダー（ScheduleListFragment を MonthPagerAdapter でめくる）と、
 * 選んだ日の予定の一覧。予定をタップすると詳細、追加ボタンで予定の追加を開く。
 * 表示を始めた日が過ぎると isDisplayValid が false になり、メニューから開き直す。
 */
public class ScheduleTopActivity extends RnActivity
        implements ScheduleListFragment.ScheduleListHost, View.OnClickListener {

    /**
     * Shared by the add screen and the detail screen, so both lead to the same reload on
     * RESULT_OK.
     */
    private static final int REQUEST_SCHEDULE = 1;

    /** 表示を始めた日。 */
    private ExtendedCalendar displayedDay;

    /** 選んでいる日。 */
    private ExtendedCalendar selectedDay;

    /** 表示している月の予定。 */
    private List<ScheduleListListItemDto> monthItems = new ArrayList<>();

    private final List<ScheduleListListItemDto> dayItems = new ArrayList<>();
    private ScheduleDetailAdapter dayAdapter;
    private ViewPager pager;

    /** 表示を始めた日が今日なら true。 */
    public boolean isDisplayValid() {
        // Compares year and day of year, so a screen opened yesterday turns invalid right after
        // midnight.
        ExtendedCalendar today = ExtendedCalendar.now();
        return displayedDay != null
                && displayedDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && displayedDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /** 予定一覧を取得する顧客コード（会社の詳細から開くと "kokyaku_cd"）。全社の予定なら null。 */
    protected String getCustomerCode() {
        return getIntent().getStringExtra("kokyaku_cd");
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.schedule_top);
        init();
        // displayedDay is set only here. isDisplayValid relies on it keeping the day the screen
        // was built.
        displayedDay = ExtendedCalendar.now();
        selectedDay = ExtendedCalendar.now();

        ListView dayList = (ListView) findViewById(R.id.schedule_top_day_listview);
        dayAdapter = new ScheduleDetailAdapter(this, dayItems, this, getCustomerCode() == null);
        dayList.setAdapter(dayAdapter);
        findViewById(R.id.schedule_top_add_button).setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.schedule_top_viewpager);
        showMonth(ExtendedCalendar.now());
    }

    /**
     * その月のカレンダーを先頭に、前後の月をめくれるようにする。めくれる24か月の外の月は、
     * その月のカレンダーだけを出す。
     */
    private void showMonth(ExtendedCalendar month) {
        MonthPagerAdapter adapter = new MonthPagerAdapter(getSupportFragmentManager(), month, getCustomerCode());
        // A negative position means the month lies outside the pageable range.
        if (adapter.getCurrentPosition() >= 0) {
            pager.setAdapter(adapter);
            pager.setCurrentItem(adapter.getCurrentPosition(), false);
        } else if (getSupportFragmentManager().findFragmentById(R.id.schedule_top_container) == null) {
            pager.setVisibility(View.GONE);
            findViewById(R.id.schedule_top_container).setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.schedule_top_container, ScheduleListFragment.newInstance(
                            month, ExtendedCalendar.copy(month), true, getCustomerCode()))
                    .commit();
        }
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.navigation_title_schedule));
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        findViewById(R.id.schedule_top_progress).setVisibility(visibility);
    }

    @Override
    public void onDateSelected(ExtendedCalendar dateTime) {
        selectedDay = ExtendedCalendar.copy(dateTime);
        // The page is null until its view exists. The day list still updates in that case.
        ScheduleListFragment page = currentPage();
        if (page != null) {
            page.setSelectedDate(selectedDay);
        }
        showDayItems();
    }

    @Override
    public void updateScheduleItems(List<ScheduleListListItemDto> items, ExtendedCalendar selectedDay) {
        // A null list counts as no schedules. The passed selectedDay is ignored, and the field is
        // used instead.
        monthItems = items == null ? new ArrayList<ScheduleListListItemDto>() : items;
        showDayItems();
    }

    /** 選んでいる日の予定だけを一覧に出す。 */
    private void showDayItems() {
        // This string must equal item.ymd exactly for an item to show on the selected day.
        String ymd = selectedDay.getYear() + ExtendedCalendar.formatMonth(selectedDay)
                + ExtendedCalendar.formatDay(selectedDay);
        dayItems.clear();
        for (ScheduleListListItemDto item : monthItems) {
            if (TextUtils.equals(ymd, item.ymd)) {
                dayItems.add(item);
            }
        }
        dayAdapter.notifyDataSetChanged();
        // The empty message follows the selected day, not the whole month.
        findViewById(R.id.schedule_top_empty_textview).setVisibility(dayItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.schedule_top_add_button) {
            startActivityForResult(new Intent(this, ScheduleAddEditActivity.class), REQUEST_SCHEDULE);
        } else if (v.getTag() instanceof ScheduleListListItemDto) {
            startActivityForResult(new Intent(this, ScheduleDetailActivity.class)
                    .putExtra("schedule_dto", (ScheduleListListItemDto) v.getTag()), REQUEST_SCHEDULE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 追加・編集・削除のあとは、選んでいる日の月を読み直す
        ScheduleListFragment page = currentPage();
        // Only a successful add, edit or delete reloads. A cancel leaves the calendar as it is.
        if (requestCode == REQUEST_SCHEDULE && resultCode == RESULT_OK) {
            if (page != null) {
                page.setCalendar(ExtendedCalendar.copy(selectedDay), true);
            }
            // 開いた画面（企業詳細）も、戻ったときに読み直す
            setResult(RESULT_OK);
        }
    }

    /** めくっている月のカレンダー（FragmentPagerAdapter が付ける名前で探す）。 */
    private ScheduleListFragment currentPage() {
        // The tag format android:switcher:<pager id>:<position> is the one FragmentPagerAdapter
        // gives its pages, so it must match MonthPagerAdapter's base class. Without a pager
        // adapter, the single-month fragment in the container is used.
        Fragment f = pager.getAdapter() == null
                ? getSupportFragmentManager().findFragmentById(R.id.schedule_top_container)
                : getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:" + R.id.schedule_top_viewpager + ":" + pager.getCurrentItem());
        // Returns null until the fragment's view exists, so callers never touch a page that is not
        // built yet.
        return f instanceof ScheduleListFragment && f.getView() != null ? (ScheduleListFragment) f : null;
    }
}
