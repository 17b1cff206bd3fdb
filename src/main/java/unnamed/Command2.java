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
	public boolean enabled = false;
	public ItemList parentMenu;

	public Command2(int command, String label) {
		this(command, label, null);
	}

	private Command2(int command, String label, Image image) {
		this(command, label, image, null);
	}

	private Command2(int command, String label, Image image, ItemList list) {
		code = command;
		this.label = label;
		subMenu = list;
	}

	public final String toString() {
		return label;
	}
}
