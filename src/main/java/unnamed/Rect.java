/*
 * Mutable rectangle holding an origin and a size; the no-argument constructor zeroes all four.
 */
package unnamed;

public final class Rect
{
	public int x;
	public int y;
	public int w;
	public int h;
	
	public Rect() {
		this(0, 0, 0, 0);
	}
	
	public Rect(final int x, final int y, final int w, final int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
