package at.meldalin.framework.debug;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;

import javax.microedition.lcdui.Canvas;

public class DebugList extends ListElement {
    public DebugList(int id, int height, int x, int y, int scrollbarsize, boolean vertical, boolean possible, int color, ActionListener listener) {
        super(id, height, x, y, scrollbarsize, vertical, possible, color, listener);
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
