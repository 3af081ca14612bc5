/*
 * Tests how Configuration takes values from the MIDlet's JAD properties, the microedition.platform
 * property and stored settings. Each test starts a Host MIDlet through the emulator from a
 * temporary JAD and then builds Configuration objects from it. The platform property is restored
 * after every test because one test overwrites it.
 */
package at.meldalin.ugcclient.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Test;

import at.meldalin.app.gui.data.NGPlayerManger;
import at.meldalin.testsupport.EmulatorDevice;
import at.meldalin.ugcclient.data.CacheData;

public class ConfigurationTest {

    /** A MIDlet of the test whose app properties come from the JAD it is started with. */
    public static class Host extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    /**
     * Writes a JAD that names Host as the suite's only MIDlet, followed by props (each line ending
     * in a newline), and starts Host with these app properties.
     */
    private static MIDlet host(String props) throws Exception {
        File jad = File.createTempFile("conf", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-Name: Test\nMIDlet-Vendor: Test\nMIDlet-1: Host,,"
                + Host.class.getName() + "\n" + props);
        w.close();
        return EmulatorDevice.start(Host.class.getName(), jad.getPath());
    }

    /**
     * Captured when the test instance is created, before any test changes the property.
     */
    private final String platform = System.getProperty("microedition.platform");

    @After
    public void platform() {
        // clearProperty restores the unset state, since System.setProperty rejects a null value.
        if (platform == null) System.clearProperty("microedition.platform");
        else System.setProperty("microedition.platform", platform);
    }

    @Test
    public void jadPropertiesAndDefaults() throws Exception {
        Configuration c = new Configuration(host("MIDlet-Version: 1.12.3\nlang: en\nclienttype: MIDP9\n"
                + "usebacklight: false\nserverurl: socket://127.0.0.1:4711\n"));
        // "1.12.3" yields major 1 and minor 12; the third part is not checked.
        assertEquals(1, c.versionMaj);
        assertEquals(12, c.versionMin);
        assertEquals("en", c.lang);
        assertEquals("MIDP9", c.clienttype);
        assertFalse(c.usebacklight);
        assertEquals("socket://127.0.0.1:4711", c.serverURL);
        // Building a Configuration also makes it the static Configuration.configuration.
        assertTrue(Configuration.configuration == c);

        // "4" has no minor part, so the minor version is 0, and every other value checked falls
        // back to a default.
        c = new Configuration(host("MIDlet-Version: 4\n"));
        assertEquals(4, c.versionMaj);
        assertEquals(0, c.versionMin);
        assertEquals("de", c.lang);
        assertEquals("MIDP2", c.clienttype);
        assertTrue(c.usebacklight);
        assertEquals("socket://ugc-server.example:3455", c.serverURL);
    }

    @Test
    public void vendorFromUserAgent() throws Exception {
        MIDlet m = host("MIDlet-Version: 1.0\n");
        // N78 is told apart from other Nokia platforms; QUALCOMM and RBM prefixes both map to RBM,
        // and anything else to UNKNOWN.
        String[] platforms = {"NokiaN78-1/12.046", "Nokia6300/07.21", "SonyEricssonK800i/R1KG001", "QUALCOMM-x", "RBM1", "Generic"};
        int[] vendors = {Configuration.N78, Configuration.NOKIA, Configuration.SE, Configuration.RBM, Configuration.RBM, Configuration.UNKNOWN};
        for (int i = 0; i < platforms.length; i++) {
            System.setProperty("microedition.platform", platforms[i]);
            // The same MIDlet is reused; only the platform property differs between
            // Configurations.
            Configuration c = new Configuration(m);
            assertEquals(platforms[i], vendors[i], c.vendor);
            assertTrue(c.useragent.startsWith(platforms[i] + " Profile/"));
            boolean rbm = vendors[i] == Configuration.RBM;
            // RBM turns the backlight off and painting stop on, and it uses its own picture and
            // video folders.
            assertEquals(!rbm, c.usebacklight);
            assertEquals(rbm, c.stoppainting);
            if (rbm) {
                assertEquals("file:///photo/", c.defaultpicdirphone);
                assertEquals("file:///video/", c.defaultviddirphone);
            }
        }
    }

    @Test
    public void storedShowtourAndDefaultlevelAreReadBack() throws Exception {
        MIDlet m = host("MIDlet-Version: 1.0\n");
        // Stored values are written before the Configuration is built so that it reads them; an
        // empty defaultlevel falls back to 3.
        CacheData.changeconfig("showtour", "true");
        CacheData.changeconfig("defaultlevel", "");
        Configuration c = new Configuration(m);
        assertTrue(c.showintrotour);
        assertEquals(3, c.defaultlevel);

        CacheData.changeconfig("showtour", "false");
        CacheData.changeconfig("defaultlevel", "1");
        c = new Configuration(m);
        assertFalse(c.showintrotour);
        assertEquals(1, c.defaultlevel);

        // A non-numeric level falls back to 3 as well.
        CacheData.changeconfig("defaultlevel", "x");
        assertEquals(3, new Configuration(m).defaultlevel);
    }

    @Test
    public void setConfigurationSizeAndAngleRules() throws Exception {
        Configuration c = new Configuration(host("MIDlet-Version: 1.0\n"));
        // A maxoriginalsize of 0 becomes 60 KB; any other value is treated as KB and multiplied by
        // 1024, so 100 becomes 102400.
        c.maxoriginalsize = 0;
        // A capture angle of 180 leaves rotation off and 90 turns it on, for pictures and videos
        // alike.
        c.anglepiccapture = 180;
        c.anglevidcapture = 90;
        // setConfiguration publishes the encoding on NGPlayerManger with a leading '?'.
        c.videoEncodingString = "encoding=3gpp";
        c.setConfiguration();
        assertEquals(60 * 1024, c.maxoriginalsize);
        assertFalse(c.rotateCapturedPicture);
        assertTrue(c.rotateVideoCapture);
        assertEquals("?encoding=3gpp", NGPlayerManger.videoEncoding);

        c.maxoriginalsize = 100;
        c.anglepiccapture = 90;
        c.setConfiguration();
        assertEquals(100 * 1024, c.maxoriginalsize);
        assertTrue(c.rotateCapturedPicture);
    }
}
