/*
 * The constructor is private; copyOf clones the input, so later writes to the caller's array leave
 * this copy unchanged.
 */
package secret;

/** Secret bytes, kept as a private copy. */
public final class SecretData {

    public final byte[] bytes;

    private SecretData(byte[] bytes) {
        this.bytes = bytes;
    }

    public static SecretData copyOf(byte[] bytes) {
        return new SecretData(bytes.clone());
    }
}
