/*
 * Stand-in for the JSR-234 (AMMS) device API
 * javax.microedition.amms.control.imageeffect.ImageTransformControl. Only the members the suite
 * calls.
 */
package javax.microedition.amms.control.imageeffect;

import javax.microedition.media.Control;

public interface ImageTransformControl extends Control {
    void setTargetSize(int width, int height, int rotation);

    void setEnforced(boolean enforced);

    void setEnabled(boolean enable);
}
