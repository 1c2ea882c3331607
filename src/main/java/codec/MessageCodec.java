/*
 * Stateless UTF-8 decoding of message buffers through one static call.
 */
package codec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Decodes a message buffer. */
public final class MessageCodec {

    /** Returns the buffer's remaining bytes as UTF-8 text. */
    public static String decode(ByteBuffer buffer) {
        // Consumes the buffer: its position ends at the limit, so decoding the same buffer again
        // yields an empty string.
        return StandardCharsets.UTF_8.decode(buffer).toString();
    }
}
