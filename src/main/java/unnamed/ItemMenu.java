/*
 * Horizontal strip of items that either scrolls like a carousel with the cursor item centred, or,
 * when layout finds the items fit, draws them in a plain row. focused2 is the committed item and
 * cursor the one moved by keys -4 and -8; key -16 commits the cursor and posts navi_select to the
 * current screen.
 */
package unnamed;

public final class ItemMenu extends Focusable
{	public int scrollOffset = 0;
	public LinkedNodeList items;
	public Component focused2;
	public Component cursor;
	private int top;
	public int width;
	private int layoutMode = 0;
	private int maxScroll;
	private int contentTop;
	private int contentBottom;
	private int scrollDelay = 0;
public boolean scrollable = true;
	public int scrollStep = 0;

public ItemMenu(int top, int width, int layout)
	{	this.top = top;
		this.width = width;
		this.items = new LinkedNodeList();
		this.layoutMode = layout;
	}

public void addItem(Component comp)
	{	if(this.focused2 == null) this.focused2 = comp;
		this.items.append(comp);
	}

public void paint(GraphicsWrapper g)
	{	if(cursor == null) cursor = focused2;
		int x = 0;
		// Layout mode 1 draws the head image; other modes fill a 28 px band in the selected menu
		// item's back colour, with arrows at both ends.
		if(layoutMode == 1) g.drawImage(Assets.headImage, x, top, 20);
		else	{
			g.setColor(MenuManager.instance.selectedItem.backColor);
			g.fillRect(x, top, GameScreen.screenWidth, 28);
			
			g.drawImage(Assets.leftArrow, 5, top + 14, 6);
			g.drawImage(Assets.rightArrow, GameScreen.screenWidth - 5, top + 14, 10);
		}
		g.setClip(Assets.leftOffset * 2, top, GameScreen.screenWidth - Assets.rightOffset * 2 - Assets.leftOffset * 2, 38);
		// In mode 1 a focused strip gets a 44 by 38 frame centred on the screen.
		if(layoutMode == 1 && super.focused)
		{	int x1 = GameScreen.screenWidth/2 - 22;
			int y = top;
			g.setColor(Assets.highlightColor);
			g.drawRect(x1 + 1, y, 43, 37);
		}
		if(this.items!=null && !this.items.isEmpty())
		{
			if (this.scrollable == true) 
			{
		Component c = null;
		Component header = null;
		int x2 = 0;
		int xRight = x2 = GameScreen.screenWidth/2 - 19;
		Component first = items.head;
		
		// Find the cursor item and paint it centred.
		while(first != null )
		{	c = (Component)first;
			if(c == this.cursor)
			{
				header = c;
				
				x2 = GameScreen.screenWidth/2 - header.getWidth()/2;
				
			if(this.layoutMode==1){
			}
				
				xRight = x2 + header.getWidth() + 5;
				
				header.paintFrame(g, c == cursor && super.focused, c == focused2, x2);
				break;
			}
			first = first.getPrev();
		}

		// Items on the left of the cursor, wrapping around to the tail.
		Component left = header.prev != null? (Component)header.prev : (Component)items.tail;
		c = left;
		// Paints leftwards from the cursor item, spacing by width plus 5 in mode 1 or plus 10 in
		// mode 2, until an item's right edge passes the left limit, restarting from the tail when
		// the chain runs out.
		while(x2 + c.getWidth() > contentTop)
		{
			while(left != null)
			{	
				c = left;
				if(layoutMode == 1)
				{
				x2 -=c.getWidth()+5;}
				else if (layoutMode == 2)
				{
					x2 -=c.getWidth()+10;
				}
				
				c.paintFrame(g, c == cursor && super.focused, c == focused2, x2);
				if(x2 + c.getWidth() < contentTop) 
				{
					break;
				}
				
				left =(Component) left.getNext();
			
			}
			if(left == null) left = (Component) items.tail;
		}

		// Items on the right of the cursor, wrapping around to the head.
		Component item9 = (Component) header.next;
		if(item9 == null) item9 =(Component)items.head;

        Component c3 = item9;
		int x3=xRight;
        // Paints rightwards from the item after the cursor in the same way, restarting from the
        // head, until x reaches the screen width less the right limit.
        while(x3 < GameScreen.screenWidth-contentBottom) 
		{
			while(c3 != null)
			{	
				 c3.paintFrame(g, c3 == cursor && super.focused, c3 == focused2, x3);
				 if(layoutMode == 1)
					{
					 x3+=c3.getWidth()+5;}
					else if (layoutMode == 2)
					{
						x3 +=c3.getWidth()+10;
					}
				
				 if(x3 >= GameScreen.screenWidth-contentBottom) break;
				 
				c3 = (Component)c3.getPrev();
			}
			if(c3 == null) c3 =(Component) items.head;
		}
			}
			else
			{
				Component c = null;
				// In a plain row items start at the left limit plus padding, and each advances by
				// its width and both paddings.
				int x2 = contentTop + Assets.iconF.h;
				
				for(c = items.head;c != null; c = c.getPrev())
				{
					if(c == null) continue;
					c.paintFrame(g, c == cursor && super.focused, c == focused2, x2);
					x2 += (  c.getWidth()+Assets.iconF.y + Assets.iconF.h );
				}
		}
		}

		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
	}

public void layout()
	{
		int x = 0;
		int dash = 0;
		for(Component item = items.head; item != null; item = item.getPrev())
		{	item.y = top;
			
			item.x = x;
			item.onLeave();
			dash += item.getWidth();
			x += item.getWidth()+ 1;
		}
		// Strips in mode 1 always stay scrollable; other modes switch scrolling off when the
		// summed widths fit between the screen edges.
		if(dash < GameScreen.screenWidth - Assets.rightOffset - Assets.leftOffset)
		{	if(layoutMode != 1) this.scrollable = false;
		}
		contentTop = Assets.leftOffset + Assets.ICON_C.h;
		contentBottom = (Assets.rightOffset + Assets.ICON_C.y);
	}

public boolean handleKey(int keyCode)
	{
		// With no items every key is consumed.
		if(this.focused2 == null) return true;
		if(this.moveFocus(keyCode)) return true;
		if(keyCode == -16)
		{
			this.focused2 = this.cursor;
			AppThread.instance.controller.currentScreen.onAction("navi_select", new Object[] {this.focused2});
			return true;
		}
		
		return false;
	}

public boolean consumesKey(int keyCode)
	{
		if(this.focused2 == null) return true;
		if(this.moveFocus(keyCode)) return true;
		return false;
	}

	private boolean moveFocus(int keyCode)
	{
		// Keys -1 and -2 are never handled here; -4 and -8 step the cursor, wrapping to the tail
		// or the head.
		if(keyCode != -2 && keyCode != -1)
		{	
			if(keyCode == -4)
			{
				if(cursor.prev != null) 
				{
					cursor.unfocus();
					cursor = cursor.prev;
					cursor.focus();
				}
				else
				{
					cursor.unfocus();
					cursor = items.tail;
					cursor.focus();
				}
				return true;
			}
			else if(keyCode == -8)
			{
				if(cursor.next != null) 
				{
					cursor.unfocus();
					cursor = cursor.next;
					cursor.focus();
				}
				else
				{
					cursor.unfocus();
					cursor = items.head;
					cursor.focus();
				}
				return true;
			}
			return false;
		}
	
		return false;
	}

public void scrollTo(int frameTime) 
	{	if(focused2 == null) return;
		if(scrollDelay > 0) scrollDelay -= frameTime;
		// The step halves on each call: a step of 10 adds 10, 5, 2 and 1, moving 18 in total, with
		// the offset kept between 0 and maxScroll.
		if(scrollStep != 0)
		{	scrollOffset += scrollStep;
			scrollStep /= 2;
			if(scrollOffset < 0) scrollOffset = 0;
			else if(scrollOffset > maxScroll) scrollOffset = maxScroll;
		}
		this.focused2.update(frameTime);
	}
}
