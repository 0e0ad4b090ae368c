/*
 * Builds SchedulerRuntime instances for dependency injection from nine providers. get asks each
 * provider for a value and passes the results to newInstance. newInstance hands them to the
 * SchedulerRuntime constructor in the same positional order used by this class's constructor and
 * create.
 */
package app.scheduling2;

import android.content.Context;

import clock.Clock;

import inject.Factory;

import store.Dispatcher;
import store.EventStore;

import runner.Runner;

import guard.Guard;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class RuntimeFactory implements Factory<SchedulerRuntime> {
    private final Provider<Context> contextProvider;
    private final Provider<Clock> clockProvider;
    private final Provider<EventStore> eventStoreProvider;
    /**
     * Provides the Uploader argument, passed fourth in every parameter list.
     */
    private final Provider<Uploader> configProvider;
    private final Provider<Executor> executorProvider;
    /**
     * Provides the Runner argument, passed sixth in every parameter list.
     */
    private final Provider<Runner> uploaderProvider;
    /**
     * This provider and timeoutProvider have the same type, so only position tells them apart:
     * this one's value goes seventh and timeoutProvider's goes eighth. Swapping them here or at a
     * call site still compiles.
     */
    private final Provider<Guard> guardProvider;
    private final Provider<Guard> timeoutProvider;
    private final Provider<Dispatcher> dispatchProvider;

    public RuntimeFactory(Provider<Context> contextProvider, Provider<Clock> clockProvider, Provider<EventStore> eventStoreProvider, Provider<Uploader> configProvider, Provider<Executor> executorProvider, Provider<Runner> uploaderProvider, Provider<Guard> guardProvider, Provider<Guard> timeoutProvider, Provider<Dispatcher> dispatchProvider) {
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
        this.uploaderProvider = uploaderProvider;
        this.guardProvider = guardProvider;
        this.timeoutProvider = timeoutProvider;
        this.dispatchProvider = dispatchProvider;
    }

    public static RuntimeFactory create(Provider<Context> contextProvider, Provider<Clock> clockProvider, Provider<EventStore> eventStoreProvider, Provider<Uploader> configProvider, Provider<Executor> executorProvider, Provider<Runner> uploaderProvider, Provider<Guard> guardProvider, Provider<Guard> timeoutProvider, Provider<Dispatcher> dispatchProvider) {
        return new RuntimeFactory(contextProvider, clockProvider, eventStoreProvider, configProvider, executorProvider, uploaderProvider, guardProvider, timeoutProvider, dispatchProvider);
    }

    /**
     * Arguments reach the SchedulerRuntime constructor unchanged and in the order received.
     */
    public static SchedulerRuntime newInstance(Context context, Clock clock, EventStore eventStore, Uploader config, Executor executor, Runner uploader, Guard guard, Guard timeout, Dispatcher dispatch) {
        return new SchedulerRuntime(context, clock, eventStore, config, executor, uploader, guard, timeout, dispatch);
    }

    @Override
    public SchedulerRuntime get() {
        // All nine providers are queried on every call, in parameter order.
        return newInstance(contextProvider.get(), clockProvider.get(), eventStoreProvider.get(), configProvider.get(), executorProvider.get(), uploaderProvider.get(), guardProvider.get(), timeoutProvider.get(), dispatchProvider.get());
    }
}
