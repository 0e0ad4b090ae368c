package app.scheduling2;

import event.StoredEvent;

/**
 * Uploads one stored event; attempt counts the tries, starting at 1.
 */
public interface Uploader {
    /**
     * For example, the third try passes attempt 3.
     */
    void upload(StoredEvent event, int attempt);
}
