/*
 * Fills a fresh array of the template's keySize with bytes from one shared SecureRandom and pairs
 * it with the template's type URL.
 */
package keys;

import java.security.SecureRandom;

import keyproto.KeyDataMessage;
import keyproto.KeyTemplateMessage;

/** Makes new key data from a template. */
public final class KeyDataFactory {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Returns new random key bytes of the template's size under its type URL. */
    public static KeyDataMessage createKeyData(KeyTemplateMessage template) {
        // A size of 0 gives an empty key; a negative size throws NegativeArraySizeException.
        byte[] keyBytes = new byte[template.keySize];
        RANDOM.nextBytes(keyBytes);
        return new KeyDataMessage(template.typeUrl, keyBytes);
    }
}
