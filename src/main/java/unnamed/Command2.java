/*
 * Holds a soft-menu command: the code that listeners switch on, its label (also returned by
 * toString) and an optional submenu, which the public constructor leaves null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Command2 {
	public int code;
	public String label;
	public ItemList subMenu = null;
	public boolean expanded = false;
	public ItemList parentMenu;

	public Command2(int code, String label) {
		this(code, label, null);
	}

	private Command2(int code, String label, Image image) {
		this(code, label, image, null);
	}

	private Command2(int code, String label, Image image, ItemList subMenu) {
		this.code = code;
		this.label = label;
		this.subMenu = subMenu;
	}

	public final String toString() {
		return label;
	}
}
