/*
 * Base MIDlet that owns an AppThread controller and maps the MIDlet lifecycle onto it. startApp
 * calls the subclass's startGame while the controller is not active and resumes it otherwise.
 * pauseApp pauses the controller and destroyApp stops it.
 */
package dalnerel.controller;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppConfig;
import unnamed.AppThread;

public abstract class IMainMIDlet extends MIDlet {

    public AppThread controller;
    public Display display;
    public IMainMIDlet theMidlet;

    /**
     * AppConfig.init runs first, while display and controller are still null.
     */
    public IMainMIDlet() {
        AppConfig.init(this);

        System.out.println("Hello. Create GameMidlet");
        display = Display.getDisplay(this);
        controller = new AppThread(this, display);
        theMidlet = this;
    }

    public void vibrate() {

        display.vibrate(1000);
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        controller.shutdown();
    }

    public void pauseApp() {
        controller.pause();
    }

    public void startApp() throws MIDletStateChangeException {
        if (!controller.isActive) {
            System.out.println("Hello. Game applicaiton is starting");
            startGame();
        } else {
            controller.resumeLoop();
        }
    }

    /**
     * destroyApp stops the controller before the platform is told the MIDlet is destroyed; if
     * destroyApp throws, notifyDestroyed is skipped and only the stack trace is printed.
     */
    public void exit() {
        try {
            destroyApp(true);
            notifyDestroyed();
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }

    public abstract void startGame();

    public String getID() {
        return "vmg_x";
    }

    /**
     * Falls back to 1.0.0 when the MIDlet-Version attribute is absent.
     */
    public String getVersion() {
        String version = this.getAppProperty("MIDlet-Version");
        if (version != null) {
            return version;
        }

        return "1.0.0";
    }
}
