/*
 * Two static helpers. One turns on identity sharing in a set of broadcast options and returns the
 * same object for chaining; the other sends an intent with an options bundle.
 */
package measurement;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Sends the service's broadcasts with options. */
public final class BroadcastHelper {

    /** Makes the broadcast share the sender's identity with its receivers. */
    public static BroadcastOptions withSenderIdentity(BroadcastOptions options) {
        options.setShareIdentityEnabled(true);
        return options;
    }

    public static void sendBroadcast(Context context, Intent intent, Bundle options) {
        // The null permission means receivers need no permission to get the broadcast.
        context.sendBroadcast(intent, null, options);
    }
}
