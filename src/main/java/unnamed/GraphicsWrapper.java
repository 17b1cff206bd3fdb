/*
 * Forwards each drawing, clip and colour call to one MIDP Graphics kept in a public field. Callers
 * must assign that field before the first call. DetailScreen, for example, points it at the
 * graphics of an offscreen image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsWrapper {
	
	/**
	 * The class never assigns this itself, and every method reads it, so any call made before
	 * assignment throws NullPointerException.
	 */
	public Graphics graphics;
	
	/**
	 * clipRect intersects with the current clip, so repeated calls can only shrink it; setClip
	 * replaces the clip and can widen it again.
	 */
	public final void setClipRect(int x, int y, int w, int h) {
		this.graphics.clipRect(x, y, w, h);
	}
	public final void drawImage(Image image, int x, int y, int anchor) {
		this.graphics.drawImage(image, x, y, anchor);
	}
	public final void drawLine(int x1, int y1, int x2, int y2) {
		this.graphics.drawLine(x1, y1, x2, y2);
	}
	public final void drawRect(int x, int y, int w, int h) {
		this.graphics.drawRect(x, y, w, h);
	}
	public final void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		this.graphics.drawRoundRect(x, y, w, h, arcWidth, arcHeight);
	}
	public final void fillRect(int x, int y, int w, int h) {
		this.graphics.fillRect(x, y, w, h);
	}
	public final void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		this.graphics.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
	}
	public final int clipHeight() {
		return this.graphics.getClipHeight();
	}
	public final int clipWidth() {
		return this.graphics.getClipWidth();
	}
	public final int clipX() {
		return this.graphics.getClipX();
	}
	public final int clipY() {
		return this.graphics.getClipY();
	}
	public final void setClip(int x, int y, int width, int height) {
		this.graphics.setClip(x, y, width, height);
	}
	public final void setColor(int color) {
		this.graphics.setColor(color);
	}
	/**
	 * Shifts the origin for all later calls on the same Graphics, clip coordinates included.
	 */
	public final void translate(int x, int y) {
		this.graphics.translate(x, y);
	}
}
