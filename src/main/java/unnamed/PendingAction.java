/*
 * An action run later from a promo row or a server reply. "aSMS" sends its payload, a message
 * followed by the number after its last space, and reports to screen; "aWAP" opens its payload as
 * a link. Other types do nothing.
 */
package unnamed;

public final class PendingAction {
    public String type;
    public String payload;
    public Screen screen;

    public PendingAction(String type, String payload, Screen screen) {
        this.type = type;
        this.payload = payload;
        this.screen = screen;
    }

    public void execute() {
        if ("aSMS".equals(type)) {
            int space = payload.lastIndexOf(' ');
            UiUtils.shareInBackground(payload.substring(0, space), payload.substring(space + 1), screen,
                    "Đã gửi tin nhắn thành công");
        } else if ("aWAP".equals(type)) {
            UiUtils.openLink(payload);
        }
    }
}
