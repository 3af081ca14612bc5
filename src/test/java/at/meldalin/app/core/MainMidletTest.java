/*
 * Starts the main MIDlet on the emulated device and checks its first screen. The focused text
 * field and a bottom icon menu share one layer, with the menu placed under the field. Game keys
 * then move focus between the two, and going back down to the menu lands on the icon that last had
 * focus.
 */
package at.meldalin.app.core;

import static org.junit.Assert.*;

import at.meldalin.app.gui.data.NGMenuIcon;
import at.meldalin.app.gui.data.NGMenuListBottom;
import at.meldalin.app.gui.data.TextComponents.NGTextFieldOld;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Layer;
import at.meldalin.testsupport.EmulatorDevice;

import org.junit.Test;

public class MainMidletTest {
    @Test
    public void startsWithTextFieldAndIconMenuAndKeysMoveFocus() throws Exception {
        assertTrue(EmulatorDevice.start("at.meldalin.app.core.MainMidlet", null) instanceof MainMidlet);
        GUIManager gm = GUIManager.getInstance();
        gm.stopPainting();
        assertTrue(gm.getFocusElement() instanceof NGTextFieldOld);
        Layer layer = (Layer) gm.getFocusElement().getParent();
        assertEquals(2, layer.size());
        // The layer holds exactly two elements: the text field first, the menu second.
        NGMenuListBottom menu = (NGMenuListBottom) layer.elementAt(1);
        String[] names = {"Home", "Camera", "Picture", "Help", "Exit", "Folder"};
        assertEquals(names.length, menu.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((NGMenuIcon) menu.elementAt(i)).getText());
        }
        // the menu sits below the text field
        assertTrue(menu.getY() >= layer.elementAt(0).getY() + layer.elementAt(0).ysize);

        // Down from the field enters the menu at its first icon, right steps to the second icon,
        // and up returns to the field.
        gm.keyReleased(GUIManager.GAME_DOWN);
        assertSame(menu.elementAt(0), gm.getFocusElement());
        gm.keyReleased(GUIManager.GAME_RIGHT);
        assertSame(menu.elementAt(1), gm.getFocusElement());
        gm.keyReleased(GUIManager.GAME_UP);
        assertSame(layer.elementAt(0), gm.getFocusElement());
        gm.keyReleased(GUIManager.GAME_DOWN);
        assertSame("the menu keeps its last focused icon", menu.elementAt(1), gm.getFocusElement());
    }
}
