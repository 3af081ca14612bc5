/*
 * Starts the UGCClient MIDlet in the emulator against a local port and checks that a refused or
 * unanswered connection ends in the no-connection popup, whose OK soft key quits the MIDlet.
 * Quitting shows up as MIDletBridge's current MIDlet no longer being the client.
 */
package at.meldalin.ugcclient.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.testsupport.EmulatorDevice;
import at.meldalin.ugcclient.core.UGCClient;
import at.meldalin.ugcclient.views.ViewManager;
import unnamed.ReconnectTask;

public class NetInitTest {

    @Test
    public void connectFailureShowsNoConnectionPopupWhoseOkQuits() throws Exception {
        // Binding port 0 and then closing the socket leaves a local port with no listener, so the
        // client's connect fails.
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        MIDlet client = EmulatorDevice.startClient(port, "MIDlet-Version: 1.0.0\n");
        assertTrue(client instanceof UGCClient);
        assertSame(client, MIDletBridge.getCurrentMIDlet());
        // the left soft key does nothing on the splash; on the popup it is "OK", which quits
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == client; i++) {
            Thread.sleep(200);
            GUIManager.getInstance().keyReleased(GUIManager.LSK);
        }
        // The loop above presses LSK every 200 ms, up to 50 times, so presses made before the
        // popup appears cost nothing.
        assertNotSame(client, MIDletBridge.getCurrentMIDlet());
    }

    /**
     * Presses the left soft key and reports whether the client stopped being the current MIDlet
     * within 300 ms.
     */
    private static boolean pressOkQuits(MIDlet client) throws Exception {
        GUIManager.getInstance().keyReleased(GUIManager.LSK);
        Thread.sleep(300);
        return MIDletBridge.getCurrentMIDlet() != client;
    }

    @Test
    public void noStatusInTimeShowsNoConnectionPopup() throws Exception {
        // a server that accepts the connection but never answers the handshake
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        try {
            MIDlet client = EmulatorDevice.startClient(silent.getLocalPort(), "MIDlet-Version: 1.0.0\n");
            // Built directly on the running GUI so that the test can set statusReceived itself
            // before running the task.
            NetInit netInit = new NetInit(GUIManager.getInstance(), new ViewManager((UGCClient) client), null);
            // what the 30-second timer runs: nothing once a status came in
            netInit.statusReceived = true;
            new ReconnectTask(netInit).run();
            // When a status has come in, the task shows no popup, so OK does not quit.
            assertFalse(pressOkQuits(client));
            netInit.statusReceived = false;
            new ReconnectTask(netInit).run();
            // Without a status the task shows the popup, and its OK quits the client.
            assertTrue(pressOkQuits(client));
        } finally {
            silent.close();
        }
    }
}
