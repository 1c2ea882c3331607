// Stand-in for the desugaring library's collections: hands on to java.util.Collections.
package j$.util;

import java.util.Collections;
import java.util.Set;

public final class DesugarCollections {

    public static <T> Set<T> unmodifiableSet(Set<? extends T> set) {
        return Collections.unmodifiableSet(set);
    }
}
