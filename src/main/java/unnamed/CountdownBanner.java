/*
 * Banner screen that downloads one image through an ImageLoader and paints it near the bottom of
 * the screen, with soft-key labels whose right side counts down the remaining seconds. Nothing is
 * drawn until onDataReceived has decoded the image.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows an image banner with a label that counts down.
 */
public final class CountdownBanner extends SmsRequestScreen
        implements DataListener {

    private Image image;
    private ImageLoader loader;

    public CountdownBanner(String message, Screen parent, String label, String suffix, Object[] tag,
            String leftAction, String submitAction, Object[] submitParam) {
        super(message, parent, label, suffix, tag, leftAction, submitAction, submitParam, 0);
    }

    /**
     * Places the banner's bottom edge topBarHeight pixels above the screen bottom; with a
     * 320-pixel screen and a 50-pixel image, bannerY = 320 - (30 + 50) = 240.
     */
    private void setImage(Image image) {
        this.image = image;
        bannerHeight = image.getHeight();
        bannerY = GameScreen.screenHeight - (Assets.topBarHeight + bannerHeight);
    }

    /**
     * Converts seconds to milliseconds, so that paintLabel's division by 1000 yields seconds
     * again; -1, which hides the countdown, is kept as it is.
     */
    public final void setDelay(int delay) {
        this.delay = delay == -1 ? -1 : delay * 1000;
    }

    public final void paint(GraphicsWrapper g) {
        if (image != null) {
            if (!shown) {
                shown = true;
            }
            g.drawImage(image, 0, bannerY, Graphics.TOP | Graphics.LEFT);
            paintLabel(g);
        }
    }

    public final void startLoad(String url) {
        loader = new ImageLoader(this);
        ImageRef ref = new ImageRef("", url);
        Vector v = new Vector();
        v.addElement(ref);
        loader.images = v;
        loader.start();
    }

    public final void paintLabel(GraphicsWrapper g) {
        // A delay of -1 hides the countdown. Otherwise, with delay 5000 and elapsed 2300, integer
        // division gives 2, so the label reads 2(s) followed by the suffix.
        String right = (delay != -1 ? (((delay - elapsed) / 1000) + "(s) ") : "") + suffix;
        GameScreen.drawSoftKeyLabels(g, label, right);
    }

    public final void onDataReceived(byte[] data) {
        if (data == null) {
            return;
        }

        if (data == null || data.length == 0) {
            return;
        }

        try {
            setImage(Image.createImage(data, 0, data.length));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
