/*
 * NGTextArea variant that draws its own look: a grey box, the visible lines from firstLine onward
 * in black, and a vertical cursor line while it has focus.
 */
package at.meldalin.app.gui.data.TextComponents;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;

import javax.microedition.lcdui.Graphics;

public class TextTextArea extends NGTextArea {
    public TextTextArea(int id, ActionListener listener) {
        super(GUIManager.SIZE_FIX, 24, 0, 0, listener);
    }

    protected void paint(Graphics g, int x, int y) {
        x += this.x;
        y += this.y;
        g.setColor(0xBFBFBF);
        g.fillRect(x, y, this.xsize, this.ysize);
        g.setColor(0);

        // Rows are font height plus 3 apart, so with a 12-pixel font row 2 is drawn 30 pixels
        // down. Indexes past the end of lines draw an empty string, and empty text draws no rows.
        for (int line = 0; line < this.visibleLines && this.lines != null && this.text.length() > 0; ++line) {
            g.drawString(this.firstLine + line < this.lines.size() ? this.lines.elementAt(this.firstLine + line).toString() : "", x, y + line * (this.font.getHeight() + 3), Graphics.TOP | Graphics.LEFT);
        }

        if (this.focus) {
            NGTextInput.Cursor c = this.getCursor();
            g.drawLine(x + c.cursorPixel, y + c.line * (this.font.getHeight() + 3), x + c.cursorPixel, y + c.line * (this.font.getHeight() + 3) + this.font.getHeight());
        }

    }
}
