/*
 * A mutable public slot, set at construction and replaceable later by any code that holds the
 * object.
 */
package holder;

/** Holds one value for a listener. */
public final class ValueHolder {

    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
