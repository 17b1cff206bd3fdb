/*
 * Runs a list screen whose rows come from a named config node, plus one random promo. onShow fills
 * the ListScreenHandler, and onCommand maps soft-key commands to child screens or popups. onAction
 * is the callback for popups and the list. When a download finishes, the popup's message picks
 * what happens: refresh this list, push a new list or province screen, open an article, or append
 * more results. Each child screen gets parent set, so it can return here.
 */
package unnamed;

import java.util.Vector;

public final class MainMenuScreen extends Screen implements CommandListener2 {
	private ListScreenHandler itemContainer;
	public String filterText;
	public String menuName;
	/**
	 * This static flag switches every instance between the commands container and the base class's
	 * command handling.
	 */
	public static boolean customListMode = true;

	public final void onCommand(EventData eventData) {
		if (eventData.value instanceof MenuItem) {
			// Id 1 goes back to the parent screen. On a root screen it instead asks for exit
			// confirmation, showing the usage as bytesReceived/1024/2: 4096 gives 2.
			switch (((MenuItem)eventData.value).id) {
				case 1:
					if (this.parent != null) {
						AppThread.instance.controller.setPendingScreen(this.parent);
					} else {
						this.popup = GameScreen.createMenuItemWithStyle("Bạn đã sử dụng " + ((MenuManager.instance.bytesReceived / 1024) / 2) + "Kb. Bạn có chắc chắn muốn thoát không?", this, "Có", "exit", "Không", "close", 1);
					}
			}
		} else if (eventData.value instanceof Command2) {
			// Code 1 reuses the list's own select path. Codes 2, 3, 4 and 101 push a child screen
			// that can return here.
			switch (((Command2)eventData.value).code) {
				case 1:
					this.onAction("list_select", null);
					return;
				case 2:
					ShareAppScreen shareScreen = new ShareAppScreen();
					shareScreen.parent = this;
					AppThread.instance.controller.setPendingScreen(shareScreen);
					return;

				case 3:
					Screen aboutScreen = new AboutScreen();
					aboutScreen.title = "Giới thiệu";
					aboutScreen.parent = this;
					AppThread.instance.controller.setPendingScreen(aboutScreen);
					return;

				case 4:
					Screen settingsScreen = new SettingsScreen();
					settingsScreen.title = "Thông tin cấu hình";
					settingsScreen.parent = this;
					AppThread.instance.controller.setPendingScreen(settingsScreen);
					return;

				case 101:
					HelpScreen helpScreen = new HelpScreen();
					helpScreen.parent = this;
					AppThread.instance.controller.setPendingScreen(helpScreen);
					return;
			}
			// Any other code, including 101 only if reached by fall-through, shows a one-button
			// notice whose action is "close".
			this.popup = GameScreen.createMenuItemWithStyle("Chức năng này sẽ hoạt động trong phiên bản tới", this, "", "", "Đóng", "close", 0);
		}
	}

	public final void addCommands(ItemList menu) {
		if (customListMode) {
			this.commands.setLeftMenu(menu);
		} else {
			super.addCommands(menu);
		}
	}

	public MainMenuScreen() {
		this.filterText = "";
		this.menuName = "MainMenu";
		// The container must exist before any other setup, because parts is built from it.
		this.initContainer();
		ItemList menu = new ItemList();
		menu.add(new Command2(1, "Chọn"));
		menu.add(new Command2(2, "Gửi tặng bạn bè"));
		menu.add(new Command2(3, "Giới thiệu"));
		menu.add(new Command2(4, "Thông tin cấu hình"));
		menu.add(new Command2(101, "Trợ giúp"));
		addCommands(menu);
		this.setCancelItem(new MenuItem(1, "Thoát"));
		super.addListener(this);
	}

	private void initContainer() {
		this.itemContainer = new ListScreenHandler(Assets.itemHeight, this, null, 0, this.filterText);
		this.parts = new ComponentWrapper[] { this.itemContainer };
	}

	/**
	 * Rows are rebuilt from scratch on every show. A random cached promo comes first, then one
	 * TextRow per child node that is not named Image or Command.
	 */
	private void populateItems(DataNode node) throws Exception {
		this.itemContainer.refresh();
		Vector items = node.getChildren();
		int order = 0;
		int size = items.size();

		if (MenuManager.promoItems.size() > 0) {
			int index = GeneralUtils.nextRandom(MenuManager.promoItems.size());
			PromoItem item = (PromoItem)MenuManager.promoItems.elementAt(index);
			item.tag = new PendingAction(item.subtitle, item.hint, this);
			this.itemContainer.addItem(item);
		}

		for (int i = 0; i < size; i++) {
			DataNode child = (DataNode)items.elementAt(i);
			if (!child.name.equals("Image") && !child.name.equals("Command")) {
				child.getValue("Image");
				// The tag numbers only the rows that are kept, e.g. "0.News", "1.Sport", so
				// skipped nodes leave no gaps.
				TextRow row = new TextRow(child.value, order + "." + child.name);
				row.focusable = true;
				this.itemContainer.addItem(row);
				order++;
			}
		}

		// This restores the selection index kept in MenuManager.mainMenuIndex.
		this.itemContainer.selectItem(MenuManager.mainMenuIndex);
	}

	private void applyPayload(ResponseData payload) {
		this.hint = payload.name;
		this.itemContainer.onResultsLoaded(payload);
	}

	public final void onShow() {
		try {
			populateItems(AppConfig2.getConfig().findNode(this.menuName));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public final void scroll(int ticks) {
		super.scroll(ticks);
		// The container gets the same tick count as the base screen, so its list follows the
		// scroll.
		this.itemContainer.scroll(ticks);
	}

	public final void onAction(String action, Object[] params) {
		System.out.println(action);

		if ("list_select".equals(action)) {
			this.itemContainer.handleEvent(action, new Object[] { "" });
			return;
		}
		if (action.equals("download_completed")) {
			if (this.popup == null) {
				return;
			}

			// The page and message are read through this local reference, so clearing the screen's
			// popup does not lose them.
			DownloadPopup downloadPopup = (DownloadPopup)this.popup;
			ResponseData payload = downloadPopup.loadedPage;
			this.clearPopup();

			// load_catalog rebuilds this screen's own container with the new results. load_more
			// only appends to the existing one.
			if ("load_catalog".equals(downloadPopup.message)) {
				this.initContainer();
				this.showResult(payload);
				this.applyPayload(payload);
				this.hint = payload.name;
			} else if ("load_cate".equals(downloadPopup.message)) {
				// A category whose payload message is "SS" opens a ProvinceScreen2 that returns to
				// the screen current at that moment. Any other category pushes a fresh
				// MainMenuScreen child.
				if (payload.message != null && payload.message.equals("SS")) { // load
																				// form
																				// SS
					System.out.println("Vao man hinh soi so");
					Screen previous = AppThread.instance.controller.currentScreen;
					ProvinceScreen2 provinceScreen = new ProvinceScreen2();
					provinceScreen.title = this.title;
					provinceScreen.onDataLoaded(payload);
					provinceScreen.parent = previous;
					AppThread.instance.controller.setPendingScreen(provinceScreen);
					return;
				} else {
					MainMenuScreen menuScreen = new MainMenuScreen();
					menuScreen.initContainer();
					menuScreen.showResult(payload);
					menuScreen.title = this.title;
					menuScreen.applyPayload(payload);
					menuScreen.parent = this;
					AppThread.instance.controller.setPendingScreen(menuScreen);
				}

				return;
			} else if ("load_item".equals(downloadPopup.message)) {
				ArticleScreen articleScreen = new ArticleScreen();
				articleScreen.title = this.title;
				articleScreen.parent = this;
				articleScreen.loadArticle(payload);
				AppThread.instance.controller.setPendingScreen(articleScreen);
				return;
			} else if ("load_more".equals(downloadPopup.message)) {
				this.applyPayload(payload);
			}

			return;
		} else {
			// Plain dismissals only clear the popup, and "exit" from the quit prompt ends the program.
			// okdate passes the chosen date string into the list. Every other action falls through
			// to clearPopup.
			if ("success".equals(action) || "cancel".equals(action) || "close".equals(action)) {
				this.clearPopup();
				return;
			} else if ("exit".equals(action)) {
				AppThread.instance.exitApp();
				return;
			} else if (action.equals("okdate")) {
				String date = (String)params[0];
				this.itemContainer.handleEvent("okdate", new Object[] { date });
				return;
			}

			this.clearPopup();
			return;
		}
	}

	public final void paint(GraphicsWrapper g, boolean hasFocus) {
		super.paint(g, hasFocus);
	}
}
