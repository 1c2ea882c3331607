/*
 * Wraps an Android ArrayMap sized to the given capacity; put writes straight through, and every
 * other Map operation is AbstractMap's, built on entrySet.
 */
package collection;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Set;

/** An array-backed map for small result sets. */
public final class CompactMap extends AbstractMap<Object, Object> {

    private final ArrayMap<Object, Object> entries;

    public CompactMap(int capacity) {
        this.entries = new ArrayMap<>(capacity);
    }

    @Override
    public Object put(Object key, Object value) {
        return entries.put(key, value);
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        // AbstractMap's get and containsKey scan this set entry by entry.
        return entries.entrySet();
    }
}
