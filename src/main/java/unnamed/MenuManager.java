/*
 * Shared navigation state. The static fields carry the picks and lists that the screens hand to
 * each other; the instance holds the traffic count, the query suffix added to page requests and
 * opens the program's first menu.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class MenuManager {
    public static MenuManager instance = new MenuManager();

    /**
     * Promo rows from the Adv config section.
     */
    public static Vector promoItems = new Vector();
    /**
     * The OpenDate values, one per day of the week.
     */
    public static Vector openDates = new Vector();
    /**
     * The Key names of the current form, one per page.
     */
    public static Vector historyItems = new Vector();
    /**
     * The picks so far, keyed by the page's Key name; sent as the query's parameters.
     */
    public static Hashtable savedNumbers = new Hashtable();
    public static int pageIndex = 0;
    public static Vector pendingItems = new Vector();
    public static Hashtable chosenKey = new Hashtable();
    public static Vector xsItems = new Vector();
    public static Vector gdItems = new Vector();
    public static int xs_lt = 0;
    /**
     * Selected row of the main menu.
     */
    public static int mainMenuIndex = 0;
    /**
     * The form chosen in the main menu, such as FormKQTT.
     */
    public static String lastQuery = "";
    /**
     * Provinces drawing today and yesterday, as "|id|id|".
     */
    public static String openToday = "";
    public static String openLastDay = "";
    /**
     * Today's day number from the login; a fee day is paid once selectedModule (live results) or
     * selectedSlot (predictions) reaches it.
     */
    public static int retryCount = 0;
    public static int selectedModule = -1;
    public static int selectedSlot = -1;
    /**
     * Set while today's live results, or predictions, are not paid for.
     */
    public static boolean loading = false;
    public static boolean ready = false;

    /**
     * Bytes received from the page server.
     */
    public int bytesReceived = 0;
    public boolean isLoaded = false;
    public AppInfo selectedItem;
    private String queryModule = "";

    public String buildQuery() {
        return "&app=" + AppConfig.appId + queryModule;
    }

    public void setQueryModule(String module) {
        queryModule = module;
    }

    public void openFirstItem() {
        MainMenuScreen menu = new MainMenuScreen();
        menu.title = "Xổ số";
        AppThread.instance.controller.setPendingScreen(menu);
    }

    /**
     * Restores the days already paid for.
     */
    public void refresh() {
        RecordStorage.getInstance().loadTtsFlag();
        RecordStorage.getInstance().loadScreenFlag();
    }
}
