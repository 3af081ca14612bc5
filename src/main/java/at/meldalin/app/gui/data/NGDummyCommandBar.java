package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Graphics;

/**
 * COMMANDBAR without any text and without drawing. It only registers the command keys and forwards them to the
 * listener.
 *
 * @see at.meldalin.app.gui.data.NGCommandBar
 */
public class NGDummyCommandBar extends Element {
    /**
     * Initialisiert statische Elementvariablen.
     *
     * @param sizetype
     *            Typ des Elements
     * @param selfsetsize
     *            selbstgesetzte h&ouml;he oder breite
     * @param animationstatus
     *            Animationsstatus (von Element nicht verwendet)
     * @param percentage
     *            Prozentwert (von Element nicht verwendet)
     * @param actionlistener
     *            listener
     */
    public NGDummyCommandBar(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener) {
        super(sizetype, selfsetsize, animationstatus, percentage, actionlistener);
    }

    /**
     * Create NGDummyCommandBar without height.
     *
     * @param actionListener
     *            Eventlistener
     */
    public NGDummyCommandBar(ActionListener actionListener) {
        // Zero height so it takes no screen space while still catching the command keys.
        this(GUIManager.SIZE_FIX, 0, 0, 0, actionListener);
    }

    /**
     * Draws nothing.
     *
     * @param graphics
     *            Set by the parent.
     */
    protected void paint(Graphics graphics, int absX, int absY) {
    }

    public void hasToRegisterCommand() {
        GUIManager.getInstance().registerKeyCode(new Integer(GUIManager.LSK), this);
        // Also registers -26, which the visible commandbar does not.
        GUIManager.getInstance().registerKeyCode(new Integer(-26), this);
        GUIManager.getInstance().registerKeyCode(new Integer(GUIManager.GAME_FIRE), this);
        GUIManager.getInstance().registerKeyCode(new Integer(GUIManager.RSK), this);
    }

    /**
     * @param keycode
     *            used keycode
     */
    public boolean keyRepeated(int keycode) {
        return false;
    }

    /**
     * Raises an actionevent for the registered keycodes.
     *
     * @param keycode
     *            used keycode
     * @return always true
     */
    public boolean keyReleased(int keycode) {
        // Forwards every registered keycode, including -26, to the listener.
        actionlistener.sendEvent(keycode);
        return true;
    }

    /**
     * @param keycode
     *            used keycode
     */
    public boolean keyPressed(int keycode) {
        return false;
    }

    public boolean doEvent(int eventcode) {
        return false;
    }

    public Element findNextFocusElement(int direction, FocusInfo info) {
        return null;
    }
}
