package channel;

/** Marks a listener on a message channel. */
public interface ChannelListener {
}
