/*
 * Shows lottery query results as a scrolling list of wrapped text lines, with commands for
 * sharing, an about page, settings and help. onShow may first ask the user to accept a service fee
 * in a popup. Otherwise it can start a periodic RefreshTask and fires a single "queryLottery" load
 * tagged "LOAD_RESULT". Popup outcomes come back to onAction as action strings: a finished
 * download is drawn by showQueryResult, "agree" sends a message and "success" re-enters onShow.
 * Errors unwind MenuManager's history and show the parent screen. MenuManager and RefreshTask
 * statics are shared with other screens, so this class reads and resets them directly.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

public final class LotteryMenuScreen extends Screen implements CommandListener2, DataListener {
	private FocusScrollPanel listView;
	/**
	 * A non-empty key is what allows onShow to fire the first query.
	 */
	public String queryKey;
	public Hashtable queryParams;
	/**
	 * Stays true until onShow fires the first load, so that load happens at most once per
	 * instance; later loads come from refresh().
	 */
	public boolean queryPending;
	public ImageItem imageItem;
	/**
	 * Starts at 1 and grows by one on every refresh() call.
	 */
	public int refreshCount;
	/**
	 * Feeds RefreshTask.maxTicks at five ticks per unit: the value 10 set in onShow gives maxTicks
	 * 50, and 50 runs of the 200 ms timer span 10 seconds.
	 */
	public int countdownTicks;
	/**
	 * The vibrate and backlight alert in showQueryResult fires only when this is non-empty and
	 * differs from the new text.
	 */
	private String lastMessage;
	/**
	 * Used as the message keyword on the "agree_sms_noconnection" path, where the shortcode's
	 * keyword part is dropped.
	 */
	public String serviceCode;
	/**
	 * Set by "download_error" and cleared at the start of every onAction call.
	 */
	private boolean retryPending;
	/**
	 * The live-results refresh timer that onShow starts; onHide and the next onShow cancel it.
	 */
	private Timer refreshTimer;

	public LotteryMenuScreen() {
		this.queryKey = "";
		this.queryParams = new Hashtable();
		this.queryPending = true;
		this.countdownTicks = 0;
		this.lastMessage = "";
		this.serviceCode = "XS";
		this.retryPending = false;
		new Vector();
		this.refreshCount = 1;
		// The list starts one item height plus 5 pixels from the top, and its height is what
		// remains above the top bar.
		final int listTop = Assets.itemHeight + 5;
		this.listView = new FocusScrollPanel(listTop, GameScreen.screenHeight - listTop - Assets.topBarHeight, this);
		final ItemList list;
		(list = new ItemList()).add(new Command2(2, "Gửi tặng bạn bè"));
		list.add(new Command2(3, "Giới thiệu"));
		this.addCommands(list);
		this.setCancelItem(new MenuItem(1, "Trở lại"));
		this.listView.focus();
		this.listView.restoreSelection();
		this.listView.layoutItems();
		// The list is this screen's only part, and setPart(0) selects it.
		this.parts = new ComponentWrapper[] { new ComponentWrapper(this.listView) };
		this.setPart(0);
		super.addListener(this);
	}

	/**
	 * Stores the query key and parameters, so onShow can issue the load when the screen first
	 * appears.
	 */
	public LotteryMenuScreen(final String queryKey, final String title2, final Hashtable queryParams) {
		this.queryKey = "";
		this.queryParams = new Hashtable();
		this.queryPending = true;
		this.countdownTicks = 0;
		this.lastMessage = "";
		this.serviceCode = "XS";
		this.retryPending = false;
		new Vector();
		this.refreshCount = 1;
		this.queryKey = queryKey;
		this.queryParams = queryParams;
		final int listTop = Assets.itemHeight + 5;
		this.listView = new FocusScrollPanel(listTop, GameScreen.screenHeight - listTop - Assets.topBarHeight, this);
		final ItemList list;
		(list = new ItemList()).add(new Command2(2, "Gửi tặng bạn bè"));
		list.add(new Command2(3, "Giới thiệu"));
		this.addCommands(list);
		this.setCancelItem(new MenuItem(1, "Trở lại"));
		this.listView.focus();
		this.listView.restoreSelection();
		this.listView.layoutItems();
		super.addListener(this);
	}

	/**
	 * The fee checks come first and return early. Accepting leads through "agree" to a message
	 * send, and the "success" reply clears the MenuManager flag that matched here, then calls
	 * onShow again, which now skips the prompt and goes on to the load.
	 */
	public final void onShow() {
		if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT) && MenuManager.loading) {
			this.showConfirm("Phí dịch vụ là 1000 đồng. Bạn có muốn xem tiếp?", "agree");
			return;
		}
		if (MenuManager.lastQuery.equals(LotteryScreen.FORM_SC) && MenuManager.ready) {
			this.showConfirm("Phí dịch vụ là 5000 đồng. Bạn có muốn xem tiếp?", "agree");
			return;
		}
		if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT)) {
			this.countdownTicks = 10;
			this.onHide();
			final Timer timer = this.refreshTimer = new Timer();
			final RefreshTask refreshTask;
			(refreshTask = new RefreshTask()).screen = this;
			// The task runs at once and then every 200 ms. tickCount and maxTicks are set right
			// after scheduling.
			timer.schedule(refreshTask, 0L, 200L);
			RefreshTask.tickCount = 0;
			RefreshTask.maxTicks = this.countdownTicks * 5;
		}
		// queryPending is cleared before the load so a repeat onShow, such as the one after
		// "success", cannot start a second load.
		if (this.queryPending && !this.queryKey.equals("")) {
			this.queryPending = false;
			this.loadPopupNew("LotteryBean", "queryLottery", this.queryParams, false, "LOAD_RESULT");
		}
	}

	public final void onHide() {
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
		}
	}

	/**
	 * Repeats the same query. The result comes back through onAction "download_completed" with the
	 * popup tagged "LOAD_RESULT".
	 */
	public final void refresh() {
		++this.refreshCount;
		this.loadPopupNew("LotteryBean", "queryLottery", this.queryParams, false, "LOAD_RESULT");
	}

	public final void paint(final GraphicsWrapper graphicsWrapper, final boolean b) {
		this.listView.paint(graphicsWrapper);
	}

	/**
	 * Command2 codes map to screens: 1 goes to onAction, which ignores "list_select"; 2 opens
	 * sharing; 3 opens about; 4 opens settings; 101 opens help. Any other code opens a "coming in
	 * the next version" popup. MenuItem id 1 unwinds the history below.
	 */
	public final void onCommand(final EventData eventData) {
		if (!(eventData.value instanceof MenuItem)) {
			if (eventData.value instanceof Command2) {
				switch (((Command2) eventData.value).code) {
					case 1: {
						this.onAction("list_select", null);

						return;
					}
					case 2: {
						final ShareAppScreen shareScreen = new ShareAppScreen();
						shareScreen.parent = this;
						AppThread.instance.controller.setPendingScreen(shareScreen);

						break;

						
					}
					case 3: {
						final AboutScreen aboutScreen;
						(aboutScreen = new AboutScreen()).title = "Giới thiệu";
						aboutScreen.parent = this;
						AppThread.instance.controller.setPendingScreen(aboutScreen);
						break;
					}
					case 4:
						final Screen settingsScreen;
						(settingsScreen = new SettingsScreen()).title = "Thông tin cấu hình";
						settingsScreen.parent = this;
						AppThread.instance.controller.setPendingScreen(settingsScreen);
						break;
					case 101:
						final HelpScreen helpScreen;
						(helpScreen = new HelpScreen()).parent = this;
						AppThread.instance.controller.setPendingScreen(helpScreen);
						break;
					default: {
						this.popup = GameScreen.createMenuItemWithStyle("Chức năng này sẽ hoạt động trong phiên bản tới", this, "", "", "Đóng", "close", 0);
						break;
					}
				}
			}
			return;
		}
		// Stops the countdown and clamps pageIndex to the last history index: with 3 items and
		// pageIndex 5 it becomes 2. That page's saved entry and "ID" are then removed. If the
		// first history entry saved "1" on the kqtt form, pageIndex steps back one. historyItems
		// must be non-empty, or elementAt throws.
		if (((MenuItem) eventData.value).id == 1) {
			RefreshTask.tickCount = 0;
			RefreshTask.maxTicks = 0;
			if (MenuManager.pageIndex >= MenuManager.historyItems.size()) {
				MenuManager.pageIndex = MenuManager.historyItems.size() - 1;
			}
			MenuManager.savedNumbers.remove(MenuManager.historyItems.elementAt(MenuManager.pageIndex));
			MenuManager.savedNumbers.remove("ID");
			final String firstPick = (String) MenuManager.savedNumbers.get(MenuManager.historyItems.elementAt(0));
			if (firstPick != null && firstPick.equals("1") && MenuManager.lastQuery.equals(LotteryMenuScreen2.formKqtt)) {
				--MenuManager.pageIndex;
			}
			AppThread.instance.controller.setPendingScreen(this.parent);
		}
	}

	public final boolean handleKeyFallback(final int key) {
		return this.listView.consumesKey(key);
	}

	/**
	 * Reports whether the list consumed the key, so unhandled keys can fall through.
	 */
	public final boolean handleKey(final int key) {
		if (this.listView.handleKey(key)) {
			return true;
		}
		return false;
	}

	/**
	 * Dispatches on the action string. Each branch returns, so only the first match runs.
	 */
	public final void onAction(final String s, final Object[] args) {
		System.out.println(s);
		this.retryPending = false;
		if (s.equals("list_select")) {
			return;
		}
		if (s.equals("download_completed")) {
			// args[0] must hold the DownloadResult, and the current popup must be a
			// DownloadPopup, or the casts throw.
			final DownloadResult downloadResult = (DownloadResult) args[0];
			final DownloadPopup downloadPopup = (DownloadPopup) this.popup;
			// The popup is cast and kept before clearPopup, so its "LOAD_RESULT" tag can still be
			// read afterwards.
			this.clearPopup();
			if (downloadPopup.message.equals("LOAD_RESULT")) {
				System.out.println("ttttttttttttttttttttttttttttttttttttttttt");
				this.showQueryResult(downloadResult);
			}
			return;
		}
		if (s.equals("agree")) {
			this.clearPopup();
			try {
				final String s2 = "Đã gửi tin nhắn thành công";
				String s3 = "";
				String s4 = "";
				// The keyword defaults to "LIVE" or "SOIC" and the number to the configured
				// shortcode. A config value "ABC|123" splits into keyword "ABC" and number "123".
				// Because indexOf must be greater than 0, a leading "|" is not split.
				if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT)) {
					s3 = "LIVE";
					s4 = AppConfig.shortCodeA;
					if (s4.indexOf("|") > 0) {
						s3 = s4.substring(0, s4.indexOf("|"));
						s4 = s4.substring(s4.indexOf("|") + 1);
					}
				} else if (MenuManager.lastQuery.equals(LotteryScreen.FORM_SC)) {
					s3 = "SOIC";
					s4 = AppConfig.shortCodeB;
					if (s4.indexOf("|") > 0) {
						s3 = s4.substring(0, s4.indexOf("|"));
						s4 = s4.substring(s4.indexOf("|") + 1);
					}
				}
				UiUtils.shareInBackground(s3, s4, this, s2);
			} catch (Exception ex) {
			}
			return;
		}
		if ("agree_sms_noconnection".equals(s)) {
			final String s5 = "Đã gửi tin thành công. Bạn chờ một lát để nhận kết quả";
			final String serviceCode = this.serviceCode;
			String substring = "";
			if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT)) {
				substring = AppConfig.shortCodeA;
				if (substring.indexOf("|") > 0) {
					substring = substring.substring(substring.indexOf("|") + 1);
				}
			} else if (MenuManager.lastQuery.equals(LotteryScreen.FORM_SC)) {
				substring = AppConfig.shortCodeB;
				if (substring.indexOf("|") > 0) {
					substring = substring.substring(substring.indexOf("|") + 1);
				}
			}
			UiUtils.shareInBackground(serviceCode, substring, this, s5);
			return;
		}
		// These outcomes only dismiss the popup and leave the screen in place.
		if ("cancel".equals(s) || "close".equals(s) || "download_canceled".equals(s)) {
			this.clearPopup();
			return;
		}
		if ("success".equals(s)) {
			this.clearPopup();
			if (this.retryPending) {
				RefreshTask.tickCount = 0;
				RefreshTask.maxTicks = 0;
				if (MenuManager.pageIndex >= MenuManager.historyItems.size()) {
					MenuManager.pageIndex = MenuManager.historyItems.size() - 1;
				}
				MenuManager.savedNumbers.remove(MenuManager.historyItems.elementAt(MenuManager.pageIndex));
				MenuManager.savedNumbers.remove("ID");
				final String s6 = (String) MenuManager.savedNumbers.get(MenuManager.historyItems.elementAt(0));
				if (s6 != null && s6.equals("1") && MenuManager.lastQuery.equals(LotteryMenuScreen2.formKqtt)) {
					--MenuManager.pageIndex;
				}
				AppThread.instance.controller.setPendingScreen(this.parent);
				return;
			}
			// Copies retryCount into the module or slot selection, clears the flag that triggered
			// the fee prompt and saves it, so the re-entered onShow goes straight to the query.
			if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT)) {
				MenuManager.selectedModule = MenuManager.retryCount;
				MenuManager.loading = false;
				RecordStorage.getInstance().saveTtsFlag(MenuManager.retryCount + "");
			} else if (MenuManager.lastQuery.equals(LotteryScreen.FORM_SC)) {
				MenuManager.selectedSlot = MenuManager.retryCount;
				MenuManager.ready = false;
				RecordStorage.getInstance().saveScreenFlag(MenuManager.retryCount + "");
			}
			this.onShow();
			return;
		}
		// Declining a fee prompt fires "close_sms", so it unwinds history and returns to the
		// parent like the back command.
		if ("error".equals(s) || "close_sms".equals(s)) {
			RefreshTask.tickCount = 0;
			RefreshTask.maxTicks = 0;
			if (MenuManager.pageIndex >= MenuManager.historyItems.size()) {
				MenuManager.pageIndex = MenuManager.historyItems.size() - 1;
			}
			MenuManager.savedNumbers.remove(MenuManager.historyItems.elementAt(MenuManager.pageIndex));
			MenuManager.savedNumbers.remove("ID");
			final String s7 = (String) MenuManager.savedNumbers.get(MenuManager.historyItems.elementAt(0));
			if (s7 != null && s7.equals("1") && MenuManager.lastQuery.equals(LotteryMenuScreen2.formKqtt)) {
				--MenuManager.pageIndex;
			}
			AppThread.instance.controller.setPendingScreen(this.parent);
			return;
		}
		// Stops the countdown and offers the message-based path. Accepting it fires
		// "agree_sms_noconnection".
		if ("download_error".equals(s)) {
			RefreshTask.tickCount = 0;
			RefreshTask.maxTicks = 0;
			this.retryPending = true;
			this.showConfirm(AppConfig.offlineMessage, "agree_sms_noconnection");
		}
	}

	public final void scroll(final int n) {
		super.scroll(n);
		this.listView.scrollTo(n);
	}

	/**
	 * A non-empty "Waiting" field means the "Message" text is shown alone. Otherwise each nested
	 * Vector among the items adds its trimmed entries as lines, both to text with a trailing
	 * newline and to lines. A plain element replaces text entirely. Example: items [[" a ",
	 * "b"]] give text "a\nb\n" and lines ["a", "b"].
	 */
	public final void showQueryResult(final DownloadResult downloadResult) {
		this.listView.invalidate();
		String text = "";
		final Vector<String> lines = new Vector<String>();
		try {
			if (downloadResult.getString("Waiting") != null && !"".equals(downloadResult.getString("Waiting"))) {
				text = downloadResult.getString("Message");
			} else {
				final Vector items;
				if ((items = (Vector) downloadResult.getItems()) != null) {
					for (int i = 0, size = items.size(); i < size; ++i) {
						final Object element;
						if ((element = items.elementAt(i)) instanceof Vector) {
							final Vector<Object> entry = (Vector<Object>) element;
							for (int j = 0; j < entry.size(); ++j) {
								final String line = entry.elementAt(j).toString().trim();
								text = text + line + "\n";
								lines.addElement(line);
							}
						} else {
							text = (String) element;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Any failure from the backlight or vibration call is ignored.
		if (!text.equals(this.lastMessage) && !this.lastMessage.equals("")) {
			try {
				AppThread.instance.display.flashBacklight(1000);
				AppThread.instance.display.vibrate(1000);
			} catch (Exception ex) {
			}
		}
		this.lastMessage = text;
		// With two or more lines, each line is wrapped on its own and followed by a separator, and
		// the separator is added even for empty lines. A single line falls to the else branch and
		// shows text, trailing newline included.
		if (lines.size() > 1) {
			for (int k = 0; k < lines.size(); ++k) {
				String line;
				if ((line = lines.elementAt(k)) != null && !"".equals(line)) {
					// The wrap width leaves room for the iconF width plus its y offset.
					final Vector wrapped = GameScreen.getDefaultFont().wrapTextKeepBreaks(line, GameScreen.screenWidth - (Assets.iconF.h + Assets.iconF.y));
					for (int l = 0; l < wrapped.size(); ++l) {
						this.listView.addItem(new TitleItem((String) wrapped.elementAt(l)));
					}
				}
				this.listView.addItem(new SeparatorItem());
			}
		} else if (text != null && !"".equals(text)) {
			final Vector wrapped = GameScreen.getDefaultFont().wrapTextKeepBreaks(text, GameScreen.screenWidth - (Assets.iconF.h + Assets.iconF.y));
			for (int n = 0; n < wrapped.size(); ++n) {
				System.out.println("size = " + wrapped.size());
				this.listView.addItem(new TitleItem((String) wrapped.elementAt(n)));
			}
		}
		System.out.println("add to result screen");
		// Items were appended, so selection and layout are recomputed before the next paint.
		this.listView.restoreSelection();
		this.listView.layoutItems();
	}

	/**
	 * imageItem is never assigned in this class, so it must be set from outside before data
	 * arrives.
	 */
	public final void onDataReceived(final byte[] data) {
		System.out.println("---------------------------------");
		this.imageItem.setImageData(data);
	}

	/**
	 * "Có" fires the given action and the close button fires "close_sms".
	 */
	private void showConfirm(final String s, final String s2) {
		this.popup = GameScreen.createMenuItem(s, this, "Có", s2, Strings.get("COMMON_CLOSE"), "close_sms");
	}
}
