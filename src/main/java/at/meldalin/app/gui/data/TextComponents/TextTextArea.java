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
        // Grey background, then lines spaced font height plus 3 pixels, starting at firstLine.
        g.setColor(12566463);
        g.fillRect(x, y, this.xsize, this.ysize);
        g.setColor(0);
        Graphics ptr = g;
        NGTextArea area = this;
        int y1 = y;
        int x1 = x;
        Graphics g1 = ptr;
        NGTextArea me1 = area;

        int me;
        // Nothing is drawn when lines is null or the text is empty.
        for (me = 0; me < area.visibleLines && area.lines != null && area.text.length() > 0; ++me) {
            g1.drawString(me1.firstLine + me < me1.lines.size() ? me1.lines.elementAt(me1.firstLine + me).toString() : "", x1, y1 + me * (me1.font.getHeight() + 3), 20);
        }

        y1 = y;
        x1 = x;
        Graphics g2 = ptr;
        area = this;
        me1 = area;
        // When focused, a vertical cursor one font height tall is drawn at the cursor line and
        // pixel offset.
        if (area.focus) {
            NGTextInput.Cursor c = me1.getCursor();
            g2.drawLine(x1 + c.cursorPixel, y1 + c.line * (me1.font.getHeight() + 3), x1 + c.cursorPixel, y1 + c.line * (me1.font.getHeight() + 3) + me1.font.getHeight());
        }

    }
}
