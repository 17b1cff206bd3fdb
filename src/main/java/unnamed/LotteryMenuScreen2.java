/*
 * Shows one lottery form as a selectable list and walks the user through its choices page by page.
 * On each show, collectKeys resets the shared MenuManager state (historyItems, savedNumbers,
 * pendingItems, pageIndex) and fills historyItems with the Key names of the Form.<formName>
 * config. populate then builds rows from the lotteryType config node. Each selection stores its
 * choice in savedNumbers under the key for the current page, advances pageIndex, and opens either
 * a result list or a further LotteryScreen. Command codes open the share, help, about and config
 * screens, all with this screen as parent.
 */
package unnamed;

import java.util.Vector;

public final class LotteryMenuScreen2 extends Screen implements CommandListener2 {

    /**
     * Form names passed as the formName argument. They choose the "Fixed" code stored in
     * MenuManager.savedNumbers and the Form.<name> config that collectKeys reads.
     */
    public static String formKqtn = "FormKQTN";
    public static String formKqtt = "FormKQTT";
    public static String formSc = "FormSC";
    public static String formTkcs = "FormTKCS";
    private MenuList itemList;
    /**
     * While true, addCommands stores the given list in this.commands instead of passing it to the
     * base class.
     */
    private boolean delegating = true;
    private String formName = "";
    public String lotteryType = "";
    public int pageIndex = 0;
    public Component lastSelected = null;
    /**
     * Row index saved on selection and selected again by populate when the screen is shown again.
     */
    private int selectedRow = 0;

    public void onCommand(EventData e) {
        Object o = e.value;
        if (o instanceof MenuItem) {
            switch (((MenuItem) o).id) {
                case 1:
                    if (parent != null) {
                        AppThread.instance.controller.setPendingScreen(parent);
                    } else {
                        // With no parent this is the root screen, so back asks for confirmation
                        // through a popup whose buttons report "exit" and "close".
                        popup = GameScreen.createMenuItemWithStyle("Bạn đã sử dụng " + ((MenuManager.instance.bytesReceived / 1024) / 2) + "Kb. Bạn có chắc chắn muốn thoát không?", this, "Có", "exit", "Không", "close", 1);
                    }
                    break;
            }
        } else if (o instanceof Command2) {
            switch (((Command2) o).code) {
                case 1:
                    // Reuses the list-selection path. That branch reads the list's current
                    // selection and ignores args, so null is accepted.
                    onAction("list_select", null);
                    break;
                case 2:
                    ShareAppScreen shareScreen = new ShareAppScreen();
                    shareScreen.parent = this;
                    AppThread.instance.controller.setPendingScreen(shareScreen);
                    break;
                case 101:
                    HelpScreen helpScreen = new HelpScreen();
                    helpScreen.parent = this;
                    AppThread.instance.controller.setPendingScreen(helpScreen);
                    break;
                case 3:
                    AboutScreen aboutScreen = new AboutScreen();
                    aboutScreen.title = "Giới thiệu";
                    aboutScreen.parent = this;
                    AppThread.instance.controller.setPendingScreen(aboutScreen);
                    break;
                case 4:
                    SettingsScreen configScreen = new SettingsScreen();
                    configScreen.title = "Thông tin cấu hình";
                    configScreen.parent = this;
                    AppThread.instance.controller.setPendingScreen(configScreen);
                    break;
                default:
                    // Any Command2 code not handled above only shows a notice popup.
                    popup = GameScreen.createMenuItemWithStyle("Chức năng này sẽ hoạt động trong phiên bản tới", this, "", "", "Đóng", "close", 0);
                    break;
            }
        }
    }

    @Override
    public void addCommands(ItemList commands) {
        if (delegating) {
            this.commands.setLeftMenu(commands);
        } else {
            super.addCommands(commands);
        }
    }

    public LotteryMenuScreen2(String type, String formName) {
        new Vector();
        lotteryType = type;
        this.formName = formName;
        // Stores "Fixed" as 1, 2 or 3 for formKqtn, formKqtt and formSc, and other forms leave it
        // unset. collectKeys repeats this because it clears savedNumbers first.
        if (formName.equals(formKqtn)) {
            MenuManager.savedNumbers.put("Fixed", "1");
        } else if (formName.equals(formKqtt)) {
            MenuManager.savedNumbers.put("Fixed", "2");
        }
        if (formName.equals(formSc)) {
            MenuManager.savedNumbers.put("Fixed", "3");
        }
        if (formName.equals(formTkcs)) {
        }


        int h = Assets.itemHeight;
        // The list height leaves room for the top bar and one item row.
        itemList = new MenuList(h, GameScreen.screenHeight - Assets.topBarHeight - h, this);
        ItemList commands = new ItemList();
        commands.add(new Command2(1, "Chọn"));
        commands.add(new Command2(2, "Gửi tặng bạn bè"));
        commands.add(new Command2(3, "Giới thiệu"));
        addCommands(commands);
        setCancelItem(new MenuItem(1, "Trở lại"));
        itemList.restoreSelection();
        itemList.layoutItems();
        itemList.wrapAround = false;
        parts = new ComponentWrapper[]{new ComponentWrapper(itemList)};
        setPart(0);
        addListener(this);
    }

    public final void onShow() {
        try {
            Runtime rt = Runtime.getRuntime();
            System.out.println("user1= "+(rt.totalMemory() - rt.freeMemory())+ " / "+rt.totalMemory());
            // collectKeys must run first: it resets the shared page state and rebuilds
            // historyItems, which onAction indexes by pageIndex.
            collectKeys();
            System.out.println("active");
            DataNode form = loadForm(lotteryType);
            // If a config read fails, loadForm returns null and populate throws. The exception is
            // caught and printed here, so showing the screen does not fail.
            populate(form);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void populate(DataNode form) {
        try {
            // Any failure while invalidating the old rows is ignored so that the list is still
            // rebuilt.
            itemList.invalidate();
        } catch (Exception e) {
        }

        Vector children = form.getChildren();
        int n = 0;
        int cnt = children.size();

        // Pick a random cached item to show first
        if (MenuManager.promoItems.size() > 0) {
            int i = GeneralUtils.nextRandom(MenuManager.promoItems.size());
            PromoItem p = (PromoItem) MenuManager.promoItems.elementAt(i);
            p.tag = new PendingAction(p.subtitle, p.hint, this);
            itemList.addItem(p);

        }
        for (int i = 0; i < cnt; ++i) {
            DataNode node = (DataNode) children.elementAt(i);

            // Skip Image and Command nodes
            if (node.name.equals("Image") || node.name.equals("Command")) {
                continue;
            }

            String title = node.value;
            // n counts only added rows, so skipped Image and Command nodes and the promo item take
            // no number. For example, children Image, A, Command, B give tag2 values "0.A" and
            // "1.B".
            int id = n;
            node.getValue("Image");

            TextRow row;
            row = new TextRow(title, String.valueOf(id) + "." + node.name);
            row.focusable = true;
            itemList.addItem(row);
            n++;
        }

        // lastSelected is set in onAction, so a returning user lands on the row picked last.
        // selectIndex(selectedRow) then applies the saved index after layout.
        if (lastSelected != null) {
            itemList.setSelected(lastSelected);
        }
        itemList.restoreSelection();
        itemList.layoutItems();
        itemList.selectIndex(selectedRow);
    }

    /**
     * Any exception while reading the config yields null, so callers must cope with a null form.
     */
    private static DataNode loadForm(String path) {
        DataNode form = null;
        try {
            form = AppConfig2.getConfig().findNode(path);
        } catch (Exception ex) {
        }
        return form;
    }

    public void paint(GraphicsWrapper g, boolean fadeBackdrop) {
        itemList.paint(g);
    }

    public void onAction(String name, Object[] args) {
        System.out.println(name);
        if (name.equals("list_select")) {
            // User has selected an item on the form
            System.out.println("select");
            // Saved before navigating so populate can select this row again when the screen is
            // shown again.
            selectedRow = itemList.indexOfSelected();
            Component comp = itemList.selected;
            if (comp instanceof PromoItem) {
                ((PendingAction) comp.tag).execute();
            } else if (comp instanceof TextRow) {
                TextRow item = (TextRow) comp;
                lastSelected = itemList.selected;
                try {
                    System.out.println(item.tag2);
                    // Takes the text after the first dot of tag2, which is the row's node name:
                    // for example, "2.1" gives "1". Tags built by populate always have a dot after
                    // at least one digit, so the empty fallback applies only to other tags.
                    String key = item.tag2.indexOf(".") > 0 ? item.tag2.substring(item.tag2.indexOf(".") + 1) : "";
                    // Records the choice under the key for the current page, then advances two
                    // pages when the choice is "1" and one page otherwise. For example, at page 0
                    // choosing "1" sets historyItems[0] to "1" and moves to page 2. If
                    // historyItems has no entry at pageIndex, elementAt throws and the catch
                    // leaves the screen unchanged.
                    MenuManager.savedNumbers.put(MenuManager.historyItems.elementAt(MenuManager.pageIndex), key);
                    if (key.equals("1")) {
                        MenuManager.pageIndex++;
                    }
                    MenuManager.pageIndex++;


                    // Only formKqtt with choice "1" opens the result list built from all saved
                    // choices. Every other case opens a LotteryScreen keyed by lotteryType, a dot
                    // and the choice: for example, type "X" with choice "2" gives "X.2".
                    if (formName.equals(formKqtt) && key.equals("1")) {
                        System.out.println("new Result");
                        LotteryMenuScreen resultScreen = new LotteryMenuScreen("LotteryBean", "", MenuManager.savedNumbers);
                        resultScreen.serviceCode = "XS";
                        resultScreen.title = item.title;
                        resultScreen.parent = this;
                        AppThread.instance.controller.setPendingScreen(resultScreen);
                    } else {
                        LotteryScreen screen = new LotteryScreen(lotteryType + "." + key, formName);
                        screen.title = item.title;
                        screen.parent = this;
                        AppThread.instance.controller.setPendingScreen(screen);

                    }

                } catch (Exception e) {
                }
            }
        } else if (name.equals("download_completed")) {
            // Check if we need to do anything with popup
            DownloadResult result = (DownloadResult) args[0];
            // The popup is captured before clearPopup so its message can still decide the next
            // screen. This branch expects the current popup to be a DownloadPopup.
            DownloadPopup downloadPopup = (DownloadPopup) this.popup;

            // Dismiss popup
            clearPopup();
            System.out.println("popup id = "+downloadPopup.message);
            if (downloadPopup.message.equals("LOAD_RESULT")){
                System.out.println("asdksdjadshjahsdjahsdjashdjashdj");
                    LotteryMenuScreen resultScreen = new LotteryMenuScreen();
                    resultScreen.showQueryResult(result);
                    resultScreen.title = title;
                    resultScreen.parent = this;
                    AppThread.instance.controller.setPendingScreen(resultScreen);
            }

        } else if (name.equals("success") || name.equals("close") || name.equals("download_canceled")) {
            // Dismiss popup
            clearPopup();

        } else if (name.equals("exit")) {
            // "Có" on the root screen's quit prompt ends the program.
            AppThread.instance.exitApp();
        } else {
            // Any other action only dismisses the popup.
            clearPopup();
        }
    }

    public void scroll(int elapsed) {
        super.scroll(elapsed);
        itemList.scrollTo(elapsed);
    }

    private void collectKeys() {
        // Runs on every show, so choices made before leaving are discarded and pageIndex restarts
        // at 0.
        MenuManager.historyItems.removeAllElements();
        MenuManager.savedNumbers.clear();
        MenuManager.pendingItems.removeAllElements();
        MenuManager.pageIndex = 0;
        if (formName.equals(formKqtn)) {
            MenuManager.savedNumbers.put("Fixed", "1");
        } else if (formName.equals(formKqtt)) {
            MenuManager.savedNumbers.put("Fixed", "2");
        }
        if (formName.equals(formSc)) {
            MenuManager.savedNumbers.put("Fixed", "3");
        }
        if (formName.equals(formTkcs)) {
        }
        // Walks Form.<formName>, then its Input nodes, then their List or PhoneNumber children,
        // and appends each Key value in document order. These values become the savedNumbers keys
        // for successive pages. A missing form makes form null, and getChildren then throws back
        // to onShow.
        DataNode form = loadForm("Form." + formName);
        Vector children = form.getChildren();
        int cnt = children.size();
        for (int i = 0; i < cnt; i++) {
            DataNode node = (DataNode) children.elementAt(i);
            if (node.name.equals("Input")) {

                Vector inputs = node.getChildren();
                for (int j = 0; j < inputs.size(); j++) {
                    DataNode input = (DataNode) inputs.elementAt(j);
                    if (input.name.equals("List") || input.name.equals("PhoneNumber")) {
                        Vector entries = input.getChildren();
                        for (int k = 0; k < entries.size(); k++) {
                            DataNode entry = (DataNode) entries.elementAt(k);
                            if (entry.name.equals("Key")) {
                                MenuManager.historyItems.addElement(entry.value);
                            }

                        }
                    }
                }
            }
        }

    }
}
