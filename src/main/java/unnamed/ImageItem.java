/*
 * List row showing one image centred across the screen. The image is given at construction or
 * decoded later from downloaded bytes by setImageData; onEnter takes the row height from it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageItem extends Component {
    public String name;
    public Image image;

    public ImageItem() {
    }

    public ImageItem(String name, Image image) {
        this.name = name;
        this.image = image;
    }

    /**
     * Bytes that do not decode leave the previous image in place.
     */
    public void setImageData(byte[] data) {
        try {
            image = Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void paint(GraphicsWrapper g, boolean highlighted) {
        if (image != null) {
            g.drawImage(image, (GameScreen.screenWidth - image.getWidth()) / 2, y, 0);
        }
        if (highlighted) {
            g.setColor(Assets.highlightColor);
            g.drawRect(0, y, GameScreen.screenWidth - 1, height - 1);
        }
    }

    public void onEnter() {
        if (image != null) {
            height = image.getHeight();
        }
    }

    public void onLeave() {
    }
}
