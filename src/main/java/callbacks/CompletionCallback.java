package callbacks;

/** Marks a callback that is told when work completes. */
public interface CompletionCallback {
}
