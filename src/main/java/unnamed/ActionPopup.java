/*
 * Popup offering a server's action: its title is the message, and handleResponse passes the
 * ServerAction along with either soft key's action.
 */
package unnamed;

public class ActionPopup extends MenuItem2 {

    public ActionPopup(String title, Screen listener, String leftLabel, String leftAction, String rightLabel,
            String rightAction) {
        super(title, listener, title, leftLabel, leftAction, rightLabel, rightAction, null);
    }

    public void handleResponse(ServerAction response) {
        args = new Object[]{response};
    }
}
