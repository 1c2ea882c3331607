/*
 * Draws key ids from one shared SecureRandom.
 */
package keyids;

import java.security.SecureRandom;

/** Draws key ids. */
public final class KeyIdSource {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static int randomKeyId() {
        // Any int can come back, including zero and negative values.
        return RANDOM.nextInt();
    }
}
