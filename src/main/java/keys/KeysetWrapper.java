/*
 * The only way in is wrap, which keeps the given keyset as it is, with no copy made.
 */
package keys;

import keyproto.KeysetMessage;

/** A handle on a built keyset. */
public final class KeysetWrapper {

    public final KeysetMessage keyset;

    private KeysetWrapper(KeysetMessage keyset) {
        this.keyset = keyset;
    }

    public static KeysetWrapper wrap(KeysetMessage keyset) {
        return new KeysetWrapper(keyset);
    }
}
