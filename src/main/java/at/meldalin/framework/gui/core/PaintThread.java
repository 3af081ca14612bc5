/*
 * Drives the GUI from a background loop: each cycle keeps the backlight on when the manager asks,
 * animates and repaints the manager unless painting is paused, repaints the camera canvas while it
 * is shown, then sleeps paintDelay milliseconds (100 by default). Any exception in a cycle is
 * logged and the loop continues until stopThread clears running.
 */
package at.meldalin.framework.gui.core;

import at.meldalin.framework.debug.Debug;

import javax.microedition.lcdui.Display;

public class PaintThread extends Thread {
	private GUIManager guiManager;

	private boolean running;

	private boolean painting = true;

	private BacklightControl backlight;

	private int paintDelay = 100;

	public PaintThread(GUIManager guiManager, Display display) {
		this.guiManager = guiManager;
		backlight = new BacklightControl(display);
		running = true;
	}

	public void run() {
		while (running) {
			
			try{
				if (guiManager.isBacklightOn())
					backlight.switchOn();
				if (painting) {
			
					guiManager.animate();
		
					guiManager.repaint();

				}
				if (guiManager.isCameraCanvasShown())
					guiManager.getCameraCanvas().repaint();
				
				try {
					sleep(getPaintDelay());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}catch(Exception e){
                Debug.appenderror(" pTh " + e.toString());
			}
		}
	}

	public void stopPainting() {
		painting = false;
	}

	public void startPainting() {
		painting = true;
	}

	public void stopThread() {
		running = false;
	}

	public int getPaintDelay() {
		return paintDelay;
	}

	public void setPaintDelay(int paintDelay) {
		this.paintDelay = paintDelay;
	}
    
    
}
