/*
 * What the program keeps in the record stores, and the page connection's framing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.PageServer;
import xoso.Phone;

public class StorageAndSocketTest {

    @BeforeClass
    public static void device() throws Exception {
        Phone.device();
        Phone.standIns(true, true);
    }

    @Test
    public void recordsReadBackAndBadFlagsCountAsUnpaid() {
        // The config string is saved and read back unchanged. appId is blanked before loadUser, so
        // the assertion proves that "u42" came from the store and not from an earlier assignment.
        RecordStorage storage = RecordStorage.getInstance();
        assertTrue(storage.saveConfig("1,2,0,1,0,1,2"));
        assertEquals("1,2,0,1,0,1,2", storage.loadConfig());
        storage.saveUser("u42");
        AppConfig.appId = "";
        storage.loadUser();
        assertEquals("u42", AppConfig.appId);

        // A flag that parses as a number becomes MenuManager.selectedModule. "x" does not parse
        // and reads back as -1, the unpaid value the test name refers to.
        storage.saveTtsFlag("350");
        storage.loadTtsFlag();
        assertEquals(350, MenuManager.selectedModule);
        storage.saveTtsFlag("x");
        storage.loadTtsFlag();
        assertEquals(-1, MenuManager.selectedModule);
        // The empty save overwrites "349", so an empty flag also loads as -1 into selectedSlot.
        storage.saveScreenFlag("349");
        storage.saveScreenFlag("");
        storage.loadScreenFlag();
        assertEquals(-1, MenuManager.selectedSlot);
    }

    @Test
    public void pagesArriveFramedAndACancelledOneLeavesTheConnectionUsable() throws Exception {
        // reset drops any connection left over from another test, so this test's requests start
        // from a new connection.
        SocketClient.reset();
        byte[] article = Files.readAllBytes(new File("stubs/pages/article.json").toPath());
        Hashtable<String, String> params = new Hashtable<>();
        // The expected path shows the parameter appended with & and url-encoded: "à" becomes its
        // UTF-8 bytes %c3%a0 and the space becomes +.
        params.put("n", "Cà Mau");
        int before = MenuManager.instance.bytesReceived;

        byte[] page = SocketClient.getInstance().sendRequest("http://localhost:9696/art.xm?a=article", "GET", params, true, null, false, new DownloadThread(null));
        assertArrayEquals(article, page);
        assertEquals("/art.xm?a=article&n=C%c3%a0+Mau", Phone.pages.requests.get(Phone.pages.requests.size() - 1));
        // bytesReceived is compared with the count taken before the request, so the page's bytes
        // must have been added to it.
        assertTrue(MenuManager.instance.bytesReceived > before);

        // A thread cancelled before its request makes sendRequest return null. The next request,
        // on a fresh thread, must still get the whole article, so the cancelled request left the
        // shared connection usable.
        DownloadThread cancelled = new DownloadThread(null);
        cancelled.cancel();
        assertNull(SocketClient.getInstance().sendRequest("http://localhost:9696/art.xm?a=article", "GET", null, false, null, false, cancelled));
        assertArrayEquals(article, SocketClient.getInstance().sendRequest("http://localhost:9696/art.xm?a=article", "GET", null, false, null, false, new DownloadThread(null)));
    }

    @Test
    public void aReplyHeaderArrivingInPiecesIsReadWhole() throws Exception {
        Phone.standIns(false, true);
        try (ServerSocket server = new ServerSocket(PageServer.PORT, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    OutputStream out = s.getOutputStream();
                    // The server accepts one socket and answers two requests on it, so both calls
                    // below must go over the same connection.
                    for (int i = 0; i < 2; i++) {
                        // Reads and discards request lines up to the empty line that ends the
                        // request head.
                        while (!in.readLine().isEmpty()) {
                            // the request's lines
                        }
                        // Each reply goes out in two writes with a 200 ms pause between them, so
                        // the client's first read gets only part of the header and must wait for
                        // the rest.
                        out.write(new byte[]{0x58, 1, 0});
                        out.flush();
                        Thread.sleep(200);
                        out.write(new byte[]{0, 0, 2, 'o', 'k'});
                        out.flush();
                    }
                    in.read(); // the client hangs up first, so the port is free again at once
                } catch (Exception e) {
                    // the test failed
                }
            }).start();
            SocketClient.reset();
            assertEquals("ok", new String(SocketClient.getInstance().sendRequest("http://localhost:9696/x", "GET", null, false, null, false, new DownloadThread(null))));
            // sendRawRequest, used here with an ImageLoader, must read the split reply the same
            // way sendRequest does.
            assertEquals("ok", new String(SocketClient.getInstance().sendRawRequest("http://localhost:9696/y", null, new ImageLoader(null))));
        } finally {
            SocketClient.reset();
            Phone.standIns(true, true);
        }
    }
}
