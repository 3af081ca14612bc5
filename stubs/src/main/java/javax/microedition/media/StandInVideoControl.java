/*
 * Part of the stand-in for a phone's JSR-135 camera and video player: its
 * javax.microedition.media.control.VideoControl (device API). It keeps the display mode
 * (USE_DIRECT_VIDEO on a Canvas only), location, size and visibility the MIDlet sets and reports
 * the source size; it draws nothing on the Canvas. getSnapshot returns a real image of a
 * generated frame (a colour gradient that moves with the clock): JPEG for an encoding naming
 * jpeg/jpg, PNG for one naming png and for null; width= and height= in the encoding are honoured,
 * other parameters (quality=) are not.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VideoControl;

final class StandInVideoControl implements VideoControl {
    private final int sourceWidth;
    private final int sourceHeight;
    private volatile Canvas canvas;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean visible;

    StandInVideoControl(int sourceWidth, int sourceHeight) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
    }

    /**
     * USE_GUI_PRIMITIVE, which JSR-135 answers with an Item, is refused here with
     * IllegalArgumentException.
     */
    public synchronized Object initDisplayMode(int mode, Object arg) {
        if (canvas != null) {
            throw new IllegalStateException("display mode already set");
        }
        if (mode != USE_DIRECT_VIDEO || !(arg instanceof Canvas)) {
            throw new IllegalArgumentException("this device offers USE_DIRECT_VIDEO on a Canvas only");
        }
        canvas = (Canvas) arg;
        width = sourceWidth;
        height = sourceHeight;
        return null;
    }

    public synchronized void setDisplayLocation(int x, int y) {
        checkMode();
        this.x = x;
        this.y = y;
    }

    public synchronized void setDisplaySize(int width, int height) throws MediaException {
        checkMode();
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("display size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Only the flag is kept; a real direct video paints over the Canvas while visible.
     */
    public synchronized void setVisible(boolean visible) {
        checkMode();
        this.visible = visible;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public synchronized int getDisplayX() {
        return x;
    }

    public synchronized int getDisplayY() {
        return y;
    }

    public synchronized int getDisplayWidth() {
        return width;
    }

    public synchronized int getDisplayHeight() {
        return height;
    }

    public synchronized boolean isVisible() {
        return visible;
    }

    /**
     * No permission check is made, while JSR-135 throws SecurityException when snapshots are not
     * allowed.
     */
    public byte[] getSnapshot(String imageType) throws MediaException {
        checkMode();
        String type = imageType == null ? "png" : imageType.toLowerCase();
        String format = type.indexOf("png") >= 0 ? "png"
                : type.indexOf("jpeg") >= 0 || type.indexOf("jpg") >= 0 ? "jpeg" : null;
        if (format == null) {
            throw new MediaException("unsupported snapshot encoding: " + imageType);
        }
        BufferedImage frame = frame(param(type, "width", sourceWidth), param(type, "height", sourceHeight));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(frame, format, out)) {
                throw new MediaException("no " + format + " writer");
            }
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
        return out.toByteArray();
    }

    /** The frame the camera sees now: a gradient whose colours turn with the clock. */
    private static BufferedImage frame(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        float hue = (System.currentTimeMillis() % 10000) / 10000f;
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.6f, 0.9f), width, height,
                Color.getHSBColor(hue + 0.5f, 0.6f, 0.4f)));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillOval(width / 3, height / 3, width / 3, height / 3);
        g.dispose();
        return image;
    }

    /** The value of name= among the &-separated parts of an encoding, or the default. */
    private static int param(String encoding, String name, int otherwise) {
        String[] parts = encoding.split("&");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].startsWith(name + "=")) {
                try {
                    return Integer.parseInt(parts[i].substring(name.length() + 1));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("bad " + name + " in " + encoding);
                }
            }
        }
        return otherwise;
    }

    private void checkMode() {
        if (canvas == null) {
            throw new IllegalStateException("initDisplayMode not called");
        }
    }
}
