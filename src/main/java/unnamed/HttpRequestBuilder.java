/*
 * Builds the bytes of one HTTP/1.1 request for the page server: the request line for the url's
 * path, a Host header, the given headers, and the url-encoded parameters, appended to the query of
 * a GET or sent as the body of a POST. quickTimeout asks the server for a short keep-alive.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class HttpRequestBuilder {
    public boolean quickTimeout;
    private String url;
    private String method;
    private String body;
    private Hashtable headers;

    public HttpRequestBuilder(String url, String method, String body, Hashtable headers) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
    }

    public byte[] serialize() throws IOException {
        String host = "";
        String path = url;
        int start = url.indexOf("://");
        if (start >= 0) {
            int slash = url.indexOf('/', start + 3);
            host = slash < 0 ? url.substring(start + 3) : url.substring(start + 3, slash);
            path = slash < 0 ? "/" : url.substring(slash);
        } else if (!path.startsWith("/")) {
            path = "/" + path;
        }
        boolean post = "POST".equals(method);
        if (!post && body.length() > 0) {
            path = path + (path.indexOf('?') < 0 ? "?" : "&") + body;
        }
        StringBuffer request = new StringBuffer(post ? "POST " : "GET ");
        request.append(path).append(" HTTP/1.1\r\nHost: ").append(host).append("\r\n");
        Enumeration keys = headers.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            request.append(key).append(": ").append(headers.get(key)).append("\r\n");
        }
        if (quickTimeout) {
            request.append("Keep-Alive: timeout=5\r\n");
        }
        byte[] content = post ? body.getBytes("UTF-8") : new byte[0];
        if (post) {
            request.append("Content-Type: application/x-www-form-urlencoded\r\nContent-Length: ")
                    .append(content.length).append("\r\n");
        }
        request.append("\r\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(request.toString().getBytes("UTF-8"));
        out.write(content);
        return out.toByteArray();
    }
}
