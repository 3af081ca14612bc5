/*
 * Callback that receives GUI events as integer codes through sendEvent.
 */
package at.meldalin.framework.gui.core;

public interface ActionListener {
    void sendEvent(int event);
}
