/*
 * Keeps a key entry's fields private and sets them only through the static put and mark methods.
 * newEntryBuilder hands x_2 a fresh entry and a function that copies one, and readers get the key
 * id and the state.
 */
package keyproto;

import com.google.crypto.tink.shaded.protobuf.x_2;

/** One key of a keyset: its data, id, state and prefix type. It is written through its builder. */
public final class KeyEntry {

    private KeyDataMessage keyData;
    private int keyId;
    /**
     * A new entry stays UNKNOWN_STATUS until markEnabled is called on it.
     */
    private KeyState state = KeyState.UNKNOWN_STATUS;
    private PrefixType prefixType;

    private KeyEntry() {
    }

    private KeyEntry(KeyEntry other) {
        // Copies field by field; the key data object is shared, not duplicated.
        keyData = other.keyData;
        keyId = other.keyId;
        state = other.state;
        prefixType = other.prefixType;
    }

    public static x_2 newEntryBuilder() {
        return new x_2(new KeyEntry(), entry -> new KeyEntry((KeyEntry) entry));
    }

    public static void putKeyData(KeyEntry entry, KeyDataMessage keyData) {
        entry.keyData = keyData;
    }

    public static void putKeyId(KeyEntry entry, int keyId) {
        entry.keyId = keyId;
    }

    public static void markEnabled(KeyEntry entry) {
        entry.state = KeyState.ENABLED;
    }

    public static void putPrefixType(KeyEntry entry, PrefixType prefixType) {
        entry.prefixType = prefixType;
    }

    public int getKeyId() {
        return keyId;
    }

    public KeyState getState() {
        return state;
    }
}
