/*
 * Stand-in for the JSR-135 device API javax.microedition.media.control.VideoControl, which no
 * registry reached here serves. Only the members the suite calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.MediaException;

/**
 * JSR-135 also has setDisplayFullScreen and the getDisplay getters.
 */
public interface VideoControl extends GUIControl {
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setVisible(boolean visible);

    int getSourceWidth();

    int getSourceHeight();

    byte[] getSnapshot(String imageType) throws MediaException;
}
