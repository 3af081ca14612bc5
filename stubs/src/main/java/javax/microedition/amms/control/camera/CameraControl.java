/*
 * Stand-in for the JSR-234 (AMMS) device API javax.microedition.amms.control.camera.CameraControl.
 * Only the members the suite calls.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

public interface CameraControl extends Control {
    int getCameraRotation();

    int[] getSupportedVideoResolutions();
}
