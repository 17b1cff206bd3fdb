/*
 * A MenuList that moves the selection one item at a time on navigation keys and adds to
 * pendingScroll, at most scrollStep per key press. Keys -4 and -8 are passed to the listener as
 * "left" and "right" actions, but only when the listener is a SettingsScreen. handleKey is the
 * entry point; with no selection it reports every key as consumed and does nothing.
 */
package unnamed;

public final class ItemListScreen extends MenuList
{
	public Component selectedItem;

	public ItemListScreen(int viewTop, int viewHeight, Screen listener)
	{
		super(viewTop, viewHeight, listener);
		allowRepeat = false;
		wrapAround = false;
	}

	public final void setSelected(Component component)
	{
		this.selected = component;
	}

	/**
	 * Focus is restored starting from the first item, through findPrevFocused on the head. If the
	 * list is empty, selectedItem keeps its previous value and that component is focused again.
	 */
	public final void restoreSelection()
	{
		selected = items.head;
		if (selected != null)
		{
			selectedItem = selected.findPrevFocused();
		}
		if (selectedItem != null)
		{
			selectedItem.focus();
		}
	}

	public final void clearSelection()
	{
		super.clearSelection();
		this.selectedItem = null;
	}

	public final void removeItem(Component item)
	{
		items.remove(item);
	}

	public final boolean handleKeyAction(int key, boolean wrapAround)
	{
		if(key == -4)
		{
			if (this.listener instanceof SettingsScreen)
			{
				this.listener.onAction("left", new Object[] { selected });
				return true;
			}
		
			return false;
			
		}
		if(key == -8)
		{
			if (this.listener instanceof SettingsScreen)
			{
				this.listener.onAction("right", new Object[] { selected });
				return true;
			}
		
			return false;
			
		}
		// Key -2 moves to the previous item only while the current item's bottom edge is inside
		// the view. If the bottom still lies below scrollOffset + viewHeight, the overflow is
		// added to pendingScroll, capped at scrollStep. Example: bottom 130, offset 0, viewHeight
		// 100 and scrollStep 20 give an overflow of 30, so pendingScroll grows by 20.
		if (key == -2)
		{
			Component nextItem;
			if (selected.y + selected.getHeight() <= scrollOffset + viewHeight)
			{
				nextItem = selected.prev;
				if (nextItem != null)
				{
					selected.unfocus();
					selected = nextItem;
					selected.focus();
				}
			}

			// update scroll offset
			int dif;
			if ((dif = selected.y + selected.getHeight()) > scrollOffset + viewHeight)
			{
				dif = dif - (viewHeight + scrollOffset);
				if (dif > scrollStep)
				{
					pendingScroll += scrollStep;
				}
				else
				{
					pendingScroll += dif;
				}
			}

			scrollDelay = 500;
			return true;
		}
		else if (key == -1)
		{

			Component nextItem;
			// Key -1 advances to the next item only while the current item's top edge is at or
			// below scrollOffset.
			if (selected.y >= scrollOffset)
			{
				nextItem = selected.next;
				if (nextItem != null)
				{
					selected.unfocus();
					selected = nextItem;
					selected.focus();
				}
			}

			// This mirrors the bottom case: when the top edge is above scrollOffset, pendingScroll
			// shrinks by the gap, at most scrollStep per press.
			if (selected.y < scrollOffset)
			{
				int dif;
				if ((dif = scrollOffset - selected.y) > scrollStep)
				{
					pendingScroll -= scrollStep;
				}
				else
				{
					pendingScroll -= dif;
				}
			}

			scrollDelay = 500;
			return true;
		}

		return false;
	}

	public final boolean handleKey(int key)
	{
		// Without a selection the key is swallowed, because the navigation branches dereference
		// selected.
		if (selected == null)
		{
			return true;
		}

		System.out.println("on Key Down " + key);
		// MUST RETURN TRUE IF PRESS KEY
		if (handleKeyAction(key, wrapAround))
		{
			return true;
		}

		else
		{
			return false;
		}

	}

}
