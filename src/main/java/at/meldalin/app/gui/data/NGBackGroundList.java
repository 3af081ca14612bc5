/*
 * A ListElement whose paintBackground draws only the given image, unscaled and anchored at its
 * top-left at the passed coordinates. When the image is null, it draws nothing.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.data.ListElement;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NGBackGroundList extends ListElement {

    private Image  backgroundImage;

    public NGBackGroundList(int sizetype, int selfsetsize, int animationstatus, int percentage, int align, boolean horizontal, boolean background, int backgroundcolor, ActionListener al, Image backgroundImage) {
        super(sizetype, selfsetsize, animationstatus, percentage, align, horizontal, background, backgroundcolor, al);
        this.backgroundImage = backgroundImage;
    }
    
    protected final void paintBackground(Graphics g, int a_absoluteX, int a_absolutey) {
        if (backgroundImage != null)
            g.drawImage(backgroundImage, a_absoluteX, a_absolutey, Graphics.LEFT | Graphics.TOP);
    }
}
