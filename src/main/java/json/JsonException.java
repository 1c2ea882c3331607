/*
 * A checked wrapper that carries the parser's exception as its cause.
 */
package json;

/** Thrown for text that is not a JSON object. */
public class JsonException extends Exception {

    public JsonException(Throwable cause) {
        super(cause);
    }
}
