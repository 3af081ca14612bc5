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
	public int width;
	public int height;
	/**
	 * The item argument is not stored.
	 */
	public TextLine(NGTextItem item, String text, Font font, int width, int height) {
		this.text = text;
		this.font = font;
		this.width = width;
		this.height = height;
	}
}
