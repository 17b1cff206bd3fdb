/*
 * Lets the user enter a phone number and send a fixed text message to it. The constructor builds a
 * one-item MenuList holding the phone InputField. Selecting that field opens the platform text
 * box, and its reply comes back through onAction("onTextBox") and is copied into the field. The
 * send command checks the trimmed number: an empty one shows a warning popup, otherwise the
 * message goes to UiUtils.shareInBackground. Every popup-dismissing action ends in clearPopup.
 */
package unnamed;

public final class ShareAppScreen extends Screen implements CommandListener2 {

    private MenuList listView;
    private InputField phoneInput;

    public ShareAppScreen() {
        title = Strings.get("MMENU_SHARE");
        setOkItem(new MenuItem(1, "Gửi"));
        setCancelItem(new MenuItem(0, Strings.get("COMMON_BACK")));
        addListener(this);
        // The list fills the screen down to Assets.bottomY. layoutItems must follow addItem so the
        // field gets its height and position before painting.
        listView = new MenuList(Assets.itemHeight, GameScreen.screenHeight - Assets.bottomY, this);
        phoneInput = new InputField("Nhập số điện thoại", "", 1);
        listView.addItem(phoneInput);
        listView.restoreSelection();
        listView.layoutItems();
        listView.wrapAround = false;
        // The list is the screen's only part, so setPart(0) gives it the key focus.
        parts = new ComponentWrapper[]{new ComponentWrapper(listView)};
        setPart(0);

        backdrop = new ScreenTransition(4);
    }

    @Override
    public void onCommand(EventData e) {
        Object o = e.value;
        if (o instanceof MenuItem) {
            switch (((MenuItem) o).id) {
                case 0:
                    AppThread.instance.controller.setPendingScreen(parent);
                    break;
                case 1:
                    {
                        String message = "Soi cau chinh xac, ket qua nhanh nhat. Ban nhan vao link sau de dung thu nhe: http://203.0.113.10/download/xoso.jad";
                        System.out.println("  length " + message.length());
                        // Because the text is trimmed, a number made only of spaces counts as
                        // empty and shows the warning instead of sending.
                        String phone = phoneInput.text.trim();
                        if (phone.equals("")) {
                            // The popup's button reports the "close" action, and onAction answers
                            // that with clearPopup.
                            popup = GameScreen.createMenuItemWithStyle("Bạn cần nhập số điện thoại", this, "", "", "Đóng", "close", 1);
                        } else {
                            UiUtils.shareInBackground(message, phone, this, "Gửi tin nhắn thành công");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void paint(GraphicsWrapper g, boolean fadeBackdrop) {
        listView.paint(g);
    }

    @Override
    public boolean onKeyDown(int key) {
        if (super.onKeyDown(key)) {
            return true;
        }

        // Codes -1, -2, -4 and -8 are returned unhandled so the default handling keeps them. Any
        // other key while the phone field is selected opens the text box and is consumed.
        switch (key) {
            // These key codes are left to the default handling
            case -1:
            case -2:
            case -4:
            case -8:
                return false;

            default:
                Component c = listView.selected;
                if (c instanceof InputField) {
                    onAction("list_select", new Object[]{c});
                    return true;
                }
                break;
        }

        return false;
    }

    @Override
    public void onAction(String action, Object[] args) {
        if (action.equals("list_select")) {
            // User has selected an item on the form
            System.out.println(args[0].toString());
            if (args[0] instanceof InputField) {
                InputField input;
                input = (InputField) args[0];

                if (input == phoneInput) {
                    // The tag "share_phone" comes back as args[0] of the "onTextBox" action, which
                    // is how the reply is matched to this field.
                    AppThread.instance.canvas.showTextBox("So dien thoai", "share_phone", 3);
                }
            }
        } else if ("onTextBox".equals(action)) {
            // Text box closed
            if ("share_phone".equals((String) args[0]) &&
                "Ok".equals(args[1])) {
                // Only an "Ok" reply in args[1] copies args[2] into the field. The list is laid
                // out again because the new text can change the field's wrapped height.
                phoneInput.setText((String) args[2]);
                listView.layoutItems();
            }
        } else if ("close_sms".equals(action)
                || action.equals("close") || action.equals("success")) {
            // Dismiss prompt
            clearPopup();
        }
    }

    @Override
    public void scroll(int dt) {
        super.scroll(dt);
        // Guards against a scroll call arriving before the constructor has assigned listView.
        if (listView != null) {
            listView.scrollTo(dt);
        }
    }
}
