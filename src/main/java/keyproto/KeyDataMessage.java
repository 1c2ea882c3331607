/*
 * A plain pair of public final fields; the byte array is stored as passed.
 */
package keyproto;

/** A key's type URL and bytes. */
public final class KeyDataMessage {

    public final String typeUrl;
    public final byte[] keyBytes;

    public KeyDataMessage(String typeUrl, byte[] keyBytes) {
        this.typeUrl = typeUrl;
        this.keyBytes = keyBytes;
    }
}
