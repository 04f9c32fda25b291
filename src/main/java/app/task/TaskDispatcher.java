/*
 * Holds the executor, queue, source, storage and config that a TaskSubmitter works with, each set
 * once in the constructor.
 */
package app.task;

import app.backend.Extreme;
import app.scheduler.BearingResult;
import app.store.AnalyticsLogger;
import app.sync.ConfigHolder;
import app.transport.ComposeCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TaskDispatcher implements TaskSubmitter {
    /**
     * The logger is named after ComposeCallback's class rather than this one, and is shared by all
     * instances.
     */
    public static final Logger LOGGER = Logger.getLogger(ComposeCallback.class.getName());
    public final Executor executor;
    public final Extreme queue;
    public final BearingResult source;
    public final AnalyticsLogger storage;
    public final ConfigHolder config;

    public TaskDispatcher(Executor executor, Extreme extreme, BearingResult byteSource, AnalyticsLogger objectSink, ConfigHolder listener) {
        this.executor = executor;
        this.queue = extreme;
        this.source = byteSource;
        this.storage = objectSink;
        this.config = listener;
    }
}
