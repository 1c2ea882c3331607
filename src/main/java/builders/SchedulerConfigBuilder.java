/*
 * Callers fill in the public clock and the raw, initially empty priority map directly; nothing
 * here builds or checks them.
 */
package builders;

import java.util.HashMap;
import java.util.Map;

import time.TimeSource;

/** Collects a clock and the schedule of each priority. */
public final class SchedulerConfigBuilder {

    public Map configs = new HashMap();
    public TimeSource clock;

    public SchedulerConfigBuilder(int kind) {
    }
}
