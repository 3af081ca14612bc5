/*
 * Checks that getThumbFromFile returns the thumbnail embedded in a JPEG's EXIF data. It must
 * return null for a JPEG without one, for a PNG and for a null stream. The images are written into
 * a temporary phone folder with PhoneFiles and read back through a FileConnection, so the emulator
 * device is set up first.
 */
package at.meldalin.framework.gui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.meldalin.testsupport.EmulatorDevice;
import at.meldalin.testsupport.PhoneFiles;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CalculationTest {

    /**
     * Opens a phone file URL read-only and hands back only its stream; the connection is not
     * closed here.
     */
    private static InputStream open(String url) throws Exception {
        return ((FileConnection) Connector.open(url, Connector.READ)).openInputStream();
    }

    @Test
    public void thumbnailEmbeddedInAJpegOrNone() throws Exception {
        EmulatorDevice.init();
        PhoneFiles files = new PhoneFiles();
        try {
            byte[] thumb = PhoneFiles.image("jpeg", 16, 12, null);
            Image got = Calculation.getThumbFromFile(open(files.put("a.jpg", PhoneFiles.image("jpeg", 64, 48, thumb), 0)), null);
            assertEquals(16, got.getWidth());
            assertEquals(12, got.getHeight());
            assertNull(Calculation.getThumbFromFile(open(files.put("b.jpg", PhoneFiles.image("jpeg", 64, 48, null), 0)), null));
            assertNull(Calculation.getThumbFromFile(open(files.put("c.png", PhoneFiles.image("png", 64, 48, null), 0)), null));
            assertNull(Calculation.getThumbFromFile(null, null));
        } finally {
            // Removes the temporary folder even when an assertion fails.
            files.delete();
        }
    }
}
