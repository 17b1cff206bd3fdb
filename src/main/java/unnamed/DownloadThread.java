/*
 * Runs one request through SocketClient on its own thread, keeps the reply in data and reports to
 * a DownloadPopup. It sends code 3 after a completed fetch and code 4 after a failure. setRequest
 * must be called before start.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public final class DownloadThread extends Thread
{
	public boolean compress;
	public byte[] data;
	private String url;
	private String method;
	private Hashtable params;
	public boolean reportProgress;
	private DownloadPopup listener;
	/**
	 * Set by cancel; once it is true, this class makes no further progress calls to the listener.
	 */
	public volatile boolean cancelled;
	
	public DownloadThread(final DownloadPopup listener) {
		this.compress = true;
		this.reportProgress = true;
		this.listener = listener;
		this.cancelled = false;
	}
	
	public final void cancel() {
		this.cancelled = true;
	}
	
	private void fetch() throws IOException 
	{
    	this.data = SocketClient.getInstance().sendRequest(
    			this.url, this.method, this.params, this.compress, 
    			this.listener, this.reportProgress, this);
    	if(this.listener != null && !this.cancelled) 
    	{
    		this.listener.onDownloadProgress(3, -1, -1);
    	}
	}
	
	private void retryConnection() 
	{
		SocketClient.reset();
		new Thread() {
			public final void run() {
			}
		}.start();
	}
	
	public final void run() {
		try {
			this.fetch();
		} catch (IOException e) {
			// A cancelled download ends without a report. Otherwise the client is reset and
			// reconnected, and the fetch is tried exactly once more before failure is reported.
			if(this.cancelled) {
				return;
			}
			e.printStackTrace();
			try {
				this.retryConnection();
				SocketClient.connect();
				this.fetch();
			} catch (Exception e2) {
				if(this.listener != null && !this.cancelled) {
					this.listener.onDownloadProgress(4, -1, -1);
				}
			}
		} catch(Exception e) {			
			System.out.println("ROI VAO DAY-------------------------------");
			e.printStackTrace();
			if(this.listener != null && !this.cancelled) {
				this.listener.onDownloadProgress(4, -1, -1);
			}
		}
	}
	
	public final void setRequest(final String url, final String method, final Hashtable params) {
		this.url = url;
		this.method = method;
		this.params = params;
	}
}
