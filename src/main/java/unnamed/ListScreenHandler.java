/*
 * Acts as the controller for one scrollable MenuList on a Screen: the constructor builds the list,
 * handleEvent reacts to selections and date events, and onResultsLoaded fills the list from a
 * response's JSON items. The mode chosen at construction decides whether rows are paged and
 * whether the date row is offered. Loaded rows keep their id in tag2, and handleEvent later splits
 * it to decide which screen to open. Before opening the next screen, shared static state on
 * MenuManager is reset and seeded with the chosen key, and the new screen is shown through
 * AppThread's controller.
 */
package unnamed;

import java.util.Vector;

// ListScreenHandler la mot phan cua giao dien, no quan ly 1 doi tuong duy nhat MenuList
// ListScreenHandler xu ly 1 so su kien, no giong nhu 1 bo dieu khien cua giao dien
public final class ListScreenHandler extends ComponentWrapper
{ 
    /**
     * LIST_CLEAR pages the results, counting loaded rows against pageLimit, and may append the
     * date row; any other mode always re-appends source after the rows.
     */
    private static final int LIST_CLEAR = 0;
    private static final int LIST_CLEAR_SELECT_LAST = 1;
    private Screen host;
    private int mode = LIST_CLEAR;
    /**
     * Holds the chosen date as text; it is added to the list only after a "kqxs" response in
     * LIST_CLEAR mode, and "okdate" or an accepted "share_phone" text box overwrite it.
     */
    public InputField dateItem = new InputField("Ch\u1ecdn ng\u00e0y", "", 1);
    /**
     * Appended after the loaded rows, so it always sits at the end; if it is the selected TextRow
     * when new results arrive, it is removed first so it can be moved below them.
     */
    public Component source;
    /**
     * Keeps the promo row from being added again on later loads handled by the same instance.
     */
    public boolean promoShown = false;
    /**
     * Upper bound for loadedCount in LIST_CLEAR mode; once the running total reaches it, source is
     * no longer re-appended.
     */
    private int pageLimit = 30;
	/**
	 * Running total of rows received across loads; for example 12 then 20 items give 32, so source
	 * is added after the first load but not after the second.
	 */
	public int loadedCount;
	
    public ListScreenHandler(int height, Screen parent, Component source, int mode, String filterText)
    {
        // The second argument is the space left under the top bar, for example screenHeight 320,
        // height 40 and topBarHeight 30 give 250.
        MenuList list = new ListPanel(height, GameScreen.screenHeight - height - Assets.topBarHeight, parent);
        list.restoreSelection();
        list.layoutItems();
        list.showScrollbar = true;
        item = list;
        
        this.source = source;
        host = parent;
        // mode is taken as given; 0 and 1 match the two mode constants, and any other value adds no
        // item rows and only re-appends source.
        this.mode = mode;
    }

    public final void handleEvent(String type, Object[] data)
    {
        if ("list_select".equals(type))
        {
        	Component cmp = ((MenuList) item).selected;
        	// The selected index is published on MenuManager before any branch runs, so it is also
        	// recorded for promo and date rows.
        	MenuManager.mainMenuIndex = ((MenuList) item).indexOfSelected();
            if (cmp instanceof PromoItem)
            {
                ((PendingAction) cmp.tag).execute();
            }
            else if (cmp instanceof TextRow)
            {
                final TextRow r = (TextRow) cmp;
                String data1 = "";
                // Keeps only the text after the first dot, for example tag2 "5.12" gives "12";
                // with no dot, or a dot at index 0, data1 stays "".
                if (r.tag2.indexOf(".") > 0) {
                		data1  = r.tag2.substring(r.tag2.indexOf(".")+1);
            	}
                
                Runtime runtime = Runtime.getRuntime();
                // Logs used heap against total heap as a debug trace.
                System.out.println("user1= " + (runtime.totalMemory() - runtime.freeMemory()) + " / " + runtime.totalMemory());
                
                System.out.println(data1);
                
                // The help key opens AboutScreen and returns before the MenuManager state below is
                // touched.
                if (data1.equals(LotteryScreen.FORM_HELP)) {
                	Screen aboutScreen = new AboutScreen();
                    aboutScreen.title = "Giới thiệu";
                    aboutScreen.parent = host;
                    AppThread.instance.controller.setPendingScreen(aboutScreen);
                	return;
                }
                
                // Clears the shared selection state on MenuManager and seeds lastQuery with the key,
                // so the next screen starts from empty lists and xs_lt 0.
                MenuManager.chosenKey.clear();
    	        MenuManager.xsItems = new Vector();
    	        MenuManager.gdItems = new Vector();
    	        MenuManager.lastQuery = data1;
    	        MenuManager.xs_lt = 0;
                
                Screen formScreen = new LotteryMenuScreen2("Data.Region", data1);
                formScreen.title = r.title;
                formScreen.parent = host;
                AppThread.instance.controller.setPendingScreen(formScreen);
            }
            else if (cmp == dateItem)
            {
                DatePickerForm picker = new DatePickerForm("Chon ngay");
                // Seeds the picker with the current text of dateItem; the form reports back with a
                // formatted date that the "okdate" branch below stores.
                picker.setDateFromString(dateItem.text);
                picker.show(host);
            }
        }
        else if ("onTextBox".equals(type))
        {
            // Every text box event closes the popup first; only an "Ok" answer to "share_phone"
            // writes data[2] into dateItem.
            host.clearPopup();
            if ("share_phone".equals((String)data[0]))
            {
                if ("Ok".equals(data[1]))
                {
                    dateItem.setText((String) data[2]);
                }
            }
        }
        else if (type.equals("okdate"))
        {
            String dateString = ((String)data[0]);
            // data[0] is the day-month-year string built by DatePickerForm; the index in data[1]
            // is ignored here.
            dateItem.setText(dateString);
        }
    }

    public final void onResultsLoaded(ResponseData data)
    {
    	System.out.println("Xo so view part");
        if (data != null)
        {
            // The name is kept on the host and later copied into the tag of "LMT" rows.
            host.hint = data.name;
        }
        MenuList list = (MenuList) item;
        list.invalidate();
        System.out.println("handler.promotion " + host.source);
        if (host.source != null && !promoShown)
        {
            // The promo row is built from the host's source fields and carries its action in the
            // tag, which the "list_select" branch executes.
            PendingAction action = new PendingAction(host.source.hint, host.source.value, host);
            PromoItem promo = new PromoItem(host.source.label, host.source.footer);
            promo.tag = action;
            list.addItem(promo);
            promoShown = true;
            System.out.println("add vao roi con gi");
        }
        // Without a response no item rows are added.
        JsonArray items = data == null ? null : data.items;
        JsonObject obj;
        int len = data == null ? 0 : items.size();
        TextRow r;
        // Only a TextRow source is removed here; other kinds stay where they are.
        if (list.getSelected() == this.source)
        {
            if (this.source instanceof TextRow) 
            	list.removeItem(this.source);
        }
        
        // Each holds the header row for group_cd "1", "2" or "3"; a header is added once, just
        // before the first row of its group, and other codes get none. Codes 1, 1, 2 give header1,
        // row, row, header2, row.
        TextRow kq = null;
        TextRow qt = null;
        TextRow dp = null;
        
        if (mode == LIST_CLEAR_SELECT_LAST)
        {
        	// A JSON error ends the loop at the failing item; rows added before it stay in the
        	// list.
        	try {
        		 System.out.println("Length = " + len);
        		 for (int i=0; i<len; i++) {
                     obj = items.getObject(i);
                     if (obj.has("group_cd")){
                         String grCd = obj.getString("group_cd");
                         if (grCd.equals("1") && kq == null) {
                         	// Headers show the group name followed by ":", keep group_cd in tag2,
                         	// have a divider and cannot take focus.
                         	kq = new TextRow(obj.getString("group")+":", obj.getString("group_cd"));
                         	kq.hasDivider = true;
                         	kq.focusable=false;
                         	list.addItem(kq);
                         }
                         else if (grCd.equals("2") && qt == null) {
                         	qt = new TextRow(obj.getString("group")+":", obj.getString("group_cd"));
                         	qt.hasDivider = true;
                         	qt.focusable=false;
                         	list.addItem(qt);
                         }
                         else if (grCd.equals("3") && dp == null) {
                         	dp = new TextRow(obj.getString("group")+":", obj.getString("group_cd"));
                         	dp.hasDivider = true;
                         	dp.focusable=false;
                         	list.addItem(dp);
                         }
                     }
                     // tag2 keeps the id, which handleEvent later splits at its first dot.
                     r = new TextRow(obj.getString("title"), obj.getString("id")+"");
                     
                     if (obj.has("type") && obj.get("type").equals("LMT")) { // neu LMT
                    	 
                     	// In this mode an "LMT" row is tagged with the hint alone.
                     	r.tag = host.hint;
                     }
                     r.focusable = true;
                     list.addItem(r);
                 }
        	}
        	catch (Exception e) {
            	e.printStackTrace();
            }
        }
        else if (mode == LIST_CLEAR)
        {
            try {
            	for (int i=0; i<len; i++) {
                    obj = items.getObject(i);
                    if (obj.has("group_cd")){
                        String grCd = obj.getString("group_cd");
                        if (grCd.equals("1") && kq == null) {
                        	kq = new TextRow(obj.getString("group")+":", obj.getString("group_cd"));
                        	kq.hasDivider = true;
                        	kq.focusable=false;
                        	list.addItem(kq);
                        }
                        else if (grCd.equals("2") && qt == null) {
                        	qt = new TextRow(obj.getString("group")+":", obj.getString("group_cd"));
                        	qt.hasDivider = true;
                        	qt.focusable=false;
                        	list.addItem(qt);
                        }
                        else if (grCd.equals("3") && dp == null) {
                        	dp = new TextRow(obj.getString("group")+":", obj.getString("group_cd"));
                        	dp.hasDivider = true;
                        	dp.focusable=false;
                        	list.addItem(dp);
                        }
                    }
                    r = new TextRow(obj.getString("title"), obj.getString("id")+"");
               
                    if (obj.has("type") && obj.get("type").equals("LMT")) {
                    	// Here the id is appended to the hint, so hint "A" and id "3.7" give tag
                    	// "A3.7".
                    	r.tag = host.hint+r.tag2;
                    }
                    r.focusable = true;
                    
                    list.addItem(r);
                }
            }
        	catch (Exception e) {
        		e.printStackTrace();
            }
        
        	// The date row is offered only when the response message is "kqxs".
        	if (data != null && data.message.equals("kqxs")) {
        		dateItem.focusable=true;
            	list.addItem(dateItem);
        	}
        }
        
        if (mode == LIST_CLEAR) {
            loadedCount += len;
            // Source is appended only while the running total is between 1 and pageLimit - 1, so
            // an empty first load adds nothing.
            if (loadedCount < pageLimit && loadedCount > 0){
                list.addItem(source);
            }

            // Selection is restored only when nothing is selected or the promo row is selected,
            // which keeps focus away from the promo.
            if (list.selected == null || list.selected instanceof PromoItem)
            {
                list.restoreSelection();
            }
        }
        else
        {
            list.addItem(source);
            list.restoreSelection();
        }
        list.restoreSelection();
        // Layout runs once after every row is added, then the host gives this part focus.
        list.layoutItems();
        host.selectPart(this);
    }
    
    public final void refresh()
    {
        MenuList list = (MenuList) item;
        // Only invalidates the list; no rows change.
        list.invalidate();
    }

    public final void addItem(Component c) {
    	((MenuList) item).addItem(c);
    }
    
    public final void selectItem(int index)
    {
        MenuList list = (MenuList)item;
        list.restoreSelection();
        // restoreSelection runs first, then the given index is selected and the list is laid out
        // again before the host gives this part focus.
        list.selectIndex(index);
        list.layoutItems();
        host.selectPart(this);
    }
    
    public final void scroll(int elapsed)
    {
    	// Passes the value to the view's scrollTo; pageLimit is not changed.
    	this.item.scrollTo(elapsed);
    }
    
}
