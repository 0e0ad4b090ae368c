/*
 * Receives push messages through the base messaging service and filters them by type, login
 * session and settings. Accepted messages are stored in the on-device notification history and
 * shown as a notification that opens SplashActivity with payload values as extras. When a message
 * has no "_sid" key, the JSON string under "message" goes through parsePushPayload and
 * shouldShowPush, and only then is the base class's onMessageReceived called; buildNotification,
 * createDefaultChannel and getChannelId are overrides of that base class. When "_sid" is "SFMC",
 * the data map goes through parseDataPayload and shouldShowDataPush, and then showNotification
 * posts the notification, with a big picture if one downloads. Both paths share the instance
 * fields below, which are emptied before each parse.
 */
package jp.co.solnevan.android.rikunabi.service;

import android.app.ActivityOptions;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;

import push.PushClient;

import java.net.URL;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.login.SplashActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.NotificationHistoryEntity;
import jp.co.solnevan.android.rikunabi.receiver.CompanyMailUnReadCheckReceiver;
import jp.co.solnevan.android.rikunabi.twentysix.R;

import app.config.AppConfig;
import app.appdata.dao.NotificationHistoryDao;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import calvizo.pusna.rs.LegacyMessagingService;

public class RnFcmIntentService extends LegacyMessagingService {

    /**
     * Per-message state. The parse methods fill these fields, and the notification builders and
     * saveNotificationHistory read them, so they hold only the most recent message's values.
     */
    private String url;
    private String alertMessage;
    private String pushId;
    private String pushType;
    /**
     * Holds the device's stored customer code for an entrypush message; buildNotification passes
     * it on as the "entrypush" extra.
     */
    private String entryPushData;
    private String title;
    private String subtitle;
    private String mediaUrl;
    private String hadoopFileNumber;
    private String kokyakuCd;
    /**
     * Raw "_sid" value from the data map, or null when the key is absent; showNotification and
     * saveNotificationHistory copy it.
     */
    private String sid;
    private String contentsTitle;
    private String kininaruButton;
    private String seminarButton;
    private String entryButton;

    /**
     * 各種データを初期化
     */
    private void clearFields() {
        // Fields are set to empty strings rather than null, so a key missing from the payload
        // leaves "" in the history row and in the intent extras. sid and entryPushData are not
        // reset here.
        title = "";
        subtitle = "";
        mediaUrl = "";
        contentsTitle = "";
        kininaruButton = "";
        seminarButton = "";
        entryButton = "";
        kokyakuCd = "";
        pushType = "";
        alertMessage = "";
        pushId = "";
        url = "";
        hadoopFileNumber = "";
    }

    /**
     * 共通処理
     * - Notification Contentを生成する
     * @param actionIntent 通知タップ時のインテント
     * @return 通知のビルダー
     */
    private NotificationCompat.Builder createNotificationBuilder(PendingIntent actionIntent) {

        // Used only on the "message" path. The title is always the app name, while the text and
        // ticker are the parsed alert; the caller adds the channel on API 26 and above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());

        // インテントを格納
        builder.setContentIntent(actionIntent);

        // タイトルテキストの格納
        builder.setContentTitle(getResources().getString(R.string.app_name));

        // アラートメッセージの格納
        builder.setContentText(alertMessage);

        // ステータスバーに文字をセット（ポップアップ通知）
        builder.setTicker(alertMessage);

        // アイコンの格納
        builder.setSmallIcon(R.drawable.icon_notification_android);

        // LED、バイブ、着信音を全てデフォルトに設定
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // accentカラー追加
        builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.rikunabi_blue_color));

        // タップしたら、通知消える
        builder.setAutoCancel(true);

        return builder;
    }

    /**
     * SFMCプッシュに対する通知
     * - 画像のURLの有無で表示を変える
     * -- 有りの場合、大画像表示の通知
     * -- 無しの場合、文字のみ通知
     */
    private void showNotification() {
        // The extra keys below ("data", "isc", "hadoopNumber" and so on) are the names
        // SplashActivity receives. They differ from the keys used in buildNotification(), so the same key names
        // must be kept on both sides.
        Intent intent = new Intent(this, SplashActivity.class);

        // データの格納
        intent.putExtra("data", pushType);
        intent.putExtra("isc", pushId);
        intent.putExtra("hadoopNumber", hadoopFileNumber);
        intent.putExtra("contentsTitle", contentsTitle);
        intent.putExtra("kininaruButton", kininaruButton);
        intent.putExtra("seminarButton", seminarButton);
        intent.putExtra("entryButton", entryButton);
        intent.putExtra("browserUrl", url);
        intent.putExtra("kokyakuCd", kokyakuCd);
        intent.putExtra("_sid", sid);

        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes
        // SplashActivity start in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The request code is the current time cast to int, which keeps PendingIntents for
        // different notifications apart. If the request code matches an existing PendingIntent,
        // FLAG_UPDATE_CURRENT replaces its extras with these.
        PendingIntent actionIntent = PendingIntent.getActivity(this,
                (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The builder is created here rather than with createNotificationBuilder because the title
        // and sub text come from the payload.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        // インテントを格納
        builder.setContentIntent(actionIntent);

        // タイトルテキストの格納
        builder.setContentTitle(title);

        // アラートメッセージの格納
        builder.setContentText(alertMessage);

        // ステータスバーに文字をセット（ポップアップ通知）
        builder.setTicker(alertMessage);

        // サブテキストの格納
        builder.setSubText(subtitle);

        // アイコンの格納
        builder.setSmallIcon(R.drawable.icon_notification_android);

        // LED、バイブ、着信音を全てデフォルトに設定
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // 画像URLの格納
        Bitmap bitmap = null;
        try {
            // An empty mediaUrl makes the URL constructor throw, and the catch leaves bitmap null,
            // so the notification is text only. The download runs on the calling thread before the
            // notification is posted.
            bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openStream());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 大画像スタイルを設定
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(builder);

        // スタイルの格納
        builder.setStyle(bitmap != null
                ? bigPictureStyle.bigPicture(bitmap)
                : null
        );

        // accentカラー追加
        builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.rikunabi_blue_color));

        // タップしたら、通知消える
        builder.setAutoCancel(true);

        // 通知を発行
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 means each new SFMC notification replaces the previous one if it is still
        // shown. Channels exist only from API 26, so applyChannel is used only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.notify(0, applyChannel(builder).build());
        } else {
            notificationManager.notify(0, builder.build());
        }
    }

    /**
     * PUSH通知履歴を端末内DBに保存する
     */
    private boolean saveNotificationHistory() {
        // Copies the parsed fields into a new history row. The boolean result lets both shouldShow
        // methods refuse to show a push that could not be stored.
        NotificationHistoryDao notificationHistoryDao = new NotificationHistoryDao(getApplicationContext());

        NotificationHistoryEntity notificationHistory = new NotificationHistoryEntity();

        // パラメータ設定
        notificationHistory.data = pushType;
        notificationHistory.alert = alertMessage;
        notificationHistory.isc = pushId;
        notificationHistory.url = url;
        notificationHistory.hadoopFileNumber = hadoopFileNumber;
        notificationHistory.contentsTitle = contentsTitle;
        notificationHistory.kininaruButton = kininaruButton;
        notificationHistory.seminarButton = seminarButton;
        notificationHistory.entryButton = entryButton;
        // Only entrypush and companytop set kokyakuCd; for other types the entity's field is left
        // untouched.
        if (TextUtils.equals(pushType, "entrypush")){
            // エントリーPUSH時の顧客CDは端末内の値を登録
            notificationHistory.kokyakuCd = AppPreferences.getKokyakuCd(getApplicationContext());
        } else if(TextUtils.equals(pushType, "companytop")){
            // 企業TOPはpayloadから受け取った顧客CDを登録
            notificationHistory.kokyakuCd = kokyakuCd;
        }
        notificationHistory.sid = sid;

        long line = notificationHistoryDao.insertHistory(notificationHistory);
        // A result of -1 is treated as a failed insert; any other row id counts as saved.
        return line != -1;
    }
    /**
     * conditions different by different push
     */
    private boolean shouldShowPush(String messageBody){

        // Pushタイプと、アラートメッセージをパースする
        boolean hasTypeAndMessage = parsePushPayload(messageBody);

        // The order of steps matters: parsing fills the fields, the type rules read them, and the
        // history row is written only after every rule passes, so a rejected push is never stored.
        if (!hasTypeAndMessage) {
            // pushタイプもしくはアラートメッセージが空の場合不正なメッセージのため表示しない
            return false;
        }

        // A companymailcheck push never shows a notification itself and is not saved to history.
        // When the user is logged in and the unread switch is on, the stored check count is reset
        // to 0 and the alert and push_id are handed to CompanyMailUnReadCheckReceiver.
        if (TextUtils.equals(pushType, "companymailcheck")) {
            // 企業からのメールの未読チェック

            if (!LoginSessionManager.hasSession(getApplicationContext())) {
                // 会員登録をしてなかった場合は表示しない
                return false;
            }

            if (!AppPreferences.isUnreadSwitch(getApplicationContext())) {
                // 通知する設定になっていない場合は表示しない
                return false;
            }

            // 通知する設定になっている場合は未読チェックを依頼する
            AppPreferences.setCheckDateCompanyMailCount(getApplicationContext(), 0);
            Intent intent = new Intent(getApplicationContext(), CompanyMailUnReadCheckReceiver.class);
            intent.setAction("jp.co.solnevan.android.rikunabi.CompanyMailUnReadCheck");
            // アラートメッセージとpushIDを渡す
            intent.putExtra("alert", alertMessage);
            intent.putExtra("push_id", pushId);
            sendBroadcast(intent);
            return false;
        }

        // Types not listed in this chain, such as companytop, go straight to the history save.
        if(TextUtils.equals(pushType, "schedulereminder")) {
            // スケジュールリマインダー

            if (!AppPreferences.isReservedSeminarSwitch(getApplicationContext())) {
                // 予約済みセミナースイッチが「OFF」の場合表示しない
                return false;
            }
            if (!LoginSessionManager.hasSession(getApplicationContext())) {
                // 会員登録をしてなかった場合は表示しない
                return false;
            }
        } else if (TextUtils.equals(pushType, "personalize")) {
            // パーソナライズ

            if (!LoginSessionManager.hasSession(getApplicationContext())) {
                // 会員登録をしてなかった場合表示しない
                return false;
            }
        } else if (TextUtils.equals(pushType, "internshipcondition")) {
            // インターン

            if (AppConfig.debugMode) {
                // デバッグビルドのときには、インターンのPUSHは動かない
                return false;
            }
        } else if (TextUtils.equals(pushType, "entrypush")) {

            // エントリーDL用
            entryPushData = AppPreferences.getKokyakuCd(getApplicationContext());

            // The value read here also becomes the "entrypush" extra in buildNotification; an
            // empty stored code drops the push.
            if (TextUtils.isEmpty(entryPushData)) {
                // 顧客CDがない場合は表示しない
                return false;
            }
        } else if (TextUtils.equals(pushType, "hadoopranking")) {
            // hadoopランキング更新

            if (!LoginSessionManager.hasSession(getApplicationContext())) {
                // 会員登録をしてなかった場合表示しない
                return false;
            }
        }

        if (!saveNotificationHistory()) {
            // pushを履歴に保存
            // 保存が成功しなかった場合はpushを表示しない
            return false;
        }

        return true;
    }

    /**
     * Follows the same flow as shouldShowPush, but for the SFMC data map. Only personalize and
     * hadoopranking require a login session, and every other type goes straight to the history
     * save.
     */
    private boolean shouldShowDataPush(Map<String, String> data) {
        // Pushタイプと、アラートメッセージをパースする
        boolean hasTypeAndMessage = parseDataPayload(data);

        if (!hasTypeAndMessage) {
            // pushタイプもしくはアラートメッセージが空の場合不正なメッセージのため表示しない
            return false;
        }

        if (TextUtils.equals(pushType, "personalize")
                || TextUtils.equals(pushType, "hadoopranking")) {
            // パーソナライズ、hadoopランキング更新は会員じゃないときは表示しない

            if (!LoginSessionManager.hasSession(getApplicationContext())) {
                // 会員登録をしてなかった場合表示しない
                return false;
            }
        }

        if (!saveNotificationHistory()) {
            // pushを履歴に保存
            // 保存が成功しなかった場合はpushを表示しない
            return false;
        }

        return true;
    }

    /**
     * "data" and "aps"."alert" are required. getString throws when either is missing, and the
     * catch turns that into false. Optional keys are emptied first, so a missing key leaves its
     * field empty. Example: {"data":"personalize","aps":{"alert":"Hi"}}
     * returns true with url empty.
     */
    private boolean parsePushPayload(String messageBody) {
        boolean hasTypeAndMessage = false;
        // Because the fields are cleared here, every call starts from empty fields. An exception
        // part way through leaves the fields read so far set, but the false result makes the
        // caller drop the push.
        clearFields();
        try {
            JSONObject jsonObject = new JSONObject(messageBody);
            pushType = jsonObject.getString("data");
            if (jsonObject.has("url")) {
                url = jsonObject.getString("url");
            }
            if (jsonObject.has("hadoopfilenumber")) {
                hadoopFileNumber = jsonObject.getString("hadoopfilenumber");
            }
            if (jsonObject.has("isc")) {
                pushId = jsonObject.getString("isc");
            }
            JSONObject jsonAps = jsonObject.getJSONObject("aps");
            alertMessage = jsonAps.getString("alert");
            if (!TextUtils.isEmpty(pushType) && !TextUtils.isEmpty(alertMessage)) {
                hasTypeAndMessage = true;
            }
        } catch (JSONException e) {
        }
        return hasTypeAndMessage;
    }

    /**
     * Unlike parsePushPayload, this method does not call clearFields, so onMessageReceived clears
     * the fields first. The keys differ from the "message" JSON: "hadoopNumber", "browserUrl" and
     * "_mediaUrl" are used, and alert sits at the top level. Only a missing "data" key makes
     * getString throw, but an empty or missing alert still returns false. Example:
     * {"data":"companytop","alert":"New","kokyakuCd":"K1"} returns true with title and mediaUrl
     * empty.
     */
    private boolean parseDataPayload(Map<String, String> data) {
        boolean hasTypeAndMessage = false;
        try {
            // Wrapping the map in a JSONObject lets has and getString work on the data entries.
            JSONObject jsonObject = new JSONObject(data);
            pushType = jsonObject.getString("data");
            if (jsonObject.has("title")) {
                title = jsonObject.getString("title");
            }
            if (jsonObject.has("subtitle")) {
                subtitle = jsonObject.getString("subtitle");
            }
            if (jsonObject.has("_mediaUrl")) {
                mediaUrl = jsonObject.getString("_mediaUrl");
            }
            if (jsonObject.has("isc")) {
                pushId = jsonObject.getString("isc");
            }
            if (jsonObject.has("hadoopNumber")) {
                hadoopFileNumber = jsonObject.getString("hadoopNumber");
            }
            if (jsonObject.has("kokyakuCd")) {
                kokyakuCd = jsonObject.getString("kokyakuCd");
            }
            if (jsonObject.has("contentsTitle")) {
                contentsTitle = jsonObject.getString("contentsTitle");
            }
            if (jsonObject.has("browserUrl")) {
                url = jsonObject.getString("browserUrl");
            }
            if (jsonObject.has("kininaruButton")) {
                kininaruButton = jsonObject.getString("kininaruButton");
            }
            if (jsonObject.has("seminarButton")) {
                seminarButton = jsonObject.getString("seminarButton");
            }
            if (jsonObject.has("entryButton")) {
                entryButton = jsonObject.getString("entryButton");
            }
            if (jsonObject.has("alert")) {
                alertMessage = jsonObject.getString("alert");
            }
            if (!TextUtils.isEmpty(pushType) && !TextUtils.isEmpty(alertMessage)) {
                hasTypeAndMessage = true;
            }
        } catch (JSONException e) {
        }
        return hasTypeAndMessage;
    }

    /**
     * A channel is created only when the notification manager is non-null; otherwise this returns null. The channel ID
     * comes from getChannelId().
     */
    @Override
    protected NotificationChannel createDefaultChannel() {
        NotificationChannel notificationChannel = null;
        if (getNotificationManager() != null) {
            notificationChannel = new NotificationChannel(getChannelId(), getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);

            // このチャンネルの通知では通知ライトを点灯させません。
            notificationChannel.enableLights(false);
            // チャンネル通知でバイブレーションを有効にしてバイブレーションパターンを設定します。
            notificationChannel.enableVibration(true);
            // Android vibration patterns alternate off and on durations in ms: wait 0, vibrate
            // 200, pause 200, vibrate 200.
            notificationChannel.setVibrationPattern(new long[]{0, 200, 200, 200});
            // ロック画面での通知を設定します。
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(false);
            // On API 26 and above these channel settings take the place of the builder's
            // setDefaults, so lights stay off there. Once a channel with this ID exists on a
            // device, it keeps its first settings, so changes made here do not reach that device.
            getNotificationManager().createNotificationChannel(notificationChannel);
        }

        return notificationChannel;
    }

    /**
     * Builds the notification for the "message" path. A request code taken from the current time
     * gives each notification its own PendingIntent, and FLAG_ONE_SHOT means it can be fired only once.
     */
    @Override
    protected Notification buildNotification(String message) {

        // Extras use the keys "push_id", "url", "entrypush" and "hadoopfilenumber". Their values
        // come from the fields that parsePushPayload and shouldShowPush set for the current
        // message.
        Intent intent = new Intent(this, SplashActivity.class);

        // 各種データを設定する
        intent.putExtra("data", pushType);
        intent.putExtra("push_id", pushId);
        intent.putExtra("url", url);
        intent.putExtra("entrypush", entryPushData);
        intent.putExtra("hadoopfilenumber", hadoopFileNumber);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent actionIntent;

        // API 34 以上ではバックグラウンドからのActivity起動を許可する
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityOptions activityOptions = ActivityOptions.makeBasic();
            activityOptions.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
            actionIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE, activityOptions.toBundle());
        } else {
            actionIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationCompat.Builder builder = createNotificationBuilder(actionIntent);

        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ? applyChannel(builder).build()
                : builder.build();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message without a "message" key on the non-SFMC path is dropped. A message whose
        // "_sid" is any value other than "SFMC" is also dropped.
        if (remoteMessage == null) return;

        // _sid を取得
        sid = remoteMessage.getData().get("_sid");

        if (!remoteMessage.getData().containsKey("_sid")) {
            // _sid がない場合（FCMプッシュ）

            if (remoteMessage.getData().containsKey("message")) {
                if(shouldShowPush(remoteMessage.getData().get("message"))) {
                    // その他プッシュの判定
                    super.onMessageReceived(remoteMessage);
                }
            }
        } else {
            // _sid がある場合、さらに _sid が "SFMC" かどうか判定

            if (remoteMessage.getData().containsKey("_sid")
                    && TextUtils.equals("SFMC", sid)) {

                // 初期化
                clearFields();

                if(remoteMessage.getData() == null) return;

                // The clearFields call just above is needed because parseDataPayload overwrites
                // only the keys that are present; without it, values from the previous message
                // would carry over. The push client's registration is checked after the history
                // row is saved, so an unregistered client still gets a stored row.
                if(shouldShowDataPush(remoteMessage.getData())) {
                    if (PushClient.getInstance(getApplicationContext()).isRegistered()) {
                        // SFMC 通知を表示
                        showNotification();
                    }
                }
            }
        }
    }

    /**
     * The channel ID used by createDefaultChannel().
     */
    @Override
    protected String getChannelId() {
        return "default_notification_channel";
    }

}
