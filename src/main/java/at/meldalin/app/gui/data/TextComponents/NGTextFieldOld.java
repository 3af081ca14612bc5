package at.meldalin.app.gui.data.TextComponents;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 *
 * This an InputText element for the NG GUI it works like a common text field
 * known from the web or other editors the data can be manipulated by the cursor
 * and changed by pressing the number keys, the userstrategy sets he cursor to
 * the word where he want to change the text and set the new text with pressing
 * the number keyes. if the cursor is shown by pressing a button incidently the
 * button becouse its a synonym for a current focused Button will be pressed and
 * the text wount be changed. in double tap a key it jumps to enxt avaiable
 * character if long tapped the current character before double tap will be
 * updated
 *
 */
public class NGTextFieldOld extends Element {

    private Font font;  //font that will be be used to draw the text
    private int visibleLines; //how many lines will be drawn in the visible area
    private int textWidth;//how wide will the text be drawn

    private StringBuffer text; //the text wich is manipulated in this cmp
    private int cursor; //the cursor

    private int visibleEnd; //if set the text will be scrooloed in a fence

    private int blinkPeriod = 10; //the time of the blink period
    private int blinkOnTime = 4; //the time when its blinked
    private int blinkTick; //the current tick
    private boolean cursorVisible; //its the flag you see the cursor or not

    private long lastKeyPressTime; //when the key was pressed
    private long lastKeyReleaseTime; //when the key was released

    private int doubleTapDelay = 1000; //the time the element will take to finnish the double tap
    private int holdDelay = 1100; //the time where a long press will be respected

    private int pressedKey; //the key that was respected first in pressed mode
    private boolean longPressFired; //if long press fired or not

    private int lastKey; //the last key before
    private int repeatCount; //the repeat count.. how many double taps 

    private boolean longPress; //is it a long press or not..

    private char[][] keyMap; //the keymap where the keypresses are mapped to
    private boolean upperCase;

    private int cursorPixelX = -1; //the pixel X value

    private Vector lines; //the lines that will be shown

    private int firstLine; //the firXt line to be drawn
    private int[] lineStarts; //the array of all the numbers when lines start

    public static final int COMMAND_DEL = 57779;

    /**
     * holder for the cursor coordinates
     */
    class Cursor {
        public int line;
        public int cursorPixel;
    }

    /**
     * Constructs a new NGTextFieldOld
     *
     */
    private NGTextFieldOld(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener listener) {
        super(GUIManager.SIZE_NODECL, 0, 0, 0, listener);
        this.font = GUIManager.plainmedium;
        this.text = new StringBuffer();
        this.keyMap = InputKeyMaps.KEYMAP_LOWER;

    }

    /**
     * 
     * @param visibleLines how many lines are shown
     * @param listener the listener of the element
     */
    public NGTextFieldOld(int visibleLines, ActionListener listener) {
        this(GUIManager.SIZE_NODECL, 0, 0, 0, listener);
        this.visibleLines = visibleLines;
    }


    /**
     * the animation method crunches the internal data
     */
    protected void animate() {
        // With blinkPeriod 10 and blinkOnTime 4 the cursor shows on ticks 0-3 of every 10 animate
        // calls, and never while the field lacks focus.
        if (this.focus && (this.blinkTick % this.blinkPeriod < this.blinkOnTime)) {
            this.cursorVisible = true;
        } else {
            this.cursorVisible = false;
        }
        this.blinkTick++;

        // Long press fires once per press: after holdDelay ms (1100) with the key still down,
        // lastKeyPressTime is zeroed so later ticks skip this branch until keyPressed sets it
        // again.
        if (((System.currentTimeMillis() - this.lastKeyPressTime) > this.holdDelay) && !this.longPressFired && (this.lastKeyPressTime != 0)) {
            this.longPress = true;
            this.longPressFired = true;
            this.lastKeyPressTime = 0;
            // keyToChar sees longPress true here and returns the last char of the key's map, e.g.
            // the digit at the end of a key's letter list.
            int keyval = this.keyToChar(keyToDigit(this.pressedKey));
            if (keyval != -1) {
                this.insertChar((char) keyval);//keyToChar
                this.repeatCount = 0;
            }
        } else {
            this.longPress = false;
        }
    }

    /**
     * the paint method draws the manipulated data
     * @param g
     * @param x
     * @param y
     */
    protected void paint(Graphics g, int x, int y) {
        int posX = this.x + x,
                posY = this.y + y;

        g.setColor(0xffffff);
        g.fillRect(posX + 3, posY, this.xsize - 5, this.ysize);

        g.setFont(GUIManager.boldsmall);

        //--------------------------------------------------------------------------
        //paint case info
        //--------------------------------------------------------------------------
        g.setColor(0xBBBBBB);
        g.drawString((this.upperCase ? "ABC" : "abc"), posX + this.xsize - GUIManager.boldsmall.stringWidth("ABC") - 2, posY, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x535353);

        //set the color according to the foreground color
        g.setFont(this.font);

        //draw the lines
        for (int a = 0; a < visibleLines; a++) {
            if (lines == null || text.length() <= 0) {
                break;
            }
            g.drawString(
                    ((this.firstLine + a) < this.lines.size() ? this.lines.elementAt(this.firstLine + a).toString() : ""),
                    posX + 7,
                    posY + 2 + a * (this.font.getHeight() + 3),
                    Graphics.TOP | Graphics.LEFT);
        }

        //if the cursor is visible then draw the cursor position on screen
        //look at the choosen tyle for more information on how to draw
        if (this.cursorVisible) {
            Cursor c = this.findCursorPosition();
            g.drawLine(posX + 7 + c.cursorPixel,
                    posY + 2 + c.line * (this.font.getHeight() + 3),
                    posX + 7 + c.cursorPixel,
                    posY + 2 + c.line * (this.font.getHeight() + 3) + this.font.getHeight());
        }


        //-----------------------------------------------------------------------
        //draw the actual key that this cmp is pressed
        //-----------------------------------------------------------------------
        //if the last time longer than the double tap time rang or
        //is it in the had delay dole, there is not do paint anything
        if ((this.lastKeyPressTime == 0) && ((System.currentTimeMillis() - this.lastKeyReleaseTime >= this.doubleTapDelay) || this.longPressFired)) {
            this.repeatCount = 0;
            return;
        }
        // The hint box moves down one font height when the cursor sits in the first visible line,
        // so it does not cover the text being edited.
        y = posY + 5 + ((this.lineStarts != null && (this.cursor > this.lineStarts[this.firstLine]) && (this.cursor <= this.lineStarts[this.firstLine] + this.lines.elementAt(this.firstLine).toString().length())) ? this.font.getHeight() : 0);
        x = posX + 50;

        int digit = keyToDigit(pressedKey);
        if (digit != -1) {
            if (keyMap[digit].length == 0) {
                return;
            }
            // rc picks which char of the key's map is highlighted; the modulo wraps, e.g. 5 taps
            // on a 4-char key highlight index 1.
            int rc = repeatCount % keyMap[digit].length;
            g.setColor(0x000000);
            g.fillRect(x, y, this.font.stringWidth(String.valueOf(keyMap[digit])), this.font.getHeight());
            g.setColor(0xAAAAAA);
            g.fillRect(x + this.font.stringWidth(String.valueOf(keyMap[digit]).substring(0, rc)), y,
                    this.font.stringWidth(keyMap[digit][rc] + ""), this.font.getHeight());
            g.setColor(0xffffff);
            g.drawString(String.valueOf(keyMap[digit]), x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * When a kay is repeated this key returns true to indicate an action is
     * that a key is repeated then it finnt like in a diary program pressing a
     * key changes the whole page and pressing the or key again changes the text
     * on the key.
     *
     */
    public boolean keyRepeated(int keycode) {
        return false;
    }

    /**
     * When a key is released
     * @param keyCode
     * @return 
     */
    public boolean keyReleased(int keyCode) {
        // A release counts as a repeat only for the same key within doubleTapDelay of the previous
        // release; any other key or a slower tap starts at index 0. The release of a long press
        // opens no such window, so the next tap adds a new char.
        if (((System.currentTimeMillis() - this.lastKeyReleaseTime) < this.doubleTapDelay) && (keyCode == this.lastKey)) {
            this.repeatCount++;
        } else {
            this.repeatCount = 0;
        }
        this.lastKey = keyCode;
        this.lastKeyReleaseTime = this.longPressFired ? 0 : System.currentTimeMillis();
        // Zeroing the press time marks no key held, which stops animate from firing a long press
        // after release.
        this.lastKeyPressTime = 0;
        boolean ret = true;

        switch (keyCode) {
            default:
                ret = this.mapKeycode(keyCode);
                break;

            case Canvas.KEY_POUND:
                // Which key toggles case depends on InputKeyMaps.KEYMAP_CURRENT: KEYMAP_NOKIA uses
                // pound, KEYMAP_SE uses star; otherwise the key types its mapped char.
                if (InputKeyMaps.KEYMAP_CURRENT == InputKeyMaps.KEYMAP_NOKIA) {
                    this.toggleCase();
                    break;
                }
                this.mapKeycode(keyCode);
                break;

            case Canvas.KEY_STAR:
                if (InputKeyMaps.KEYMAP_CURRENT == InputKeyMaps.KEYMAP_SE) {
                    this.toggleCase();
                    break;
                }
                this.mapKeycode(keyCode);
                break;

            case GUIManager.GAME_DOWN:
                ret = this.moveDown();
                break;

            case GUIManager.GAME_UP:
                Cursor c = this.findCursorPosition();
                // cursorPixelX keeps the horizontal pixel column across several up/down moves;
                // left, right, insert and delete reset it to -1.
                if (this.cursorPixelX == -1) {
                    this.cursorPixelX = c.cursorPixel;
                }
                ret = false;
                if (visibleLines < 2) {
                    break;
                }

                // On the top visible line the view scrolls up one line first; at firstLine 0 there
                // is nothing above, so the key is not consumed.
                if (c.line == 0) {
                    if (this.firstLine == 0) {
                        break;
                    }
                    this.firstLine--;
                    this.layoutLines();

                }
                c = this.findCursorPosition();
                int tempCP = c.cursorPixel;
                // Walks back through the line's char widths to find the index where the cursor
                // pixel is reached, then moves the cursor before that char.
                for (int a = 0; a < this.lines.elementAt(c.line + this.firstLine).toString().length(); a++) {
                    tempCP -= this.font.stringWidth(this.lines.elementAt(c.line + this.firstLine).toString().charAt(a) + "");
                    if (tempCP != 0) {
                        continue;
                    }
                    this.cursor -= a + 1;
                    break;
                }
                this.moveCursorToLine(c.line + this.firstLine - 1);
                ret = true;
                break;

            case GUIManager.GAME_RIGHT:
                if (this.getAbsoluteCursor() != this.text.length()) {
                    this.setAbsoluteCursor(this.getAbsoluteCursor() + 1);
                    // visibleEnd is the text index just past the last visible line, so passing it
                    // means the cursor left the view and the window scrolls down one line.
                    if (this.cursor > this.visibleEnd) {

                        this.firstLine++;
                        this.layoutLines();
                    }
                    this.cursorPixelX = -1;
                }
                break;

            case GUIManager.GAME_LEFT:
                if (this.getAbsoluteCursor() != 0) {
                    this.setAbsoluteCursor(this.getAbsoluteCursor() - 1);
                    // Cursor at or before the first visible line's start means it moved above the
                    // view; cursor 0 is excluded since firstLine is already 0 there.
                    if (this.cursor != 0 && this.cursor <= this.lineStarts[this.firstLine]) {

                        this.firstLine--;
                        this.layoutLines();
                    }
                    this.cursorPixelX = -1;
                }
                break;

            case -8: // delete
                this.deleteChar();
                break;
        }
        return ret;
    }

    /**
     * map a pressed key to a numeric char when a new char was inserted
     * @param keyCode the code of the pressed key
     * @return true if everything was pressed correctly
     */
    public boolean mapKeycode(int keyCode) {
        int keyval = this.keyToChar(keyToDigit(keyCode));
        // Keys pressed during a long press are ignored here because animate already inserted the
        // long-press char.
        if ((keyval != -1) && !this.longPressFired) {
            // A repeat tap replaces the char inserted by the previous tap instead of adding one,
            // which is how multi-tap cycles a key's letters.
            if (this.repeatCount > 0) {
                this.deleteChar();
            }

            this.insertChar((char) keyval);//keyToChar
            return true;
        }
        return false;
    }

    /**
     * Keytype/hold medtive, when touch event then return focus
     * @param keyCode
     * @return
     */
    public boolean keyPressed(int keyCode) {
        this.lastKeyPressTime = System.currentTimeMillis();
        this.pressedKey = keyCode;
        this.longPressFired = false;
        return false;
    }

    /**
     * do oevent if the delete command was invoked
     * @param id
     * @return
     */
    public boolean doEvent(int id) {
        switch (id) {
            case COMMAND_DEL:
                deleteChar();
                return true;

            default:
                break;
        }

        return false;
    }

    /**
     * maps the keycode specified to a keypad digit
     * @param keyCode the key to map to a digit.
     * @return the mapped value, -1 if no mapping is possible
     */
    private static int keyToDigit(int keyCode) {
        int digit = -1;
        // The keys '0'-'9' map to 0-9, '#' to 10 and '*' to 11: indexes into the keymap rows.
        if ((keyCode >= Canvas.KEY_NUM0) && (keyCode <= Canvas.KEY_NUM9)) {
            digit = keyCode - Canvas.KEY_NUM0;
        } else if (keyCode == Canvas.KEY_POUND) {
            digit = 10;
        } else if (keyCode == Canvas.KEY_STAR) {
            digit = 11;
        }
        return digit;
    }

    /**
     * returns the char value of a specific key digit
     * @param keyval the digit you want to have the assigned char from
     * @return the assigned char
     */
    private int keyToChar(int keyval) {
        if (keyval == -1) {
            return -1;
        }
        char c = 0;

        // A long press also sets repeatCount to the last index so later taps continue from there.
        if (longPress) {
            this.repeatCount = this.keyMap[keyval].length - 1;
            c = this.keyMap[keyval][this.keyMap[keyval].length - 1];
        } else {
            // Normal taps cycle by repeatCount modulo the row length, e.g. repeatCount 3 on a
            // 3-char row gives index 0.
            c = this.keyMap[keyval][this.repeatCount % this.keyMap[keyval].length];
        }

        return c;
    }

    /**
     *Toggle the case of the letters
     */
    private void toggleCase() {
        this.upperCase = !this.upperCase;

        if (this.upperCase) {
            this.keyMap = InputKeyMaps.KEYMAP_UPPER;
        } else {
            this.keyMap = InputKeyMaps.KEYMAP_LOWER;
        }
    }

    /**
     * updates/resets the text width
     */
    protected final void layout() {
        // The text area leaves room for the "ABC"/"abc" case indicator drawn at the right edge
        // plus 9 pixels of margin.
        this.textWidth = this.xsize - GUIManager.boldsmall.stringWidth("ABC") - 9;
    }

    /**
     * returns the autosetsize of the element this is the time when the element is
     * dravn but manipulated to fit in another elment this is onyl here because
     * its supposed to be in non horizontal setting or neny parent element
     * @return
     */
    public int getSelfsetsize() {
        // In a horizontal parent this element asks for no height of its own.
        if (parentElement.getHorizontal()) {
            return 0;
        }
        // Height is one font height plus 3 pixels of spacing per visible line, plus 3; e.g. 3
        // lines of a 16 px font give 3*19+3 = 60.
        int size = this.visibleLines * (this.font.getHeight() + 3) + 3;
        setSelfsetsize(size);
        return size;
    }

    /**
     * lays out the text again this is called lots of time so opimize anything you find

     */
    private void layoutLines() {
        int current = 0;
        this.lines = TextFormater.getLines(this.text.toString(), this.font, this.textWidth);
        this.lineStarts = new int[this.lines.size()];
        this.visibleEnd = 0;
        for (int a = 0; a < this.lines.size(); a++) {
            // visibleEnd sums the char lengths of lines firstLine..firstLine+visibleLines-1, and
            // the start offset of firstLine is added after the loop.
            if ((a >= this.firstLine) && (a < (this.firstLine + this.visibleLines))) {
                this.visibleEnd += this.lines.elementAt(a).toString().length();
            }
            this.lineStarts[a] = current;
            current += this.lines.elementAt(a).toString().length();
        }

        if (this.firstLine < this.lineStarts.length) {
            this.visibleEnd += this.lineStarts[this.firstLine];
        }
    }

    /**
     * it inserts the char in the existing text
     * @param c
     */
    private void insertChar(char c) {
        // The text is laid out again before the cursor moves so visibleEnd reflects the new char
        // when deciding to scroll.
        this.text.insert(this.getAbsoluteCursor(), c);
        this.layoutLines();
        this.setAbsoluteCursor(this.getAbsoluteCursor() + 1);
        if (this.cursor > this.visibleEnd) {
            this.firstLine++;
            this.layoutLines();
        }
        this.cursorPixelX = -1;
    }

    /**
     * deletes the char before the cursot
     */
    private void deleteChar() {
        if (this.cursor != 0) {
            this.setAbsoluteCursor(this.getAbsoluteCursor() - 1);
            this.text.deleteCharAt(this.cursor);
            // After a delete the view scrolls up if the cursor went above it or if fewer lines
            // than visibleLines remain below firstLine, then checks once more after layout.
            if ((this.cursor != 0) && (this.cursor <= this.lineStarts[this.firstLine])) {
                this.firstLine--;
            } else if (((this.lines.size() - this.firstLine) < this.visibleLines) && (this.firstLine != 0)) {
                this.firstLine--;
            }
            this.layoutLines();
            if (((this.cursor != 0) && (this.cursor <= this.lineStarts[this.firstLine])) || (((this.lines.size() - this.firstLine) < this.visibleLines) && (this.firstLine != 0))) {
                this.firstLine--;
                this.layoutLines();
            }
        }
        this.cursorPixelX = -1;
    }

    /**
     * moves the cursor to a specific line
     * @param newLine the line you want the cursor to be in
     */
    private void moveCursorToLine(int newLine) {
        String lineText = this.lines.elementAt(newLine).toString();
        int wid = 0;
        int a = 0;
        for (; a < lineText.length(); a++) {
            wid += this.font.stringWidth(lineText.charAt(a) + "");
            // Stops at the first char whose right edge passes the remembered pixel column, so the
            // cursor lands under the same x position.
            if (wid > this.cursorPixelX) {
                break;
            }
        }

        // The cursor index is at least 1 into the line; a cursor exactly at a line start is
        // treated as the end of the previous line by findCursorPosition.
        this.cursor = this.lineStarts[newLine] + (a > 0 ? a : 1);
    }

    /**
     * moves the cursor down
     * @return
     */
    private boolean moveDown() {
        Cursor c = this.findCursorPosition();
        if (this.cursorPixelX == -1) {
            this.cursorPixelX = c.cursorPixel;
        }
        if ((visibleLines < 2) || (this.text.toString().equals(""))) {
            return false;
        }

        // On the last line of text or the last visible row the view must scroll down first; if the
        // whole rest of the text is already shown, the move is refused.
        if ((c.line == lineStarts.length - 1) || (c.line == visibleLines - 1)) {
            if (this.firstLine + visibleLines >= this.lineStarts.length) {
                return false;
            }
            this.firstLine++;
            this.layoutLines();
        }

        c = this.findCursorPosition();

        int tempCP = 0;
        for (int a = 0; a < this.lines.elementAt(c.line + this.firstLine).toString().length(); a++) {
            tempCP += this.font.stringWidth(this.lines.elementAt(c.line + this.firstLine).toString().charAt(a) + "");
            if (tempCP != c.cursorPixel) {
                continue;
            }
            this.cursor += this.lines.elementAt(c.line + this.firstLine).toString().length() - a;
            break;
        }

        this.moveCursorToLine(c.line + this.firstLine + 1);
        return true;
    }

    /**
     * find the current cursorposition
     * @return the text coordinates of the cursor
     */
    private Cursor findCursorPosition() {
        Cursor curs = new Cursor();
        for (int a = 0; a < this.visibleLines; a++) {
            if (lines == null) {
                break;
            }
            if (text.length() <= 0) {
                break;
            }
            if (lineStarts == null || (this.firstLine + a) >= this.lineStarts.length) {
                continue;
            }
            // A line owns cursor positions start+1..start+length, so a cursor at a line start
            // belongs to the line before; cursor 0 matches no line and leaves line 0, pixel 0.
            if (!((this.cursor > this.lineStarts[this.firstLine + a]) && (this.cursor <= this.lineStarts[this.firstLine + a] + this.lines.elementAt(this.firstLine + a).toString().length()))) {
                continue;
            }
            curs.cursorPixel = this.font.stringWidth(this.lines.elementAt(this.firstLine + a).toString().substring(0, this.cursor - this.lineStarts[this.firstLine + a]));
            curs.line = a;
        }
        return curs;
    }

    /**
     * return the position of the cursir in the array overall
     */
    public int getAbsoluteCursor() {
        return this.cursor;
    }

    /**
     * sets the position of the cursir in the array overall
     */
    public void setAbsoluteCursor(int pos) {
        this.cursor = pos;
    }

    /**
     * sets the text as in new txt string
     * @param txt
     */
    public void setText(String txt) {
        this.text = new StringBuffer();
        this.setAbsoluteCursor(0);
        this.firstLine = 0;
        // Text is rebuilt through insertChar so lines, scrolling and the cursor end where typing
        // would leave them, with the cursor at the end.
        for (int a = 0; a < txt.length(); a++) {
            this.insertChar(txt.charAt(a));
        }

    }

    public String getText() {
        return this.text.toString();
    }
}
