// Stand-in for the KARTE marketing SDK setup (app key, visitor reset); it sends nothing.
package tracking;

import android.content.Context;

/**
 * KARTE の初期化と、ログアウト時の訪問者情報のリセット。
 */
public class WebViewHelper {

    private static String appKey;
    private static String visitorId;

    public static void initialize(Context context, String key) {
        appKey = key;
        // Each initialize starts with a new random visitor ID.
        visitorId = java.util.UUID.randomUUID().toString();
    }

    /** 訪問者IDを新しくする。 */
    public static void reset() {
        // Before initialize there is no app key, so reset does nothing.
        if (appKey != null) {
            visitorId = java.util.UUID.randomUUID().toString();
        }
    }
}
