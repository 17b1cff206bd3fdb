/*
 * Base node for the list UI. Components form a doubly linked chain through prev and next, and
 * focus moves by walking that chain to the nearest component whose focusable flag is set.
 * Subclasses supply painting and enter/leave handling. Width defaults to the screen width known at
 * construction.
 */
package unnamed;

public abstract class Component {

    public int y;
    public int x;
    public int height;
    public int width;
    public boolean focusable;
    public boolean focused;
    public Component prev;
    public Component next;
    public Object tag;//user defined data

    public Component() {
        this.width = GameScreen.screenWidth;
        this.focusable = false;
        this.focused = false;
    }

    /**
     * Paints this component.
     *
     * @param g Graphics context.
     * @param highlighted True if the component needs to be highlighted.
     */
    public abstract void paint(GraphicsWrapper g, boolean highlighted);

    /**
     * A height of 0 draws the bar at the component's own height, and any other value overrides it;
     * both draw the same four-colour gradient from y across the full screen width.
     */
    public final void drawFrame(GraphicsWrapper g, int height) {
        g.setColor(0xffefbd);
        int c[] = new int[]{0xffefbd, 0xffecb0, 0xffe8a2, 0xffe69a};
        if (height == 0) {
            GameScreen.drawSegmentedBar(g, y, GameScreen.screenWidth, this.height, c);
        } else {
            GameScreen.drawSegmentedBar(g, y, GameScreen.screenWidth, height, c);
        }
    }

    public final Component getPrev() {
        return prev;
    }

    /**
     * Takes prev and then walks at most three more prev links, stopping early at the start of the
     * chain; the focusable flag is not checked. With four or more nodes before this one it returns
     * the fourth, with two it returns the first in the chain, and with none it returns null.
     */
    public final Component jumpPrev() {
        Component p = prev;//previous component
        int maxFind = 3;
        for (int i = 0; i < maxFind; i++) {
            if (p != null) {
                if (p.getPrev() != null) {
                    p = p.getPrev();
                } else {
                    break;
                }
            }
        }
        return p;
    }

    /**
     * Same walk as jumpPrev over next links, so at most the fourth following node is
     * returned.
     */
    public final Component jumpNext() {
        Component p = next;//next component
        int maxFind = 3;
        for (int i = 0; i < maxFind; i++) {
            if (p != null) {
                if (p.getNext() != null) {
                    p = p.getNext();
                } else {
                    break;
                }
            }
        }
        return p;
    }

    public final Component getNext() {
        return next;
    }

    public final void setPrev(Component o) {
        prev = o;
    }

    public final void setNext(Component o) {
        next = o;
    }

    public void update(int delta) {
    }

    /**
     * Returns the nearest component before this one, reached through prev, that has focusable set,
     * or null if there is none; this component itself is never returned.
     */
    public final Component findPrevFocused() {
        Component c = prev;
        while (c != null) {
            if (c.focusable) {
                return c;
            }
            c = c.prev;
        }
        return null;
    }

    public final Component findNextFocused() {
        Component c = next;
        while (c != null) {
            if (c.focusable) {
                return c;
            }
            c = c.next;
        }
        return null;
    }

    public void focus() {
        focused = true;
    }

    public void unfocus() {
        focused = false;
    }

    public abstract void onEnter();

    public abstract void onLeave();

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void paintFrame(GraphicsWrapper g, boolean highlighted, boolean focus, int drawX) {
    }
}
