/*
 * Draws one list row for a picture or video entry: a framed square thumbnail on the left, three
 * clipped text lines beside it, and a mark icon with an optional upload icon at the right edge.
 * The constructor loads the icons and stores the texts and flags. layout then picks the thumbnail
 * (video icon, default icon, or the given picture scaled and cropped to the box) and derives every
 * position and clipped line from xsize and ysize. paint only reads that state. doEvent with
 * EVENT_MARK flips the marked flag, which decides the icon paint draws.
 */
package at.meldalin.app.gui.data;

import at.meldalin.app.gui.data.TextComponents.TextFormater;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.Calculation;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Listeneintrag mit Vorschaubild, drei Textzeilen sowie Markierungs- und Upload-Symbol.
 */
public class NGImage extends Element {
    /**
     * Only event code doEvent handles; any other code returns false.
     */
    public static final int EVENT_MARK = 10001;

    /**
     * Thumbnail paint centres in the box; layout replaces it with an icon or a cropped square copy
     * of the picture.
     */
    private Image image;
    /**
     * The text fields are raw texts; the line fields are their clipped forms from layout and start
     * empty, so a paint before layout draws blank text.
     */
    private String text1, text2, text3, line1 = "", line2 = "", line3 = "";
    private Image uploadImage;
    private Font font;
    private boolean marked, showUpload, isImage;
    private int textX, uploadX, uploadY, markX, markY;
    /**
     * markImage and unmarkImage are reassigned on each paint from the active or inactive variants,
     * depending on focus.
     */
    private Image markImage, unmarkImage, unmarkActiveImage, unmarkInactiveImage, markActiveImage, markInactiveImage,
            defaultImage, videoImage;

    /**
     * @param sizetype
     *            Typ des Elements (nicht verwendet)
     * @param selfsetsize
     *            selbstgesetzte h&ouml;he oder breite (nicht verwendet)
     * @param animationstatus
     *            Animationsstatus (von Element nicht verwendet)
     * @param percentage
     *            Prozentwert (von Element nicht verwendet)
     * @param actionlistener
     *            listener
     * @param image
     *            Image
     * @param text1
     *            first line
     * @param text2
     *            second line
     * @param text3
     *            third line
     * @param showUpload
     *            upload sign
     * @param marked
     *            marked
     * @param isImage
     *            image or video
     */
    public NGImage(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener, Image image,
            String text1, String text2, String text3, boolean showUpload, boolean marked, boolean isImage) {
        // Height is fixed at three small-font lines plus 16 pixels of padding, whatever sizetype or
        // selfsetsize is passed.
        super(GUIManager.SIZE_FIX, GUIManager.plainsmall.getHeight() * 3 + 5 + 5 + 3 + 3, animationstatus, percentage, actionlistener);
        // Loading runs in order; an exception stops it, leaving every later image null, and is
        // only logged.
        try {
            uploadImage = Image.createImage("/upload.png");
            unmarkActiveImage = Image.createImage("/unmark_active20.png");
            unmarkInactiveImage = Image.createImage("/unmark_inactive20.png");
            markActiveImage = Image.createImage("/mark_active20.png");
            markInactiveImage = Image.createImage("/mark_inactive20.png");
            defaultImage = Image.createImage("/image.png");
            videoImage = Image.createImage("/video.png");
        } catch (Exception e) {
            Debug.appenderror("NGImage:" + e.getMessage());
        }
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.showUpload = showUpload;
        this.marked = marked;
        this.isImage = isImage;
        this.image = image;
        font = GUIManager.plainsmall;
    }

    public NGImage(Image image, String text1, String text2, String text3, ActionListener actionlistener,
            boolean showUpload, boolean marked, boolean isImage) {
        this(GUIManager.SIZE_NODECL, GUIManager.plainsmall.getHeight() * 3 + 14, 0, 0, actionlistener, image, text1, text2, text3,
                showUpload, marked, isImage);
    }

    public NGImage(String text1, String text2, String text3, ActionListener actionlistener, boolean showUpload,
            boolean marked) {
        // A null image with isImage false makes layout show the video icon.
        this(GUIManager.SIZE_NODECL, GUIManager.plainsmall.getHeight() * 3 + 14, 0, 0, actionlistener,
                null, text1, text2, text3, showUpload, marked, false);
    }

    public NGImage(String text1, String text2, String text3, ActionListener actionlistener, boolean showUpload,
            boolean marked, boolean isImage) {
        this(GUIManager.SIZE_NODECL, GUIManager.plainsmall.getHeight() * 3 + 14, 0, 0, actionlistener, null, text1, text2, text3,
                showUpload, marked, isImage);
    }

    public void paint(Graphics g, int absX, int absY) {
        int xx = x + absX;
        int yy = y + absY;
        g.setStrokeStyle(Graphics.SOLID);
        g.setFont(font);
        // A focused row gets a blue fill below its top pixel line and the active mark icons.
        if (focus) {
            g.setColor(0x00008EC8);
            markImage = markActiveImage;
            unmarkImage = unmarkActiveImage;
            g.fillRect(xx, yy + 1, xsize, ysize - 1);
        } else {
            markImage = markInactiveImage;
            unmarkImage = unmarkInactiveImage;
        }
        g.setColor(0x00000000);
        // Black inner square of side ysize - 7 at offset (6, 4), inside a white border of side
        // ysize - 6 at (5, 3); this matches the thumbnail size setImg produces.
        g.fillRect(xx + 6, yy + 4, ysize - 7, ysize - 7);
        g.setColor(0x00FFFFFF);
        g.drawRect(xx + 5, yy + 3, ysize - 6, ysize - 6);
        // Text and icons are drawn only once layout has set an image.
        if (image != null) {
            g.setColor(0x00FFFFFF);

            // Lines are one font height apart plus three pixels.
            g.drawString(line1, textX + xx, yy + 5, Graphics.LEFT | Graphics.TOP);
            g.drawString(line2, textX + xx, yy + 5 + font.getHeight() + 3, Graphics.LEFT | Graphics.TOP);
            g.drawString(line3, textX + xx, yy + 5 + font.getHeight() * 2 + 6, Graphics.LEFT | Graphics.TOP);
            if (marked) {
                g.drawImage(markImage, markX + xx, markY + yy, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(unmarkImage, markX + xx, markY + yy, Graphics.LEFT | Graphics.TOP);
            }
            if (showUpload) {
                g.drawImage(uploadImage, uploadX + xx, uploadY + yy, Graphics.LEFT | Graphics.TOP);
            }
            // Centre of the box: for ysize 49 this gives x 24 + 2 + 1 = 27 and y 25, which is 6 +
            // 21 and 4 + 21, the middle of the 42-pixel inner square.
            g.drawImage(image, xx + ysize / 2 + 2 + (ysize % 2 != 0 ? 1 : 0),
                    yy + ysize / 2 + (ysize % 2 != 0 ? 1 : 0), Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * @param keycode
     *            used keycode
     */
    public boolean keyRepeated(int keycode) {
        return false;
    }

    public boolean keyReleased(int keycode) {
        return false;
    }

    /**
     * @param keycode
     *            used keycode
     */
    public boolean keyPressed(int keycode) {
        return false;
    }

    protected final void layout() {
        // The video flag wins over any picture; icons are stored unscaled and drawn centred at
        // their own size.
        if (!isImage) {
            setImg(videoImage, false);
        } else if (image == null || image == defaultImage) {
            setImg(defaultImage, false);
        } else {
            setImg(image);
        }
        // The box border ends at ysize - 1, so the text starts eight pixels to its right.
        textX = ysize + 7;
        markX = xsize - 3 - markActiveImage.getWidth();
        markY = (ysize - markActiveImage.getHeight()) / 2;
        // The upload icon sits two pixels left of the mark icon; both are centred vertically.
        uploadX = markX - uploadImage.getWidth() - 2;
        uploadY = (ysize - uploadImage.getHeight()) / 2;
        line1 = TextFormater.cutText(text1, font, xsize - ysize - 2);
        // Only the second line is narrowed for the icons, e.g. xsize 240, ysize 49, 20-pixel mark
        // and 16-pixel upload: 240 - 49 - 6 - 18 - 20 = 147 pixels.
        line2 = TextFormater.cutText(text2, font, xsize - ysize - 6 - (showUpload ? uploadImage.getWidth() + 2 : 0)
                - markActiveImage.getWidth());
        line3 = TextFormater.cutText(text3, font, xsize - ysize - 2);
    }

    public boolean doEvent(int eventcode) {
        if (eventcode == EVENT_MARK) {
            // Only the flag changes; the new icon shows on the next paint.
            marked = !marked;
            return true;
        } else {
            return false;
        }
    }

    public boolean isMark() {
        return marked;
    }

    public void setImg(Image image) {
        if (image == null || ysize <= 5) {
            return;
        }
        // The shorter side is scaled to ysize - 7 and the longer one keeps the aspect ratio: a
        // 320x240 picture with ysize 49 goes to 56x42.
        if (image.getWidth() > image.getHeight()) {
            this.image = Calculation.scale(image,
                    (int) (((float) image.getWidth() / ((float) image.getHeight() / (ysize - 7)))), ysize - 7);
        } else {
            this.image = Calculation.scale(image, ysize - 7,
                    (int) (((float) image.getHeight() / ((float) image.getWidth() / (ysize - 7)))));
        }
        /**
         * Kopie des skalierten Bildes in ein neues Bild fester Groesse.
         */
        Image newImage = Image.createImage(ysize - 7, ysize - 7);
        // Drawing at the top-left into the fixed square crops the overhang of the longer side,
        // here the right 14 columns.
        newImage.getGraphics().drawImage(this.image, 0, 0, Graphics.LEFT | Graphics.TOP);
        this.image = newImage;
    }

    public void setImg(Image image, boolean scale) {
        if (image == null || ysize <= 5) {
            return;
        } else {
            if (scale) {
                // scale2 is given a square target of ysize - 7 on both sides; without scaling the
                // image is kept as passed.
                this.image = Calculation.scale2(image, ysize - 7, ysize - 7);
            } else {
                this.image = image;
            }
        }

    }
}
