/*
 * Four channels fixed at the verbose, info, warn and error levels, all writing under the tag
 * Measurement through Log.println.
 */
package measurement;

import android.util.Log;

/** The service's log, one channel per level. */
public final class ServiceLogger {

    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel info = new Channel(Log.INFO);
    public final Channel warn = new Channel(Log.WARN);
    public final Channel error = new Channel(Log.ERROR);

    public static final class Channel {

        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "Measurement", message);
        }

        public void logWithArg(Object arg, String message) {
            // Appends ": " and then the argument to the message.
            log(message + ": " + arg);
        }

        public void logWithArgs(Object first, Object second, String message) {
            // For example, 500, null and the message "failed" give "failed: 500, null".
            log(message + ": " + first + ", " + second);
        }

        public void logValues(String message, Object first, Object second, Object third) {
            // Unlike the other methods here, this one takes the message first.
            log(message + ": " + first + ", " + second + ", " + third);
        }
    }
}
