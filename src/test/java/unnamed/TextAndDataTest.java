/*
 * The rules under the screens' data: the configuration tree, dates, tokens and line wrapping.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.NoSuchElementException;
import org.junit.Test;

public class TextAndDataTest {

    @Test
    public void configTreeLoadsWholeOrOneSubtreeAndAnswersDottedKeys() throws Exception {
        DataNode root = new DataNode();
        // A null subtree key loads from the root, and a depth of 10 lets the whole tree be filled.
        root.load("/mobile_config.dic", null, 10);
        assertEquals("Miền Nam", root.getValue("Data.Region.3"));
        // findNode tolerates spaces around the dots and a trailing dot, so "Data . Region.3.CM"
        // and "Data." resolve like their plain forms.
        assertEquals("Cà Mau", root.findNode("Data . Region.3.CM").value);
        assertEquals(21, root.findNode("Data.Region.3").getChildren().size());
        assertEquals(root.findNode("Data"), root.findNode("Data."));
        // A missing key and a node without a value of its own both give "" from getValue. findNode
        // gives null for a missing key.
        assertEquals("", root.getValue("Data.Region.9"));
        assertEquals("", root.getValue("Data"));
        assertNull(root.findNode("Form.FormKQTN.Missing"));
        assertEquals("DoubleNumber", root.getValue("Form.FormTKCS.Input.PhoneNumber.Key"));

        DataNode south = new DataNode();
        // Loading with a dotted key makes the receiving node that subtree. Its name is the key's
        // last part, "3", and its value is that node's value. Lookups are then relative to it, as
        // with "HCM".
        south.load("/mobile_config.dic", "Data.Region.3", 1);
        assertEquals("3", south.name);
        assertEquals("Miền Nam", south.value);
        assertEquals("TP. Hồ Chí Minh", south.getValue("HCM"));

        DataNode shallow = new DataNode();
        // With a depth of 1, Data.Region is still found but has no children, so the depth bounds
        // how far the tree is filled.
        shallow.load("/mobile_config.dic", null, 1);
        assertEquals(0, shallow.findNode("Data").findNode("Region").getChildren().size());

        // a stream that skips at most one byte a call still lands on the subtree
        DataNode slow = new DataNode();
        // parseStream is private, so it is called by reflection. The stream's skip moves at most
        // one byte a call, so the parser must keep calling skip until it reaches the subtree
        // instead of trusting one call.
        Method parse = DataNode.class.getDeclaredMethod("parseStream", InputStream.class, String.class, DataNode.class, int.class);
        parse.setAccessible(true);
        parse.invoke(null, new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/resources/mobile_config.dic"))) {
            public synchronized long skip(long n) {
                return super.skip(Math.min(n, 1));
            }
        }, "Data.Region.3", slow, 1);
        assertEquals("TP. Hồ Chí Minh", slow.getValue("HCM"));
    }

    @Test
    public void aMissingFontFailsSoftly() {
        // A font file that cannot be found gives a width of -1 instead of throwing.
        assertEquals(-1, new BitmapFont("/missing.fnt").stringWidth("a"));
    }

    @Test
    public void datesCountDaysSince1970() {
        // Each dd-MM-yyyy date is checked against java.time's UTC midnight in milliseconds.
        // 29-02-2024 is a leap day, and 01-03-2100 follows a century year that has no 29 February.
        for (String date : new String[]{"01-01-1970", "29-02-2024", "01-03-2100", "31-12-2026"}) {
            String[] p = date.split("-");
            long expected = LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]))
                    .atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
            assertEquals(date, expected, GeneralUtils.dateToMillis(date));
        }
        // Empty text and a month that is not a number both give 0.
        assertEquals(0, GeneralUtils.dateToMillis(""));
        assertEquals(0, GeneralUtils.dateToMillis("1-x-2020"));
    }

    @Test
    public void tokensSkipRunsOfDelimiters() {
        // A leading tab, a double space, a newline followed by a space and a trailing carriage
        // return each act as one separator, so no empty tokens appear.
        Tokenizer tokens = new Tokenizer("\tab  cd\n e \r");
        String found = "";
        while (tokens.hasMoreTokens()) {
            found += tokens.nextToken() + "|";
        }
        assertEquals("ab|cd|e|", found);
        assertFalse(tokens.hasMoreTokens());
        // Once the tokens are used up, nextToken throws NoSuchElementException instead of
        // returning null or "".
        try {
            tokens.nextToken();
            fail("no NoSuchElementException");
        } catch (NoSuchElementException expected) {
            // expected
        }
    }

    /** Every character 1 pixel wide, so a width is a count of characters. */
    private static final TextLayout MONO = new TextLayout() {
        public int stringWidth(String text) {
            return text.length();
        }

        public int lineHeight() {
            return 10;
        }

        public void drawLine(GraphicsWrapper g, String line, int left, int bottom) {
        }

        public void drawLineAligned(GraphicsWrapper g, String line, int x, int y, int align) {
        }
    };

    @Test
    public void wrappingBreaksAtSpacesLinesAndOverlongWords() {
        // With one-pixel characters and width 8, "one two " fills exactly 8, so the break falls
        // after the space and the space stays on the first line. A newline forces a break, and a
        // word longer than the width is cut at the width: "abcde" then "fgh".
        assertEquals(Arrays.asList("one two ", "three"), MONO.wrapText("one two three", 8));
        assertEquals(Arrays.asList("one", "two"), MONO.wrapText("one\ntwo", 8));
        assertEquals(Arrays.asList("abcde", "fgh"), MONO.wrapText("abcdefgh", 5));
        // wrapTextKeepBreaks turns the newline into an empty line between the two words.
        assertEquals(Arrays.asList("one", "", "two"), MONO.wrapTextKeepBreaks("one\ntwo", 8));
        // Both truncate cases end in "..."; at width 10 the ellipsis is all that is left of
        // "abcdefgh".
        assertEquals("abcd...", UiUtils.truncate("abcdefghijklmnop", 20, MONO));
        assertEquals("...", UiUtils.truncate("abcdefgh", 10, MONO));
    }
}
