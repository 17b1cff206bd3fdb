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
	
	public final boolean handleKey(final int n) {
		return this.item.handleKey(n);
	}
	
	public final boolean handleKeyReleased(final int i) {
		return this.item.consumesKey(i);
	}
	
	public final void paint(final GraphicsWrapper g) {
		this.item.paint(g);
	}
}
