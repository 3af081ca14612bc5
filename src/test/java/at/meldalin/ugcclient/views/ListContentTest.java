package at.meldalin.ugcclient.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.meldalin.app.gui.data.NGImage;
import at.meldalin.app.gui.data.NGTextItem;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.testsupport.EmulatorDevice;
import at.meldalin.testsupport.PhoneFiles;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.CacheData;
import at.meldalin.ugcclient.data.ContentManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Choosing files as the user does it in the UGCClient: keys on the list of the phone's folders. */
public class ListContentTest {
    /**
     * Package-visible so that EditContentTest runs on the same client and files.
     */
    static ServerSocket server;
    static GUIManager gui;
    static ViewManager vm;
    static PhoneFiles files;

    /** Starts the UGCClient against a server that takes the connection and never answers. */
    static void startClient() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        EmulatorDevice.startClient(server.getLocalPort(), "MIDlet-Version: 1.5\nenablevideo: true\n");
        gui = GUIManager.getInstance();
        vm = top().viewManager;
        files = new PhoneFiles();
        // The phone's picture and video folders point into the test files, so listing sees only
        // what the tests put there.
        Configuration.configuration.defaultpicdirphone = files.url + "p/";
        Configuration.configuration.defaultviddirphone = files.url + "v/";
    }

    @BeforeClass
    public static void start() throws Exception {
        startClient();
    }

    @AfterClass
    public static void stop() throws Exception {
        files.delete();
        server.close();
    }

    static View top() throws Exception {
        return (View) EmulatorDevice.topListener();
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared by the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Waits until the list of the shown ListContent holds n elements, its last one of that class. */
    private static ListElement waitForList(int n, Class last) throws Exception {
        ListElement list = (ListElement) field(top(), "list");
        // Polls up to 100 × 50 ms = 5 s. Checking the last element's class waits out a list still
        // being filled; the size is asserted after.
        for (int i = 0; i < 100 && !(list.size() == n && last.isInstance(list.elementAt(n - 1))); i++) Thread.sleep(50);
        assertEquals(n, list.size());
        return list;
    }

    @Test
    public void emptyFoldersThenMarkingKeepsTheCount() throws Exception {
        new File(files.dir, "p").mkdir();
        new File(files.dir, "v").mkdir();
        vm.setView(ViewManager.HOME, false);
        vm.setView(ViewManager.LISTCONTENT, false);
        // nothing found: the no-content text, and the left key ("Zurück") goes back Home
        waitForList(2, NGTextItem.class);
        gui.keyReleased(GUIManager.LSK);
        assertEquals(ViewManager.HOME, vm.getCurrentViewID());

        // The list is ordered by the last argument, largest first: b (3000000), c (2000000), a
        // (1000000), across both folders and the subfolder.
        String older = files.put("p/sub/a.png", PhoneFiles.image("png", 8, 8, null), 1000000);
        files.put("p/b.png", PhoneFiles.image("png", 8, 8, null), 3000000);
        files.put("v/c.3gp", new byte[5], 2000000);
        // Saving a's path hash makes it listed as uploaded, as asserted below.
        CacheData.savePathHashcode(older);
        vm.setView(ViewManager.LISTCONTENT, false);
        ListElement list = waitForList(3, NGImage.class);
        ContentManager cm = vm.contentmanager;
        assertEquals("b.png", cm.getContent(0).getFilename());
        assertEquals("c.3gp", cm.getContent(1).getFilename());
        assertEquals("a.png", cm.getContent(2).getFilename());
        assertTrue(cm.getContent(2).isUploaded() && !cm.getContent(0).isUploaded());

        // "Weiter" without a mark: the popup, closed with its left key
        gui.keyReleased(GUIManager.LSK);
        assertTrue(top() instanceof Popup);
        gui.keyReleased(GUIManager.LSK);
        assertTrue(top() instanceof ListContent);

        // mark the first, mark and unmark the second, mark the third
        gui.keyReleased(GUIManager.GAME_FIRE);
        gui.keyReleased(GUIManager.GAME_DOWN);
        gui.keyReleased(GUIManager.GAME_FIRE);
        gui.keyReleased(GUIManager.GAME_FIRE);
        gui.keyReleased(GUIManager.GAME_DOWN);
        gui.keyReleased(GUIManager.GAME_FIRE);
        // The count is two, since marking and then unmarking the second leaves it unchanged.
        assertEquals(2, cm.marked);
        assertTrue(cm.getContent(0).isMark() && !cm.getContent(1).isMark() && cm.getContent(2).isMark());
        // The list element shows the unmark too, not only the content object.
        assertFalse(((NGImage) list.elementAt(1)).isMark());

        // leaving and coming back lists the same objects with their marks and count
        vm.setView(ViewManager.HOME, false);
        vm.setView(ViewManager.LISTCONTENT, false);
        list = waitForList(3, NGImage.class);
        assertEquals(2, cm.marked);
        assertTrue(((NGImage) list.elementAt(2)).isMark());

        // With marks set, the left key goes on to EditContent and the count is kept.
        gui.keyReleased(GUIManager.LSK);
        assertTrue(top() instanceof EditContent);
        assertEquals(2, vm.contentmanager.marked);
    }
}
