/*
 * Draws the two soft-key labels and, when opened, a cascading popup menu on the left or right
 * side, turning key presses into navigation and command events. menuOpen and leftSide hold the
 * mode. Within the menus, a Command2 with a submenu and expanded set to true counts as expanded.
 * getFocusedItem follows the selected, expanded items down to the deepest one. Choosing a leaf
 * collapses that path, sends an EventData to the listeners (two codes are handled here instead)
 * and closes the menu. The label setters work out which text each key shows.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class SoftMenu {
	/**
	 * Sent directly by the left key when there is no non-empty left menu; cancelItem plays the
	 * same role for the right key.
	 */
	private MenuItem okItem;
	private MenuItem cancelItem;
	/**
	 * Holds "Tùy chọn" when the matching menu has items, else the ok or cancel label, or empty.
	 */
	private String leftLabel;
	private String rightLabel;
	private ItemList leftMenu;
	private ItemList rightMenu;
	private boolean menuOpen;
	/**
	 * Tells which menu is open, and so which key confirms and which one closes.
	 */
	private boolean leftSide;
	private Vector listeners;
	private String selectText;
	private String cancelText;

	public SoftMenu() {
		this.leftLabel = "";
		this.rightLabel = "";
		this.menuOpen = false;
		this.listeners = new Vector();
		this.selectText = Strings.get("COMMON_SELECT");
		this.cancelText = Strings.get("COMMON_CANCEL");
	}

	/**
	 * Each level draws its box bottom-up from bottom, a highlight bar at selectedIndex and a ">"
	 * beside items that own a submenu. Drawing descends only while the selected item has a submenu
	 * and is expanded.
	 */
	public final void paint(final GraphicsWrapper graphicsWrapper) {
		if (this.menuOpen) {
			if (this.leftSide) {
				GameScreen.drawSoftKeyLabels(graphicsWrapper, this.selectText, this.cancelText);
				int x = 0;
				int bottom = GameScreen.screenHeight - Assets.topBarHeight - 2;
				ItemList menu = this.leftMenu;
				final int rowHeight = GameScreen.getWhiteFont().lineHeight() + 2;
				// each level's box is as tall as its own rows
				int boxHeight = menu.items.size() * rowHeight + 6;
				for (; menu != null; menu = menu.selectedItem.subMenu) {
					graphicsWrapper.setColor(2236962);
					graphicsWrapper.fillRect(x, bottom - boxHeight, menu.maxWidth, boxHeight);
					graphicsWrapper.setColor(2236962);
					graphicsWrapper.drawRect(x, bottom - boxHeight, menu.maxWidth, boxHeight);
					graphicsWrapper.setColor(16160547);
					graphicsWrapper.fillRect(x + 2, bottom - (menu.items.size() - menu.selectedIndex) * rowHeight - 3 - 1, menu.maxWidth - 3, GameScreen.getWhiteFont().lineHeight() + 2);
					for (int j = 0; j < menu.items.size(); ++j) {
						if (menu.selectedIndex == j) {
							graphicsWrapper.setColor(16777215);
							GameScreen.getWhiteFont().drawLineAligned(graphicsWrapper, menu.items.elementAt(j).toString(), x + 3 + 3, bottom - (menu.items.size() - j) * rowHeight - 2 - 3 + rowHeight / 2, Graphics.VCENTER | Graphics.LEFT);
						} else {
							graphicsWrapper.setColor(0);
							GameScreen.getWhiteFont().drawLineAligned(graphicsWrapper, menu.items.elementAt(j).toString(), x + 3 + 3, bottom - (menu.items.size() - j) * rowHeight - 2 - 3 + rowHeight / 2, Graphics.VCENTER | Graphics.LEFT);
						}
						if (((Command2) menu.items.elementAt(j)).subMenu != null) {
							GameScreen.getWhiteFont().drawLineAligned(graphicsWrapper, ">", x + menu.maxWidth - 3, bottom - (menu.items.size() - j) * rowHeight - 2 - 3 + rowHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
						}
					}
					if (menu.selectedItem.subMenu == null || !menu.selectedItem.expanded) {
						break;
					}
					// The submenu opens 2 pixels inside the right edge of its parent, but is
					// pulled left far enough to fit the screen and never starts left of x = 5.
					x = Math.max(5, Math.min(x + menu.maxWidth - 2, GameScreen.screenWidth - menu.selectedItem.subMenu.maxWidth));
					// Moves the bottom edge up by the rows below the selection minus the submenu's
					// rows, plus 2, capped at the screen bottom above the top bar. With 4 items,
					// selectedIndex 1, a 2-item submenu and rowHeight 20, that is bottom - 22.
					bottom = Math.min(bottom - (menu.items.size() - menu.selectedIndex - menu.selectedItem.subMenu.items.size()) * rowHeight - 2, GameScreen.screenHeight - Assets.topBarHeight);
					boxHeight = menu.selectedItem.subMenu.items.size() * rowHeight + 6;
				}
			} else {
				// The right menu is anchored to the right screen edge. Its rows are sized by plain
				// lineHeight, without the 2-pixel padding the left side uses.
				GameScreen.drawSoftKeyLabels(graphicsWrapper, "Hủy", "Chọn");
				int right = GameScreen.screenWidth;
				int bottom = GameScreen.screenHeight - Assets.topBarHeight;
				for (ItemList menu = this.rightMenu; menu != null; menu = menu.selectedItem.subMenu) {
					final int x = right - menu.maxWidth;
					graphicsWrapper.setColor(2236962);
					graphicsWrapper.fillRect(x, bottom - menu.items.size() * GameScreen.getWhiteFont().lineHeight() - 2, menu.maxWidth, menu.items.size() * GameScreen.getWhiteFont().lineHeight());
					graphicsWrapper.setColor(2236962);
					graphicsWrapper.drawRect(x, bottom - menu.items.size() * GameScreen.getWhiteFont().lineHeight() - 2, menu.maxWidth, menu.items.size() * GameScreen.getWhiteFont().lineHeight());
					graphicsWrapper.setColor(5608175);
					graphicsWrapper.fillRect(x, bottom - (menu.items.size() - menu.selectedIndex) * GameScreen.getWhiteFont().lineHeight() - 2, menu.maxWidth, GameScreen.getWhiteFont().lineHeight() + 2);
					graphicsWrapper.setColor(5608175);
					graphicsWrapper.drawRect(x, bottom - (menu.items.size() - menu.selectedIndex) * GameScreen.getWhiteFont().lineHeight() - 2, menu.maxWidth, GameScreen.getWhiteFont().lineHeight() + 2);
					for (int j = 0; j < menu.items.size(); ++j) {
						if (((Command2) menu.items.elementAt(j)).subMenu != null) {
							GameScreen.getWhiteFont().drawLineAligned(graphicsWrapper, ">", x + menu.maxWidth, bottom - (menu.items.size() - j) * GameScreen.getWhiteFont().lineHeight(), Graphics.RIGHT);
						}
						GameScreen.getWhiteFont().drawLine(graphicsWrapper, menu.items.elementAt(j).toString(), x + 3, bottom - (menu.items.size() - j) * GameScreen.getWhiteFont().lineHeight());
					}
					if (menu.selectedItem.subMenu == null || !menu.selectedItem.expanded) {
						break;
					}
					right = Math.max(5, Math.min(x + menu.maxWidth - 2, GameScreen.screenWidth - menu.selectedItem.subMenu.maxWidth));
					bottom = Math.min(bottom - (menu.items.size() - menu.selectedIndex - menu.selectedItem.subMenu.items.size()) * GameScreen.getWhiteFont().lineHeight() - 2, GameScreen.screenHeight - Assets.topBarHeight);
				}
			}
		} else {
			GameScreen.drawSoftKeyLabels(graphicsWrapper, this.leftLabel, this.rightLabel);
		}
	}

	/**
	 * While closed, the codes -32 and -64 are always consumed, even when there is neither a menu
	 * nor an item to send. While open, -1 and -2 move the selection and wrap at both ends: up from
	 * 0 goes to the last row.
	 */
	public final boolean handleKey(final int key) {
		if (!this.menuOpen) {
			if (key == -32) {
				if (this.leftMenu != null && this.leftMenu.items.size() > 0) {
					this.leftSide = true;
					this.leftMenu.select(0);
					this.menuOpen = true;
				} else if (this.okItem != null) {
					this.dispatchEvent(this.okItem);
				}
				return true;
			}
			if (key == -64) {
				if (this.rightMenu != null && this.rightMenu.items.size() > 0) {
					this.leftSide = false;
					this.rightMenu.select(0);
					this.menuOpen = true;
				} else if (this.cancelItem != null) {
					this.dispatchEvent(this.cancelItem);
				}
				return true;
			}
			return false;
		}
		else {
			switch (key) {
			case -1: {
				final ItemList parentMenu;
				if ((parentMenu = this.getFocusedItem().parentMenu).selectedIndex > 0) {
					parentMenu.select(parentMenu.selectedIndex - 1);
				} else {
					parentMenu.select(parentMenu.items.size() - 1);
				}
				return true;
			}
			case -2: {
				final ItemList parentMenu;
				if ((parentMenu = this.getFocusedItem().parentMenu).selectedIndex < parentMenu.items.size() - 1) {
					parentMenu.select(parentMenu.selectedIndex + 1);
				} else {
					parentMenu.select(0);
				}
				return true;
			}
			// Clears expanded on the focused list's parentItem, if it has one. getFocusedItem stops
			// at any item that isn't expanded.
			case -4: {
				final Command2 focusedItem;
				if ((focusedItem = this.getFocusedItem()).parentMenu.parentItem != null) {
					focusedItem.parentMenu.parentItem.expanded = false;
				}
				return true;
			}
			// Expands the focused item's submenu at its first row; for a leaf it does nothing.
			case -8: {
				final Command2 focusedItem;
				if ((focusedItem = this.getFocusedItem()).subMenu != null) {
					focusedItem.subMenu.select(0);
					focusedItem.expanded = true;
				}
				return true;
			}
			case -16: {
				this.confirmSelection();
				return true;
			}
			// The key on the side that opened the menu confirms, and the other side's key closes
			// the menu without sending anything.
			case -32: {
				if (this.leftSide) {
					this.confirmSelection();
				} else {
					this.menuOpen = false;
				}
				return true;
			}
			case -64: {
				if (!this.leftSide) {
					this.confirmSelection();
				} else {
					this.menuOpen = false;
				}
				return true;
			}
			default: {
				return false;
			}
			}
		}
	}

	/**
	 * An item with a submenu is expanded, not sent. For a leaf, expanded is cleared along the whole
	 * expanded path, so the next opening starts collapsed. Then the event goes out and the menu
	 * closes.
	 */
	private void confirmSelection() {
		final Command2 focusedItem = this.getFocusedItem();
		if (focusedItem.subMenu != null) {
			focusedItem.subMenu.select(0);
			focusedItem.expanded = true;
		} else {
			if (this.leftSide) {
				for (Command2 command = this.leftMenu.selectedItem; command.subMenu != null && command.expanded; command = command.subMenu.selectedItem) {
					command.expanded = false;
				}
			} else {
				for (Command2 command = this.rightMenu.selectedItem; command.subMenu != null && command.expanded; command = command.subMenu.selectedItem) {
					command.expanded = false;
				}
			}
			this.dispatchEvent(focusedItem);
			this.menuOpen = false;
		}
	}

	/**
	 * Code -99 puts an exit confirmation popup on the current screen, and -999 opens MenuManager's
	 * first item. Neither reaches the listeners. All other events go to every listener in the
	 * order they were added.
	 */
	private void dispatchEvent(final Object item) {
		final EventData eventData;
		if ((eventData = new EventData(item)).value instanceof Command2) {
			if (((Command2) eventData.value).code == -99) {
				final Screen currentScreen;
				(currentScreen = AppThread.instance.controller.currentScreen).popup = GameScreen.createMenuItemWithStyle("Bạn đã sử dụng " + MenuManager.instance.bytesReceived / 1024 / 2 + "Kb. Bạn có chắc chắn muốn thoát không?", currentScreen, "Có", "exit", "Không",
						"close", 1);
				return;
			}
			if (((Command2) eventData.value).code == -999) {
				MenuManager.instance.openFirstItem();
				return;
			}
		}
		for (int i = 0; i < this.listeners.size(); ++i) {
			((CommandListener2) this.listeners.elementAt(i)).onCommand(eventData);
		}
	}

	/**
	 * If the top selected item A has an expanded submenu whose selected item B has none, the result
	 * is B. If A is not expanded, the result is A. The open side's menu and its selectedItem must
	 * be non-null.
	 */
	private Command2 getFocusedItem() {
		if (this.leftSide) {
			Command2 command;
			for (command = this.leftMenu.selectedItem; command.subMenu != null && command.expanded; command = command.subMenu.selectedItem) {
			}
			return command;
		}
		Command2 command;
		for (command = this.rightMenu.selectedItem; command.subMenu != null && command.expanded; command = command.subMenu.selectedItem) {
		}
		return command;
	}

	public final void addListener(final CommandListener2 listener) {
		this.listeners.addElement(listener);
	}

	/**
	 * Label priority is a non-empty menu first, then the ok item's label, then empty.
	 */
	public final void setLeftMenu(final ItemList leftMenu) {
		if ((this.leftMenu = leftMenu) != null && this.leftMenu.items.size() > 0) {
			this.leftLabel = "Tùy chọn";
		} else if (this.okItem != null) {
			this.leftLabel = this.okItem.label;
		} else {
			this.leftLabel = "";
		}
	}

	/**
	 * Recomputes leftLabel with the same priority as setLeftMenu, so the two setters can be called
	 * in either order.
	 */
	public final void setOkItem(final MenuItem okItem) {
		this.okItem = okItem;
		if (okItem == null) {
			this.leftLabel = "";
		}
		if (this.okItem != null && (this.leftMenu == null || (this.leftMenu != null && this.leftMenu.items.size() == 0))) {
			this.leftLabel = okItem.label;
		} else if (this.leftMenu != null && this.leftMenu.items.size() > 0) {
			this.leftLabel = "Tùy chọn";
		}
	}

	/**
	 * If cancelItem is null and there is no non-empty right menu, rightLabel becomes empty.
	 */
	public final void setCancelItem(final MenuItem cancelItem) {
		if ((this.cancelItem = cancelItem) != null && (this.rightMenu == null || (this.rightMenu != null && this.rightMenu.items.size() == 0))) {
			this.rightLabel = cancelItem.label;
		} else if (this.rightMenu != null && this.rightMenu.items.size() > 0) {
			this.rightLabel = "Tùy chọn";
		} else {
			this.rightLabel = "";
		}
	}
}
