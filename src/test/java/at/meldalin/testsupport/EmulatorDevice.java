package at.meldalin.testsupport;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Layer;

/**
 * Sets MicroEmulator's default device up the way its Headless launcher does, so lcdui (fonts,
 * images, Display) and RMS work inside a test, and starts MIDlets of the suite as it starts them.
 */
public final class EmulatorDevice {
    /**
     * Shared by init and start; start replaces it with a device for the MIDlet it starts.
     */
    private static Common common;

    private EmulatorDevice() {
    }

    /** The default device with RMS in memory, set up once per JVM. */
    public static synchronized Common init() {
        if (common == null) {
            common = create(new ArrayList<String>());
        }
        return common;
    }

    /**
     * Starts a MIDlet class from the class path as MicroEmulator's Headless launcher starts it,
     * with the app properties of the given JAD (or none), and returns it once startApp ran.
     */
    public static synchronized MIDlet start(String midletClass, String jadPath) throws Exception {
        List<String> params = new ArrayList<String>();
        if (jadPath != null) {
            params.add("--propertiesjad");
            params.add(jadPath);
        }
        // The MIDlet class is loaded from the test's class path.
        params.add("--usesystemclassloader");
        params.add(midletClass);
        common = create(params);
        common.initMIDlet(true);
        return MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Starts the UGCClient MIDlet from a JAD with the given lines (each ending in a newline) and a
     * serverurl pointing at the given port of 127.0.0.1.
     */
    public static MIDlet startClient(int serverPort, String jadLines) throws Exception {
        File jad = File.createTempFile("ugc", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        // The JAD names the client MIDlet, its suite and vendor, then the caller's lines, with
        // serverurl last.
        w.write("MIDlet-1: UGC,,at.meldalin.ugcclient.core.UGCClient\nMIDlet-Name: UGC\nMIDlet-Vendor: t\n"
                + jadLines + "serverurl: socket://127.0.0.1:" + serverPort + "\n");
        w.close();
        return start("at.meldalin.ugcclient.core.UGCClient", jad.getPath());
    }

    /** The listener of the layer on top of the GUIManager's stack (a view of the client), or null. */
    public static Object topListener() throws Exception {
        // layers is private to GUIManager, so reflection reads it.
        Field f = GUIManager.class.getDeclaredField("layers");
        f.setAccessible(true);
        try {
            return ((Layer) ((Vector<?>) f.get(GUIManager.getInstance())).lastElement()).actionlistener;
        } catch (NoSuchElementException e) {
            return null; // between two views
        }
    }

    private static Common create(List<String> params) {
        try {
            Headless headless = new Headless();
            // The first anonymous class of Headless serves as the emulator context; its
            // constructor takes the enclosing Headless.
            Constructor<?> c = Class.forName("org.microemu.app.Headless$1").getDeclaredConstructor(Headless.class);
            c.setAccessible(true);
            Common created = new Common((EmulatorContext) c.newInstance(headless));
            // RMS in memory goes ahead of the caller's parameters; params itself is changed.
            params.add(0, "--rms");
            params.add(1, "memory");
            created.initParams(params, new DeviceEntry("Default device", null,
                    "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            return created;
        } catch (Exception e) {
            throw new IllegalStateException("MicroEmulator device set-up failed", e);
        }
    }
}
