/*
 * Checks the two horizontal icon lists, NGMenuList and NGMenuListBottom, on a GUIManager created
 * over the ListElementTest host. Each test pushes a layer with eight icons and presses game keys.
 * It then runs the scroll animation by hand until scrolldiff reaches zero and compares
 * scrolloffset with the value the list's geometry predicts. NGMenuList centres the focused icon,
 * while NGMenuListBottom scrolls only far enough to bring the icon between the borders. Both lists
 * wrap at the ends, and each test pops its layer when it finishes.
 */
package at.meldalin.app.gui.data;

import static org.junit.Assert.*;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.Layer;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.framework.gui.data.ListElementTest;
import at.meldalin.testsupport.EmulatorDevice;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class NGMenuListTest {
    /**
     * Shared by every test, because the device and manager are set up once for the class.
     */
    private static GUIManager gm;

    @BeforeClass
    public static void device() throws Exception {
        gm = new GUIManager(Display.getDisplay(EmulatorDevice.start(ListElementTest.Host.class.getName(), null)));
        gm.stopPainting();
        Thread.sleep(250); // let a running paint cycle end, the test animates by hand
    }

    /** Pushes a layer holding the list with eight icons and focuses the first, as callers do. */
    private static ListElement show(ListElement menu) {
        // One 15 by 15 image serves as both icon images, and the list itself is the listener of
        // each icon.
        Image img = Image.createImage(15, 15);
        for (int i = 0; i < 8; i++) {
            menu.addElement(new NGMenuIcon(img, img, "Icon" + i, (ActionListener) menu));
        }
        Layer layer = new Layer(1, false, false, 0, null);
        layer.addElement(menu);
        gm.addNewLayer(layer);
        menu.elementAt(0).setFocus();
        return menu;
    }

    /**
     * Steps the animation until no scroll distance is left, capped at 200 steps so a list that
     * never settles cannot hang the test. Returns the offset where the list came to rest.
     */
    private static int settle(ListElement menu) {
        for (int i = 0; i < 200 && menu.scrolldiff > 0; i++) {
            menu.animate();
        }
        return menu.scrolloffset;
    }

    /**
     * The scroll offset that puts e's middle at the middle of the space between the borders.
     * Example: borders 2 and 2, xsize 100, an icon 20 wide at x 75 gives 2 + 48 - 10 - 75 = -35.
     */
    private static int centred(ListElement menu, Element e) {
        return menu.borderleft + (menu.xsize - menu.borderleft - menu.borderright) / 2 - e.getSelfsetsize() / 2 - e.getX();
    }

    @Test
    public void menuListWrapsAndCentresTheFocusedIcon() {
        ListElement menu = show(new NGMenuList(1, 41, 0, 0, 4, true, false, 0, null));
        assertEquals(centred(menu, menu.elementAt(0)), settle(menu));
        gm.keyReleased(GUIManager.GAME_LEFT);
        assertSame("left on the first icon wraps to the last", menu.elementAt(7), gm.getFocusElement());
        assertEquals(centred(menu, menu.elementAt(7)), settle(menu));
        gm.keyReleased(GUIManager.GAME_RIGHT);
        assertSame("right on the last icon wraps to the first", menu.elementAt(0), gm.getFocusElement());
        gm.keyReleased(GUIManager.GAME_RIGHT);
        assertSame(menu.elementAt(1), gm.getFocusElement());
        assertEquals(centred(menu, menu.elementAt(1)), settle(menu));
        gm.removeTopLayer();
    }

    @Test
    public void menuListPaintsOnlyItsOwnArea() {
        ListElement menu = show(new NGMenuList(1, 41, 0, 0, 4, true, false, 0, null));
        Image img = Image.createImage(menu.xsize, 160);
        ((NGMenuList) menu).paintDecoration(img.getGraphics(), 0, 60); // drawn 60 pixels down the screen
        // The row just under the menu must still be the white of a fresh mutable image, so nothing
        // was painted past ysize.
        int[] below = new int[menu.xsize];
        img.getRGB(below, 0, menu.xsize, 0, 60 + menu.ysize, menu.xsize, 1);
        for (int x = 0; x < below.length; x++) {
            assertEquals("pixel " + x + " below the menu", 0xffffff, below[x] & 0xffffff);
        }
        gm.removeTopLayer();
    }

    @Test
    public void bottomListWrapsAndScrollsOnlyIntoView() {
        ListElement menu = show(new NGMenuListBottom(1, 41, 0, 0, 1, true, false, 0, null));
        // The test takes each icon as 25 pixels wide. An inner width of 170, for example, makes 6
        // icons visible.
        int visible = (menu.xsize - menu.borderleft - menu.borderright) / 25; // icons that fit
        assertEquals(0, settle(menu));
        // Pressing right visible - 1 times reaches index visible - 1, the last icon that fits.
        for (int i = 1; i < visible; i++) {
            gm.keyReleased(GUIManager.GAME_RIGHT);
        }
        assertEquals("no scrolling while the icon is inside the borders", 0, settle(menu));
        gm.keyReleased(GUIManager.GAME_RIGHT);
        Element e = menu.elementAt(visible);
        assertSame(e, gm.getFocusElement());
        // just far enough that its right edge meets the right border
        assertEquals(menu.xsize - menu.borderright, e.getX() + 25 + settle(menu));
        // Stepping left brings focus back inside the view, so the offset stays where the last
        // scroll left it.
        gm.keyReleased(GUIManager.GAME_LEFT);
        assertEquals("moving back inside the view does not scroll", e.getX() + 25 - (menu.xsize - menu.borderright), -menu.scrolloffset);
        // Focusing the last icon directly and settling gives the wrap-around check a scrolled
        // starting point.
        menu.elementAt(7).setFocus();
        settle(menu);
        gm.keyReleased(GUIManager.GAME_RIGHT);
        assertSame("right on the last icon wraps to the first", menu.elementAt(0), gm.getFocusElement());
        assertEquals(0, settle(menu));
        gm.keyReleased(GUIManager.GAME_LEFT);
        assertSame("left on the first icon wraps to the last", menu.elementAt(7), gm.getFocusElement());
        gm.removeTopLayer();
    }
}
