/*
 * List element used by the debug layer that Debug.drawDebug builds. It behaves like a plain
 * ListElement, except that releasing key 9 removes the top layer from the GUIManager and reports
 * the key as handled.
 */
package at.meldalin.framework.debug;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;

import javax.microedition.lcdui.Canvas;

public class DebugList extends ListElement {
    public DebugList(int sizetype, int selfsetsize, int animationstatus, int percentage, int align, boolean horizontal, boolean background, int backgroundColor, ActionListener listener) {
        super(sizetype, selfsetsize, animationstatus, percentage, align, horizontal, background, backgroundColor, listener);
    }

    public boolean keyReleased(int key) {
        // Key 9 closes the debug layer; all other keys are left for other handlers.
        if (key == Canvas.KEY_NUM9) {
            GUIManager.getInstance().removeTopLayer();
            return true;
        } else {
            return false;
        }
    }
}
