package unnamed;

import at.meldalin.app.gui.data.NGTextItem;

import javax.microedition.lcdui.Font;

/**
 * defines a line in drawn text of a NGTextItem
 *
 */
public final class TextLine {
	public String text;
	public Font font;
	public int color;
	public int alignment;
	/**
	 * The item argument is not stored.
	 */
	public TextLine(NGTextItem item, String text, Font font, int color, int alignment) {
		this.text = text;
		this.font = font;
		this.color = color;
		this.alignment = alignment;
	}
}
