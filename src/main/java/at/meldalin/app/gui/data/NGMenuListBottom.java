/*
 * A variant of the icon list that draws one black shape with rounded top corners behind the icons
 * and title, keeps its arrows fixed at the two outer edges, and writes the focused icon's text
 * left-aligned after the arrow image. It aligns to the top and uses 13-pixel side borders. Like
 * NGMenuList, it wraps left and right at the ends and passes non-focus events on to its own
 * listener.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.ListElement;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NGMenuListBottom extends ListElement implements ActionListener {

	private Image arrowRight;
	private Image arrowLeft;
	private Font font;
	private int leftArrowX;
	private int leftArrowY;
	private int rightArrowX;
	private int rightArrowY;
	private int textX;
	private int textY;
	private int leftBorder = 13;
	private int rightBorder = 13;
	private int barHeight = GUIManager.boldmedium.getHeight() + 2;
	private String title = "";

	public NGMenuListBottom(int sizetype, int selfsetsize, int animationstatus, int percentage, int align, boolean horizontal, boolean background,
		int backgroundcolor, ActionListener actionlistener) {
		super(sizetype, selfsetsize, animationstatus, percentage, align, horizontal, background, backgroundcolor, actionlistener);
		this.setBorder(0, barHeight, rightBorder, leftBorder);
        font = GUIManager.boldmedium;
        try {
			// The same arrow images as NGMenuList, loaded the same way.
			arrowRight = Image.createImage("/pfeil_rechts.png");
			arrowLeft = Image.createImage("/pfeil_links.png");
		} catch (IOException e) {
            Debug.appenderror("IO Error MenuList1: " + e.getMessage());
		}
	}
	
	public NGMenuListBottom(ActionListener actionlistener) {
		this(GUIManager.SIZE_FIX, 25 + GUIManager.boldmedium.getHeight() + 2, 0, 0, GUIManager.ALL_TOP, true, false, 0, actionlistener);
	}

	protected final void paintDecoration(Graphics g, int offX, int offY) {
		int ix = offX;
		int iy = offY;
		g.setColor(0x000000);
		// The round rectangle rounds the corners of the icon area; the rectangle from 10 pixels
		// down covers its lower corners and the bar, so only the top corners stay round.
		g.fillRoundRect(ix, iy, xsize, ysize - barHeight, 15, 15);
		g.fillRect(ix, iy + 10, xsize, ysize - 10);
		// Drawn at ix directly, which matches the 0 that layout() stores in leftArrowX.
		g.drawImage(arrowRight, ix  , iy + leftArrowY, Graphics.LEFT | Graphics.TOP);
		g.drawImage(arrowLeft, ix + rightArrowX, iy + rightArrowY, Graphics.LEFT | Graphics.TOP);
		g.setFont(font);
		g.setColor(0x8ec8);
		// The title starts where this arrow image ends, e.g. 12 pixels in for a 12-pixel-wide
		// image.
		textX = 0 + arrowRight.getWidth();
		g.drawString(title, ix + textX, iy + textY, Graphics.LEFT | Graphics.TOP);
	}

	public final void handleScrollbar() {
		// no Scrollbar
	}

	public Element findNextFocusElement(int direction, FocusInfo info, boolean focusable) {
		// left / right key, wrap around at the ends of the list
		if (direction == GUIManager.GAME_LEFT && getFocusindex() == 0) {
			return elementAt(elementList.size() - 1);
		}
		if (direction == GUIManager.GAME_RIGHT && getFocusindex() == elementList.size() - 1) {
			return elementAt(0);
		}
		return super.findNextFocusElement(direction, info, focusable);
	}

	protected final void layout() {
		leftArrowX = 0;
		leftArrowY = (ysize - barHeight - arrowRight.getHeight()) / 2;
		// Puts the right arrow's right edge on the list's right edge.
		rightArrowX = xsize - arrowLeft.getWidth();
		rightArrowY = (ysize - barHeight - arrowLeft.getHeight()) / 2;
		textY = ysize - barHeight + (barHeight - font.getHeight()) / 2;
	}

	public void sendEvent(int eventId) {
		// focus changed, show the text of the focused icon
		if (eventId == GUIManager.EVENT_FOCUS) {
			title = ((NGMenuIcon) GUIManager.getInstance().getFocusElement()).getText();
		} else {
			// Non-focus events such as MENUICON_PRESSED go to the list's own listener, if one is
			// set.
			if (actionlistener != null) {
				actionlistener.sendEvent(eventId);
			}
		}
	}

}
