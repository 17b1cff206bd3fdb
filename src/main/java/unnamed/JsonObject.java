/*
 * A JSON object of a page, read with org.json underneath. Nested objects and arrays come back as
 * JsonObject and JsonArray; getString gives any present value as text.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one org.json object so callers only ever see JsonException. get rejects a missing key, and
 * getObject and getArray build on get to reject a member of the wrong kind. Parse and put failures
 * from the library are rethrown with the library's message.
 */
public final class JsonObject {
    private final JSONObject json;

    public JsonObject() {
        this(new JSONObject());
    }

    public JsonObject(String text) throws JsonException {
        try {
            // Text that does not parse as an object throws here, so no JsonObject is made from it.
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    JsonObject(JSONObject json) {
        this.json = json;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public Object get(String key) throws JsonException {
        // Checked first so a missing member gives this exception and not the library's own.
        if (!json.has(key)) {
            throw new JsonException("no member " + key);
        }
        Object value = json.get(key);
        // A new wrapper is made on each call, so two calls return separate wrappers over the same
        // underlying object.
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        return value;
    }

    public String getString(String key) throws JsonException {
        // A number member 5 comes back as the text "5".
        return get(key).toString();
    }

    /**
     * The member's text, or null when the member is missing.
     */
    public String optString(String key) throws JsonException {
        return has(key) ? getString(key) : null;
    }

    public JsonObject getObject(String key) throws JsonException {
        Object value = get(key);
        if (!(value instanceof JsonObject)) {
            throw new JsonException(key + " is not an object");
        }
        return (JsonObject) value;
    }

    public JsonArray getArray(String key) throws JsonException {
        Object value = get(key);
        if (!(value instanceof JsonArray)) {
            throw new JsonException(key + " is not an array");
        }
        return (JsonArray) value;
    }

    public JsonObject put(String key, Object value) throws JsonException {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
        // Returning this lets puts be chained.
        return this;
    }

    public String toString() {
        return json.toString();
    }
}
