package jp.co.solnevan.android.rikunabi.activity.schedule;

/**
 * 応募フォームから開く、一社の予定のスケジュール画面。
 */
public class ScheduleListFormActivity extends ScheduleListActivity {
}
