/*
 * List row showing one line of text that, when wider than the row, drifts sideways back and forth
 * while focused. onEnter measures the height and sets overflows, update advances scrollX, paint
 * draws the text at scrollX only when focused, and focus or unfocus restart the cycle.
 */
package unnamed;

public final class PromoItem extends RowBase
{
	private String text;
	public TextLayout font = GameScreen.getDefaultFont();
	public TextLayout measureFont = GameScreen.getDefaultFont();
	private int extraLines=0;
	private boolean overflows=false;
	private int scrollX=0;
	private int scrollDirection=-1;
	private int textWidth;
	private boolean scrolling = false;
	public boolean multiLine=false;
    public String subtitle;
    public String hint;
	public boolean paused = false;
	public int idleTime;
	
	public PromoItem(String text, String info)
	{
		super();
		this.text = text;
		
		this.focusable = true;
	}
	
	public void onEnter() 
	{
		// Height is one line plus two margins, with one more line and margin for multiLine rows.
		this.height = this.measureFont.lineHeight() + Assets.margin*2;
		if(extraLines != 0 || multiLine)
		{
			this.height +=  this.measureFont.lineHeight() + Assets.margin;
		}
		
		textWidth = this.measureFont.stringWidth(this.text);
		if(textWidth > (GameScreen.screenWidth - Assets.iconF.h*2 - 15)) 
			overflows=true;
	}
	
	public void paint(GraphicsWrapper g, boolean focus)
	{
		for(int i=0; i<GameScreen.screenWidth; i++)
		{
			g.drawImage(Assets.sprite3, i, this.y+2, 0);
		}
		g.drawImage(Assets.sprite4, GameScreen.screenWidth-13, this.y+5, 0);
		
		int orgX = g.clipX();
		int orgY = g.clipY();
		int orgWidth = g.clipWidth();
		int orgHeight = g.clipHeight();
		if(focus)
		{	// paint frame		
			g.setColor(Assets.highlightColor);
			g.drawRect(this.x, this.y, GameScreen.screenWidth-1, this.height-1);
			// paint text
			g.setColor(0);
			// Text is clipped to a 21 px band that stops 15 px short of the right edge, leaving
			// room for the sprite drawn there.
			g.setClipRect(0, this.y+1, GameScreen.screenWidth-15, 21);
			this.font.drawLineAligned(g, text, this.scrollX + Assets.iconF.h, this.y + Assets.iconF.x, 0);
		}
		else
		{
			g.setClipRect(0, this.y+1, GameScreen.screenWidth-15, 21);
			this.font.drawLineAligned(g, text, Assets.iconF.h, this.y + Assets.iconF.x, 0);
		}
		g.setClip(orgX, orgY, orgWidth, orgHeight);
		
		g.setColor(0xC0C0C0);
		g.drawLine(0, this.y+this.height, GameScreen.screenWidth, this.y+this.height);		
	}
	
	public void update(int frameTime) 
	{
		if(overflows)
		{
			if(paused) return;
			// Waits 500 ms of frame time, then moves 3 px per frame and reverses at either end.
			// Example with screenWidth 240, leftPad 5, textWidth 300: moving left stops once
			// scrollX + 325 < 240, at -87 after 29 frames, then after the pause it moves right
			// until scrollX passes 5.
			if(scrolling)
			{
				scrollX += ( scrollDirection *3 );
			}
			else
			{
				idleTime += frameTime;
				if(idleTime>500)
				{
					scrolling = true;
				}
				return;
			}
			//Moving
			int right = scrollX + textWidth + Assets.iconF.h*2+15;
			if(right < GameScreen.screenWidth || scrollX > Assets.iconF.h)
			{
				scrollDirection = -scrollDirection;
				scrolling = false;
				idleTime=0;
			}
		}
	}
	
	
	private void resetScroll() {
		scrolling = false;
		idleTime=0;
		paused=false;
		scrollX = 0;
		scrollDirection = -1;
	}
	
	public void focus() {
		System.out.println("onfocus promotion");
		resetScroll();
	}
	
	public void unfocus() {
		System.out.println("lost focus promotion");
		resetScroll();
	}
	
	
	public void onLeave() 
	{
	}
	
}
