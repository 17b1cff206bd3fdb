/*
 * Runs the app's frame loop on its own thread. The constructor creates the ScreenManager and
 * GameScreen and publishes itself as the static instance that screens use to reach them. show sets
 * the first pending screen and starts the loop. Each frame the loop switches any pending screen,
 * passes the elapsed milliseconds to the controller, repaints synchronously, and sleeps out the
 * rest of the frame. pause, resumeLoop and shutdown only flip the flags the loop reads.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import dalnerel.controller.IMainMIDlet;

/**
 * Thread driving the screen controller and repainting the canvas.
 */
final public class AppThread extends Thread {

    public IMainMIDlet midlet;
    public ScreenManager controller;
    public GameScreen canvas;

    public Display display;
    public boolean isActive;
    private boolean running, paused;
    private long lastTick;
    /**
     * Milliseconds added to lastTick on the next frame, so that span is left out of the elapsed
     * time passed to dispatchTick.
     */
    public long pendingDelay;
    public static AppThread instance;

    /**
     * Target frame interval in milliseconds.
     */
    private int frameMillis = 40;

    public AppThread(IMainMIDlet midlet, Display display) {
        this.midlet = midlet;
        this.display = display;
        isActive = false;
        paused = false;

        controller = new ScreenManager(this);
        canvas = new GameScreen(this, controller);
        instance = this;
    }

    /**
     * Calls start(), so it may run only once per instance; a second call makes Thread.start throw
     * IllegalThreadStateException.
     */
    public synchronized void show(Screen s) {
        // Ensure repaint thread is running
        isActive = true;
        paused = false;
        controller.setPendingScreen(s);
        display.setCurrent(canvas);
        running = true;
        lastTick = System.currentTimeMillis();
        start();
    }

    public synchronized void shutdown() {
        // Ask the repaint thread to exit
        running = false;
        controller.dismissScreen();
        isActive = false;
    }

    public synchronized void pause() {
        if (!paused) {
            paused = true;
        }
    }

    public synchronized void resumeLoop() {
        if (paused) {
            // Requests a repaint so the screen is redrawn once the loop resumes.
            controller.requestRepaint();
            paused = false;
        }
    }

    public synchronized void exitApp() {
        // Call back to main MIDlet and exit
        midlet.exit();
    }

    /**
     * Main loop. Screen repainting is done here.
     */
    public void run() {
        long start, now, offset, sleepInterval;

        while (running) {
            // Timing for this loop
            start = System.currentTimeMillis();

            // Check for paused flag
            if (!paused) {
                // Switch pending screen
                controller.switchScreen();

                now = System.currentTimeMillis();

                // Shift the tick base by the pending delay
                lastTick += pendingDelay;
                pendingDelay = 0;

                // Elapsed time since the last dispatched tick. When it is not positive, lastTick
                // is left unchanged so the time builds up until a later frame.
                int elapsed = (int) (now - lastTick);
                if (elapsed > 0) {
                    controller.dispatchTick(elapsed);
                    lastTick = now;
                }

                // Demand repaint
                canvas.repaint();
                canvas.serviceRepaints();
            }

            // Sleep appropriately to save CPU time
            if (running) {
                offset = System.currentTimeMillis() - start;
                // Sleeps out the rest of the 40 ms frame: for example, 15 ms of work gives a 25 ms
                // sleep. An overrun sleeps just 1 ms so other threads still get to run.
                sleepInterval = (running && offset <= frameMillis) ? (frameMillis - offset) : 1;
                try {
                    Thread.sleep(sleepInterval);
                    Thread.yield();
                } catch (InterruptedException e) {
                    // Unlikely situation
                }
            }
        }
    }
}
