/*
 * A JSON array of a page whose items are objects; getObject returns the item at an index as a
 * JsonObject.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonArray {
    private final JSONArray json;

    JsonArray(JSONArray json) {
        this.json = json;
    }

    public int size() {
        return json.length();
    }

    public JsonObject getObject(int index) throws JsonException {
        Object value = json.opt(index);
        if (!(value instanceof JSONObject)) {
            throw new JsonException("item " + index + " is not an object");
        }
        return new JsonObject((JSONObject) value);
    }
}
