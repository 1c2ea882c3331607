/*
 * Creates and owns the service's parts: preferences over the private measurement.prefs file, the
 * service and event loggers, the utilities, a single-thread worker and a lifecycle tracker. Jobs
 * reach the worker through getWorker and run there strictly one after another, in the order they
 * were queued. The static check methods throw IllegalStateException when the part passed to them
 * is null.
 */
package measurement;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The measurement service: its components, and the one worker thread its jobs run on. */
public class MeasurementService {

    public final Context context;
    public ServicePrefs prefs;
    public ServiceLogger logger;
    public EventLogger eventLogger;
    public MeasurementUtils utils;
    private final Worker worker = new Worker();
    private final LifecycleTracker lifecycleTracker = new LifecycleTracker();

    public MeasurementService(Context context) {
        this.context = context;
        this.prefs = new ServicePrefs(context.getSharedPreferences("measurement.prefs", Context.MODE_PRIVATE));
        this.logger = new ServiceLogger();
        this.eventLogger = new EventLogger();
        // Created last and given this, after the other parts are set.
        this.utils = new MeasurementUtils(this);
    }

    public Worker getWorker() {
        return worker;
    }

    public LifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    /** Measurement is on unless the "measurement_enabled" preference turns it off. */
    public boolean isEnabled() {
        // Reads the stored flag straight from the preferences; when the key is absent, the answer
        // is true.
        return prefs.preferences.getBoolean("measurement_enabled", true);
    }

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkLogger(ServiceLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Logger not created");
        }
    }

    public static void checkEventLogger(EventLogger eventLogger) {
        if (eventLogger == null) {
            throw new IllegalStateException("Event logger not created");
        }
    }

    /** Runs queued tasks one after another on a single thread. */
    public static final class Worker {

        /**
         * Set by the thread factory when the executor starts its thread, and volatile so that
         * isCurrentThread on other threads sees it. Until the first task is queued it is null, and
         * isCurrentThread is then false on every thread.
         */
        private volatile Thread thread;
        private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
            thread = new Thread(task, "measurement-worker");
            // A daemon thread does not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        });

        public void enqueue(Runnable task) {
            executor.execute(task);
        }

        public boolean isCurrentThread() {
            return Thread.currentThread() == thread;
        }
    }

    /** Told of the session's life. */
    public final class LifecycleTracker {

        /**
         * An inner class, so it reaches the enclosing service's info channel.
         */
        public void onSessionExpired() {
            logger.info.log("Session expired");
        }
    }
}
