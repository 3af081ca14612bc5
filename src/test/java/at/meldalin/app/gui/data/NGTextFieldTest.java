/*
 * Exercises NGTextField on a GUIManager over the ListElementTest host. It covers a field only 10
 * pixels tall, multi-tap entry after a long press, and deleting while the text runs past the
 * bottom of the view. One helper builds, sizes, fills and focuses each field, and what the field
 * shows is read back from its private line buffers.
 */
package at.meldalin.app.gui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElementTest;
import at.meldalin.testsupport.EmulatorDevice;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

/** The multi-line, multi-tap text field of the widget library. */
public class NGTextFieldTest {
    @BeforeClass
    public static void device() throws Exception {
        new GUIManager(Display.getDisplay(EmulatorDevice.start(ListElementTest.Host.class.getName(), null)));
    }

    /** A focused field of the given size holding the text (setText lays it out). */
    private static NGTextField field(int xsize, int ysize, String text) {
        // The listener ignores every event, so the tests read the field directly.
        NGTextField f = new NGTextField(1, NGTextField.ALPHA_NUMERIC, event -> { });
        f.xsize = xsize;
        f.ysize = ysize;
        f.setText(text);
        f.setFocus();
        return f;
    }

    /** The text the field shows, its visible lines joined. */
    private static String shown(NGTextField f) throws Exception {
        // lines is private, so reflection reads it; each StringBuffer holds one visible line.
        Field lines = NGTextField.class.getDeclaredField("lines");
        lines.setAccessible(true);
        StringBuffer[] l = (StringBuffer[]) lines.get(f);
        String s = "";
        for (int i = 0; i < l.length; i++) {
            s += l[i];
        }
        return s;
    }

    @Test
    public void aTooSmallFieldIgnoresTheCursorKeys() {
        NGTextField f = field(120, 10, "abc");
        // Both keys return false, handing them on, and the text is left untouched.
        assertFalse(f.keyReleased(GUIManager.GAME_DOWN));
        assertFalse(f.keyReleased(GUIManager.GAME_RIGHT));
        assertEquals("abc", f.getText());
    }

    @Test
    public void aShortPressAfterALongPressTypesALetter() throws Exception {
        NGTextField f = field(120, GUIManager.plainmedium.getHeight() + 16, "");
        // Holding 0 for 1.3 s before releasing it yields the leading space in the result. The
        // short tap on 2 then adds 'a'.
        f.keyPressed(Canvas.KEY_NUM0);
        Thread.sleep(1300);
        f.keyReleased(Canvas.KEY_NUM0);
        f.keyPressed(Canvas.KEY_NUM2);
        f.keyReleased(Canvas.KEY_NUM2);
        assertEquals(" a", f.getText());
    }

    @Test
    public void deletingWithTextBelowTheViewShowsTheNextCharacter() throws Exception {
        String text = "the quick brown fox jumps over the lazy dog and runs far away";
        // The field is two medium-font lines high plus 16 pixels, so the long text runs below the
        // view.
        NGTextField f = field(120, 2 * GUIManager.plainmedium.getHeight() + 16, text);
        // One left per character takes the cursor to the start, and five rights then move it five
        // characters in.
        for (int i = 0; i < text.length(); i++) {
            f.keyReleased(GUIManager.GAME_LEFT);
        }
        for (int i = 0; i < 5; i++) {
            f.keyReleased(GUIManager.GAME_RIGHT);
        }
        String before = shown(f);
        assertTrue(before, text.startsWith(before) && before.length() < text.length());
        f.keyReleased(-8); // clear: the view stays at the top and takes in the next character
        assertEquals(text.length() - 1, f.getText().length());
        // After the delete, the same number of characters is shown, and they are the new text's
        // prefix.
        assertEquals(before.length(), shown(f).length());
        assertEquals(f.getText().substring(0, before.length()), shown(f));
    }
}
