/*
 * One callback that takes a received buffer together with the reply object for that message.
 */
package codec;

import java.nio.ByteBuffer;

import reply.Reply;

/** Takes an incoming message buffer. */
public interface MessageHandler {
    void parseBuffer(ByteBuffer buffer, Reply reply);
}
