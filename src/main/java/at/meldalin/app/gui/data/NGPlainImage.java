package at.meldalin.app.gui.data;

import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.Calculation;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.data.Element;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image element that is either shown as is or scaled to fit its box during layout.
 */
public class NGPlainImage extends Element {

	private Image originalImage;
	private Image scaledImage;
	private boolean keepOriginal;
	private boolean centered;

	public NGPlainImage(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener, Image originalImage) {
		super(sizetype, selfsetsize, animationstatus, percentage, actionlistener);
		this.originalImage = originalImage;
        // A null image falls back to a bundled resource; if loading that fails it stays null and
        // layout() will throw.
        if (this.originalImage == null) {
            try {
				this.originalImage = Image.createImage("/image.png");
			} catch (IOException e) {
                e.printStackTrace();
			}
        }
	}

	public NGPlainImage(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener, Image originalImage,
		boolean keepOriginal, boolean centered) {
		this(sizetype, selfsetsize, animationstatus, percentage, actionlistener, originalImage);
		this.keepOriginal = keepOriginal;
		this.centered = centered;
	}

	public void paint(Graphics g, int offX, int offY) {
		int ix = x + offX;
		int iy = y + offY;
		if (scaledImage != null) {
			g.drawImage(scaledImage, centered ? ix + (xsize - scaledImage.getWidth()) / 2 : ix, centered ? iy
					+ (ysize - scaledImage.getHeight()) / 2 : iy, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Layout step: recalculates scaledImage from the current box size; paint draws nothing until
	 * this has run.
	 */
	protected final void layout() {
		if (keepOriginal) {
			scaledImage = originalImage;
		} else {
			int realxsize = xsize;
			int realysize = ysize;
			int realheight;
			int realwidth;
			// Landscape images fit to the box width, or to its height in a box wider than the image;
			// the other side keeps the aspect ratio, e.g. 200x100 in a width of 120 gives 120x60.
			if (originalImage.getWidth() > originalImage.getHeight()) { //querformat
				if (realxsize > realysize) {
					if (realxsize * originalImage.getHeight() > realysize * originalImage.getWidth()) { //box ist breiter
						realwidth = (int) ((float) realysize / originalImage.getHeight() * originalImage.getWidth());
						realheight = realysize;
					} else { // box ist schmaler
						realwidth = realxsize;
						realheight = (int) ((float) realxsize / originalImage.getWidth() * originalImage.getHeight());
					}
				} else {
					realwidth = realxsize;
					realheight = (int) ((float) realxsize / originalImage.getWidth() * originalImage.getHeight());
				}
			} else { //hochformat
				// Portrait images in a wide box, or a box at least as wide as the image in
				// proportion, fit to the height; otherwise they fit to the width.
				if (realxsize > realysize) {
					realwidth = (int) ((float) realysize / originalImage.getHeight() * originalImage.getWidth());
					realheight = realysize;
				} else if (realxsize * originalImage.getHeight() >= realysize * originalImage.getWidth()) {
					realwidth = (int) ((float) realysize / originalImage.getHeight() * originalImage.getWidth());
					realheight = realysize;
				} else {
					realwidth = realxsize;
					realheight = (int) ((float) realxsize / originalImage.getWidth() * originalImage.getHeight());
				}
			}
			Debug.appenderror("vh" + realysize  +"vw" + realxsize + "rh" + realheight + "rw" + realwidth + "sw:" + originalImage.getWidth() + "sh:" + originalImage.getHeight());
			scaledImage = Calculation.scale(originalImage, realwidth, realheight);
		}
	}

	public Image getOriginalImage() {
		return originalImage;
	}

	/**
	 * Scales again at once, so the new image is shown without waiting for the next layout.
	 */
	public void setOriginalImage(Image originalImage) {
		this.originalImage = originalImage;
		layout();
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

	public boolean doEvent(int eventId) {
		return false;
	}

	public Element findNextFocusElement(int direction, FocusInfo info) {
		return null;
	}
}
