// Stand-in for the event-log analytics SDK that EventLogger hands events to: it sends and keeps nothing.
package app.logging;

import org.json.JSONObject;

final class HadoopPageIdentifiers {
    /**
     * Only static methods; the private constructor prevents instances from being made.
     */
    private HadoopPageIdentifiers() {
    }

    static void logJsonObject(JSONObject object, Object options) {
    }

    static void logEvent(LogEvent event, String nameValuePairs, Object options) {
    }

    static void logEventData(String eventId, String nameValuePairs, JSONObject data, Object options) {
    }
}
