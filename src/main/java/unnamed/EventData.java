/*
 * What SoftMenu sends to its listeners: the MenuItem or Command2 that was chosen.
 */
package unnamed;

public final class EventData {
    public Object value;

    public EventData(Object value) {
        this.value = value;
    }
}
