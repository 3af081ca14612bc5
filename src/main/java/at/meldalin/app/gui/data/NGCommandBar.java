package at.meldalin.app.gui.data;

import at.meldalin.app.gui.data.TextComponents.TextFormater;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Commandbar mit 3 Aktionen, links mitte und rechts. Diese werden durch die keyevents -6, -7 und -5 ausgelöst.
 * The COMMANDBARs must be shown outside of the scrollable area.
 */
public class NGCommandBar extends Element {
    private String leftText = "";
    private String middleText = "";
    private String rightText = "";
    private String leftDisplay = "";
    private String middleDisplay = "";
    private String rightDisplay = "";

    private int leftX, leftY, middleX, middleY, rightX, rightY, lineEndX, lineEndY;
    private int leftIconX, middleIconX, rightIconX;
    private Font largeFont;
    private Font smallFont;
    private Image backgroundImage;

    /**
     * Initialisiert statische Elementvariablen.
     *
     * @param sizetype
     *            Typ des Elements
     * @param selfsetsize
     *            selbstgesetzte h&ouml;he oder breite
     * @param animationstatus
     *            Animationsstatus (von Element nicht verwendet)
     * @param percentage
     *            Prozentwert (von Element nicht verwendet)
     * @param actionlistener
     *            listener
     */
    public NGCommandBar(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener) {
        super(sizetype, selfsetsize, animationstatus, percentage, actionlistener);
        largeFont = GUIManager.plainmedium;
        smallFont = GUIManager.plainsmall;
    }

    /**
     * Create NGCommandBar with the size of the mediumfont.
     *
     * @param actionListener
     *            Eventlistener
     */
    public NGCommandBar(ActionListener actionListener) {
        // Height is the medium font height plus 5, the same value layout assigns in the
        // horizontal-bar case, so a vertical layout does not resize on first layout.
        this(GUIManager.SIZE_FIX, GUIManager.plainmedium.getHeight() + 5, 0, 0, actionListener);
    }

    /**
     * Paints the commandbar. The layout has been set earlier in the method "layout".
     *
     * @param graphics
     *            Set by the parent.
     */
    protected void paint(Graphics graphics, int absX, int absY) {
        int xx = x + absX;
        int yy = y + absY;
        // A horizontal parent means the bar sits on the side; the two-tone background is painted
        // only for a bar along the bottom of a vertical parent.
        if (!this.parentElement.getHorizontal()) {
            graphics.setColor(0x00000000);
            graphics.fillRect(xx, yy, xsize, ysize / 2);
            graphics.setColor(0x00262626);
            // The lower half is one pixel taller so an odd ysize leaves no unpainted row, e.g.
            // ysize 21 gives halves of 10 and 11.
            graphics.fillRect(xx, yy + ysize / 2, xsize, ysize / 2 + 1);
        }
        graphics.setColor(0x00FFFFFF);
        // lineEnd is (0, ysize) for a side bar and (xsize-1, 0) for a bottom bar, so this draws
        // the separator along the edge facing the content.
        graphics.drawLine(xx, yy, lineEndX + xx, lineEndY + yy);
        // left Command
        if (leftDisplay != null) {
            graphics.setFont(largeFont);
            // In side layout the label uses the small font because layout measured it with
            // smallFont; an empty label gets no background image.
            if (this.parentElement.getHorizontal() && leftDisplay.length() > 0) {
                graphics.drawImage(backgroundImage, leftIconX + xx, leftY + yy, Graphics.LEFT | Graphics.TOP);
                graphics.setFont(smallFont);
            }
            // The extra pixel nudges the text down inside its row.
            graphics.drawString(leftDisplay, leftX + xx, leftY + yy + 1, Graphics.LEFT | Graphics.TOP);
        }
        // middle Command
        if (middleDisplay != null) {
            if (this.parentElement.getHorizontal() && middleDisplay.length() > 0) {
                graphics.drawImage(backgroundImage, middleIconX + xx, middleY + yy, Graphics.LEFT | Graphics.TOP);
            }
            graphics.setFont(smallFont);
            graphics.drawString(middleDisplay, middleX + xx, middleY + yy + 1, Graphics.LEFT | Graphics.TOP);
        }
        // right command
        if (rightDisplay != null) {
            graphics.setFont(largeFont);
            if (this.parentElement.getHorizontal() && rightDisplay.length() > 0) {
                graphics.drawImage(backgroundImage, rightIconX + xx, rightY + yy, Graphics.LEFT | Graphics.TOP);
                graphics.setFont(smallFont);
            }
            //draw text
            graphics.drawString(rightDisplay, rightX + xx, rightY + yy + 1, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Berechnet je nach Orientierung die Positionen und die gekuerzten Texte der Befehle und setzt die selfsetsize.
     */
    protected final void layout() {
        // Stays 0 in side layout, so a side bar asks the parent for no self-set size.
        int size = 0;

        /**
         * Do nothing if unlayouted.
         */
        if (parentElement == null) {
            return;
        }
        if (this.parentElement.getHorizontal()) {
            if (backgroundImage == null) {
                try {
                    backgroundImage = Image.createImage("/cb_backgrd.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Side layout stacks the commands vertically: right at y 25, middle at the vertical
            // centre, left near the bottom.
            rightY = 25;
            lineEndX = 0;
            lineEndY = ysize;
            if (rightText != null) {
                // Labels are capped at 110 pixels and right-aligned 2 pixels from the edge; the
                // icon starts 9 pixels left of the text.
                rightDisplay = TextFormater.cutText(rightText, smallFont, 110);
                rightX = xsize - smallFont.stringWidth(rightDisplay) - 2;
                rightIconX = rightX - 9;
            } else {
                rightDisplay = null;
            }
            if (middleText != null) {
                middleDisplay = TextFormater.cutText(middleText, smallFont, 110);
                middleY = ysize / 2;
                middleX = xsize - smallFont.stringWidth(middleDisplay) - 2;
                middleIconX = middleX - 9;
            } else {
                middleDisplay = null;
            }
            if (leftText != null) {
                leftDisplay = TextFormater.cutText(leftText, smallFont, 110);
                leftY = ysize - smallFont.getHeight() - 3;
                leftX = xsize - smallFont.stringWidth(leftDisplay) - 2;
                leftIconX = leftX - 9;
            } else {
                leftDisplay = null;
            }
        } else {
            lineEndX = xsize - 1;
            lineEndY = 0;
            // All three labels share one baseline, centred vertically for the large font.
            leftY = (ysize - largeFont.getHeight()) / 2 + 1;
            size = GUIManager.plainmedium.getHeight() + 5;
            if (leftText != null) {
                leftX = 10;
                if (middleText != null) {
                    // Left label may use the space from x 10 up to where the centred middle label
                    // begins, e.g. xsize 240 and middle width 40 give 100 - 10 = 90 pixels.
                    leftDisplay = TextFormater.cutText(leftText, largeFont, (xsize - smallFont.stringWidth(middleText))
                            / 2 - leftX);
                } else {
                    leftDisplay = leftText;
                }
            }
            if (middleText != null) {
                middleY = leftY;
                middleX = (xsize - smallFont.stringWidth(middleText)) / 2;
                middleDisplay = middleText;
            }
            if (rightText != null) {
                rightY = leftY;
                if (middleText != null) {
                    rightDisplay = TextFormater.cutText(rightText, largeFont, (xsize - smallFont.stringWidth(middleText))
                            / 2 - 10);
                } else {
                    rightDisplay = rightText;
                }
                // Right label ends 10 pixels from the right edge, mirroring leftX.
                rightX = xsize - largeFont.stringWidth(rightDisplay) - 10;
            }
        }
        // Re-sizing only on change avoids a relayout loop when reInitSize triggers layout
        // again.
        if (selfsetsize != size) {
            setSelfsetsize(size);
            reInitSize();
        }
    }

    public void hasToRegisterCommand() {
        // The left soft key, the fire key and the right soft key map to the left, middle and right
        // commands.
        GUIManager.getInstance().registerKeyCode(new Integer(GUIManager.LSK), this);
        GUIManager.getInstance().registerKeyCode(new Integer(GUIManager.GAME_FIRE), this);
        GUIManager.getInstance().registerKeyCode(new Integer(GUIManager.RSK), this);
    }

    /**
     * @param keycode
     *            used keycode
     */
    public boolean keyRepeated(int keycode) {
        return false;
    }

    /**
     * Raises an actionevent for keycodes -5,-6,-7.
     *
     * @param keycode
     *            used keycode
     * @return always true
     */
    public boolean keyReleased(int keycode) {
        // Every registered key is forwarded unfiltered; the listener receives the raw keycode.
        actionlistener.sendEvent(keycode);
        return true;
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

    public void setLeftText(String leftText) {
        // A null text is stored as "" but does not relayout, so the old display text stays until
        // the next layout.
        if (leftText != null) {
            this.leftText = leftText;
            layout();
        } else {
            this.leftText = "";
        }
    }

    public void setMiddleText(String middleText) {
        if (middleText != null) {
            this.middleText = middleText;
            layout();
        } else {
            this.middleText = "";
        }
    }

    public void setRightText(String rightText) {
        if (rightText != null) {
            this.rightText = rightText;
            layout();
        } else {
            this.rightText = "";
        }
    }

    public Element findNextFocusElement(int direction, FocusInfo info) {
        return null;
    }
}
