/*
 * Checks that TextFormater.getLines breaks lines at spaces, splits a word longer than the width,
 * returns one line for empty text and accepts a width per line. Also checks that timeString
 * formats microseconds as minutes and seconds.
 */
package at.meldalin.app.gui.data.TextComponents;

import static org.junit.Assert.*;

import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.testsupport.EmulatorDevice;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import org.junit.Test;

public class TextFormaterTest {
    @Test
    public void linesBreakAtWordsAndSplitLongWords() {
        EmulatorDevice.init();
        Font f = GUIManager.plainmedium;
        // One pixel more than "ab cd " fits those two words and their space, so "ef" goes to a
        // second line.
        Vector v = TextFormater.getLines("ab cd ef", f, f.stringWidth("ab cd ") + 1);
        assertEquals(2, v.size());
        assertEquals("ab cd ", v.elementAt(0));
        assertEquals("ef", v.elementAt(1));
        v = TextFormater.getLines("abcdefgh", f, f.stringWidth("abcd") + 1);
        assertEquals("abcd", v.elementAt(0));
        assertEquals("efgh", v.elementAt(1));
        assertEquals(1, TextFormater.getLines("", f, 50).size());
        // The first line is only as wide as "ab c", and the second is 500.
        v = TextFormater.getLines("ab cd ef gh", f, new int[] {f.stringWidth("ab c"), 500});
        assertEquals("ab ", v.elementAt(0)); // the partial word moves on
        assertEquals("cd ef gh", v.elementAt(1));
    }

    @Test
    public void timeStringFromMicroseconds() {
        assertEquals("00:00", TextFormater.timeString(0));
        assertEquals("02:05", TextFormater.timeString(125000000L));
        // 3661 s is 61 min 1 s; minutes are not folded into hours.
        assertEquals("61:01", TextFormater.timeString(3661000000L));
    }
}
