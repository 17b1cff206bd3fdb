/*
 * Keeps a vertical list of Component items in a LinkedNodeList, stacks them top to bottom, paints
 * the visible slice and moves one selection in response to key codes. layoutItems must run before
 * painting: it sets each item's y, the content height, the scroll limits and laidOut, which
 * drawItemsAt checks. Key handling changes the selection at once but only queues scrolling in
 * pendingScroll. scrollTo, called each tick with the elapsed time, applies that queue gradually
 * and counts down scrollDelay, which decides whether the scrollbar shows. Items are walked from
 * head through getPrev, so prev links lead to items laid out further down.
 */
package unnamed;

public class MenuList extends Focusable {
    /**
     * Lower bound for the thumb's share of the track in updateThumb, so a very long list still
     * gets a thumb at least this fraction of viewHeight.
     */
    private static final int MIN_THUMB_SHARE = FixedPoint.divide(1, 10);
    public boolean allowRepeat = true;
    public boolean showScrollbar = false;
    public int scrollDelay = 0;
    public Component selected;
    public LinkedNodeList items;
    /**
     * Vertical distance in pixels the content is shifted up; scrollTo keeps it between 0 and
     * maxScroll.
     */
    public int scrollOffset = 0;
    public Screen listener;
    public int viewHeight;
    public int viewTop;
    /**
     * Set by layoutItems only when the content is taller than the view; drawScrollbar draws
     * nothing while it is false.
     */
    private boolean needsScroll;
    public int contentHeight;
    private int thumbTop;
    private int thumbHeight;
    /**
     * Largest amount a single key press adds to pendingScroll; the constructor sets it to the
     * screen height.
     */
    public int scrollStep;

    /**
     * When set, layoutItems adjusts scrollOffset so the selected item is fully visible.
     */
    public boolean scrollToSelected = false;

    /**
     * contentHeight minus viewHeight, the upper clamp used by scrollTo.
     */
    public int maxScroll;
    public boolean laidOut = false;

    /**
     * Scroll distance still to apply; a positive value moves the content up and a negative one
     * moves it down, and scrollTo consumes it.
     */
    public int pendingScroll = 0;

    /**
     * When set, moving past the last item with key code -2 or -8 jumps back to the head.
     */
    public boolean wrapAround = false;
    public MenuList(int viewTop, int viewHeight, Screen listener) {
        this.viewTop = viewTop;
        this.listener = listener;
        this.viewHeight = viewHeight;
        this.items = new LinkedNodeList();
        this.scrollStep = GameScreen.screenHeight;
    }

    /**
     * Focuses the new item but does not unfocus the previous one, so callers that change the
     * selection should unfocus it first.
     */
    public void setSelected(Component item) {
        this.selected = item;
        if (this.selected != null) {
            this.selected.focus();
        }
    }

    /**
     * Selects the head item and focuses it. A PromoItem at the head is passed over for the item
     * after it, when one exists. An empty list leaves selected null.
     */
    public void restoreSelection() {
        this.selected=this.items.head;
        if(this.selected!=null){
        	System.out.println("initttttttttttttttttttttttttttttttt");
        	
        	if(this.selected instanceof PromoItem){
        		System.out.println("initttttttttttttttttttttttttttttttt");
        		 Component prevItem;
                 if((prevItem = this.selected.prev) != null) {
                    
                     this.selected = prevItem;
                 } 
        	}
        	this.selected.focus();
        }
    }

    public final Component getSelected() {
        return this.selected;
    }

    /**
     * The first item added becomes the selection without being focused; later additions leave it
     * unchanged. Layout is not refreshed, so layoutItems must run before new items are painted.
     */
    public final void addItem(Component item) {
        if (this.selected == null) this.selected = item;

        this.items.append(item);

    }

    /**
     * Returns to the top: the head is selected, the offset is zero and the thumb is recomputed.
     */
    public void clearSelection() {
        this.selected = this.items.head;
        this.scrollOffset = 0;

        this.updateThumb();
    }

    public void removeItem(Component item) {
        this.items.remove(item);
    }


    public final void paint(GraphicsWrapper g) {
        this.drawItemsAt(g, 0);
    }

    public final void drawItemsAt(GraphicsWrapper g, int originX) {
        if (!this.laidOut) {
            return;
        }

        Component node = null;

        // Item y values are relative to the content top, so translating by viewTop minus
        // scrollOffset places them on screen. The reverse translate below restores the origin
        // before the scrollbar is drawn in screen coordinates.
        final int originY = this.viewTop - this.scrollOffset;
        g.translate(originX, originY);

        Component item;
        for(node = this.items.head; node != null; node = node.getPrev()) {
            item = node;
            final int limit = this.scrollOffset + this.viewTop + this.viewHeight;

            // Only items overlapping the visible area are painted.
            if (item.y + item.getHeight() >= this.scrollOffset) {

                // After layoutItems the items are in increasing y order, so the first item
                // starting below the limit ends the loop.
                if (item.y > limit) {
                    break;
                }

                // An item shows as highlighted only when it is selected and the list itself holds
                // focus.
                item.paint(g, item == this.selected && super.focused);
            
            }
        }

        g.translate(-originX, -originY);
        this.drawScrollbar(g);
    }

    /**
     * The thumb is visible only while the content overflows and either scrollDelay is still
     * counting down after a key move or showScrollbar forces it.
     */
    public final void drawScrollbar(GraphicsWrapper g) {
        if (!this.needsScroll) {
            return;
        } else if (this.scrollDelay <= 0 && !this.showScrollbar) {
            return;
        }

       

        // The 1-pixel inset at each end, plus the shorter end lines, give the 4-pixel-wide bar
        // clipped corners.
        final int top = this.viewTop + this.thumbTop + 1;
        final int x = GameScreen.screenWidth - 4;
        final int h = this.thumbHeight - 2;
        g.setColor(11053224);

        g.fillRect(x, top + 1, 4, h - 2);
        g.drawLine(x + 1, top, x + 4 - 2, top);
        g.drawLine(x + 1, top + h - 1, x + 4 - 2, top + h - 1);
    }

    /**
     * The thumb position follows scrollOffset as a fraction of the scrollable range, and its
     * length is viewHeight over contentHeight, floored at MIN_THUMB_SHARE. With viewHeight 100,
     * contentHeight 400 and scrollOffset 150, the ratio is one half and the thumb share one
     * quarter, giving thumbHeight 25 and thumbTop about 37 (half of 75). Nothing changes while
     * contentHeight is zero.
     */
    public final void updateThumb() {
        if (this.contentHeight != 0) {
            final int ratio = FixedPoint.divide(this.scrollOffset, this.contentHeight - this.viewHeight);
            int thumb;
            if ((thumb = FixedPoint.divide(this.viewHeight, this.contentHeight)) < MIN_THUMB_SHARE) {
                thumb = MIN_THUMB_SHARE;
            }
            this.thumbTop = FixedPoint.multiply(ratio, FixedPoint.multiply(this.viewHeight, FixedPoint.one - thumb));
            this.thumbHeight = FixedPoint.multiply(this.viewHeight, thumb);
        }
    }

    /**
     * Stacks the items from y 0 with a 1-pixel gap after each, and calls onEnter on every item.
     * Heights 20 and 30 give y values 0 and 21 and a contentHeight of 52. Must run again after
     * items are added or resized.
     */
    public final void layoutItems() {

        Component node = null;
        int offset = 0;
        Component item;

        for(node = this.items.head; node != null; node = node.getPrev()) {
          
            item = node;
            item.y = offset;
            item.onEnter();
          
           
            offset += item.getHeight() + 1;
        }


        this.contentHeight = offset;

        // If the selected item's bottom is below the view, scroll so it sits at the bottom edge;
        // if its top is above the view, scroll so it sits at the top edge.
        if (this.selected != null && this.scrollToSelected) {
            final int bottom = this.selected.y + this.selected.getHeight();
            if (this.selected.y + this.selected.getHeight() > this.scrollOffset + this.viewHeight) {
                this.scrollOffset = bottom - this.viewHeight;
            } else if (this.selected.y < this.scrollOffset) {
                this.scrollOffset = this.selected.y;
            }
        }

        if (this.contentHeight > this.viewHeight) {
            this.needsScroll = true;
            this.updateThumb();
        } else {
            // The content fits the view, so any earlier offset is dropped.
            this.scrollOffset = 0;
            this.needsScroll = false;
        }

        this.maxScroll = this.contentHeight - this.viewHeight;
        this.laidOut = true;
    }

    /**
     * Zero-based position of the selection in list order. It is also 0 when the selection is not
     * in the list, so the two cases cannot be told apart.
     */
    public final int indexOfSelected() {
        Component node = null;
        int index = 0;
        for(node = this.items.head; node != null; node = node.getPrev()) {
            Component item;
            if (node == null || (item = node) != this.selected) {
                ++index;
            } else {
                return index;
            }
        }

        return 0;
    }

    /**
     * Unfocuses the current selection, then selects and focuses the item at the given zero-based
     * position; an out-of-range index leaves the selection unchanged.
     */
    public final void selectIndex(int index) {
        Component node = null;
        int i = 0;

        Component item;
        for(node = this.items.head; node != null; node = node.getPrev()) {
            if (node == null || i != index) {
                ++i;
            } else {
                item = node;
                if (this.selected != null) {
                    this.selected.unfocus();
                }
                this.setSelected(item);
                break;
            }
        }


    }

    /**
     * Key codes -4 and -8 are refused when allowRepeat is false. With no selection, every key is
     * reported as consumed. Movement keys go to handleKeyAction, and -16 reports the current item
     * to the listener as "list_select".
     */
    public boolean handleKey(int keyCode) {
        if (keyCode == -4 || keyCode == -8) {
            if (!this.allowRepeat) {
                return false;
            }
        }

  
        if(this.selected == null) return   true;
					System.out.println("on first key" + keyCode);
        if (this.handleKeyAction(keyCode, this.wrapAround)) { 
            return true;
        } else if (keyCode == -16) {
            this.listener.onAction("list_select", new Object[]{this.selected});
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true whenever it recognises the key, even if nothing moved, so callers treat these
     * keys as consumed.
     */
    public boolean handleKeyAction(int keyCode, boolean wrapAround) {
    
			
        Component prevItem;
        System.out.println("do Key action " + keyCode);
        switch(keyCode) {
        
            case -8:
            case -2:
                // The selection advances only once its bottom is already in view; otherwise the
                // key just scrolls further, so a tall item is read in steps. -2 follows the raw
                // prev link, while -8 uses jumpPrev.
                if (this.selected.y + this.selected.getHeight() <= this.scrollOffset + this.viewHeight) {
                    if (keyCode == -2) {
                        prevItem = this.selected.prev;
                    } else {
                        prevItem = this.selected.jumpPrev();
                    }

                    if (prevItem != null) {
                        this.selected.unfocus();
                        this.selected = prevItem;
                        this.selected.focus();
                    } else {
                        if (wrapAround) {
                            this.selected.unfocus();

                            
                            // Wrapping jumps straight to the head and resets scrolling at once,
                            // without easing.
                            this.selected = this.items.head;
                            this.selected.focus();

                            this.scrollOffset = 0;
                            this.pendingScroll = 0;
                            this.updateThumb();

                            this.scrollDelay = 500;
                            return true;
                        }
                    }
                }

                int bottomEdge;
                if ((bottomEdge = this.selected.y + this.selected.getHeight()) > this.scrollOffset + this.viewHeight) {
                    final int overlap;
                    // Scroll by the part of the item hanging below the view, capped at scrollStep.
                    // With viewHeight 100, scrollOffset 0 and an item at y 90 of height 40, an
                    // overlap of 30 is queued.
                    if ((overlap = bottomEdge - (this.viewHeight + this.scrollOffset)) > this.scrollStep) {
                        this.pendingScroll += this.scrollStep;
                    } else {
                        this.pendingScroll += overlap;
                    }
                }
                System.out.println("-------------------------------"+this.pendingScroll );
                this.scrollDelay = 500;
                return true;
            case -4:
            case -1:
                // Mirror of the case above: the selection moves only when its top is visible, and
                // there is no wrapping, so reaching the head returns false.
                if (this.selected.y >= this.scrollOffset) {
                  
                    
                    Component nextItem;
                    if (keyCode == -1) {
                        nextItem = this.selected.next;
                    } else {
                        nextItem = this.selected.jumpNext();
                    }

                    if (nextItem == null) {
                        return false;
                    }
                    this.selected.unfocus();

                    this.selected = nextItem;
                    this.selected.focus();
                
                }

                int delta;
                if (this.selected.y < this.scrollOffset) {
                    // Queue an upward scroll by the hidden part of the item's top, capped at
                    // scrollStep.
                    if ((delta = this.scrollOffset - this.selected.y) > this.scrollStep) {
                        this.pendingScroll -= this.scrollStep;
                    } else {
                        this.pendingScroll -= delta;
                    }
                }
                this.scrollDelay = 500;
                return true;
            default:
                return false;
        }
    }
    /**
     * Used for repeated keys: the same movement as handleKey, but it never wraps and never fires
     * "list_select".
     */
    public boolean consumesKey(int keyCode) {
									System.out.println("rêpted");
        if (this.selected == null) return true;
								if(this.handleKeyAction(keyCode, false)) return true ;
								else return false;
    }

    /**
     * Empties the list and marks it as not laid out, so nothing paints until layoutItems runs
     * again; selected is left as it was.
     */
    public final void invalidate() {
        this.laidOut = false;
        this.items.clear();
    }

    /**
     * Called each tick with the elapsed time. It does nothing while there is no selection, not
     * even counting down scrollDelay.
     */
    public void scrollTo(int dt) {
     

        if (this.selected == null) {
            return;
        } else {
            if (this.scrollDelay > 0) {
                this.scrollDelay -= dt;
            }

            // Ease towards the target: apply half the pending amount, rounded away from zero, and
            // keep the rest.
            if (this.pendingScroll != 0) {
                this.scrollOffset += this.pendingScroll - this.pendingScroll / 2;
                // A pending 30 moves the offset by 15, 8, 4, 2 and 1 on successive calls, 30 in
                // all, then stops at 0. Negative values decay the same way.
                this.pendingScroll /= 2;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                } else if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }


                this.updateThumb();
            }
            
             // Lets the selected item animate on every tick.
             this.selected.update(dt);
        }
    }

    public void focus() {
        super.focus();
    }

    /**
     * Losing focus also drops the selected item's focus, so its highlight goes away.
     */
    public final void blur() {
        super.blur();
        if (this.selected != null) {
            this.selected.unfocus();
        }

    }
}
