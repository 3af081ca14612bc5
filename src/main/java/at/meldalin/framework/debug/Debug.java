/*
 * Collects error, debug and state messages in three static 512-character buffers and echoes each
 * message to standard output with its kind as a prefix. drawDebug shows the three buffers on a new
 * floating layer. The append methods share one reset rule. drawDebug takes string copies of the
 * buffers, so messages appended after it runs do not appear on that layer.
 */
package at.meldalin.framework.debug;

import at.meldalin.app.gui.data.NGButton;
import at.meldalin.app.gui.data.NGTextItem;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Layer;

import javax.microedition.lcdui.Image;

public class Debug {
    private static StringBuffer debugBuffer = new StringBuffer(512);
    private static StringBuffer errorBuffer = new StringBuffer(512);
    private static StringBuffer stateBuffer = new StringBuffer(512);

    /**
     * When a message would push the buffer past 512 characters, everything kept so far is dropped
     * and the buffer restarts with only this message: 500 kept plus 20 new gives 520, so only
     * those 20 remain. A single message longer than 512 is still stored whole. Null text is
     * printed but not stored.
     */
    public static void appenderror(String text) {
        System.out.println("ERROR " + text);
        if (errorBuffer != null && text != null) {
            if (errorBuffer.length() + text.length() > 512) {
                errorBuffer = new StringBuffer(512);
            }

            errorBuffer.append(text);
        }

    }

    public static void appenddebug(String text) {
        System.out.println("DEBUG " + text);
        if (debugBuffer != null && text != null) {
            if (debugBuffer.length() + text.length() > 512) {
                debugBuffer = new StringBuffer(512);
            }

            debugBuffer.append(text);
        }

    }

    public static void appendstate(String text) {
        System.out.println("STATE " + text);
        if (stateBuffer != null && text != null) {
            if (stateBuffer.length() + text.length() > 512) {
                stateBuffer = new StringBuffer(512);
            }

            stateBuffer.append(text);
        }

    }

    /**
     * Builds a layer whose list holds a 1x1 placeholder button, the Error, Debug and State text
     * items, and a second placeholder. It pushes the layer onto the GUIManager and then focuses
     * the first button. The list removes the layer again on key 9.
     */
    public static void drawDebug() {
        Layer l = new Layer(GUIManager.ALL_FLOATING, false, true, 5000268, null);
        DebugList uic = new DebugList(GUIManager.SIZE_FLOATING, 100, 0, 0, GUIManager.ALL_TOP, false, true, 16777215, null);
        NGButton button = new NGButton(Image.createImage(1, 1), Image.createImage(1, 1), " ", null);
        uic.addElement(button);
        NGTextItem e = new NGTextItem(GUIManager.SIZE_NODECL, 33, 0, 0, null, false, 0);
        e.addString("Error:", GUIManager.plainsmall, 0, 0);
        e.addString(errorBuffer.toString(), GUIManager.plainsmall, 0, 0);
        uic.addElement(e);
        e = new NGTextItem(GUIManager.SIZE_NODECL, 33, 0, 0, null, false, 0);
        e.addString("Debug:", GUIManager.plainsmall, 0, 0);
        e.addString(debugBuffer.toString(), GUIManager.plainsmall, 0, 0);
        uic.addElement(e);
        e = new NGTextItem(GUIManager.SIZE_NODECL, 33, 0, 0, null, false, 0);
        e.addString("State:", GUIManager.plainsmall, 0, 0);
        e.addString(stateBuffer.toString(), GUIManager.plainsmall, 0, 0);
        uic.addElement(e);
        uic.addElement(new NGButton(Image.createImage(1, 1), Image.createImage(1, 1), " ", null));
        l.addElement(uic);
        GUIManager.getInstance().addNewLayer(l);
        button.setFocus();
    }
}
