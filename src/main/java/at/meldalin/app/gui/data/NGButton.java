/*
 * A button element that draws a two-tone rounded box with an icon and a label, in blue tones when
 * focused and grey otherwise. layout() sizes the box from the element size and works out how far
 * the label overflows the text area. When the element is unfocused, paint shows a label cut to
 * fit. When it is focused, paint draws the whole label clipped and shifted by scrollOffset, which
 * animate() moves leftwards. Releasing the fire key sends EVENT_BUTTONPRESSED to the listener.
 */
package at.meldalin.app.gui.data;

import at.meldalin.app.gui.data.TextComponents.TextFormater;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NGButton extends Element {
    // Event Types
    public static final int EVENT_BUTTONPRESSED = 10012;
    // global objects
    private Image focusedIcon, unfocusedIcon, icon;
    /**
     * label carries a leading space added in the constructor; displayText is the cut copy that
     * layout() produces.
     */
    private String label, displayText;
    /**
     * scrollOffset is 0 or negative, the pixels the label has moved left. scrollRange is the
     * label's overflow past the text area, and it is negative when the label fits.
     */
    private int scrollOffset, scrollRange;
    private Font font;
    // button position and size
    private int buttonWidth, buttonHeight, buttonX, buttonY;
    /**
     * Counts animate() calls since the last reset; the label starts scrolling only once this
     * exceeds 5.
     */
    private int animTick;
    
    public NGButton(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener al, Image focusedIcon, Image unfocusedIcon, String label) {
        super(sizetype, selfsetsize, animationstatus, percentage, al);
        font = GUIManager.plainmedium;
        this.focusedIcon = focusedIcon;
        this.unfocusedIcon = unfocusedIcon;
        this.label = " " + label;
    }
    
    public NGButton(Image focusedIcon, Image unfocusedIcon, String label, ActionListener al){
        // The default height leaves 18 pixels around one line of the medium plain font.
        this(GUIManager.SIZE_NODECL, GUIManager.plainmedium.getHeight() + 18, 0, 0, al, focusedIcon, unfocusedIcon, label);
    }
    
    protected void paint(Graphics g, int absoluteX, int absoluteY) {
        absoluteX = absoluteX + x;
        absoluteY = absoluteY + y;
        int left = absoluteX + buttonX;
        int top = absoluteY + buttonY;
        g.setFont(font);
        icon = focus ? focusedIcon : unfocusedIcon;
        // Below 21 by 16 pixels, only the icon is drawn at the box's top-left, with no frame or
        // text.
        if (buttonWidth > 20 && buttonHeight > 15) {
            g.setColor(0x4c4c4c);
            if (focus) g.setColor(0x44a5d1);
            g.fillRoundRect(left, top, buttonWidth, buttonHeight / 2, 15, 15);
            // The top half is a rounded rectangle half the box high; this rectangle covers its
            // lower corners so it joins the bottom half squarely.
            g.fillRect(left, top + buttonHeight / 4 + 1, buttonWidth, buttonHeight / 4);
            g.setColor(0x252525);
            if (focus) g.setColor(0x008ec8);
            g.fillRoundRect(left, top + buttonHeight / 2, buttonWidth, buttonHeight / 2, 15, 15);
            g.fillRect(left, top + buttonHeight / 2, buttonWidth, buttonHeight / 4);
            g.setColor(0x464646);
            if (focus) g.setColor(0x80c7e4);
            // Two nested outlines give a 2-pixel border in the frame colour.
            g.drawRoundRect(left, top, buttonWidth, buttonHeight, 15, 15);
            g.drawRoundRect(left + 1, top + 1, buttonWidth - 2, buttonHeight - 2, 15, 15);                  
            g.drawImage(icon, left + 10, top + buttonHeight / 2 - icon.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            g.setColor(0x00ffffff);
            g.setFont(font);
            if (focus) {
                // The clip width uses focusedIcon's width, matching the text-area width computed
                // in layout().
                g.setClip(left + icon.getWidth() + 15, top + (buttonHeight - font.getHeight()) / 2, buttonWidth - focusedIcon.getWidth() - 15,
                        font.getHeight());
                g.drawString(label, left + icon.getWidth() + 15 + scrollOffset, top + (buttonHeight - font.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
            }
            else {
                g.drawString(displayText, left + icon.getWidth() + 15, top + (buttonHeight - font.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
            }
        }
        else {
            g.drawImage(icon, left, top, Graphics.LEFT | Graphics.TOP);
        }
    }
    
    protected void animate() {
        // scroll the label while it has not run past its end, otherwise restart
        if (scrollOffset + scrollRange > -15 && scrollRange >= -scrollRange) {
            if (animTick > 5) {
                --scrollOffset;
            }
        }
        else {
            scrollOffset = 0; animTick = 0;
        }
        // When not focused, the offset is reset on every tick, so a refocused label always starts
        // scrolling from its beginning.
        if (!focus) {
            scrollOffset = 0; animTick = 0;
        }
        animTick++;
    }
    
    protected final void layout() {
        // layout changes
        buttonWidth = (int) (xsize / 1.1);
        buttonHeight = (int) (ysize / 1.4);
        buttonX = (xsize - buttonWidth) / 2;
        buttonY = (ysize - buttonHeight) / 2;
        
        // The text area is the box width less the icon width and 15 pixels of margin. For example,
        // a label of 150 with box 160 and icon 18 leaves 127, so scrollRange is 23. focusedIcon
        // must be non-null here.
        scrollRange = font.stringWidth(label) - (buttonWidth - focusedIcon.getWidth() - 15);
        // find out how to cut off string to button
        displayText = TextFormater.cutText(label, font, buttonWidth - focusedIcon.getWidth() - 15);
    }
    
    public void setXY(int posX, int posY) {
        super.setXY(posX, posY);
        buttonX = (xsize - buttonWidth) / 2;
        buttonY = (ysize - buttonHeight) / 2;
    }
    
    public boolean doEvent(int event_type) {
        return false;
    }

    public boolean keyRepeated(int keyCode) {
        return false;
    }

    public boolean keyReleased(int keyCode) {
        // Only the fire key fires EVENT_BUTTONPRESSED, and only on release. The key is consumed
        // even when there is no listener.
        if (keyCode == GUIManager.GAME_FIRE) {
            if (actionlistener != null) actionlistener.sendEvent(EVENT_BUTTONPRESSED);
            return true;
        }
        return false;
    }

    public boolean keyPressed(int keyCode) {
        return false;
    }
}
