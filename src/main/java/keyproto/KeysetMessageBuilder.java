/*
 * Hands x_2 an empty keyset and a function that copies one through the copy constructor.
 */
package keyproto;

import com.google.crypto.tink.shaded.protobuf.x_2;

/** A builder over a new, empty keyset. */
public final class KeysetMessageBuilder extends x_2 {

    public KeysetMessageBuilder() {
        super(new KeysetMessage(), keyset -> new KeysetMessage((KeysetMessage) keyset));
    }
}
