/*
 * Lets the user edit display settings on a working copy. The index fields start from AppConfig,
 * and left and right actions cycle them and update the matching InputField text. The accept
 * command (id 0) writes all of them back to AppConfig and saves. Paint and tick calls are
 * forwarded to the ItemListScreen, and a popup reports the save result until its "close" action
 * clears it.
 */
package unnamed;

import java.util.Vector;

public final class SettingsScreen extends Screen implements CommandListener2 {
    private ItemListScreen menu;
    /**
     * Working copies read once from AppConfig at construction; they reach AppConfig only through
     * command 0.
     */
    public int listType = AppConfig.listType;
    public int displayModeIndex = AppConfig.numberCount;
    public int displayIndex = AppConfig.numberMediaCount;
    public int imageIndex = AppConfig.showFlag;
    public int thumbIndex = AppConfig.thumbMedia;
    public int viewModeIndex = AppConfig.viewMode;
    public InputField displayModeOption; 
    public InputField displayIndexOption;
    public InputField imageOption;       
    public InputField thumbOption;
    public InputField viewModeOption;

	 public SettingsScreen() {
         this.displayModeOption = new InputField("Số kết quả hiển thị", Choices.displayModes[this.displayModeIndex], 1);
         this.displayIndexOption = new InputField("Số kết quả hiển thị", Choices.displayIndexes[this.displayIndex], 1);
         this.imageOption = new InputField("Hiện ảnh", Choices.imageModes[this.imageIndex], 1);
         this.thumbOption = new InputField("Hiện ảnh", Choices.thumbModes[this.thumbIndex], 1);
         this.viewModeOption = new InputField("Chế độ hiển thị", Choices.viewModes[this.viewModeIndex], 1);

        new Vector<>();
        final int listTop = Assets.itemHeight;
        // The list starts one item height from the top and takes the height left after that and
        // the top bar.
        this.menu = new ItemListScreen(listTop, GameScreen.screenHeight - listTop - Assets.topBarHeight, this);
        // Only these two options are placed in the list; the other fields are created and kept in
        // step but not shown.
        this.menu.addItem(this.displayModeOption);
        this.menu.addItem(this.imageOption);

		this.displayModeOption.hasButtons = 1;
        this.displayIndexOption.hasButtons = 1;
        this.imageOption.hasButtons = 1;
        this.thumbOption.hasButtons = 1;
        this.viewModeOption.hasButtons = 1;

        // Selection runs before layout, so the first option is selected and item positions exist
        // before the first paint.
        this.menu.restoreSelection();
        this.menu.layoutItems();
        this.menu.wrapAround = false;

        // The list is registered as the screen's only part and made current.
        this.parts = new ComponentWrapper[]{new ComponentWrapper(this.menu)};
        this.setPart(0);

        this.setOkItem(new MenuItem(0, "Chấp nhận"));
        this.setCancelItem(new MenuItem(1, "Quay lại"));
        super.addListener(this);
        super.backdrop = new ScreenTransition(4);
     }

     public final void onShow() {
       

     }
	  public final void paint(GraphicsWrapper g, boolean receivesInput) {

        this.menu.paint(g);
	  }
	  public final void onCommand(EventData eventData) {
		 if (eventData.value instanceof MenuItem) {
            switch(((MenuItem)eventData.value).id) {
                case 0:
					// AppConfig is updated before saveConfig runs, so the in-memory settings
					// change even when saving fails; the popup only reports which of the two
					// happened.
					AppConfig.listType = this.listType;
					AppConfig.numberCount = this.displayModeIndex;
					AppConfig.numberMediaCount = this.displayIndex;
					AppConfig.showFlag = this.imageIndex;
					AppConfig.thumbMedia = this.thumbIndex;
					AppConfig.viewMode = this.viewModeIndex;
                    if(AppConfig.saveConfig()){
						this.popup = GameScreen.createMenuItem(Strings.get("CONFIG_SAVE_OK"), this, "", "", Strings.get("COMMON_CLOSE"), "close");
					}else {
                        this.popup = GameScreen.createMenuItem(Strings.get("CONFIG_SAVE_FAIL"), this, "", "", Strings.get("COMMON_CLOSE"), "close");
                    }
					
					return;
                case 1:
					
                    // Command 1 hands control to MenuManager's first item.
                    MenuManager.instance.openFirstItem();
                break;
            }

          
        }
	  }
	  public final void onAction(String action, Object[] args) {
		  // "list_select" and "download_completed" are accepted and ignored.
		  if (action.equals("list_select")) {
         
		} else if (action.equals("left")) {
            if (args[0] instanceof InputField) {
				InputField option = (InputField)args[0];
				
				if(option == this.displayModeOption){
					// Left steps back through the choices, wrapping from the first to the last;
					// with three display modes, index 0 becomes 2.
					if(this.displayModeIndex == 0)
						this.displayModeIndex =	Choices.displayModes.length - 1;
					else this.displayModeIndex --;
					this.displayModeOption.setText(Choices.displayModes[this.displayModeIndex]);
				}else if(option == this.displayIndexOption){
					if(this.displayIndex == 0)
						this.displayIndex =	Choices.displayIndexes.length - 1;
					else this.displayIndex --;
					this.displayIndexOption.setText(Choices.displayIndexes[this.displayIndex]);
				}else if(option ==	this.imageOption){
					// Options with two choices simply toggle between 0 and 1.
					if(this.imageIndex == 0)
							this.imageIndex = 1;
					else this.imageIndex = 0;
						this.imageOption.setText(Choices.imageModes[this.imageIndex]);
				}else if(option ==	this.viewModeOption){
						if(this.viewModeIndex == 0)
								this.viewModeIndex = 1;
						else this.viewModeIndex = 0;
							this.viewModeOption.setText(Choices.viewModes[this.viewModeIndex]);
				}
				else if(option ==	this.thumbOption){
					if(this.thumbIndex == 0)
							this.thumbIndex = 1;
					else this.thumbIndex = 0;
						this.thumbOption.setText(Choices.thumbModes[this.thumbIndex]);
				}
			}

        } else if (action.equals("right")) {

            if (args[0] instanceof InputField) {
				InputField option = (InputField)args[0];
			
				// Right steps forward through the choices, wrapping from the last one back to 0.
				if(option == this.displayModeOption){
					if(this.displayModeIndex == Choices.displayModes.length -1)
						this.displayModeIndex =	0;
					else this.displayModeIndex ++;
					this.displayModeOption.setText(Choices.displayModes[this.displayModeIndex]);
				}
				else if(option == this.displayIndexOption){
					if(this.displayIndex == Choices.displayIndexes.length - 1)
						this.displayIndex =	0;
					else this.displayIndex ++;
					this.displayIndexOption.setText(Choices.displayIndexes[this.displayIndex]);
				}
				else if(option ==	this.imageOption){
					// Here imageIndex steps through every imageModes entry, wrapping at the end.
					if(this.imageIndex == Choices.imageModes.length - 1)
								this.imageIndex = 0;
					else this.imageIndex ++; 
							this.imageOption.setText(Choices.imageModes[this.imageIndex]);
				}
				else if(option ==	this.viewModeOption){
						if(this.viewModeIndex == 0)
								this.viewModeIndex = 1;
						else this.viewModeIndex = 0;
							this.viewModeOption.setText(Choices.viewModes[this.viewModeIndex]);
				}
				else if(option ==	this.thumbOption){
					if(this.thumbIndex == 0)
							this.thumbIndex = 1;
					else this.thumbIndex = 0;
						this.thumbOption.setText(Choices.thumbModes[this.thumbIndex]);
				}
            } 
        } else if (action.equals("download_completed")) {
		
        } else if (action.equals("close")) {
		
            // Dismisses the save-result popup opened by onCommand.
            this.clearPopup();
        }
	  }
	  /**
	   * Forwards the elapsed time so the list can ease its scrolling.
	   */
	  public final void scroll(int dt) {
		  super.scroll(dt);
          this.menu.scrollTo(dt);
	  }
}
