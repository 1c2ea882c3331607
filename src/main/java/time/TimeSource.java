package time;

/** A clock that schedulers read. */
public interface TimeSource {
}
