/*
 * Lists three help topics. Selecting one opens a MenuScreen2 whose title and body text depend on
 * the chosen row's tag2. The list is the screen's only part; the back command returns to the
 * parent screen and the close action clears any popup.
 */
package unnamed;

public final class HelpScreen extends Screen implements CommandListener2 {
	private MenuList listMenu;
	
	public HelpScreen() {
		this.title = "Trợ giúp";
		// Command id 0 is the one onCommand treats as back.
		this.setCancelItem(new MenuItem(0, Strings.get("COMMON_BACK")));
		super.addListener(this);
		this.listMenu = new MenuList(Assets.itemHeight, GameScreen.screenHeight - Assets.bottomY, this);
		TextRow aboutRow = new TextRow("Giới thiệu", "about");
		TextRow usageRow = new TextRow("Hướng dẫn sử dụng", "usage");
		TextRow pricingRow = new TextRow("Biểu phí dịch vụ", "pricing");
		// Rows are added as pricing, usage, about; the order in which the variables were declared
		// has no effect.
		this.listMenu.addItem(pricingRow);
		this.listMenu.addItem(usageRow);
		this.listMenu.addItem(aboutRow);
	    this.listMenu.restoreSelection();
	    this.listMenu.layoutItems();
	    // Set to true here, whereas DetailScreen turns it off for its panel.
	    this.listMenu.wrapAround = true;
		// The list becomes the only entry of parts, and setPart(0) selects it.
		this.parts = new ComponentWrapper[] { new ComponentWrapper(this.listMenu) };
		this.setPart(0);
		this.backdrop = new ScreenTransition(4);
	}
	
	public final void onCommand(final EventData eventData) {
		if(eventData.value instanceof MenuItem) {
			switch(((MenuItem)eventData.value).id) {
			case 0: {
  				AppThread.instance.controller.setPendingScreen(this.parent);
			} break;
			// Id 1 is accepted but does nothing here.
			case 1: {
			} break;
			}
		}
	}
	
	public final void paint(final GraphicsWrapper g, final boolean flag) {
		this.listMenu.paint(g);
	}
	
	public final boolean onKeyDown(final int keyCode) {
		if(super.onKeyDown(keyCode)) {
			return true;
		}
		if(this.listMenu.handleKey(keyCode)) {
			// After a key the list handles, the selected row's toString is printed to standard
			// output.
			System.out.println(this.listMenu.selected.toString());
			System.out.println("---------------");
			return true;
		}
		return false;
	}

	public final void onHide() {
		// Only the constructor creates a backdrop, so once it is dropped on hide it is not rebuilt
		// by this class.
		this.backdrop = null;
	}

	public final void onAction(final String action, final Object[] args) {
		if(action.equals("list_select")) {
			final MenuScreen2 menuScreen = new MenuScreen2();
			menuScreen.parent = this;
			String body = null;
			// The selection must be a TextRow with a non-null tag2, which holds for the three rows
			// added in the constructor.
			TextRow row = (TextRow)this.listMenu.selected;
			if(row.tag2.equals("about")) {
				menuScreen.title = "Giới thiệu";
				body = Strings.get("TEXT_INFO_GT");
			} else if(row.tag2.equals("pricing")) {
				menuScreen.title = "Biểu phí dịch vụ";
				body = "DemoApp sử dụng đồng tiền ảo là Minh Châu (MC), 1.000 MC = 1.000 VNĐ.\n" +
				"Biểu phí cho các dịch vụ của DemoApp như sau:\n\n" +
				"1) Nhóm dịch vụ miễn phí\n" +
				"Người sử dụng có thể sử dụng tải miễn phí với mọi dịch vụ sau:\n" +
				"- TIN TỨC theo chuyên mục (trừ các chuyên mục nâng cao là: Sự kiện, Điểm tin 24h và Tin nổi bật)\n" +
				"- Nghe NHẠC trực tuyến\n" +
				"- Xem VIDEO clip trực tuyến\n" +
				"- Xem ẢNH trực tuyến\n" +
				"- Duyệt & xem sơ lược mọi loại nội dung\n" +
				"Ngoài ra DemoApp sẽ dành những khuyến mại và ưu đãi đặc biệt cho những khách hàng thường xuyên\n\n" +
				"2) Nhóm dịch vụ cơ bản\n" +
				"Người sử dụng chỉ cần đăng ký gói dịch vụ CƠ BẢN (mức phí là 15.000MC/tháng) là có thể thoải mái truy cập nội dung không giới hạn của các dịch vụ sau:\n" +
				"- TIN TỨC\n" +
				"- TRUYỆN CƯỜI\n" +
				"- CHUYỆN LẠ\n" +
				"- GIỚI TÍNH\n" +
				"- GÓC THIẾU NHI\n\n" +
				"3) Nhóm dịch vụ nâng cao\n" +
				"Mức phí của các dịch vụ nâng cao như sau:\n" +
				"- NHẠC: 15.000MC/tháng (nghe & tải không giới hạn), 3.000MC/lần tải (nếu chưa đăng ký gói tháng)\n" +
				"- VIDEO: 15.000MC/tháng (xem & tải không giới hạn), 3.000MC/lần tải (nếu chưa đăng ký gói tháng)\n" +
				"- GAME: 15.000MC/lần tải\n" +
				"- HÌNH ẢNH: 10.000MC/tháng (xem & tải không giới hạn), 2.000MC/lần tải (nếu chưa đăng ký gói tháng)\n" +
				"- BÓNG ĐÁ: 10.000MC/tháng, 3.000MC/tuần.\n" +
				"- XỔ SỐ: 10.000MC/tháng, 3.000MC/tuần.\n" +
				"- CHỨNG KHOÁN: 15.000MC/tháng, 5.000MC/tuần.\n" +
				"- THỊ TRƯỜNG: 10.000MC/tháng, 3.000MC/tuần.\n" +
				"\nChúc bạn có những phút giây thú vị với DemoApp\n";
			} else	{
				// Any tag other than about or pricing, here only usage, shows a placeholder body.
				menuScreen.title = "Hướng dẫn sử dụng";
				body = "Nội dung đang được cập nhật!";
			}
			menuScreen.setBody(body, "");
	  		AppThread.instance.controller.setPendingScreen(menuScreen);
		} else {
			if(action.equals("close")) {
				this.clearPopup();
				return;
			}
		}
	}
	
	public final void scroll(final int n) {
		super.scroll(n);
		// Skips the list while listMenu is still null.
		if(this.listMenu != null) {
			this.listMenu.scrollTo(n);
		}
	}
}
