/*
 * Lets the user pick a province from a list filled by loadProvinces. Selecting a TextRow sends
 * set_province with its title and id to the parent and then shows the parent; this happens only
 * when the parent is a DateRangeScreen or ProvinceScreen2. The back command requests account info,
 * and a completed download returns to the parent.
 */
package unnamed;

public final class ProvinceScreen extends Screen implements CommandListener2
{
	private MenuList list;

	public ProvinceScreen()
	{
		this.title = "Danh sách tỉnh thành";

		this.setCancelItem(new MenuItem(0, Strings.get("COMMON_BACK")));
		super.addListener(this);

		// The list sits one item height down, fills the screen minus the bottom area, and wraps
		// around at its ends.
		this.list = new MenuList(Assets.itemHeight, GameScreen.screenHeight - Assets.bottomY, this);
		this.list.restoreSelection();
		this.list.layoutItems();
		this.list.wrapAround=true;

		this.parts = new ComponentWrapper[1];
		this.parts[0] = new ComponentWrapper(list);

		this.setPart(0);

		this.backdrop = new ScreenTransition(4);
	}

	public final void onCommand(EventData e)
	{
		if (e.value instanceof MenuItem)
		{
			switch (((MenuItem) e.value).id)
			{
				case 0: // Back.
				loadUrlWithCache("acc.xm?a=accinfo&app="+AppConfig.appId,"GET",null,false);
				break;
				case 1:
				return;
			}
		}
	}

	public void paint(GraphicsWrapper g, boolean bClearOnly)
	{
		list.paint(g);
	}

	public final void onAction(String action, Object[] args)
	{
		if (action.equals("list_select"))
		{
			Component cmp = this.list.selected;
			if (this.parent instanceof DateRangeScreen||this.parent instanceof ProvinceScreen2){
				if(cmp instanceof TextRow)
				{TextRow textItem = (TextRow) cmp;
				this.parent.onAction("set_province", new Object[] {textItem.title,textItem.tag2});}
				AppThread.instance.controller.setPendingScreen(this.parent);
			}
			return;
		}
		else if (action.equals("download_completed"))
		{
			this.clearPopup();

			AppThread.instance.controller.setPendingScreen(this.parent);
			return;
		}
		else if (action.equals("close") || action.equals("cancel") || action.equals("download_canceled"))
		{
			this.clearPopup();
		}
	}

	public void loadProvinces(JsonArray provinces)
	{
		try {
			int recordCount = provinces.size();
			for (int i = 0; i < recordCount; i++) {
				JsonObject record = provinces.getObject(i);
				// A record without title or id gets an empty one; any exception ends the loop
				// quietly, but the rows added so far are still laid out.
				String tag2="", title="";
				if(record.has("title")){title = record.getString("title");}
				if(record.has("id")){tag2 = record.getString("id");}
				this.list.addItem(new TextRow(title,tag2));
			}
		}
		catch (Exception e)
		{
		}

		list.restoreSelection();
		list.layoutItems();
		this.setPart(0);
	}

	public boolean onKeyDown(int keyCode)
	{
	// The base screen gets the key first; only keys it declines reach the list.
	if(super.onKeyDown(keyCode)) return true;
	else if (this.list.handleKey(keyCode))
		{
			System.out.println("" + list.selected.toString());
			System.out.println("---------------");
		return true;
	}
		return false;
	}

	public void scroll(int frameTime) {
		super.scroll(frameTime);
		if(this.list!=null){
			this.list.scrollTo(frameTime);}
	}
}
