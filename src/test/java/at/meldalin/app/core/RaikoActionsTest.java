/*
 * Drives RaikoActions against the running main MIDlet by feeding it event codes and soft keys,
 * then reads focus from the GUIManager singleton. Codes -4 and -3 push a menu layer whose Home
 * icon takes focus, and -7 or the command bar's left soft key pop it again. The button-press event
 * builds an update layer once. The test reads that layer through reflection, and a later press
 * pushes the same instance again.
 */
package at.meldalin.app.core;

import static org.junit.Assert.*;

import at.meldalin.app.gui.data.NGAttentionForm;
import at.meldalin.app.gui.data.NGButton;
import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGMenuIcon;
import at.meldalin.app.gui.data.NGMenuList;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.Layer;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.testsupport.EmulatorDevice;

import java.lang.reflect.Field;

import org.junit.Test;

public class RaikoActionsTest {
    @Test
    public void menuKeysButtonPressAndSoftKeys() throws Exception {
        EmulatorDevice.start("at.meldalin.app.core.MainMidlet", null);
        GUIManager gm = GUIManager.getInstance();
        gm.stopPainting();
        // Focus on the start screen; each pop below must give this element back.
        Element start = gm.getFocusElement();
        RaikoActions actions = new RaikoActions(gm);

        // -4 / -3: menu layer on top, Home focused each time it opens
        actions.sendEvent(-4);
        NGMenuIcon home = (NGMenuIcon) gm.getFocusElement();
        assertEquals("Home", home.getText());
        assertTrue(home.getParent() instanceof NGMenuList);
        // Icon, list and layer are three levels: the icon's grandparent is the menu layer, and its
        // third element is the command bar.
        Layer menuLayer = (Layer) home.getParent().getParent();
        assertTrue(menuLayer.elementAt(2) instanceof NGCommandBar);
        gm.keyReleased(GUIManager.GAME_RIGHT);
        assertEquals("Camera", ((NGMenuIcon) gm.getFocusElement()).getText());
        gm.keyReleased(GUIManager.LSK); // the command bar hands -6 back: pop
        assertSame(start, gm.getFocusElement());
        actions.sendEvent(-3);
        assertSame(home, gm.getFocusElement());
        actions.sendEvent(-7);
        assertSame(start, gm.getFocusElement());

        // button press: update layer with panel, attention form and Yes/No bar; nothing to focus
        actions.sendEvent(NGButton.EVENT_BUTTONPRESSED);
        // No element of the update layer takes focus, so the manager reports null.
        assertNull(gm.getFocusElement());
        // updateLayer is private, so reflection reads it. The same Field is read again below to
        // compare instances.
        Field f = RaikoActions.class.getDeclaredField("updateLayer");
        f.setAccessible(true);
        Layer update = (Layer) f.get(actions);
        assertEquals(3, update.size());
        assertTrue(update.elementAt(0) instanceof NGMenuPanel);
        Element form = ((ListElement) update.elementAt(1)).elementAt(0);
        assertTrue(form instanceof NGAttentionForm);
        assertTrue("title, text and question laid out", form.getSelfsetsize() > 0);
        assertTrue(update.elementAt(2) instanceof NGCommandBar);
        // -5 pops the update layer, as the right soft key does after the layer is pushed a second
        // time.
        actions.sendEvent(-5);
        assertSame(start, gm.getFocusElement());
        actions.sendEvent(NGButton.EVENT_BUTTONPRESSED);
        assertSame("built once, pushed again", update, f.get(actions));
        gm.keyReleased(GUIManager.RSK);
        assertSame(start, gm.getFocusElement());
    }
}
