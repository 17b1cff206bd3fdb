package unnamed;

public final class SeparatorItem extends Component
{
	public final void paint(GraphicsWrapper g, boolean focused)
	{
		g.setColor(0x717171);
		int sw = (GameScreen.screenWidth * 4) / 5;
		g.drawLine((GameScreen.screenWidth - sw) / 2, y + 5, (GameScreen.screenWidth - sw) / 2 + sw, y + 5);
	}

	public final void onEnter()
	{
		this.height = GameScreen.getDefaultFont().lineHeight() / 2;
	}

	public final void onLeave()
	{
	}
}
