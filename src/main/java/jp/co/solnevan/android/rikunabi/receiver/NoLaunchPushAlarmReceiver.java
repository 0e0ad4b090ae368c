package jp.co.solnevan.android.rikunabi.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import jp.co.solnevan.android.rikunabi.activity.login.SplashActivity;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoNoLaunchPushDto;

/**
 * 未起動プッシュ。ホーム情報の指定に従い、spanDay 日後の scheduleTime (HHMM) に通知を予約する。
 * 通知をタップすると、スプラッシュが "nolaunchpush" 付きで指定の画面を開く。
 */
public class NoLaunchPushAlarmReceiver extends BroadcastReceiver {

    private static final String ACTION = "jp.co.solnevan.android.rikunabi.NoLaunchPush";

    /**
     * Scheduling and cancelling build the same intent: pending intents match on action, component
     * and request code, not extras, so the null-dto one still finds the alarm.
     */
    private static PendingIntent createAlarmIntent(Context context, HomeInfoNoLaunchPushDto dto) {
        Intent intent = new Intent(context, NoLaunchPushAlarmReceiver.class).setAction(ACTION);
        if (dto != null) {
            intent.putExtra("text", dto.text);
            intent.putExtra("data", dto.data);
            intent.putExtra("url", dto.url);
            intent.putExtra("hadoopfilenumber", dto.hadoopFileNumber);
        }
        // FLAG_UPDATE_CURRENT writes the newest extras into the existing pending intent, so
        // rescheduling replaces the earlier alarm.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** calendar: 現在時刻。その spanDay 日後の scheduleTime に予約する（前の予約は置き換える）。 */
    public void scheduleNoLaunchPush(Context context, HomeInfoBodyDto homeInfoBody, Calendar calendar) {
        HomeInfoNoLaunchPushDto dto = homeInfoBody.noLaunchPushDto;
        Calendar at = (Calendar) calendar.clone();
        // Adding days rolls over month and year; on the 30th with spanDay 3 the alarm falls in the
        // next month.
        at.add(Calendar.DAY_OF_MONTH, dto.spanDay);
        // scheduleTime is HHMM as an int: 930 gives 9:30, 2215 gives 22:15.
        at.set(Calendar.HOUR_OF_DAY, dto.scheduleTime / 100);
        at.set(Calendar.MINUTE, dto.scheduleTime % 100);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // set() is inexact on newer platforms, so the notification may arrive somewhat after the
        // set time.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), createAlarmIntent(context, dto));
    }

    public void cancelNoLaunchPush(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createAlarmIntent(context, null));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = new Intent(context, SplashActivity.class);
        launch.putExtra("data", intent.getStringExtra("data"));
        launch.putExtra("url", intent.getStringExtra("url"));
        launch.putExtra("hadoopfilenumber", intent.getStringExtra("hadoopfilenumber"));
        launch.putExtra("nolaunchpush", true);
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Id 2 keeps this separate from the company-mail notification, which uses id 1.
        CompanyMailUnReadCheckReceiver.notify(context, 2, intent.getStringExtra("text"), launch);
    }
}
