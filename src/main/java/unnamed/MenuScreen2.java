/*
 * Shows one help topic: the screen's title over the topic text, wrapped to the screen width one
 * line per row of a scrolling list. The back command returns to the parent screen.
 */
package unnamed;

import java.util.Vector;

public final class MenuScreen2 extends Screen implements CommandListener2 {
    private MenuList textList;

    public MenuScreen2() {
        this.setCancelItem(new MenuItem(0, Strings.get("COMMON_BACK")));
        super.addListener(this);
        this.textList = new MenuList(Assets.itemHeight, GameScreen.screenHeight - Assets.bottomY, this);
        this.textList.wrapAround = false;
        this.parts = new ComponentWrapper[]{new ComponentWrapper(this.textList)};
    }

    /**
     * A non-empty subtitle goes above the text in the bold font.
     */
    public final void setBody(String text, String subtitle) {
        this.textList.invalidate();
        if (!"".equals(subtitle)) {
            TitleItem subtitleItem = new TitleItem(subtitle);
            subtitleItem.font = GameScreen.getBlackFont();
            this.textList.addItem(subtitleItem);
        }
        Vector lines = GameScreen.getDefaultFont().wrapTextKeepBreaks(text, GameScreen.screenWidth - (Assets.iconF.y + Assets.iconF.h));
        for (int i = 0; i < lines.size(); i++) {
            this.textList.addItem(new TitleItem((String) lines.elementAt(i)));
        }
        this.textList.restoreSelection();
        this.textList.layoutItems();
        this.setPart(0);
    }

    public final void onCommand(EventData eventData) {
        if (eventData.value instanceof MenuItem && ((MenuItem) eventData.value).id == 0) {
            AppThread.instance.controller.setPendingScreen(this.parent);
        }
    }

    public final void paint(GraphicsWrapper g, boolean flag) {
        this.textList.paint(g);
    }

    public final void scroll(int n) {
        super.scroll(n);
        this.textList.scrollTo(n);
    }
}
