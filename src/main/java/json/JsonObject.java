/*
 * Parses the text once, in the constructor, into an org.json object and answers optional reads
 * from it; a parse failure becomes the checked JsonException.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

/** A parsed JSON object. */
public final class JsonObject {

    private final JSONObject json;

    public JsonObject(String text) throws JsonException {
        try {
            this.json = new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String optString(String name, String fallback) {
        return json.optString(name, fallback);
    }

    /** Returns null when the value is absent or not a number. */
    public Number optNumber(String name) {
        Object value = json.opt(name);
        // Parsed numbers are Number instances, so {"timestamp":1.5} gives 1.5, while
        // {"timestamp":"1.5"} gives null because that value is a String.
        return value instanceof Number ? (Number) value : null;
    }
}
