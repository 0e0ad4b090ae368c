package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 端末の通話機能の有無。
 */
public class TelephonyUtil {

    /** 通話機能がない端末なら true。 */
    public static boolean isTelephonyUnavailable(Context context) {
        // True on devices without the telephony feature, such as Wi-Fi-only tablets.
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
