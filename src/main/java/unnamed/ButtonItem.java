/*
 * Centred button row: onEnter sizes it from the font and padding, and paint draws a dotted frame,
 * orange when focused and grey otherwise, with an optional filled frame when focusBg is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ButtonItem extends RowBase
{
	public static final Rect innerPadding = new Rect(2,3,2,3);
	public static final Rect outerPadding = new Rect(5,3,5,3);
	
	public String caption;
	public int textColor=0;
	public int focusBg = -1;
	public TextLayout font = GameScreen.getBlackFont();
	private int frameX;
	private int frameHeight;
	private int idleBg = -1;
	public ButtonItem(String caption)
	{
		this.focusable = true;
		this.caption = caption;
	}

	public void paint(GraphicsWrapper g, boolean focus)
	{
		// frameY holds a vertical position: the row's y plus the outer padding.
		int frameY = this.y + this.outerPadding.x;

		if(this.focused)
		{
			if(this.focusBg != -1)
			{	
				// paint frame		
				g.setColor(this.focusBg);
				GameScreen.drawFrame(g, frameX, frameY, this.width, frameHeight);
			}
			g.setColor(0xF69723);
			GameScreen.drawDottedFrame(g, frameX, frameY, this.width, frameHeight);
			
		}
		else
		{
			if(this.idleBg != -1)
			{
				g.setColor(this.idleBg);
				GameScreen.drawFrame(g, frameX, frameY, this.width,frameHeight);
			}
			g.setColor(0xD8D8D8);
			GameScreen.drawDottedFrame(g, frameX, frameY, this.width, frameHeight);
		}
		g.setColor(this.textColor);
		this.font.drawLineAligned(g, this.caption, GameScreen.screenWidth / 2, frameY+innerPadding.x*2, Graphics.TOP | Graphics.HCENTER);
	}
	
	public void onEnter() 
	{
		// Example: a 12 px line height gives frameHeight 12 + 8 = 20 and height 20 + 5 + 5 = 30;
		// width grows to at least the caption width plus 12, then frameX centres it.
		this.frameHeight = this.font.lineHeight() + this.innerPadding.x*4;
		this.height = this.frameHeight + this.outerPadding.x + this.outerPadding.w;
		
		int minWidth=this.font.stringWidth(caption) + this.innerPadding.h*4;
		if (this.width < minWidth)
			this.width = minWidth; 
		this.frameX = (GameScreen.screenWidth-this.width)/2;
	}
	
	public void onLeave() 
	{}
}
