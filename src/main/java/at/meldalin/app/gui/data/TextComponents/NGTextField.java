package at.meldalin.app.gui.data.TextComponents;

import at.meldalin.framework.gui.core.ActionListener;

public abstract class NGTextField extends NGTextInput {
	/**
	 * Angezeigter Ausschnitt aus a_3 (buffer), abhängig von der größe wird ein sinnvoller ausschnitt errechnet
	 */

	private String text = "";

	public NGTextField(int pr, int pre0, int pret, int pre1, ActionListener listener) {
		super(pr, pre0, pret, pre1, listener);
	}

	public NGTextField(ActionListener listener) {
		this(3, 0, 0, 0, listener);
	}
	/**
	 * <b>Achtung</b>this.sizetype wird herangezogen<br>
	 */
	public int getSelfsetsize() {
		int i = 0;
		if(parentElement.getHorizontal())
			throw new IllegalArgumentException("horizontal lists are not supported");
		if(sizetype==3){
			//ACHTUNG: Stabil überlegen, ob bereits hier immer eine textausschnittberechnung ausgeführt
			//		   werden muss!
			i=font.getHeight()+3+3;
			setSelfsetsize(i);
		} else{
			i = selfsetsize;
		}
		return i;
	}
	
	/**
	 * Builds the widest substring of a_3 starting at f that fits in the pixel width c. e becomes
	 * the index just past it.
	 */
	final void updateText() {
		text = "";
		int i = f;
		for (; i < a_3.length(); i++) {
			text += a_3.charAt(i);
			if (font.stringWidth(text) > this.c) {
				text = text.substring(0, text.length() - 1);
				break;
			}
		}
		e = f + text.length();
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

	final void scrollDown() {
		// This shifts the window one character at a time and recomputes it each time until the
		// cursor fits.
		while (d > e) {
			f++;
			updateText();
		}
		//TODO textausschnitt erst bei bedarf errechnen
	}

	final void scrollUp() {
		// This steps back while the window reaches the end of the buffer, so free space on the
		// right gets refilled. It then steps forward again if the cursor fell out.
		if ((d < f) || (e <= a_3.length() && f != 0)) {
			f--;
			updateText();
		}
		if (d > e) {
			f++;
			updateText();
		}
	}

	final void scrollUpIfNeeded() {
		if (d <= f && f !=0) {
			f--;
			updateText();
		}
	}

	final void scrollDownIfNeeded() {
		while (d > e) {
			f++;
			updateText();
		}
	}
}
