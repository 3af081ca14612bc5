package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.data.ListElement;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NGBackGroundList extends ListElement {

    private Image  backgroundImage;

    /**
     * The background image is optional; when it is null, nothing is drawn behind the list.
     */
    public NGBackGroundList(int w, int h, int posX, int posY, int orientation, boolean verticalslider, boolean horizontalslider, int backcol, ActionListener al, Image background) {
        super(w, h, posX, posY, orientation, verticalslider, horizontalslider, backcol, al);
        backgroundImage = background;
    }
    
    protected final void paintBackground(Graphics g, int a_absoluteX, int a_absolutey) {
        if (backgroundImage != null)
            g.drawImage(backgroundImage, a_absoluteX, a_absolutey, Graphics.LEFT | Graphics.TOP);
    }
}
