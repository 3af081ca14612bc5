package at.meldalin.app.gui.data;

import at.meldalin.app.gui.data.TextComponents.TextFormater;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.TextLine;

public class NGTextItem extends Element {

	/**
	 * Define for text alignment.
	 */
	public static final int LEFT = 0;

	/**
	 * Define for text alignment.
	 */
	public static final int RIGHT = 1;

	/**
	 * Define for text alignment.
	 */
	public static final int CENTER = 2;

	private Vector strings;

	private Vector lines;

	private int contentHeight;

	private TextLine currentItem;

	private boolean hasBackground;

	private int backgroundColor;

	/**
	 * Creates a new instance of NGTextItem.
	 *
	 * @param sizetype
	 *            the size type
	 * @param selfsetsize
	 *            the size along the parent's layout axis
	 * @param animationstatus
	 *            the animation status (not used by Element)
	 * @param percentage
	 *            the percentage (not used by Element)
	 * @param actionlistener
	 *            the Actionlistener
	 * @param hasBackground
	 *            true if background should painted
	 * @param backgroundColor
	 *            the backgroundColor
	 */
	public NGTextItem(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener,
			boolean hasBackground, int backgroundColor) {
		super(sizetype, selfsetsize, animationstatus, percentage, actionlistener);
		strings = new Vector(2);
		this.hasBackground = hasBackground;
		this.backgroundColor = backgroundColor;
	}

	protected void paint(Graphics g, int xoffset, int yoffset) {
		int xp = x + xoffset;
		int yp = y + yoffset;
		// Running top edge of the next line; each drawn line advances it by its own font height.
		int lineY = yp;

		// The background fills the element's full size, even when the lines cover less of it.
		if (hasBackground) {
			g.setColor(backgroundColor);
			g.fillRect(xp, yp, xsize, ysize);
		}
		int xPosition;
		for (int i = 0; i < lines.size(); i++) {
			TextLine item = (TextLine) lines.elementAt(i);
			g.setFont(item.font);
			g.setColor(item.color);

			switch (item.alignment) {
			case LEFT:
				xPosition = xp;
				break;
			case RIGHT:
				xPosition = (xp + (xsize - item.font
						.stringWidth(item.text)));
				break;
			default: // CENTER
				xPosition = (xp + ((xsize - item.font
						.stringWidth(item.text)) / 2));
			}
			g.drawString(item.text, xPosition, lineY, Graphics.TOP
					| Graphics.LEFT);
			lineY += item.font.getHeight();
		}
	}

	/**
	 * Sets the color for the text(s).
	 *
	 * @param color
	 *            the color
	 */
	public void setColor(int color) {
		for (int i = 0; i < strings.size(); i++) {
			currentItem = (TextLine) strings.elementAt(i);
			currentItem.color = color;
		}
		// Also recolours the wrapped copies, so the change shows without another layout. This
		// needs layout to have run first, because lines is only created there.
		for (int i = 0; i < lines.size(); i++) {
			currentItem = (TextLine) lines.elementAt(i);
			currentItem.color = color;
		}
	}

	/**
	 * Returning null means this item is never handed focus during navigation.
	 */
	public Element findNextFocusElement(int direction, FocusInfo info) {
		return null;
	}

	/**
	 * The corresponding method of keyPress Elements can optionally implement
	 * it.
	 *
	 * @param keyCode
	 *            Keycode
	 * @return always false
	 */
	public boolean keyRepeated(int keyCode) {
		return false;
	}

	/**
	 * The corresponding method of keyPress Elements can optionally implement
	 * it.
	 *
	 * @param keyCode
	 *            Keycode
	 * @return always false
	 */
	public boolean keyReleased(int keyCode) {
		return false;
	}

	/**
	 * The corresponding method of keyPress Elements can optionally implement
	 * it.
	 *
	 * @param keyCode
	 *            Keycode
	 * @return always false
	 */
	public boolean keyPressed(int keyCode) {
		return false;
	}

	public boolean doEvent(int eventCode) {
		return false;
	}

	/**
	 * Adds a string to the right possision. It fills the textarea from top left
	 * to bottom right.
	 *
	 * @param text
	 *            the text to add
	 * @param font
	 *            the font of the text
	 * @param color
	 *            the color of the text
	 * @param format
	 *            the text alignment. Use one of the defines from this class
	 */
	public void addString(String text, Font font, int color, int format) {
		strings.addElement(new TextLine(this, text, font, color,
				format));
		// Every change rebuilds the lines through a size pass, so adding many strings re-wraps
		// everything each time.
		reInitSize();
	}

	/**
	 * Changes a String at position index.
	 *
	 * @param index
	 *            the position of the string
	 * @param text
	 *            the text to change
	 * @param font
	 *            the font of the text
	 * @param color
	 *            the color of the text
	 * @param format
	 *            the text alignment. Use one of the defines from this class
	 */
	public void changeString(int index, String text, Font font, int color,
			int format) {
		strings.setElementAt(new TextLine(this, text, font, color,
				format), index);
		reInitSize();
	}

	protected final void layout() {
		lines = new Vector();
		contentHeight = 0;
		// With a horizontal parent, strings are not wrapped but taken whole. contentHeight then
		// holds the widest string's width rather than a summed height. This branch reads element 0
		// directly, so at least one string must have been added.
		if (parentElement.getHorizontal()) {
			int totalHeight = ((TextLine) strings.elementAt(0)).font
					.getHeight();
			// Strings are taken while the running height is still below ysize. For example, with
			// 12-pixel lines and ysize 30, the total goes 12 then 24, so two strings are taken; at
			// 36 the loop stops.
			for (int i = 0; i < strings.size() && totalHeight < ysize; i++) {
				currentItem = (TextLine) strings.elementAt(i);
				if (contentHeight < currentItem.font
						.stringWidth(currentItem.text)) {
					contentHeight = currentItem.font
							.stringWidth(currentItem.text);
				}
				lines.addElement(currentItem);
				if (i + 1 < strings.size()) {
					totalHeight += ((TextLine) strings
							.elementAt(i + 1)).font
							.getHeight();
				}
			}
		} else {
			// Otherwise each string is wrapped to xsize, and contentHeight sums one font height
			// per wrapped line.
			for (int i = 0; i < strings.size(); i++) {
				currentItem = (TextLine) strings.elementAt(i);
				Vector tmp = TextFormater.getLines(currentItem.text,
						currentItem.font, xsize);
				for (int j = 0; j < tmp.size(); j++) {
					lines.addElement(new TextLine(this, (String) tmp
							.elementAt(j), currentItem.font,
							currentItem.color, currentItem.alignment));
					contentHeight += currentItem.font.getHeight();
				}
			}
		}
		// For SIZE_NODECL the element sizes itself to its content. Resizing only when the value
		// differs lets repeated layouts settle instead of re-sizing each time.
		if (sizetype == GUIManager.SIZE_NODECL
				&& selfsetsize != contentHeight) {
			setSelfsetsize(contentHeight);
			reInitSize();
		}
	}
}
