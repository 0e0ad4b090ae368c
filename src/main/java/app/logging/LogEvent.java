// Stand-in for the event type of the event-log analytics SDK (see HadoopPageIdentifiers).
package app.logging;

/**
 * Has no members; any type can implement it and be passed to logEvent.
 */
public interface LogEvent {
}
