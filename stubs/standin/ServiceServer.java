/*
 * Stand-in for the program's service server, on loopback port 9999 at /ServletServer (the program
 * names it service.example, which the hosts file points here). It decodes each posted call with
 * the program's own DownloadResult and answers from a file of past draws, one draw per line:
 * date|region|province|prize=numbers;... Calls:
 *   PermissionBean.login           today's DayOfWeek (1 Sunday .. 7 Saturday), DayOfYear, and the
 *                                  kqttp and scp service short codes;
 *   LotteryBean.queryDateList      the dates with a draw for the Region (and Province) picked;
 *   LotteryBean.queryMonthList     the months with such draws;
 *   LotteryBean.queryLottery       Fixed 1: the draw of the picked Date; 2: today's draw, or
 *                                  "Waiting" with a "Message" while there is none; 3: predictions,
 *                                  the two-digit endings most frequent in the draws before Date;
 *   LotteryBean.queryStaticLottery how often prizes in the picked Month ended in DoubleNumber.
 * A region's draws from every province count when no Province is picked.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import unnamed.DownloadResult;

/**
 * Each call's answer is built from the draw lines loaded when the server is constructed, narrowed
 * by Region and Province, and a call whose method matches none of the handled names gets an empty
 * DownloadResult back.
 */
public final class ServiceServer {
    public static final int PORT = 9999;

    /** The calls received, in order. */
    public final List<DownloadResult> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Each entry is one draw line split on '|'; later code reads field 0 as a yyyy-MM-dd date, 1
     * as region, 2 as province and 3 as the prize list.
     */
    private final List<String[]> draws = new ArrayList<>();
    private final HttpServer server;

    public ServiceServer(File drawFile) throws IOException {
        // The file is read once here, so edits to it after construction are not seen; blank lines
        // and lines starting with '#' are skipped.
        for (String line : Files.readAllLines(drawFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                draws.add(line.split("\\|"));
            }
        }
        // Binding to the loopback address keeps the port off other interfaces; a backlog of 0 lets
        // HttpServer use the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        // Every request under this path reaches handle, whatever its HTTP method.
        server.createContext("/ServletServer", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new ServiceServer(new File(args.length > 0 ? args[0] : "stubs/draws.txt")).start();
        System.out.println("service stand-in listening on 127.0.0.1:" + PORT);
    }

    public ServiceServer start() {
        server.start();
        return this;
    }

    public void close() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        DownloadResult call = new DownloadResult();
        call.readFrom(exchange.getRequestBody());
        // The call is recorded before it is answered, so calls also holds calls whose answer then
        // throws.
        calls.add(call);
        System.out.println("service stand-in: " + call.className + "." + call.methodName + " " + call);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // The reply is buffered first so sendResponseHeaders gets its exact length rather than
        // using chunked encoding.
        answer(call).writeTo(reply);
        exchange.sendResponseHeaders(200, reply.size());
        try (OutputStream out = exchange.getResponseBody()) {
            reply.writeTo(out);
        }
    }

    private DownloadResult answer(DownloadResult call) {
        DownloadResult reply = new DownloadResult();
        // Only the simple class name is kept, so "a.b.LotteryBean" with method "queryLottery"
        // becomes "LotteryBean.queryLottery"; a name with no dot is kept whole.
        String method = call.className.substring(call.className.lastIndexOf('.') + 1) + "." + call.methodName;
        LocalDate today = LocalDate.now();
        List<String[]> picked = pick(call);
        if (method.equals("PermissionBean.login")) {
            // java.time numbers Monday 1 to Sunday 7; adding 1 to the value mod 7 turns Sunday 7
            // into 1, Monday 1 into 2 and Saturday 6 into 7.
            reply.put("DayOfWeek", String.valueOf(today.getDayOfWeek().getValue() % 7 + 1));
            reply.put("DayOfYear", String.valueOf(today.getDayOfYear()));
            reply.put("kqttp", "LIVE|8055");
            reply.put("scp", "SOIC|8155");
        } else if (method.equals("LotteryBean.queryDateList") || method.equals("LotteryBean.queryMonthList")) {
            boolean months = method.endsWith("MonthList");
            // A reverse-ordered TreeMap drops repeated dates or months and, because ISO dates sort
            // as strings, lists the newest first.
            Map<String, String> keys = new TreeMap<>(Collections.reverseOrder());
            for (String[] draw : picked) {
                // For months the key is the first seven characters, the year and month, so every
                // draw in one month falls on one key.
                String key = months ? draw[0].substring(0, 7) : draw[0];
                keys.put(key, months ? "Tháng " + key.substring(5) + "/" + key.substring(0, 4) : display(key));
            }
            reply.data = new Vector<>();
            // Each key becomes a two-element Vector of the key and its display text.
            keys.forEach((key, text) -> reply.data.add(new Vector<>(List.of(key, text))));
        } else if (method.equals("LotteryBean.queryLottery")) {
            String fixed = call.get("Fixed");
            // Fixed 2 ignores any Date sent and matches today's ISO date instead.
            String date = "2".equals(fixed) ? today.toString() : call.get("Date");
            reply.items = new Vector<>();
            if ("3".equals(fixed)) {
                reply.items.add(predictions(picked, date));
            } else {
                for (String[] draw : picked) {
                    if (draw[0].equals(date)) {
                        reply.items.add(results(draw));
                    }
                }
                // Only a Fixed 2 call gets the Waiting flag; a Fixed 1 call with no matching draw
                // gets an empty items list.
                if (reply.items.isEmpty() && "2".equals(fixed)) {
                    reply.put("Waiting", "1");
                    reply.put("Message", "Chưa có kết quả ngày " + display(date) + ". Kết quả sẽ hiện ngay khi quay số.");
                }
            }
        } else if (method.equals("LotteryBean.queryStaticLottery")) {
            String month = call.get("Month");
            String pair = call.get("DoubleNumber");
            int count = 0;
            for (String[] draw : picked) {
                // Month is matched as a prefix of the draw date and then cut at positions 5 and 0
                // to 4, so the call must send it as yyyy-MM, and DoubleNumber must be present too.
                if (draw[0].startsWith(month)) {
                    for (String number : numbers(draw)) {
                        // Any number ending in the pair counts, so pair "27" counts both 12327 and
                        // 27.
                        count += number.endsWith(pair) ? 1 : 0;
                    }
                }
            }
            reply.items = new Vector<>();
            reply.items.add("Cặp số " + pair + " về " + count + " lần trong tháng " + month.substring(5) + "/" + month.substring(0, 4));
        }
        return reply;
    }

    private List<String[]> pick(DownloadResult call) {
        List<String[]> picked = new ArrayList<>();
        for (String[] draw : draws) {
            // A draw must equal the Region sent, so a call with no Region matches no draw.
            if (draw[1].equals(call.get("Region")) && (call.get("Province") == null || draw[2].equals(call.get("Province")))) {
                picked.add(draw);
            }
        }
        return picked;
    }

    private static Vector<String> results(String[] draw) {
        Vector<String> lines = new Vector<>();
        lines.add("Ngày " + display(draw[0]));
        for (String prize : draw[3].split(";")) {
            // A prize "G1=12345,67890" is shown as "G1: 12345 - 67890".
            lines.add(prize.replace("=", ": ").replace(",", " - "));
        }
        return lines;
    }

    private static Vector<String> predictions(List<String[]> picked, String date) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] draw : picked) {
            // With no date every picked draw counts; otherwise only draws strictly earlier, which
            // string comparison gets right for ISO dates.
            if (date == null || draw[0].compareTo(date) < 0) {
                for (String number : numbers(draw)) {
                    counts.merge(number.substring(number.length() - 2), 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        // Endings are ranked by count, highest first, with ties ordered by the ending itself, and
        // at most the first five are listed.
        ranked.sort((a, b) -> b.getValue() - a.getValue() != 0 ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()));
        Vector<String> lines = new Vector<>();
        lines.add("Soi cầu ngày " + (date == null ? "" : display(date)));
        for (Map.Entry<String, Integer> entry : ranked.subList(0, Math.min(5, ranked.size()))) {
            lines.add("Cặp " + entry.getKey() + ": về " + entry.getValue() + " lần");
        }
        return lines;
    }

    private static List<String> numbers(String[] draw) {
        List<String> numbers = new ArrayList<>();
        for (String prize : draw[3].split(";")) {
            // Each prize contributes the comma-separated numbers after its '=' sign.
            Collections.addAll(numbers, prize.substring(prize.indexOf('=') + 1).split(","));
        }
        return numbers;
    }

    private static String display(String date) {
        // Reorders a yyyy-MM-dd date to dd/MM/yyyy.
        return date.substring(8) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4);
    }
}
