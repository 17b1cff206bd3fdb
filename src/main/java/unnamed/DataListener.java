/*
 * Receives raw bytes; DetailScreen uses it to pass image data onward.
 */
package unnamed;

public interface DataListener 
{
	public void onDataReceived(final byte[] array);
}
