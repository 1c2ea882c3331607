/*
 * Only keeps the service it was created with.
 */
package measurement;

/** Helpers bound to the service. */
public final class MeasurementUtils {

    public final MeasurementService service;

    public MeasurementUtils(MeasurementService service) {
        this.service = service;
    }
}
