package jp.co.solnevan.android.rikunabi.activity.schedule;

/**
 * 一社の予定のスケジュール画面。顧客コードを "kokyaku_cd" で受け取る。
 */
public class ScheduleListActivity extends ScheduleTopActivity {

    @Override
    protected String getCustomerCode() {
        // Without the extra this returns null, and the screen then shows every company's schedule.
        return getIntent().getStringExtra("kokyaku_cd");
    }
}
