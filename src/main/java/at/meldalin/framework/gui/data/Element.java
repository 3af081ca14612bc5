package at.meldalin.framework.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;

import javax.microedition.lcdui.Graphics;

/**
 * This class is the abstract element class for all data.
 */

public abstract class Element {
	public int x;

	public int y;

	public int xsize;

	public int ysize;

	/**
	 * Size along the parent's layout axis: the width if the parent is horizontal, otherwise the
	 * height. foreignsetsize is the size across that axis.
	 */
	public int selfsetsize;

	public int foreignsetsize;

	private int percentage;

	public int sizetype;

	protected boolean active;

	public boolean focus;

	public int animationstatus;

	public ListElement parentElement;

	public ActionListener actionlistener;

	public Element(int sizetype, int selfsetsize,
			int animationstatus, int percentage, ActionListener actionListener) {
		setActive(true);
		actionlistener = actionListener;

		// With SIZE_PER the value is stored as a percentage and selfsetsize stays 0. Every other
		// type uses it directly as the size. An unknown type sets neither.
		switch (this.sizetype = sizetype) {
		case GUIManager.SIZE_FLOATING:
			setSelfsetsize(selfsetsize);
			break;
		case GUIManager.SIZE_PER:
			// for percentage sizing the second argument holds the percentage
			this.percentage = selfsetsize;
			break;
		case GUIManager.SIZE_FIX:
			setSelfsetsize(selfsetsize);
			break;
		case GUIManager.SIZE_NODECL:
			setSelfsetsize(selfsetsize);
			break;
		}

	}

	/**
	 * Animates the Element.
	 */

	protected void animate() {
	}

	/**
	 * Paints itself and all the subelements.
	 * 
	 * @param g
	 *            The graphics to paint to.
	 * @param xOffset
	 *            Offset in x-coordinates of the origin of the <code>Element</code>.
	 * @param yOffset
	 *            Offset in y-coordinates of the origin of the <code>Element</code>.
	 */

	protected abstract void paint(Graphics g, int xOffset, int yOffset);

	/**
	 * Processes KeyRepeated()-events from the GUIManager. This will invoked
	 * only if this <code>Element</code> is in focus.
	 * 
	 * @param keyCode
	 *            The character key code of this key event. If the event contains
	 *            no valid Unicode values, zero is returned.
	 * @return true, if this event block further processing, false otherwise.
	 *  
	 */

	public abstract boolean keyRepeated(int keyCode);

	/**
	 * Processes KeyReleased()-events from the GUIManager. This will be invoked
	 * only if this Object is in focus.
	 * 
	 * @param keyCode
	 *            The character key code of this key event. If the event contains
	 *            no valid Unicode values, zero is returned.
	 * @return true, if this event block further processing, false otherwise.
	 *  
	 */

	public abstract boolean keyReleased(int keyCode);

	/**
	 * Processes KeyPressed()-events from the GUIManager. This will invoked only
	 * if this Object is in focus.
	 * 
	 * @param keyCode
	 *            The character key code of this key event. If the event contains
	 *            no valid Unicode values, zero is returned.
	 * @return true, if this event block further processing, false otherwise.
	 *  
	 */

	public abstract boolean keyPressed(int keyCode);

	/**
	 * Method that is called by a subelement when it detects an event or any
	 * element wants to broadcast an event. This method usually performs the
	 * action assigned to that element. The action depends on its meaning.
	 * 
	 * @param event
	 *            The code of the event that is forwarded.
	 * @return true, if this event block further processing, false otherwise.
	 */

	public abstract boolean doEvent(int event);

	public void setXY(int xx, int yy) {
		x = xx;
		y = yy;
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */

	protected void layout() {
	}

	public int getX() {
		return x;
	}

	/**
	 * Adds up the x offsets of all ancestors. For example, x=5 inside a parent at x=10, which sits
	 * at x=0, gives 15.
	 */
	public int getAbsX() {
		if (parentElement != null)
			return x + parentElement.getAbsX();
		else
			return x;
	}

	public int getAbsY() {
		if (parentElement != null)
			return y + parentElement.getAbsY();
		else
			return y;
	}

	public int getY() {
		return y;
	}

	public final boolean hasFocus() {
		return focus;
	}

	public final boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * If hasBeenFocused is false, this element is returned no matter whether it is active.
	 */
	public Element findNextFocusElement(int keyCode, FocusInfo buffer,
			boolean hasBeenFocused) {
		if (hasBeenFocused)
			return findNextFocusElement(keyCode, buffer);
		else
			return this;
	}

	public Element findNextFocusElement(int keyCode, FocusInfo buffer) {
		if (active)
			return this;
		return null;
	}

	/**
	 * The order is: the parent chain updates focus first, then the listener gets EVENT_FOCUS, then
	 * the layout is adjusted to show the element.
	 */
	public void setFocus() {
		focus = true;

		if (parentElement != null)
			parentElement.setFocusElement(this, this);

		if (actionlistener != null)
			actionlistener.sendEvent(GUIManager.EVENT_FOCUS);

		if (parentElement != null)
			parentElement.updateFocusLayout(this, 0, 0, 0);
	}

	public ListElement getParent() {
		return parentElement;
	}

	public int getSizetype() {
		return sizetype;
	}

	public void hasToRegisterCommand() {
	}

	public void reInitSize() {
		if (parentElement != null)
			parentElement.reInitSize();
	}

	public int getSelfsetsize() {
		return selfsetsize;
	}

	public int calcSelfsetsize() {
		return getSelfsetsize();
	}

	public int calcForeignsetsize() {
		return getForeignsetsize();
	}

	/**
	 * xsize and ysize are only updated when there is a parent, because the axis comes from the
	 * parent's orientation.
	 */
	public void setForeignsetsize(int foreignsetsize) {
		this.foreignsetsize = foreignsetsize;
		if (parentElement != null) {
			if (parentElement.getHorizontal()) {
				xsize = selfsetsize;
				ysize = foreignsetsize;
			} else {
				xsize = foreignsetsize;
				ysize = selfsetsize;
			}
		}
	}

	public void setSelfsetsize(int sumsize) {
		selfsetsize = sumsize;
	}

	public void setChildrenSize() {
	}

	public int getPercentage() {
		return percentage;
	}

	/**
	 * An unset value (0 or less) falls back to 30.
	 */
	public int getForeignsetsize() {
		if (foreignsetsize > 0)
			return foreignsetsize;
		else
			return 30;
	}

	public void setActionlistener(ActionListener actionlistener) {
		this.actionlistener = actionlistener;
	}
}
