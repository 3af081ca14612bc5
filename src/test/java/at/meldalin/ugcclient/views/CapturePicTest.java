/*
 * Drives the camera screen of a running UGCClient. A photo that is taken reaches the edit screen
 * as one marked JPEG in the view manager's content; without camera support, the capture returns to
 * Home. One client is started for the class against a local server socket that never answers, and
 * views are reached through the emulator's top listener.
 */
package at.meldalin.ugcclient.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.meldalin.app.gui.data.Library.VideoLibrary;
import at.meldalin.testsupport.EmulatorDevice;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.ContentObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Taking a photo in the UGCClient through the camera stand-in, and a phone without a camera. */
public class CapturePicTest {
    private static ServerSocket server;
    private static ViewManager vm;

    @BeforeClass
    public static void startClient() throws Exception {
        // the phone's snapshot encodings, read once when NGTakeSnapshot is loaded
        System.setProperty("video.snapshot.encodings", "encoding=jpeg&width=64&height=48");
        // takes the connection and never answers, so no startup popup comes between the views
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // The version line is passed to the client as its descriptor text.
        EmulatorDevice.startClient(server.getLocalPort(), "MIDlet-Version: 1.5\n");
        // Taken from the first view shown; all tests go through this one view manager.
        vm = top().viewManager;
    }

    @AfterClass
    public static void stop() throws Exception {
        // Frees the local port that the client was pointed at.
        server.close();
    }

    private static View top() throws Exception {
        return (View) EmulatorDevice.topListener();
    }

    /** Presses "Aufnahme" on a fresh CapturePic and waits (the snapshot runs on its own thread). */
    private static View takePhoto(Class then) throws Exception {
        vm.setView(ViewManager.CAPTUREPICTURE, false);
        assertTrue(top() instanceof CapturePic);
        assertEquals(ViewManager.CAPTUREPICTURE, vm.getCurrentViewID());
        top().sendEvent(-6);
        // Polls for up to 5 seconds for the expected view, then returns whatever is on top, so
        // callers check its class.
        for (int i = 0; i < 50 && !then.isInstance(top()); i++) {
            Thread.sleep(100);
        }
        return top();
    }

    @Test
    public void aPhotoTakenIsHandedToTheEditScreenAsAMarkedJpeg() throws Exception {
        assertTrue(takePhoto(EditContent.class) instanceof EditContent);
        assertEquals(1, vm.contentmanager.size());
        ContentObject co = vm.contentmanager.getContent(0);
        assertTrue(co.isMark());
        assertEquals(1, co.getType());
        assertEquals("image/jpeg", co.getMimetype());
        // The path is the configured phone photo folder joined with the generated filename.
        assertEquals(Configuration.configuration.defaultpicdirphone + co.getFilename(), co.getPath());
        assertTrue(co.getFilename().endsWith(".jpg"));
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(co.getContentdata()));
        // 64x48 is the size that video.snapshot.encodings gives in startClient.
        assertEquals("the snapshot of the encoding's size", 64 + "x" + 48, photo.getWidth() + "x" + photo.getHeight());
        // The recorded size is the byte length of the captured data.
        assertEquals(co.getContentdata().length, co.getSize());
    }

    @Test
    public void withoutACameraAufnahmeGoesBackHome() throws Exception {
        // With camera support off, the capture returns Home and adds nothing; the property is
        // cleared afterwards so the photo test can still capture.
        System.setProperty("supports.video.capture", "false");
        try {
            assertTrue(takePhoto(Home.class) instanceof Home);
            assertEquals(0, vm.contentmanager.size());
        } finally {
            System.clearProperty("supports.video.capture");
        }
    }

    @Test
    public void aPhoneWithoutSnapshotEncodingsListsNone() {
        // clearProperty returns the old value, which finally puts back for the other tests.
        String encodings = System.clearProperty("video.snapshot.encodings");
        try {
            // With the property unset, the list is empty rather than null.
            assertEquals(0, VideoLibrary.getJpegEncodings().size());
        } finally {
            System.setProperty("video.snapshot.encodings", encodings);
        }
    }
}
