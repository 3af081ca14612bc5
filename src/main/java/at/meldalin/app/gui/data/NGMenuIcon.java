/*
 * A fixed-size menu element that draws its focused or normal image centred in its box and reports
 * a fire-key release to its listener as MENUICON_PRESSED. Its text is what the menu lists show as
 * their title when the icon gains focus.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NGMenuIcon extends Element {

	private Image focussedImage;

	private Image normalImage;

	private String text;

	public static final int MENUICON_PRESSED = 12890;

	public NGMenuIcon(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener) {
		super(sizetype, selfsetsize, animationstatus, percentage, actionlistener);
	}


	public NGMenuIcon(Image focussedImage, Image normalImage, String text, ActionListener actionlistener) {
		this(GUIManager.SIZE_FIX, 25, 0, 0, actionlistener);
		this.focussedImage = focussedImage;
		this.normalImage = normalImage;
		this.text = text;
	}

	public void paint(Graphics g, int offX, int offY) {
		int ix = x + offX;
		int iy = y + offY;
		
		if (focus) {
			// Centres the image; e.g. a 20-pixel image in a 25-pixel box starts 2 pixels in, and
			// the odd pixel goes to the right.
			g.drawImage(focussedImage, ix + (xsize - focussedImage.getWidth()) / 2, iy
					+ (ysize - focussedImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(normalImage, ix + (xsize - normalImage.getWidth()) / 2, iy
					+ (ysize - normalImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	public boolean keyRepeated(int keyCode) {
		return false;
	}

	public boolean keyReleased(int keyCode) {
		if (keyCode == GUIManager.GAME_FIRE) {
			if (actionlistener != null) {
				actionlistener.sendEvent(NGMenuIcon.MENUICON_PRESSED);
			}
			// The fire key counts as handled even when no listener is set.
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
    }

	/**
	 * The same 25 as the size passed by the convenience constructor.
	 */
	public int getForeignsetsize() {
        return 25;
    }

}
