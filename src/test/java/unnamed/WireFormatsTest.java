/*
 * The formats the program reads and writes on the network: service calls, JSON pages, gzip
 * bodies, url encoding and the page requests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;

public class WireFormatsTest {

    @Test
    public void serviceCallsSurviveTheRoundTrip() throws Exception {
        // The call has class and method names, one parameter with non-ASCII text, and items
        // holding a nested Vector of strings plus a plain string.
        DownloadResult call = new DownloadResult();
        call.setClassName("com.zenbetra.mobile.bean.LotteryBean");
        call.setMethodName("queryLottery");
        call.put("Province", "Hồ Chí Minh");
        call.items = new Vector<Object>(Arrays.asList(new Vector<Object>(Arrays.asList("ĐB: 1", "G1: 2")), "note"));
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // writeTo records the number of bytes it wrote in size, which must equal the stream's
        // length.
        call.writeTo(wire);
        assertEquals(wire.size(), call.size);

        DownloadResult read = new DownloadResult();
        // clear must drop "stale" before the read. The assertions then check that each part
        // written came back, with getData null because no data was set.
        read.put("stale", "x");
        read.clear();
        read.readFrom(new ByteArrayInputStream(wire.toByteArray()));
        assertEquals("com.zenbetra.mobile.bean.LotteryBean", read.className);
        assertEquals("queryLottery", read.methodName);
        assertEquals("Hồ Chí Minh", read.getString("Province"));
        assertNull(read.get("stale"));
        // Vector equality compares element by element, so the nested Vector must come back as a
        // Vector holding the same strings.
        assertEquals(call.items, read.getItems());
        assertNull(read.getData());
        assertEquals(wire.size(), read.size);
    }

    @Test
    public void pagesReadAsJsonObjects() throws Exception {
        // One page holds each kind of field: a string message, an items array, primary and source
        // objects, and a data object whose content array mixes an object and a bare string.
        ResponseData page = ResponseData.fromBytes(("{\"name\": \"n\", \"message\": \"SS\", \"items\": [{\"id\": 7, \"title\": \"a\"}],"
                + " \"primary\": {\"title\": \"t\", \"sequence\": \"5\", \"action\": \"aWAP\", \"payload\": \"http://x\"},"
                + " \"source\": {\"label\": \"promo\", \"value\": \"http://y\", \"hint\": \"aWAP\", \"footer\": \"1\"},"
                + " \"data\": {\"content\": [{\"text\": \"x\"}, \"bare\"]}}").getBytes(StandardCharsets.UTF_8));
        assertEquals("SS", page.message);
        assertEquals("7", page.items.getObject(0).getString("id"));
        assertEquals(1, page.items.size());
        // sequence comes back as the int 5 although the JSON holds the string "5". Fields the JSON
        // lacks, shortCode and secondary, are null.
        assertEquals(5, page.primary.sequence);
        assertNull(page.primary.shortCode);
        assertNull(page.secondary);
        assertEquals("aWAP", page.source.hint);
        assertEquals("x", page.data.getArray("content").getObject(0).getString("text"));
        // getObject on the bare string, getString on a missing key and getObject on an array each
        // throw JsonException instead of returning null.
        expectJsonException(() -> page.data.getArray("content").getObject(1));
        expectJsonException(() -> page.data.getString("missing"));
        expectJsonException(() -> page.data.getObject("content"));

        // A top-level array and malformed text both make fromBytes return null.
        assertNull(ResponseData.fromBytes("[\"u123\"]".getBytes(StandardCharsets.UTF_8)));
        assertNull(ResponseData.fromBytes("{broken".getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A Runnable lambda cannot throw the checked JsonException, so this interface lets a lambda
     * throw it.
     */
    private interface JsonCall {
        void run() throws JsonException;
    }

    /**
     * Passes only when the call throws JsonException. The AssertionError from fail is not a
     * JsonException, so it is not caught here and fails the test.
     */
    private static void expectJsonException(JsonCall call) {
        try {
            call.run();
            fail("no JsonException");
        } catch (JsonException expected) {
            // expected
        }
    }

    @Test
    public void gzipBodiesInflateWhateverBlocksTheyUse() throws Exception {
        // The three bodies differ widely in how well they compress: a repeated phrase, random
        // bytes and a two-byte string. The inflater must return each one exactly.
        byte[] repetitive = new byte[20000];
        for (int i = 0; i < repetitive.length; i++) {
            // charAt(i % 15) cycles through the phrase's 15 characters. The byte cast keeps only
            // the low 8 bits of each, so each non-ASCII letter becomes a single byte.
            repetitive[i] = (byte) "Xổ số miền Nam ".charAt(i % 15);
        }
        byte[] random = new byte[3000];
        // Seed 1 makes the random body the same on every run.
        new Random(1).nextBytes(random);
        for (byte[] body : new byte[][]{repetitive, random, "ab".getBytes(StandardCharsets.UTF_8)}) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(zipped)) {
                zip.write(body);
            }
            assertArrayEquals(body, GzipInflater.inflate(zipped.toByteArray()));
        }
    }

    @Test
    public void urlEncodingKeepsSafeCharactersAndEscapesUtf8() throws Exception {
        // Letters, digits and '-', '_', '.', '*' stay as they are. A space becomes +, and other
        // characters become % plus two lowercase hex digits: / gives %2f, = gives %3d and & gives
        // %26.
        assertEquals("a-Z_0.9*+%2f%3d%26", UrlEncoder.encode("a-Z_0.9* /=&"));
        // Non-ASCII text is escaped byte by byte in UTF-8: "ố" gives three escapes and "é" gives
        // two.
        assertEquals("S%e1%bb%91+%c3%a9", UrlEncoder.encode("Số é"));
    }

    @Test
    public void requestsCarryPathHeadersAndParameters() throws Exception {
        Hashtable<String, String> headers = new Hashtable<>();
        headers.put("Accept-Encoding", "gzip");
        // The url's own query is kept, and the params string is appended after &. Host comes from
        // the url's host and port, each header follows on its own line, and a blank line ends the
        // head.
        assertEquals("GET /acc.xm?a=regapp&k=v HTTP/1.1\r\nHost: localhost:9696\r\nAccept-Encoding: gzip\r\n\r\n",
                new String(new HttpRequestBuilder("http://localhost:9696/acc.xm?a=regapp", "GET", "k=v", headers).serialize(), StandardCharsets.UTF_8));

        // A url without a scheme gets a leading slash and an empty Host. quickTimeout adds a
        // Keep-Alive header with a timeout of 5.
        HttpRequestBuilder image = new HttpRequestBuilder("photo.png", "GET", "", new Hashtable<>());
        image.quickTimeout = true;
        assertEquals("GET /photo.png HTTP/1.1\r\nHost: \r\nKeep-Alive: timeout=5\r\n\r\n", new String(image.serialize(), StandardCharsets.UTF_8));

        // For POST the params go in the body, not the path. A form Content-Type is added, and
        // Content-Length is 8, the length of the already-encoded body "k=%c3%a9".
        assertEquals("POST /s HTTP/1.1\r\nHost: h\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: 8\r\n\r\nk=%c3%a9",
                new String(new HttpRequestBuilder("http://h/s", "POST", "k=%c3%a9", new Hashtable<>()).serialize(), StandardCharsets.UTF_8));
    }
}
