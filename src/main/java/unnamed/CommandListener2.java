/*
 * Receives command events; the screens test the event value for a MenuItem id.
 */
package unnamed;

public interface CommandListener2 {	
	public void onCommand(final EventData event);
}
