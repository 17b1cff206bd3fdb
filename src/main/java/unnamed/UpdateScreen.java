/*
 * Waiting screen shown while the account is updated. It fetches the app list URL in info through a
 * DownloadPopup, retries once on its own after six seconds, and takes a PendingAction from a
 * tryreg action that the resend command runs. After four loads a popup offers a fresh round of
 * retries or leaving. A completed download either opens the first menu item or is handed to the
 * parent screen.
 */
package unnamed;

public final class UpdateScreen extends Screen implements CommandListener2
{
	/**
	 * -1 means the timer is idle; the first paint sets it to 0, so counting starts once the screen
	 * is drawn.
	 */
	private long elapsed = -1;

	public LoadingIndicator statusView;
	public TextItem messageBox;

	private boolean sessionExpired = false;
	private int retryCount = 0;
	private boolean canRetry = true;

	private DownloadPopup loader;
	private PendingAction registrar;

	public UpdateScreen()
	{
		super();
		this.messageBox = new TextItem();
		this.messageBox.font = GameScreen.getWhiteFont();
		this.messageBox.alignment = 17;
		this.messageBox.appendText("Tài khoản đang trong quá trình cập nhật, xin vui lòng đợi", false);
		this.messageBox.y = Assets.itemHeight;
		this.messageBox.onEnter();

		int y = this.messageBox.y + this.messageBox.getHeight();

		this.statusView = new LoadingIndicator(y, "");

		this.setCancelItem(new MenuItem(0, "Thoát"));
		this.setOkItem(new MenuItem(1, "Gửi lại tin"));

		// The request carries the menu query, the app version and the current atvEnabled value.
		info = "home.xm?a=getapplist"+MenuManager.instance.buildQuery()+"&v="+AppConfig.appVersion+"&atv="+AppConfig.atvEnabled;

		super.addListener(this);
	}

	private void startLoad()
	{
		retryCount++;
		loader = new DownloadPopup("Loading...", this);

		loader.startDownload(info, "GET", "", true, true, null, false);
	}

	public void scroll(int frameTime) {

		if(this.elapsed != -1)
		{
			// Example: frames of 100 ms pass 6000 after 61 frames; if retry is allowed a load
			// starts, the timer restarts at 0 and canRetry stays off until tryreg or close turns
			// it on.
			this.elapsed += frameTime;
			// retry automatically once after six seconds
			if(this.elapsed>6000)
			{
				if(!this.sessionExpired && this.canRetry)
				{
					this.startLoad();
					this.elapsed = 0;
					this.canRetry = false;
				}
			}
		}
		this.statusView.update(frameTime);
	}
	
	public void paint(GraphicsWrapper g, boolean bClearOnly)
	{
		if(this.elapsed == -1) this.elapsed = 0;
		
		g.setColor(0x111111);
		g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		this.messageBox.paint(g, false);

		this.statusView.drawIndicator(g);
	}

	public boolean onKeyDown(int keyCode)
	{
		if(super.onKeyDown(keyCode)) return true;
		return false;
	}

	public final void onCommand(EventData e) {
		if(e.value instanceof MenuItem)
		{
			switch(((MenuItem)e.value).id)
			{
				case 0: // Exit app.
					this.onAction("exit", null);
					break;
				case 1:
					System.out.println("---------------------");
					this.canRetry = false;
					if (this.registrar != null) this.registrar.execute();
					break;
				case 2:
					if(this.parent != null)
					{
						AppThread.instance.controller.setPendingScreen(this.parent);
					}
					break;
			}
		}
	}

	public final void onAction(String action, Object[] args)
	{
		if (action.equals("download_completed"))
		{
			// The loader is cleared on the first completion, so repeated completions are ignored.
			if (this.loader == null) return;
			
			DownloadPopup popup = this.loader;
			this.loader = null;
			if(this.parent == null)
			{
				// Without a parent, sessionExpired stops further automatic loads before the saved
				// config and the first menu item take over.
				this.sessionExpired = true;
				AppConfig.atvEnabled = 2;
				AppConfig.saveConfig();
				MenuManager.instance.openFirstItem();
				return;
			}
			else
			{
				popup.message = "load_download";
				this.parent.popup = popup;
				this.parent.onAction(action, null);
			}
			
			return;
		}
		else if ("download_error".equals(action))
		{
			return;
		}
		else if (action.equals("exit"))
		{
			AppThread.instance.exitApp();
			return;
		}
		else if("tryreg".equals(action))
		{
			if(this.registrar == null && args[0] != null)
			{
				ServerAction serverAction = (ServerAction)args[0];
				this.setRegistrar(new PendingAction(serverAction.action, serverAction.payload, this));
			}
			// retryCount counts startLoad calls; from the fourth on, tryreg shows the popup
			// instead, whose closeretry resets the count.
			if(this.retryCount<4)
			{
				this.canRetry = true;
				
			}
			else
			{
				// The second button exits when there is no parent and goes back otherwise.
				String secondLabel = "Thoát";
				String secondAction = "exit";
				if(this.parent != null)
				{
					secondLabel = "Trở lại";
					secondAction = "back";
				}
				this.popup =
					GameScreen.createMenuItemWithStyle("Quá trình cập nhật lâu hơn dự kiến, vui lòng thử lại sau", this, "Thử lại", "closeretry", secondLabel, secondAction, 1);
				
			}
			return;
		}
		else if (action.equals("close"))
		{
			this.canRetry = true;
			this.clearPopup();
			return;
		}
		else if (action.equals("closeretry"))
		{
			this.retryCount = 0;
			this.canRetry = true;
			this.clearPopup();
			return;
		}
		else if(action.equals("back"))
		{
			if(this.parent != null)
			{
				AppThread.instance.controller.setPendingScreen(this.parent);
			}
		}
	}

	public void setRegistrar(PendingAction registrar)
	{
		this.registrar = registrar;
		this.registrar.screen = this;
	}

}
