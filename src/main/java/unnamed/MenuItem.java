/*
 * A soft-key item: the id that onCommand switches on and the label shown above the key.
 */
package unnamed;

public final class MenuItem {
    public int id;
    public String label;

    public MenuItem(int id, String label) {
        this.id = id;
        this.label = label;
    }
}
