/*
 * A row that draws a grey horizontal line across the middle four fifths of the screen, 5 pixels
 * below its top, with half a font line as its height.
 */
package unnamed;

public final class SeparatorItem extends Component
{
	public final void paint(GraphicsWrapper g, boolean highlighted)
	{
		g.setColor(0x717171);
		// Example: a 240-pixel screen gives a 192-pixel line from x 24 to x 216.
		int lineWidth = (GameScreen.screenWidth * 4) / 5;
		g.drawLine((GameScreen.screenWidth - lineWidth) / 2, y + 5, (GameScreen.screenWidth - lineWidth) / 2 + lineWidth, y + 5);
	}

	public final void onEnter()
	{
		this.height = GameScreen.getDefaultFont().lineHeight() / 2;
	}

	public final void onLeave()
	{
	}
}
