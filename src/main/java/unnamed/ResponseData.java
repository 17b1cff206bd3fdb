/*
 * Plain holder for a server response; loadArticle reads data and passes the whole object to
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
}
