/*
 * Holder for a server response, filled by fromBytes from a page whose body is a JSON object, one
 * field per member of the same name; loadArticle reads data and passes the whole object to
 * showResult.
 */
package unnamed;

public final class ResponseData {

	public JsonObject data;
	public JsonObject meta;
	public ServerAction primary;
	public ServerAction secondary;
	public String name;
	public String message;
	public JsonArray items;
	public TextInfo source;

	/**
	 * Returns null when the body is not a JSON object.
	 */
	public static ResponseData fromBytes(byte[] body) {
		try {
			String text = new String(body, "UTF-8").trim();
			if (!text.startsWith("{")) {
				return null;
			}
			JsonObject page = new JsonObject(text);
			ResponseData response = new ResponseData();
			response.data = page.has("data") ? page.getObject("data") : null;
			response.meta = page.has("meta") ? page.getObject("meta") : null;
			response.name = page.optString("name");
			response.message = page.optString("message");
			response.items = page.has("items") ? page.getArray("items") : null;
			response.primary = page.has("primary") ? new ServerAction(page.getObject("primary")) : null;
			response.secondary = page.has("secondary") ? new ServerAction(page.getObject("secondary")) : null;
			if (page.has("source")) {
				JsonObject source = page.getObject("source");
				response.source = new TextInfo();
				response.source.label = source.optString("label");
				response.source.value = source.optString("value");
				response.source.hint = source.optString("hint");
				response.source.footer = source.optString("footer");
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
