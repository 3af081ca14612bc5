/*
 * A horizontal list of icons with a rounded title bar below them that shows the text of the
 * focused icon, and two arrows that bob while the list's parent has a focus index. The list is its
 * own children's listener: a focus event updates the title by casting the GUI's focus element to
 * NGMenuIcon, and every other event goes on to the list's own listener. Left and right wrap around
 * at the ends, and a focus change scrolls so the focused icon is centred between the borders.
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

public class NGMenuList extends ListElement implements ActionListener {

	private Image arrowRight;
	private Image arrowLeft;
	private Font font;
	private int leftArrowX;
	private int leftArrowY;
	private int rightArrowX;
	private int rightArrowY;
	private int textX;
	private int textY;
	private int leftBorder = 33;
	private int rightBorder = 33;
	private int barHeight = GUIManager.boldmedium.getHeight() + 2;
	private String title = "";
	private int animationTick;

	public NGMenuList(int sizetype, int selfsetsize, int animationstatus, int percentage, int align, boolean horizontal, boolean background,
		int backgroundcolor, ActionListener actionlistener) {
		super(sizetype, selfsetsize, animationstatus, percentage, align, horizontal, background, backgroundcolor, actionlistener);
		// barHeight is reserved for the title bar, which layout() and paintDecoration() place in
		// the last barHeight pixels of the list.
		this.setBorder(0, barHeight, rightBorder, leftBorder);
        font = GUIManager.boldmedium;
        try {
			arrowRight = Image.createImage("/pfeil_rechts.png");
			arrowLeft = Image.createImage("/pfeil_links.png");
		} catch (IOException e) {
            Debug.appenderror("IO Error MenuList1: " + e.getMessage());
		}
	}
	
	public NGMenuList(ActionListener actionlistener) {
		// A fixed size of 25 pixels plus the title bar height (bold font height + 2).
		this(GUIManager.SIZE_FIX, 25 + GUIManager.boldmedium.getHeight() + 2, 0, 0, GUIManager.ALL_CENTRAL, true, false, 0, actionlistener);
	}

	public Element findNextFocusElement(int direction, FocusInfo info, boolean focusable) {
		// left / right key, wrap around at the ends of the list
		if (direction == GUIManager.GAME_LEFT && getFocusindex() == 0) {
			// With four icons, left at index 0 jumps to index 3, and right at index 3 jumps to
			// index 0.
			return elementAt(elementList.size() - 1);
		}
		if (direction == GUIManager.GAME_RIGHT && getFocusindex() == elementList.size() - 1) {
			return elementAt(0);
		}
		return super.findNextFocusElement(direction, info, focusable);
	}

	public void animate() {
		super.animate();
		if (getParent().getFocusindex() != -1) {
			// Ticks 0 and 2 of every 8 move both arrows a pixel toward the centre and ticks 4 and
			// 6 move them back, so they swing 2 pixels and return.
			if (animationTick % 8 == 0) {
				leftArrowX ++;
				rightArrowX --;
			} else if (animationTick % 8 == 2) {
				leftArrowX ++;
				rightArrowX --;
			} else if (animationTick % 8 == 4) {
				leftArrowX --;
				rightArrowX ++;
			} else if (animationTick % 8 == 6) {
				leftArrowX --;
				rightArrowX ++;
			}
			animationTick ++;
		}
	}

	protected final void paintDecoration(Graphics g, int offX, int offY) {
		int ix = offX;
		int iy = offY;
		g.setColor(0x252525);
		// Splits the icon area into a grey upper half and a black lower half; e.g. ysize 60 and
		// barHeight 20 give 20 rows each, and an odd remainder goes to the black half.
		g.fillRect(ix, iy, xsize, (ysize - barHeight) / 2);
		g.setColor(0x000000);
		g.fillRect(ix, iy + (ysize - barHeight) / 2, xsize, ysize - barHeight - (ysize - barHeight) / 2);
		g.fillRoundRect(ix, iy + ysize - barHeight, xsize, barHeight, 15, 15);
		g.setColor(0xffffff);
		g.drawLine(ix, iy + ysize - barHeight - 1, ix + xsize - 1, iy + ysize - barHeight - 1);
		// The RIGHT anchor puts this arrow's right edge at leftArrowX, just inside the left
		// border.
		g.drawImage(arrowRight, ix + leftArrowX, iy + leftArrowY, Graphics.RIGHT | Graphics.TOP);
		g.drawImage(arrowLeft, ix + rightArrowX, iy + rightArrowY, Graphics.LEFT | Graphics.TOP);
		g.setFont(font);
		g.setColor(0x8ec8);
		int stringwidth = font.stringWidth(title);
		// Centres the title between the side borders; the arrow x positions are reset by layout(), so
		// the bobbing is relative to the borders.
		textX = borderleft + (xsize - borderleft - borderright) / 2 - stringwidth / 2;
		g.drawString(title, ix + textX, iy + textY, Graphics.LEFT | Graphics.TOP);
	}

	public final void handleScrollbar() {
		// no Scrollbar
	}

	protected final void layout() {
		leftArrowX = borderleft;
		leftArrowY = (ysize - barHeight - arrowRight.getHeight()) / 2;
		rightArrowX = xsize - borderright;
		rightArrowY = (ysize - barHeight - arrowLeft.getHeight()) / 2;
		textY = ysize - barHeight + (barHeight - font.getHeight()) / 2;
	}

	protected final void updateFocusLayout(Element e, int diffix, int ix, int iy) {
		// Distance that would centre e between the borders; e.g. borders of 33, xsize 240 and a
		// 25-wide element at x 150 with no offset give 33 + 87 - 12 - 150 = -42, so status 4 with
		// scrolldiff 42.
		scrolldiff = borderleft + (xsize - borderleft - borderright) / 2 - e.getSelfsetsize() / 2 - e.getX() - scrolloffset;
		if (scrolldiff > 0) {
			animationstatus = 3;
		} else {
			animationstatus = 4;
			scrolldiff = -scrolldiff;
		}
	}

	public void sendEvent(int eventId) {
		// focus changed, show the text of the focused icon
		if (eventId == GUIManager.EVENT_FOCUS) {
			// Requires the focus element to be an NGMenuIcon, or the cast throws.
			title = ((NGMenuIcon) GUIManager.getInstance().getFocusElement()).getText();
		} else {
			if (actionlistener != null) {
				actionlistener.sendEvent(eventId);
			}
		}
	}

}
