/*
 * Immutable fields set once in the constructor; the requirement set is kept as passed, so later
 * changes to that set show here.
 */
package scheduling;

import java.util.Set;

/** The schedule of one priority: its delay, maximum delay and requirements. */
public final class PriorityConfig {

    public final long delta;
    public final long maxAllowedDelay;
    public final Set requirements;

    public PriorityConfig(long delta, long maxAllowedDelay, Set requirements) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.requirements = requirements;
    }
}
