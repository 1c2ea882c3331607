/*
 * Holds a MeasurementService and hands out that service's single worker on request.
 */
package measurement;

/** Queues events on the service's worker. */
public final class EventDispatcher {

    public final MeasurementService service;

    public EventDispatcher(MeasurementService service) {
        this.service = service;
    }

    public MeasurementService.Worker getWorker() {
        return service.getWorker();
    }
}
