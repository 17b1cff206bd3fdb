/*
 * An action a page offers: the text shown, an image address and delay for a banner, and the
 * PendingAction type and payload it runs. Read from the page's JSON object by member name.
 */
package unnamed;

public final class ServerAction {
    public String title;
    public String shortCode;
    public int sequence;
    public String action;
    public String payload;

    public ServerAction(JsonObject json) throws JsonException {
        title = json.optString("title");
        shortCode = json.optString("shortCode");
        sequence = json.has("sequence") ? Integer.parseInt(json.getString("sequence")) : -1;
        action = json.optString("action");
        payload = json.optString("payload");
    }
}
