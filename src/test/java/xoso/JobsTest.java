/*
 * One test a job, each driving the MIDlet from its start through the keys of the phone.
 */
package xoso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xoso.Phone.FIRE;
import static xoso.Phone.LEFT_SOFT;
import static xoso.Phone.RIGHT;
import static xoso.Phone.RIGHT_SOFT;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import javax.microedition.lcdui.Form;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JobsTest {
    /**
     * The five form entries expected after the main menu's first row, in order. Tests compare them
     * with rows 1 to 5.
     */
    private static final List<String> FORMS = Arrays.asList("Kết quả theo ngày", "Kết quả trực tiếp", "Soi cầu", "Thống kê cặp số", "Giới thiệu");
    private Phone phone;

    @Before
    public void standIns() throws Exception {
        Phone.standIns(true, true);
        Phone.pages.requests.clear();
        Phone.pages.issuedIds.clear();
        Phone.service.calls.clear();
        Phone.clearStorage();
    }

    @After
    public void stop() {
        // A test that fails before starting leaves phone null, and stop only destroys an app that
        // is still running.
        if (phone != null) {
            phone.stop();
        }
    }

    /** From the main menu, opens a form and picks its region. */
    private void openForm(String form, String region, String next) {
        // Each step waits up to 5 seconds for the next screen, because screens change on the
        // MIDlet's own thread, not on the test's.
        phone.choose(form);
        phone.awaitScreen("LotteryMenuScreen2", 5);
        phone.choose(region);
        phone.awaitScreen(next, 5);
    }

    private long calls(String method) {
        return Phone.service.calls.stream().filter(c -> c.methodName.equals(method)).count();
    }

    private static List<String> draw(String date, String region, String province) throws Exception {
        for (String line : Files.readAllLines(new File("stubs/draws.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith(date + "|" + region + "|" + province + "|")) {
                return Arrays.asList(line.split("\\|")[3].split(";"));
            }
        }
        // A missing draw fails the test instead of yielding an empty list that would make
        // assertions pass vacuously.
        throw new AssertionError("no draw " + date);
    }

    @Test
    public void firstStartRegistersAndLaterStartsReuseTheId() {
        phone = Phone.startToMenu();
        assertEquals(1, Phone.pages.issuedIds.size());
        String id = Phone.pages.issuedIds.get(0);
        assertEquals(id, phone.statics("AppConfig", "appId"));
        assertEquals(1, calls("login"));
        assertEquals(FORMS, phone.rows().subList(1, 6));

        // After the restart the issued ids stay at one while appId keeps the same id, so the
        // second start read it from the record store. Storage is cleared only before each test.
        phone.stop();
        phone = Phone.startToMenu();
        assertEquals(1, Phone.pages.issuedIds.size());
        assertEquals(id, phone.statics("AppConfig", "appId"));
        assertEquals(FORMS, phone.rows().subList(1, 6));
    }

    @Test
    public void resultsByDateWalkRegionProvinceAndDate() throws Exception {
        phone = Phone.startToMenu();
        openForm("Kết quả theo ngày", "Miền Nam", "LotteryScreen");
        // the promo row at the top sends its message, which the stand-in refuses as a short code
        phone.choose(phone.rows().get(0));
        assertEquals("Gửi tin nhắn không thành công", phone.popup());
        // RIGHT_SOFT dismisses the refusal popup, leaving the province list to choose from.
        phone.press(RIGHT_SOFT);
        phone.choose("TP. Hồ Chí Minh");
        // The dates arrive over the network, so the test waits for one of them before comparing
        // the whole list, newest first.
        phone.await("the dates", () -> phone.rows().contains("12/12/2026"));
        assertEquals(Arrays.asList("12/12/2026", "07/12/2026", "05/12/2026", "30/11/2026"), phone.rows());
        phone.choose("12/12/2026");
        phone.awaitScreen("LotteryMenuScreen", 5);

        assertEquals("Ngày 12/12/2026", phone.rows().get(0));
        // The draw file writes a prize as name=numbers, while the screen shows name: numbers.
        assertTrue(phone.rows().contains(draw("2026-12-12", "3", "HCM").get(0).replace("=", ": ")));
        assertEquals("TP. Hồ Chí Minh", Phone.get(phone.screen(), "title"));
    }

    @Test
    public void backStepsDropThePicksOfTheLevelsLeft() {
        phone = Phone.startToMenu();
        openForm("Kết quả theo ngày", "Miền Nam", "LotteryScreen");
        phone.choose("TP. Hồ Chí Minh");
        phone.await("the dates", () -> phone.rows().contains("12/12/2026"));
        phone.choose("12/12/2026");
        phone.awaitScreen("LotteryMenuScreen", 5);
        // savedNumbers holds one pick for each level chosen so far, keyed by the level's name.
        assertEquals(picks("Fixed", "1", "Region", "3", "Province", "HCM", "Date", "2026-12-12"), phone.statics("MenuManager", "savedNumbers"));

        // Each back step removes the pick of the level left and lowers pageIndex by one: Date goes
        // first with pageIndex 2, then Province with pageIndex 1.
        phone.press(RIGHT_SOFT);
        phone.awaitScreen("LotteryScreen", 5);
        assertEquals(picks("Fixed", "1", "Region", "3", "Province", "HCM"), phone.statics("MenuManager", "savedNumbers"));
        assertEquals(2, phone.statics("MenuManager", "pageIndex"));
        phone.press(RIGHT_SOFT);
        phone.awaitScreen("LotteryScreen", 5);
        assertEquals(picks("Fixed", "1", "Region", "3"), phone.statics("MenuManager", "savedNumbers"));
        assertEquals(1, phone.statics("MenuManager", "pageIndex"));

        // Picking another province after going back lists only that province's dates, which shows
        // the old province pick no longer applies.
        phone.choose("Đồng Tháp");
        phone.await("the dates", () -> phone.rows().contains("07/12/2026"));
        assertEquals(Arrays.asList("07/12/2026", "30/11/2026"), phone.rows());
    }

    private static Hashtable<String, String> picks(String... keysAndValues) {
        // Builds a Hashtable from alternating keys and values, so that equals can compare it with
        // savedNumbers.
        Hashtable<String, String> picks = new Hashtable<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            picks.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return picks;
    }

    @Test
    public void liveResultsAskForTheFeeAndRefreshOncePaid() {
        phone = Phone.startToMenu();
        openForm("Kết quả trực tiếp", "Miền Bắc", "LotteryMenuScreen");
        // Live results first ask whether to pay a 1000 fee. LEFT_SOFT accepts, the fee message
        // fails with the refusal popup, and RIGHT_SOFT returns to the region menu.
        assertEquals("Phí dịch vụ là 1000 đồng. Bạn có muốn xem tiếp?", phone.popup());
        phone.press(LEFT_SOFT);
        phone.await("the refusal", () -> "Gửi tin nhắn không thành công".equals(phone.popup()));
        phone.press(RIGHT_SOFT);
        phone.awaitScreen("LotteryMenuScreen2", 5);

        // today is marked paid, as a delivered fee message would have it
        phone.setStatic("MenuManager", "loading", false);
        phone.choose("Miền Bắc");
        phone.awaitScreen("LotteryMenuScreen", 5);
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // Today is formatted dd/MM/yyyy as the notice writes it, and the notice shows after the
        // first queryLottery call.
        phone.await("the waiting notice", () -> phone.shown().startsWith("Chưa có kết quả ngày " + today));
        assertEquals(1, calls("queryLottery"));
        // The screen queries again on its own. A second queryLottery must arrive within 15
        // seconds, longer than the default 10-second wait.
        phone.await("the refresh", 15, () -> calls("queryLottery") == 2);
    }

    @Test
    public void predictionsAskForTheFeeThenShowTheFrequentPairs() {
        phone = Phone.startToMenu();
        openForm("Soi cầu", "Miền Bắc", "LotteryScreen");
        phone.await("the dates", () -> phone.rows().contains("13/12/2026"));
        phone.choose("13/12/2026");
        // Choosing a date asks for a 5000 fee. The refused send and RIGHT_SOFT leave no popup
        // behind.
        assertEquals("Phí dịch vụ là 5000 đồng. Bạn có muốn xem tiếp?", phone.popup());
        phone.press(LEFT_SOFT);
        phone.await("the refusal", () -> "Gửi tin nhắn không thành công".equals(phone.popup()));
        phone.press(RIGHT_SOFT);
        assertEquals(null, phone.popup());

        // With MenuManager.ready cleared, FIRE on the same date opens the results instead of
        // asking for the fee again.
        phone.setStatic("MenuManager", "ready", false);
        phone.press(FIRE);
        phone.awaitScreen("LotteryMenuScreen", 5);
        List<String> rows = phone.rows();
        assertEquals("Soi cầu ngày 13/12/2026", rows.get(0));
        // The prediction screen must show five rows starting with "Cặp ".
        assertEquals(5, rows.stream().filter(r -> r.startsWith("Cặp ")).count());
    }

    @Test
    public void pairStatisticsCountTwoDigitsAndRefuseOthers() throws Exception {
        phone = Phone.startToMenu();
        openForm("Thống kê cặp số", "Miền Bắc", "LotteryScreen");
        // The months load over the network, so the test waits until exactly two rows are shown.
        phone.await("the months", () -> phone.rows().size() == 2);
        assertEquals(Arrays.asList("Tháng 12/2026", "Tháng 11/2026"), phone.rows());
        phone.choose("Tháng 12/2026");
        phone.awaitScreen("NumberPairScreen", 5);
        phone.press(FIRE);
        // A single digit is refused with a popup. RIGHT_SOFT closes it and FIRE opens the text box
        // again for "27".
        phone.typeText("7");
        phone.press(LEFT_SOFT);
        assertEquals("Bạn cần nhập đúng 2 chữ số", phone.popup());
        phone.press(RIGHT_SOFT, FIRE);
        phone.typeText("27");
        phone.press(LEFT_SOFT);
        phone.awaitScreen("LotteryMenuScreen", 5);

        // The expected count is rebuilt from the draw file for days 1 to 13 of December 2026,
        // region 1, province MB. Every comma-separated number after '=' in each prize counts once
        // if it ends in 27, so 127 counts as well.
        int count = 0;
        for (int day = 1; day <= 13; day++) {
            for (String prize : draw(String.format("2026-12-%02d", day), "1", "MB")) {
                for (String number : prize.substring(prize.indexOf('=') + 1).split(",")) {
                    count += number.endsWith("27") ? 1 : 0;
                }
            }
        }
        assertEquals("Cặp số 27 về " + count + " lần trong tháng 12/2026", phone.shown());
    }

    @Test
    public void shareSendsToTheTypedNumberAndWantsOne() {
        // The outbox file is deleted first, so its content starts with this test's message.
        Phone.OUTBOX.delete();
        phone = Phone.startToMenu();
        phone.option("Gửi tặng bạn bè");
        phone.awaitScreen("ShareAppScreen", 5);
        // Confirming with no number gives a popup. RIGHT_SOFT closes it and FIRE opens the text
        // box.
        phone.press(LEFT_SOFT);
        assertEquals("Bạn cần nhập số điện thoại", phone.popup());
        phone.press(RIGHT_SOFT, FIRE);
        phone.typeText("0912345678");
        phone.press(LEFT_SOFT);
        phone.await("the message", () -> "Gửi tin nhắn thành công".equals(phone.popup()));
        assertTrue(Phone.outbox().startsWith("0912345678\tSoi cau chinh xac, ket qua nhanh nhat."));
    }

    @Test
    public void aboutHelpAndSettingsThatSurviveARestart() {
        phone = Phone.startToMenu();
        phone.choose("Giới thiệu");
        phone.awaitScreen("AboutScreen", 5);
        // shown joins the wrapped rows, so contains and endsWith check text that may span several
        // rows.
        assertTrue(phone.shown().contains("Phát hành: Example Media Co."));
        assertTrue(phone.shown().endsWith("Hỗ trợ:0000000000"));
        phone.press(RIGHT_SOFT);
        phone.awaitScreen("MainMenuScreen", 5);

        phone.option("Trợ giúp");
        phone.awaitScreen("HelpScreen", 5);
        assertEquals(Arrays.asList("Biểu phí dịch vụ", "Hướng dẫn sử dụng", "Giới thiệu"), phone.rows());
        // Each help topic must open MenuScreen2 titled with the topic and showing at least one
        // row. RIGHT_SOFT then returns to the help list.
        for (String topic : phone.rows()) {
            phone.choose(topic);
            phone.awaitScreen("MenuScreen2", 5);
            assertEquals(topic, Phone.get(phone.screen(), "title"));
            assertTrue(phone.rows().size() > 0);
            phone.press(RIGHT_SOFT);
            phone.awaitScreen("HelpScreen", 5);
        }
        phone.press(RIGHT_SOFT);
        phone.awaitScreen("MainMenuScreen", 5);

        phone.option("Thông tin cấu hình");
        phone.awaitScreen("SettingsScreen", 5);
        assertEquals(Arrays.asList("10", "Có"), phone.rows());
        // RIGHT then LEFT_SOFT turns the first setting from 10 to 20 and saves it.
        phone.press(RIGHT, LEFT_SOFT);
        assertEquals("Đã lưu cấu hình", phone.popup());

        phone.stop();
        // After a restart the settings screen shows "20", which it can only have read back from
        // the record store.
        phone = Phone.startToMenu();
        phone.option("Thông tin cấu hình");
        phone.awaitScreen("SettingsScreen", 5);
        assertEquals(Arrays.asList("20", "Có"), phone.rows());
    }

    @Test
    public void exitFromTheMainMenuOrARootFormEndsTheMidlet() throws Exception {
        // The same exit check runs on a fresh start from the main menu and from two form screens.
        // The form screens are set as pending directly instead of being reached through the menu.
        for (String root : new String[]{"MainMenuScreen", "LotteryMenuScreen2", "LotteryScreen"}) {
            phone = Phone.startToMenu();
            // A pause followed by a resume must leave the app able to show the exit question.
            phone.pauseAndResume();
            if (!root.equals("MainMenuScreen")) {
                // The form is built through the MIDlet's class loader with "Data.Region" and
                // "FormKQTN" and handed to the controller's setPendingScreen.
                Object form = phone.type(root).getConstructor(String.class, String.class).newInstance("Data.Region", "FormKQTN");
                Phone.call(Phone.get(phone.app(), "controller"), "setPendingScreen", form);
                phone.awaitScreen(root, 5);
            }
            // RIGHT_SOFT at a root screen asks whether to exit, reporting 0Kb used. LEFT_SOFT
            // confirms, and the app thread must end.
            phone.press(RIGHT_SOFT);
            assertEquals("Bạn đã sử dụng 0Kb. Bạn có chắc chắn muốn thoát không?", phone.popup());
            phone.press(LEFT_SOFT);
            phone.await("the end", () -> !phone.isRunning());
        }
    }

    @Test
    public void offlineStartsAndQueriesShowTheirErrors() throws Exception {
        Phone.standIns(false, true);
        phone = Phone.start();
        phone.await("the network error", () -> "Lỗi kết nối mạng. Mời bạn thử lại sau.".equals(phone.popup()));
        assertEquals("Thoát", Phone.get(Phone.get(phone.screen(), "popup"), "rightLabel"));
        phone.press(RIGHT_SOFT);
        phone.await("the end", () -> !phone.isRunning());

        // Pages run but the service is stopped. The start still reaches the menu, maxTicks is 0,
        // and a query on a form shows the interrupted-connection error.
        Phone.standIns(true, false);
        phone = Phone.startToMenu();
        assertEquals("the failed login stopped its timer", 0, phone.statics("RefreshTask", "maxTicks"));
        openForm("Kết quả theo ngày", "Miền Bắc", "LotteryScreen");
        phone.await("the error", () -> "Kết nối tạm thời gián đoạn. Mời bạn vào lại lần nữa.".equals(phone.popup()));
    }

    @Test
    public void screensNoMenuReaches() throws Exception {
        phone = Phone.startToMenu();
        // a page of provinces opens ProvinceScreen2, whose province field picks from ProvinceScreen
        Phone.call(phone.type("ProvinceScreen2").getConstructor().newInstance(), "onDataLoaded", new Object[]{null});
        // onDataLoaded gets a null argument through the Object[] wrapper, since Phone.call matches
        // methods by name and argument count. loadPopup on the current screen then requests
        // cate.xm?a=soiso, whose reply opens ProvinceScreen2.
        Phone.call(phone.screen(), "loadPopup", "cate.xm?a=soiso", "GET", null, false, "load_cate");
        phone.awaitScreen("ProvinceScreen2", 5);
        assertEquals(Arrays.asList("TP. Hồ Chí Minh", "99"), phone.rows());
        phone.press(FIRE);
        // FIRE on the province field opens ProvinceScreen. Choosing "Cà Mau" returns with the
        // field filled and selectedProvinceId set to "3".
        phone.awaitScreen("ProvinceScreen", 5);
        phone.choose("Cà Mau");
        phone.awaitScreen("ProvinceScreen2", 5);
        assertEquals(Arrays.asList("Cà Mau", "99"), phone.rows());
        assertEquals("3", Phone.get(phone.screen(), "selectedProvinceId"));

        // "Xem" opens the article of the picked province, whose first image loads inline
        phone.press(LEFT_SOFT);
        phone.awaitScreen("ArticleScreen", 5);
        // The article request carries id=3 from the picked province and n=99 from the second
        // field.
        assertTrue(Phone.pages.requests.stream().anyMatch(r -> r.startsWith("/art.xm?a=article&id=3&n=99&app=")));
        assertEquals(Arrays.asList("Chuyên mục soi số", "Những cặp số về nhiều nhất ", "trong tuần qua.", "ImageItem", ">>Xem ảnh"), phone.rows());
        // The image loads after the screen is shown, so the test waits until the image item holds
        // an image.
        phone.await("the image", () -> Phone.get(Phone.get(phone.screen(), "image"), "image") != null);

        // DateRangeScreen: its three fields, and a date picked for "Từ ngày"
        Object range = phone.type("DateRangeScreen").getConstructor().newInstance();
        Phone.call(Phone.get(phone.app(), "controller"), "setPendingScreen", range);
        phone.awaitScreen("DateRangeScreen", 5);
        assertEquals(Arrays.asList("Chọn tỉnh", "Từ ngày", "Đến ngày"), Arrays.asList(
                Phone.get(Phone.get(range, "phoneInput"), "title"), Phone.get(Phone.get(range, "fromDateField"), "title"), Phone.get(Phone.get(range, "toDateField"), "title")));
        // The from date is later than the to date. DOWN and FIRE open the native date picker,
        // whose select command is fired directly, and the from field keeps "05-06-2021".
        Phone.call(Phone.get(range, "fromDateField"), "setText", "05-06-2021");
        Phone.call(Phone.get(range, "toDateField"), "setText", "01-02-2020");
        phone.press(Phone.DOWN, FIRE);
        phone.await("the date picker", () -> phone.current() instanceof Form);
        Form picker = (Form) phone.current();
        Phone.call(picker, "commandAction", Phone.get(picker, "selectCommand"), picker);
        assertEquals("05-06-2021", Phone.get(Phone.get(range, "fromDateField"), "text"));

        // UpdateScreen, as the splash screen opens it for a server's "tryreg", retries on its own
        Object action = phone.type("ServerAction").getConstructor(phone.type("JsonObject")).newInstance(
                phone.type("JsonObject").getConstructor(String.class).newInstance("{\"action\": \"aSMS\", \"payload\": \"DK XOSO 0912000111\"}"));
        // The JSON action holds "aSMS" and a payload. Passing it to a new SplashScreen's onAction
        // under "tryreg" opens UpdateScreen.
        Phone.call(phone.type("SplashScreen").getConstructor().newInstance(), "onAction", "tryreg", new Object[]{action});
        phone.awaitScreen("UpdateScreen", 5);
        Object update = phone.type("UpdateScreen").getConstructor().newInstance();
        // The "Gửi lại tin" item on a new UpdateScreen must lead to the main menu within 10
        // seconds, after a getapplist page request.
        Phone.call(update, "onCommand", phone.type("EventData").getConstructor(Object.class).newInstance(
                phone.type("MenuItem").getConstructor(int.class, String.class).newInstance(1, "Gửi lại tin")));
        phone.awaitScreen("MainMenuScreen", 10);
        assertTrue(Phone.pages.requests.stream().anyMatch(r -> r.startsWith("/home.xm?a=getapplist")));
    }
}
