/*
 * An immutable description of a key to create. KeyDataFactory reads typeUrl and keySize, and the
 * prefix type is read through its getter.
 */
package keyproto;

/** What a new key is to be: its type URL, size in bytes and prefix type. */
public final class KeyTemplateMessage {

    public final String typeUrl;
    public final int keySize;
    private final PrefixType prefixType;

    public KeyTemplateMessage(String typeUrl, int keySize, PrefixType prefixType) {
        this.typeUrl = typeUrl;
        this.keySize = keySize;
        this.prefixType = prefixType;
    }

    public PrefixType getPrefixType() {
        return prefixType;
    }
}
