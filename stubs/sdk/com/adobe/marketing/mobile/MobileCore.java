// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * The SDK core: states and actions are not sent anywhere, only written to the log under the
 * SDK's tag, as the SDK does at debug level.
 */
public class MobileCore {
    static final String LOG_TAG = "AdobeExperienceSDK";
    private static Application application;
    private static LoggingMode logLevel = LoggingMode.ERROR;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    /**
     * Calls back at once; the SDK calls back after it starts.
     */
    public static void start(AdobeCallback<?> completionCallback) {
        if (completionCallback != null) {
            completionCallback.call(null);
        }
    }

    public static void configureWithAppID(String appId) {
        Log.d(LOG_TAG, "configureWithAppID " + appId);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        Log.d(LOG_TAG, "trackState " + state + " " + contextData);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        Log.d(LOG_TAG, "trackAction " + action + " " + contextData);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        Log.d(LOG_TAG, "lifecycleStart");
    }

    public static void lifecyclePause() {
        Log.d(LOG_TAG, "lifecyclePause");
    }
}
