package measurement;

/** The measurement service's configuration. */
public interface ServiceConfig {
}
