/*
 * Keeps the display backlight on. It uses the Nokia DeviceControl API when that class can be
 * loaded, and calls Display.flashBacklight for 500 ms otherwise.
 */
package at.meldalin.framework.gui.core;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;

public class BacklightControl {
    private int lightsSupported;
    private Display display;
    private long lastResetTime;

    public BacklightControl(Display display) {
        this.display = display;

        try {
            Class.forName("com.nokia.mid.ui.DeviceControl");
            this.lightsSupported = 1;
        } catch (Exception e) {
            this.lightsSupported = 0;
        }

    }

    public void switchOn() {
        long tm;
        if (this.lightsSupported == 1) {
            // At most once every 55000 ms the light is set to 0 before 100. Because lastResetTime
            // starts at 0, the first call always does this.
            if ((tm = System.currentTimeMillis()) - this.lastResetTime > 55000L) {
                this.lastResetTime = tm;
                DeviceControl.setLights(0, 0);
            }

            DeviceControl.setLights(0, 100);
        } else {
            this.display.flashBacklight(500);
        }

    }
}
