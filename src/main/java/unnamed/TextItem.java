/*
 * Multi-line text block that wraps its text to the component width, sizes its height from the
 * wrapped lines in onEnter, and paints them left-aligned at a margin or centred on the screen.
 */
package unnamed;

import java.util.Vector;

public final class TextItem extends Component {

    private int lineHeight;
    public int textColor = 0;
    public int fillColor = -1;
    public Vector lines;
    public int alignment = 0;
    public TextLayout font = GameScreen.getDefaultFont();
    private int textX;

    static {
        new Rect(1, 3, 1, 3);
    }

    public void setText(String s) {
        // A null argument keeps the old lines but still refreshes lineHeight. An empty string
        // becomes a single space so wrapping yields at least one line.
        if (s != null) {
            if ("".equals(s)) {
                s = " ";
            }
            System.out.println(s);
            // Wrapping uses the current width minus the side margins, so width must be set before
            // setText.
            lines = font.wrapTextKeepBreaks(s, width - (Assets.iconF.y + Assets.iconF.h));
        }
        lineHeight = font.lineHeight();
    }

    public void appendText(String s, boolean addSpacing) {
        // Calls setText, so the existing lines are replaced. With addSpacing the line step grows
        // by a quarter: for example, 16 becomes 20.
        setText(s);
        if (addSpacing) {
            lineHeight += font.lineHeight() / 4;
        }
    }

    @Override
    public void paint(GraphicsWrapper g, boolean highlighted) {
        int y = this.y + 4;
        // fillColor is used as the fill colour when it is not -1, and textColor is used as the
        // text colour.
        if (fillColor != -1) {
            g.setColor(fillColor);
            g.fillRect(textX, this.y, width, height);
        }
        g.setColor(textColor);
        if (alignment == 0) {
            font.drawParagraphs(g, lines, Assets.iconF.h, y + Assets.iconF.x, lineHeight, alignment);
        } else {
            font.drawParagraphs(g, lines, GameScreen.screenWidth / 2, y + Assets.iconF.x, lineHeight, alignment);
        }
    }

    @Override
    public void onEnter() {
        int textHeight = 0;
        // Empty lines add half a line. For example, lines "a", "", "b" at lineHeight 16 give 40,
        // so height is 49 plus iconF.x and iconF.w. lines must already be set by setText, or this
        // loop has nothing to read.
        for (int i = 0; i < lines.size(); ++i) {
            // Empty lines take half a line
            if ("".equals(lines.elementAt(i))) {
                textHeight += lineHeight / 2;
            } else {
                textHeight += lineHeight;
            }
        }
        height = 9 + textHeight + Assets.iconF.x + Assets.iconF.w;
        textX = (GameScreen.screenWidth - width) / 2;
    }

    @Override
    public void onLeave() {
    }
}
