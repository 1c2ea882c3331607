/*
 * Final references to the clock and to the raw map of per-priority configs, kept as passed.
 */
package scheduling;

import java.util.Map;

import time.TimeSource;

/** A clock and the schedule of each priority. */
public final class SchedulerConfig {

    public final TimeSource clock;
    public final Map configs;

    public SchedulerConfig(TimeSource clock, Map configs) {
        this.clock = clock;
        this.configs = configs;
    }
}
