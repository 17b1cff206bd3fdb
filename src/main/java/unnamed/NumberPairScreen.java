/*
 * Last page of the number-pair statistics form: asks for two digits in a native text box, refuses
 * anything else with a popup, and sends the saved picks plus the digits, under the form's last
 * key, to the service. The reply opens in a LotteryMenuScreen; back returns to the parent.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Takes a two-digit pair on a form's last page, then fetches and shows the matching result. The
 * list holds only the input row. Selecting it opens the platform text box, and an Ok answer
 * becomes the row's text. The Xem command checks that text, stores it in params under the form's
 * last page key and starts the download. Completion or error comes back through onAction.
 */
public final class NumberPairScreen extends Screen implements CommandListener2 {
    private String bean;
    private String method;
    private Hashtable params;
    private MenuList listView;
    private InputField numberInput = new InputField("Cặp số", "", 1);

    public NumberPairScreen(String bean, String method, Hashtable params) {
        this.bean = bean;
        this.method = method;
        // params is kept by reference, so the digits are added to the caller's own table, and that
        // same table is handed to the result screen.
        this.params = params;
        setOkItem(new MenuItem(1, "Xem"));
        setCancelItem(new MenuItem(0, Strings.get("COMMON_BACK")));
        addListener(this);
        listView = new MenuList(Assets.itemHeight, GameScreen.screenHeight - Assets.bottomY, this);
        listView.addItem(numberInput);
        listView.restoreSelection();
        listView.layoutItems();
        parts = new ComponentWrapper[]{new ComponentWrapper(listView)};
        setPart(0);
    }

    public void onCommand(EventData e) {
        if (e.value instanceof MenuItem) {
            switch (((MenuItem) e.value).id) {
                case 0:
                    AppThread.instance.controller.setPendingScreen(parent);
                    break;
                case 1:
                    // Trimmed first, so " 07 " is sent as "07", while "7", "123" or "7a" bring up
                    // the popup and nothing is sent.
                    String digits = numberInput.text.trim();
                    if (digits.length() != 2 || !Character.isDigit(digits.charAt(0)) || !Character.isDigit(digits.charAt(1))) {
                        popup = GameScreen.createMenuItemWithStyle("Bạn cần nhập đúng 2 chữ số", this, "", "", Strings.get("COMMON_CLOSE"), "close", 1);
                    } else {
                        // The key is the last Key name in MenuManager.historyItems, the form's
                        // final page; Vector.lastElement throws when that list is empty, so the
                        // form must have filled it before this screen is used.
                        params.put(MenuManager.historyItems.lastElement(), digits);
                        loadPopupNew(bean, method, params, false, "LOAD_RESULT");
                    }
                    break;
            }
        }
    }

    public void onAction(String action, Object[] args) {
        if (action.equals("list_select")) {
            // The answer returns as onTextBox, with the pressed button in args[1] and the typed
            // text in args[2].
            AppThread.instance.canvas.showTextBox(title, "double_number", 2);
        } else if ("onTextBox".equals(action)) {
            if ("Ok".equals(args[1])) {
                numberInput.setText((String) args[2]);
                // Laid out again so the row shows the new text.
                listView.layoutItems();
            }
        } else if (action.equals("download_completed")) {
            clearPopup();
            LotteryMenuScreen resultScreen = new LotteryMenuScreen();
            // The result screen gets the params, digits included, and this screen as parent, so
            // its back command returns here.
            resultScreen.queryParams = params;
            resultScreen.showQueryResult((DownloadResult) args[0]);
            resultScreen.title = title;
            resultScreen.parent = this;
            AppThread.instance.controller.setPendingScreen(resultScreen);
        } else if (action.equals("download_error")) {
            popup = GameScreen.createMenuItemWithStyle("Kết nối tạm thời gián đoạn. Mời bạn vào lại lần nữa.", this, "", "", Strings.get("COMMON_CLOSE"), "close", 1);
        } else {
            // Any other action, such as the popup's close, only removes the popup.
            clearPopup();
        }
    }

    public void paint(GraphicsWrapper g, boolean flag) {
        listView.paint(g);
    }

    public void scroll(int n) {
        super.scroll(n);
        listView.scrollTo(n);
    }
}
