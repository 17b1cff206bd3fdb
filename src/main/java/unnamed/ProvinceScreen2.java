/*
 * A screen holding a two-field form: a province picker and a number field that defaults to "99".
 * onDataLoaded keeps the response name in hint as a URL template and fills the form from the
 * province list, preselecting the first entry. Choosing the picker opens a ProvinceScreen, which
 * answers with "set_province" carrying a title and an id. Choosing the number field opens a text
 * box, which answers with "onTextBox". The OK command fills in the template and downloads the
 * item, and "download_completed" shows the result in an ArticleScreen.
 */
package unnamed;

import java.util.Vector;

public final class ProvinceScreen2 extends Screen implements CommandListener2
{
	private ItemListScreen list;
	public JsonArray provinceData;
	public InputField currentProvince;
	public InputField sharePhoneItem = new InputField("S\u1ed1", "99", 1);
	public String selectedProvinceId = "1";

	public ProvinceScreen2()
	{
		Vector items = new Vector();
		int itemHeight = Assets.itemHeight;
		// The list starts one item height down and takes the remaining screen height minus the top
		// bar.
		list = new ItemListScreen(itemHeight, GameScreen.screenHeight - itemHeight - Assets.topBarHeight, this);
		list.wrapAround = false;
		parts = new ComponentWrapper[]
		{ new ComponentWrapper(list) };
		setPart(0);
		setOkItem(new MenuItem(0, "Xem"));
		setCancelItem(new MenuItem(1, "Quay l\u1ea1i"));
		super.addListener(this);
	}

	public final void onShow()
	{
	}

	public final void paint(GraphicsWrapper g, boolean paintAll)
	{
		list.paint(g);
	}

	public final void onCommand(EventData cmd)
	{
		if (cmd.value instanceof MenuItem)
		{
			switch (((MenuItem) cmd.value).id)
			{
			case 0:
				// The %ITEM_ID% and %NUM% placeholders in hint are replaced by the chosen province
				// id and number, then the menu query and "&f=0" are appended. The "load_item" tag
				// identifies the reply in onAction.
				String url = GeneralUtils.replaceAll(hint, "%ITEM_ID%", selectedProvinceId);
				url = GeneralUtils.replaceAll(url, "%NUM%", sharePhoneItem.text);
				url = url + MenuManager.instance.buildQuery() + "&f=0";
				loadPopup(url, "GET", null, false, "load_item");
				break;
			case 1:
				AppThread.instance.controller.setPendingScreen(parent);
				break;
			}
		}
	}

	public final boolean onKeyDown(int key)
	{
		if (super.onKeyDown(key))
		{
			return true;
		}

		switch (key)
		{
		// navigation keys are not handled here
		case -2:
		case -1:
		case -4:
		case -8:
			return false;
		}
		// Any other key that the base screen did not consume acts like selecting the focused
		// field.
		Component selectedItem = list.selected;
		if (selectedItem instanceof InputField)
		{
			this.onAction("list_select", new Object[] { selectedItem });
			return true;
		}
		return false;
	}

	public final void onAction(String action, Object[] extra)
	{
		System.out.println("message = " + action);
		if (action.equals("list_select"))
		{
			Component selectedItem = list.selected;
			if (selectedItem instanceof InputField)
			{
				InputField clickedTextBox = (InputField) selectedItem;
				if (clickedTextBox == sharePhoneItem)
				{
					AppThread.instance.canvas.showTextBox("So", "share_phone", 0);
				}
				else if (clickedTextBox == currentProvince)
				{
					ProvinceScreen province = new ProvinceScreen();
					province.loadProvinces(provinceData);
					province.parent = this;
					AppThread.instance.controller.setPendingScreen(province);
				}

			}
		}
		else if ("onTextBox".equals(action))
		{
			clearPopup();
			// extra is read as tag, button label and entered text. Only an "Ok" answer for the
			// share_phone box changes the field, after which the list is laid out again.
			if ("share_phone".equals((String) extra[0]) && "Ok".equals(extra[1]))
			{
				sharePhoneItem.setText((String) extra[2]);
				list.layoutItems();
			}
		}
		else if (action.equals("download_completed"))
		{
			// The popup may already have been cleared by the close or cancel branch. The cast
			// assumes that any popup still present here is a DownloadPopup.
			if (popup == null)
			{
				return;
			}
			// The response and message are read before clearPopup discards the popup.
			DownloadPopup downloadPopup = (DownloadPopup) popup;
			ResponseData response = downloadPopup.loadedPage;
			clearPopup();

			if ("load_item".equals(downloadPopup.message))
			{
				ArticleScreen screen = new ArticleScreen();
				screen.title = title;
				screen.parent = this;
				screen.loadArticle(response);
				AppThread.instance.controller.setPendingScreen(screen);
			}
		}
		else if (action.equals("close") || action.equals("cancel") || action.equals("download_canceled"))
		{
			clearPopup();
		}
		else if (action.equals("set_province"))
		{
			if (extra != null && extra.length > 0)
			{
				currentProvince.setText((String) extra[0]);
			}
			// extra[1] is read outside the length check, so a sender must always pass both a title
			// and an id.
			selectedProvinceId = (String) extra[1];
		}
	}

	private void loadProvinces(ProvinceListParser parser)
	{
		boolean loaded = false;

		if (parser.provinces != null)
		{
			loaded = true;
			provinceData = parser.provinces;
			try
			{
				// The first province becomes the default: a missing "title" leaves the name empty
				// and a missing "id" defaults to 1.
				JsonObject firstProvince = provinceData.getObject(0);
				String name = "";
				int id = 1;
				if (firstProvince.has("title"))
				{
					name = firstProvince.getString("title");
				}
				if (firstProvince.has("id"))
				{
					id = Integer.parseInt(firstProvince.getString("id"));
				}
				selectedProvinceId = id + "";
				System.out.println(firstProvince.toString());
				currentProvince = new InputField("Ch\u1ecdn t\u1ec9nh", name, 1);

				// The fields are added only when reading the first entry succeeds. On
				// JsonException the list stays empty, but provinceData is still kept.
				list.addItem(currentProvince);
				list.addItem(sharePhoneItem);
			}
			catch (JsonException e)
			{
				e.printStackTrace();
			}
			list.restoreSelection();
			list.layoutItems();
		}

		if (loaded)
		{
			setPart(0); // layout items just loaded
			list.layoutItems();
		}
	}

	public final void onDataLoaded(ResponseData response)
	{
		// A null response builds the parser from null and leaves hint unchanged.
		ProvinceListParser parser = new ProvinceListParser(response == null ? null : response.meta);
		if (response != null)
		{
			hint = response.name;
		}
		loadProvinces(parser);
	}

	//UP,DOWN,LEFT RIGHT COME HERE
	public final void scroll(int elapsed)
	{
		super.scroll(elapsed);
		list.scrollTo(elapsed);
	}
}
