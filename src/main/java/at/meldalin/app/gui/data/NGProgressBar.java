/*
 * Draws a horizontal progress bar as an outer rounded frame, a white inner area inset by 2 pixels,
 * and a fill whose width follows the percentage from getStatus; it handles no keys, focus or
 * events.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Graphics;

public class NGProgressBar extends Element {

	private int progress;
	
	public NGProgressBar(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionListener, int _progress) {
		super(sizetype, selfsetsize, animationstatus, percentage, actionListener);
		progress = _progress;
	}

	protected void paint(Graphics g, int ox, int oy) {
		int ax = x+ox;
		int ay = y+oy;
		
		g.setColor(0xB6E1E6);
		g.fillRoundRect(ax, ay, xsize, ysize, 12, 12);
		g.setColor(0xFFFFFF);
		g.fillRoundRect(ax + 2, ay + 2, xsize - 4, ysize - 4, 12, 12);
		g.setColor(0xB6E1E6);
		
		// Fill width scales the inner width by the percentage. Example: xsize 104 and status 50
		// give (100*50)/100 = 50 pixels.
		g.fillRoundRect(ax + 2, ay + 2, ((xsize-4)*getStatus())/100, ysize - 4, 12, 12);

	}

	public boolean keyRepeated(int keyCode) {
		return false;
	}

	public boolean keyReleased(int keyCode) {
		return false;
	}

	public boolean keyPressed(int keyCode) {
		return false;
	}

	public Element findNextFocusElement(int direction, FocusInfo focusInfo) {
		return null;
	}

	public boolean doEvent(int eventCode) {
		return false;
	}
	
	public int getStatus() {
		return progress;
	}

	/**
	 * Values outside 0..100 are reduced by Java's remainder, so 150 becomes 50 and -30 stays -30;
	 * the constructor stores its value unchecked.
	 */
	public void setStatus(int progress) {
		if (progress>=0&&progress<=100){
			this.progress = progress;
		} else {
			this.progress = progress%100;
		}
	}

}
