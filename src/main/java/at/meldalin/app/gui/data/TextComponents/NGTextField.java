package at.meldalin.app.gui.data.TextComponents;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;

public abstract class NGTextField extends NGTextInput {
	/**
	 * Angezeigter Ausschnitt aus super.text (buffer), abhängig von der größe wird ein sinnvoller ausschnitt errechnet
	 */

	private String text = "";

	public NGTextField(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener listener) {
		super(sizetype, selfsetsize, animationstatus, percentage, listener);
	}

	public NGTextField(ActionListener listener) {
		this(GUIManager.SIZE_NODECL, 0, 0, 0, listener);
	}
	/**
	 * <b>Achtung</b>this.sizetype wird herangezogen<br>
	 */
	public int getSelfsetsize() {
		int size = 0;
		if(parentElement.getHorizontal())
			throw new IllegalArgumentException("horizontal lists are not supported");
		if(sizetype==GUIManager.SIZE_NODECL){
			//ACHTUNG: Stabil überlegen, ob bereits hier immer eine textausschnittberechnung ausgeführt
			//		   werden muss!
			size=font.getHeight()+3+3;
			setSelfsetsize(size);
		} else{
			size = selfsetsize;
		}
		return size;
	}
	
	/**
	 * Builds the widest substring of super.text starting at visibleStart that fits in the pixel
	 * width textWidth. visibleEnd becomes the index just past it.
	 */
	final void updateLines() {
		text = "";
		int i = visibleStart;
		for (; i < super.text.length(); i++) {
			text += super.text.charAt(i);
			if (font.stringWidth(text) > this.textWidth) {
				text = text.substring(0, text.length() - 1);
				break;
			}
		}
		visibleEnd = visibleStart + text.length();
	}
	/**
	 * @return immer false
	 */
	final boolean moveUp() {
		return false;
	}
	/**
	 * @return immer false
	 */
	final boolean moveDown() {
		return false;
	}

	final void updateCursorPosition() {
		// This shifts the window one character at a time and recomputes it each time until the
		// cursor fits.
		while (cursor > visibleEnd) {
			visibleStart++;
			updateLines();
		}
		//TODO textausschnitt erst bei bedarf errechnen
	}

	final void scrollAfterDelete() {
		// This steps back while the window reaches the end of the buffer, so free space on the
		// right gets refilled. It then steps forward again if the cursor fell out.
		if ((cursor < visibleStart) || (visibleEnd >= super.text.length() && visibleStart != 0)) {
			visibleStart--;
			updateLines();
		}
		if (cursor > visibleEnd) {
			visibleStart++;
			updateLines();
		}
	}

	final void scrollUpIfNeeded() {
		if (cursor <= visibleStart && visibleStart !=0) {
			visibleStart--;
			updateLines();
		}
	}

	final void scrollDownIfNeeded() {
		while (cursor > visibleEnd) {
			visibleStart++;
			updateLines();
		}
	}
}
