// Stand-in for the Adjust SDK (com.adjust.sdk), which no registry here serves.
package com.adjust.sdk;

import android.util.Log;

/** Events are not sent anywhere, only written to the log under the SDK's tag. */
public class Adjust {
    private static AdjustAttribution attribution;

    /**
     * Ignores the config, unlike the SDK.
     */
    public static void onCreate(AdjustConfig adjustConfig) {

    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "trackEvent " + event.eventToken);
    }

    /** No attribution arrives without the service, so this stays null. */
    public static AdjustAttribution getAttribution() {
        return attribution;
    }
}
