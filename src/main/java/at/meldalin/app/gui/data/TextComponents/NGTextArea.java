package at.meldalin.app.gui.data.TextComponents;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;

import java.util.Vector;

public abstract class NGTextArea extends NGTextInput {
	/** 
	 * Wie viele Zeilen sind sichtbar?
	 */
	int visibleLines;
	/**
	 * Von welcher Zeile ist die erste angezeigte
	 */
	int firstLine;
	/**
	 * Vektor mit den aktuellen Zeilen
	 */
	Vector lines;
	/**
	 * Pixel, wohin der Cursor springen muss, wenn er nach oben bzw. unten geht
	 */
	private int targetPixel = -1;
	/**
	 * Array, in dem die Zeilenanfänge stehen
	 */
	private int[] lineStarts;
	
	
	/**
	 * 
	 * @param visibleLines anzahl der angezeigten zeilen zum eingeben
	 * @param listener {@link at.meldalin.framework.gui.core.ActionListener ActionListener}
	 */
	public NGTextArea(int visibleLines, ActionListener listener) {
		// The first constructor passes size type SIZE_NODECL, which makes getSelfsetsize work out
		// the height from visibleLines. The second constructor leaves visibleLines at 3.
		super(GUIManager.SIZE_NODECL, 0, 0, 0, listener);
		this.visibleLines = visibleLines;
	}
	/**
	 * Die Anzahl der angezeigten Zeilen wird auf 3 gesetzt
	 * @param sizetype Größentyp, einer der {@link at.meldalin.framework.gui.core.GUIManager GUIManager}.SIZE_*-Werte
	 * @param selfsetsize selbstgesetzte Höhe oder Breite
	 * @param animationstatus Animationsstatus (von Element nicht verwendet)
	 * @param percentage Prozentwert (von Element nicht verwendet)
	 * @param listener {@link at.meldalin.framework.gui.core.ActionListener ActionListener}
	 */
	public NGTextArea(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener listener){
		super(sizetype, selfsetsize, animationstatus, percentage, listener);
		visibleLines = 3;
	}
	/**
	 * Precondition: a parent element is set. For SIZE_NODECL with 3 lines and a 12-pixel font, the
	 * height is 3 + 3*(12+3) = 48.
	 */
	public int getSelfsetsize(){
		int ret = 0;
		if(parentElement.getHorizontal())
			throw new IllegalArgumentException("horizontal lists are not supported");
		if(sizetype==GUIManager.SIZE_NODECL){
			// 3 Pixel Rand pro Zeile plus 3 Pixel oben
			ret = 3+(visibleLines*(font.getHeight()+3));
			//TODO dehnt sich die komponente aus wenn textgrenze ueberschritten?
			setSelfsetsize(ret);
		} else{
			ret = selfsetsize;
		}
		return ret;
	}
	/**
	 * generiert die anzuzeigenden zeilen aus text (buffer)
	 */
	final void updateLines() {
		// visibleEnd ends up as the buffer index just past the last visible line: the start of
		// firstLine plus the lengths of the visible lines. lineStarts[i] is the buffer index where
		// line i begins.
		lines = TextFormater.getLines(text.toString(), font, textWidth);
		visibleEnd = 0;
		int runningIndex = 0;
		lineStarts = new int[lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			
			if (i >= firstLine && i < (firstLine + visibleLines)) {
				visibleEnd += lines.elementAt(i).toString().length();
			}
			lineStarts[i] = runningIndex;
			runningIndex += lines.elementAt(i).toString().length();
		}
		// The guard stops an empty text or a firstLine past the end from indexing beyond
		// lineStarts.
		if (firstLine < lineStarts.length) {
			visibleEnd += lineStarts[firstLine];
		}
	}

	/**
	 * Setzt den Cursor in die angegebene Zeile, 
	 * dabei wird targetPixel beachtet
	 * @param line zeile in die der cursor springen soll
	 */
	//TODO zu komplex, versuch das mal auf weniger zeilen zu bringen
	private void moveCursorToLine(int line) {
		// This picks the first character whose cumulative width passes targetPixel. The cursor is
		// set after that character, and at least one character into the line.
		String curString = lines.elementAt(line).toString();
		int totalLength = 0;
		int i = 0;
		for (; i < curString.length(); i++) {
			totalLength += font.stringWidth(curString.charAt(i) + "");
			if (totalLength > targetPixel) {
				break;
			}
		}
		if (i <= 0) {
			i = 1;
		}
		//Cursor an den Zeilenanfang+ index
		cursor = lineStarts[line] + i;
	}
	/**
	 * Liefert den Cursor mit Position und Zeile, die Text-Komponente wird nicht verändert
	 * @return gibt den aktuellen cursor wieder
	 */

	final Cursor getCursor() {
		Cursor toReturn = new Cursor();
		// For an empty text, no lines, or no visible area, the default Cursor from the constructor
		// is returned.
		if (visibleLines <= 0) {
			return toReturn;
		}
		if (lines == null) {
			return toReturn;
		}
		if (text.length() <= 0) {
			return toReturn;
		}
		for (int i = 0; i < visibleLines; i++) {
			if (lineStarts == null) {
				break;
			}
			// A cursor exactly at a line start belongs to the previous line, because the test is
			// strictly greater than the start.
			if (firstLine + i < lineStarts.length
					&& cursor > lineStarts[firstLine + i]
					&& cursor <= (lineStarts[firstLine + i] + lines
							.elementAt(firstLine + i).toString().length())) {
				toReturn.cursorPixel = font.stringWidth(lines
						.elementAt(firstLine + i).toString().substring(0,
						cursor - lineStarts[firstLine + i]));
				toReturn.line = i;
			}
		}
		return toReturn;
	}
	/**
	 * Scrollt den screen nach unten, wenn der cursor hinter dem sichtbaren bereich steht
	 */
	final void updateCursorPosition() {
		// This scrolls by one line only, so a cursor several lines below the view needs repeated
		// calls.
		if (cursor > this.visibleEnd) {
			firstLine++;
			updateLines();
		}
		targetPixel = -1;
	}
	/**
	 * Scrollt den screen nach oben, wenn der cursor vor dem sichtbaren bereich steht
	 * oder unten zeilen frei bleiben
	 */
	final void scrollAfterDelete() {

		// The single '|' evaluates both sides; it also scrolls back when fewer than visibleLines
		// lines remain below firstLine.
		if ((cursor != 0 && cursor <= lineStarts[firstLine])
				|(lines.size() - firstLine < visibleLines && firstLine != 0)) {
			firstLine--;
			updateLines();
		}
		targetPixel = -1;
	}
	/**
	 * Scrollt den screen nach oben, wenn der cursor vor dem sichtbaren bereich steht
	 */
	final void scrollUpIfNeeded() {
		if ((cursor != 0 && cursor <= lineStarts[firstLine])) {
			firstLine--;
			updateLines();
		}
		targetPixel = -1;
	}
	/**
	 * Scrollt den screen nach unten, wenn der cursor hinter dem sichtbaren bereich steht
	 */
	final void scrollDownIfNeeded() {
		if (cursor > this.visibleEnd) {
			firstLine++;
			updateLines();
		}
		targetPixel = -1;
	}
	/**
	 * Versucht den Cursor um eine Zeile nach oben zu bewegen
	 * @return true, wenn ok, false wenn n/a
	 */

	final boolean moveUp() {
		Cursor curCursor = getCursor();
		// targetPixel stays fixed over consecutive up and down moves, so the column is kept across
		// short lines. The scroll methods reset it to -1.
		if (targetPixel == -1) {
			targetPixel = curCursor.cursorPixel;
		}
		
		// With fewer than 2 visible lines the move is refused, but targetPixel is still set above.
		if(visibleLines<2)
			return false;
		// wenn in der ersten sichtbaren Zeile
		if (curCursor.line == 0) {
			// is bereits in der ersten Zeile
			if (firstLine == 0) {
				return false;
			} else {
				firstLine--;
				updateLines();
			}
		}
		// mit dem targetPixel, was die breite ab dem anfang der zeile betrifft, wird die cursor-position in gewählte zeile errechnet
		Cursor nCur = getCursor();
		int runner = nCur.cursorPixel;
		for (int i = 0; i < lines.elementAt(nCur.line + firstLine)
				.toString().length(); i++) {
			runner -= font.stringWidth(lines.elementAt(nCur.line
					+ firstLine).toString().charAt(i)
					+ "");
			if (runner == 0) {
				cursor -= (i + 1);
				break;
			}
		}
		// moveCursorToLine sets cursor outright, so the adjustment of cursor in the loop above is
		// overwritten.
		moveCursorToLine(nCur.line + firstLine - 1);
		return true;
	}
	/**
	 * Versucht den Cursor um eine Zeile nach unten zu bewegen
	 * @return true, wenn ok, false wenn n/a
	 */

	final boolean moveDown() {
		Cursor curCursor = getCursor();
		if (targetPixel == -1) {
			targetPixel = curCursor.cursorPixel;
		}
		if(visibleLines<2)
			return false;
		if (curCursor.line == lineStarts.length - 1
				|| curCursor.line == visibleLines - 1) {
			// This returns false when the last line is already visible, so the cursor cannot leave
			// the text.
			if (firstLine + visibleLines >= lineStarts.length) {
				return false;
			} else {
				firstLine++;
				updateLines();
			}
		}
		// calculate cursor position in new line
		Cursor nCur = getCursor();

		int runner = 0;
		for (int i = 0; i < lines.elementAt(nCur.line + firstLine)
				.toString().length(); i++) {
			runner += font.stringWidth(lines.elementAt(nCur.line
					+ firstLine).toString().charAt(i)
					+ "");
			if (runner == nCur.cursorPixel) {
				cursor += lines.elementAt(nCur.line + firstLine)
						.toString().length()
						- i;
				break;
			}
		}
		moveCursorToLine(nCur.line + firstLine + 1);
		return true;
	}
	/**
	 * Methode die überschrieben werden kann
	 * @return true, da textarea als defaultwert alles akzeptiert
	 */
	public boolean validate(String value) {
		return true;
	}
	
	
	
	
}
