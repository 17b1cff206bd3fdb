/*
 * Background thread that downloads each ImageRef url in list order through SocketClient and passes
 * the bytes to the listener. The stop and finished flags are volatile because other threads set
 * and read them.
 */
package unnamed;

import java.util.Vector;

public final class ImageLoader extends Thread
{
	public volatile boolean stopRequested = false;
	public volatile boolean finished = false;
	private DataListener listener;
	public Vector images;
	
	public ImageLoader(DataListener listener)
	{
		this.listener = listener;
	}
		
	public void run()
	{
		// A loader started without images ends at once and leaves finished false.
		if(this.images == null) return;
		try
		{
			for(int i=0; i<this.images.size(); i++)
			{
				if(this.stopRequested)
				{
					this.finished = true;
					if(listener != null)
					{
					}
					return;
				}
				
				ImageRef ref = (ImageRef)this.images.elementAt(i);
				this.loadImage(ref.name, ref.url);
				this.yield();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			this.finished = true;
		}
	}
	
	public void requestStop()
	{
		this.stopRequested = true;
	}
	
	private void loadImage(String name, String url)
	{
		try 
		{
			System.out.println("loading image "+url);
	    	byte[] data = SocketClient.getInstance().sendRawRequest(url, this.listener, this);
			// Bytes that arrive after a stop request are dropped.
			if(stopRequested == false && this.listener != null)
				this.listener.onDataReceived(data);
				
		} catch (Exception e){
	       e.printStackTrace();
	    }
	}
	
	public void forceStop()
	{
		// Marks the thread finished without waiting for it to exit.
		if(!this.finished)
		{
			System.out.println("------------------------- OOPs forced to stop");
			this.stopRequested = true;
			this.finished = true;
		}
	}
}
