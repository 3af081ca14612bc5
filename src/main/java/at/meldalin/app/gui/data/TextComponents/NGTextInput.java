package at.meldalin.app.gui.data.TextComponents;

import at.meldalin.app.gui.data.TextComponents.Validation.CustomValidator;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/** 
 * This an InputText element for th NG GUI it works like a common text field
 * known from the web or other editors the data can be manipulated by the cursor
 * and changed by pressing the number keys, the userstategie sets he cursor to
 * the word where he want to change the text and set the new text with pressing
 * the number keyes. if the cursor is shown by pressing a button incidly the
 * button becouse its a synonym for a current focussed Button will be pressed and
 * the text wount be changed. in double tap a key it jumps to enxt avaiable
 * character if long tapped the current character before double tap will be
 * updated
 */
public abstract class NGTextInput extends Element {

    public Font font;  //font that will be be used to draw the text
    private int maxLength; //the maxlegth of the inserteable string
    int textWidth;//how wide will the text be drawn

    StringBuffer text; //the text wich is manipulated in this cmp
    int cursor; //the cursor
    int visibleStart; //the index of the first char shown
    int visibleEnd; //the index just past the last char shown in the fences

    private int blinkPeriod = 10; //the time of the blink period
    private int blinkOnTime = 4; //the time when its blinked
    private int blinkTick; //the current tick
    boolean cursorVisible; //its the flag you see the cursor or not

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

    private boolean numericOnly;


    public static final int COMMAND_DEL = 57779;

    /**
     * the witdh of the screen till where
     * the calculation of the cursorposition is done
     * if other element is drawn in the text input it can be set this way.
     */
    private int screenWidthOffset;
    private CustomValidator validator;

    /**
     * Constructs a new NGTextInput
     *
     */
    public NGTextInput(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener listener) {
        super(sizetype, selfsetsize, animationstatus, percentage, listener);
        this.font = GUIManager.plainmedium;
        this.text = new StringBuffer();
        this.keyMap = InputKeyMaps.KEYMAP_LOWER;

    }

    /**
     * the animation method crunches the internal data
     */
    protected void animate() {
        if (this.focus && (this.blinkTick % this.blinkPeriod < this.blinkOnTime)) {
            this.cursorVisible = true;
        } else {
            this.cursorVisible = false;
        }
        this.blinkTick++;

        // Long press fires once, after holdDelay (1100 ms) of holding; zeroing the press time
        // keeps it from firing again until the next keyPressed.
        if (((System.currentTimeMillis() - this.lastKeyPressTime) > this.holdDelay) && !this.longPressFired && (this.lastKeyPressTime != 0)) {
            this.longPress = true;
            this.longPressFired = true;
            this.lastKeyPressTime = 0;
            int keyval = this.keyToChar(keyToDigit(this.pressedKey));
            if (keyval != -1) {
                this.insertChar((char) keyval);//keyToChar
                this.repeatCount = 0;
            }
        } else {
            this.longPress = false;
        }

        //reset the repeat count when no key is held and the double tap
        //time is over or a long press was fired
        if ((this.lastKeyPressTime == 0) && ((System.currentTimeMillis() - this.lastKeyReleaseTime >= this.doubleTapDelay) || this.longPressFired)) {
            this.repeatCount = 0;

            return;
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
     */
    public boolean keyReleased(int keyCode) {
        // Only the same key released within doubleTapDelay (1000 ms) counts as a repeat tap; the
        // release of a long press opens no such window, so the next tap adds a new char.
        if (((System.currentTimeMillis() - this.lastKeyReleaseTime) < this.doubleTapDelay) && (keyCode == this.lastKey)) {
            this.repeatCount++;
        } else {
            this.repeatCount = 0;
        }
        this.lastKey = keyCode;
        this.lastKeyReleaseTime = this.longPressFired ? 0 : System.currentTimeMillis();
        this.lastKeyPressTime = 0;
        boolean ret = true;

        switch (keyCode) {
            default:
                int keyval = this.keyToChar(keyToDigit(keyCode));
                if ((keyval == -1) || this.longPressFired) {
                    return false;
                }
                // A repeat tap replaces the char before the cursor, but only for keys with more
                // than one char and only while the text is within the length limit, which a
                // replacement keeps; maxLength 0 means no limit.
                if (this.repeatCount > 0 && (text.length() <= maxLength || maxLength == 0) && this.keyMap[keyToDigit(keyCode)].length > 1) {
                    //on a double tap the char before the cursor is replaced
                    char c = (char) keyval;
                    // The replacement is checked on a copy first, so a failing validator leaves
                    // the text and cursor unchanged.
                    StringBuffer valBuffer = new StringBuffer(this.text.toString());
                    valBuffer.setCharAt(this.getAbsoluteCursor() - 1, c);
                    if (validator == null || validator.validate(valBuffer.toString())) {
                        this.deleteChar();
                        this.insertChar(c);
                    }
                } else {
                    this.insertChar((char) keyval);
                }
                break;

            case Canvas.KEY_POUND:
                // Case toggles on pound with the Nokia keymap and on star with the SE one;
                // otherwise these keys type their mapped char.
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
                ret = moveUp();
                break;

            case GUIManager.GAME_RIGHT:

                if (this.getAbsoluteCursor() != this.text.length()) {
                    this.setAbsoluteCursor(this.getAbsoluteCursor() + 1);
                    scrollDownIfNeeded();
                    ret = true;
                } else {
                    ret = false;
                }
                break;

            case GUIManager.GAME_LEFT:

                if (this.getAbsoluteCursor() != 0) {
                    this.setAbsoluteCursor(this.getAbsoluteCursor() - 1);
                    scrollUpIfNeeded();
                    ret = true;
                } else {
                    ret = false;
                }
                break;

            case -8: // delete
                this.deleteChar();
                break;
        }
        return ret;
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
     * map a pressed key to a numeric char when a new char was inserted
     * @param keyCode the code of the pressed key
     * @return true if everything was pressed correctly
     */
    public boolean mapKeycode(int keyCode) {
        int keyval = this.keyToChar(keyToDigit(keyCode));
        if ((keyval != -1) && !this.longPressFired) {
            if (this.repeatCount > 0) {
                // As in keyReleased, the replacement is checked on a copy first, so a failing
                // validator leaves the text unchanged.
                StringBuffer valBuffer = new StringBuffer(this.text.toString());
                valBuffer.setCharAt(this.getAbsoluteCursor() - 1, (char) keyval);
                if (validator != null && !validator.validate(valBuffer.toString())) {
                    return false;
                }
                this.deleteChar();
            }

            this.insertChar((char) keyval);//keyToChar
            return true;
        }
        return false;
    }

    /**
     * maps the keycode specified to a keypad digit
     * @param keyCode the key to map to a digit.
     * @return rturn -1 if no mappping possible
     */
    private static int keyToDigit(int keyCode) {
        int digit = -1;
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

        // A long press picks the last char of the key's row and sets repeatCount to it so
        // following taps continue from there.
        if (longPress) {
            this.repeatCount = this.keyMap[keyval].length - 1;
            c = this.keyMap[keyval][this.keyMap[keyval].length - 1];
        } else {
            c = this.keyMap[keyval][this.repeatCount % this.keyMap[keyval].length];
        }

        return c;
    }

    public void setNumeric() {
        numericOnly = true;
        keyMap = InputKeyMaps.KEYMAP_NUMERIC;
    }

    /**
     *Toggle the case of the letters
     */
    private void toggleCase() {
        this.upperCase = !this.upperCase;
        // In numeric mode the case flag still flips but the numeric keymap stays.
        if (!numericOnly) {
            if (this.upperCase) {
                this.keyMap = InputKeyMaps.KEYMAP_UPPER;
            } else {
                this.keyMap = InputKeyMaps.KEYMAP_LOWER;
            }
        }
    }

    /**
     * 
     * @param screenWidthOffset the width taken from the element width for the text
     */
    public void setScreenWidthOffset(int screenWidthOffset) {
        this.screenWidthOffset = screenWidthOffset;
    }

    /**
     * updates/resets the text width
     */
    protected final void layout() {
        // The text width is the element width minus the space given to other content via
        // setScreenWidthOffset.
        this.textWidth = this.xsize - this.screenWidthOffset;
    }

    public final void addCustomValidator(CustomValidator validator) {
        this.validator = validator;
    }

    /**
     * it inserts the char in the existing text
     * @param c
     */
    private void insertChar(char c) {
        // maxLength 0 means unlimited; at the limit the char is dropped but the cursor position is
        // still refreshed.
        if (text.length() < maxLength || maxLength == 0) {
            StringBuffer valBuffer = new StringBuffer(this.text.toString());
            valBuffer.insert(this.getAbsoluteCursor(), c);
            if (validator == null || (validator != null && validator.validate(valBuffer.toString()))) {
                this.text.insert(this.getAbsoluteCursor(), c);
                updateLines();
                this.setAbsoluteCursor(this.getAbsoluteCursor() + 1);
            } else {
                // A rejected char steps repeatCount back so the next tap offers the same char
                // again.
                repeatCount--;
            }
        } else {
            // A char dropped at the limit counts as no tap: the next tap of the key is a first
            // tap again, so it does not replace the char before the cursor.
            repeatCount = -1;
        }
        updateCursorPosition();
    }

    /**
     * deletes the char before the cursot
     */
    private void deleteChar() {
        if (this.cursor != 0) {
            this.setAbsoluteCursor(this.getAbsoluteCursor() - 1);
            this.text.deleteCharAt(this.cursor);

            updateLines();
            scrollAfterDelete();
        }

    }

    abstract void updateLines();

    abstract void updateCursorPosition();

    abstract void scrollAfterDelete();

    abstract void scrollUpIfNeeded();

    abstract void scrollDownIfNeeded();

    abstract boolean moveUp();

    abstract boolean moveDown();

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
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
        for (int a = 0; a < txt.length(); a++) {
            this.insertChar(txt.charAt(a));
        }
    }

    public String getText() {
        return this.text.toString();
    }

    /**
     * this row is a holder class where the cursor cordinates are stored
     */
    public static class Cursor {

        public int line;
        public int cursorPixel;
    }
}
