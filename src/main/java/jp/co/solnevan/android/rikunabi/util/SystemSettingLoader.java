/*
 * Fetches the system settings through an ApiRequest bound to an activity and reports the outcome
 * to a SystemSettingListener. The private callback turns each response into exactly one listener
 * call. The listener gets the dto when its return code parses to zero, and null on a nonzero code
 * or a network failure. Every call passes the caller's forceNotify flag back unchanged, and
 * SettingListener and SettingLoadListener add no methods to the base listener.
 */
package jp.co.solnevan.android.rikunabi.util;

import java.io.IOException;

import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;

/**
 * システム設定読み込みクラス
 */
public class SystemSettingLoader {

    public interface SystemSettingListener {
        public void onSettingResult(SystemSettingResponseDto response, boolean forceNotify);
    }

    /** The names some screens give {@link SystemSettingListener}. */
    public interface SettingListener extends SystemSettingListener {
    }

    public interface SettingLoadListener extends SystemSettingListener {
    }

    /**
     * システム設定読み込みメソッド
     * @param activity
     * @param listener
     */
    public static void fetchSystemSetting(RnActivity activity, SystemSettingListener listener, boolean forceNotify) {
        // The request is built from the activity and executed at once; the result arrives later
        // through SystemSettingCallback, not as a return value.
        ApiRequest.ofActivity(activity, new SystemSettingCallback(listener, forceNotify), SystemSettingResponseDto.class)
                .execute(ApiRequestFactory.buildSystemSetting(activity));
    }

    private static class SystemSettingCallback implements ApiRequest.ApiCallback<SystemSettingResponseDto> {

        /**
         * May be null, in which case results are silently dropped.
         */
        private SystemSettingListener listener;

        private boolean forceNotify;

        private SystemSettingCallback(SystemSettingListener listener, boolean forceNotify) {
            this.listener = listener;
            this.forceNotify = forceNotify;
        }

        @Override
        public void onSuccess2(SystemSettingResponseDto dto) {
            // Parsed before the listener check, so it runs even with no listener; for example "0"
            // delivers the dto and "1" delivers null.
            int returnCode = Integer.parseInt(dto.returnCode);
            if (listener != null) {
                if (returnCode != 0) {
                    listener.onSettingResult(null, forceNotify);
                } else {
                    listener.onSettingResult(dto, forceNotify);
                }
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
            if (listener != null) {
                // A failure is reported exactly like a nonzero return code, so a listener cannot
                // tell the two apart from its arguments.
                listener.onSettingResult(null, forceNotify);
            }
        }
    }
}
