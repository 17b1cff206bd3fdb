/*
 * One image for ImageLoader to fetch: a name and the url it is read from.
 */
package unnamed;

public final class ImageRef {
    public String name;
    public String url;

    public ImageRef(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
