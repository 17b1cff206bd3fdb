/*
 * Sends a method call over HTTP POST and reads back the reply, reusing one request and one
 * response DownloadResult per client. invoke fills the shared request from a parameter table and
 * hands it to invokeRequest, which resolves the fully qualified class name. readResponse then has
 * postRequest open the connection and write the body, reads the reply into the shared response,
 * and records any session cookie for the next call. A static counter sums the bytes sent and
 * received by all clients.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;

public final class RpcClient {
  public String namespace = null;
  private String defaultClass = null;
  private String url = null;
  public String cookie = null;
  public static int totalBytes = 0;

  /**
   * Cleared and refilled by each call, so a returned result is overwritten by the next call on the
   * same client.
   */
  public DownloadResult response = new DownloadResult();
  public DownloadResult request = new DownloadResult();

  public RpcClient(String serviceUrl) {
    this.url = serviceUrl;
  }

  /**
   * Post the specific request to server.
   */
  public final DownloadResult invoke(String className, String methodName, Hashtable params, DownloadPopup popup) throws Exception {
    // Clearing first keeps entries from the previous call out of this request.
    request.clear();
    request.owner = popup;

    if (params != null) {
      request.putAll(params);
    }

    return invokeRequest(className, methodName, request);
  }

  /**
   * Perform invoking request.
   */
  public final DownloadResult invokeRequest(String className, String methodName, DownloadResult request) throws Exception {
    System.out.println("Request to " + methodName + " on class " + className);

    if (request == null) {
      request = new DownloadResult();
    }

    // An empty name falls back to defaultClass, and a name without a dot is prefixed with
    // namespace, so "User" becomes namespace + ".User".
    if ((className == null) || (className.length() == 0)) {
      className = this.defaultClass;
    }

    if (className.indexOf(".") < 0) {
      className = this.namespace + "." + className;
    }

    request.setClassName(className);
    request.setMethodName(methodName);
    return readResponse(request);
  }

  /**
   * Post the specified request to the server.
   */
  private HttpConnection postRequest(DownloadResult request) throws Exception {
    HttpConnection connection = null;
    try {
      System.out.println("Post to url = " + url);
      // The third argument asks the connection to raise timeout exceptions.
      connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);

      if (cookie != null) {
        connection.setRequestProperty("Cookie", cookie);
      }

      // DEBUG ONLY
      Enumeration e = request.keys();

      while (e.hasMoreElements()) {
        Object key = e.nextElement();
        System.out.println("key=> " + key + " value=> " + request.get(key));
      }

      // sending args
      connection.setRequestMethod(HttpConnection.POST);
      OutputStream output = null;

      try {
        output = connection.openOutputStream();
        request.writeTo(output);
        totalBytes += request.size;
        output.flush();
      } finally {
        if (output != null) {
          try {
            output.close();
          } catch (Exception ex) {
          }
        }
      }

      // The output stream is closed but the connection stays open, because the caller reads the
      // reply from it and must close it.
      return connection;
    } catch (Exception e) {
      // A connection opened before the failure is closed, and the failure goes to the caller.
      if (connection != null) {
        connection.close();
      }
      throw e;
    }
  }

  /**
   * Read the HTTP response.
   */
  private DownloadResult readResponse(DownloadResult request) throws Exception {
    HttpConnection connection = null;
    InputStream input = null;
    String header = null;

    try {
      connection = postRequest(request);
      input = null;
      response.clear();
      input = connection.openInputStream();
      response.owner = request.owner;
      response.readFrom(input);
      totalBytes += response.size;
    } catch (ConnectionNotFoundException ce) {
      // Rethrown as a new ConnectionNotFoundException, which carries none of the original message.
      throw new ConnectionNotFoundException();
    } catch (Exception e) {
      System.out.println("null");
      throw e;
    } finally {
      // Runs even when the request fails: the Set-Cookie value up to its first semicolon is kept
      // and sent with the next request, so "sid=abc; Path=/" stores "sid=abc".
      if (connection != null && (header = connection.getHeaderField("Set-Cookie")) != null) {
        int end = header.indexOf(";");
        cookie = end >= 0 ? header.substring(0, end) : header;
      }

      if (input != null) {
        input.close();
      }

      if (connection != null) {
        connection.close();
      }
    }

    return response;
  }
}
