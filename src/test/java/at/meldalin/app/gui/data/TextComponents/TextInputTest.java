/*
 * Tests the NGTextInput family through TextTextArea, NGTextField and NGTextFieldOld. It covers
 * multi-tap cycling under the SE and Nokia keymaps, numeric mode, length limits and validators,
 * cursor keys and delete, line wrapping with scrolling, and NGTextField's single-line window. It
 * also checks how NGTextFieldOld repaints after new text. Each test first resets the keymap to SE,
 * because setKeymap changes a static setting that one test switches to Nokia.
 */
package at.meldalin.app.gui.data.TextComponents;

import static org.junit.Assert.*;

import at.meldalin.app.gui.data.TextComponents.Validation.Validators;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.testsupport.EmulatorDevice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

/** Multi-tap entry, cursor, delete and scrolling of the NGTextInput family. */
public class TextInputTest {
    /**
     * Cursor codes as the fields receive them; DEL is the clear key.
     */
    private static final int LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, DEL = -8;

    @Before
    public void setUp() {
        EmulatorDevice.init();
        InputKeyMaps.setKeymap(InputKeyMaps.KEYMAP_SE);
    }

    /**
     * A full press and release. The result is whether the release was handled, and false means the
     * key passes on.
     */
    private static boolean tap(NGTextInput in, int key) {
        in.keyPressed(key);
        return in.keyReleased(key);
    }

    /**
     * Sets only the text width before layout.
     */
    private static TextTextArea area(int textWidth) {
        TextTextArea a = new TextTextArea(0, null);
        a.xsize = textWidth;
        a.layout();
        return a;
    }

    @Test
    public void multiTapCyclesCommitsAndSwitchesCase() throws Exception {
        TextTextArea a = area(200);
        // Three taps on 2 cycle a, b, c.
        tap(a, '2'); tap(a, '2'); tap(a, '2');
        assertEquals("c", a.getText());
        tap(a, '3');
        assertEquals("cd", a.getText());
        Thread.sleep(1100); // a pause commits: the same key starts a new char
        tap(a, '3'); tap(a, '3'); tap(a, '3'); tap(a, '3'); tap(a, '3');
        assertEquals("cdd", a.getText()); // 5 taps on "def3" wrap round to 'd'
        tap(a, '*'); // SE: star toggles case
        tap(a, '2'); tap(a, '2');
        assertEquals("cddB", a.getText());
        // On SE the first tap of pound gives ' ', and the second replaces it with '#'.
        tap(a, '#'); tap(a, '#'); // SE: pound types ' ', then '#'
        assertEquals("cddB#", a.getText());

        InputKeyMaps.setKeymap(InputKeyMaps.KEYMAP_NOKIA);
        TextTextArea n = area(200);
        tap(n, '#'); // Nokia: pound toggles case, star types
        // In upper case, 5 gives J; star types '*' and 0 types a space.
        tap(n, '5'); tap(n, '*'); tap(n, '0');
        assertEquals("J* ", n.getText());
    }

    @Test
    public void numericOnlyLengthLimitAndValidator() {
        TextTextArea a = area(200);
        a.setNumeric();
        // In numeric mode each tap types its digit, and star changes nothing.
        tap(a, '2'); tap(a, '2'); tap(a, '*'); tap(a, '7');
        assertEquals("227", a.getText()); // no cycling, case toggle keeps digits
        a.setMaxLength(3);
        tap(a, '1');
        assertEquals("227", a.getText());

        TextTextArea h = area(200);
        h.setNumeric();
        h.addCustomValidator(Validators.ValidateHours);
        // 25 is not an hour, so the 5 is refused, while 23 is accepted.
        tap(h, '2'); tap(h, '5'); tap(h, '3');
        assertEquals("23", h.getText());
    }

    @Test
    public void repeatTapCyclesTheLastLetterAtTheLengthLimit() {
        TextTextArea a = area(200);
        a.setMaxLength(2);
        // 2 gives a. 3 then 3 cycles d to e, because the repeat stays on the last letter.
        tap(a, '2'); tap(a, '3'); tap(a, '3');
        assertEquals("ae", a.getText());
        tap(a, '4'); tap(a, '4'); // the full text takes no new letter, nor replaces its last
        assertEquals("ae", a.getText());
    }

    @Test
    public void cursorMovesAndDelete() {
        TextTextArea a = area(200);
        a.setText("abc");
        // setText leaves the cursor at the end, so right has nowhere to go.
        assertEquals(3, a.getAbsoluteCursor());
        assertFalse(tap(a, RIGHT));
        assertTrue(tap(a, LEFT));
        // With the cursor at 2, DEL removes the 'b' before it.
        tap(a, DEL);
        assertEquals("ac", a.getText());
        assertEquals(1, a.getAbsoluteCursor());
        tap(a, '4');
        assertEquals("agc", a.getText());
        tap(a, LEFT); tap(a, LEFT);
        assertFalse(tap(a, LEFT));
        tap(a, DEL); // nothing before the cursor
        assertTrue(tap(a, RIGHT));
        assertTrue(a.doEvent(NGTextInput.COMMAND_DEL));
        assertEquals("gc", a.getText());
    }

    @Test
    public void textAreaWrapsAndScrolls() {
        // The width fits "aa aa " with one pixel to spare, two words per line. Eight words make 4
        // lines of 6, 6, 6 and 5 characters.
        TextTextArea a = area(width("aa aa ") + 1);
        a.setText("aa aa aa aa aa aa aa aa");
        assertEquals(4, a.lines.size());
        assertEquals("aa aa ", a.lines.elementAt(0));
        assertEquals("aa aa", a.lines.elementAt(3));
        assertEquals(1, a.firstLine); // typing past the third line scrolled one line
        int pixel = a.getCursor().cursorPixel;
        assertEquals(2, a.getCursor().line);

        // Up keeps the pixel column: from 23, five characters into the last line, to 12 + 5 = 17.
        assertTrue(tap(a, UP));
        assertEquals(17, a.getAbsoluteCursor());
        assertEquals(pixel, a.getCursor().cursorPixel);
        tap(a, UP); tap(a, UP);
        assertEquals(0, a.firstLine);
        assertEquals(5, a.getAbsoluteCursor());
        assertFalse(tap(a, UP));
        tap(a, DOWN); tap(a, DOWN); tap(a, DOWN);
        assertEquals(1, a.firstLine);
        assertEquals(23, a.getAbsoluteCursor());
        assertFalse(tap(a, DOWN));

        // Five deletes remove the last line's "aa aa", leaving three lines.
        for (int i = 0; i < 5; i++) tap(a, DEL);
        assertEquals(3, a.lines.size());
        assertEquals(0, a.firstLine); // free line below scrolls back
    }

    @Test
    public void textFieldWindowFollowsCursor() {
        NGTextField f = new NGTextField(null) {
            protected void paint(Graphics g, int x, int y) {
            }
        };
        // Only four characters wide, so ten characters need a window that slides with the cursor.
        f.xsize = width("abcd");
        f.layout();
        f.setText("abcdefghij");
        assertTrue(f.visibleStart > 0);
        assertEquals(10, f.visibleEnd);
        for (int i = 0; i < 10; i++) tap(f, LEFT);
        assertEquals(0, f.visibleStart);
        // The field has a single line, so up is not handled.
        assertFalse(tap(f, UP));
        for (int i = 0; i < 10; i++) tap(f, RIGHT);
        assertEquals(10, f.visibleEnd);
        assertTrue(f.visibleStart > 0);
    }

    @Test
    public void oldFieldShowsNewTextAfterItHadScrolled() {
        NGTextFieldOld scrolled = oldField();
        scrolled.setText("aa aa aa aa aa aa aa aa aa aa"); // five lines, three shown
        scrolled.setText("bb");
        NGTextFieldOld fresh = oldField();
        fresh.setText("bb");
        // Identical pixels mean the scrolled field reset its view for the new text.
        assertArrayEquals(pixels(fresh), pixels(scrolled));
    }

    private static NGTextFieldOld oldField() {
        NGTextFieldOld f = new NGTextFieldOld(3, null);
        // The width of "aa aa " plus the bold "ABC" and 10 pixels, with a height of 60.
        f.xsize = width("aa aa ") + GUIManager.boldsmall.stringWidth("ABC") + 10;
        f.ysize = 60;
        f.layout();
        return f;
    }

    private static int[] pixels(NGTextFieldOld f) {
        Image img = Image.createImage(f.xsize, f.ysize);
        f.paint(img.getGraphics(), 0, 0);
        int[] rgb = new int[f.xsize * f.ysize];
        img.getRGB(rgb, 0, f.xsize, 0, 0, f.xsize, f.ysize);
        return rgb;
    }

    private static int width(String s) {
        return GUIManager.plainmedium.stringWidth(s);
    }
}
