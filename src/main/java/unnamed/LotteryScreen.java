/*
 * Lists lottery choices read from a configuration tree and walks the user down its levels, one
 * LotteryScreen per level, each pushed with the previous one as its parent. Every pick is stored
 * in MenuManager.savedNumbers under the name of the current level taken from
 * MenuManager.historyItems, and MenuManager.pageIndex tracks that level. When the tree has no
 * entries, the list comes from a server request instead, and at the last level the saved picks
 * become the query for the result screen. Popups raised here report back through onAction with a
 * command string, and MenuManager.lastQuery decides the fee prompts and message shortcuts.
 */
package unnamed;

import java.util.Vector;

public final class LotteryScreen extends Screen implements CommandListener2 {
	public static String FORM_KQTN = "FormKQTN";

	public static String FORM_KQTT = "FormKQTT";

	public static String FORM_SC = "FormSC";
	public static String FORM_TKCS = "FormTKCS";

	public static String FORM_HELP = "FormHelp";

	/**
	 * The screen's only part, filled from the config tree in showItems or from download replies in
	 * onAction.
	 */
	private MenuList itemList;
	/**
	 * Makes onShow load content only once, so returning from a child screen keeps the list and its
	 * selection.
	 */
	private boolean firstLoad = true;
	/**
	 * Dotted config path of this level; a child level appends "." and the chosen key, so "root"
	 * becomes "root.12".
	 */
	public String path = "";
	public int count = 0;
	/**
	 * Last picked row. It is reselected when the list is rebuilt and read by the no-connection
	 * branch of onAction.
	 */
	public Component selectedItem = null;
	/**
	 * Set when a download reports an error, so that a following "success" callback does not start
	 * the result query; the other commands clear it.
	 */
	private boolean downloadFailed = false;
	/**
	 * One of the FORM_ constants. It decides which request onShow sends when the config tree is
	 * empty, and it is passed on to child levels.
	 */
	private String formId;

	/**
	 * Handles the back item (MenuItem id 1) and the soft-menu commands by their code.
	 */
	public final void onCommand(EventData eventData) {
		if (eventData.value instanceof MenuItem) {
			switch (((MenuItem) eventData.value).id) {
			case 1:
				if (parent != null) {
					// step back one level in the query history
					if (MenuManager.pageIndex >= MenuManager.historyItems
							.size())
						MenuManager.pageIndex = MenuManager.historyItems.size() - 1;
					// Example: with three history entries and pageIndex 2, the index drops to 1
					// and the value saved under historyItems[1] is removed.
					MenuManager.pageIndex--;
					System.out.println("remove "
							+ MenuManager.historyItems
									.elementAt(MenuManager.pageIndex));
					MenuManager.savedNumbers
							.remove(MenuManager.historyItems
									.elementAt(MenuManager.pageIndex));
					// If the first level's saved value is "1", pageIndex goes down one more step.
					String firstPick;
					if ((firstPick = (String) MenuManager.savedNumbers
							.get(MenuManager.historyItems.elementAt(0))) != null
							&& firstPick.equals("1"))
						MenuManager.pageIndex--;

					AppThread.instance.controller.setPendingScreen(parent);
				} else {
					// At the top level the back item asks whether to quit and shows bytesReceived /
					// 1024 / 2 as the Kb used, so 40960 bytes give 20; the answers fire "exit" or
					// "close".
					popup = GameScreen.createMenuItemWithStyle("Bạn đã sử dụng "
							+ (MenuManager.instance.bytesReceived / 1024 / 2)
							+ "Kb. Bạn có chắc chắn muốn thoát không?", this,
							"Có", "exit", "Không", "close", 1);
				}
				break;
			}
		} else if (eventData.value instanceof Command2) {
			switch (((Command2) eventData.value).code) {
			// "Chọn" takes the same path as selecting a row.
			case 1:
				onAction("list_select", null);
				break;
			case 2:
				ShareAppScreen shareScreen;
				(shareScreen = new ShareAppScreen()).parent = this;
				AppThread.instance.controller.setPendingScreen(shareScreen);
				break;
			case 3:
				Screen aboutScreen = new AboutScreen();
				aboutScreen.title = "Giới thiệu";
				aboutScreen.parent = this;
				AppThread.instance.controller.setPendingScreen(aboutScreen);
				break;
			case 4:
				Screen settingsScreen;
				(settingsScreen = new SettingsScreen()).title = "Thông tin cấu hình";
				settingsScreen.parent = this;
				AppThread.instance.controller.setPendingScreen(settingsScreen);
				break;
			case 101:
				HelpScreen helpScreen;
				(helpScreen = new HelpScreen()).parent = this;
				AppThread.instance.controller.setPendingScreen(helpScreen);
				break;
			// Codes not matched above show a notice with only a close button.
			default:
				popup = GameScreen
						.createMenuItemWithStyle(
								"Chức năng này sẽ hoạt động trong phiên bản tới",
								this, "", "", "Đóng", "close", 0);
				break;
			}
		}
	}

	/**
	 * Overrides the base version so the home command is not appended to the left menu.
	 */
	public final void addCommands(ItemList list) {
		commands.setLeftMenu(list);
	}

	public LotteryScreen(String path, String formId) {
		int itemHeight;
		new Vector();
		this.path = path;
		this.formId = formId;
		// The list fills the screen height minus the title bar and one item row.
		itemHeight = Assets.itemHeight;
		itemList = new MenuList(itemHeight, GameScreen.screenHeight
				- itemHeight - Assets.topBarHeight, this);
		ItemList commandList;
		(commandList = new ItemList()).add(new Command2(1, "Chọn"));
		commandList.add(new Command2(2, "Gửi tặng bạn bè"));
		commandList.add(new Command2(3, "Giới thiệu"));
		addCommands(commandList);
		// MenuItem 1 is the soft menu's cancel item, which onCommand treats as back or exit.
		setCancelItem(new MenuItem(1, "Trở lại"));
		itemList.restoreSelection();
		itemList.layoutItems();
		itemList.wrapAround = false;
		// A single part wraps the list, and setPart(0) gives it focus.
		parts = new ComponentWrapper[] { new ComponentWrapper(itemList) };
		setPart(0);
		// Soft-menu commands and the back item reach onCommand through this registration.
		super.addListener(this);
	}

	/**
	 * On first show only, uses the config children if there are any; otherwise it requests the
	 * list or the result from the server, with the saved picks as parameters.
	 */
	public final void onShow() {
		if (firstLoad)
			try {

				firstLoad = false;
				System.out.println("active");
				DataNode node = loadList(this.path);
				if (node != null && node.getChildren().size() > 0) {
					showItems(node);
				} else {
					// The last argument tags the popup, and the download_completed branch uses
					// that tag to either fill this list or open the result screen. Form ids
					// without a branch here, such as FORM_HELP, leave the list empty.
					if (formId.equals(FORM_KQTN)) {
						loadPopupNew("LotteryBean", "queryDateList",
								MenuManager.savedNumbers, false, "LOAD_DATE");
					} else if (formId.equals(FORM_KQTT)) {
						loadPopupNew("LotteryBean", "queryLottery",
								MenuManager.savedNumbers, false, "LOAD_RESULT");
					} else if (formId.equals(FORM_SC))
						loadPopupNew("LotteryBean", "queryDateList",
								MenuManager.savedNumbers, false, "LOAD_DATE");
					else if (formId.equals(FORM_TKCS))
						loadPopupNew("LotteryBean", "queryMonthList",
								MenuManager.savedNumbers, false, "LOAD_MONTH");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	/**
	 * Rebuilds the list from a config node, with an optional promo row placed first.
	 */
	private void showItems(DataNode dataNode) {
		try {
			itemList.invalidate();
		} catch (Exception exception) {
		}
		Vector children = dataNode.getChildren();
		int index = 0;
		int size = children.size();
		// A random cached promo goes on top; its PendingAction runs when the row is selected,
		// instead of navigating.
		if (MenuManager.promoItems.size() > 0) {
			int randomIndex = GeneralUtils.nextRandom(MenuManager.promoItems.size());
			PromoItem promoItem;
			(promoItem = (PromoItem) MenuManager.promoItems.elementAt(randomIndex)).tag = new PendingAction(
					promoItem.subtitle, promoItem.hint, this);
			itemList.addItem(promoItem);
		}
		// rows not marked in the flag list are appended after the others
		Vector unmarkedRows = new Vector();
		// Children named Image or Command are skipped and do not use up an index.
		for (int i = 0; i < size; i++) {
			DataNode node;
			if ((node = (DataNode) children.elementAt(i)).name
					.equals("Image")
					|| node.name.equals("Command"))
				continue;
			node.getValue("Image");
			String markers = "";
			// The marker list depends on the last query; for other forms it stays empty and every
			// row is added in order.
			if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT))
				markers = MenuManager.openToday;
			else if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTN))
				markers = MenuManager.openLastDay;
			TextRow textRow;
			(textRow = new TextRow(node.value, index + "." + node.name)).focusable = true;
			// A row whose name appears as "|name|" gets an icon and keeps its place. Unmarked rows
			// move to the end for FORM_KQTN and are left out for FORM_KQTT, but still use an
			// index. Example: markers "|A|C|" with rows A, B, C under FORM_KQTN give A and C with
			// icons, then B labelled "1.B".
			if (!markers.equals(""))
				if (markers.indexOf("|" + node.name + "|") < 0) {
					if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTN))
						unmarkedRows.addElement(textRow);
				} else {
					textRow.hasIcon = true;
					itemList.addItem(textRow);
				}
			else
				itemList.addItem(textRow);
			index++;
		}
		for (int i = 0; i < unmarkedRows.size(); i++)
			itemList.addItem((TextRow) unmarkedRows.elementAt(i));
		// Keeps the earlier pick selected after a rebuild.
		if (selectedItem != null)
			itemList.setSelected(selectedItem);
		itemList.restoreSelection();
		itemList.layoutItems();
	}

	/**
	 * Returns the config node at the dotted path, or null if the lookup throws.
	 */
	private static DataNode loadList(String xpath) {
		DataNode node = null;
		try {
			node = AppConfig2.getConfig().findNode(xpath);
		} catch (Exception e) {
		}
		return node;
	}

	/**
	 * Only the list is painted; the base class's painting of parts is not used here.
	 */
	public final void paint(GraphicsWrapper graphicsWrapper, boolean args) {
		itemList.paint(graphicsWrapper);
	}

	/**
	 * Dispatches list selections and popup callbacks by command string.
	 */
	public final void onAction(String command, Object[] args) {
		System.out.println(command);
		if (command.equals("list_select")) {
			this.downloadFailed = false;
			System.out.println("select");
			Component selectedComponent;
			if (!((selectedComponent = itemList.selected) instanceof PromoItem)) {
				if (selectedComponent instanceof TextRow) {
					TextRow selectedTextRow = (TextRow) selectedComponent;
					this.selectedItem = itemList.selected;
					try {
						System.out.println(selectedTextRow.tag2);
						// The key is the text after the first dot, or empty when there is no dot
						// or it comes first: "3.12" gives "12".
						String key = selectedTextRow.tag2.indexOf(".") > 0 ? selectedTextRow.tag2
								.substring(selectedTextRow.tag2.indexOf(".") + 1)
								: "";
						System.out.println("index = " + MenuManager.pageIndex + " / "
								+ MenuManager.historyItems.size());
						// The pick is stored under the current level's name, so the later query
						// and a back step can both find it.
						MenuManager.savedNumbers.put(
								MenuManager.historyItems.elementAt(MenuManager.pageIndex),
								key);

						DataNode listNode = loadList(this.path);
						// At or past the last history level the picks are complete and the result
						// is requested, unless the two-digit input or a fee prompt comes first.
						if (MenuManager.pageIndex >= MenuManager.historyItems.size() - 1) {
							for (int index = 0; index < MenuManager.historyItems.size(); index++) {
								System.out.println(MenuManager.historyItems
										.elementAt(index));
							}
							// When the last level is named "DoubleNumber", the pick is also stored
							// as "Month", and a NumberPairScreen taking the picks as its query
							// asks for two digits. Screens narrower than 176 get the shorter
							// title.
							if ("DoubleNumber"
									.equals(MenuManager.historyItems
											.elementAt(MenuManager.historyItems.size() - 1))) {
								MenuManager.savedNumbers.put("Month", key);
								System.out.println("PhoneNumber");

								Screen numberPairScreen = new NumberPairScreen(
										"LotteryBean", "queryStaticLottery",
										MenuManager.savedNumbers);
								if (GameScreen.screenWidth < 176) {
									numberPairScreen.title = "Nhập 2 chữ số";
								} else {
									numberPairScreen.title = "Nhập 2 chữ số bất kỳ";
								}
								numberPairScreen.parent = this;
								AppThread.instance.controller
										.setPendingScreen(numberPairScreen);
							} else if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT)
									&& MenuManager.loading) {

								// FORM_KQTT while MenuManager.loading is set asks the user to
								// confirm the fee first; "Có" fires "agree".
								showPopup(
										"Phí dịch vụ là 1000 đồng. Bạn có muốn xem tiếp?",
										"agree");
							} else if (MenuManager.lastQuery.equals(LotteryScreen.FORM_SC)
									&& MenuManager.ready) {
								// The same prompt for FORM_SC while MenuManager.ready is set.
								showPopup(
										"Phí dịch vụ là 5000 đồng. Bạn có muốn xem tiếp?",
										"agree");
							} else {
								// No prompt is needed, so the result is requested now and the
								// reply comes back tagged LOAD_RESULT.
								loadPopupNew("LotteryBean", "queryLottery",
										MenuManager.savedNumbers, false, "LOAD_RESULT");
							}
						} else if (listNode != null
								&& listNode.getChildren().size() > 0) {
							// The config has entries here, so the screen moves one level down and
							// pushes a new screen for the path plus the key, titled with the row.
							MenuManager.pageIndex++;
							Screen lotteryScreen;
							(lotteryScreen = new LotteryScreen(path
									+ "." + key, formId)).title = selectedTextRow.title;
							lotteryScreen.parent = this;
							AppThread.instance.controller.setPendingScreen(lotteryScreen);
						} else {
							// The same push happens while history still has a deeper level; that
							// screen's onShow then falls back to a server request.
							if (MenuManager.pageIndex < MenuManager.historyItems.size() - 1) {
								MenuManager.pageIndex++;
								Screen lotteryScreen;
								(lotteryScreen = new LotteryScreen(path
										+ "." + key, formId)).title = selectedTextRow.title;
								lotteryScreen.parent = this;
								AppThread.instance.controller.setPendingScreen(lotteryScreen);
								return;
							}
							AboutScreen aboutScreen;
							(aboutScreen = new AboutScreen()).parent = this;
							AppThread.instance.controller.setPendingScreen(aboutScreen);
						}
					} catch (Exception exception) {
					}
					return;
				}
			} else {
				((PendingAction) selectedComponent.tag)
						.execute();
				return;
			}
			return;
		}
		// A request has finished, and the popup's message tag says which one.
		if (command.equals("download_completed")) {
			this.downloadFailed = false;
			DownloadResult downloadResult = (DownloadResult) args[0];
			DownloadPopup downloadPopup = (DownloadPopup) popup;
			// The popup is read before clearing because its tag chooses the branch.
			clearPopup();
			System.out.println("popup id = " + downloadPopup.message);
			if (downloadPopup.message.equals("LOAD_DATE")
					|| downloadPopup.message.equals("LOAD_MONTH")) {
				// A date or month list stands one level down; pageIndex is capped at the last
				// history index.
				MenuManager.pageIndex++;
				if (MenuManager.pageIndex >= MenuManager.historyItems.size() - 1) {
					MenuManager.pageIndex = MenuManager.historyItems.size() - 1;
				}
				Vector entries;
				// Each entry is expected to be a Vector holding a key and a text. Element 1 is
				// shown and element 0 becomes the key after "i.", so entry 2 holding "05" gets the
				// label "2.05". Entries that are not Vectors are skipped but still use up i.
				if ((entries = (Vector) downloadResult.getData()) != null) {
					int size;
					System.out.println("size = " + (size = entries.size()));
					itemList.invalidate();
					for (int i = 0; i < size; i++) {
						if (entries.elementAt(i) instanceof Vector) {
							Vector entry;
							TextRow itemRow;
							(itemRow = new TextRow((String) (entry = (Vector) entries
									.elementAt(i)).elementAt(1), i + "."
									+ (String) entry.elementAt(0))).focusable = true;
							itemList.addItem(itemRow);
						}
					}
					itemList.restoreSelection();
					itemList.layoutItems();
				}
			} else if (downloadPopup.message.equals("LOAD_RESULT")) {
				System.out.println("asdksdjadshjahsdjahsdjashdjashdj");
				// The result opens in a new LotteryMenuScreen that shares savedNumbers as its
				// query parameters and keeps this screen's title.
				LotteryMenuScreen lotteryMenuScreen;
				(lotteryMenuScreen = new LotteryMenuScreen()).queryParams = MenuManager.savedNumbers;
				lotteryMenuScreen.showQueryResult(downloadResult);
				lotteryMenuScreen.title = title;
				lotteryMenuScreen.parent = this;
				AppThread.instance.controller.setPendingScreen(lotteryMenuScreen);
			}
		} else if (command.equals("agree")) {
			// Fee accepted. The first argument to shareInBackground starts as "LIVE" or "SOIC",
			// and the second starts as the whole configured value; for other forms both stay
			// empty.
			this.downloadFailed = false;
			clearPopup();
			String theMessage = "Đã gửi tin nhắn thành công";
			try {
				String theSMSAddress = "";

				String theShortCode = "";
				// a configured value may carry "content|number"
				if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT)) {
					theSMSAddress = "LIVE";
					// Example: "ABC|123" splits into "ABC" and "123"; a value that starts with "|"
					// is not split.
					String theValue = theShortCode = AppConfig.shortCodeA;
					if (theValue.indexOf("|") > 0) {
						theSMSAddress = theValue.substring(0,
								theValue.indexOf("|"));
						theShortCode = theValue.substring(theValue
								.indexOf("|") + 1);
					}
				} else if (MenuManager.lastQuery.equals(LotteryScreen.FORM_SC)) {
					theSMSAddress = "SOIC";
					String theValue = theShortCode = AppConfig.shortCodeB;
					if (theValue.indexOf("|") > 0) {
						theSMSAddress = theValue.substring(0,
								theValue.indexOf("|"));
						theShortCode = theValue.substring(theValue
								.indexOf("|") + 1);
					}
				}
				UiUtils.shareInBackground(theSMSAddress, theShortCode, this,
						theMessage);
			} catch (Exception ex) {
			}

		} else if ("agree_sms_noconnection".equals(command)) {
			// Offered after a failed download on FORM_KQTT: passes "XS " plus the picked key,
			// together with the configured number, to shareInBackground.
			clearPopup();
			String key = "";
			if (selectedItem instanceof TextRow) {
				key = ((TextRow) selectedItem).tag2;
				String theMsg = "Đã gửi tin thành công. Bạn chờ một lát để nhận kết quả";
				try {
					// Unlike list_select, a dot at position 0 is also cut off here.
					if (key.indexOf(".") >= 0) {
						key = key.substring(key.indexOf(".") + 1);
					}
				} catch (Exception ex) {
				}
				String theMessage = "XS " + key;

				String theShortCode = "";
				// Only the part after "|" is used, or the whole value if it has none.
				if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT)) {
					String theValue = theShortCode = AppConfig.shortCodeA;
					if (theValue.indexOf("|") > 0) {
						theShortCode = theValue.substring(theValue
								.indexOf("|") + 1);
					}
				} else if (MenuManager.lastQuery.equals(LotteryScreen.FORM_SC)) {
					String theValue = theShortCode = AppConfig.shortCodeB;
					if (theValue.indexOf("|") > 0) {
						theShortCode = theValue.substring(theValue
								.indexOf("|") + 1);
					}
				}
				UiUtils.shareInBackground(theMessage, theShortCode, this,
						theMsg);
			}

		} else if ("close_sms".equals(command) || command.equals("close")
				|| command.equals("download_canceled")) {
			this.downloadFailed = false;
			clearPopup();
		} else if ("success".equals(command)) {
			// The "success" callback is ignored after a download error or when a promo row is
			// selected.
			clearPopup();
			Component componentSelected = itemList.selected;
			if (this.downloadFailed || componentSelected instanceof PromoItem)
				return;
			// The fee is recorded as paid: retryCount is copied and saved, and clearing loading or
			// ready keeps the next pick from prompting again.
			if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT)) {
				MenuManager.selectedModule = MenuManager.retryCount;
				MenuManager.loading = false;
				RecordStorage.getInstance().saveTtsFlag(MenuManager.retryCount + "");

			} else if (MenuManager.lastQuery.equals(LotteryScreen.FORM_SC)) {
				MenuManager.selectedSlot = MenuManager.retryCount;
				MenuManager.ready = false;
				RecordStorage.getInstance().saveScreenFlag(MenuManager.retryCount + "");
			}
			loadPopupNew("LotteryBean", "queryLottery", MenuManager.savedNumbers, false,
					"LOAD_RESULT");
		} else if ("download_error".equals(command)) {
			// Marks the failure so that a later "success" does not start a result query.
			this.downloadFailed = true;
			clearPopup();
			if (MenuManager.lastQuery.equals(LotteryScreen.FORM_KQTT)) {
				showPopup(AppConfig.offlineMessage,
						"agree_sms_noconnection");
			} else {
				this.popup = GameScreen
						.createMenuItemWithStyle(
								"Kết nối tạm thời gián đoạn. Mời bạn vào lại lần nữa.",
								this, "", "", "Đóng", "close", 1);
			}
		} else if (command.equals("exit")) {
			// "Có" on the top level's quit prompt ends the program.
			AppThread.instance.exitApp();
		} else {
			// Unknown commands just close the popup.
			this.downloadFailed = false;
			clearPopup();
		}
	}

	/**
	 * The base scroll ticks the popup and the hold timer, and then the list scrolls too.
	 */
	public final void scroll(int elapsed) {
		super.scroll(elapsed);
		itemList.scrollTo(elapsed);
	}

	/**
	 * Shows a two-choice popup: "Có" fires the given command, and the close button fires
	 * "close_sms".
	 */
	private void showPopup(String message, String command) {
		this.popup = GameScreen.createMenuItem(message, this, "Có",
				command, Strings.get("COMMON_CLOSE"), "close_sms");
	}

}
