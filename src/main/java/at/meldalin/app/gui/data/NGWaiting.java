/*
 * Shows a looping loading animation of eight images, centered in the element. Each call to animate
 * advances animationstatus and picks the frame that paint draws; the constructor calls it once, so
 * a frame is chosen before the first paint.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NGWaiting extends Element {
  private Image currentFrame;
  private Image frame1;
  private Image frame2;
  private Image frame3;
  private Image frame4;
  private Image frame5;
  private Image frame6;
  private Image frame7;
  private Image frame8;
  private int imageX;
  private int imageY;


  public NGWaiting(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener) {
    super(sizetype, selfsetsize, animationstatus, percentage, actionlistener);
    try {
      frame1 = Image.createImage("/loading_01.png");
      frame2 = Image.createImage("/loading_02.png");
      frame3 = Image.createImage("/loading_03.png");
      frame4 = Image.createImage("/loading_04.png");
      frame5 = Image.createImage("/loading_05.png");
      frame6 = Image.createImage("/loading_06.png");
      frame7 = Image.createImage("/loading_07.png");
      frame8 = Image.createImage("/loading_08.png");

    } catch (IOException ex) {
      Debug.appenderror("waiting:" + ex.getMessage());
    }
    animate();
  }

  public NGWaiting(ActionListener actionlistener) {
    // Default form: a fixed size of 52, starting at animation step 0.
    this(GUIManager.SIZE_FIX, 52, 0, 0, actionlistener);
  }

  /**
   * A full cycle is 16 ticks: step 0 shows frame1 for ticks 0 and 1, and step 14 shows frame8 for
   * ticks 14 and 15.
   */
  protected void animate() {
    switch (animationstatus) {
      // Only even values pick a frame, so each frame stays for two ticks; at 15 the value resets
      // to -1, and the increment below brings it back to 0.
      case 0:
        currentFrame = frame1;
        break;
      case 2:
        currentFrame = frame2;
        break;
      case 4:
        currentFrame = frame3;
        break;
      case 6:
        currentFrame = frame4;
        break;
      case 8:
        currentFrame = frame5;
        break;
      case 10:
        currentFrame = frame6;
        break;
      case 12:
        currentFrame = frame7;
        break;
      case 14:
        currentFrame = frame8;
        break;
      case 15:
        animationstatus = -1;
        break;
    }
    animationstatus++;
  }

  protected void paint(Graphics g, int offsetx, int offsety) {
    int xoff = x + offsetx;
    int yoff = y + offsety;
    g.drawImage(currentFrame, xoff + imageX, yoff + imageY, Graphics.TOP | Graphics.LEFT);
  }

  protected final void layout() {
    // Every frame is placed by frame1's size; for a 52-pixel height and a 32-pixel frame, imageY
    // is 10.
    imageX = (xsize - frame1.getWidth()) / 2;
    imageY = (ysize - frame1.getHeight()) / 2;
  }

  public boolean keyRepeated(int keycode) {
    return (false);
  }

  public boolean keyReleased(int keycode) {
    return (false);
  }

  /**
   * Returning null keeps focus off the animation, and since every key and event handler returns
   * false, it takes no input.
   */
  public Element findNextFocusElement(int scrolldirection, FocusInfo info) {
    return null;
  }

  public boolean keyPressed(int keycode) {
    return (false);
  }

  public boolean doEvent(int event) {
    return (false);
  }
}
