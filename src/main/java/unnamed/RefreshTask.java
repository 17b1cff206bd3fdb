/*
 * Timer task that counts its runs and, every maxTicks runs, refreshes a LotteryMenuScreen or makes
 * a SplashScreen act as if a download had completed.
 */
package unnamed;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {

    public Screen screen;
    public static int tickCount = 0, maxTicks = 50;

    public void run() {
        ++tickCount;
        // With maxTicks at 50, the 50th run fires and resets the shared count to 0.
        if (tickCount == maxTicks) {
            if (maxTicks != 0) {
                tickCount = 0;
                if (screen instanceof LotteryMenuScreen) {
                    ((LotteryMenuScreen)screen).refresh();
                }
                else if (screen instanceof SplashScreen) {
                    ((SplashScreen)screen).onAction("download_completed", new Object[] {"999","999","",""});
                }
            }
        }
    }
}
