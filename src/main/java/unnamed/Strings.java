/*
 * The program's text table: get returns the Vietnamese text for a key, or the key itself when the
 * table has no entry for it.
 */
package unnamed;

import java.util.Hashtable;

public final class Strings {
    private static final Hashtable texts = new Hashtable();

    static {
        texts.put("COMMON_BACK", "Trở lại");
        texts.put("COMMON_CANCEL", "Hủy");
        texts.put("COMMON_CLOSE", "Đóng");
        texts.put("COMMON_QUIT", "Thoát");
        texts.put("COMMON_SELECT", "Chọn");
        texts.put("CONFIG_SAVE_OK", "Đã lưu cấu hình");
        texts.put("CONFIG_SAVE_FAIL", "Không lưu được cấu hình");
        texts.put("SHARE_FAIL", "Gửi tin nhắn không thành công");
        texts.put("NETWORK_ERROR", "Lỗi kết nối mạng. Mời bạn thử lại sau.");
        texts.put("MMENU_SHARE", "Gửi tặng bạn bè");
        texts.put("TEXT_INFO_GT", "Ứng dụng xem kết quả xổ số ba miền: kết quả theo ngày, kết quả trực tiếp, "
                + "soi cầu và thống kê cặp số.\nBạn có thể gửi tặng ứng dụng cho bạn bè qua tin nhắn.");
    }

    public static String get(String key) {
        String text = (String) texts.get(key);
        return text != null ? text : key;
    }
}
