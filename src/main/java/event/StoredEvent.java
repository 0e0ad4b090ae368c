package event;

/**
 * An event kept in the {@link store.EventStore} until it is uploaded.
 */
public interface StoredEvent {
}
