/*
 * Holds one priority's delay, maximum delay and requirement set in public fields; build copies
 * their current values into a PriorityConfig.
 */
package config;

import java.util.Set;

import scheduling.PriorityConfig;

/** Builds the schedule of one priority. */
public final class PriorityConfigBuilder {

    public Set requirements;
    public long delta;
    public long maxAllowedDelay;

    public PriorityConfigBuilder(int kind) {
    }

    public PriorityConfig build() {
        // The requirement set is handed over as the same reference.
        return new PriorityConfig(delta, maxAllowedDelay, requirements);
    }
}
