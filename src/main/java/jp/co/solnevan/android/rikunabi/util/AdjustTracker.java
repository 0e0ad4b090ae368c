/*
 * Wraps the Adjust SDK: createConfig builds an SDK configuration from a Context, and each
 * TrackingEvent constant carries an event token that track() sends to Adjust. After each send,
 * track() copies the tracker token of Adjust's current attribution, when one exists, into the
 * shared ProfileState singleton as extra info. Later readers of the profile therefore see the
 * attribution that was current at the last tracked event.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

import app.state.ProfileState;

/**
 * Adjust を使ってイベントを送信するUTILクラス
 */
public class AdjustTracker {

    public static AdjustConfig createConfig(Context context) {
        return new AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", "production");
    }

    /**
     * イベントトークン
     */
    public static enum TrackingEvent {

        // ログイン成功
        LOGIN_SUCCESS("v965wn"),

        // ログイン失敗
        LOGIN_FAIL("1tiq4b"),

        // Pushジャンプ
        PUSH_OPEN("g775p4"),

        // インターン申し込み
        ENTRY_INTERNSHIP("g4zmpw"),

        // セミナー予約
        RESERVE_SEMINAR("spvcoa"),

        // リフレクション追加成功
        ADD_REFLECTION("373pug"),

        // 企業へのエントリー
        ENTRY_COMPANY("t184ir"),

        // 企業情報閲覧
        VIEW_COMPANY_INFO("n75jbs"),

        // 新規会員登録開始
        USER_REGIST_START("es5i79"),

        // 新規会員登録完了
        USER_REGIST_FINISH("7leweu"),

        // 本登録完了
        REGULAR_USER_REGIST_FINISH("dd5s6j"),
        ;

        private final String token;

        private TrackingEvent(String token) {
            this.token = token;
        }

        /**
         * Adjust にイベントを送る
         */
        public void track() {

            AdjustEvent event = new AdjustEvent(this.token);
            // The event is sent before the attribution is read, so the stored token is whatever
            // attribution Adjust holds right after this send.
            Adjust.trackEvent(event);

            // アトリビューションのトラッカートークンをプロフィールに保持する
            if (Adjust.getAttribution() != null) {
                // A null or empty tracker token is stored as an empty string rather than null, so
                // the profile's extra info is never set to null here; getAttribution() is called
                // again for each read.
                ProfileState.getInstance().setExtraInfo(TextUtils.isEmpty(Adjust.getAttribution().trackerToken) ? "" : Adjust.getAttribution().trackerToken);
            }
        }
    }

}
