/*
 * Holds shared layout numbers and images. init reads resource.bin into memory in one block and
 * cuts each sprite out of it at the offsets in LevelTable.offsets. It then builds screen-wide
 * bars by tiling narrow images, draws arrows onto some of them and derives layout positions from
 * the loaded sizes. Everything is static, so init must run before any image field is used. Any
 * exception stops loading at that point and leaves the later images null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Assets {

    public final static Rect ICON_A = new Rect(6, 4, 8, 4);
    public final static Rect ICON_B = new Rect(3, 3, 3, 3);
    public final static Rect ICON_C = new Rect(0, 5, 0, 5);
    public static Rect iconD = new Rect(1, 5, 1, 5);
    public static Rect iconE = new Rect(0, 5, 0, 5);
    public static Rect iconF = new Rect(3, 5, 3, 5);

    static {
        int[] gradientColors = {5346816, 5214720, 5082624, 4884736, 4752640, 4620544, 4422912, 4290560,
                4158464, 3960832, 3828736};
        new Rect(1, 1, 1, 1);
        new Rect(1, 2, 2, 2);
        new Rect(1, 10, 2, 10);
        new Rect(3, 4, 5, 4);
        new Rect(0, 2, 0, 3);
        new Rect(0, 5, 3, 0);
        new Rect(3, 7, 3, 5);
    }

    public static int margin = 4;
    public static int itemHeight = 30;
    public static String separator = " ";
    public static int padding = 20;
    /**
     * Computed once, at class initialization, from the GameScreen.screenWidth value current at
     * that moment.
     */
    public static int contentWidth = GameScreen.screenWidth - (iconD.y + iconD.h + iconF.h + iconF.y);
    public static int titleY = 0;
    public static int listY = 0;
    public static int listX = 0;
    public static int topBarHeight = 30;
    public static int gap = 10;
    /**
     * Fixed at class load as 30 + 30 = 60; later changes to itemHeight or topBarHeight do not
     * update it.
     */
    public static int bottomY = itemHeight + topBarHeight;
    public static int counter = 0;
    //decoration
    public static Image headBg, headImage, loadingBg;
    public static Image sprite, sprite2;
    public static Image scaledBar;
    public static Image sprite6, sprite5, sprite3, newBadge;

    public static int leftOffset;
    public static int rightOffset;

    public static Image sprite8, sprite4;

    public static int leftArrowX, rightArrowX, arrowY;
    public static Image sprite9, sprite10, sprite7, itemIcon;
    public static int highlightColor = 0xffa001;
    public static Image leftArrow, rightArrow, arrowBar;

    public static void init() {
        try {
            byte data[] = loadResource(LevelTable.getTotalSize());

            int w = 14;
            int h = 12;
            // x centres a 14-pixel-wide arrow horizontally. arrowY centres a 12-pixel-high arrow
            // in the bottom strip of topBarHeight: with screenHeight 320, arrowY = 320 - (30 - 12)
            // / 2 - 12 = 299.
            int x = (GameScreen.screenWidth - w) / 2;

            leftArrowX = x;
            // rightArrowX accumulates with +=, so calling init again shifts it again.
            rightArrowX += x + 5 + 4;
            arrowY = GameScreen.screenHeight - (topBarHeight - h) / 2 - h;
            loadSprite(21, data);
            scaledBar = tile(loadSprite(26, data), 1, GameScreen.screenWidth, 20);
            arrowBar = loadSprite(19, data);
            leftArrow = loadSprite(6, data);
            rightArrow = loadSprite(7, data);
            loadSprite(27, data);
            loadSprite(9, data);
            sprite5 = loadSprite(23, data);

            // tile returns a mutable image, so arrowBar can be drawn onto scaledBar, right-aligned
            // 5 pixels from the edge and centred vertically at y 15.
            Graphics g = scaledBar.getGraphics();

            g.drawImage(arrowBar, GameScreen.screenWidth - 5, 15, Graphics.RIGHT | Graphics.VCENTER);

            sprite6 = loadSprite(22, data);
            sprite3 = loadSprite(5, data);

            sprite9 = loadSprite(0, data);
            sprite10 = loadSprite(28, data);

            sprite7 = loadSprite(1, data);
            itemIcon = loadSprite(2, data);
            loadSprite(8, data);
            loadSprite(14, data);

            headBg = tileResource("/head_bg.png", 1, GameScreen.screenWidth, 30);
            headImage = tile(loadSprite(24, data), 1, GameScreen.screenWidth, 38);
            // draw arrow on topbar
            g = headImage.getGraphics();
            // The arrows sit 5 pixels in from each side, centred vertically at y 19 of the
            // 38-pixel head image.
            g.drawImage(leftArrow, 5, 8 + 11, Graphics.LEFT | Graphics.VCENTER);
            g.drawImage(rightArrow, GameScreen.screenWidth - 5, 8 + 11, Graphics.RIGHT | Graphics.VCENTER);

            // Each offset reserves the arrow's width plus 5 pixels, or 15 when the arrow is null.
            leftOffset = leftArrow != null ? leftArrow.getWidth() + 5 : 15;
            rightOffset = rightArrow != null ? rightArrow.getWidth() + 5 : 15;

            loadingBg = tileResource("/loading_bg.png", 1, GameScreen.screenWidth, 30);

            loadSprite(13, data);
            loadSprite(16, data);
            loadSprite(20, data);
            loadSprite(18, data);
            loadSprite(12, data);

            sprite = loadSprite(15, data);
            sprite2 = loadSprite(10, data);
            sprite4 = loadSprite(3, data);
            sprite8 = loadSprite(4, data);
            newBadge = Image.createImage("/new.png");

            MenuManager.instance.setQueryModule("&w=" + GameScreen.screenWidth + "&h=" + GameScreen.screenHeight
                    + "&sex=" + AppConfig.appCode);

            titleY = (GameScreen.getDefaultFont().lineHeight() + iconF.w - sprite7.getHeight()) / 2;
            listY = iconF.h + iconE.h;
            listX = GameScreen.screenWidth - iconF.y - iconE.y - itemIcon.getWidth();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws src at every scale pixels across w into a new mutable image, top-left anchored. With
     * scale 1 and a 240-pixel width, 240 overlapping copies turn a 1-pixel-wide source into a
     * continuous bar. h only sizes the target; src is not stretched.
     */
    private static Image tile(Image src, int scale, int w, int h) throws IOException {
        Image temp = Image.createImage(w, h);
        Graphics g = temp.getGraphics();
        for (int x = 0; x < w; x += scale) {
            g.drawImage(src, x, 0, 0);
        }
        return temp;
    }

    /**
     * Same tiling as tile, except that the source is read from a JAR resource path.
     */
    private static Image tileResource(String file, int scale, int w, int h) throws IOException {
        Image src = Image.createImage(file);

        Image temp = Image.createImage(w, h);
        Graphics g = temp.getGraphics();
        for (int x = 0; x < w; x += scale) {
            g.drawImage(src, x, 0, 0);
        }
        return temp;
    }

    /**
     * Reads until size bytes have arrived or the stream ends; a shorter file leaves the tail of
     * the buffer zero-filled instead of failing.
     */
    private static byte[] loadResource(int size) throws Exception {
        byte[] data = new byte[size];

        InputStream is = "".getClass().getResourceAsStream("/resource.bin");
        int total = 0;
        while (total < size) {
            int recv = is.read(data, total, size - total);
            if (recv == -1) {
                break;
            }
            total += recv;
        }

        is.close();
        return data;
    }

    /**
     * Loads a text file from the JAR.
     */
    public static String loadText(String name) {
        String text = null;

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[512];
            int len;
            InputStream is = "".getClass().getResourceAsStream("/" + name);
            boolean done = false;
            // Reads 512-byte chunks to the end of the stream and decodes the whole as UTF-8, so a
            // multi-byte character split across chunks stays intact. Returns null if the resource
            // is missing or the read fails.
            while (!done) {
                len = is.read(b);
                if (len == -1) {
                    done = true;
                } else {
                    out.write(b, 0, len);
                }
            }
            is.close();
            text = new String(out.toByteArray(), "UTF-8");
            System.out.println("loaded " + text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private static Image loadSprite(int index, byte[] data) throws Exception {
        // Sprite i spans the blob from offsets[i] up to offsets[i + 1]; offsets 100 and
        // 350 give a 250-byte slice. offsets therefore needs one entry more than the highest
        // index used.
        int size = LevelTable.offsets[index + 1] - LevelTable.offsets[index];
        byte[] bytes = new byte[size];
        System.arraycopy(data, LevelTable.offsets[index], bytes, 0, size);
        return Image.createImage(bytes, 0, size);
    }
}
