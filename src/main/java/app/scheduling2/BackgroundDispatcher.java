/*
 * Uploads the events held in the store, off the caller's thread. dispatch hands a task to the
 * executor, that task hands the upload loop to the runner, and the loop loads the store's events
 * and passes each one to the uploader.
 */
package app.scheduling2;

import event.StoredEvent;

import store.EventStore;

import runner.Runner;

import java.util.concurrent.Executor;

public class BackgroundDispatcher {
    private final Executor executor;
    private final EventStore store;
    private final Uploader uploader;
    private final Runner runner;

    /**
     * Package-private, so code outside app.scheduling2 obtains instances through
     * BackgroundDispatcherFactory.
     */
    BackgroundDispatcher(Executor executor, EventStore store, Uploader uploader, Runner runner) {
        this.executor = executor;
        this.store = store;
        this.uploader = uploader;
        this.runner = runner;
    }

    /**
     * Uploads events in the order loadEvents returns them, passing the same second argument, 1,
     * each time.
     */
    private Object dispatchPending() {
        for (StoredEvent event : store.loadEvents()) {
            uploader.upload(event, 1);
        }
        return null;
    }

    private void scheduleDispatch() {
        BackgroundDispatcher dispatcher = this;
        runner.run(() -> dispatcher.dispatchPending());
    }

    public void dispatch() {
        BackgroundDispatcher dispatcher = this;
        executor.execute(() -> dispatcher.scheduleDispatch());
    }
}
