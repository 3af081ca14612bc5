/*
 * Draws a loading animation in which eight frame images circle the screen centre, advancing one
 * step per call of b() through state kept in fields. Each call first updates zoom, shrinking it
 * fast once and then pulsing it slowly between two bounds. It then places the eight frames at
 * 45-degree steps around the current rotation, draws each centred on its point, and finally turns
 * rotation a little. The constructor loads the frames and derives the orbit radii from the display
 * height, once.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NGIntroList extends ListElement {

	/**
	 * Start value; the 0.15-per-call shrink runs 32 calls from here and leaves zoom near 0.54,
	 * below the lower pulse bound, so the pulse starts by growing.
	 */
	private double zoom = 5.340707511102648;

	private double currentZoom;
	private double orbitX;
	private double orbitY;
	private double orbitSin;
	private double angle;
	private double rotation = Math.PI;;
	private int centerX = GUIManager.getInstance().displayWidth / 2;
	private double verticalRadius;
	private double horizontalRadius;
	private int baseRadius;
	private int iconX;
	private int iconY;
	private int imageIndex = 0;
	private Image frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8;
	private boolean zoomingOut;
	private boolean zoomDone;

	public NGIntroList(int sizetype, int selfsetsize, int animationstatus, int percentage, int align, boolean horizontal, boolean background,
		int backgroundcolor, ActionListener actionListener) {
		super(sizetype, selfsetsize, animationstatus, percentage, align, horizontal, background, backgroundcolor, actionListener);
		try {
			frame1 = Image.createImage("/loading/loading_01.png");
			frame2 = Image.createImage("/loading/loading_02.png");
			frame3 = Image.createImage("/loading/loading_03.png");
			frame4 = Image.createImage("/loading/loading_04.png");
			frame5 = Image.createImage("/loading/loading_05.png");
			frame6 = Image.createImage("/loading/loading_06.png");
			frame7 = Image.createImage("/loading/loading_07.png");
			frame8 = Image.createImage("/loading/loading_08.png");
		} catch (IOException e) {
            e.printStackTrace();
		}

		// A 320-pixel display height gives 228 here and 36-pixel radii below, with each step
		// truncated.
		baseRadius = (int) ((float) GUIManager.getInstance().displayHeight / 1.4);
		horizontalRadius = (int) (baseRadius / (Math.PI * 2));
		verticalRadius = (int) (baseRadius / (Math.PI * 2));
		
    }

	protected final void b(Graphics g, int offX, int offY) {
		g.setColor(backgroundColor);
        if ((zoom > (Math.PI * 2) / 10) && !zoomDone) {
        	zoom -= 0.15;
        } else {
        	zoomDone = true;
    		if (zoomingOut) {
    			// The call that reaches a bound only flips direction and leaves zoom unchanged.
    			if (zoom <= 0.5711986642890533) {
    				zoomingOut = false;
				} else {
					zoom -= 0.05;
				}
    		} else {
    			if (zoom >= 0.8726646259971648) {
    				zoomingOut = true;
    			} else {
    				zoom += 0.05;
    			}
    		}
        }
		imageIndex = 0;

        for (angle =-Math.PI; angle < Math.PI; angle += Math.PI / 4) {
            currentZoom = zoom;
            orbitSin = Math.sin(currentZoom);
            // Rotates the point (zoom, sin zoom) by rotation+angle, so all eight frames lie on one
            // circle of radius sqrt(zoom² + sin² zoom), about 0.82 for zoom 0.6, times the pixel
            // radii.
            orbitX = currentZoom * Math.cos(rotation + angle) - orbitSin * Math.sin(rotation + angle);
            orbitY = currentZoom * Math.sin(rotation + angle) + orbitSin * Math.cos(rotation + angle);
            iconX = (int) (orbitX * horizontalRadius) + centerX;
            // Negated because screen y grows downward.
            iconY = (int) (0 - orbitY * verticalRadius) + (GUIManager.getInstance().getHeight() / 2);

        	g.setColor(0x000000);
        	// imageIndex restarts at 0 each call, so frame1 always takes the slot at rotation - π
        	// and each later frame takes the next 45-degree slot.
        	switch (imageIndex) {
			case 0:
				g.drawImage(frame1, iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 1:
				g.drawImage(frame2, iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 2:
				g.drawImage(frame3, iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 3:
				g.drawImage(frame4, iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 4:
				g.drawImage(frame5, iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 5:
				g.drawImage(frame6, iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 6:
				g.drawImage(frame7, iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 7:
				g.drawImage(frame8, iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
				break;
			}

        	imageIndex ++;
        }
        // Rotation falls 0.13 per call during the shrink and 0.08 after it, so a full turn then
        // takes about 79 calls; at -π or below it wraps to π.
        if (rotation >= -Math.PI) {
        	if (zoomDone) {
            	rotation -=  0.08;
    		} else {
            	rotation -=  0.13;
    		}
            if (rotation <= -Math.PI) {
        		rotation = Math.PI;
        	}
        }
	}

}
