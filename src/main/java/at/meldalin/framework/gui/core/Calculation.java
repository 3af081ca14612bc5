/*
 * Static helpers for image work and media capability checks on a MIDP device. Three resize
 * routines sample pixels nearest-neighbour from ARGB int arrays read with getRGB; they differ in
 * where samples fall and whether alpha is kept. rotateImage turns an image by quarter or half
 * turns, and createText renders a string into an image and passes it to rotateImage.
 * getThumbFromFile and resizeImage take a JPEG stream, close it once they have begun reading, and
 * log failures through Debug before returning null.
 */
package at.meldalin.framework.gui.core;

import at.meldalin.framework.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.amms.GlobalManager;
import javax.microedition.amms.MediaProcessor;
import javax.microedition.amms.control.imageeffect.ImageTransformControl;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Calculation {
    /**
     * Samples each output pixel at the centre of its cell, reading source row
     * h*(2*dy+1)/(2*desth). A 10-row source scaled to 4 rows therefore reads rows 1, 3, 6 and 8,
     * and columns follow the same rule. Only one source row is held at a time. Any exception
     * prints its stack trace and yields null, and the result is opaque.
     */
    public static Image scale2(Image src, int destw, int desth) {
        try {
            int[] row = new int[src.getWidth()];
            int[] destmatrix = new int[destw * desth];

            for (int dy = 0; dy < desth; ++dy) {
                int cy = (dy << 1) + 1;
                int sy = src.getHeight() * cy / (desth * 2);
                if (-1 != sy) {
                    src.getRGB(row, 0, src.getWidth(), 0, sy, src.getWidth(), 1);
                }

                for (int dx = 0; dx < destw; ++dx) {
                    int cx = (dx << 1) + 1;
                    destmatrix[dy * destw + dx] = row[src.getWidth() * cx / (destw * 2)];
                }
            }

            return Image.createRGBImage(destmatrix, destw, desth, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Steps through the source with integer strides and two remainder counters instead of dividing
     * per pixel. Across a row, ipos moves skip3 per output pixel plus one each time skip4count
     * reaches outputWidth, which sums to exactly one source row. skip1 then adds the remaining
     * whole rows, and skip2count adds an extra row on overflow. Scaling 10x10 to 4x4 picks columns
     * 0, 2, 5, 7 and rows 0, 2, 5, 7.
     */
    public static Image scale2alt(Image src, int outputWidth, int outputHeight) {
        int[] inputMatrix = new int[src.getHeight() * src.getWidth()];
        src.getRGB(inputMatrix, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        int[] outputMatrix = new int[outputWidth * outputHeight];
        int ipos = 0;
        int skip1 = src.getHeight() / outputHeight * src.getWidth() - src.getWidth();
        int skip2 = src.getHeight() % outputHeight;
        int skip3 = src.getWidth() / outputWidth;
        int skip4 = src.getWidth() % outputWidth;
        int opos = 0;
        int skip2count = 0;

        for (int y = outputHeight; y > 0; --y) {
            int skip4count = 0;

            for (int x = outputWidth; x > 0; --x) {
                outputMatrix[opos++] = inputMatrix[ipos];
                ipos += skip3;
                skip4count += skip4;
                if (skip4count >= outputWidth) {
                    skip4count -= outputWidth;
                    ++ipos;
                }
            }

            ipos += skip1;
            skip2count += skip2;
            if (skip2count >= outputHeight) {
                skip2count -= outputHeight;
                ipos += src.getWidth();
            }
        }

        return Image.createRGBImage(outputMatrix, outputWidth, outputHeight, false);
    }

    /**
     * Takes each sample from the top-left of its cell: column x*srcW/newW and row y*srcH/newH.
     * With a source width of 100 and newW of 40, output column 3 reads source column 7. The result
     * keeps alpha because processAlpha is true.
     */
    public static Image scale(Image src, int newW, int newH) {
        int pixelArraySize = src.getWidth();
        int pixelLengthArraySize = src.getWidth();
        int rectHeightSize = src.getHeight();
        int[] inputPixels = new int[pixelLengthArraySize * rectHeightSize];
        src.getRGB(inputPixels, 0, pixelArraySize, 0, 0, pixelLengthArraySize, rectHeightSize);
        int[] outputPixels = new int[newW * newH];

        int newX;
        for (int y = 0; y < newH; ++y) {
            newX = y * newW;
            int matrixSrc = y * rectHeightSize / newH * pixelArraySize;

            for (int x = 0; x < newW; ++x) {
                outputPixels[newX + x] = inputPixels[matrixSrc + x * pixelLengthArraySize / newW];
            }
        }

        return Image.createRGBImage(outputPixels, newW, newH, true);
    }

    /**
     * Reads one source row at a time and writes each pixel straight to its rotated index. An angle
     * of 90 turns the image clockwise and 270 counter-clockwise, and both swap width and height.
     * Every other value, 0 included, reverses pixel order, which turns the image by 180 degrees.
     */
    public static Image rotateImage(Image input, int angle) {
        int w = input.getWidth();
        int h = input.getHeight();
        int[] tempin = new int[w];
        int len = w * h;
        int[] out = new int[len];
        int index = 0;

        for (int i = 0; i < h; ++i) {
            input.getRGB(tempin, 0, w, 0, i, w, 1);

            for (int j = 0; j < w; ++j) {
                if (angle == 90) {
                    index = h - i - 1 + j * h;
                } else if (angle == 270) {
                    index = i + h * (w - j - 1);
                } else {
                    index = w * h - (i * w + j) - 1;
                }

                out[index] = tempin[j];
            }
        }

        if (angle != 90 && angle != 270) {
            return Image.createRGBImage(out, w, h, true);
        } else {
            return Image.createRGBImage(out, h, w, true);
        }
    }

    /**
     * Builds a readable summary from MMAPI system properties; for video it reads
     * supports.video.capture, supports.recording, video.encodings and video.snapshot.encodings.
     * The first three count only when set and not blank, while snapshot encodings are listed
     * whenever that property exists.
     */
    public static final String getCaptureSupport(String mediaType) {
        StringBuffer result = new StringBuffer(mediaType);
        String captureSupport;
        if ((captureSupport = System.getProperty("supports." + mediaType + ".capture")) != null && !captureSupport.trim().equals("")) {
            result.append(" capture supported");
            String recordingSupported;
            if ((recordingSupported = System.getProperty("supports.recording")) != null && !recordingSupported.trim().equals("")) {
                String enconding;
                if ((enconding = System.getProperty(mediaType + ".encodings")) != null && !enconding.trim().equals("")) {
                    result.append(", recording supported to ");
                    result.append(enconding);
                } else {
                    result.append(", recording not supported for this media format");
                }
            } else {
                result.append(", recording not supported");
            }

            String snapshotEncoding;
            if ((snapshotEncoding = System.getProperty(mediaType + ".snapshot.encodings")) != null) {
                result.append(", snapshots supported to ");
                result.append(snapshotEncoding);
            }
        } else {
            result.append(" capture not supported");
        }

        return result.toString();
    }


    /**
     * The first two reads consume the stream's own FF D8, so the scan stops only at a later start
     * marker. Returns null for a null stream, for a stream not starting with FF D8, or when 25600
     * bytes pass without an FF byte. Copying uses a fixed 25600-byte buffer, so a longer embedded
     * image overruns it and ends in the catch block with null.
     */
    public static final Image getThumbFromFile(InputStream fis, String path) {
        if (fis == null) {
            return null;
        } else {
            byte[] buffer = new byte[25600];
            byte[] tmp = new byte[]{0};
            int count = 0;

            try {
                fis.read(tmp);
                byte first = tmp[0];
                fis.read(tmp);
                byte second = tmp[0];
                int skipped = 0;
                if (isJPEG(first, second)) {
                    byte current = 0;

                    // scan for an embedded JPEG start marker (0xFF 0xD8)
                    while (true) {
                        if (current != -1) {
                            fis.read(tmp);
                            current = tmp[0];
                            ++skipped;
                            if (skipped <= 25600) {
                                continue;
                            }

                            fis.close();
                            return null;
                        }

                        fis.read(tmp);
                        current = tmp[0];
                        // Masking with 255 compares the unsigned value with D8. Any other byte
                        // after FF resumes the scan from that byte.
                        if ((current & 255) == 216) {
                            buffer[count++] = -1;
                            buffer[count++] = current;

                            // copy bytes up to the end marker (0xFF 0xD9)
                            while (true) {
                                if (current == -1) {
                                    fis.read(tmp);
                                    current = tmp[0];
                                    buffer[count++] = current;
                                    // On the FF D9 end marker, the bytes copied so far, both
                                    // markers included, are decoded. A decode failure is logged
                                    // and null is returned, and the stream is closed either way.
                                    if ((current & 255) == 217) {
                                        byte[] thumb = new byte[count];
                                        buffer[count] = -1;
                                        System.arraycopy(buffer, 0, thumb, 0, count);
                                        Image ret = null;

                                        try {
                                            ret = Image.createImage(thumb, 0, thumb.length);
                                        } catch (Exception e) {
                                            Debug.appenderror(" createImg " + e.toString());
                                        }

                                        fis.close();
                                        return ret;
                                    }
                                    continue;
                                }

                                fis.read(tmp);
                                current = tmp[0];
                                buffer[count++] = current;
                            }
                        }
                    }
                } else {
                    fis.close();
                    return null;
                }
            } catch (Exception e) {
                Debug.appenderror(" getThumbFromFile " + e.toString());
                try {
                    fis.close();
                } catch (Exception ex) {
                }
                return null;
            }
        }
    }

    /**
     * Without AMMS 1.0 it returns null and leaves fis unread and open. Otherwise a JPEG
     * MediaProcessor writes into a byte array with its ImageTransformControl set to the target
     * size. complete() blocks until processing ends, and then the bytes are decoded.
     */
    public static Image resizeImage(InputStream fis, int width, int height) {
        if (!hasAMMS()) {
            Debug.appenddebug("no amms!");
            return null;
        } else {
            try {
                String[] mediaType = GlobalManager.getSupportedMediaProcessorInputTypes();
                MediaProcessor mp = GlobalManager.createMediaProcessor("image/jpeg");
                mp.setInput(fis, -1);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                mp.setOutput(out);
                ImageTransformControl imageTransformControl = (ImageTransformControl) mp.getControl("javax.microedition.amms.control.imageeffect.ImageTransformControl");
                imageTransformControl.setTargetSize(width, height, 0);
                imageTransformControl.setEnforced(true);
                imageTransformControl.setEnabled(true);
                mp.complete();
                fis.close();
                return Image.createImage(out.toByteArray(), 0, out.size());
            } catch (Exception e) {
                Debug.appenderror("resImg:" + e.getMessage() + " no mediaprocessor");
                try {
                    fis.close();
                } catch (Exception ex) {
                }
                return null;
            }
        }
    }

    /**
     * Tests for the JPEG start marker FF D8; masking with 255 turns Java's signed bytes into 0 to
     * 255.
     */
    public static final boolean isJPEG(byte b1, byte b2) {
        return (b1 & 255) == 255 && (b2 & 255) == 216;
    }

    /**
     * Each row gets one grey that rises linearly from 0 at the top to thickness at the bottom,
     * copied into red, green and blue. With h of 5 and thickness of 200, row 2 gets 200*2/4 = 100,
     * i.e. 0x646464. h must be at least 2 because h - 1 is the divisor.
     */
    public static final Image colorGradiant(int thickness, int w, int h) {
        int[] rgbData = new int[w * h];

        for (int y = 0; y < h; ++y) {
            int grey;
            int c = (grey = thickness * y / (h - 1)) | grey << 8 | grey << 16;

            for (int x = 0; x < w; ++x) {
                rgbData[y * w + x] = c;
            }
        }

        return Image.createRGBImage(rgbData, w, h, false);
    }

    /**
     * True only when microedition.amms.version is exactly 1.0.
     */
    public static final boolean hasAMMS() {
        return System.getProperty("microedition.amms.version") != null && System.getProperty("microedition.amms.version").equals("1.0");
    }

    /**
     * Draws the text in white on a black image sized to the text width and font height, then
     * rotates it, so degree follows rotateImage's rules.
     */
    public static final Image createText(String text, Font ttfont, int degree) {
        int twidth = ttfont.stringWidth(text);
        int theight = ttfont.getHeight();
        Image src = Image.createImage(twidth, theight);
        Graphics gc = src.getGraphics();
        gc.setFont(ttfont);
        gc.setColor(0);
        gc.fillRect(0, 0, twidth, theight);
        gc.setColor(16777215);
        gc.drawString(text, 0, 0, Graphics.LEFT | Graphics.TOP);
        return rotateImage(src, degree);
    }
}
