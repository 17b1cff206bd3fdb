/*
 * Scrolling list that keeps selected on a focusable child and scrolls in steps of at most
 * scrollStep. Key -2 moves the selection along prev links and key -1 along next links. Each press
 * adds to or subtracts from pendingScroll, which scrollTo then applies over later updates. Key -16
 * reports list_select with the current selection, and -4 and -8 are refused unless allowRepeat is
 * set.
 */
package unnamed;

public final class ListPanel extends MenuList {

    public ListPanel(int viewTop, int viewHeight, Screen listener) {
        super(viewTop, viewHeight, listener);
    }

    /**
     * Runs only the -1/-2 movement logic, without the -4/-8 filter or the -16 action.
     */
    public final boolean consumesKey(int key) {
        if (handleKeyAction(key, false)) {
            return true;
        }
        return false;
    }

    public final boolean handleKey(int key) {
        if ((key == -4 || key == -8)
                && !allowRepeat) {
            return false;
        }
        System.out.println("on first key" + key);
        if (handleKeyAction(key, wrapAround)) {
            return true;
        }
        if (key == -16) {
            listener.onAction("list_select", new Object[]{selected});
            return true;
        }
        return false;
    }

    public final boolean handleKeyAction(int key, boolean wrapAround) {
        System.out.println("do Key action " + key);
        if (key == -2) {
            // With no selection, -2 only scrolls: by the remaining room capped at scrollStep, or
            // by 0 at the bottom.
            if (selected == null) {
                System.out.println("------1");
                int room = contentHeight - (scrollOffset + viewHeight);
                if (room > 0) {
                    if (room > scrollStep) {
                        room = scrollStep;
                        System.out.println("------2");
                    }
                } else {
                    room = 0;
                    System.out.println("------3");
                }
                System.out.println("------4");

                pendingScroll += room;
                scrollDelay = 500;
                return true;
            }

            // The selection is fully visible, so look for the next focusable component along prev
            // links.
            if (selected.y + selected.getHeight() <= scrollOffset + viewHeight) {
                int overlap = 0;
                Component target = selected.findPrevFocused();
                if (target != null) {
                    int bottomEdge = target.y + target.getHeight();
                    // The target's bottom is below the view, so scroll by the overflow, at most
                    // scrollStep. With viewHeight 200, scrollOffset 0, a target bottom of 260 and
                    // scrollStep 30, pendingScroll grows from 0 to 30. The selection stays because
                    // 260 > 200 + 30, and later presses continue the scroll.
                    if (bottomEdge > viewHeight + scrollOffset) {
                        overlap = bottomEdge - (viewHeight + scrollOffset);
                        if (overlap > scrollStep) {
                            pendingScroll += scrollStep;
                        } else {
                            pendingScroll += overlap;
                        }
                    }
                    if (bottomEdge <= scrollOffset + viewHeight + pendingScroll) {
                        selected.unfocus();
                        selected = target;
                        selected.focus();
                    }
                    scrollDelay = 500;
                    return true;
                }
                // No focusable target is left. Scroll toward the plain prev neighbour, or by one
                // scrollStep if it is already visible, without changing the selection; false is
                // returned only when prev is null.
                target = selected.prev;
                if (target != null) {
                    int bottomEdge = target.y + target.getHeight();
                    if (bottomEdge > scrollOffset + viewHeight) {
                        overlap = bottomEdge - (scrollOffset + viewHeight);
                        if (overlap > scrollStep) {
                            pendingScroll += scrollStep;
                        } else {
                            pendingScroll += overlap;
                        }
                    } else {
                        pendingScroll += scrollStep;
                    }
                    scrollDelay = 500;
                    return true;
                }
                return false;
            }
            // The selection extends past the bottom edge, so keep scrolling by up to scrollStep
            // before focus can leave it.
            int overlap = 0;
            int bottomEdge = selected.y + selected.getHeight();
            if (bottomEdge > scrollOffset + viewHeight) {
                overlap = bottomEdge - (viewHeight + scrollOffset);
                if (overlap > scrollStep) {
                    pendingScroll += scrollStep;
                } else {
                    pendingScroll += overlap;
                }
            }
            System.out.println("-------------------------------" + pendingScroll);
            scrollDelay = 500;
            return true;
        } else if (key == -1) {
            if (selected == null) {
                pendingScroll -= scrollStep;
                scrollDelay = 500;
                return true;
            }
            // The selection's top is visible, so -1 may move the selection along next links.
            if (selected.y >= scrollOffset) {

                Component target = null;
                if (key == -1) {
                    target = selected.findNextFocused();
                }
                if (target != null) {
                    if (target.y < scrollOffset) {
                        int delta = scrollOffset - target.y;
                        if (delta > scrollStep) {
                            pendingScroll -= scrollStep;
                        } else {
                            pendingScroll -= delta;
                        }
                    }
                    // The selection moves once the target's top falls inside the view after the
                    // pending scroll.
                    if (target.y >= scrollOffset + pendingScroll) {
                        selected.unfocus();
                        selected = target;
                        selected.focus();
                    }
                    return true;
                }
                target = selected.next;
                if (target != null) {
                    if (target.y < scrollOffset) {
                        int delta = scrollOffset - target.y;
                        if (delta > scrollStep) {
                            pendingScroll -= scrollStep;
                        } else {
                            pendingScroll -= delta;
                        }
                    } else {
                        pendingScroll -= scrollStep;
                    }

                    scrollDelay = 500;
                    return true;
                }
                return false;
            }
            // The selection's top is above the view, so scroll up by the hidden part, at most
            // scrollStep, before the selection can move.
            if (selected.y < scrollOffset) {
                int delta = scrollOffset - selected.y;
                if (delta > scrollStep) {
                    pendingScroll -= scrollStep;
                } else {
                    pendingScroll -= delta;
                }
            }
            scrollDelay = 500;
            return true;
        }
        return false;
    }

    /**
     * A PromoItem in first place is selected even when it is not focusable. Any other
     * non-focusable first item gives way to the nearest focusable one along prev links.
     */
    public final void restoreSelection() {
        selected = items.head;

        if (selected != null) {
            if (!(selected instanceof PromoItem) && !selected.focusable) {
                selected = selected.findPrevFocused();
            }
        }
        if (selected != null) {
            System.out.println("co focus ma --------------------" + selected.getClass().getName());
            selected.focus();
        }
    }

    /**
     * Refocuses the remembered selection when the panel itself gains focus, unless it is no longer
     * focusable.
     */
    public final void focus() {
        super.focus();

        if (selected != null) {
            if (selected.focusable) {
                selected.focus();
            }
        }
    }

    /**
     * Called with the elapsed time. Applies half of pendingScroll, rounded away from zero, and keeps
     * the rest, so the motion eases out: a pending 30 moves by 15, 8, 4, 2 and 1 and stops when
     * integer division reaches 0, 30 pixels in all. Each step clamps scrollOffset to
     * 0..maxScroll, and the selected item is updated every call.
     */
    public final void scrollTo(int delta) {//updating
        if (scrollDelay > 0) {
            scrollDelay -= delta;
        }
        if (pendingScroll != 0) {
            scrollOffset += pendingScroll - pendingScroll / 2;
            pendingScroll /= 2;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            } else if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            updateThumb();
        }
        if (selected != null) {
            selected.update(delta);
        }
    }
}
