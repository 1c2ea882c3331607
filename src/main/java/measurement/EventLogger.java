/*
 * Every public method funnels into one private write, which logs at info level under the tag
 * EventLogger with the label event or user property.
 */
package measurement;

import android.os.Bundle;
import android.util.Log;

/** Writes each event and user property to the log with its origin, name, parameters and time. */
public class EventLogger {

    public void logEvent(String origin, String name, Bundle params) {
        // Stamps the event with the current wall-clock time in milliseconds.
        write("event", origin, name, params, System.currentTimeMillis());
    }

    /** The two flags are the caller's; every event is written alike. */
    public void logEventAt(String origin, String name, Bundle params, boolean first, boolean second, long time) {
        write("event", origin, name, params, time);
    }

    /**
     * Produces the same output as logEventAt; only the argument order differs.
     */
    public void logTimedEvent(long time, Bundle params, String origin, String name) {
        write("event", origin, name, params, time);
    }

    public void setUserProperty(long time, Object value, String origin, String name) {
        write("user property", origin, name, value, time);
    }

    private static void write(String what, String origin, String name, Object params, long time) {
        // Parameters are joined by string concatenation, so a Bundle prints like
        // Bundle[{item=cup}] and null prints as null; the tests search these lines by tag.
        Log.i("EventLogger", what + " origin=" + origin + " name=" + name + " params=" + params + " time=" + time);
    }
}
