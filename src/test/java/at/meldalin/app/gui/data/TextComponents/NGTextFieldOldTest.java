/*
 * Types into an NGTextFieldOld with the SE keymap through keyReleased alone. Digits are passed as
 * characters, whose codes match the MIDP KEY_NUM constants and KEY_STAR. The test covers multi-tap
 * letters, case switching, cursor moves, both delete paths and the down key on a single line.
 */
package at.meldalin.app.gui.data.TextComponents;

import static org.junit.Assert.*;

import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.testsupport.EmulatorDevice;

import org.junit.Test;

public class NGTextFieldOldTest {
    private static void keys(NGTextFieldOld f, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            f.keyReleased(digits.charAt(i));
        }
    }

    @Test
    public void multiTapEntryCursorAndDelete() {
        EmulatorDevice.init();
        InputKeyMaps.setKeymap(InputKeyMaps.KEYMAP_SE);
        NGTextFieldOld f = new NGTextFieldOld(3, null);
        // A parent list 176 wide gives the field its width when the children are sized.
        ListElement parent = new ListElement(1, 200, 0, 0, 2, false, false, 0, null);
        parent.setForeignsetsize(176);
        parent.addElement(f);
        parent.setChildrenSize(); // lays the field out

        keys(f, "22");
        assertEquals("a second tap of the same key replaces the letter", "b", f.getText());
        keys(f, "3");
        assertEquals("another key starts a new letter", "bd", f.getText());
        // Six taps on 4 run g, h, i, 4, g, h.
        keys(f, "444444");
        assertEquals("the taps cycle through the key's row and wrap", "bdh", f.getText());
        keys(f, "*2");
        assertEquals("star switches to upper case on this keypad", "bdhA", f.getText());
        // -3 moves the cursor left over 'A', from 4 to 3.
        assertTrue(f.keyReleased(-3));
        assertEquals(3, f.getAbsoluteCursor());
        keys(f, "0");
        assertEquals("a letter goes in at the cursor", "bdh0A", f.getText());

        // -8 removes the '0' before the cursor. COMMAND_DEL then removes 'h', leaving the cursor
        // at 2.
        f.keyReleased(-8);
        assertEquals("delete removes the letter before the cursor", "bdhA", f.getText());
        assertTrue(f.doEvent(NGTextFieldOld.COMMAND_DEL));
        assertEquals("bdA", f.getText());
        assertEquals(2, f.getAbsoluteCursor());
        f.setAbsoluteCursor(0);
        f.keyReleased(-8);
        assertEquals("nothing before the cursor, nothing deleted", "bdA", f.getText());
        assertFalse("one line of text: down is left to the next element", f.keyReleased(-2));
    }
}
