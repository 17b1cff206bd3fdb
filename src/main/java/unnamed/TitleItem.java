/*
 * A text row that draws left-aligned in the default font when no font is set, and centred in its
 * own font otherwise. An empty string draws nothing and shrinks the row to 4 pixels.
 */
package unnamed;

public final class TitleItem extends Component
{
	static
	{
		new Rect(1, 3, 1, 3);
	}
	public String text;
	private boolean hasText = true;
	public TextLayout font;

	public TitleItem(String text)
	{
		font = null;
		this.text = text;
		// Only an exactly empty string counts as absent; a null text still sets hasText to true.
		hasText = !"".equals(text);
	}

	public final void paint(GraphicsWrapper g, boolean highlighted)
	{
		if (hasText)
		{
			if (font == null)
			{
				GameScreen.getDefaultFont().drawLine(g, text, Assets.iconF.h, y + Assets.iconF.x);
			}
			else
			{
				// Centring example: on a 240-pixel screen, text 100 pixels wide starts at x 70.
				int textWidth = font.stringWidth(text);
				font.drawLine(g, text, (GameScreen.screenWidth - textWidth) / 2, y + Assets.iconF.x * 2);
			}
		}
	}

	public final void onEnter()
	{
		int lineHeight = GameScreen.getDefaultFont().lineHeight() - 2;
		if (hasText)
		{
			this.height = lineHeight + Assets.iconF.x;
		}
		else
		{
			this.height = 4;
		}
	}

	public final void onLeave()
	{
	}
}
