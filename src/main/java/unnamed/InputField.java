/*
 * Form field showing a title and a text value. setText stores the value and wraps it to the screen
 * width. onEnter derives the height from the wrapped lines and, for layout 1, the centred text and
 * icon positions. paint draws either a titled box with a one-line value, or a rounded frame with
 * the wrapped lines, shading differently when highlighted or focused.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * InputField to display title and input value.
 */
final public class InputField extends Component {

    private String title;
    public String text;
    public Image icon;
    private int textX, iconX;
    /**
     * These fonts are set when the fields are initialised, before the constructor body runs, so
     * the constructor's setText call can already wrap text.
     */
    private TextLayout font = GameScreen.getDefaultFont(), labelFont = GameScreen.getWhiteFont();
    public Vector wrappedLines;
    private int passwordMode = 0;
    // 1: title above a boxed value; otherwise a rounded frame with wrapped lines
    private int layoutMode = 0;
    public int hasButtons=0;
    public String maskedText="";
    /**
     * Public constructor, create a new input field with title and default text.
     *
     * @param title
     * @param text
     * @param layout
     */
    public InputField(String title, String text, int layout) {
        setText(text);
        this.title = title;
        layoutMode = layout;
    }

    /**
     * Draw field with its title and value.
     *
     * @see Component
     */
    public void paint(GraphicsWrapper g, boolean highlight) {
        int titleY = y + 4;
        int textY = titleY + font.lineHeight();
        int textH;
        // When wrapping yields no lines, one line of height is still reserved.
        if (wrappedLines.size() > 0) {
             textH = font.measureHeight(wrappedLines, font.lineHeight());
        } else {
             textH = font.lineHeight();
        }
        int boxY = textY + Assets.iconF.w;
        // Layout 1 draws the title over a box holding the text on one line, with a grey caption
        // band when highlighted or focused. Any other layout draws a rounded frame containing
        // wrappedLines.
        if (layoutMode == 1) {
            if (!highlight && !focused) {
                font.drawLineAligned(g, title, Assets.iconF.h, titleY, 0);
            } else {
                int captionH = 4 + labelFont.lineHeight() + textH + Assets.iconF.w + 2 * Assets.iconF.x;
                // Draw overlay caption
                g.setColor(0x535353);
                g.fillRect(0, y - 3, GameScreen.screenWidth, captionH + 5);
                labelFont.drawLineAligned(g, title, Assets.iconF.h, titleY, 0);
            }
            // Draw text
            if (!highlight && !focused) {
                g.setColor(0xc7c7c7);
                g.drawRect(Assets.iconF.h, boxY, GameScreen.screenWidth - Assets.iconF.h - Assets.iconF.y, textH + Assets.iconF.w);
            } else {
                g.setColor(0xffffff);
                g.fillRect(Assets.iconF.h, boxY, GameScreen.screenWidth - Assets.iconF.h - Assets.iconF.y, textH + Assets.iconF.w);
            }
            // textX and iconX come from onEnter, so onEnter must run after a text change for the
            // value and icon to stay centred.
            font.drawLineAligned(g, text, textX, boxY + Assets.iconF.x, 0);
            if(icon!=null){
                g.drawImage(icon, iconX, boxY + Assets.iconF.x, 0);
            }
            if(hasButtons == 1){
                g.drawImage(Assets.sprite9, Assets.listX, boxY + Assets.titleY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(Assets.sprite10, Assets.listY, boxY + Assets.titleY, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            g.setColor(0);
            if (highlight || focused) {
                g.setColor(0x535353);
            }
            g.drawRoundRect(Assets.iconD.h, boxY, GameScreen.screenWidth - (Assets.iconD.y + Assets.iconD.h), textH + Assets.iconF.x + Assets.iconF.w, 10, 10);
            font.drawLineAligned(g, title, Assets.iconF.h, titleY, 0);
            font.drawLines(g, wrappedLines, Assets.iconD.h + Assets.iconF.h, boxY + Assets.iconF.x, font.lineHeight());

        }
    }

    /**
     * Compute the field height and the text position.
     *
     * @see Component
     */
    public void onEnter() {
        // Reserves a title line plus the text lines: for example, two wrapped lines at lineHeight
        // 15 give 4 + 3 × 15 = 49 before the iconF padding. Empty wrapping still counts as one
        // line.
        height = 4 + ((wrappedLines.size() > 0 ? wrappedLines.size() : 1) + 1) * font.lineHeight() + Assets.iconF.w + Assets.iconF.x * 2 + Assets.iconF.w;
        if (layoutMode == 1) {
            int w = font.stringWidth(text);
            // Centres the text within contentWidth after the left margins, and the icon sits one
            // margin to the right of the text.
            textX = Assets.iconD.h + Assets.iconF.h + (Assets.contentWidth - w) / 2;
            iconX = textX + w + Assets.iconF.h;
        }
    }

    /**
     * Set the text value of the input field.
     *
     * @param text value for field
     */
    public void setText(String text) {
        // Wrap text
        this.text = text;
        // The wrap width is the screen width less both frame margins and both text margins.
        wrappedLines = font.wrapText(text, GameScreen.screenWidth - (Assets.iconD.y + Assets.iconD.h +  Assets.iconF.h+Assets.iconF.y));
        if(passwordMode==1 && !text.equals("")){
            maskedText="";
            for(int i=0;i<text.length();i++){
                maskedText+="*";
            }
        }
    }

    /**
     * Leave the field focus, no action required.
     *
     * @see Component
     */
    public void onLeave() {
    }
}
