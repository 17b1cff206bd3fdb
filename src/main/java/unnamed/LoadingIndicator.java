/*
 * Draws a centred message with a row of five dots below it, one of which is highlighted. update
 * advances the highlight every 200 ticks of accumulated time.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class LoadingIndicator {
	private int startX;
	private int startY;
	private int textX;
	private int baseY;
	private int dotCount;
	private int activeDot;
	private String message;
	private final int lineHeight;
	public Image activeImage;
	public Image inactiveImage;
	private int frameTicks;

	public LoadingIndicator(int y, String msg) {
		this.dotCount = 5;
		this.activeDot = 0;
		this.lineHeight = GameScreen.getWhiteFont().lineHeight();
		this.frameTicks = 0;
		message = msg;
		int screenWidth = GameScreen.screenWidth;
		System.out.println("y =" + y);
		// The dot row is 5*8 + 4*6 = 64 pixels wide. On a 240-pixel screen it starts at x 88, and
		// the dots start lineHeight + 10 pixels below the text.
		this.textX = (screenWidth - GameScreen.getWhiteFont().stringWidth(msg)) / 2;
		this.baseY = y;
		this.startX = (screenWidth - (this.dotCount * 8 + (this.dotCount - 1) * 6)) / 2;
		this.startY = this.baseY + this.lineHeight + 10;
		try {
			this.activeImage = Image.createImage("/loading_w.png");
			this.inactiveImage = Image.createImage("/loading_y.png");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public final void drawIndicator(GraphicsWrapper g) {
		if (message != null) {
			g.setColor(0);
			GameScreen.getWhiteFont().drawLine(g, this.message, this.textX, this.baseY);
		}

		int x = this.startX;
		for (int index = 0; index < this.dotCount; index++) {
			if (index == this.activeDot) {
				g.drawImage(this.activeImage, x, this.startY, 0);
			} else {
				g.drawImage(this.inactiveImage, x, this.startY, 0);
			}
			// The 14-pixel step is one 8-pixel dot plus one 6-pixel gap.
			x += 14;
		}
	}

	public final void update(int delta) {
		this.frameTicks += delta;
		// The counter resets to 0 instead of subtracting 200, so leftover time is dropped. The
		// highlight wraps from dot 4 back to 0.
		if (this.frameTicks >= 200) {
			this.frameTicks = 0;
			this.advanceDot();
		}
	}

	private void advanceDot() {
		this.activeDot += 1;
		if (this.activeDot >= this.dotCount) {
			this.activeDot = 0;
		}
	}
}
