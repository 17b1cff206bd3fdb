/*
 * Screen that shows one image at a time inside a scrolling MenuList. The selected component's tag
 * is used as a URL, and onShow and keys -4 and -8 fetch it through a download popup. The
 * download_completed action copies the bytes into the ImageItem, lays the list out again and works
 * out which soft keys still have a neighbour to move to.
 */
package unnamed;

public final class MenuScreen extends Screen implements CommandListener2 {

    private MenuList tabs;
    private ImageItem content;
    public Component selected;

    /**
     * The list's first size argument is twice itemHeight (60), and its height is what remains of
     * the screen after that and topBarHeight; on a 320-pixel screen that is 320 - 60 - 30 = 230.
     */
    public MenuScreen() {
        int w = Assets.itemHeight * 2;
        int h = GameScreen.screenHeight - w - Assets.topBarHeight;

        tabs = new MenuList(w, h, this);
        tabs.allowRepeat = false;
        tabs.scrollStep = 30;

        content = new ImageItem();
        tabs.addItem(content);

        this.setCancelItem(new MenuItem(0, Strings.get("COMMON_BACK")));
        super.addListener(this);
    }

    public final void onCommand(EventData cn1) {
        if (cn1.value instanceof MenuItem) {
            MenuItem id = (MenuItem) cn1.value;
            switch (id.id) {
                case 0:
                    AppThread.instance.controller.setPendingScreen(parent);
                    break;
            }
        }
    }

    public final void onShow() {
        loadItems();
    }

    /**
     * selected must be set, through onSelect or by the caller, before the screen is shown, and its
     * tag must be a String, or this throws.
     */
    private void loadItems() {
        String url = (String) (selected).tag;
        loadPopupFull(url, "GET", null, false, false, false, "-1");
    }

    public final void paint(GraphicsWrapper g, boolean highlighted) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        tabs.paint(g);
    }

    public final void scroll(int dir) {
        super.scroll(dir);
        tabs.scrollTo(dir);
    }

    public final boolean handleKey(int key) {
        if (tabs.handleKey(key)) {
            return true;
        }
        // These branches are reached only when the list did not consume the key. Key -4 follows
        // next links and -8 follows prev links. The soft-key flags computed after each download
        // keep selected from becoming null here.
        if (key == -4) {
            if (hasLeftSoftKey) {
                selected = selected.findNextFocused();
                loadItems();
            }
            return true;
        }
        if (key == -8) {
            if (hasRightSoftKey) {
                selected = selected.findPrevFocused();
                loadItems();
            }
            return true;
        }
        return false;
    }

    public final void onSelect(MenuList sender, Component comp) {
        selected = comp;
    }

    public final void onAction(String id, Object[] params) {
        System.out.println(id);
        if (id.equals("download_completed")) {
            // get contents
            DownloadPopup p = (DownloadPopup) popup;
            byte[] data = p.pageData;
            content.setImageData(data);
            tabs.clearSelection();
            tabs.layoutItems();
            clearPopup();
            hasRightSoftKey = selected.findPrevFocused() != null;
            hasLeftSoftKey = selected.findNextFocused() != null;
        } else if ("cancel".equals(id) || "close".equals(id) || "download_canceled".equals(id)) {
            clearPopup();
        }
    }
}
