/*
 * Form with three input fields: a province and a from and to date. Selecting the province field
 * opens a ProvinceScreen whose pick returns through the "set_province" action. Selecting a date
 * field opens a DatePickerForm, and the date comes back either as an "okfrom"/"okto" action or
 * through "onTextBox". The view command only shows a notice popup and does not read the fields.
 */
package unnamed;

import java.util.Vector;

public final class DateRangeScreen extends Screen implements CommandListener2 {

    private ItemListScreen listView;
    public JsonArray provinces;
    /**
     * phoneInput holds the chosen province text and is filled through the "set_province" action.
     */
    public InputField phoneInput = new InputField("Chọn tỉnh", "", 1),
            fromDateField = new InputField("Từ ngày", "", 1),
            toDateField = new InputField("Đến ngày", "", 1);


    public DateRangeScreen() {
        new Vector();
        // Rows are twice the item height, and the list fills the rest of the screen under the top
        // bar.
        int h = Assets.itemHeight * 2;
        listView = new ItemListScreen(h, GameScreen.screenHeight - h - Assets.topBarHeight, this);
        listView.addItem(phoneInput);
        listView.addItem(fromDateField);
        listView.addItem(toDateField);
        listView.restoreSelection();
        listView.layoutItems();
        listView.wrapAround = false;
        parts = new ComponentWrapper[]{new ComponentWrapper(listView)};
        setPart(0);
        setOkItem(new MenuItem(0, "Xem") );
        setCancelItem(new MenuItem(1, "Quay lại") );
        addListener(this);
        backdrop = new ScreenTransition(4);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void paint(GraphicsWrapper g, boolean fadeBackdrop) {
        listView.paint(g);
    }

    @Override
    public void onCommand(EventData e) {
        Object o = e.value;
        if (o instanceof MenuItem) {
            switch (((MenuItem) o).id) {
                case 0:
                    popup = GameScreen.createMenuItemWithStyle("Nội dung này hiện thời chưa được update", this, "", "", "Đóng", "close", 0);
                    break;
                case 1:
                    AppThread.instance.controller.setPendingScreen(parent);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int key) {
        if (super.onKeyDown(key)) {
            return true;
        }

        // Codes -1, -2, -4 and -8 go to the default handling. Any other key on a selected input
        // field acts as a selection and is consumed.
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

    public void onAction(String action, Object[] args) {
        if (action.equals("list_select")) {
            // User has selected an item on the form
            Component c = listView.selected;
            if (c instanceof InputField) {
                InputField input = (InputField) c;

                if (input == fromDateField) {
                    // Each picker gets a target of "from" or "to". This screen accepts the date
                    // either as an "okfrom"/"okto" action with the date in args[0], or as
                    // "onTextBox" with tag "birthday", button "okfrom"/"okto" and the date in
                    // args[2].
                    DatePickerForm picker = new DatePickerForm("Tu ngay");
                    picker.target = "from";
                    picker.setDateFromString(fromDateField.text);
                    picker.show(this);
                } else if (input == toDateField) {
                    DatePickerForm picker = new DatePickerForm("Den ngay");
                    picker.target = "to";
                    picker.setDateFromString(toDateField.text);
                    picker.show(this);
                } else if (input == phoneInput) {
                    ProvinceScreen screen = new ProvinceScreen();
                    // ProvinceScreen receives the current provinces and has this screen as
                    // parent so it can return here.
                    screen.loadProvinces(provinces);
                    screen.parent = this;
                    AppThread.instance.controller.setPendingScreen(screen);
                }
            }
        } else if ("onTextBox".equals(action)) {
            // Text box closed
            clearPopup();

            // Only replies tagged "birthday" are handled. The list is laid out again after setText
            // so the field's height follows its new text.
            if ("birthday".equals((String) args[0])) {
                if ("okfrom".equals(args[1])) {
                    fromDateField.setText((String) args[2]);
                    listView.layoutItems();
                } else if ("okto".equals(args[1])) {
                    toDateField.setText((String) args[2]);
                    listView.layoutItems();
                }
            }
        } else if (action.equals("download_completed")) {
        } else if (action.equals("close")) {
            // Dismiss popup
            clearPopup();

        } else if (action.equals("okfrom")) {
            fromDateField.setText((String) args[0]);
        }else if (action.equals("okto")) {
        toDateField.setText((String) args[0]);
        } else if (action.equals("set_province")) {
            // A null or empty args leaves the province field unchanged.
            if (args != null && args.length > 0) {
                phoneInput.setText((String) args[0]);
            }
        }
    }

    @Override
    public void scroll(int dt) {
        super.scroll(dt);
        listView.scrollTo(dt);
    }
}
