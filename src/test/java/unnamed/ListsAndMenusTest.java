/*
 * How lists and the soft-key menu answer the keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import xoso.Phone;

/**
 * Checks with JUnit how MenuList, ListPanel, ListScreenHandler and SoftMenu answer key codes. The
 * tests use bare test rows and a listener screen that records every onAction call in actions. As
 * the assertions show, -1 and -2 move up and down, -16 confirms, -32 opens the soft menu and -64
 * cancels.
 */
public class ListsAndMenusTest {
    private final List<Object[]> actions = new ArrayList<>();
    private final List<Object> commands = new ArrayList<>();

    private final Screen listener = new Screen() {
        public void onAction(String command, Object[] args) {
            actions.add(new Object[]{command, args});
        }
    };

    @BeforeClass
    public static void device() {
        Phone.device();
        // screenHeight is static, so setting it once here holds for every test.
        GameScreen.screenHeight = 320;
    }

    /**
     * A focusable row 30 high whose paint and focus hooks do nothing, so layout and selection are
     * checked on their own.
     */
    private static final class Row extends Component {
        Row() {
            height = 30;
            focusable = true;
        }

        public void paint(GraphicsWrapper g, boolean highlighted) {
        }

        public void onEnter() {
        }

        public void onLeave() {
        }
    }

    @Test
    public void listKeysMoveTheSelectionAndQueueTheScroll() {
        MenuList list = new MenuList(0, 100, listener);
        Row[] rows = new Row[5];
        for (int i = 0; i < rows.length; i++) {
            list.addItem(rows[i] = new Row());
        }
        list.restoreSelection();
        list.layoutItems();
        assertEquals(155, list.contentHeight);
        // 55 equals the content height of 155 less the 100 passed as the list's second argument.
        assertEquals(55, list.maxScroll);

        // Up on the first row is refused; the first two downs stay in view and queue no scroll.
        assertFalse(list.handleKey(-1));
        assertTrue(list.handleKey(-2));
        assertTrue(list.handleKey(-2));
        assertEquals(0, list.pendingScroll);
        assertTrue(list.handleKey(-2));
        assertSame(rows[3], list.getSelected());
        assertEquals(23, list.pendingScroll);
        // Each call stands for one frame; the 40 passed does not decide where the offset ends.
        for (int i = 0; i < 6; i++) {
            list.scrollTo(40);
        }
        assertEquals("the offset eases by the distance queued", 23, list.scrollOffset);

        // Three more downs stop on rows[4], the last row.
        list.handleKey(-2);
        list.handleKey(-2);
        list.handleKey(-2);
        assertSame(rows[4], list.selected);
        // With wrapping on, down on the last row first leaves the selection in place; only after
        // the offset has eased to 55, the maximum, does it jump to rows[0] and reset the offset to
        // 0.
        list.wrapAround = true;
        list.handleKey(-2);
        assertSame("the last row is not in view yet", rows[4], list.selected);
        for (int i = 0; i < 6; i++) {
            list.scrollTo(40);
        }
        assertEquals(55, list.scrollOffset);
        list.handleKey(-2);
        assertSame(rows[0], list.selected);
        assertEquals(0, list.scrollOffset);

        // With repeat off, key -8 is not handled, while -16 sends list_select with the selected
        // row as the first argument.
        list.allowRepeat = false;
        assertFalse(list.handleKey(-8));
        assertTrue(list.handleKey(-16));
        assertEquals("list_select", actions.get(0)[0]);
        assertSame(rows[0], ((Object[]) actions.get(0)[1])[0]);
    }

    @Test
    public void panelUpKeyWithNothingFocusableAboveScrollsUp() {
        ListPanel panel = new ListPanel(0, 100, listener);
        Row header = new Row();
        // The only row above the selection can't take focus, so up has nowhere to go; the panel
        // still takes the key and queues an upward, negative scroll.
        header.focusable = false;
        panel.addItem(header);
        panel.addItem(new Row());
        panel.restoreSelection();
        panel.layoutItems();
        assertTrue(panel.handleKey(-1));
        assertTrue(panel.pendingScroll < 0);
    }

    @Test
    public void handlerWithoutAResponseLeavesTheListEmpty() {
        ListScreenHandler handler = new ListScreenHandler(30, listener, null, 0, "");
        // The handler is made the listener's only part before the null response is loaded, and the
        // list inside it ends up with no rows.
        listener.parts = new ComponentWrapper[]{handler};
        handler.onResultsLoaded(null);
        assertTrue(((MenuList) handler.item).items.isEmpty());
    }

    @Test
    public void softMenuOpensWrapsConfirmsAndCloses() {
        SoftMenu menu = new SoftMenu();
        // Each command's value is recorded in order, so commands.get(n) is the n-th command sent.
        menu.addListener(event -> commands.add(event.value));
        ItemList options = new ItemList();
        options.add(new Command2(1, "A"));
        options.add(new Command2(2, "B"));
        options.add(new Command2(3, "C"));
        menu.setLeftMenu(options);
        menu.setCancelItem(new MenuItem(1, "Trở lại"));

        // With the menu closed, down is not taken, but -64 sends the cancel item with id 1.
        assertFalse(menu.handleKey(-2));
        assertTrue(menu.handleKey(-64));
        assertEquals(1, ((MenuItem) commands.get(0)).id);

        // Up from the first option wraps to C, two downs wrap through A to B, and -16 sends B and
        // closes the menu, so the next down is not taken.
        menu.handleKey(-32);
        menu.handleKey(-1);
        assertEquals(3, options.selectedItem.code);
        menu.handleKey(-2);
        menu.handleKey(-2);
        menu.handleKey(-16);
        assertEquals(2, ((Command2) commands.get(1)).code);
        assertFalse(menu.handleKey(-2));

        // Opening and then cancelling sends no command and leaves the menu closed.
        menu.handleKey(-32);
        menu.handleKey(-64);
        assertEquals(2, commands.size());
        assertFalse(menu.handleKey(-2));
    }
}
