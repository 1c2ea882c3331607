/*
 * One eagerly created instance; every caller of getInstance shares its raw, mutable entries map.
 */
package registry;

import java.util.HashMap;
import java.util.Map;

/** The one shared registry and its entries. */
public final class RegistryStore {

    private static final RegistryStore INSTANCE = new RegistryStore();

    public final Map entries = new HashMap();

    public static RegistryStore getInstance() {
        return INSTANCE;
    }
}
