/*
 * Scrolling list where focusedItem carries the visual focus, while selected is only set to the
 * first item by restoreSelection. Key -2 adds up to 30 pixels to pendingScroll and moves focus
 * along prev links. Key -1 subtracts 30 and moves focus along next links. Focus only changes once
 * the target fits in the view after the pending scroll, and each press resets scrollDelay to 500.
 */
package unnamed;

public final class FocusScrollPanel extends MenuList {

    public Component focusedItem;

    public FocusScrollPanel(int viewTop, int viewHeight, Screen listener) {
        super(viewTop, viewHeight, listener);
        allowRepeat = false;
        wrapAround = false;
    }

    public final void setSelected(Component c) {
        selected = c;
    }

    /**
     * Selects the first item and focuses it if it is focusable; otherwise the nearest focusable
     * component along prev links is focused, or none. With an empty list focusedItem keeps its
     * previous value and is focused again.
     */
    public final void restoreSelection() {
        selected = items.head;
        if (selected != null) {
            if (selected.focusable) {
                System.out.println("first is focused");
                focusedItem = selected;
                System.out.print("" + focusedItem.getClass().getName());
            } else {
                focusedItem = selected.findPrevFocused();
            }
        }
        if (focusedItem != null) {
            System.out.println("co focus ma --------------------");
            focusedItem.focus();
        }
    }

    /**
     * Requires items.head to be non-null. Returns the first focusable component after it along
     * prev links, never the first item itself.
     */
    public final Component findFocusable() {
        return items.head.findPrevFocused();
    }

    public final void clearSelection() {
        super.clearSelection();
        if (focusedItem != null) {
            focusedItem.unfocus();
            focusedItem = null;
        }
    }

    public final void removeItem(Component c) {
        items.remove(c);
    }

    public final boolean handleKeyAction(int key, boolean wrapAround) {
        //return true if the key is consumed, false otherwise
        if (key == -2) {
            Component target;
            System.out.println("------1");
            // Remaining scroll room, capped at 30 and floored at 0. With contentHeight 500,
            // scrollOffset 400 and viewHeight 80 it is 20, so pendingScroll grows by 20.
            int room = contentHeight - (scrollOffset + viewHeight);
            if (room > 0) {
                if (room > 30) {
                    room = 30;
                    System.out.println("------2");
                }
            } else {
                room = 0;
                System.out.println("------3");
            }
            System.out.println("------4");

            pendingScroll += room;
            System.out.println("------4" + focusedItem);
            if (focusedItem != null) {
                System.out.println("------5");
                target = focusedItem.findPrevFocused();
                if (target != null) {
                    System.out.println("------6");
                    // Focus moves only if the target's bottom edge, shifted by pendingScroll, lies
                    // above the view's bottom; otherwise only the scroll advances, and a later
                    // press can move the focus.
                    int bottomEdge = target.y + target.getHeight();
                    if (bottomEdge - pendingScroll < scrollOffset + viewHeight) {
                        System.out.println("------7");
                        focusedItem.unfocus();
                        target.focus();
                        focusedItem = target;
                    }
                    System.out.println("------8");
                } else {
                    // The wrapAround parameter, not the field, decides this. At the end of the
                    // prev chain, focus returns to the first item, or the nearest focusable one
                    // after it, and scrolling resets to the top.
                    if (wrapAround) {
                        System.out.println("------9");
                        focusedItem.unfocus();
                        target = items.head;
                        if (!target.focusable) {
                            target = target.findPrevFocused();
                        }
                        focusedItem = target;
                        System.out.println("" + focusedItem.getClass().getName());

                        focusedItem.focus();
                        scrollOffset = 0;
                        pendingScroll = 0;
                        return true;
                    }
                }
            }
            scrollDelay = 500;
            return true;
        } else if (key == -1) {
            Component target;
            // Key -1 always pulls pendingScroll back by 30, even when the focus cannot move.
            pendingScroll -= 30;
            if (focusedItem != null) {
                target = focusedItem.findNextFocused();
                if (target != null) {
                    // Focus moves only if the target's top, shifted by pendingScroll, is still
                    // below scrollOffset.
                    if (target.y - pendingScroll > scrollOffset) {
                        focusedItem.unfocus();
                        target.focus();
                        focusedItem = target;
                    }
                } else {
                    if (wrapAround) {
                        focusedItem.unfocus();
                        target = items.tail;
                        if (!target.focusable) {
                            target = target.findNextFocused();
                        }
                        focusedItem = target;
                        focusedItem.focus();
                        // After wrapping to the last item, scrollOffset jumps so that the item's
                        // bottom lines up with the view's bottom if it was below it.
                        int bottomEdge = focusedItem.y + focusedItem.getHeight();
                        if (bottomEdge > scrollOffset + viewHeight) {
                            scrollOffset = (bottomEdge - viewHeight);
                        }
                        pendingScroll = 0;
                        return true;
                    }
                }
            }
            scrollDelay = 500;
            return true;
        }
        return false;
    }
}
