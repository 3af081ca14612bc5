package at.meldalin.app.gui.data;

import at.meldalin.app.gui.data.TextComponents.NGTextFieldOld;
import at.meldalin.app.gui.data.TextComponents.TextFormater;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Element, das zur Anzeige im Kopf einer NGFoldList gedacht ist. Es zeigt das Aufklappen-Symbol, den Titel und kursiv
 * den Wert des ersten Listenelements an.
 */
public class NGFoldListHeader extends Element {
    public static final int EVENT_FOLD_CLOSED = 40023;
    public static final int EVENT_FOLD_OPENED = 40024;
    private String text;
    private int textY, arrowX, arrowY;
    private Image arrowUpImage, arrowDownImage;
    private Font titleFont, italicFont;
    private boolean folded;
    private int animationStep;

    public NGFoldListHeader(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener, String text, String textItalic) {
        super(sizetype, selfsetsize, animationstatus, percentage, actionlistener);
        titleFont = GUIManager.plainsmall;
        italicFont = GUIManager.italicsmall;
        setText(text);
        setTextItalic(textItalic);
        try {
            arrowUpImage = Image.createImage(this.getClass().getResourceAsStream("/pfeil_oben.png"));
            arrowDownImage = Image.createImage(this.getClass().getResourceAsStream("/pfeil_unten.png"));
        } catch (IOException e) {
            Debug.appenderror("IO Error FoldList: " + e.getMessage());
        }
    }

    public NGFoldListHeader(ActionListener actionlistener, String text, String textItalic) {
        // Height is the medium font height plus 2.
        this(GUIManager.SIZE_FIX, GUIManager.plainmedium.getHeight() + 2, 0, 0, actionlistener, text, textItalic);
    }

    /**
     * Sets the positions of the arrow- and text-image.
     */
    protected final void layout() {
        // Arrow sits 3 pixels from the right edge and centred vertically; both arrows are assumed
        // the same size as the up arrow.
        arrowX = xsize - arrowUpImage.getWidth() - 3;
        arrowY = (ysize - arrowUpImage.getHeight()) / 2;
        textY = (ysize - titleFont.getHeight()) / 2;
    }

    protected void animate() {
        // Animates only while the list has a focused child.
        if (getParent().getFocusindex() != -1) { // Activated
            /**
             * Animation of arrow
             */
            if (animationStep % 8 == 0) {
                arrowY++;
            } else if (animationStep % 8 == 2) {
                arrowY++;
            } else if (animationStep % 8 == 4) {
                arrowY--;
            } else if (animationStep % 8 == 6) {
                arrowY--;
            }

            animationStep++;
        }
    }

    public void paint(Graphics graphics, int absX, int absY) {
        int xx = x + absX;
        int yy = y + absY;
        if (getParent().getFocusindex() != -1) { // Activated
            graphics.setColor(0x00008EC8);
        } else {
            graphics.setColor(0x005E5E5E);
        }
        graphics.fillRect(xx, yy, xsize, ysize);

        if (isFolded()) {
            graphics.drawImage(arrowDownImage, xx + arrowX, yy + arrowY, Graphics.LEFT | Graphics.TOP);
            graphics.setColor(0x00777777);
            // The top border line is drawn only while folded.
            graphics.drawLine(xx, yy, xx + xsize, yy);
        } else {
            graphics.drawImage(arrowUpImage, xx + arrowX, yy + arrowY, Graphics.LEFT | Graphics.TOP);
        }
        graphics.setColor(0x00FFFFFF);
        graphics.setFont(titleFont);
        // Italic text starts right after the title including its padding spaces, so both strings
        // must use the same padding.
        graphics.drawString(" " + getText() + " ", xx, yy + textY, Graphics.LEFT | Graphics.TOP);
        graphics.setFont(italicFont);
        graphics.drawString(getTextItalic(), xx + titleFont.stringWidth(" " + getText() + " "), yy + textY, Graphics.LEFT
                | Graphics.TOP);
    }

    /**
     * @param keycode
     *            used keycode
     */
    public boolean keyRepeated(int keycode) {
        return false;
    }

    public boolean keyReleased(int keycode) {
        switch (keycode) {
        // The fire key (the middle command key) toggles folding.
        case GUIManager.GAME_FIRE:
            setFolded(!isFolded());
            return true;
        default:
            return false;
        }
    }

    /**
     * @param keycode
     *            used keycode
     */
    public boolean keyPressed(int keycode) {
        return false;
    }

    public boolean doEvent(int eventcode) {
        return false;
    }

    public boolean isFolded() {
        return folded;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
        // change layout to fit header
        NGFoldList parent = (NGFoldList) parentElement;
        // Reads parent.header rather than this, so the header must be the one stored in the list.
        if (parent.header.isFolded()) {
            // Folded: fixed size equal to the header height. Open: SIZE_NODECL lets the list size
            // to its content.
            parent.sizetype = GUIManager.SIZE_FIX;
            parent.setSelfsetsize(parent.header.getSelfsetsize());
            parent.reInitSize();
        } else {
            parent.sizetype = GUIManager.SIZE_NODECL;
            parent.reInitSize();
			// With auto-close, opening moves focus to the first item after the header, if any.
			if (parent.getAutoClose() && parent.elementList.size() > 1) {
                ((Element) parent.elementList.elementAt(1)).setFocus();
            }

        }
        // Sent on every call, even if the fold state did not change.
        actionlistener.sendEvent(folded ? EVENT_FOLD_CLOSED : EVENT_FOLD_OPENED);
    }

    /**
     * Gets the text of the fold list.
     *
     * @return String
     */
    public String getText() {
        // Leaves room for the arrow and its 3-pixel margin.
        return TextFormater.cutText(text, titleFont, xsize - arrowUpImage.getWidth() - 3);
    }

    /**
     * Sets the text of the fold list.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the italic text of the fold list, taken from the first element after the header.
     */
    public String getTextItalic() {
        /**
         * Check, if the element is a textfield. If yes, than do getText of that.
         */
        String value = "";
        // Requires at least one element after the header in the parent.
        Element newElement = parentElement.elementAt(1);

        if (newElement instanceof NGTextFieldOld) {
            value = ((NGTextFieldOld) newElement).getText();
        } else if (newElement instanceof NGRadioButtons) {
            value = ((NGRadioButtons) newElement).getText();
        } 
        else if (newElement instanceof NGTextFieldOld){
        	value = ((NGTextFieldOld)newElement).getText();
        }

        // Width left after the padded title, the arrow and its margin.
        return TextFormater.cutText(value, italicFont, xsize - titleFont.stringWidth(getText() + "   ") - arrowUpImage.getWidth() - 3);
    }

    /**
     * Does nothing; the italic text is read from the list in getTextItalic.
     */
    public void setTextItalic(String textItalic) {
    }

    public Element findNextFocusElement(int direction, FocusInfo info) {
        NGFoldList foldList = (NGFoldList) parentElement;
        if (foldList != null) {
			// An open auto-close list without header focus skips the header so navigation enters
			// the items.
			if (foldList.getAutoClose() && !this.isFolded() && !focus) { // offene Liste mit Auto-Close ohne Fokus
                return null; // dann den Header nicht anspringen
            }
        }
        if (isActive()) {
            return this;
        } else {
            return null;
        }
    }
}
