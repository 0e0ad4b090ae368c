package jp.co.solnevan.android.rikunabi.activity.schedule;

import android.view.Gravity;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import app.calendar.ExtendedCalendar;
import app.view.NavigationClickListener;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import schedule.list.ScheduleListFragment;

/**
 * スケジュール画面。今日を含む月のカレンダーと予定を ScheduleListFragment が表示する。
 * 表示を始めた日が過ぎると isDisplayValid が false になり、メニューから開き直す。
 */
public class ScheduleTopActivity extends RnActivity implements ScheduleListFragment.ScheduleListHost {

    /** 表示を始めた日。 */
    private ExtendedCalendar displayedDay;

    /** 表示を始めた日が今日なら true。 */
    public boolean isDisplayValid() {
        ExtendedCalendar today = ExtendedCalendar.now();
        return displayedDay != null
                && displayedDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && displayedDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /** 予定一覧を取得する顧客コード。全社の予定なら null。 */
    protected String getCustomerCode() {
        return null;
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.schedule_top);
        init();
        displayedDay = ExtendedCalendar.now();
        if (getSupportFragmentManager().findFragmentById(R.id.schedule_top_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.schedule_top_container, ScheduleListFragment.newInstance(
                            ExtendedCalendar.now(), ExtendedCalendar.now(), true, getCustomerCode()))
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
    }

    @Override
    public void updateScheduleItems(List<ScheduleListListItemDto> items, ExtendedCalendar selectedDay) {
        findViewById(R.id.schedule_top_empty_textview).setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
