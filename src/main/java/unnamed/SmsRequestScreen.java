/*
 * Base of the banner popups: a message with the left label and leftAction, and the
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

    public SmsRequestScreen(String message, Screen parent, String label, String suffix, Object[] tag, String leftAction,
            String submitAction, Object[] submitParam, int delay) {
        super(message, parent, label, leftAction, suffix, submitAction);
        this.args = submitParam;
        this.label = label;
        this.suffix = suffix;
        this.delay = delay;
    }
}
