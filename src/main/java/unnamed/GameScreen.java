/*
 * The full-screen canvas every screen draws on. The constructor reads the screen size into the
 * static fields and loads the shared art. paint has the ScreenManager render the current screen,
 * after playing any transition from the previous screen's picture. Device keys are turned into
 * the codes the screens test: -1 up, -2 down, -4 left, -8 right, -16 fire, -32 and -64 the left
 * and right soft keys; other keys pass through unchanged. The static part holds the four bitmap
 * fonts, the popup factories and drawing helpers shared by the screens.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

public final class GameScreen extends Canvas implements CommandListener {
    public static int screenWidth;
    public static int screenHeight;

    private static BitmapFont defaultFont, whiteFont, blackFont, redFont;

    private final AppThread app;
    private final ScreenManager manager;
    private final GraphicsWrapper wrapper = new GraphicsWrapper();

    /**
     * A popup shown above every screen; while it is drawn it gets the frame ticks first.
     */
    public MenuItem2 activeItem;
    /**
     * Picture of the previous screen, where a transition starts from.
     */
    public Image overlay;
    private ScreenTransition transition;

    private TextBox textBox;
    private String textTag;
    private final Command okCommand = new Command("OK", Command.OK, 1);
    private final Command cancelCommand = new Command(Strings.get("COMMON_CANCEL"), Command.CANCEL, 2);

    public GameScreen(AppThread app, ScreenManager manager) {
        this.app = app;
        this.manager = manager;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        Assets.init();
    }

    protected void paint(Graphics g) {
        if (transition != null) {
            if (transition.stepFrame(g)) {
                transition = null;
                overlay = null;
            }
            return;
        }
        wrapper.graphics = g;
        manager.paint(wrapper);
    }

    /**
     * Slides from overlay to a picture of the screen just shown; without an overlay nothing plays.
     */
    public void setTransition(ScreenTransition transition) {
        if (overlay == null) {
            return;
        }
        Image target = Image.createImage(screenWidth, screenHeight);
        GraphicsWrapper targetGraphics = new GraphicsWrapper();
        targetGraphics.graphics = target.getGraphics();
        manager.currentScreen.render(targetGraphics, true);
        transition.start(overlay, target);
        this.transition = transition;
    }

    protected void keyPressed(int keyCode) {
        manager.dispatchKeyPressed(toAppKey(keyCode));
    }

    protected void keyRepeated(int keyCode) {
        manager.dispatchKeyRepeated(toAppKey(keyCode));
    }

    private int toAppKey(int keyCode) {
        if (keyCode == -6) {
            return -32;
        }
        if (keyCode == -7) {
            return -64;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return -1;
            case DOWN:
                return -2;
            case LEFT:
                return -4;
            case RIGHT:
                return -8;
            case FIRE:
                return -16;
            default:
                return keyCode;
        }
    }

    /**
     * Opens a native text box; when it is confirmed or cancelled the canvas comes back and the
     * current screen gets onAction("onTextBox", {tag, "Ok" or "Cancel", text}).
     */
    public void showTextBox(String title, String tag, int constraints) {
        textTag = tag;
        textBox = new TextBox(title, "", 160, constraints);
        textBox.addCommand(okCommand);
        textBox.addCommand(cancelCommand);
        textBox.setCommandListener(this);
        app.display.setCurrent(textBox);
    }

    public void commandAction(Command command, Displayable displayable) {
        app.display.setCurrent(this);
        Screen current = manager.currentScreen;
        if (current != null) {
            current.onAction("onTextBox", new Object[]{textTag, command == okCommand ? "Ok" : "Cancel", textBox.getString()});
        }
    }

    public static BitmapFont getDefaultFont() {
        if (defaultFont == null) {
            defaultFont = new BitmapFont("/font_default.fnt");
        }
        return defaultFont;
    }

    public static BitmapFont getWhiteFont() {
        if (whiteFont == null) {
            whiteFont = new BitmapFont("/font_white.fnt");
        }
        return whiteFont;
    }

    public static BitmapFont getBlackFont() {
        if (blackFont == null) {
            blackFont = new BitmapFont("/font_black.fnt");
        }
        return blackFont;
    }

    public static BitmapFont getRedFont() {
        if (redFont == null) {
            redFont = new BitmapFont("/font_red.fnt");
        }
        return redFont;
    }

    public static MenuItem2 createMenuItem(String message, Screen screen, String leftLabel, String leftAction,
            String rightLabel, String rightAction) {
        return createMenuItemWithStyle(message, screen, leftLabel, leftAction, rightLabel, rightAction, 0);
    }

    public static MenuItem2 createMenuItemWithStyle(String message, Screen screen, String leftLabel,
            String leftAction, String rightLabel, String rightAction, int style) {
        MenuItem2 item = new MenuItem2("", screen, message, leftLabel, leftAction, rightLabel, rightAction, null);
        item.setStyle(message, style);
        return item;
    }

    public static ActionPopup createActionPopup(String title, Screen screen, String leftLabel, String leftAction,
            String rightLabel, String rightAction) {
        return new ActionPopup(title, screen, leftLabel, leftAction, rightLabel, rightAction);
    }

    public static CountdownBanner createBanner(String message, Screen screen, String leftLabel,
            String leftAction, String rightLabel, String rightAction) {
        return new CountdownBanner(message, screen, leftLabel, rightLabel, null, leftAction, rightAction, null);
    }

    /**
     * Draws the bottom bar with the two soft-key labels; a null label is left out, and without
     * any label there is no bar.
     */
    public static void drawSoftKeyLabels(GraphicsWrapper g, String left, String right) {
        if ((left == null || left.equals("")) && (right == null || right.equals(""))) {
            return;
        }
        int top = screenHeight - Assets.topBarHeight;
        int middle = top + Assets.topBarHeight / 2;
        g.setColor(0x222222);
        g.fillRect(0, top, screenWidth, Assets.topBarHeight);
        if (left != null) {
            getWhiteFont().drawLineAligned(g, left, 4, middle, Graphics.VCENTER);
        }
        if (right != null) {
            getWhiteFont().drawLineAligned(g, right, screenWidth - 4, middle, Graphics.RIGHT | Graphics.VCENTER);
        }
    }

    /**
     * Fills a rounded box in the current colour.
     */
    public static void drawFrame(GraphicsWrapper g, int x, int y, int w, int h) {
        g.fillRoundRect(x, y, w, h, 8, 8);
    }

    /**
     * Outlines a box with every other pixel in the current colour.
     */
    public static void drawDottedFrame(GraphicsWrapper g, int x, int y, int w, int h) {
        for (int i = 0; i < w; i += 2) {
            g.fillRect(x + i, y, 1, 1);
            g.fillRect(x + i, y + h - 1, 1, 1);
        }
        for (int i = 0; i < h; i += 2) {
            g.fillRect(x, y + i, 1, 1);
            g.fillRect(x + w - 1, y + i, 1, 1);
        }
    }

    /**
     * Fills a bar from y down, split into one equal band per colour, top to bottom.
     */
    public static void drawSegmentedBar(GraphicsWrapper g, int y, int width, int height, int[] colors) {
        for (int i = 0; i < colors.length; i++) {
            int top = y + height * i / colors.length;
            g.setColor(colors[i]);
            g.fillRect(0, top, width, y + height * (i + 1) / colors.length - top);
        }
    }
}
