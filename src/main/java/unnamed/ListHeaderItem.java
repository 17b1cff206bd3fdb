/*
 * A list row that draws wrapped description lines, then a title in the black font, then a grey
 * rule near its bottom edge. The description is wrapped once in the constructor. onEnter derives
 * the height from the wrapped line count, so the height is only correct after onEnter has run.
 */
package unnamed;

import java.util.Vector;

public final class ListHeaderItem extends Component
{
	static
	{
		new Rect(1, 3, 1, 3);
		font = GameScreen.getDefaultFont();
		titleFont = GameScreen.getBlackFont();
	}
	public String title;
	public Vector lines;
	public static TextLayout font;
	public static TextLayout titleFont;

	public ListHeaderItem(String desc, String title)
	{
		this.title = title;
		lines = font.wrapText(desc, GameScreen.screenWidth - (Assets.iconF.y + Assets.iconF.h));
	}

	public final void paint(GraphicsWrapper g, boolean highlighted)
	{
		int y = this.y + 4;
		y += font.drawLines(g, lines, Assets.iconF.h, y + Assets.iconF.x, font.lineHeight());
		y += Assets.iconF.x;
		titleFont.drawLine(g, title, Assets.iconF.h, y);
		g.setColor(0xc0c0c0);
		g.drawLine(0, this.y + height - 10, GameScreen.screenWidth, this.y + height - 10);
	}

	public final void onEnter()
	{
		// One extra line height is reserved for the title besides the description lines, plus 10
		// for the rule drawn 10 pixels above the bottom.
		height = 9 + (lines.size() + 1) * font.lineHeight() + Assets.iconF.x + Assets.iconF.w;
		height += 10;
	}

	public final void onLeave()
	{
	}
}
