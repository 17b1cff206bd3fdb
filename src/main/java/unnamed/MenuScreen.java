/*
 * Screen that shows one image at a time inside a scrolling MenuList. The selected component's tag
 * is used as a URL, and onShow and keys -4 and -8 fetch it through a download popup. The
 * download_completed action copies the bytes into the ImageItem, lays the list out again and works
 * out which soft keys still have a neighbour to move to.
 */
package unnamed;

public final class MenuScreen extends Screen implements CommandListener2 {

    private MenuList list;
    private ImageItem content;
    public Component selected;

    /**
     * The list's first size argument is twice itemHeight (60), and its height is what remains of
     * the screen after that and topBarHeight; on a 320-pixel screen that is 320 - 60 - 30 = 230.
     */
    public MenuScreen() {
        int top = Assets.itemHeight * 2;
        int h = GameScreen.screenHeight - top - Assets.topBarHeight;

        list = new MenuList(top, h, this);
        list.allowRepeat = false;
        list.scrollStep = 30;

        content = new ImageItem();
        list.addItem(content);

        this.setCancelItem(new MenuItem(0, Strings.get("COMMON_BACK")));
        super.addListener(this);
    }

    public final void onCommand(EventData eventData) {
        if (eventData.value instanceof MenuItem) {
            MenuItem menuItem = (MenuItem) eventData.value;
            switch (menuItem.id) {
                case 0:
                    AppThread.instance.controller.setPendingScreen(parent);
                    break;
            }
        }
    }

    public final void onShow() {
        loadSelectedImage();
    }

    /**
     * selected must be set, through onSelect or by the caller, before the screen is shown, and its
     * tag must be a String, or this throws.
     */
    private void loadSelectedImage() {
        String url = (String) (selected).tag;
        loadPopupFull(url, "GET", null, false, false, false, "-1");
    }

    public final void paint(GraphicsWrapper g, boolean highlighted) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        list.paint(g);
    }

    public final void scroll(int dt) {
        super.scroll(dt);
        list.scrollTo(dt);
    }

    public final boolean handleKey(int key) {
        if (list.handleKey(key)) {
            return true;
        }
        // These branches are reached only when the list did not consume the key. Key -4 follows
        // next links and -8 follows prev links. The soft-key flags computed after each download
        // keep selected from becoming null here.
        if (key == -4) {
            if (hasLeftSoftKey) {
                selected = selected.findNextFocused();
                loadSelectedImage();
            }
            return true;
        }
        if (key == -8) {
            if (hasRightSoftKey) {
                selected = selected.findPrevFocused();
                loadSelectedImage();
            }
            return true;
        }
        return false;
    }

    public final void onSelect(MenuList sender, Component comp) {
        selected = comp;
    }

    public final void onAction(String action, Object[] args) {
        System.out.println(action);
        if (action.equals("download_completed")) {
            // get contents
            DownloadPopup downloadPopup = (DownloadPopup) popup;
            content.setImageData(downloadPopup.pageData);
            list.clearSelection();
            list.layoutItems();
            clearPopup();
            hasRightSoftKey = selected.findPrevFocused() != null;
            hasLeftSoftKey = selected.findNextFocused() != null;
        } else if ("cancel".equals(action) || "close".equals(action) || "download_canceled".equals(action)) {
            clearPopup();
        }
    }
}
