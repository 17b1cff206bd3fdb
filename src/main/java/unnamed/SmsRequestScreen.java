/*
 * Base of the banner popups: a message for msisdn with the left label and homeUrl action, and the
 * right label (suffix) with submitAction and submitParam. The banner's place, its countdown delay
 * in milliseconds and whether it has been shown are kept for the subclass.
 */
package unnamed;

public class SmsRequestScreen extends ActionPopup {
    public int bannerHeight;
    public int bannerY;
    public int delay;
    public boolean shown;
    public String label;
    public String suffix;

    public SmsRequestScreen(String msisdn, Screen parent, String label, String suffix, Object[] tag, String homeUrl,
            String submitAction, Object[] submitParam, int delay) {
        super(msisdn, parent, label, homeUrl, suffix, submitAction);
        this.args = submitParam;
        this.label = label;
        this.suffix = suffix;
        this.delay = delay;
    }
}
