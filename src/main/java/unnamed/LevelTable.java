/*
 * Offsets of the sprites packed one after another in /resource.bin: sprite i spans offsets[i]
 * up to offsets[i + 1], and the last entry is the length of the whole blob.
 */
package unnamed;

public final class LevelTable {
    public static final int[] offsets = {0, 72, 144, 216, 287, 357, 426, 497, 568, 638, 708, 778, 848,
            918, 988, 1058, 1128, 1198, 1268, 1338, 1409, 1479, 1549, 1621, 1693, 1762, 1832, 1901, 1971, 2043};

    public static int getTotalSize() {
        return offsets[offsets.length - 1];
    }
}
