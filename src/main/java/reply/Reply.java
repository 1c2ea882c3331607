package reply;

/** The reply side of a message channel. */
public interface Reply {
}
