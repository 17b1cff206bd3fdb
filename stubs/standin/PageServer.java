/*
 * Stand-in for the program's page server, on loopback port 9696. It reads the HTTP/1.1 requests
 * that HttpRequestBuilder writes, one after another on the same connection, and answers each in
 * the program's framing: a magic byte, a service byte, a 4-byte big-endian payload size and the
 * payload, gzip-compressed when the request accepts gzip. "acc.xm?a=regapp" registers the device
 * and answers ["<new id>"]; any other request is answered from the file in the pages folder named
 * by its "a" parameter plus ".json", or else by the last part of its path, and with an empty
 * payload when there is no such file.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public final class PageServer implements Runnable {
    public static final int PORT = 9696;

    /** The paths and queries of the requests received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The account ids issued by registration, in order. */
    public final List<String> issuedIds = Collections.synchronizedList(new ArrayList<>());

    private final File pages;
    private final ServerSocket server;
    private Thread acceptor;

    public PageServer(File pages) throws IOException {
        this.pages = pages;
        this.server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        PageServer server = new PageServer(new File(args.length > 0 ? args[0] : "stubs/pages"));
        System.out.println("page stand-in listening on 127.0.0.1:" + PORT);
        server.run();
    }

    public PageServer start() {
        acceptor = new Thread(this, "page stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    /** Closes the port and waits until the thread accepting on it has let it go. */
    public void close() throws IOException {
        server.close();
        try {
            acceptor.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread connection = new Thread(() -> serve(socket), "page connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String requestLine;
            while ((requestLine = readLine(in)) != null) {
                boolean gzip = false;
                int length = 0;
                for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                    String lower = header.toLowerCase();
                    gzip |= lower.startsWith("accept-encoding:") && lower.contains("gzip");
                    if (lower.startsWith("content-length:")) {
                        length = Integer.parseInt(header.substring(15).trim());
                    }
                }
                String target = requestLine.split(" ")[1];
                if (length > 0) {
                    target += (target.contains("?") ? "&" : "?") + new String(readBytes(in, length), StandardCharsets.UTF_8);
                }
                requests.add(target);
                System.out.println("page stand-in: " + target);
                byte[] payload = answer(target);
                if (gzip) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    try (GZIPOutputStream zip = new GZIPOutputStream(zipped)) {
                        zip.write(payload);
                    }
                    payload = zipped.toByteArray();
                }
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                DataOutputStream frameData = new DataOutputStream(frame);
                frameData.writeByte(0x58);
                frameData.writeByte(1);
                frameData.writeInt(payload.length);
                frameData.write(payload);
                frame.writeTo(out);
                out.flush();
            }
        } catch (IOException e) {
            // the connection ended
        }
    }

    private byte[] answer(String target) throws IOException {
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        String action = parameter(target, "a");
        if (path.endsWith("acc.xm") && "regapp".equals(action)) {
            String id = "u" + Long.toString(System.currentTimeMillis(), 36) + issuedIds.size();
            issuedIds.add(id);
            return ("[\"" + id + "\"]").getBytes(StandardCharsets.UTF_8);
        }
        File file = new File(pages, action != null ? action + ".json" : path.substring(path.lastIndexOf('/') + 1));
        return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }

    private static String parameter(String target, String name) {
        int query = target.indexOf('?');
        if (query >= 0) {
            for (String pair : target.substring(query + 1).split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c < 0 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int count = in.read(bytes, read, length - read);
            if (count < 0) {
                throw new IOException("request body cut short");
            }
            read += count;
        }
        return bytes;
    }
}
