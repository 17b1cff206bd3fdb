/*
 * Plain holder for four strings (label, value, hint and footer), with no behaviour of its own.
 */
package unnamed;

public final class TextInfo {
    public String label;
    public String value;
    public String hint;
    public String footer;
}
