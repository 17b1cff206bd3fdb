/*
 * Shows publisher information. On wide screens, paint draws the logos, a centred image and text
 * lines directly. On screens 176 pixels wide or narrower, onShow builds the same content as items
 * in a scrolling FocusScrollPanel, and paint, key and tick calls are handed to that panel. onShow
 * must run before paint, since it loads the images and strings that paint uses. A command with id
 * 1 returns to the parent screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AboutScreen extends Screen implements CommandListener2 {
    private FocusScrollPanel menu;
    private int availableHeight ;
    private int menuTop ;
    public Image icon;
    public Image publisherLogo;
    public Image luckyImage;
    public String companyName;
    public String hotline;
	public boolean closing = false;

	 public AboutScreen() {
         // menuTop is one item height plus two icon margins, and availableHeight here holds the screen
         // height minus the top bar; the panel is given their difference.
         this.menuTop = Assets.itemHeight + Assets.iconF.x * 2;
         this.availableHeight = GameScreen.screenHeight - Assets.topBarHeight;
         this.menu = new FocusScrollPanel(this.menuTop, this.availableHeight - this.menuTop, this);
         this.menu.allowRepeat = false;
         this.menu.wrapAround = false;
         // The panel is still empty, so this selects nothing; buildMenu calls it again once items
         // exist.
         this.menu.restoreSelection();
         this.setCancelItem(new MenuItem(1, "Trở lại"));
         super.addListener(this);
     }

     public final void onShow() {
        

        // Any exception ends the block early, so fields assigned after the failing call stay null
        // and the menu is not built.
        try {
			icon = Image.createImage("/icon.png");
			publisherLogo = Image.createImage("/hdc.png");
			luckyImage = Image.createImage("/lucky.png");
			this.companyName = "Example Media Co.";
			this.hotline = "0000000000";
			// Small screens show the content as a scrollable list.
			if (GameScreen.screenWidth <= 176) {
				buildMenu();
			}
		} catch (Exception ex) {

		}
     }
	  public final void paint(GraphicsWrapper g, boolean receivesInput) {
        if (GameScreen.screenWidth <= 176) {
            this.menu.paint(g);
        } else {
            int y = 50;

			int logoX;
            if (this.icon != null && this.publisherLogo != null) {
                // Centres the icon and the publisher logo as one row with a 10-pixel gap. For a
                // width of 240, an icon 40 wide and a logo 60 wide, logoX is 65 and the logo
                // starts at 115.
                logoX = (GameScreen.screenWidth - this.icon.getWidth() - this.publisherLogo.getWidth() - 10) / 2;
                g.drawImage(this.icon, logoX, 50, 0);
                // The logo is shifted up by half the height difference, so both images share a
                // centre line.
                g.drawImage(this.publisherLogo, logoX + this.icon.getWidth() + 10, 50 - (this.publisherLogo.getHeight() - this.icon.getHeight()) / 2, 0);
                // The next row starts 10 pixels below the taller of the two images.
                y += 10 + (this.icon.getHeight() > this.publisherLogo.getHeight() ? this.icon.getHeight() : this.publisherLogo.getHeight());
            }

            int x;
            if (this.luckyImage != null) {
                x = (GameScreen.screenWidth - this.luckyImage.getWidth()) / 2;
                g.drawImage(this.luckyImage, x, y, 0);
                y += this.luckyImage.getHeight() + 5;
            }

			
            x = (GameScreen.screenWidth - GameScreen.getDefaultFont().stringWidth("Phát hành:")) / 2;
            GameScreen.getDefaultFont().drawLine(g, "Phát hành:", x, y);
            y += GameScreen.getDefaultFont().lineHeight() + Assets.iconF.w;
            x = (GameScreen.screenWidth - GameScreen.getDefaultFont().stringWidth(this.companyName)) / 2;
            GameScreen.getDefaultFont().drawLine(g, this.companyName, x, y);
            y += GameScreen.getDefaultFont().lineHeight() + Assets.iconF.w;
            // The label and the hotline are centred together as one run of mixed fonts; the red
            // hotline is drawn right after the label, 2 pixels lower.
            x = (GameScreen.screenWidth - GameScreen.getDefaultFont().stringWidth("Hỗ trợ: ") - GameScreen.getRedFont().stringWidth(this.hotline)) / 2;
            GameScreen.getDefaultFont().drawLine(g, "Hỗ trợ: ", x, y);
            GameScreen.getRedFont().drawLine(g, this.hotline, x + GameScreen.getDefaultFont().stringWidth("Hỗ trợ: "), y + 2);
        }
    }
	 public final void onCommand(EventData eventData) {
       
		  if (eventData.value instanceof MenuItem) {
            if (((MenuItem) eventData.value).id == 1) {

                AppThread.instance.controller.setPendingScreen(this.parent);
            }
        }
	 }

	 /**
	  * Image items get explicit heights from their images so that layoutItems can stack them. The
	  * text is wrapped to the screen width minus separator and padding, with one TitleItem per
	  * line, followed by the hotline in the red font. Selection and layout run last because
	  * drawItemsAt paints nothing until layout is done.
	  */
	 private void buildMenu() {
		 ImageItem iconItem = new ImageItem(1 + "", icon);
        iconItem.height = icon.getHeight();
		ImageItem logoItem = new ImageItem(2 + "", publisherLogo);
        logoItem.height = publisherLogo.getHeight();
        ImageItem luckyItem = new ImageItem(3 + "", luckyImage);
		luckyItem.height = luckyImage.getHeight();
     
        this.menu.addItem(iconItem);
        this.menu.addItem(logoItem);
        this.menu.addItem(luckyItem);

        
            
		String des = "Phát hành: "+ this.companyName +" \n" + "Hỗ trợ:";
		Vector lines = GameScreen.getDefaultFont().wrapText(des, GameScreen.screenWidth - (Assets.iconF.y + Assets.iconF.h));
		 for (int i = 0; i < lines.size(); i++) {
			  System.out.println("size = "+ lines.size());
			 String line = (String)lines.elementAt(i);
			this.menu.addItem(new TitleItem(line));
		 }
		
		TitleItem hotlineItem = new TitleItem(hotline);
        hotlineItem.font = GameScreen.getRedFont();
        this.menu.addItem(hotlineItem);
		
        this.menu.restoreSelection();
        this.menu.layoutItems();
		   
	 }


	  /**
	   * A closing screen swallows every key; otherwise the base screen gets the key first and the
	   * panel second.
	   */
	  public final boolean onKeyDown(int keyCode) {
		  if (this.closing) 
			  return true;
		  if(super.onKeyDown(keyCode)) 
			  return true;
		  if (menu.handleKey(keyCode)) 
			  return true;
		  return false;
	  }
	  public final void scroll(int dt) {
		  super.scroll(dt);
	      this.menu.scrollTo(dt);
	  }

	  /**
	   * Repeated keys go to consumesKey, which moves the selection without wrapping.
	   */
	  public final boolean onKeyRepeat(int keyCode) {
		 if (super.onKeyRepeat(keyCode)) {
            return true;
        } else {
            return this.menu.consumesKey(keyCode);
        }
	  }
}
