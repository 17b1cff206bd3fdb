/*
 * Owns the current screen and at most one queued replacement. setPendingScreen queues a screen;
 * switchScreen later hides the old screen, shows the new one and starts its transition. The tick,
 * paint and key dispatchers forward to whichever screen is current. Every public method
 * synchronizes on the manager, so a switch never interleaves with painting or key handling.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ScreenManager
{
	private static AppThread app;
	public Screen currentScreen;
	private Screen pendingScreen;
	public boolean needsRepaint;

	public ScreenManager(AppThread appThread)
	{
		app = appThread;
		currentScreen = null;
		pendingScreen = null;
	}

	public synchronized void setPendingScreen(Screen screen)
	{
		// Only the first request since the last switch is kept; later calls are dropped until
		// switchScreen clears the slot.
		if (pendingScreen == null)
		{
			pendingScreen = screen;
		}
	}

	public synchronized void switchScreen()
	{
		if (pendingScreen != null)
		{
			try
			{
				long startTick = System.currentTimeMillis();

				Image trans = null;
				GraphicsWrapper transGraphics = null;
				// Only a screen with a backdrop transition gets an offscreen image. The outgoing
				// screen is fully rendered into it and handed to the canvas as its overlay.
				if (pendingScreen.backdrop != null)
				{
					Image screenImg = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
					trans = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
					transGraphics = new GraphicsWrapper();
					transGraphics.graphics = trans.getGraphics();
				}
				if (currentScreen != null)
				{
					if (transGraphics != null)
					{
						currentScreen.render(transGraphics, true);
						app.canvas.overlay = trans;
					}
					currentScreen.onHide();
				}

				currentScreen = pendingScreen;
				if (currentScreen != null)
				{

					currentScreen.onShow();
					ScreenTransition transition = currentScreen.backdrop;
					if (transition != null)
					{
						app.canvas.setTransition(transition);
					}
				}
				app.pendingDelay = System.currentTimeMillis() - startTick;
				needsRepaint = true;
				// The slot is cleared only on success; if a step throws, the same screen stays
				// queued and the next switchScreen tries it again.
				pendingScreen = null;
			}
			catch (Throwable er)
			{
				er.printStackTrace();
			}
		}
	}

	public synchronized void dismissScreen()
	{
		if (currentScreen != null)
		{
			currentScreen.onHide();
		}
		currentScreen = null;
	}

	public synchronized void dispatchTick(int elapsed)
	{
		MenuItem2 activeItem;
		// A drawn active item on the canvas gets the tick first. While that item reports a
		// timeout, the current screen is not scrolled for this tick.
		if ((activeItem = app.canvas.activeItem) != null && activeItem.drawn)
		{
			activeItem.tick(elapsed);
			if (activeItem != null && activeItem.hasTimeout())
			{
				return;
			}
		}
		if (currentScreen != null)
		{
			currentScreen.scroll(elapsed);
		}
	}

	public synchronized void paint(GraphicsWrapper g)
	{
		if (currentScreen != null)
		{
			// needsRepaint forces one full render after a switch or requestRepaint; later frames
			// render with false.
			if (needsRepaint)
			{
				currentScreen.render(g, true);
				needsRepaint = false;
			}
			else
			{
				currentScreen.render(g, false);
			}
		}
	}

	public synchronized void dispatchKeyPressed(int keyCode)
	{
		if (currentScreen != null)
		{
			currentScreen.onKeyDown(keyCode);
		}
	}

	public synchronized void dispatchKeyRepeated(int keyCode)
	{
		if (currentScreen != null)
		{
			currentScreen.onKeyRepeat(keyCode);
		}
	}

	public synchronized void requestRepaint()
	{
		if (currentScreen != null)
		{
			needsRepaint = true;
		}
	}
}
