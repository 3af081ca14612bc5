/*
 * Draws a dialog-style element with a rounded black title bar, a black body with word-wrapped
 * text, and a rounded question bar. White separator lines sit between the parts, and all text is
 * white and centred. The setters only store strings. The next layout(), run directly or through
 * refreshText, cuts the title and question to the form width and wraps the body. It also sets the
 * element's own height from the line count and computes every position that paint uses. The focus,
 * key and event methods all return null or false.
 */
package at.meldalin.app.gui.data;

import at.meldalin.app.gui.data.TextComponents.TextFormater;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NGAttentionForm extends Element {
    private String title, text, question, cutTitle, cutQuestion;
    private Vector lines;
    private Font font;

    private int titleX, titleY, textX, textY, questionX, questionY;
    private int formX, top, formWidth, rowHeight;
    private int innerX, innerY, innerWidth, textAreaHeight;
    private int questionBoxX, questionBoxY, questionWidth, questionHeight;
    
    public NGAttentionForm(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener al) {
        super(sizetype, selfsetsize, animationstatus, percentage, al);
        font = GUIManager.plainmedium;
    }
    
    public NGAttentionForm(ActionListener al){
        // The size starts at 0; the real height is supplied later by setSelfsetsize inside
        // layout().
        this(GUIManager.SIZE_NODECL, 0, 0, 0, al);
    }
    
    public Element setFocus(boolean down) {
        return null;
    }

    public Element findNextFocusElement(int direction, FocusInfo data) {
        return null;
    }
    
    public boolean keyPressed(int keyCode) {
        return false;
    }

    public boolean keyRepeated(int keyCode) {
        return false;
    }

    public boolean keyReleased(int keyCode) {
        return false;
    }
   
    public boolean doEvent(int event) {
        return false;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * layout() first computes the new height with setSelfsetsize, and only then does reInitSize
     * run, so text changed after the first layout needs this call to be measured.
     */
    public void refreshText() {
        layout();
        reInitSize();
    }
    
    public void setQuestion(String question) {
        this.question = question;
    }

    protected final void layout() {
        // The form takes about 91% of the width and is centred; for example, xsize 176 gives
        // formWidth 160 and formX 8.
        formWidth = (int) (xsize / 1.1);
        
        rowHeight = font.getHeight() + 3;
        
        formX = (xsize - formWidth) / 2;
        top = 0;
        
        cutTitle = TextFormater.cutText(title, font, formWidth);
        titleX = formX + (formWidth - font.stringWidth(cutTitle)) / 2;
        titleY = top + (rowHeight - font.getHeight()) / 2;
        
        innerX = formX;
        innerY = top + rowHeight + 1;
        innerWidth = formWidth;
        
        lines = TextFormater.getLines(text, font, innerWidth - 10);
            // One empty line at each end pads the body by a blank row above and below the wrapped
            // text.
            lines.insertElementAt(new String(), 0);
            lines.insertElementAt(new String(), lines.size());
        // The height is one row per body line plus the title and question rows, plus 4 pixels for
        // separators. With font height 15 and three wrapped lines (five with padding), that is
        // 5*18 + 36 + 4 = 130.
        setSelfsetsize(lines.size() * (font.getHeight()+3) + (font.getHeight()+3)*2 + 4);
        textAreaHeight = rowHeight * lines.size();
        // textAreaHeight is exactly rowHeight times the line count, so the centring term is 0 and
        // textY equals innerY.
        textY = innerY + (textAreaHeight - (font.getHeight()+3) * lines.size()) / 2;
        
        
        questionBoxX = innerX;
        // The question box starts one pixel below the body, leaving the row at questionBoxY - 1
        // for its white separator.
        questionBoxY = innerY + textAreaHeight + 1;
        questionWidth = innerWidth;
        questionHeight = rowHeight;
        
        cutQuestion = TextFormater.cutText(question, font, questionWidth);
        questionX = questionBoxX + (questionWidth - font.stringWidth(cutQuestion)) / 2;
        questionY = questionBoxY + (questionHeight - font.getHeight()) / 2;
    }
    
    protected void paint(Graphics g, int absoluteX, int absoluteY) {
        absoluteX = absoluteX + x;
        absoluteY = absoluteY + y;
       
        g.setColor(0x00000000);
        g.fillRoundRect(absoluteX + formX, absoluteY, formWidth, rowHeight, 15, 15);
        // A plain rectangle over the lower half of the rounded title bar squares off its bottom
        // corners.
        g.fillRect(absoluteX + formX, absoluteY + rowHeight / 2, formWidth, rowHeight/2 + 1);
        
        g.setColor(0x00ffffff);
        // questionBoxX equals formX, so the line ends at formX + formWidth - 1, the right edge of
        // the form.
        g.drawLine(absoluteX + innerX, absoluteY + innerY - 1, absoluteX + innerWidth + questionBoxX - 1, absoluteY + innerY - 1);
        g.setColor(0x00000000);
        g.fillRect(absoluteX + innerX, absoluteY + innerY, innerWidth, textAreaHeight);
        
        g.setColor(0x00ffffff);
        g.drawLine(absoluteX + questionBoxX, absoluteY + questionBoxY - 1, absoluteX + questionWidth + questionBoxX - 1, absoluteY + questionBoxY - 1);
        g.setColor(0x00000000);
        g.fillRoundRect(absoluteX + questionBoxX, absoluteY + questionBoxY, questionWidth, questionHeight, 15, 15);
        
        // A rectangle over the top half squares off the question bar's upper corners, so only its
        // bottom corners stay rounded.
        g.fillRect(absoluteX + questionBoxX, absoluteY + questionBoxY, questionWidth, questionHeight / 2);
        
        g.setColor(0x00ffffff);
        //text
        g.setFont(font);
        g.drawString(cutTitle, absoluteX + titleX, absoluteY + titleY, Graphics.LEFT | Graphics.TOP);
        for (int i = 0 ; i < lines.size() ; i++) {
            // Each line is centred on its own width, and lines step down by the font height, not
            // by rowHeight.
            textX = innerX + (innerWidth - font.stringWidth(((String)lines.elementAt(i)))) / 2;
            g.drawString(((String)lines.elementAt(i)), absoluteX + textX, absoluteY + textY + i * font.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
        g.drawString(cutQuestion, absoluteX + questionX, absoluteY + questionY, Graphics.LEFT | Graphics.TOP);
    }
}
