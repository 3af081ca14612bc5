/*
 * Stand-in for the Nokia UI device API com.nokia.mid.ui.DeviceControl, which no registry reached
 * here serves. The emulated phone has no lights to drive: the level is kept and printed when it
 * changes.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    private static int level;

    private DeviceControl() {
    }

    public static void setLights(int num, int level) {
        if (level != DeviceControl.level) {
            System.out.println("DeviceControl.setLights(" + num + ", " + level + ")");
        }
        DeviceControl.level = level;
    }
}
