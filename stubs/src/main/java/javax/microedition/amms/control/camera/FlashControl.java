/*
 * Stand-in for the JSR-234 (AMMS) device API javax.microedition.amms.control.camera.FlashControl.
 * Only the members the suite calls.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

public interface FlashControl extends Control {
    int OFF = 1;
    int AUTO = 2;

    int getMode();

    void setMode(int mode);
}
