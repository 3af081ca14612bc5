/*
 * Runs NGVideoCapture through camera init, capture start and capture finish, collecting the events
 * it sends in a Vector. A finished recording reports EVENT_VIDEOCAPTURED, closes the player and
 * yields video/3gpp bytes that a new Player plays for about the recorded time. With the
 * supports.recording system property set to false, the element is built without capture and
 * ignores a start command.
 */
package at.meldalin.app.gui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElementTest;
import at.meldalin.testsupport.EmulatorDevice;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** Recording through the camera stand-in, as RecordVideo drives NGVideoCapture. */
public class NGVideoCaptureTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty event
     * list.
     */
    private final Vector events = new Vector();
    private final ActionListener listener = new ActionListener() {
        public void sendEvent(int event) {
            events.addElement(new Integer(event));
        }
    };

    @BeforeClass
    public static void device() throws Exception {
        new GUIManager(Display.getDisplay(EmulatorDevice.start(ListElementTest.Host.class.getName(), null)));
    }

    private NGVideoCapture capture() {
        // Each call makes a fresh capture element on a new video player from NGPlayerManger.
        return new NGVideoCapture(4, 0, listener, NGPlayerManger.createPlayer(NGPlayerManger.VIDEO), false, false);
    }

    @Test
    public void stopSendsVideoCapturedWithTheRecordedBytes() throws Exception {
        NGVideoCapture capture = capture();
        capture.doEvent(NGVideoCapture.COMMAND_INITCAMERA);
        capture.startPlayer();
        capture.doEvent(NGVideoCapture.COMMAND_STARTCAPTURE);
        Thread.sleep(500);
        capture.doEvent(NGVideoCapture.COMMAND_FINISHCAPTURE);
        // The event arrives later, so the test polls up to 50 times at 50 ms, 2.5 s in all.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(new Integer(NGVideoCapture.EVENT_VIDEOCAPTURED), events.firstElement());
        assertEquals(Player.CLOSED, capture.getState());
        assertEquals("video/3gpp", capture.getContentType());
        // the bytes are the recording: the stand-in plays them for about as long as it recorded
        Player p = Manager.createPlayer(new ByteArrayInputStream(capture.getVideo()), capture.getContentType());
        // About 500 ms was recorded; the accepted durations run from 400000 to just under 1500000
        // microseconds.
        assertTrue(p.getDuration() + " us", p.getDuration() >= 400000 && p.getDuration() < 1500000);
    }

    @Test
    public void aCameraThatCannotRecordShowsNoCapture() throws Exception {
        System.setProperty("supports.recording", "false");
        try {
            NGVideoCapture capture = capture();
            assertTrue(capture.isNocapture());
            assertEquals(Player.CLOSED, capture.getState());
            capture.doEvent(NGVideoCapture.COMMAND_STARTCAPTURE);
            assertTrue(events.isEmpty());
        } finally {
            // Clearing the property in finally keeps it from reaching other tests when an
            // assertion fails.
            System.clearProperty("supports.recording");
        }
    }
}
