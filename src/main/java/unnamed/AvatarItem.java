/*
 * Paints one image centred in a slot 38 pixels high. It can draw a filled focus bar under the
 * image and place it at its own x or at an x the caller gives.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AvatarItem extends Component {
	private Image image;

	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public AvatarItem(final AppInfo appInfo) {
		this.height = 38;
		this.x = 0;
	}

	public final void onEnter() {
	}

	public final void onLeave() {
		this.width = 38;
	}

	public final void paint(final GraphicsWrapper g, final boolean highlighted) {
		// Centres by halving the spare space: a 30-pixel-tall image in the 38-pixel height lands 4
		// pixels below y.
		if(image != null)
			g.drawImage(image, x + (this.width - image.getWidth()) / 2, y + (this.height - image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
	}

	public final void paintFrame(final GraphicsWrapper g, final boolean selected, final boolean paintFocusRect, final int drawX) {
		if(image != null) {
			if(paintFocusRect) {
				g.setColor(143709);
				if(selected) {
					// The selected bar starts one pixel lower and is one pixel shorter than the
					// unselected bar.
					g.fillRect(drawX - 1, y + 1, 42, 36);
				} else {
					g.fillRect(drawX - 1, y, 42, 37);
				}
			}
			g.drawImage(image, drawX + (this.width - image.getWidth()) / 2, y + (this.height - image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}
}
