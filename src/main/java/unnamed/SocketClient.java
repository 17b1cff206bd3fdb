package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class SocketClient
{
	private static SocketClient instance;

	private static long lastAccessTime = -1;

	private SocketConnection connection; //cong ket noi
	private DataOutputStream output; //luong truyen va nhan du lieu ngoai
	private DataInputStream input;

	private byte[] buffer = new byte[256]; //bo dem: mang 1 chieu kieu byte co 256 phan tu

	private static void closeInstance()
	{
		if (instance == null)
		{
			return;
		}
		instance.closeStreams();
		instance = null;
	}

	public static void reset()
	{
		closeInstance();

	}

	public static void connect() throws IOException
	{
		closeInstance();
		instance = new SocketClient();
		lastAccessTime = System.currentTimeMillis();
		return;
	}

	public static SocketClient getInstance() throws IOException //ham khoi tao
	{

		if (instance == null)
		{
			instance = new SocketClient();
		}
		else
		{
			if (System.currentTimeMillis() - lastAccessTime > 5 * 60 * 1000) //neu khng dung ket noi qka 5 phut thi ngat ket noi
			{
				closeInstance();
				instance = new SocketClient();
			}
		}
		lastAccessTime = System.currentTimeMillis();
		return instance;
	}

	private SocketClient() throws IOException
	{
		connection = (SocketConnection) Connector.open("socket://" + AppConfig.hostName + ":" + "9696");
		output = connection.openDataOutputStream();
		input = connection.openDataInputStream();
	}

	private int skipRemaining(int remaining) throws IOException
	{
		long skipped = input.skip(remaining);
		if (skipped <= 0)
		{
			if (input.read() < 0)
			{
				throw new EOFException();
			}
			skipped = 1;
		}
		return (int) skipped;
	}

	private synchronized void closeStreams() //ngat ket noi
	{
		try
		{
			if (connection != null)
			{
				try
				{
					connection.close();
				}
				catch (IOException e)
				{
				}
			}
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
				}
			}
			if (output != null)
			{
				try
				{
					output.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		catch (Exception e)
		{
		}
		connection = null;
		input = null;
		output = null;
	}

	public synchronized byte[] sendRequest(String url, String method, Hashtable params, boolean compress, DownloadPopup popup, boolean reportProgress, DownloadThread downloadThread) throws IOException
	{
		StringBuffer buff = new StringBuffer("");
		if (params != null && params.size() > 0)
		{
			Enumeration keys = params.keys();
			while (keys.hasMoreElements())
			{
				String key = (String) keys.nextElement();
				try
				{
					buff.append(key).append('=').append(UrlEncoder.encode(params.get(key).toString()));
				}
				catch (IOException e)
				{
					System.out.println("Error encoding URL");
					e.printStackTrace();
				}
				if (keys.hasMoreElements())
				{
					buff.append('&');
				}
			}
		}
		Hashtable httpHeaders = new Hashtable();
		if (compress)
		{
			httpHeaders.put("Accept-Encoding", "gzip");
		}
		HttpRequestBuilder request = new HttpRequestBuilder(url, method, buff.toString(), httpHeaders);
		byte[] dataToSend = null;
		try
		{
			dataToSend = request.serialize();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		output.write(dataToSend);
		output.flush();
		if (popup != null && reportProgress)
		{
			popup.onDownloadProgress(2, 100, 4);
		}
		ByteArrayOutputStream writer = new ByteArrayOutputStream();
		byte[] HEADER = new byte[6];
		input.readFully(HEADER);
		// Header: magic byte, service byte, then a 4-byte big-endian payload size
		byte magic = HEADER[0];
		byte service = HEADER[1];
		int size = (HEADER[2] << (8 * 3)) & 0xff000000 | (HEADER[3] << (8 * 2)) & 0x00ff0000 | (HEADER[4] << 8) & 0x0000ff00 | HEADER[5] & 0x000000ff;
		System.out.println("[magic = " + magic + "; size = " + size + "; service = " + service + "]");
		MenuManager.instance.bytesReceived += size;
		int received = 0;
		int blockSize = buffer.length;
		if (popup != null && reportProgress)
		{
			popup.onDownloadProgress(2, 100, 6);
		}
		if (size > 0)
		{
			while (received < size)
			{
				if (popup != null && reportProgress)
				{
					popup.onDownloadProgress(2, size, received);
				}
				Thread.yield();
				if (downloadThread.cancelled)
				{
					// If cancelled, skip the rest of the response instead of reading it.
					received += skipRemaining(size - received);
					continue;
				}

				// If the next block we read will take us past the end of the stream, cut the block size down
				if ((blockSize + received) > size)
				{
					// Resize it so that it will read to the end and no further.
					blockSize = size - received;
				}

				// Read the block.
				int readSize = input.read(buffer, 0, blockSize);
				if (readSize < 0)
				{
					throw new EOFException();
				}
				// keep adding data to stream and increment size read
				received += readSize;
				writer.write(buffer, 0, readSize);
			}

			if (downloadThread.cancelled)
			{
				// Return null to indicate cancellation.
				return null;
			}

			// Report that the whole response has been received.
			if (popup != null && reportProgress)
			{
				popup.onDownloadProgress(2, size, size);
				try
				{
					Thread.sleep(30);
				}
				catch (Exception e)
				{
				}
			}
		}

		// Close streams and return the data.
		try
		{
			writer.close();
		}
		catch (Exception e)
		{
		}
		byte[] temp = writer.toByteArray();

		if (compress)
		{
			try
			{
				System.out.println("----COMPRESS------------" + temp.length);
				temp = GzipInflater.inflate(temp);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("Server ko gzip");
			}
		}
		else
		{
			System.out.println("----NO COMPRESS****************");
		}
		return temp;
	}

	public synchronized byte[] sendRawRequest(String url, DataListener listener, ImageLoader loader) throws IOException
	{
		HttpRequestBuilder request = new HttpRequestBuilder(url, "GET", "", new Hashtable());
		request.quickTimeout = true;
		byte[] dataToSend = null;
		try
		{
			dataToSend = request.serialize();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		output.write(dataToSend);
		output.flush();

		ByteArrayOutputStream writer = new ByteArrayOutputStream();
		byte[] HEADER = new byte[6];
		input.readFully(HEADER);
		// Header: magic byte, service byte, then a 4-byte big-endian payload size
		byte magic = HEADER[0];
		byte service = HEADER[1];
		int size = (HEADER[2] << (8 * 3)) & 0xff000000 | (HEADER[3] << (8 * 2)) & 0x00ff0000 | (HEADER[4] << 8) & 0x0000ff00 | HEADER[5] & 0x000000ff;
		System.out.println("[magic = " + magic + "; size = " + size + "; service = " + service + "]");
		MenuManager.instance.bytesReceived += size;
		int received = 0;
		int blockSize = buffer.length;
		byte[] buff = new byte[256];
		if (size > 0)
		{
			while (received < size)
			{
				if (loader.stopRequested)
				{
					// If stopped, skip the rest of the response instead of reading it.
					received += skipRemaining(size - received);
					continue;
				}

				// If the next block we read will take us past the end of the stream, cut the block size down
				if ((blockSize + received) > size)
				{
					// Resize it so that it will read to the end and no further.
					blockSize = size - received;
				}

				// Read the block.
				int readSize = input.read(buff, 0, blockSize);
				if (readSize < 0)
				{
					throw new EOFException();
				}
				// keep adding data to stream and increment size read
				received += readSize;
				writer.write(buff, 0, readSize);

			}

			if (loader.stopRequested)
			{
				// Return null to indicate cancellation.
				return null;
			}
		}

		// Close streams and return the data.
		try
		{
			writer.close();
		}
		catch (Exception e)
		{
		}
		return writer.toByteArray();
	}
}
