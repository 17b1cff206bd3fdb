/*
 * Popup base: a message box above the soft-key bar with a label and an action for each soft key.
 * A soft key sends its action, with args, to the listener's onAction; an empty action does
 * nothing. The style picks the box's frame colour: 0 notice, 1 question, 2 error, 3 success.
 */
package unnamed;

import java.util.Vector;

public class MenuItem2 {
    private static final int[] STYLE_COLORS = {0x808080, 0xF69723, 0xCC0000, 0x2E8B57};

    public String title;
    public Screen listener;
    public String text;
    public String leftLabel;
    public String leftAction;
    public String rightLabel;
    /**
     * The right soft key's action.
     */
    public String rightAction;
    public Object[] args;
    public int style;
    /**
     * Set by the first paint; until then the screen keeps the keys and ticks.
     */
    public boolean drawn;
    public int elapsed;
    private Vector lines;

    public MenuItem2(String title, Screen listener, String message, String leftLabel, String leftAction,
            String rightLabel, String rightAction, Object[] args) {
        this.title = title;
        this.listener = listener;
        this.leftLabel = leftLabel;
        this.leftAction = leftAction;
        this.rightLabel = rightLabel;
        this.rightAction = rightAction;
        this.args = args;
        setMessage(message);
    }

    public void setStyle(String message, int style) {
        setMessage(message);
        this.style = style;
    }

    private void setMessage(String message) {
        this.text = message;
        lines = GameScreen.getDefaultFont().wrapText(message, GameScreen.screenWidth - 30);
    }

    /**
     * Makes the right soft key show label and send action with args.
     */
    public void loadPopup(String label, String action, Object[] args) {
        rightLabel = label;
        rightAction = action;
        this.args = args;
    }

    public void paint(GraphicsWrapper g) {
        drawn = true;
        TextLayout font = GameScreen.getDefaultFont();
        int width = GameScreen.screenWidth - 20;
        int height = lines.size() * font.lineHeight() + 10;
        int top = (GameScreen.screenHeight - Assets.topBarHeight - height) / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(10, top, width, height);
        g.setColor(STYLE_COLORS[style]);
        g.drawRect(10, top, width - 1, height - 1);
        g.drawRect(11, top + 1, width - 3, height - 3);
        font.drawLines(g, lines, 15, top + 5, font.lineHeight());
        paintLabel(g);
    }

    public void paintLabel(GraphicsWrapper g) {
        GameScreen.drawSoftKeyLabels(g, leftLabel, rightLabel);
    }

    public void tick(int delta) {
        elapsed += delta;
    }

    /**
     * A plain popup never times out.
     */
    public boolean hasTimeout() {
        return false;
    }

    public void onKey(int code) {
        if (code == -32 && leftAction != null && !leftAction.equals("")) {
            listener.onAction(leftAction, args);
        } else if (code == -64 && rightAction != null && !rightAction.equals("")) {
            listener.onAction(rightAction, args);
        }
    }
}
