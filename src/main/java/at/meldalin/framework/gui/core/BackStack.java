package at.meldalin.framework.gui.core;

import java.util.Vector;

public class BackStack extends Vector {
    /**
     * Keeps at most maxSize + 1 entries; the oldest entry is dropped first once the limit is
     * passed.
     */
    private int maxSize;

    public BackStack(int maxSize) {
        this.maxSize = maxSize;
    }

    public void push(Object e) {
        // The check runs before the add, so the size can reach maxSize + 1, e.g. maxSize 3 holds
        // four entries.
        if (this.size() > this.maxSize) {
            this.removeElementAt(0);
        }

        this.addElement(e);
    }

    public Object last() {
        return this.size() > 0 ? this.lastElement() : null;
    }

    public Object pop() {
        if (this.size() > 0) {
            Object e = this.lastElement();
            // The top entry is removed by its index, so an equal entry deeper in the stack stays.
            this.removeElementAt(this.size() - 1);
            return e;
        } else {
            return null;
        }
    }
}
