/*
 * Draws a single-row selector with centred text between a back arrow on the left and a next arrow
 * on the right, on a dark background. layout computes the positions from the element size and the
 * image and font sizes, and setText reruns it. The element registers keys 1 and 3 with the
 * GUIManager and forwards every key release it receives to its action listener as an event code.
 * It handles no other keys or events.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NGSelectionItem extends Element {
	private Font font;
	private Image backImage;
	private Image nextImage;
	private String text;
	private int backX, backY;
    private int nextX, nextY;
    private int textX, textY;
    
    private static final int BORDER = 5;
    
    public NGSelectionItem(String text, Font font, ActionListener actionListener) {
    	// Fixed size type with a height of 15.
    	this(GUIManager.SIZE_FIX, 15, 0, 0, actionListener, text, font);
    }
	
	public NGSelectionItem(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionListener, String text, Font font) {
		super(sizetype, selfsetsize, animationstatus, percentage, actionListener);
		this.font = font;
        this.text = text;
        // A load failure is only printed, leaving the image fields null.
        try {
	        backImage = Image.createImage(this.getClass().getResourceAsStream("/back_14x8.png"));
	        nextImage = Image.createImage(this.getClass().getResourceAsStream("/next_14x8.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
        
	}
	
	protected void paint(Graphics g, int ox, int oy) {
		int ax = ox + x;
		int ay = oy + y;
		g.setColor(0x262626);
		
		g.fillRect(ax, ay, xsize, ysize);
		
		g.drawImage(backImage, ax + backX, ay + backY, Graphics.LEFT | Graphics.TOP);
		g.drawImage(nextImage, ax + nextX, ay + nextY, Graphics.LEFT | Graphics.TOP);
		
		g.setColor(0x8EC8);
        g.setFont(font);
		g.drawString(text, ax + textX, ay + textY, Graphics.LEFT | Graphics.TOP);
		
	}
	
	/**
	 * Example: a 176x15 element with arrows 14 wide and 8 high puts the back arrow at (5, 3) and
	 * the next arrow at x = 176 - 5 - 14 = 157; a 40-pixel text starts at x = 68.
	 */
	protected final void layout() {
		backX = BORDER;
		backY = (ysize - backImage.getHeight() ) / 2;
		
		nextX = xsize - BORDER - nextImage.getWidth();
		nextY = (ysize - nextImage.getHeight() ) / 2;
		
		textX = (xsize - font.stringWidth(text)) / 2;
		textY = (ysize - font.getHeight() ) / 2;
     
	}
	
	public void setText(String text, Font font) {
		this.text = text;
		this.font = font;
        // Layout runs again so the new text is re-centred with the new font's metrics.
        layout();
	}
	
	public boolean keyRepeated(int keyCode) {
		return false;
	}

	public boolean keyReleased(int keyCode) {
		// Passes the raw key code on as the event and always returns false.
		actionlistener.sendEvent(keyCode);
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
	
	public void hasToRegisterCommand() {
		
		// Keys 1 and 3 are routed to this element, where keyReleased forwards them.
		GUIManager.getInstance().registerKeyCode(new Integer(Canvas.KEY_NUM1), this);
		GUIManager.getInstance().registerKeyCode(new Integer(Canvas.KEY_NUM3), this);
     
	}

}
