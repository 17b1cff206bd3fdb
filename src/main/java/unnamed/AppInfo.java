/*
 * Holds one app entry and writes it back out as a JSON record with toRecord.
 */
package unnamed;

public final class AppInfo
{
	public String title;
	public String url;
	public int id;
	public String type;
	public String iconUrl;
	public String iconSmallUrl;
	public String icon;
	public String iconSmall;
	public int version;
	public boolean active;
	public String featureUrl;
	public int backColor;
	public int forceColor;
	
	public AppInfo(String title, String url, int id, String type, String icon, String iconUrl, String iconShort, String iconShortUrl, int version, boolean active, String textColor, String featureUrl
			, String backColor, String forceColor)
	{
		this.featureUrl = featureUrl;
		// Both colours arrive as decimal strings; a null or non-numeric value throws
		// NumberFormatException from the constructor.
		this.backColor = Integer.parseInt(backColor);
		this.forceColor =Integer.parseInt(forceColor);
		this.title = title;
		this.url = url;
		this.id = id;
		this.type = type;
		this.iconUrl = iconUrl;
		// The iconShort parameters fill the iconSmall fields; textColor is not stored.
		this.iconSmallUrl = iconShortUrl;
		this.version = version;
		this.active = active;	
		this.icon = icon;
		this.iconSmall = iconShort;
	}
	
	public JsonObject toRecord()
	{
		// Stores active as 1 or 0; if a put throws JsonException the trace is printed and the
		// partly filled object is still returned.
		JsonObject r = new JsonObject();
		try
		{
			r.put("id", this.id);
			r.put("version", this.version);
			r.put("title", this.title);
			r.put("url",this.url);
			r.put("icon",this.icon);
			r.put("iconSmall",this.iconSmall);
			r.put("iconUrl", this.iconUrl);
			r.put("iconSmallUrl", this.iconSmallUrl);
			r.put("type", this.type);
			r.put("active", this.active?1:0);
			r.put("forceColor", this.forceColor);
			r.put("backColor", this.backColor);
			r.put("featureUrl", this.featureUrl);
		}
		catch(JsonException e)
		{
			e.printStackTrace();
		}
		return r;
	}
	
}
