/*
 * Builds vertical gradient images. For each row, one HSV component is stepped linearly from a low
 * to a high value and turned into a colour by HSVtoRGB. That colour is copied across the whole
 * row, and the pixel array becomes an opaque RGB image. The three builders differ only in which
 * component they step.
 */
package at.meldalin.app.gui.data;

import javax.microedition.lcdui.Image;

public class GraphicLibrary {

    public static final Image grayGradiant(int hsVLow, int hsVHigh, int width, int height) {
        int[] rgbData = new int[width*height];
        for (int i=0 ; i<height ; i++) {
            // Integer arithmetic. For example, low 20, high 80 and height 4 give rows of 20, 35,
            // 50 and 65, so the last row never quite reaches hsVHigh.
            int v = ((hsVHigh-hsVLow)*i / height) + hsVLow;
            int colour = HSVtoRGB(0, 0, v);
            for (int j=0 ; j<width ; j++) {
                rgbData[i*width+j] = colour;
            }
        }
        return Image.createRGBImage(rgbData, width, height, false);
    }

    public static final Image colorGradiant(int hue, int hsVLow, int hsVHigh, int width, int height) {
        int[] rgbData = new int[width*height];
        for (int i=0 ; i<height ; i++) {
            int v = ((hsVHigh-hsVLow)*i / height) + hsVLow;
            // Steps saturation at full brightness, so rows fade from pale towards the full hue as
            // saturation rises.
            int colour = HSVtoRGB(hue, v, 100);
            for (int j=0 ; j<width ; j++) {
                rgbData[i*width+j] = colour;
            }
        }
        return Image.createRGBImage(rgbData, width, height, false);
    }

    public static final Image colorGradiantDark(int hue, int hsVLow, int hsVHigh, int width, int height) {
        int[] rgbData = new int[width*height];
        for (int i=0 ; i<height ; i++) {
            int v = ((hsVHigh-hsVLow)*i / height) + hsVLow;
            // Steps brightness at full saturation, so rows run from dark towards the full hue.
            int colour = HSVtoRGB(hue, 100, v);
            for (int j=0 ; j<width ; j++) {
                rgbData[i*width+j] = colour;
            }
        }
        return Image.createRGBImage(rgbData, width, height, false);
    }

    public static int HSVtoRGB(int h, int s, int v) {
        double r = 0, g = 0, b = 0;
        
        // h / 60 is integer division, so hd holds the whole sector 0..5; a hue of 360 or more
        // gives sector 6, which matches no case and yields black unless saturation is 0.
        double hd = (double) (h / 60);     // hue sector (hue in degrees / 60)
        double sd = (double)s / 100;        // saturation (0 - 100) percent
        double vd = (double)v / 100;        // value (brightness) (0 - 100) percent
        
        // The toDegrees factors cancel, so f is h/60.0 minus the sector. For example, h = 90 gives
        // hd = 1 and f = 0.5; with s = v = 100, case 1 gives r = 0.5, g = 1 and b = 0, which packs
        // to 0x7FFF00.
        double f = Math.toDegrees(h) / Math.toDegrees(60.0) - hd;     // fractional part of the hue sector
        
        double a = vd * (1 - sd);
        double b2 = vd * (1 - sd * f);
        double c = vd * (1 - sd * (1 - f));
        
        if (sd == 0) {
            r = (vd) * 255; g = (vd) * 255; b = (vd) * 255;
        }
        else {            
            switch ((int) hd) {                
                case 0: r = vd; g = c; b = a; break;
                case 1: r = b2; g = vd; b = a; break;
                case 2: r = a; g = vd; b = c; break;
                case 3: r = a; g = b2; b = vd; break;
                case 4: r = c; g = a; b = vd; break;
                case 5: r = vd; g = a; b = b2; break;
            }
            r = r * 255; g = g * 255; b = b * 255;
        }
        // The doubles are truncated to ints, so 127.5 becomes 127. No alpha bits are set, and the
        // callers pass processAlpha false.
        return ((int)r << 16) | ((int)g << 8) | (int)b;
    }
}
