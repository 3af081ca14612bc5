/*
 * Records video from a camera player into an in-memory byte stream and shows a preview with a
 * control bar under it. The constructor looks up the player's RecordControl and points it at the
 * stream. If there is no control, or wiring the stream fails, the player is closed and the element
 * only paints a no-camera picture. doEvent asks the control to start or stop recording.
 * playerUpdate reacts to the player's callbacks: it records the times, commits the data, closes
 * the player and sends EVENT_VIDEOCAPTURED, after which getVideo and getContentType hold the
 * result.
 */
package at.meldalin.app.gui.data;

import at.meldalin.app.gui.data.TextComponents.TextFormater;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.Calculation;
import at.meldalin.framework.gui.core.GUIManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;

public class NGVideoCapture extends NGPlayerManger {
  public static final int COMMAND_INITCAMERA = 10061;
  public static final int COMMAND_STARTCAPTURE = 10063;
  public static final int COMMAND_FINISHCAPTURE = 10064;
  public static final int EVENT_VIDEOCAPTURED = 10062;
  private String contentType;
  private RecordControl recordControl;
  private long recordStartTime;
  private long recordStopTime;
  private boolean nocapture;
  private boolean recording;
  private boolean recorded;
  /**
   * These images are static, so each constructor call reloads them for every instance, and the
   * rotating constructor rotates the shared no-camera picture.
   */
  private static Image noCameraImage;
  private ByteArrayOutputStream videoStream;
  private int barWidth;
  private int barHeight;
  private int barX;
  private int barY;
  private static Image playInactiveImage;
  private static Image playActiveImage;
  private static Image stopInactiveImage;
  private static Image playButtonImage;
  private static Image stopButtonImage;

  private int buttonWidth;
  private int buttonHeight;
  private int buttonX;
  private int buttonY;
  private int timeX;
  private int timeY;

  /**
   * When set, paint draws no bar, button or time, and layout gives the whole height to the
   * preview.
   */
  private boolean rotated = false;

  public NGVideoCapture(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener, Player player, boolean useCamera) {
    super(sizetype, selfsetsize, animationstatus, percentage, actionlistener, player, useCamera);
    font = GUIManager.plainsmall;

    try {
      noCameraImage = Image.createImage("/nocamera.png");
      playInactiveImage = Image.createImage("/play_inactive.png");
      stopInactiveImage = Image.createImage("/stop_active20x20x.png");
      playActiveImage = Image.createImage("/play_active.png");
      stopInactiveImage = Image.createImage("/stop_inactive20x20x.png");
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    // initializePlayer runs before the control lookup; a null RecordControl means this player
    // cannot record, so the element switches to the no-camera display and ends setup here.
    initializePlayer();
    recordControl = (RecordControl) player.getControl("RecordControl");
    if (recordControl == null) {
      setNocapture(true);
      closePlayer();
      return;
    }

    videoStream = new ByteArrayOutputStream();
    try {
      recordControl.setRecordStream(videoStream);
      // Integer.MAX_VALUE lifts the size limit, so a recording is bounded only by the memory the
      // byte stream can take.
      recordControl.setRecordSizeLimit(Integer.MAX_VALUE);
      setNocapture(false);
    } catch (Exception e) {
      Debug.appenddebug("startRec:" + e.getMessage());
      setNocapture(true);
      recordControl = null;
      closePlayer();
    }

  }

  public NGVideoCapture(int ysize, ActionListener actionlistener, Player player, boolean useCamera) {
    this(GUIManager.SIZE_FIX, ysize, 0, 0, actionlistener, player, useCamera);
  }

  public NGVideoCapture(int x, int y, ActionListener actionlistener, Player player, boolean useCamera) {
    this(x, y, 0, 0, actionlistener, player, useCamera);
  }
  
  public NGVideoCapture(int x, int y, ActionListener actionlistener, Player player,boolean rotate, boolean useCamera) {
    this(x, y, 0, 0, actionlistener, player, useCamera);
    rotated = rotate;
    if(rotated){
      // The delegated constructor has just reloaded the shared picture, so it is rotated by 90
      // degrees exactly once per rotated instance.
      noCameraImage = Calculation.rotateImage(noCameraImage, 90);
    }
  }

  protected void paint(Graphics g, int offsetx, int offsety) {
    int xoff = x + offsetx;
    int yoff = y + offsety;

    if (!rotated) {
      /**Hintergrund schwarz zeichnen*/
      g.setColor(0);
      if (player != null) {
        // A started player is skipped here, so the live preview is not painted over.
        if (player.getState() != Player.STARTED) {
          g.fillRect(xoff, yoff, width, height);
        }
      }

      g.setColor(0x343434);

      // Both button slots are always set to the inactive pictures here, so neither focus nor
      // recording state changes the button look.
      playButtonImage = playInactiveImage;
      stopButtonImage = stopInactiveImage;
      g.fillRect(xoff, yoff + barY, barWidth, barHeight);

      g.setColor(0xffffff);
      g.setFont(font);
      if (recording) {
        g.drawImage(stopButtonImage, xoff + buttonX, yoff + buttonY, Graphics.TOP | Graphics.LEFT);
        // Elapsed milliseconds are multiplied by 1000 to give microseconds, the unit Player media
        // times use; 2,500 ms becomes 2,500,000. The clock is read on each paint, so the shown
        // time only advances when the element is repainted.
        g.drawString(TextFormater.timeString((System.currentTimeMillis() - recordStartTime) * 1000), xoff + timeX, yoff + timeY, Graphics.TOP | Graphics.LEFT);
      } else {
        if (recorded) {
          // After a recording the length between the two callback times is shown frozen, with no
          // button drawn.
          g.drawString(TextFormater.timeString((recordStopTime - recordStartTime) * 1000), xoff + timeX, yoff + timeY, Graphics.TOP | Graphics.LEFT);
        } else {
          g.drawImage(playButtonImage, xoff + buttonX, yoff + buttonY, Graphics.TOP | Graphics.LEFT);
          g.drawString(TextFormater.timeString(0), xoff + timeX, yoff + timeY, Graphics.TOP | Graphics.LEFT);
        }
      }
    }

    // The no-camera picture covers everything, rotated mode included, and is centered on xsize and
    // ysize rather than on the preview height.
    if (isNocapture()) {
      g.setColor(0);
      g.fillRect(xoff, yoff, width, height);
      g.drawImage(noCameraImage, xoff + (xsize - noCameraImage.getWidth()) / 2, yoff + (ysize - noCameraImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }
  }

  public String getContentType() {
    return contentType;
  }

  /**
   * Meant to be read after EVENT_VIDEOCAPTURED, once the stream has been committed; each call
   * copies the bytes out again.
   */
  public byte[] getVideo() {
    return videoStream.toByteArray();
  }

  protected final void layout() {
    if (rotated) {
      width = xsize;
      height = ysize;
    } else {
      width = xsize;
      // The preview is shortened by the bar height, which is the button height plus 6 pixels; for
      // a 20-pixel button and ysize 200, height is 174.
      height = ysize - playActiveImage.getHeight() - 6; /* 6 Pixel ober und unterhalb für Balken*/
    }
    
    barWidth = xsize;
    barHeight = playActiveImage.getHeight() + 6;
    barX = 0;
    barY = height;

    buttonHeight = playActiveImage.getHeight();
    buttonWidth = playActiveImage.getWidth();
    buttonX = 4;
    // Button and time text are centered vertically in the bar; for a 26-pixel bar and a 20-pixel
    // button, buttonY is barY + 3, and the text starts 4 pixels right of the button.
    buttonY = barY + (barHeight - buttonHeight) / 2;
    timeX = buttonX + buttonWidth + 4;
    timeY = barY + (barHeight - font.getHeight()) / 2;

    // Without capture there is no preview to show, so the player screen is not set up.
    if (!isNocapture()) {
      initializeScreen();
    }
  }

  public boolean keyRepeated(int keycode) {
    return false;
  }

  public boolean keyReleased(int keycode) {
    boolean keyused = false;

    switch (keycode) {
      case 1:
        break;

    }

    return keyused;
  }

  public boolean keyPressed(int keycode) {
    boolean keyused = false;

    switch (keycode) {
      case 1:
        break;

    }

    return keyused;
  }

  /**
   * The base class sees each event first and its result is ignored; true is returned only for the
   * three capture commands. Start and finish only make the request, and recording and its times
   * change when playerUpdate gets the matching callback.
   */
  public boolean doEvent(int event) {
    super.doEvent(event); /**Grundfunktioen or zu anderen Events */
    boolean eventused = true;

    switch (event) {
      /**Spezielle Events ab hier bei gegebener EventId */
      case COMMAND_INITCAMERA:
        initializeScreen();
        break;
      case COMMAND_STARTCAPTURE:
        if (recordControl != null) {
          recordControl.startRecord();
        }
        break;
      case COMMAND_FINISHCAPTURE:
        if (recordControl != null) {
          recordControl.stopRecord();
        }
        break;
      default:
        eventused = false;
        break;
    }
    return eventused;
  }

  public void playerUpdate(Player player, String event, Object eventData) {
    if (event.equals(PlayerListener.RECORD_STARTED)) {
      recording = true;
      recordStartTime = System.currentTimeMillis();
    } else if (event.equals(PlayerListener.RECORD_STOPPED)) {
      // The stop time is taken before committing, so the shown length does not include the time
      // commit takes.
      recordStopTime = System.currentTimeMillis();
      recording = false;

      try {
        // The content type is read before commit. The control is dropped afterwards, so later
        // start and finish commands fall through their null checks.
        Debug.appendstate("sto" + recordControl.getContentType());
        contentType = recordControl.getContentType();
        recordControl.commit();

        videoStream.flush();
        videoStream.close();
      } catch (IOException ioe) {
        Debug.appenderror(" pu + " + ioe.toString());
      }
      recordControl = null;

      recorded = true;
      // The player is closed before the listener hears EVENT_VIDEOCAPTURED, so the listener reads
      // the video with capture already finished.
      closePlayer();
      actionlistener.sendEvent(EVENT_VIDEOCAPTURED);
    } else if (event.equals(PlayerListener.STOPPED)) {
    } else if (event.equals(PlayerListener.ERROR)) {
      Debug.appenderror(" player " + eventData.toString());
    }
  }

  public boolean isNocapture() {
    return nocapture;
  }

  public void setNocapture(boolean nocapture) {
    this.nocapture = nocapture;
  }

  
  
}
