/*
 * One lookup by algorithm name, returning an untyped engine or throwing the JCA exceptions for an
 * unknown algorithm or padding.
 */
package engine;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/** Looks up a crypto engine by its algorithm name. */
public interface EngineLookup {
    Object getInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
