package store;

import event.StoredEvent;

/**
 * Keeps events until they are uploaded.
 */
public interface EventStore {
    Iterable<StoredEvent> loadEvents();
}
