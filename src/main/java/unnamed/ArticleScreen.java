/*
 * Builds an article page in a scrolling list from a JSON response: a header, text wrapped to
 * screen width, the first image as an ImageItem filled by a background ImageLoader through
 * onDataReceived, and later images as button rows. Image buttons and the image command open a
 * MenuScreen with this screen as parent. Every return to the parent stops the loader first.
 */
package unnamed;

import java.util.Vector;

public final class ArticleScreen extends Screen implements CommandListener2, DataListener
{
	private FocusScrollPanel list;
	public ImageItem image;
    public String articleTitle;
	private ImageLoader imageLoader;

public ArticleScreen()
	{
		super();

	    // The list starts one item height plus 5 px down, and its height leaves room for the top
	    // bar.
	    int topY = Assets.itemHeight+5;
	    int listHeight = GameScreen.screenHeight - topY - Assets.topBarHeight;
	    this.list=new FocusScrollPanel(topY, listHeight, this);
	    this.list.focus();
	    this.list.restoreSelection();
	    this.list.layoutItems();

	    setCancelItem(new MenuItem(1, "Trở lại"));
	    super.addListener(this);
	}

	public void onShow()
	{
	}

public final void paint(GraphicsWrapper g, boolean bClearOnly) {
	list.paint(g);

		}
	/**
	 * Sets the stop flag and marks the loader finished at once; a download already in flight still
	 * completes, but loadImage then drops its bytes.
	 */
	private void stopImageLoader() {
		if (imageLoader != null && !imageLoader.finished) {
			imageLoader.requestStop();
			imageLoader.forceStop();
		}
	}

	public final void onCommand(EventData e) {

		if (e.value instanceof MenuItem) {
			if (((MenuItem)e.value).id == 1) { // back
				stopImageLoader();
				AppThread.instance.controller.setPendingScreen(parent);
			} else if (((MenuItem)e.value).id == 3) { // view image
				Component cmp = list.findFocusable();
				if (cmp != null) {
					openImage(cmp);
				}
			}
		}
	}

	public boolean handleKeyFallback(int keyCode)
	{
		return list.consumesKey(keyCode);
	}

	public boolean handleKey(int keyCode)
	{
	// Keys -8 and -4 are consumed even when the soft-key flag is false; the parent must be a
	// DetailScreen or the cast throws.
	if (keyCode == -8)
	{
		if (hasRightSoftKey == true)
		{
		DetailScreen detail = (DetailScreen)parent;
		detail.slide(true, list);
		stopImageLoader();
		AppThread.instance.controller.setPendingScreen(parent);
		detail.highlightSoftKey(false);
		}
		return true;
	}
	else if (keyCode == -4)
	{
		if (hasLeftSoftKey == true)
		{
		DetailScreen detail = (DetailScreen)parent;
		detail.slide(false, list);
		stopImageLoader();
		AppThread.instance.controller.setPendingScreen(parent);
		detail.highlightSoftKey(true);
		}
		return true;
	}
    return list.handleKey(keyCode);
	}

private void openImage(Component cmp) {
    // The menu title is articleTitle cut to the screen width minus 10, and parent lets the menu return
    // here.
    MenuScreen menuScreen = new MenuScreen();
    menuScreen.onSelect(this.list, cmp);
    menuScreen.title = UiUtils.truncate(articleTitle, GameScreen.screenWidth - 10, GameScreen.getWhiteFont());
    menuScreen.parent = this;
    AppThread.instance.controller.setPendingScreen(menuScreen);
}

	public final void onAction(String action, Object[] args) {
		System.out.println(action);
		if (action.equals("list_select")) {
			// Only ButtonItem rows, the later image links, open the menu; other rows and a null
			// focus are ignored.
			Component cmp = this.list.focusedItem;
			if (cmp == null) {
				return;
			}
			if (cmp instanceof ButtonItem)
            {
                openImage(cmp);
		}
        }
		else if (action.equals("download_completed")) {

			return;
		} else if ("cancel".equals(action) || "close".equals(action)
				|| "download_canceled".equals(action)) {
			clearPopup();
		}
	}

	public final void scroll(int delta) {
		super.scroll(delta);
		this.list.scrollTo(delta);
	}

	public void loadArticle(ResponseData rsp) {
		this.showResult(rsp);

		// Example: content [text, img, img] gives the header, the wrapped text lines, an ImageItem
		// whose loader starts at once, one button row, and the image command. A JsonException ends
		// parsing with the rows added so far and skips restoreSelection, layoutItems and the
		// command.
		boolean hasMoreImages = false;
		JsonObject data = rsp.data;
		try {
			this.articleTitle = data.getString("title");
			ListHeaderItem header = new ListHeaderItem(this.articleTitle, data.getString("info"));
			this.list.addItem(header);
			JsonArray content = data.getArray("content");
			int count = content.size();
			// only the first image is loaded inline, later ones become buttons
			boolean firstImage = true;
			for (int j = 0; j < count; j++) {
				String src;
				int h;
				JsonObject item = content.getObject(j);
				if (item.has("text")) {
						String text = item.getString("text");
						if (text != null && "".equals(text)==false) {
							// Wrap width is the screen width less the icon left and right padding.
							Vector lines = GameScreen.getDefaultFont().wrapText(text, GameScreen.screenWidth - (Assets.iconF.y+Assets.iconF.h));
							for (int i = 0; i < lines.size(); i++) {
								String line = (String) lines.elementAt(i);
								this.list.addItem(new TitleItem(line));
							}
						}
				}
				else  if (item.has("img")) {
					JsonObject imgObject = item.getObject("img");
					src = imgObject.getString("src");
					if (firstImage==true) {
						h = Integer.parseInt(imgObject.getString("h"));
						// The width is parsed only as a check; a non-numeric h or w throws
						// NumberFormatException, which the JsonException handler does not catch.
						Integer.parseInt(imgObject.getString("w"));
						this.image = new ImageItem();
						this.image.focusable=true;
						this.image.height = h;
						this.image.tag = src;
						this.list.addItem(this.image);
						this.imageLoader = new ImageLoader(this);
					    Vector images = new Vector();
					    images.addElement(new ImageRef("", src));
				    	this.imageLoader.images = images;
				    	this.imageLoader.start();
				    	firstImage=false;
					} else {
						Component row = new ButtonItem(">>Xem ảnh");
						row.width = 100;
						row.tag = src;
						this.list.addItem(row);
						hasMoreImages = true;
					}
				}
			}

			this.list.restoreSelection();
			this.list.layoutItems();

			if (hasMoreImages) {
				setOkItem(new MenuItem(3, "Xem ảnh"));
			}
		}
		catch (JsonException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the loader thread; image is assigned before the loader starts, so it is set by the
	 * time bytes arrive.
	 */
	public void onDataReceived(byte[] imageBytes) {
		System.out.println("---------------------------------");
		this.image.setImageData(imageBytes);
	}

}
