package at.meldalin.framework.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;

import java.util.Hashtable;

/**
 * This class is the base of all <code>ListElements</code>. All other
 * <code>ListElements</code> such as a Form or a Menu must be chained into a
 * Layer. This class also save which <code>Element</code> has focus. It
 * converts key events into the correct <code>Elements</code>.
 */

public class Layer extends ListElement {
	private boolean modal;

	private Hashtable registeredElements = new Hashtable(2); // first key
																// second is
																// reciever

	private Element focusElement = null;

	public Layer(int align, boolean horizontal, boolean background,
			int backgroundColor, ActionListener actionListener) {
		// A layer is always SIZE_FIX. It passes the alignment of its children, its orientation and
		// its background on, and it is then sized to the full display: height along its axis and
		// width across it.
		super(GUIManager.SIZE_FIX, 0, 0, 0, align, horizontal, background,
				backgroundColor, actionListener);

		// Needs a GUIManager to have been constructed already, or getInstance() returns null.
		selfsetsize = GUIManager.getInstance().displayHeight;
		foreignsetsize = GUIManager.getInstance().displayWidth;
		xsize = this.foreignsetsize;
		ysize = this.selfsetsize;
		x = 0;
		y = 0;
	}

	/**
	 * Spreads a DisplayChanged-Event over all subelements
	 * 
	 * @param w
	 *            new Width
	 * @param h
	 *            new Height
	 *  
	 */

	public void sizeChanged(int w, int h) {
		selfsetsize = h;
		foreignsetsize = w;
		xsize = this.foreignsetsize;
		ysize = this.selfsetsize;
		reInitSize();

	}

	public void reInitSize() {
		setChildrenSize();
	}

	/**
	 * Registers a new focused <code>Element</code>. It always has a overhead
	 * of one level of <code>ListElement</code>. Example: If you have a menu
	 * that contains another menu (as an element). The second menu contains <code>Items</code>.
	 * There are 3 parents. The GUIManager contains the first menu. The 2nd menu
	 * is in the 1st menu. The last <code>Element</code> (an instance of
	 * <code>Items</code>) is in the second menu. However the last Element's parent 
	 * is the second menu.
	 * 
	 * @param element
	 *            Element that should get focus.
	 */

	protected final void setFocusElement(Element sender, Element element) {
		// Asking again for the element that already has focus changes nothing and sends no events.
		if (element == focusElement)
			return;
		else {
			// The parent chain is updated before the old focus is cleared. The old element loses
			// its flag, its parent's focus and gets EVENT_REMOVEFOCUS.
			super.setFocusElement(sender, element);
			if (focusElement != null) {
				focusElement.focus = false;
				if (focusElement.parentElement != null)
					focusElement.parentElement.removeFocus(focusElement);
				if (focusElement.actionlistener != null)
					focusElement.actionlistener
							.sendEvent(GUIManager.EVENT_REMOVEFOCUS);
			}
			focusElement = element;
		}
	}

	/**
	 * Return the Element which is currently in focus.
	 * 
	 * @return Element that is in focus.
	 *  
	 */

	public Element getFocusElement() {
		return focusElement;
	}

	public boolean isModally() {
		return modal;
	}

	public void setModally(boolean modal) {
		this.modal = modal;
	}

	public boolean doEvent(int event) {
		return false;
	}

	/**
	 * Registers a keycode and the element that wants to get
	 * KeyRepeated()/KeyPressed()/KeyReleased() if this key was pressed.
	 * 
	 * @param keyCode
	 *            Key which should be registered.
	 * @param element
	 *            Element that wants to get the key-event.
	 */
	public void registerKeyCode(Integer keyCode, Element element) {
		// Only one element per key code: a later registration replaces the earlier one.
		registeredElements.put(keyCode, element);
	}

	/** Get an element which is registered to a key code */

	public Element getRegisterElement(Integer keyCode) {
		return (Element) registeredElements.get(keyCode);
	}
    
	public void landscapeChanged()
	{
		if (actionlistener != null)
			actionlistener.sendEvent(GUIManager.EVENT_LANDSCAPECHANGE);
	}
}
