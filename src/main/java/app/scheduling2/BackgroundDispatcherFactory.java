/*
 * Builds BackgroundDispatcher instances for dependency injection. The factory holds one Provider
 * per constructor argument, and get asks each provider for a value and passes the values to
 * newInstance in constructor order.
 */
package app.scheduling2;

import inject.Factory;

import store.EventStore;

import runner.Runner;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class BackgroundDispatcherFactory implements Factory<BackgroundDispatcher> {
    private final Provider<Executor> executor;
    private final Provider<EventStore> store;
    private final Provider<Uploader> uploader;
    private final Provider<Runner> runner;

    public BackgroundDispatcherFactory(Provider<Executor> executor, Provider<EventStore> store, Provider<Uploader> uploader, Provider<Runner> runner) {
        this.executor = executor;
        this.store = store;
        this.uploader = uploader;
        this.runner = runner;
    }

    public static BackgroundDispatcherFactory create(Provider<Executor> executor, Provider<EventStore> store, Provider<Uploader> uploader, Provider<Runner> runner) {
        return new BackgroundDispatcherFactory(executor, store, uploader, runner);
    }

    /**
     * Lets code outside the package call the package-private BackgroundDispatcher constructor with
     * ready-made values.
     */
    public static BackgroundDispatcher newInstance(Executor executor, EventStore store, Uploader uploader, Runner runner) {
        return new BackgroundDispatcher(executor, store, uploader, runner);
    }

    @Override
    public BackgroundDispatcher get() {
        // Each call queries all four providers again, so whether dispatchers share an executor,
        // store, uploader or runner depends on those providers.
        return newInstance(executor.get(), store.get(), uploader.get(), runner.get());
    }
}
