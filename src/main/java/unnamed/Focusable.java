/*
 * Base for widgets that keep a focused flag and must handle keys and paint themselves; by default
 * it consumes no keys and ignores scrolling, and subclasses override these when needed.
 */
package unnamed;

abstract public class Focusable {
    public boolean focused = false;

    public void focus() {
        focused = true;
    }

    public void blur() {
        focused = false;
    }

    abstract public boolean handleKey(int key);

    abstract public void paint(GraphicsWrapper g);

    public boolean consumesKey(int key) {
        // Do not consume any key press by default
        return false;
    }

    public void scrollTo(int dt) {
        // Derived class must override if necessary
    }
}
