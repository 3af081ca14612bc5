/*
 * Checks how NGPlayerManger fits a video into its area and how NGVideoPlayer shows time and
 * progress while playing. Recordings are built in memory as a header followed by one byte per
 * frame at ten frames a second, and handed to Manager as video/3gpp. The test reads the fitted
 * display rectangle from the video control by reflection, the time text from a private field, and
 * the progress thumb's position from painted pixels. Play, stop and end of media are driven
 * through doEvent and observed through the event Vector.
 */
package at.meldalin.app.gui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElementTest;
import at.meldalin.testsupport.EmulatorDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** NGPlayerManger.initializeScreen's fitting, and NGVideoPlayer's time and bar while it plays. */
public class NGVideoPlayerTest {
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

    /** A player of a recording in the camera stand-in's format (stubs' StandInVideo), 10 frames/s. */
    private NGVideoPlayer player(int w, int h, int frames) throws Exception {
        // The first argument is 176, the same width as the image thumb paints into.
        return new NGVideoPlayer(176, listener, source(w, h, frames), false, false); // as EditContent builds it
    }

    /** The unrealized player of such a recording. */
    private static Player source(int w, int h, int frames) throws Exception {
        // The header string is followed by width, height, frame rate 10 and frame count as
        // big-endian ints, then one zero byte per frame. For example, 20 frames make a 2 s clip.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeBytes("SIVIDEO1");
        d.writeInt(w);
        d.writeInt(h);
        d.writeInt(10);
        d.writeInt(frames);
        d.write(new byte[frames]);
        return Manager.createPlayer(new ByteArrayInputStream(b.toByteArray()), "video/3gpp");
    }

    /** Area width x height at (5,7): the display {x, y, width, height} the video is given. */
    private static int[] fit(NGVideoPlayer vp, int width, int height) throws Exception {
        // Position and area are set before initializeScreen, which reads them to place the video.
        vp.setXY(5, 7);
        vp.width = width;
        vp.height = height;
        vp.initializeScreen();
        String[] getters = { "getDisplayX", "getDisplayY", "getDisplayWidth", "getDisplayHeight" };
        int[] area = new int[4];
        for (int i = 0; i < 4; i++) { // JSR-135 getters the suite never calls (not in the stubs' interface)
            // getMethod finds the public getter on the control's runtime class, and setAccessible
            // allows the call even when that class itself is not public.
            Method m = vp.videoControl.getClass().getMethod(getters[i]);
            m.setAccessible(true);
            area[i] = ((Integer) m.invoke(vp.videoControl)).intValue();
        }
        return area;
    }

    private static void assertArea(int x, int y, int w, int h, int[] got) {
        assertEquals(x + "," + y + " " + w + "x" + h, got[0] + "," + got[1] + " " + got[2] + "x" + got[3]);
    }

    @Test
    public void initializeScreenFitsTheSourceIntoTheAreaAndCentresIt() throws Exception {
        NGVideoPlayer landscape = player(320, 240, 1);
        // 320x240 scaled to width 176 is 132 high; centred in 144, it starts 7 + (144 - 132) / 2 =
        // 13 down.
        assertArea(5, 13, 176, 132, fit(landscape, 176, 144));
        assertArea(5, 45, 176, 132, fit(landscape, 176, 208));
        NGVideoPlayer portrait = player(240, 320, 1);
        // 240x320 limited by height 100 is 75 wide, so x = 5 + (200 - 75) / 2 = 67.
        assertArea(67, 7, 75, 100, fit(portrait, 200, 100));
        assertArea(5, 57, 150, 200, fit(portrait, 150, 300));
        assertArea(5, 7, 150, 200, fit(player(120, 160, 1), 150, 200));
        // areas wider (or narrower) than the source: fit to the other side
        assertArea(88, 7, 133, 100, fit(landscape, 300, 100));
        assertArea(5, 57, 150, 200, fit(player(120, 160, 1), 150, 300));
    }

    @Test
    public void aClosedOrNotYetRealizedPlayerIsLeftAsItIs() throws Exception {
        NGVideoPlayer closed = player(320, 240, 1);
        // After closePlayer, initializePlayer reports false and leaves the state CLOSED.
        closed.closePlayer();
        assertFalse(closed.initializePlayer());
        assertEquals(Player.CLOSED, closed.getState());
        // an element moved by its list before initializePlayer has run
        NGPlayerManger fresh = new NGPlayerManger(1, 100, 0, 0, listener, source(320, 240, 1), false) {
            protected void paint(Graphics g, int x, int y) {
            }

            public boolean keyRepeated(int key) {
                return false;
            }

            public boolean keyPressed(int key) {
                return false;
            }

            public void playerUpdate(Player p, String event, Object data) {
            }
        };
        // Moving the element must update y without realizing the player.
        fresh.setXY(0, 20);
        assertEquals(20, fresh.getY());
        assertEquals(Player.UNREALIZED, fresh.getState());
    }

    private static String time(NGVideoPlayer vp) throws Exception {
        // timeText is private, so reflection reads the text the element last computed.
        Field f = NGVideoPlayer.class.getDeclaredField("timeText");
        f.setAccessible(true);
        return (String) f.get(vp);
    }

    /** Paints the element and returns the x where the (grey, unfocused) thumb starts in the bar. */
    private static int thumb(NGVideoPlayer vp) throws Exception {
        Image img = Image.createImage(176, 144);
        vp.paint(img.getGraphics(), 0, 0);
        int[] row = new int[176];
        // The test takes row 134 of a 176x144 paint as the bar's row; the first 0x808080 pixel
        // there is the thumb's left edge.
        img.getRGB(row, 0, 176, 0, 134, 176, 1);
        for (int x = 0; x < 176; x++) {
            if ((row[x] & 0xffffff) == 0x808080) {
                return x;
            }
        }
        return -1;
    }

    @Test
    public void timeAndBarRunWhilePlayingStopOnPauseAndEndAtTheEnd() throws Exception {
        NGVideoPlayer vp = player(320, 240, 20);
        vp.xsize = 176;
        vp.ysize = 144;
        vp.layout();
        int start = thumb(vp);
        // 20 frames at 10 per second last 2 s, shown as the time left.
        assertEquals("00:02", time(vp));
        vp.doEvent(NGVideoPlayer.COMMAND_PLAY);
        // After half a second of play, 1.5 s are left and show as 00:01, and the thumb has moved
        // right.
        Thread.sleep(500);
        vp.doEvent(NGVideoPlayer.COMMAND_STOP);
        int paused = thumb(vp);
        assertEquals("00:01", time(vp));
        assertTrue(start + " < " + paused, start < paused);
        // Stopped for another 300 ms, the thumb must not move.
        Thread.sleep(300);
        assertEquals(paused, thumb(vp));
        vp.doEvent(NGVideoPlayer.COMMAND_PLAY);
        // Waits up to 50 times 100 ms for EVENT_STOPPED after playback resumes.
        for (int i = 0; i < 50 && !events.contains(new Integer(NGVideoPlayer.EVENT_STOPPED)); i++) {
            Thread.sleep(100);
        }
        assertTrue("END_OF_MEDIA tells the listener", events.contains(new Integer(NGVideoPlayer.EVENT_STOPPED)));
        // At end of media the player rests in PREFETCHED rather than CLOSED.
        assertEquals(Player.PREFETCHED, vp.getState());
        // at the end the thumb stands at the end of the seek outline (one third of the bar)
        assertEquals(start + vp.xsize * 100 / 101 / 3 - 20, thumb(vp), 1);
        assertEquals("00:00", time(vp));
    }
}
