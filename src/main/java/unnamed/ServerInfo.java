/*
 * Plain holder of four public strings with no behavior of its own.
 */
package unnamed;

public final class ServerInfo {
	public String title;
	public String subtitle;
	public String imageUrl;
	public String actionUrl;
}
