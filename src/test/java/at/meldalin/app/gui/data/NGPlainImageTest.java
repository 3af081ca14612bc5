package at.meldalin.app.gui.data;

import static org.junit.Assert.assertEquals;

import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElementTest;
import at.meldalin.testsupport.EmulatorDevice;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** NGPlainImage scaling its image into its box, as EditContent shows a photo. */
public class NGPlainImageTest {
    @BeforeClass
    public static void device() throws Exception {
        new GUIManager(Display.getDisplay(EmulatorDevice.start(ListElementTest.Host.class.getName(), null)));
    }

    /** A red w x h image scaled and centred into a box of the given size: where it is painted. */
    private static String painted(int w, int h, int xsize, int ysize) {
        Image red = Image.createImage(w, h);
        Graphics g = red.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(0, 0, w, h);
        NGPlainImage e = new NGPlainImage(1, ysize, 0, 0, null, red, false, true);
        e.xsize = xsize;
        e.ysize = ysize;
        e.layout();
        Image screen = Image.createImage(xsize + 100, ysize + 100);
        e.paint(screen.getGraphics(), 50, 50);
        int[] px = new int[screen.getWidth() * screen.getHeight()];
        screen.getRGB(px, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = -1, y1 = -1;
        for (int i = 0; i < px.length; i++) {
            if ((px[i] & 0xffffff) == 0xff0000) {
                int x = i % screen.getWidth() - 50, y = i / screen.getWidth() - 50;
                x0 = Math.min(x0, x);
                y0 = Math.min(y0, y);
                x1 = Math.max(x1, x);
                y1 = Math.max(y1, y);
            }
        }
        return x0 + "," + y0 + " " + (x1 - x0 + 1) + "x" + (y1 - y0 + 1);
    }

    @Test
    public void theImageIsScaledToFitInsideItsBox() {
        // 30x40 into 100x200 is limited by width: 100x133, with y = (200 - 133) / 2 = 33.
        assertEquals("0,33 100x133", painted(30, 40, 100, 200)); // portrait image, tall box wider than the image
        // 40x30 into 300x100 is limited by height: 133x100, with x = (300 - 133) / 2 = 83.
        assertEquals("83,0 133x100", painted(40, 30, 300, 100)); // landscape image, box wider than the image
        // It also scales down: 200x100 into 120x80 gives 120x60, with y = (80 - 60) / 2 = 10.
        assertEquals("0,10 120x60", painted(200, 100, 120, 80));
    }
}
