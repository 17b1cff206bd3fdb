/*
 * Option texts that SettingsScreen steps through; the saved settings are indexes into these.
 */
package unnamed;

public final class Choices {
    public static final String[] displayModes = {"10", "20", "30"};
    public static final String[] displayIndexes = {"5", "10"};
    public static final String[] imageModes = {"Có", "Không"};
    public static final String[] thumbModes = {"Có", "Không"};
    public static final String[] viewModes = {"Danh sách", "Chi tiết"};
}
