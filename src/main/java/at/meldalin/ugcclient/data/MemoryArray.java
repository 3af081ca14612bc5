/*
 * Keeps up to maxSize Integer IDs, ordered from oldest to newest addition.
 */
package at.meldalin.ugcclient.data;

import java.util.Vector;

public class MemoryArray extends Vector {
	private int maxSize;

	public MemoryArray(int maxSize) {
		super(maxSize);
		this.maxSize = maxSize;
	}

	/**
	 * Re-adding an ID moves it to the end. With maxSize 2, adding 9 to [5, 7] gives [7, 9] and
	 * returns 5; every other case returns -1.
	 */
	public final int addID(int id) {
		for (int q = 0, n = size(); q < n; q++) {
			if (id == ((Integer) elementAt(q)).intValue()) {
				removeElementAt(q);
				addElement(new Integer(id));
				return -1;
			}
		}

		if (size() >= maxSize) {
			int oldest = ((Integer) firstElement()).intValue();
			removeElementAt(0);
			addElement(new Integer(id));
			return oldest;
		} else {
			addElement(new Integer(id));
			return -1;
		}
	}
}
