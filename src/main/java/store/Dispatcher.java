package store;

/**
 * Hands stored events on for upload.
 */
public interface Dispatcher {
}
