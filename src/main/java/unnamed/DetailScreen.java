/*
 * Shows one ServerInfo record at a time as title, detail and value text in a focus scroll panel,
 * and steps between records with a horizontal slide. A navigation key calls slide, which copies
 * the current panel into an offscreen buffer, moves index and loads the new record. paint then
 * draws the copy and the live panel side by side, and each scroll tick doubles the offset until
 * the slide ends. The select command fetches the record's action URL, and a finished download
 * opens its page in an ArticleScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class DetailScreen extends Screen implements CommandListener2, DataListener {
	private FocusScrollPanel menu;
	private Vector items;
	/**
	 * Offscreen copy of the outgoing page, one screen wide and panelHeight tall; it is drawn only
	 * while sliding.
	 */
	private Image buffer;
	private GraphicsWrapper bufferGraphics;
	public int index;
	public int count;
	/**
	 * Negative while the old page leaves to the left, positive while it leaves to the right.
	 */
	public int slideOffset;
	public boolean sliding;
	
	private int panelHeight;
	private int panelTop;
	
	public TextItem titleField;
	public TextItem valueField;
	public TextItem detailField;
	public ImageItem callback;
	
	public DetailScreen() {
		new Vector();
		this.index = 0;
		this.count = 0;
		this.slideOffset = 0;
		this.sliding = false;
		
		this.panelTop = Assets.itemHeight;
		this.panelHeight = GameScreen.screenHeight - Assets.topBarHeight;
		
		this.menu = new FocusScrollPanel(this.panelTop, this.panelHeight - this.panelTop, this);
		this.menu.allowRepeat = false;
		this.menu.wrapAround = false;
		
		this.titleField = new TextItem();
		this.valueField = new TextItem();
		this.valueField.font = GameScreen.getBlackFont();
		this.detailField = new TextItem();
		
		this.menu.addItem(this.titleField);
		this.menu.addItem(this.detailField);
		this.menu.addItem(this.valueField);
		this.menu.restoreSelection();
		
		this.buffer = Image.createImage(GameScreen.screenWidth, this.panelHeight);
		this.bufferGraphics = new GraphicsWrapper();
		this.bufferGraphics.graphics = this.buffer.getGraphics();

		this.setCancelItem(new MenuItem(1, "Trở lại"));
		this.setOkItem(new MenuItem(0, "Chi tiết"));
		super.addListener(this);
	}

	public final void onShow() {}

	public final void paint(final GraphicsWrapper g, final boolean flag) {
		// The live panel sits one screen width beside the copy: with width 176 and offset -64, the
		// copy is drawn at -64 and the panel at 112.
		if(this.sliding) {
			g.drawImage(this.buffer, this.slideOffset, 0, 0);
			if(this.slideOffset < 0) {
				this.menu.drawItemsAt(g, this.slideOffset + GameScreen.screenWidth);
			} else {
				this.menu.drawItemsAt(g, this.slideOffset - GameScreen.screenWidth);
			}
		} else {
			this.menu.paint(g);
		}
	}
	
	public final void onCommand(final EventData eventData) {
		if(eventData.value instanceof MenuItem) {
			if(((MenuItem)eventData.value).id == 1) {
				AppThread.instance.controller.setPendingScreen(this.parent);
			} else if(((MenuItem)eventData.value).id == 0) {
				this.onAction("list_select", null);
			}
		}
	}
	
	private void loadCurrentItem() {
		final ServerInfo serverInfo;
		// A null entry leaves the fields showing the previous record.
		if((serverInfo = (ServerInfo) this.items.elementAt(this.index)) == null) {
			return;
		}
		this.titleField.setText(serverInfo.title);
		this.valueField.setText(serverInfo.subtitle);
		this.detailField.appendText(serverInfo.imageUrl, true);
		this.menu.restoreSelection();
		this.menu.layoutItems();
	}
	
	public final boolean onKeyDown(final int n) {
		// Keys are swallowed until the slide finishes, so index cannot move twice during one
		// animation.
		if(this.sliding) {
			return true;
		}
		if(super.onKeyDown(n)) {
			return true;
		}
		if(this.menu.handleKey(n)) {
			return true;
		}
		// At either end of items the key is reported as unhandled, so it can be handled elsewhere.
		if(n == -8) {
			if(this.index == this.items.size() - 1) {
				return false;
			}
			this.slide(true, this.menu);
		} else {
			if(n == -4) {
				if(this.index == 0) {
					return false;
				}
				this.slide(false, this.menu);
			} else {
				return false;
			}
		}
		return true;
	}
	
	public final void slide(final boolean flag, final MenuList list) {
		if(flag) {
			this.slideOffset = -1;
			++this.index;
		} else {
			this.slideOffset = 1;
			--this.index;
		}
		this.sliding = true;
		this.bufferGraphics.setColor(16777215);
		this.bufferGraphics.fillRect(0, 0, GameScreen.screenWidth, this.panelHeight);
		// The outgoing page must be painted into the buffer before loadCurrentItem replaces the
		// field text.
		list.paint(this.bufferGraphics);
		this.loadCurrentItem();
		this.paintSoftKeys(this.bufferGraphics);
	}
	
	public final void onAction(final String str, final Object[] array) {
		if(str.equals("list_select")) {
			final ServerInfo serverInfo = (ServerInfo)this.items.elementAt(this.index);
			this.loadUrl(new StringBuffer().append(info).append(serverInfo.actionUrl).append(MenuManager.instance.buildQuery()).toString(), "GET");
		} else {
			if(str.equals("download_completed")) {
				if(this.popup != null) {
					final DownloadPopup downloadPopup = (DownloadPopup)this.popup;
					this.clearPopup();
					if(downloadPopup.loadedPage != null) {
						final ArticleScreen screen;
						(screen = new ArticleScreen()).title = title;
						screen.parent = this;
						screen.loadArticle(downloadPopup.loadedPage);
						screen.setSoftKeyFlags(this.hasLeftSoftKey, this.hasRightSoftKey);
						AppThread.instance.controller.setPendingScreen(screen);
						return;
					}
				}
			} else {
				if("cancel".equals(str) || "close".equals(str) || "download_canceled".equals(str)) {
					this.clearPopup();
					return;
				}
				if(str.equals("close")) {
					this.clearPopup();
					return;
				}
				if(str.equals("download_canceled")) {
					this.clearPopup();
					return;
				}
			}
		}
	}
	private void updateNavState() {
		// With count 3, index 0 shows only the right key and index 2 shows only the left key.
		this.hasLeftSoftKey = (this.index > 0);
		this.hasRightSoftKey = (this.index < this.count - 1);
	}
	
	public final void scroll(final int n) {
		if(this.sliding) {
			// abs is taken before doubling, so with width 176 the offset runs -1, -2 … -128 and
			// the slide ends on the eighth tick, when abs reaches 128.
			final int abs = Math.abs(this.slideOffset);
			this.slideOffset *= 2;
			if(abs >= GameScreen.screenWidth / 2) {
				if(this.slideOffset < 0) {
					this.slideOffset = GameScreen.screenWidth;
				} else {
					this.slideOffset = 0;
				}
				this.sliding = false;
				// The soft-key flags are refreshed only once the slide lands.
				this.updateNavState();
			}
		} else {
			super.scroll(n);
			this.menu.scrollTo(n);
		}
	}
	
	public final boolean onKeyRepeat(final int n) {
		return super.onKeyRepeat(n) || this.menu.consumesKey(n);
	}
	
	public final void onDataReceived(byte[] data) {		
		System.out.println("---------------------------------");
		// callback is not assigned in this class and must be set before data arrives.
		this.callback.setImageData(data);
	}
}
