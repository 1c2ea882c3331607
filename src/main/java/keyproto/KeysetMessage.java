/*
 * A mutable keyset: a public primary key id and a private list of entries, grown with appendKey
 * and read by index or as a whole.
 */
package keyproto;

import java.util.ArrayList;
import java.util.List;

/** A keyset: its entries and the id of its primary key. */
public final class KeysetMessage {

    public int primaryKeyId;
    private final List<KeyEntry> entries;

    public KeysetMessage() {
        entries = new ArrayList<>();
    }

    public KeysetMessage(KeysetMessage other) {
        primaryKeyId = other.primaryKeyId;
        // A new list holding the same entry objects, so appending to one keyset leaves the other
        // unchanged.
        entries = new ArrayList<>(other.entries);
    }

    public static void appendKey(KeysetMessage keyset, KeyEntry entry) {
        keyset.entries.add(entry);
    }

    public static void putPrimaryKeyId(KeysetMessage keyset, int keyId) {
        keyset.primaryKeyId = keyId;
    }

    public List<KeyEntry> getKeyEntries() {
        // Returns the live list, so changes made to it change this keyset.
        return entries;
    }

    public int getKeyEntryCount() {
        return entries.size();
    }

    public KeyEntry getKeyEntry(int index) {
        // Throws IndexOutOfBoundsException outside 0 to getKeyEntryCount() - 1.
        return entries.get(index);
    }
}
