package app.scheduling2;

import android.content.Context;

import java.util.concurrent.Executor;

import clock.Clock;
import guard.Guard;
import runner.Runner;
import store.Dispatcher;
import store.EventStore;

/**
 * The parts the scheduler runs with, as RuntimeFactory wires them.
 */
public class SchedulerRuntime {
    /**
     * Package-private and final: each is set once in the constructor and read only within
     * app.scheduling2.
     */
    final Context context;
    final Clock clock;
    final EventStore eventStore;
    final Uploader config;
    final Executor executor;
    final Runner uploader;
    final Guard guard;
    final Guard timeout;
    final Dispatcher dispatch;

    /**
     * guard and timeout are both Guard, so swapping those two arguments still compiles.
     */
    public SchedulerRuntime(Context context, Clock clock, EventStore eventStore, Uploader config, Executor executor, Runner uploader, Guard guard, Guard timeout, Dispatcher dispatch) {
        this.context = context;
        this.clock = clock;
        this.eventStore = eventStore;
        this.config = config;
        this.executor = executor;
        this.uploader = uploader;
        this.guard = guard;
        this.timeout = timeout;
        this.dispatch = dispatch;
    }
}
