/*
 * Works through the service's worker: the constructor queues a task that marks the controller
 * active. The two checks throw IllegalStateException when called off the worker, or before that
 * task has run.
 */
package measurement;

/** Guards the session calls: they run on the service's worker, once the service has set it up. */
public final class SessionController {

    public final MeasurementService service;
    /**
     * Written on the worker and read from any thread.
     */
    private volatile boolean active;

    public SessionController(MeasurementService service) {
        this.service = service;
        // The set-up is queued first, so the session calls queued after it find the controller
        // active.
        service.getWorker().enqueue(() -> active = true);
    }

    public void checkOnWorker() {
        if (!service.getWorker().isCurrentThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkActive() {
        if (!active) {
            throw new IllegalStateException("Session controller not set up");
        }
    }
}
