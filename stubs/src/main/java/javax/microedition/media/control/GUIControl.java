/*
 * Stand-in for the JSR-135 device API javax.microedition.media.control.GUIControl, the parent of
 * VideoControl, which no registry reached here serves.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * JSR-135 declares initDisplayMode here, not in VideoControl.
 */
public interface GUIControl extends Control {
    int USE_GUI_PRIMITIVE = 0;
}
