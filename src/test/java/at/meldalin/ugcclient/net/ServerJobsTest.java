package at.meldalin.ugcclient.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.netio.client.BigObjectUploader;
import at.meldalin.netio.client.NetHandler;
import at.meldalin.testsupport.EmulatorDevice;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.CacheData;
import at.meldalin.ugcclient.data.ContentObject;
import at.meldalin.ugcclient.views.Popup;
import at.meldalin.ugcclient.views.ViewManager;
import stubs.ugcserver.UgcServer;

/**
 * The UGC client started as the suite starts it, against the server replacement over loopback:
 * the startup requests, an upload streamed in chunks, a refused upload.
 */
public class ServerJobsTest {
    /**
     * Shared by all tests: one server and one client run for the whole class.
     */
    private static File folder;
    private static UgcServer server;
    private static ViewManager vm;

    @BeforeClass
    public static void start() throws Exception {
        folder = Files.createTempDirectory("ugcstore").toFile();
        // The startup test checks these options as the values the client received.
        server = new UgcServer(new String[] {"0", folder.getPath(), "chunkSize=1024", "picAngle=90",
                "maxOriginalKB=512", "fileChoice=false", "cardPicDir=file:///e/pics/"});
        // The server runs on its own thread for the whole class.
        new Thread(server).start();
        EmulatorDevice.startClient(server.getPort(), "MIDlet-Version: 1.0\n");
        vm = (ViewManager) get(top(), "viewManager");
        // Waits up to 5 s until the served limit of 512 << 10 = 524288 bytes has been applied.
        for (int i = 0; i < 100 && Configuration.configuration.maxoriginalsize != 512 << 10; i++) Thread.sleep(50);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
        for (File f : folder.listFiles()) f.delete();
        folder.delete();
    }

    /**
     * Walks up the superclasses, since getDeclaredField finds only fields declared in the class
     * itself. It gives up past Object.
     */
    static Object get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c == Object.class) throw e;
            }
        }
    }

    private static Object top() throws Exception {
        return EmulatorDevice.topListener();
    }

    /** Waits for the popup with this title and returns its text. */
    private static String popup(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            // The top listener is looked up again for each use, because it can change in between.
            Object form = top() instanceof Popup ? get(top(), "attentionForm") : null;
            if (form != null && title.equals(get(form, "title"))) return (String) get(form, "text");
            Thread.sleep(50);
        }
        throw new AssertionError("no popup " + title);
    }

    private static ContentObject photo(String name, byte[] data) {
        // The path has no file behind it, so the upload sends the bytes set below.
        ContentObject co = new ContentObject("file:///c/photos/" + name, name, 0, data.length, ContentObject.PICTURE);
        co.setContentdata(data);
        co.setTitle(name);
        co.setDescription("d");
        co.setTags("t");
        co.setAccesslevel(ContentObject.ACCESS_PUBLIC);
        return co;
    }

    @Test
    public void startupReachesConfigureWithTheServedValues() {
        Configuration c = Configuration.configuration;
        assertTrue(c.connected && c.identified && c.homenetwork);
        assertEquals(512 << 10, c.maxoriginalsize);
        assertEquals(90, c.anglepiccapture);
        assertTrue(c.rotateCapturedPicture && !c.enablefilechoose && c.enablephoto);
        assertEquals("file:///e/pics/", c.defaultpicdircard);
        // Taken from the "chunkSize=1024" option.
        assertEquals(1024, vm.getNetManager().nethandler.bigObjectClientToServerChunkSize);
    }

    @Test
    public void uploadArrivesWholeInChunksWithTheProgressCounts() throws Exception {
        // 2500 bytes go as 1024 + 1024 + 452 and 700 as one chunk. The patterns make a misplaced
        // byte show in the stored file.
        byte[] a = new byte[2500], b = new byte[700];
        for (int i = 0; i < a.length; i++) a[i] = (byte) (i * 7);
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 13);
        final UploadHandler uh = vm.getUploadHandler();
        final Vector<String> seen = new Vector<String>(), text = new Vector<String>();
        vm.getNetListener().setBigObjectListener(new BigObjectListener() {
            public void bigobjectUploadStatusChanged(BigObjectUploader up, int status) {
                // Records title, status and bytes sent at each status change.
                seen.addElement(((ContentObject) up.priv).getTitle() + " " + status + " " + up.getSentData());
                // The text is read before the handler has seen the status.
                text.addElement(uh.getNewText(1));
                uh.bigobjectUploadStatusChanged(up, status);
            }
        });
        vm.setView(ViewManager.UPLOAD, false);
        Vector<ContentObject> list = new Vector<ContentObject>();
        list.addElement(photo("a.jpg", a));
        list.addElement(photo("b.jpg", b));
        NetHandler nh = vm.getNetManager().nethandler;
        synchronized (nh) { // holds the network threads back while the batch is queued
            uh.addNewListToQueue(list);
            assertEquals("2 Fotos", uh.getNewText(2));
            assertEquals("vorbereiten", uh.getNewText(1));
        }
        popup("Upload abgeschlossen");
        GUIManager.getInstance().keyReleased(GUIManager.LSK);
        // The upload handler becomes the listener again for later tests.
        vm.getNetListener().setBigObjectListener(uh);
        assertEquals(2, seen.size());
        // Each item reports status 0 once, with all of its bytes sent.
        assertTrue(seen.toString(), seen.contains("a.jpg 0 2500") && seen.contains("b.jpg 0 700"));
        // when the last one ends, all bytes of the batch are out
        assertEquals("fertigstellen", text.lastElement());
        assertEquals("", uh.getNewText(2));
        // The server stores each upload with its sequence number as a prefix.
        assertArrayEquals(a, Files.readAllBytes(new File(folder, "1_a.jpg").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(folder, "2_b.jpg").toPath()));
        String meta = new String(Files.readAllBytes(new File(folder, "1_a.jpg.txt").toPath()), "UTF-8");
        // A public item is stored with access level 3, and ".jpg" gives "image/jpg".
        assertTrue(meta, meta.contains("access level: 3\nmime type: image/jpg\nrotation: 0\nsize: 2500"));
    }

    @Test
    public void afterACancelTheNextUploadCountsOnlyItsOwnBytes() throws Exception {
        final UploadHandler uh = vm.getUploadHandler();
        // The handler's slots for running uploads.
        final Object[] slots = (Object[]) get(uh, "uploaders");
        vm.setView(ViewManager.UPLOAD, false);
        // 1 MiB takes 1024 chunks, so the upload is still running when it is cancelled.
        uh.addArrayToQueue(new ContentObject[] {photo("big.jpg", new byte[1 << 20])});
        // Waits up to about 2 s until the first bytes are out.
        for (int i = 0; i < 2000 && (slots[0] == null || ((BigObjectUploader) slots[0]).getSentData() == 0); i++) Thread.sleep(1);
        synchronized (slots[0]) { // holds the upload mid-way while it is cancelled
            assertTrue(((BigObjectUploader) slots[0]).getSentData() < 1 << 20);
            uh.cancelUpload();
        }
        final Vector<String> seen = new Vector<String>();
        vm.getNetListener().setBigObjectListener(new BigObjectListener() {
            public void bigobjectUploadStatusChanged(BigObjectUploader up, int status) {
                ContentObject co = (ContentObject) up.priv;
                seen.addElement(co.getTitle() + " " + status + " " + up.getSentData() + " slot " + co.bigobjectindex);
                uh.bigobjectUploadStatusChanged(up, status);
            }
        });
        byte[] c = new byte[3000];
        for (int i = 0; i < c.length; i++) c[i] = (byte) (i * 3);
        synchronized (vm.getNetManager().nethandler) { // nothing is sent yet
            uh.addArrayToQueue(new ContentObject[] {photo("c.jpg", c)});
            assertEquals("vorbereiten", uh.getNewText(1));
        }
        popup("Upload abgeschlossen");
        GUIManager.getInstance().keyReleased(GUIManager.LSK);
        vm.getNetListener().setBigObjectListener(uh);
        // Only c's 3000 bytes are counted, nothing left from big.jpg, and it takes slot 0 again.
        assertEquals("[c.jpg 0 3000 slot 0]", seen.toString());
        // The sequence prefix depends on earlier tests, so the stored file is found by its suffix.
        File[] stored = folder.listFiles((d, n) -> n.endsWith("_c.jpg"));
        assertArrayEquals(c, Files.readAllBytes(stored[0].toPath()));
    }

    @Test
    public void aRefusedUploadCountsAsFailedAndIsKeptForTheNextStart() throws Exception {
        Field refuse = UgcServer.class.getDeclaredField("refuseUploads");
        refuse.setAccessible(true);
        // The server refuses uploads until the flag is reset in finally.
        refuse.setBoolean(server, true);
        CacheData.deleteAllFailedContent();
        try {
            vm.setView(ViewManager.UPLOAD, false);
            vm.getUploadHandler().addArrayToQueue(new ContentObject[] {photo("r.jpg", new byte[10])});
            assertTrue(popup("Upload fehlgeschlagen").startsWith("Der Upload war bei 1 von 1 nicht erfolgreich!"));
            GUIManager.getInstance().keyReleased(GUIManager.LSK);
            Vector<?> failed = CacheData.getFailedContent();
            assertEquals(1, failed.size());
            ContentObject co = (ContentObject) failed.elementAt(0);
            assertEquals("file:///c/photos/r.jpg", co.getPath());
            assertEquals("r.jpg", co.getTitle());
            // The refused item is kept as failed content.
            assertTrue(co.isIsfailedcontent());
        } finally {
            refuse.setBoolean(server, false);
            CacheData.deleteAllFailedContent();
        }
    }

    @Test
    public void anItemQueuedOfflineIsKeptForTheNextStartAndNotSentLater() throws Exception {
        CacheData.deleteAllFailedContent();
        try {
            vm.setView(ViewManager.UPLOAD, false);
            // Offline only while the item is queued; the finally restores the connection for the
            // rest of the class.
            Configuration.configuration.connected = false;
            try {
                vm.getUploadHandler().addArrayToQueue(new ContentObject[] {photo("off.jpg", new byte[10])});
            } finally {
                Configuration.configuration.connected = true;
            }
            popup("Keine Verbindung");
            GUIManager.getInstance().keyReleased(GUIManager.LSK);
            // The offline item is stored as failed content.
            assertEquals(1, CacheData.getFailedContent().size());

            vm.setView(ViewManager.UPLOAD, false);
            vm.getUploadHandler().addArrayToQueue(new ContentObject[] {photo("on.jpg", new byte[10])});
            popup("Upload abgeschlossen");
            GUIManager.getInstance().keyReleased(GUIManager.LSK);
            assertEquals(1, folder.listFiles((d, n) -> n.endsWith("_on.jpg")).length);
            // The kept item is not sent along with the next batch.
            assertEquals(0, folder.listFiles((d, n) -> n.endsWith("_off.jpg")).length);
        } finally {
            CacheData.deleteAllFailedContent();
        }
    }

    @Test
    public void anItemWhoseFileIsGoneFailsAndEndsTheBatch() throws Exception {
        CacheData.deleteAllFailedContent();
        try {
            vm.setView(ViewManager.UPLOAD, false);
            // No data is set and no file exists at this path.
            ContentObject gone = new ContentObject("file:///c/photos/gone.jpg", "gone.jpg", 0, 10, ContentObject.PICTURE);
            vm.getUploadHandler().addArrayToQueue(new ContentObject[] {gone});
            assertTrue(popup("Upload fehlgeschlagen").startsWith("Der Upload war bei 1 von 1 nicht erfolgreich!"));
            GUIManager.getInstance().keyReleased(GUIManager.LSK);
            assertEquals(1, CacheData.getFailedContent().size());
        } finally {
            CacheData.deleteAllFailedContent();
        }
    }

    @Test
    public void anUploadEndingAfterACancelLeavesTheNextBatchItsFinishPopup() throws Exception {
        final UploadHandler uh = vm.getUploadHandler();
        final Vector<String> seen = new Vector<String>();
        vm.getNetListener().setBigObjectListener(new BigObjectListener() {
            public void bigobjectUploadStatusChanged(BigObjectUploader up, int status) {
                // The cancel comes before the handler sees the final status.
                uh.cancelUpload(); // the user cancels as the last answer of the upload comes in
                uh.bigobjectUploadStatusChanged(up, status);
                seen.addElement(((ContentObject) up.priv).getTitle() + " " + status);
            }
        });
        try {
            vm.setView(ViewManager.UPLOAD, false);
            uh.addArrayToQueue(new ContentObject[] {photo("late.jpg", new byte[100])});
            for (int i = 0; i < 100 && seen.isEmpty(); i++) Thread.sleep(50);
            assertEquals("[late.jpg 0]", seen.toString());
        } finally {
            vm.getNetListener().setBigObjectListener(uh);
        }
        vm.setView(ViewManager.UPLOAD, false);
        uh.addArrayToQueue(new ContentObject[] {photo("next.jpg", new byte[100])});
        // The next batch still gets its own finish popup.
        assertTrue(popup("Upload abgeschlossen").startsWith("Ihr Foto/Video"));
        GUIManager.getInstance().keyReleased(GUIManager.LSK);
    }
}
