/*
 * A single panel element that draws a centred image on a grey-over-black background with a white
 * bottom line and, when showArrows is set, an arrow at each side. It registers itself with the GUI
 * manager for the left and right game key codes. While the arrows show, it passes each released
 * key code on to its listener as the event id. It offers no focus move of its own.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NGMenuPanel extends Element {

	private Image rightArrow;
	private Image leftArrow;
	private int rightArrowX;
	private int rightArrowY;
	private int leftArrowX;
	private int leftArrowY;
	private Image centerImage;
	private int centerImageX;
	private int centerImageY;
	private boolean showArrows;

	public NGMenuPanel(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener, Image centerImage) {
		super(sizetype, selfsetsize, animationstatus, percentage, actionlistener);
		this.centerImage = centerImage;
        try {
			rightArrow = Image.createImage(getClass().getResourceAsStream("/pfeil_rechts.png"));
			leftArrow = Image.createImage(getClass().getResourceAsStream("/pfeil_links.png"));
		} catch (IOException e) {
            Debug.appenderror("IO Error MenuList: " + e.getMessage());
		}
	}
	
	
	public NGMenuPanel(Image centerImage, ActionListener actionlistener) {
		this(GUIManager.SIZE_FIX, 25, 0, 0, actionlistener, centerImage);
	}

	public Element findNextFocusElement(int direction, FocusInfo info){
		return null;
	}

	public void hasToRegisterCommand() {
		GUIManager.getInstance().registerKeyCode(new Integer(GUIManager.GAME_LEFT), this);
		GUIManager.getInstance().registerKeyCode(new Integer(GUIManager.GAME_RIGHT), this);
	}
	
	protected final void layout() {
		// Each arrow sits 33 pixels in from its side: rightArrow's right edge, through its RIGHT
		// anchor in paint(), and leftArrow's left edge.
		rightArrowX = 33;
		rightArrowY = (ysize - rightArrow.getHeight()) / 2;
		leftArrowX = xsize - 33;
		leftArrowY = (ysize - leftArrow.getHeight()) / 2;
		// Centres the image; e.g. a 40-pixel image in a 240-pixel panel starts at 100.
		centerImageX = (xsize - centerImage.getWidth()) / 2;
		centerImageY = (ysize - centerImage.getHeight()) / 2;
	}

	public void paint(Graphics g, int offX, int offY) {
		int ix = x + offX;
		int iy = y + offY;
		g.setColor(0x252525);
		// For ysize 25 the halves are 12 rows each, covering rows 0 to 23, and the white line
		// below takes row 24.
		g.fillRect(ix, iy, xsize, ysize / 2);
		g.setColor(0x000000);
		g.fillRect(ix, iy + ysize / 2, xsize, ysize / 2);
		g.setColor(0xffffff);
		g.drawLine(ix, iy + ysize - 1, ix + xsize - 1, iy + ysize - 1);
		g.drawImage(centerImage, ix + centerImageX, iy + centerImageY, Graphics.LEFT | Graphics.TOP);
		if (isShowArrows()) {
			g.drawImage(rightArrow, ix + rightArrowX, iy + rightArrowY, Graphics.RIGHT | Graphics.TOP);
			g.drawImage(leftArrow, ix + leftArrowX, iy + leftArrowY, Graphics.LEFT | Graphics.TOP);
		}
	}

	public boolean keyRepeated(int keyCode) {
		return false;
	}

	public boolean keyReleased(int keyCode) {
		if (isShowArrows()) {
			// The raw key code, e.g. GUIManager.GAME_LEFT, becomes the event id the listener
			// receives.
			actionlistener.sendEvent(keyCode);
			return true;
		}
		return false;
	}

	public boolean keyPressed(int keyCode) {
		return false;
	}

	public boolean doEvent(int eventId) {
		return false;
	}


	public boolean isShowArrows() {
		return showArrows;
	}


	public void setShowArrows(boolean showArrows) {
		this.showArrows = showArrows;
	}

}
