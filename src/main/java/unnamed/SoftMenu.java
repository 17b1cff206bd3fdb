/*
 * Draws the two soft-key labels and, when opened, a cascading popup menu on the left or right
 * side, turning key presses into navigation and command events. menuOpen and leftSide hold the
 * mode. Within the menus, a Command2 with a submenu and enabled set to true counts as expanded.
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
	 * Each level draws its box bottom-up from n2, a highlight bar at selectedIndex and a ">"
	 * beside items that own a submenu. Drawing descends only while the selected item has a submenu
	 * and is enabled.
	 */
	public final void paint(final GraphicsWrapper graphicsWrapper) {
		if (this.menuOpen) {
			if (this.leftSide) {
				GameScreen.drawSoftKeyLabels(graphicsWrapper, this.selectText, this.cancelText);
				int n = 0;
				int n2 = GameScreen.screenHeight - Assets.topBarHeight - 2;
				ItemList i = this.leftMenu;
				final int rowHeight = GameScreen.getWhiteFont().lineHeight() + 2;
				// each level's box is as tall as its own rows
				int n3 = i.items.size() * rowHeight + 6;
				for (; i != null; i = i.selectedItem.subMenu) {
					graphicsWrapper.setColor(2236962);
					graphicsWrapper.fillRect(n, n2 - n3, i.maxWidth, n3);
					graphicsWrapper.setColor(2236962);
					graphicsWrapper.drawRect(n, n2 - n3, i.maxWidth, n3);
					graphicsWrapper.setColor(16160547);
					graphicsWrapper.fillRect(n + 2, n2 - (i.items.size() - i.selectedIndex) * rowHeight - 3 - 1, i.maxWidth - 3, GameScreen.getWhiteFont().lineHeight() + 2);
					for (int j = 0; j < i.items.size(); ++j) {
						if (i.selectedIndex == j) {
							graphicsWrapper.setColor(16777215);
							GameScreen.getWhiteFont().drawLineAligned(graphicsWrapper, i.items.elementAt(j).toString(), n + 3 + 3, n2 - (i.items.size() - j) * rowHeight - 2 - 3 + rowHeight / 2, Graphics.VCENTER | Graphics.LEFT);
						} else {
							graphicsWrapper.setColor(0);
							GameScreen.getWhiteFont().drawLineAligned(graphicsWrapper, i.items.elementAt(j).toString(), n + 3 + 3, n2 - (i.items.size() - j) * rowHeight - 2 - 3 + rowHeight / 2, Graphics.VCENTER | Graphics.LEFT);
						}
						if (((Command2) i.items.elementAt(j)).subMenu != null) {
							GameScreen.getWhiteFont().drawLineAligned(graphicsWrapper, ">", n + i.maxWidth - 3, n2 - (i.items.size() - j) * rowHeight - 2 - 3 + rowHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
						}
					}
					if (i.selectedItem.subMenu == null || !i.selectedItem.enabled) {
						break;
					}
					// The submenu opens 2 pixels inside the right edge of its parent, but is
					// pulled left far enough to fit the screen and never starts left of x = 5.
					n = Math.max(5, Math.min(n + i.maxWidth - 2, GameScreen.screenWidth - i.selectedItem.subMenu.maxWidth));
					// Moves the bottom edge up by the rows below the selection minus the submenu's
					// rows, plus 2, capped at the screen bottom above the top bar. With 4 items,
					// selectedIndex 1, a 2-item submenu and rowHeight 20, that is n2 - 22.
					n2 = Math.min(n2 - (i.items.size() - i.selectedIndex - i.selectedItem.subMenu.items.size()) * rowHeight - 2, GameScreen.screenHeight - Assets.topBarHeight);
					n3 = i.selectedItem.subMenu.items.size() * rowHeight + 6;
				}
			} else {
				// The right menu is anchored to the right screen edge. Its rows are sized by plain
				// lineHeight, without the 2-pixel padding the left side uses.
				GameScreen.drawSoftKeyLabels(graphicsWrapper, "Hủy", "Chọn");
				int screenWidth = GameScreen.screenWidth;
				int n3 = GameScreen.screenHeight - Assets.topBarHeight;
				for (ItemList k = this.rightMenu; k != null; k = k.selectedItem.subMenu) {
					final int n4 = screenWidth - k.maxWidth;
					graphicsWrapper.setColor(2236962);
					graphicsWrapper.fillRect(n4, n3 - k.items.size() * GameScreen.getWhiteFont().lineHeight() - 2, k.maxWidth, k.items.size() * GameScreen.getWhiteFont().lineHeight());
					graphicsWrapper.setColor(2236962);
					graphicsWrapper.drawRect(n4, n3 - k.items.size() * GameScreen.getWhiteFont().lineHeight() - 2, k.maxWidth, k.items.size() * GameScreen.getWhiteFont().lineHeight());
					graphicsWrapper.setColor(5608175);
					graphicsWrapper.fillRect(n4, n3 - (k.items.size() - k.selectedIndex) * GameScreen.getWhiteFont().lineHeight() - 2, k.maxWidth, GameScreen.getWhiteFont().lineHeight() + 2);
					graphicsWrapper.setColor(5608175);
					graphicsWrapper.drawRect(n4, n3 - (k.items.size() - k.selectedIndex) * GameScreen.getWhiteFont().lineHeight() - 2, k.maxWidth, GameScreen.getWhiteFont().lineHeight() + 2);
					for (int l = 0; l < k.items.size(); ++l) {
						if (((Command2) k.items.elementAt(l)).subMenu != null) {
							GameScreen.getWhiteFont().drawLineAligned(graphicsWrapper, ">", n4 + k.maxWidth, n3 - (k.items.size() - l) * GameScreen.getWhiteFont().lineHeight(), Graphics.RIGHT);
						}
						GameScreen.getWhiteFont().drawLine(graphicsWrapper, k.items.elementAt(l).toString(), n4 + 3, n3 - (k.items.size() - l) * GameScreen.getWhiteFont().lineHeight());
					}
					if (k.selectedItem.subMenu == null || !k.selectedItem.enabled) {
						break;
					}
					screenWidth = Math.max(5, Math.min(n4 + k.maxWidth - 2, GameScreen.screenWidth - k.selectedItem.subMenu.maxWidth));
					n3 = Math.min(n3 - (k.items.size() - k.selectedIndex - k.selectedItem.subMenu.items.size()) * GameScreen.getWhiteFont().lineHeight() - 2, GameScreen.screenHeight - Assets.topBarHeight);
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
	public final boolean handleKey(final int n) {
		if (!this.menuOpen) {
			if (n == -32) {
				if (this.leftMenu != null && this.leftMenu.items.size() > 0) {
					this.leftSide = true;
					this.leftMenu.select(0);
					this.menuOpen = true;
				} else if (this.okItem != null) {
					this.dispatchEvent(this.okItem);
				}
				return true;
			}
			if (n == -64) {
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
			switch (n) {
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
				final ItemList parentMenu2;
				if ((parentMenu2 = this.getFocusedItem().parentMenu).selectedIndex < parentMenu2.items.size() - 1) {
					parentMenu2.select(parentMenu2.selectedIndex + 1);
				} else {
					parentMenu2.select(0);
				}
				return true;
			}
			// Clears enabled on the focused list's firstItem, if it has one. getFocusedItem stops
			// at any item that isn't enabled.
			case -4: {
				final Command2 focusedItem;
				if ((focusedItem = this.getFocusedItem()).parentMenu.firstItem != null) {
					focusedItem.parentMenu.firstItem.enabled = false;
				}
				return true;
			}
			// Expands the focused item's submenu at its first row; for a leaf it does nothing.
			case -8: {
				final Command2 focusedItem2;
				if ((focusedItem2 = this.getFocusedItem()).subMenu != null) {
					focusedItem2.subMenu.select(0);
					focusedItem2.enabled = true;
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
	 * An item with a submenu is expanded, not sent. For a leaf, enabled is cleared along the whole
	 * expanded path, so the next opening starts collapsed. Then the event goes out and the menu
	 * closes.
	 */
	private void confirmSelection() {
		final Command2 focusedItem = this.getFocusedItem();
		if (focusedItem.subMenu != null) {
			focusedItem.subMenu.select(0);
			focusedItem.enabled = true;
		} else {
			if (this.leftSide) {
				for (Command2 command2 = this.leftMenu.selectedItem; command2.subMenu != null && command2.enabled; command2 = command2.subMenu.selectedItem) {
					command2.enabled = false;
				}
			} else {
				for (Command2 command3 = this.rightMenu.selectedItem; command3.subMenu != null && command3.enabled; command3 = command3.subMenu.selectedItem) {
					command3.enabled = false;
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
	private void dispatchEvent(final Object o) {
		final EventData eventData;
		if ((eventData = new EventData(o)).value instanceof Command2) {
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
	 * If the top selected item A has an enabled submenu whose selected item B has none, the result
	 * is B. If A is not enabled, the result is A. The open side's menu and its selectedItem must
	 * be non-null.
	 */
	private Command2 getFocusedItem() {
		if (this.leftSide) {
			Command2 command2;
			for (command2 = this.leftMenu.selectedItem; command2.subMenu != null && command2.enabled; command2 = command2.subMenu.selectedItem) {
			}
			return command2;
		}
		Command2 command3;
		for (command3 = this.rightMenu.selectedItem; command3.subMenu != null && command3.enabled; command3 = command3.subMenu.selectedItem) {
		}
		return command3;
	}

	public final void addListener(final CommandListener2 commandListener2) {
		this.listeners.addElement(commandListener2);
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
