/*
 * Test helper: runs the MIDlet in MicroEmulator's headless device, as the phone would, with the
 * page and service stand-ins on loopback and the SMS stand-in writing to an outbox file. Each
 * start loads the program's classes afresh in its own MIDlet class loader (so its static state
 * starts empty, as on a phone), while the record stores stay on disk between starts. The
 * program's objects are reached by reflection, and keys go through the device's own key path.
 */
package xoso;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import standin.PageServer;
import standin.ServiceServer;

public final class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    public static final File OUTBOX = new File("target/sms-outbox.txt");

    public static PageServer pages;
    public static ServiceServer service;

    private MIDlet midlet;

    static {
        System.setProperty("sms.outbox", OUTBOX.getPath());
    }

    /** Starts whichever stand-ins are not running. */
    public static void standIns(boolean page, boolean svc) throws IOException {
        if (page && pages == null) {
            pages = new PageServer(new File("stubs/pages")).start();
        } else if (!page && pages != null) {
            pages.close();
            pages = null;
        }
        if (svc && service == null) {
            service = new ServiceServer(new File("stubs/draws.txt")).start();
        } else if (!svc && service != null) {
            service.close();
            service = null;
        }
    }

    /** Forgets every record store, as a newly installed program has none. */
    public static void clearStorage() throws IOException {
        File home = new File(System.getProperty("user.home"), ".microemulator");
        if (home.exists()) {
            Files.walk(home.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
    }

    /** Sets up MicroEmulator's device and record stores without the MIDlet, for tests that use the program's classes directly. */
    public static void device() {
        if (DeviceFactory.getDevice() == null) {
            Headless.main(new String[0]);
        }
    }

    public static Phone start() {
        Phone phone = new Phone();
        Headless.main(new String[]{"--rms", "file", "--propertiesjad", "src/main/jad/Xoso.jad", "com.zenbetra.Xoso"});
        phone.midlet = MIDletBridge.getCurrentMIDlet();
        phone.await("the MIDlet to start", () -> phone.app() != null);
        return phone;
    }

    /** Starts and waits for the main menu. */
    public static Phone startToMenu() {
        Phone phone = start();
        phone.awaitScreen("MainMenuScreen", 20);
        return phone;
    }

    public void stop() {
        try {
            if (isRunning()) {
                MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The platform pauses the MIDlet and then starts it again. */
    public void pauseAndResume() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
    }

    public boolean isRunning() {
        Object app = app();
        return app != null && ((Thread) app).isAlive();
    }

    // --- the program's objects ---

    public Class<?> type(String name) {
        try {
            return Class.forName(name.contains(".") ? name : "unnamed." + name, true, midlet.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public Object statics(String className, String field) {
        return get(type(className), field);
    }

    public void setStatic(String className, String field, Object value) {
        try {
            Field f = type(className).getField(field);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public Object app() {
        return statics("AppThread", "instance");
    }

    public Object screen() {
        return get(get(app(), "controller"), "currentScreen");
    }

    public String screenName() {
        Object screen = screen();
        return screen == null ? "" : screen.getClass().getSimpleName();
    }

    /** Reads a field (public or not) of an object, or a static field when target is a Class. */
    public static Object get(Object target, String field) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(target instanceof Class ? null : target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + field + " in " + type);
    }

    public static Object call(Object target, String name, Object... args) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target instanceof Class ? null : target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name + " in " + type);
    }

    /** The list the screen shows: its first field holding a MenuList. */
    public Object list() {
        Object screen = screen();
        Class<?> menuList = type("MenuList");
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                try {
                    Object value = f.get(screen);
                    if (menuList.isInstance(value)) {
                        return value;
                    }
                    if (value != null && value.getClass().getSimpleName().equals("ListScreenHandler")) {
                        return get(value, "item");
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError(screenName() + " shows no list");
    }

    /** The texts of the shown list's rows, top to bottom. */
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (Object item = get(get(list(), "items"), "head"); item != null; item = get(item, "prev")) {
            rows.add(text(item));
        }
        return rows;
    }

    /** The rows run together, so that text wrapped over several rows reads whole. */
    public String shown() {
        return String.join("", rows());
    }

    public String selectedRow() {
        Object list = list();
        Object selected = list.getClass().getSimpleName().equals("FocusScrollPanel") ? get(list, "focusedItem") : get(list, "selected");
        return selected == null ? null : text(selected);
    }

    private static String text(Object item) {
        for (String field : new String[]{"text", "title", "caption"}) {
            try {
                Object value = get(item, field);
                if (value instanceof String) {
                    return (String) value;
                }
            } catch (AssertionError e) {
                // try the next name
            }
        }
        return item.getClass().getSimpleName();
    }

    /** The message of the screen's popup, or null without one. */
    public String popup() {
        Object popup = screen() == null ? null : get(screen(), "popup");
        return popup == null ? null : (String) get(popup, "text");
    }

    // --- keys ---

    public void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
            pause(150);
        }
    }

    /** Moves along the shown list, down and then up, to the row with this text and selects it. */
    public void choose(String row) {
        for (int key : new int[]{DOWN, UP}) {
            for (int i = 0; i < 40 && !row.equals(selectedRow()); i++) {
                press(key);
            }
        }
        assertTrue("no row " + row + " in " + rows(), row.equals(selectedRow()));
        press(FIRE);
    }

    /** Picks an entry of the left soft key's options menu. */
    public void option(String label) {
        press(LEFT_SOFT);
        Object menu = get(get(screen(), "commands"), "leftMenu");
        Vector<?> items = (Vector<?>) get(menu, "items");
        for (int i = 0; i < items.size() && !label.equals(get(get(menu, "selectedItem"), "label")); i++) {
            press(DOWN);
        }
        assertTrue("no option " + label, label.equals(get(get(menu, "selectedItem"), "label")));
        press(FIRE);
    }

    /** Types into the native text box that is showing and confirms it. */
    public void typeText(String text) {
        await("a text box", () -> display().getCurrent() instanceof TextBox);
        TextBox box = (TextBox) display().getCurrent();
        box.setString(text);
        Vector<?> commands = (Vector<?>) call(box, "getCommands");
        for (Object command : commands) {
            if (((Command) command).getCommandType() == Command.OK) {
                display().commandAction((Command) command, box);
            }
        }
        await("the canvas back", () -> !(display().getCurrent() instanceof TextBox));
        pause(150);
    }

    public Displayable current() {
        return display().getCurrent();
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    // --- waiting ---

    public void awaitScreen(String name, int seconds) {
        await(name + " (now " + screenName() + ")", seconds, () -> screenName().equals(name));
        pause(200);
    }

    public void await(String what, BooleanSupplier condition) {
        await(what, 10, condition);
    }

    public void await(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited " + seconds + " s for " + what);
            }
            pause(50);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What the SMS stand-in delivered, one "number TAB text" line a message. */
    public static String outbox() {
        try {
            return OUTBOX.exists() ? new String(Files.readAllBytes(OUTBOX.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
