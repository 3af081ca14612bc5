/*
 * Starts the client in the emulator against a local socket that accepts the connection and never
 * replies, then drives one shared ViewManager through its public calls. The server, GUI manager
 * and view manager are static and shared by every test. No state is reset between tests, so each
 * test first shows HOME to keep its checks independent of run order. The layers helper counts the
 * screen's stacked layers and top gives the view on the uppermost one; assertions compare both
 * against the view IDs the manager records.
 */
package at.meldalin.ugcclient.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.testsupport.EmulatorDevice;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ViewManager as the UGCClient MIDlet builds it: screens replacing each other, overlays on top,
 * the back stack, and views rebuilt after the orientation changed.
 */
public class ViewManagerTest {
    private static ServerSocket server;
    private static GUIManager gui;
    private static ViewManager vm;

    @BeforeClass
    public static void startClient() throws Exception {
        // Takes the connection and never answers: no status and no failure while the tests run,
        // so no startup popup comes between the views.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        EmulatorDevice.startClient(server.getLocalPort(), "MIDlet-Version: 1.5\nenablevideo: true\n");
        gui = GUIManager.getInstance();
        // The first view shown after startup is Intro; the test takes the shared ViewManager from
        // it.
        assertTrue(top() instanceof Intro);
        vm = top().viewManager;
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    /**
     * The layer list is a private field of GUIManager, read by reflection. A size of 1 means one
     * screen alone; 2 means an overlay above it.
     */
    private static Vector layers() throws Exception {
        Field f = GUIManager.class.getDeclaredField("layers");
        f.setAccessible(true);
        return (Vector) f.get(gui);
    }

    /** The view whose layer is on top of the screen. */
    private static View top() throws Exception {
        return (View) EmulatorDevice.topListener();
    }

    @Test
    public void screensReplaceEachOtherAndRecordTheOneLeft() throws Exception {
        vm.setView(ViewManager.HOME, false);
        View home = top();
        assertTrue(home instanceof Home);
        vm.setView(ViewManager.ABOUT, false);
        View about = top();
        assertTrue(about instanceof About);
        // One layer after the switch shows that About replaced Home instead of stacking on it.
        assertEquals(1, layers().size());
        assertEquals(ViewManager.ABOUT, vm.getCurrentViewID());
        assertEquals(ViewManager.HOME, vm.getLastViewID());

        vm.setView(ViewManager.HOME, false);
        assertSame("Home is kept when left", home, top());
        assertEquals(ViewManager.ABOUT, vm.getLastViewID());
        vm.setView(ViewManager.ABOUT, false);
        assertNotSame("About is dropped when left", about, top());
        assertEquals(1, layers().size());
    }

    @Test
    public void overlaysStayOffTheBackStack() throws Exception {
        vm.setView(ViewManager.HOME, false);
        vm.setView(ViewManager.ABOUT, false);
        // The head menu adds a second layer, but the current view ID stays ABOUT, so overlays are
        // not recorded as views.
        vm.showHeadMenu(1);
        assertTrue(top() instanceof HeadMenu);
        assertEquals(2, layers().size());
        assertEquals(ViewManager.ABOUT, vm.getCurrentViewID());
        // "Wählen" on the focused Home icon
        top().sendEvent(-6);
        assertTrue(top() instanceof Home);
        assertEquals(1, layers().size());
        // The last view is ABOUT, not the menu, so the back stack never held the overlay.
        assertEquals(ViewManager.ABOUT, vm.getLastViewID());

        // A one-element array lets the anonymous listener hand the received event back to the
        // test.
        final int[] got = new int[1];
        vm.showPopup("T", "M", "", "Ja", null, "Nein", Image.createImage(1, 1), new ActionListener() {
            public void sendEvent(int event) {
                got[0] = event;
            }
        });
        assertTrue(top() instanceof Popup);
        assertEquals(ViewManager.HOME, vm.getCurrentViewID());
        top().sendEvent(-7);
        assertEquals(Popup.POPUP_RIGHT, got[0]);
        // The test takes the popup's layer off itself before checking that Home is on top again.
        gui.removeTopLayer();
        assertTrue(top() instanceof Home);
    }

    @Test
    public void aViewBuiltForTheOtherOrientationIsBuiltAgain() throws Exception {
        vm.setView(ViewManager.HOME, false);
        View home = top();
        vm.setView(ViewManager.ABOUT, false);
        // Saves the size so the finally block can restore the original orientation for the tests
        // that follow.
        int w = gui.displayWidth, h = gui.displayHeight;
        try {
            // Swapping width and height makes the display landscape.
            gui.sizeChanged(h, w);
            vm.setView(ViewManager.HOME, false);
            // The cached Home was built for portrait, so showing it again in landscape yields a
            // new instance.
            assertNotSame(home, top());
            assertTrue(top().isLandscape());
        } finally {
            gui.sizeChanged(w, h);
        }
        // the shown view follows the turn back (event 1004) and is kept
        home = top();
        assertTrue(!home.isLandscape());
        vm.setView(ViewManager.ABOUT, false);
        vm.setView(ViewManager.HOME, false);
        // With the orientation unchanged since it was built, Home is reused.
        assertSame(home, top());
    }
}
