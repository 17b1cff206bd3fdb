/*
 * Forwards focus, blur, key and paint calls to one Focusable, which must be set before use; a key
 * release is answered by consumesKey.
 */
package unnamed;

public class ComponentWrapper
{	
	public Focusable item;
	
	public ComponentWrapper() {}
	
	public ComponentWrapper(final Focusable item) {
		this.item = item;
	}
	
	public final void onFocus() {
		this.item.focus();
	}
	
	public final void onBlur() {
		this.item.blur();
	}
	
	public final boolean handleKey(final int keyCode) {
		return this.item.handleKey(keyCode);
	}
	
	public final boolean handleKeyReleased(final int keyCode) {
		return this.item.consumesKey(keyCode);
	}
	
	public final void paint(final GraphicsWrapper g) {
		this.item.paint(g);
	}
}
