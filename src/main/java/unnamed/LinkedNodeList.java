/*
 * Doubly linked list of Components chained through their own prev and next links. The list runs
 * from head along prev to tail, so append links the new item after tail through its prev link.
 * clear only forgets the ends; the items keep their links until they are appended again.
 */
package unnamed;

public final class LinkedNodeList {
    public Component head;
    public Component tail;

    public void append(Component item) {
        item.prev = null;
        item.next = tail;
        if (tail == null) {
            head = item;
        } else {
            tail.prev = item;
        }
        tail = item;
    }

    /**
     * An item that is not in this list is left alone.
     */
    public void remove(Component item) {
        if (item.next != null) {
            item.next.prev = item.prev;
        } else if (head == item) {
            head = item.prev;
        } else {
            return;
        }
        if (item.prev != null) {
            item.prev.next = item.next;
        } else {
            tail = item.next;
        }
        item.prev = null;
        item.next = null;
    }

    public void clear() {
        head = null;
        tail = null;
    }

    public boolean isEmpty() {
        return head == null;
    }
}
