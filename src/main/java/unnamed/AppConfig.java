/*
 * The settings every screen reads. init runs first of all, from the MIDlet's constructor: it reads
 * the page server's host name from the descriptor (property Host, default localhost) and restores
 * the settings that saveConfig stored, as one comma-separated record, through RecordStorage.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import dalnerel.controller.IMainMIDlet;

public final class AppConfig {
    /**
     * The account id the page server issued; empty until the device is registered.
     */
    public static String appId = "";
    public static String appCode = "1";
    public static String appVersion = "1.0.0";
    /**
     * 2 means "not sent".
     */
    public static int atvEnabled = 2;
    public static String hostName = "localhost";
    public static String baseUrl = "http://localhost:9696/";
    /**
     * Service short codes as "keyword|number"; the login reply may replace them.
     */
    public static String shortCodeA = "LIVE|8055";
    public static String shortCodeB = "SOIC|8155";
    public static String offlineMessage = "Kết nối tạm thời gián đoạn. Bạn có muốn nhận kết quả qua tin nhắn không?";
    public static Vector pendingQueue = new Vector();

    public static int listType = 0;
    public static int numberCount = 0;
    public static int numberMediaCount = 0;
    public static int showFlag = 0;
    public static int thumbMedia = 0;
    public static int viewMode = 0;

    public static void init(MIDlet midlet) {
        appVersion = ((IMainMIDlet) midlet).getVersion();
        String host = midlet.getAppProperty("Host");
        if (host != null) {
            hostName = host;
        }
        baseUrl = "http://" + hostName + ":9696/";

        String saved = RecordStorage.getInstance().loadConfig();
        if (saved != null) {
            try {
                int[] values = new int[7];
                Tokenizer fields = new Tokenizer(GeneralUtils.replaceAll(saved, ",", " "));
                for (int i = 0; i < values.length; i++) {
                    values[i] = Integer.parseInt(fields.nextToken());
                }
                listType = values[0];
                numberCount = values[1];
                numberMediaCount = values[2];
                showFlag = values[3];
                thumbMedia = values[4];
                viewMode = values[5];
                atvEnabled = values[6];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean saveConfig() {
        return RecordStorage.getInstance().saveConfig(listType + "," + numberCount + "," + numberMediaCount + ","
                + showFlag + "," + thumbMedia + "," + viewMode + "," + atvEnabled);
    }
}
