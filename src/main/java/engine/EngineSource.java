/*
 * Wraps the JCA cipher lookup so that callers can choose between the default provider search and
 * one given provider.
 */
package engine;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/** Hands out JCA ciphers. */
public class EngineSource {

    /** Returns a cipher for the algorithm, from the provider when one is given. */
    public Cipher getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // With a null provider, the installed providers are searched in preference order;
        // otherwise only the given provider is asked.
        return provider == null ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider);
    }
}
