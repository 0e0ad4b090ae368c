package jp.co.solnevan.android.rikunabi.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import jp.co.solnevan.android.rikunabi.activity.login.SplashActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 企業からのメール未読のお知らせ。プッシュで受け取った文言を通知し、タップでメッセージ一覧を開く。
 */
public class CompanyMailUnReadCheckReceiver extends BroadcastReceiver {

    /**
     * Shared with NoLaunchPushAlarmReceiver, so both notification kinds use one channel.
     */
    static final String CHANNEL_ID = "default_notification_channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = new Intent(context, SplashActivity.class);
        launch.putExtra("data", "companymailcheck");
        launch.putExtra("push_id", intent.getStringExtra("push_id"));
        // Clearing the task leaves the splash screen as the only activity, and it routes on the
        // extras.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notify(context, 1, intent.getStringExtra("alert"), launch);
    }

    /** アプリ名を題名に、text を本文にした通知を出す。 */
    static void notify(Context context, int id, String text, Intent launch) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one whose id already exists does not add a
        // second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id is also the request code, so the two kinds (1 and 2) keep separate pending
        // intents; one-shot lets each fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification_android)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Posting with the same id replaces the earlier notification of that kind instead of
        // adding another.
        manager.notify(id, builder.build());
    }
}
