/*
 * A single constant, DEVICE_IDLE.
 */
package scheduling;

/** A condition a scheduled job waits for. */
public enum Requirement {
    DEVICE_IDLE
}
