package app.logging;

import org.json.JSONObject;

/**
 * Event log.
 */
public final class EventLogger {

    /**
     * Logs a JSON object.
     *
     * @param object JSON object to log.
     */
    @Deprecated
    public static void logJson(final JSONObject object) {
        HadoopPageIdentifiers.logJsonObject(object, null);
    }

    /**
     * Logs an event object with no additional data.
     *
     * @param event {@link LogEvent} event to log.
     */
    public static void logEvent(final LogEvent event) {
        HadoopPageIdentifiers.logEvent(event, null, null);
    }

    /**
     * Logs an event object together with a string value.
     *
     * @param event {@link LogEvent} event object.
     * @param nameValuePairs string value to log with the event.
     */
    public static void logEventWithName(final LogEvent event, final String nameValuePairs) {
        HadoopPageIdentifiers.logEvent(event, nameValuePairs, null);
    }

    /**
     * Logs event id and associated JSON object.
     *
     * @param eventId event id.
     * @param data json object containing additional data to log.
     */
    public static void logEventWithJson(final String eventId, final JSONObject data) {
        HadoopPageIdentifiers.logEventData(eventId, null, data, null);
    }
}
