/*
 * Slides a new image over the old one. start places toImage a full width or height off screen, to
 * the left for 2, right for 4, top for 1 and bottom for 3. stepFrame halves the offset on each
 * call and draws both images. Callers repeat stepFrame until it returns true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenTransition
{
    private int direction;
    public Image fromImage, toImage;
    private int offsetX;
    private int offsetY;

    public ScreenTransition(int direction)
    {
        this.direction = direction;
    }
    
    public final void start(Image from, Image to)
    {
        this.fromImage = from;
        this.toImage = to;
        offsetX = 0;
        offsetY = 0;

        // The new image starts off screen on the side given by the direction
        if (direction == 2)
        {
            offsetX = -to.getWidth();
        }
        else if (direction == 4)
        {
            offsetX = to.getWidth();
        }
        else if (direction == 1)
        {            
            offsetY = -to.getHeight();            
        }
        else if (direction == 3)
        {
            offsetY = to.getHeight(); 
        }
    }

    public final boolean stepFrame(Graphics g)
    {
    	// Halve the remaining offset each frame
    	offsetX /= 2;
    	offsetY /= 2;
    	
        g.drawImage(fromImage, 0, 0, 0);
        g.drawImage(toImage, offsetX, offsetY, 0);
        
        try
		{
		    Thread.sleep(10);
		}
		catch (InterruptedException e)
		{
		    e.printStackTrace();
		}
        // Integer halving always reaches zero. From a width of 240 the offsets run 120, 60, 30,
        // 15, 7, 3, 1, 0, so the eighth call returns true. With any other direction both offsets
        // start at zero and the first call finishes. Each frame also sleeps 10 ms.
        if(offsetX == 0 && offsetY == 0)
        {
        	return true;
        }
        return false;    
    }
}
