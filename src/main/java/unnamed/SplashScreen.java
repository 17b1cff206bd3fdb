/*
 * Shows a splash screen with a loading indicator while the app gets an account id and date data,
 * then opens the first menu item. onShow first copies ad and date entries from the config into
 * MenuManager. If no app id is known, it registers the device with a download and saves the
 * returned id before asking for date data; otherwise it asks for date data at once. Finished
 * downloads arrive in onAction and are routed by the loader's message tag. Once a step sets
 * finished and 2500 ms have passed since the first paint, scroll opens the first menu item.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen {
	/**
	 * Set at the end of the constructor; until then scroll defers to Screen.
	 */
	private boolean splashReady;
	/**
	 * Stays -1 until the first paint sets it to 0, so the 2500 ms wait counts from the first frame
	 * drawn, not from construction.
	 */
	private long elapsedTime = -1L;
	
	public LoadingIndicator splashText;
	public Image topImage;
	public Image bottomImage;
	public Image backgroundImage;
	private DownloadPopup loader;
	/**
	 * Set once the date data is applied, the home page shows with no popup, or the user closes a
	 * popup; scroll waits for it before leaving.
	 */
	private boolean finished = false;
	public ResponseData homePage;
	
	public SplashScreen() {
		System.out.println("aaaaaaaaaaaaaaaaaa " + 57);
		// A failed load is ignored and leaves the remaining images null; the layout below checks
		// for that case.
		try	{
			backgroundImage = Image.createImage("/splash_draw.png");
			topImage = Image.createImage("/splash_top.png");
			bottomImage = Image.createImage("/splash_bot.png");
		}
		catch (Exception e) {
		}
		int tY = GameScreen.screenHeight / 2 + 160;
			
		// With both logo images, the indicator sits two text lines plus 20 px above the bottom,
		// e.g. height 320 and line height 14 give 320 - 28 - 20 = 272.
		if (topImage != null && bottomImage != null)
			tY = GameScreen.screenHeight - GameScreen.getDefaultFont().lineHeight() *2 - 20;
		splashText = new LoadingIndicator(tY, "");
		splashReady = true;
	}
	
	public final void scroll(int dt) {
		if (splashReady) {
			if (elapsedTime != -1L) {
				elapsedTime += dt;				
				// Once both conditions hold, openFirstItem is called again on every later scroll
				// tick.
				if (elapsedTime > 2500L) {
					if (finished)
						MenuManager.instance.openFirstItem();
					
				}
			} 
			splashText.update(dt);
		}
		else
			super.scroll(dt);
	}

	private void drawSplash(GraphicsWrapper g) {
		// Draws the background once for each pixel row, so it is repeated down the whole screen
		// height.
		for(int i = 0; i < GameScreen.screenHeight; i ++)
			g.drawImage(backgroundImage, 0, i, 0);
		
		if (topImage != null && bottomImage != null) {
			int iw = topImage.getWidth();
			int ih = topImage.getHeight();
			// Screens under 220 px tall get only the top image, raised 10 px, and a shorter
			// caption; taller screens stack both images.
			if (GameScreen.screenHeight < 220 ){				
				int y1 = (GameScreen.screenHeight - topImage.getHeight()) /2 ;
				if (y1 < 0) y1 = 0;
				g.drawImage(topImage, (GameScreen.screenWidth - iw )/2, y1 - 10, 0);
				GameScreen.getWhiteFont().drawLineAligned(g, "Sample Studio", GameScreen.screenWidth / 2, GameScreen.screenHeight - GameScreen.getDefaultFont().lineHeight() -1, Graphics.HCENTER | Graphics.TOP);
			} else {
				// Centres the pair, e.g. height 320, top 120, bottom 80 gives y1 = 60. The bottom
				// image starts 15 px before the top one ends, at 165, and sits 10 px further left.
				// Negative offsets are clamped to 0.
				int y1 = (GameScreen.screenHeight - topImage.getHeight() - bottomImage.getHeight()) /2 ;
				if (y1 < 0) y1 = 0;
				g.drawImage(topImage, (GameScreen.screenWidth - iw )/2, y1, 0);
				g.drawImage(bottomImage, (GameScreen.screenWidth - iw )/2 - 10, y1 + ih - 15, 0);
				GameScreen.getWhiteFont().drawLineAligned(g, "2011 (c) Sample Studio", GameScreen.screenWidth / 2, GameScreen.screenHeight - GameScreen.getDefaultFont().lineHeight() -1, Graphics.HCENTER | Graphics.TOP);
			}			
		}		
	}

	public final void onShow() {		

		loadAdsAndDates();
		
		String uid = AppThread.instance.midlet.getAppProperty("uid");
		
		// A uid property in the application descriptor overrides the stored app id.
		if(uid != null) 
			AppConfig.appId =  uid;

		if(!AppConfig.appId.equals("")) {
			requestDate();	
		} else {
			
			String brand = AppThread.instance.midlet.getAppProperty("brand");
			if(brand == null){
				 brand = "EMPTY";
			}
			
			// Missing properties become "EMPTY" before URL encoding. If encoding fails, the raw
			// value is sent as is.
			try{
				brand = UrlEncoder.encode(brand);
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			String model = AppThread.instance.midlet.getAppProperty("model");
			if(model == null){
				model = "EMPTY";
			}
			
			try{
				model = UrlEncoder.encode(model);
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			String publisher =  AppThread.instance.midlet.getAppProperty("publisher"); 
			if(publisher == null){
				 publisher = "EMPTY";
			}
			
			try{
				publisher = UrlEncoder.encode(publisher);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			
			// Unlike the other three values, bonus is added to the query without encoding.
			String bonus =  AppThread.instance.midlet.getAppProperty("bonus"); 
			if(bonus == null){
				bonus= "EMPTY";
			}
			
			this.loader = new DownloadPopup("Loading...", this);
			this.loader.startDownload("acc.xm?a=regapp&brand=" + brand + "&model=" + model + "&w=" + GameScreen.screenWidth + "&h=" + GameScreen.screenHeight  + "&midp=2.0"
					+ "&pu="+ publisher +
					"&bonus=" + bonus				
					, "GET", "", true, true, null, false);	
						
			// The tag is set after startDownload returns; onAction reads it on completion to
			// decide which step finished.
			this.loader.message = "load_account";
			
			AppThread.instance.display.vibrate(1000);
		}
	}
	
	private void requestDate(){		
		String ATVEnb = "";
		if(AppConfig.atvEnabled != 2) {
			ATVEnb =  "&atv=" + AppConfig.atvEnabled;
		}
		
		// Tags the request "load_date"; the completion handler reads four result strings from its
		// extra array.
		this.loader = new DownloadPopup("Loading...", this);
		this.loader.message = "load_date";		
		this.loader.connect();
	}

	public final void paint(GraphicsWrapper g, boolean needCompleteBuffer) {

		drawSplash(g);		
		if (splashReady) {
			if (elapsedTime == -1L)
				elapsedTime = 0L;
			splashText.drawIndicator(g);
		}
	}

	public final boolean onKeyDown(int keyCode) {
		if (super.onKeyDown(keyCode))
			return true;
		return false;
	}
	
	public final void onHide() {		
		System.out.println("remove");
		this.topImage = null;
		this.bottomImage = null;
		this.backgroundImage = null;
		System.gc();
	}

	public final void onAction(String command, Object[] extra) {
		if (command.equals("download_completed")) {
			
			if(this.loader == null){
				return;
			}
			
			if(this.loader.message.equals("load_account")){
				
				// Takes the id from the response body, dropping two characters at each end, e.g. a
				// 10-character reply gives its middle 6.
				String accountData = new String(this.loader.pageData);
				
				AppConfig.appId = accountData.substring(2, accountData.length() - 2);
				System.out.println("appID fixed " + AppConfig.appId);
				RecordStorage.getInstance().saveUser(AppConfig.appId);		
				
				this.loader = null;
				requestDate();
				
			} else if(this.loader.message.equals("load_home")){
				
				homePage = this.loader.loadedPage;
				showResult(homePage);
				this.loader = null;
				if (popup == null)
				{
					System.out.println("----------------------------------------------------");
					finished = true;
				}
			}else if(this.loader.message.equals("load_date")){
				System.out.println("LOAD_DATE");
				this.loader = null;
				// Marks finished only if no popup is left after clearing, so a popup must be
				// closed first, which sets finished through "close".
				clearPopup();
				if (popup == null)
				{
					String today = (String) extra[0];
					String countday = (String) extra[1];
					String opentoday = (String) extra[2];
					String openlastday = (String) extra[3];
					applyOpenDates(today, countday, opentoday, openlastday);
					finished = true;
				}
			}			
			
			System.out.println("-------DONE----------------");
			return;
		}
		else if ("download_error".equals(command))
		{
			// Reuses the failed loader as the error popup, with a quit button that sends "exit"
			// back here.
			popup = loader;
			popup.loadPopup(Strings.get("COMMON_QUIT"), "exit", null);
		}
		else if (command.equals("exit")) {
			AppThread.instance.exitApp();
		} else if ("tryreg".equals(command))
		{
			UpdateScreen screen = new UpdateScreen();
			// extra[0] must be a ServerAction; its action and payload go into a PendingAction
			// bound to a new UpdateScreen, which is then shown.
			ServerAction action = (ServerAction)extra[0];
			screen.setRegistrar(new PendingAction(action.action, action.payload, screen));
			AppThread.instance.controller.setPendingScreen(screen);
		}
		else if ("update".equals(command)) {
			try {
				System.out.println("---------------------------");
			} catch (Exception e) {
				e.printStackTrace();
			}
			clearPopup();
		} else if ("close".equals(command)) {
			clearPopup();
			finished = true;
		} 
	}
	
	/**
	 * today is a 1-based index into MenuManager.openDates. The previous day uses (daySeq - 2 + size) %
	 * size, so day 3 maps to index 1 and day 1 wraps to the last entry. Non-empty server strings take the
	 * place of the looked-up entries. A parse or index error is swallowed and leaves the later
	 * fields unset.
	 */
	private static void applyOpenDates(String today, String countday, String opentoday, String openlastday){
		System.out.println("today = " + today);
		System.out.println("countday = " + countday);
		System.out.println("opentoday = " + opentoday);
		System.out.println("openlastday = " + openlastday);
		try
		{
			int daySeq = Integer.parseInt(today);
			// fall back to the device's day of the week
			if (daySeq > MenuManager.openDates.size())
			{
				Calendar cal = Calendar.getInstance();
				daySeq = cal.get(Calendar.DAY_OF_WEEK);
			}
			if (daySeq <= MenuManager.openDates.size())
			{
				if (opentoday == null || opentoday.equals(""))
					MenuManager.openToday = (String)MenuManager.openDates.elementAt(daySeq - 1);
				else 
					MenuManager.openToday = opentoday;
				if (openlastday == null || openlastday.equals(""))
					MenuManager.openLastDay = (String)MenuManager.openDates.elementAt((daySeq - 2 + MenuManager.openDates.size()) % MenuManager.openDates.size());
				else
					MenuManager.openLastDay = openlastday;
			}
			int counts = Integer.parseInt(countday);
			// Counts of 999 or more are ignored. Smaller counts are stored and compared with
			// selectedSlot and selectedModule to set the ready and loading flags.
			if (counts < 999)
			{
				MenuManager.retryCount = counts;
				if (counts > MenuManager.selectedSlot)
				{
					System.out.println("must send soi cau sms");
					MenuManager.ready = true;
				}
				if (counts > MenuManager.selectedModule)
				{
					System.out.println("must send ket qua truc tiep sms");
					MenuManager.loading = true;
				}
			}
		}
		catch (Exception e)	{ }
	}
	
	/**
	 * Each child of the Adv section becomes a PromoItem. A Link value with '|' after its first
	 * character is typed "aSMS" with its pipes turned to spaces; any other link is typed "aWAP".
	 * Each section has its own try block, so a failure stops only that section, and items added
	 * before it remain.
	 */
	private static void loadAdsAndDates() {
		String TAG_DATE = "OpenDate";
		String TAG_ADS = "Adv";		
		try {
			DataNode root = AppConfig2.getConfig().findNode(TAG_ADS);
			Vector nodes = root.getChildren();
			int numChildren = nodes.size();
			for (int i = 0; i < numChildren; i++)
			{
				DataNode node = (DataNode) nodes.elementAt(i);
				
				PromoItem promo = new PromoItem(node.value, node.name);
				Vector values = node.getChildren();
				for (int j = 0; j < values.size(); j++)
				{
					DataNode vnode = (DataNode) values.elementAt(j);
					vnode.getChildren();
					if (vnode.name.equals("Link"))
					{
						String link = vnode.value;
						if (link.indexOf("|") > 0)
						{
							promo.subtitle = "aSMS";
							promo.hint = GeneralUtils.replaceAll(vnode.value, "|", " ");
						}
						else
						{
							promo.subtitle= "aWAP";
							promo.hint = vnode.value;
						}
					}
				}
				MenuManager.promoItems.addElement(promo);
			}
		} catch (Exception e) {
		}
		
		try {
			DataNode root = AppConfig2.getConfig().findNode(TAG_DATE);
			Vector nodes = root.getChildren();
			int numChildren = nodes.size();
			for (int i = 0; i < numChildren; i++)
			{
				DataNode node = (DataNode) nodes.elementAt(i);
				// Only non-empty OpenDate values are appended, so the day indexes used in
				// applyOpenDates count only these.
				if (node.value != null && !node.value.equals(""))
					MenuManager.openDates.addElement(node.value);
			}
		} catch (Exception e) {
		}
	}
}
