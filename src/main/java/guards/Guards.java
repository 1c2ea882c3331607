/*
 * A single null check that returns its argument, so it can wrap an expression inline.
 */
package guards;

/** Argument checks. */
public final class Guards {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
