/*
 * Tests ListElement's layout, focus movement and scrollbar. The first test sizes the children of a
 * list directly, with no display. The other two start a bare MIDlet through the emulator so a
 * GUIManager exists, stop its painting, and then feed keys or paint a Layer into an off-screen
 * image.
 */
package at.meldalin.framework.gui.data;

import static org.junit.Assert.*;

import at.meldalin.app.gui.data.Rectangle;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.testsupport.EmulatorDevice;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class ListElementTest {
    /** A bare MIDlet, only to get a Display for the GUIManager. */
    public static class Host extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    private static Rectangle child(int sizetype, int size) {
        return new Rectangle(sizetype, size, 0, 0, null);
    }

    @Test
    public void laysOutFixedPercentageAndFillChildren() {
        ListElement list = new ListElement(GUIManager.SIZE_FIX, 200, 0, 0, 2, false, false, 0, null);
        list.setForeignsetsize(100);
        // The asserts below show where the border puts the children: they start at y 2 and x 3.
        list.setBorder(2, 0, 0, 3);
        Element[] c = {child(GUIManager.SIZE_FIX, 40), child(GUIManager.SIZE_PER, 25),
                child(GUIManager.SIZE_FLOATING, 0), child(GUIManager.SIZE_FLOATING, 0), child(GUIManager.SIZE_FLOATING, 0)};
        for (int i = 0; i < c.length; i++) {
            list.addElement(c[i]);
        }
        list.setChildrenSize();
        // 40 fixed, 25% of 200, and the 110 left split in three (the remainder stays unused)
        int[] sizes = {40, 50, 36, 36, 36};
        // Children stack downward from the border offset, each starting where the previous one
        // ended: 2, 42, 92, 128, 164. The three floating ones get 110 / 3 = 36 by integer
        // division, using 108 of 110.
        int y = 2;
        for (int i = 0; i < c.length; i++) {
            assertEquals(sizes[i], c[i].ysize);
            assertEquals(100, c[i].xsize);
            assertEquals(y, c[i].getY());
            assertEquals(3, c[i].getX());
            y += sizes[i];
        }
        // The children fill 198 of the list's 200, and no scrollbar is expected.
        assertFalse(list.showScrollbar);
    }

    @Test
    public void directionKeysMoveFocusThroughNestedLists() throws Exception {
        MIDlet host = EmulatorDevice.start(Host.class.getName(), null);
        GUIManager gm = new GUIManager(Display.getDisplay(host));
        // Painting is stopped before any layer is added; this test only reads focus state
        // afterwards.
        gm.stopPainting();
        Layer layer = new Layer(1, false, false, 0, null);
        Element a = child(1, 30), b = child(1, 30), c = child(1, 30), h1 = child(1, 30), h2 = child(1, 30);
        // b is made inactive so that moving down from a has to land on c.
        b.setActive(false);
        // The true flag makes a horizontal row: the asserts show right moving between h1 and h2,
        // while up and down leave the row.
        ListElement row = new ListElement(1, 30, 0, 0, 2, true, false, 0, null);
        layer.addElement(a);
        layer.addElement(b);
        layer.addElement(c);
        layer.addElement(row);
        row.addElement(h1);
        row.addElement(h2);
        gm.addNewLayer(layer);
        a.setFocus();

        gm.keyReleased(GUIManager.GAME_DOWN);
        assertSame("an inactive element is skipped", c, gm.getFocusElement());
        gm.keyReleased(GUIManager.GAME_RIGHT);
        assertSame("a vertical list ignores right", c, gm.getFocusElement());
        gm.keyReleased(GUIManager.GAME_DOWN);
        assertSame(h1, gm.getFocusElement());
        gm.keyReleased(GUIManager.GAME_RIGHT);
        assertSame(h2, gm.getFocusElement());
        // Focus indexes are kept per list: h2 is 1 within the row, and the row is 3 in the layer
        // (a, b, c, row), where the inactive b still counts.
        assertEquals(1, row.getFocusindex());
        assertEquals(3, layer.getFocusindex());
        gm.keyReleased(GUIManager.GAME_RIGHT);
        assertSame("no wrap at the end of a plain list", h2, gm.getFocusElement());
        gm.keyReleased(GUIManager.GAME_UP);
        assertSame("up leaves the row for the element above", c, gm.getFocusElement());
        // Leaving the row resets its own index to -1, yet the next step shows it still remembers
        // h2.
        assertEquals(-1, row.getFocusindex());
        gm.keyReleased(GUIManager.GAME_DOWN);
        assertSame("the row gives focus back to its last focused element", h2, gm.getFocusElement());
        // Two ups go from h2 to c, then past the inactive b to a, and c must drop its focus flag.
        gm.keyReleased(GUIManager.GAME_UP);
        gm.keyReleased(GUIManager.GAME_UP);
        assertSame(a, gm.getFocusElement());
        assertFalse(c.hasFocus());
        gm.keyReleased(GUIManager.GAME_UP);
        assertSame("nothing above the first element", a, gm.getFocusElement());
    }

    @Test
    public void topLevelListPaintsItsScrollbar() throws Exception {
        MIDlet host = EmulatorDevice.start(Host.class.getName(), null);
        GUIManager gm = new GUIManager(Display.getDisplay(host));
        gm.stopPainting();
        Layer layer = new Layer(1, false, false, 0, null);
        // Two children, each as tall as the layer, make twice the content the layer can show, and
        // the layer must then show its scrollbar.
        layer.addElement(child(GUIManager.SIZE_FIX, layer.ysize));
        layer.addElement(child(GUIManager.SIZE_FIX, layer.ysize));
        assertTrue(layer.showScrollbar);

        // The layer is painted into an image of its own size so that its pixels can be read back.
        Image screen = Image.createImage(layer.xsize, layer.ysize);
        layer.paint(screen.getGraphics(), 0, 0);
        int[] pixel = new int[1];
        // the track runs down the right edge; the thumb covers only its upper half
        screen.getRGB(pixel, 0, 1, layer.xsize - 3, layer.ysize - 2, 1, 1);
        // The sampled pixel is 3 in from the right and 2 up from the bottom, in the lower half
        // where only the track lies. With alpha masked off, its RGB must be 0, that is black.
        assertEquals(0, pixel[0] & 0xFFFFFF);
    }
}
