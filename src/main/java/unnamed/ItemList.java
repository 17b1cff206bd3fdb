/*
 * Holds an ordered list of Command2 entries with a clamped current selection. maxWidth tracks the
 * widest label in the white font plus 6 pixels, and is never below 100.
 */
package unnamed;

import java.util.Vector;

public final class ItemList {
	public int selectedIndex;
	public Vector items;
	public int maxWidth;
	public Command2 parentItem;
	public Command2 selectedItem;

	public ItemList() {
		this(null);
	}

	private ItemList(Vector items) {
		this.selectedIndex = 0;
		this.maxWidth = 100;
		this.parentItem = null;
		this.selectedItem = null;

		if (items == null) {
			items = new Vector();
		}

		this.items = items;
		// maxWidth starts at 100 and only grows. With labels 80 and 130 pixels wide, it ends at
		// 136.
		for (int index = 0; index < items.size(); index++) {
			if (this.maxWidth < GameScreen.getWhiteFont().stringWidth(((Command2)items.elementAt(index)).label) + 6) {
				this.maxWidth = GameScreen.getWhiteFont().stringWidth(((Command2)items.elementAt(index)).label) + 6;
			}
		}
	}

	/**
	 * Out-of-range input is clamped: -3 selects 0, and 10 selects 3 in a four-entry list. On an
	 * empty list the index becomes -1 and elementAt throws.
	 */
	public final void select(int index) {
		int clampedIndex;
		if (index < 0) {
			clampedIndex = 0;
		} else if (index >= this.items.size()) {
			clampedIndex = this.items.size() - 1;
		} else {
			clampedIndex = index;
		}

		this.selectedIndex = clampedIndex;
		this.selectedItem = (Command2)this.items.elementAt(this.selectedIndex);
	}

	public final void add(Command2 command) {
		// The back-reference lets an entry reach the ItemList it belongs to.
		command.parentMenu = this;
		if (this.maxWidth < GameScreen.getWhiteFont().stringWidth(command.label) + 6) {
			this.maxWidth = GameScreen.getWhiteFont().stringWidth(command.label) + 6;
		}
		this.items.addElement(command);
	}
}
