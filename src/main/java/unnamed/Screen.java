/*
 * Base for full-screen views: keeps a parent link for going back, a soft menu, an optional popup
 * and an array of parts, one of which has focus. render draws the background, content, title, soft
 * menu, soft-key arrows and popup in that order, so the popup ends up on top. A key press goes
 * first to a shown popup, then the soft menu, then the subclass handleKey hook and then the
 * focused part, and finally may move focus between parts. The load methods put a DownloadPopup
 * into popup, and that popup reports back through onAction.
 */
package unnamed;

import java.util.Hashtable;

public abstract class Screen {
	/**
	 * The screen that subclasses show again on a back step.
	 */
	public Screen parent;

	/**
	 * Focusable areas; partIndex names the focused one and must stay within the array.
	 */
	public ComponentWrapper[] parts;
	private int partIndex = 0;

	public String title = "";
	public String hint = "";
	public ScreenTransition backdrop = null;

	public SoftMenu commands = new SoftMenu();

	/**
	 * While set and drawn, it takes every key; null means no popup.
	 */
	public MenuItem2 popup;

	public String info;
	public TextInfo source;

	/**
	 * Time summed by scroll while a soft-key arrow is highlighted.
	 */
	private int holdTicks;

	public boolean hasLeftSoftKey;

	public boolean hasRightSoftKey;

	public boolean leftHighlighted;

	public boolean rightHighlighted;

	/**
	 * Appends the home command before installing the list as the left menu; subclasses may
	 * override this to leave it out.
	 */
	public void addCommands(ItemList list) {
		list.add(new Command2(-999, "Về trang chủ"));
		commands.setLeftMenu(list);
	}

	public final void addListener(CommandListener2 listener) {
		commands.addListener(listener);
	}

	/**
	 * Example: with an arrow highlighted, three scroll calls of 120 sum to 360, which is over 300,
	 * so both highlights clear.
	 */
	public void scroll(int elapsed) {
		if (popup != null && popup.drawn)
			popup.tick(elapsed);
		if (leftHighlighted || rightHighlighted) {
			holdTicks += elapsed;
			if (holdTicks > 300) {
				rightHighlighted = false;
				leftHighlighted = false;
			}
		}
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public final void clearPopup() {
		this.popup = null;
	}

	/**
	 * Highlights exactly one direction and restarts the timer.
	 */
	public final void highlightSoftKey(boolean left) {
		this.leftHighlighted = left;
		this.rightHighlighted = !left;
		holdTicks = 0;
	}

	/**
	 * Repeated keys skip the soft-key highlight and go to handleKeyFallback and the part's
	 * handleKeyReleased.
	 */
	public boolean onKeyRepeat(int key) {
		if (popup != null && popup.drawn) {
			popup.onKey(key);
			return true;
		}
		if (commands.handleKey(key))
			return true;
		if (handleKeyFallback(key))
			return true;
		if (routeRepeatToPart(key))
			return true;
		return false;
	}

	public boolean onKeyDown(int key) {

		if (popup != null && popup.drawn) {
			popup.onKey(key);
			return true;
		}

		if (commands.handleKey(key))
			return true;

		// Highlighting does not consume the key; it still goes on to handleKey and the parts.
		if (hasLeftSoftKey && key == -4) {
			highlightSoftKey(true);
		}
		if (hasRightSoftKey && key == -8) {
			highlightSoftKey(false);
		}
		if (handleKey(key)) {
			return true;
		}
		if (routeKeyToPart(key)) {
			return true;
		}
		return false;
	}

	public boolean handleKey(int key) {
		return false;
	}

	public boolean handleKeyFallback(int key) {
		return handleKey(key);
	}

	/**
	 * With no parts nothing is handled; otherwise the focused part goes first, and then focus may
	 * move.
	 */
	private boolean routeRepeatToPart(int key) {
		if (parts == null) {
			return false;
		}
		if (parts[partIndex].handleKeyReleased(key)) {
			System.out.println(new StringBuffer().append("on part rêpat")
					.append(partIndex).toString());
			return true;
		}
		if (movePart(key))
			return true;
		return false;
	}

	private boolean routeKeyToPart(int key) {
		if (parts == null) {
			return false;
		}
		if (parts[partIndex].handleKey(key)) {
			System.out.println(new StringBuffer().append("on part key down ")
					.append(partIndex).toString());
			return true;
		}
		if (movePart(key))
			return true;
		return false;
	}

	// -1 moves focus to the previous part, -2 to the next one
	private boolean movePart(int key) {
		// At the first or last part the key is not consumed and falls through.
		if (key == -1) {
			if (partIndex > 0) {
				parts[partIndex].onBlur();
				parts[--partIndex].onFocus();
				return true;
			}
		} else if (key == -2) {
			if (partIndex < parts.length - 1) {
				parts[partIndex].onBlur();
				parts[++partIndex].onFocus();
				return true;
			}
		}
		return false;
	}

	/**
	 * Order matters, since later steps paint over earlier ones.
	 */
	public final void render(GraphicsWrapper g, boolean smooth) {
		paintBackground(g);
		paint(g, smooth);
		paintTitle(g);
		commands.paint(g);
		paintSoftKeys(g);
		paintPopup(g);
	}

	public final void setSoftKeyFlags(boolean left, boolean right) {
		this.hasLeftSoftKey = left;
		this.hasRightSoftKey = right;
	}

	public final void paintSoftKeys(GraphicsWrapper g) {
		if (hasLeftSoftKey) {
			g.drawImage(leftHighlighted ? Assets.sprite9 : Assets.sprite6,
					Assets.leftArrowX, Assets.arrowY, 0);
		}
		if (hasRightSoftKey) {
			g.drawImage(rightHighlighted ? Assets.sprite10 : Assets.sprite5,
					Assets.rightArrowX, Assets.arrowY, 0);
		}
	}

	/**
	 * Landscape swaps width and height; isLandscape here always returns false.
	 */
	public final void paintBackground(GraphicsWrapper g) {
		g.setColor(16777215);
		if (isLandscape()) {
			g.fillRect(0, 0, GameScreen.screenHeight, GameScreen.screenWidth);
		} else {
			g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		}
	}

	/**
	 * Focuses parts[part] and blurs the rest; parts must be set and part must be in range.
	 */
	public final void setPart(int part) {
		partIndex = part;
		for (int i = 0; i < parts.length; i++) {
			if (i == partIndex) {
				parts[partIndex].onFocus();
			} else {
				parts[i].onBlur();
			}
		}
	}

	public void paintPopup(GraphicsWrapper g) {
		if (popup != null)
			popup.paint(g);
	}

	/**
	 * Parts are drawn from last to first, so parts[0] ends up on top.
	 */
	public void paint(GraphicsWrapper g, boolean smooth) {
		if (parts == null)
			return;
		for (int index = parts.length - 1; index >= 0; index--) {
			parts[index].paint(g);
		}
	}

	/**
	 * An empty title skips the header bar.
	 */
	public final void paintTitle(GraphicsWrapper g) {
		if ("".equals(title))
			return;
		g.drawImage(Assets.headBg, 0, 0, 0);
		g.setColor(16777215);
		GameScreen.getWhiteFont().drawLineAligned(g, title, 10,
				(Assets.itemHeight / 2) - 1, 6);
	}

	/**
	 * Sets the soft menu's OK item.
	 */
	public final void setOkItem(MenuItem command) {

		commands.setOkItem(command);
	}

	/**
	 * Sets the soft menu's cancel item.
	 */
	public final void setCancelItem(MenuItem item) {

		commands.setCancelItem(item);
	}

	public void onAction(String command, Object[] args) {
	}

	public final void loadUrl(String path, String action) {
		loadUrlWithParams(path, action, null);
	}

	public final void loadUrlWithParams(String path, String action,
			Hashtable params) {
		loadUrlWithCache(path, action, params, false);
	}

	/**
	 * The plain loaders tag the popup with "0".
	 */
	public final void loadUrlWithCache(String path, String action,
			Hashtable params, boolean startDownload) {
		loadPopup(path, action, params, startDownload, "0");
	}

	/**
	 * The cookie is always empty; the popup reports back to this screen's onAction.
	 */
	public final void loadPopup(String path, String action, Hashtable params,
			boolean startDownload, String message) {
		DownloadPopup downloadPopup;
		(downloadPopup = new DownloadPopup("Loading...", this)).message = message;
		this.popup = downloadPopup;
		String cookie;
		cookie = "";
		System.out.println(new StringBuffer().append("COOKIE ")
				.append(cookie).toString());
		downloadPopup.startDownload(path, action, cookie, true, true, params,
				startDownload);
	}

	/**
	 * Same as loadPopup, but calls startSimpleDownload, which takes no cookie.
	 */
	public final void loadPopupNew(String path, String action,
			Hashtable params, boolean startDownload, String message) {

		System.out.println("new loading popup");
		DownloadPopup downloadPopup;
		(downloadPopup = new DownloadPopup("Loading...", this)).message = message;
		this.popup = downloadPopup;
		String cookie;
		cookie = "";
		System.out.println(new StringBuffer().append("COOKIE ")
				.append(cookie).toString());
		downloadPopup.startSimpleDownload(path, action, true, true, params,
				startDownload);
	}

	/**
	 * The popup's own useBaseUrl field is set to false, while the useBaseUrl argument is passed on
	 * for both URL flags.
	 */
	public final void loadPopupFull(String path, String action,
			Hashtable params, boolean multipart, boolean enable,
			boolean useBaseUrl, String message) {
		DownloadPopup downloadPopup = new DownloadPopup("Loading...",
				this);
		this.popup = downloadPopup;
		String cookie = "";
		System.out.println(new StringBuffer().append("COOKIE ").append(cookie)
				.toString());
		downloadPopup.useBaseUrl = false;
		downloadPopup.startDownload(path, action, cookie, useBaseUrl,
				useBaseUrl, params, multipart);
		downloadPopup.message = message;
	}

	public static boolean isLandscape() {
		return false;
	}

	/**
	 * The primary response takes precedence; the secondary one is used only until
	 * MenuManager.instance.isLoaded is set. With neither, or when the secondary was already shown,
	 * popup becomes null and any open popup closes.
	 */
	public final void showResult(ResponseData data) {

		if (data == null)
			return;

		ServerAction response = data.primary;
		ServerAction message = data.secondary;
		TextInfo source = data.source;
		ActionPopup resultPopup = null;
		if (source != null) {
			this.source = source;
		}
		if (response != null) {
			resultPopup = GameScreen.createActionPopup(response.title, this,
					Strings.get("COMMON_SELECT"), "agree",
					Strings.get("COMMON_CLOSE"), "close");
			resultPopup.handleResponse(response);
		} else if (message != null && !MenuManager.instance.isLoaded) {
			// the secondary message is shown only once
			if (message.shortCode != null) {
				// A shortCode yields a CountdownBanner started with it and delayed by sequence.
				resultPopup = GameScreen.createBanner("", this,
						Strings.get("COMMON_SELECT"), "agree",
						Strings.get("COMMON_CLOSE"), "close");

				((CountdownBanner) resultPopup).startLoad(message.shortCode);

				((CountdownBanner) resultPopup).setDelay(message.sequence);

				resultPopup.handleResponse(message);

			} else {
				resultPopup = GameScreen.createActionPopup(message.title, this,
						Strings.get("COMMON_SELECT"), "agree",
						Strings.get("COMMON_CLOSE"), "close");
				resultPopup.handleResponse(message);
			}
			MenuManager.instance.isLoaded = true;
		}

		this.popup = resultPopup;
	}

	/**
	 * Blurs the current part and focuses the part matching by reference; if none matches,
	 * partIndex stays the same and no part is refocused.
	 */
	public final void selectPart(ComponentWrapper part) {
		parts[partIndex].onBlur();
		for (int idx = 0; idx < parts.length; idx++) {
			if (parts[idx] == part) {
				partIndex = idx;
				parts[partIndex].onFocus();
			}
		}
	}
}
