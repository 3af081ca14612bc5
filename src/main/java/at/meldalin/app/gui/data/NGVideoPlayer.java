/*
 * Plays a video through a player, with an optional control bar under the picture that shows a seek
 * thumb, the remaining time and the volume. The constructor loads the bar images, sets up the
 * player through the base class, reads duration and media time and sets the volume. layout fixes
 * the bar geometry and opens the screen. The fire key and the COMMAND_PLAY and COMMAND_STOP events
 * start and stop playback, left and right change the volume, and playerUpdate stops the player at
 * the end of the media. When stopsPainting is set, the GUI's painting is stopped before each start
 * and the bar starts hidden.
 */
package at.meldalin.app.gui.data;

import at.meldalin.app.gui.data.TextComponents.TextFormater;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.Calculation;
import at.meldalin.framework.gui.core.GUIManager;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class NGVideoPlayer extends NGPlayerManger {

    public static final int COMMAND_INITPLAYER = 10051;
    public static final int COMMAND_INITSCREEN = 10052;
    public static final int COMMAND_PLAY = 10053;
    public static final int COMMAND_STOP = 10054;
    public static final int EVENT_STARTED = 10055;
    public static final int EVENT_STOPPED = 10056;
    private VolumeControl volumeControl;
    private Image playActiveImage;
    private Image playInactiveImage;
    private Image thumbImage;
    private Image focusedThumbImage;
    private Image unfocusedThumbImage;
    private Image volumeActiveImage;
    private Image volumeInactiveImage;
    private Image volumeImage;
    private Image volumeKnobImage;
    private Image scaledKnobImage;
    private int barWidth;
    private int barHeight;
    private int barX;
    private int barY;
    private int seekX;
    private int seekY;
    private int seekWidth;
    private int seekHeight;
    private String timeText;
    private int trackX;
    private int trackY;
    private int timeTextX;
    private int timeTextY;
    private int thumbWidth;
    private int thumbHeight;
    private int volumeImageX;
    private int volumeImageY;
    private int volumeImageHeight;
    private int knobX;
    private int knobY;
    private int knobWidth;
    private int knobHeight;
    private int volumeBarsX;
    private int volumeBarsY;
    private int volumeBarsHeight;
    /**
     * Both values are in microseconds, as the Player reports them; duration can be
     * Player.TIME_UNKNOWN (-1), and the thumb calculation in paint guards against that.
     */
    private long duration;
    private long mediaTime;
    private Image playFocusedImage;
    private Image playUnfocusedImage;
    private Image pauseFocusedImage;
    private Image pauseUnfocusedImage;
    /**
     * stopsPainting also hides the bar from construction; noTimebar can change the bar later but
     * does not change stopsPainting.
     */
    private  boolean stopsPainting = false;
    private  boolean timebarHidden = false;

    public NGVideoPlayer(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener, Player player,  boolean stopsPainting, boolean useCamera) {
        super(sizetype, selfsetsize, animationstatus, percentage, actionlistener, player, useCamera);
        this.stopsPainting = stopsPainting;
        
        if(stopsPainting){
          this.timebarHidden = true;
        }
        
        try{
        playInactiveImage = Image.createImage("/play_inactive.png");
        playActiveImage = Image.createImage("/play_active.png");
        volumeActiveImage = Image.createImage("/volume_active15x20.png");
        volumeInactiveImage = Image.createImage("/volume_inactive15x20.png");
        volumeKnobImage = Image.createImage("/volume_regler.png");
        playFocusedImage = Image.createImage("/playg_active.png");
        playUnfocusedImage = Image.createImage("/playg_inactive.png");
        pauseFocusedImage = Image.createImage("/pauseg_active.png");
        pauseUnfocusedImage = Image.createImage("/pauseg_inactive.png");
        } catch (IOException ex){
        ex.printStackTrace();
    }
    initializePlayer();
        // duration is read only here, after initializePlayer, while mediaTime is refreshed on
        // every paint.
        duration = player.getDuration();
        mediaTime = player.getMediaTime();
        volumeControl = (VolumeControl) player.getControl("VolumeControl");
        // Without a VolumeControl the volume keys and bars are skipped; otherwise sound is unmuted
        // at level 60 of the control's 0 to 100 range.
        if (volumeControl == null) {
        } else {
            volumeControl.setMute(false);
            volumeControl.setLevel(60);
        }
    }

    public NGVideoPlayer(int ysize, ActionListener actionlistener, Player player, boolean stopsPainting, boolean useCamera) {
        this(GUIManager.SIZE_FIX, ysize, 0, 0, actionlistener, player, stopsPainting, useCamera);
    }

    protected final void layout() {
        width = xsize;
        // The video area is the height minus the bar height, which is the font height plus 6; for
        // a 14-pixel font and ysize 200, height is 180.
        height = ysize - (font.getHeight() + 6); /* 6 Pixel ober und unterhalb für Balken*/
        barWidth = width+0;
        barHeight = font.getHeight() + 6;
        barX = 0;
        barY = height;

        // For barWidth 240 the unscaled seek width is 237, so seekX is 3 and the drawn seek box is
        // a third of that, 79 pixels; the time text starts 5 pixels after it, at 87. With a
        // 20-pixel bar the box is 8 high and sits at barY + 6.
        int seekWidthUnproportional = (int) (barWidth / 1.01);

        int seekHeightUnproportional = (int) (barHeight / 2.5);
        seekX = 0+(barWidth - seekWidthUnproportional);
        seekY = barY + (barHeight - seekHeightUnproportional) / 2;

        seekWidth = seekWidthUnproportional/3;
        seekHeight = seekHeightUnproportional;
        timeTextX = seekX + seekWidth + 5;
        timeTextY = barY + (barHeight - font.getHeight()) / 2;

        int trackWidthUnproportional = (int) (barWidth / 1.01);


        // The play button images double as the seek thumb, so the thumb is the size of the play
        // image.
        focusedThumbImage = playActiveImage; //wiederverwenden von vorhandener grafik
        unfocusedThumbImage = playInactiveImage;
        thumbWidth = focusedThumbImage.getWidth();
        thumbHeight = focusedThumbImage.getHeight();
        // The track starts at the same left inset as the seek box, so thumbx in paint is measured
        // from the box's left edge.
        trackX = 0+(barWidth - trackWidthUnproportional);
        trackY = barY + (barHeight - thumbHeight) / 2;
        volumeBarsHeight = barHeight / 2;
        volumeBarsY = barY + (barHeight - volumeBarsHeight) / 2;
        volumeImage = volumeActiveImage;
        volumeImageHeight = volumeImage.getHeight();
        volumeImageX = 0 +volumeImage.getWidth();
        volumeImageY = barY + (barHeight - volumeImageHeight) / 2;
        // The knob is scaled to a square the height of the bar once per layout, not on each paint.
        knobWidth = barHeight;
        knobHeight = barHeight;
        this.scaledKnobImage = Calculation.scale(volumeKnobImage,knobWidth,knobHeight);
        knobY = barY + (barHeight - knobHeight) / 2;

        initializeScreen();

    }

    protected void paint(Graphics g, int offsetx, int offsety) {
        int xoff = x + offsetx;
        int yoff = y + offsety;

        if (player != null) {
            mediaTime = player.getMediaTime();
            //Hintergrund schwarz zeichnen
            g.setColor(0);
            // While playing, the picture area is left untouched; otherwise it is cleared and a
            // centered icon is drawn, chosen by focus and position.
            if (player.getState() != Player.STARTED) {
                g.fillRect(xoff, yoff, width, height);

                if (focus) {
                    // Media time at 0 or at the full duration picks the play icon, and any other
                    // position picks the pause icon. The icon is centered on the whole element,
                    // bar included, not just on the video area.
                    if ((mediaTime == 0) || (mediaTime == duration)) {
                        if (playFocusedImage != null) {
                            g.drawImage(playFocusedImage, xoff + xsize / 2, yoff + ysize / 2, Graphics.VCENTER | Graphics.HCENTER);
                        }
                    } else {
                        if (pauseFocusedImage != null) {
                            g.drawImage(pauseFocusedImage, xoff + xsize / 2, yoff + ysize / 2, Graphics.VCENTER | Graphics.HCENTER);
                        }
                    }
                } else {
                    if ((mediaTime == 0) || (mediaTime == duration)) {
                        if (playUnfocusedImage != null) {
                            g.drawImage(playUnfocusedImage, xoff + xsize / 2, yoff + ysize / 2, Graphics.VCENTER | Graphics.HCENTER);
                        }
                    } else {
                        if (pauseUnfocusedImage != null) {
                            g.drawImage(pauseUnfocusedImage, xoff + xsize / 2, yoff + ysize / 2, Graphics.VCENTER | Graphics.HCENTER);
                        }
                    }
                }
            }
        }

        if (!timebarHidden) {
        g.setFont(font);
        if (focus) {
            g.setColor(0x8ec8);
            thumbImage = focusedThumbImage;
            volumeImage = volumeActiveImage;
        } else {
            g.setColor(0xa1a1a1);
            thumbImage = unfocusedThumbImage;
            volumeImage = volumeInactiveImage;
        }
        g.fillRect(xoff, yoff + barY, barWidth, barHeight);
        g.setColor(0xffffff);

        // The time shown is what is left to play, duration minus media time.
        timeText = TextFormater.timeString(duration - mediaTime);
        g.drawString(timeText, xoff + timeTextX, yoff + timeTextY, Graphics.TOP | Graphics.LEFT);
        g.drawRoundRect(xoff + seekX, yoff + seekY, seekWidth, seekHeight, 15, 15);

        // The volume group is placed from the right edge on every paint. The bars start 30 pixels
        // from it, the knob sits 5 pixels left of the bars, and the speaker icon 5 pixels left of
        // the knob, replacing the x set in layout.
        volumeBarsX = xsize - 30;
        knobX = volumeBarsX - scaledKnobImage.getWidth() - 5;
        g.drawImage(scaledKnobImage, xoff + knobX, yoff + knobY, Graphics.TOP | Graphics.LEFT);
        volumeImageX = knobX - volumeImage.getWidth() - 5;
        g.drawImage(volumeImage, xoff + volumeImageX, yoff + volumeImageY, Graphics.TOP | Graphics.LEFT);


        /**Lautstärkebalken nach Levels zeichnen*/
        if (player != null) {
            if (volumeControl != null) {
                // Five bars, for i = 0, 20, 40, 60 and 80, sit 5 pixels apart. A bar whose step is
                // below the level is drawn as an outlined rectangle, the others as a thin line; at
                // level 60 the first three are rectangles and the last two are lines.
                for (int i = 0; i < 100; i = i + 20) {
                    if (i < volumeControl.getLevel()) {
                        g.drawRect(xoff + volumeBarsX + i / 4, yoff + volumeBarsY, 2, volumeBarsHeight);
                    } else {
                        g.drawLine(xoff + volumeBarsX + i / 4 + 1, yoff + volumeBarsY + 2, xoff + volumeBarsX + i / 4 + 1, yoff + volumeBarsY + volumeBarsHeight - 2);
                    }
                }
            }

            int thumbx = 0;


            /**Thumb nach der aktuellen Zeit zeichnen*/
            if (duration / 100 != 0) {
                thumbx = (int) (mediaTime / (duration / 100) * ((seekWidth - thumbWidth) / 100f));
            }
            g.drawImage(thumbImage, xoff + trackX + thumbx, yoff + trackY, Graphics.TOP | Graphics.LEFT);
        } else {
            // Without a player, the video area is cleared to black even though the bar is visible.
            g.setColor(0);
            g.fillRect(xoff, yoff, width, height);
        }

        } else {
          // A hidden bar only has its own area cleared to black.
          g.setColor(0);
          g.fillRect(xoff,yoff+barY,barWidth,barHeight);
        }
    }
  /**
   * Shows or hides the bar after construction; the change appears at the next paint.
   */
  public void noTimebar(boolean noBar){
    timebarHidden = noBar;
  }
    public boolean keyRepeated(int keycode) {
        return (false);
    }

    public boolean keyReleased(int keycode) {
        // Returns true for fire, left and right only, even when there is no VolumeControl.
        boolean keyused = true;

        switch (keycode) {
            case GUIManager.GAME_FIRE:
                // Any state other than STARTED counts as not playing, so the key starts playback;
                // in STARTED it stops playback.
                if (player.getState() != Player.STARTED) {
                    // wollte start
                    if (stopsPainting) {
                        GUIManager.getInstance().stopPainting();
                    }
                    startPlayer();
                    if (actionlistener != null) {
                        actionlistener.sendEvent(EVENT_STARTED);
                    }
                    // wollte stop
                } else {
                    stopPlayer();
                    if (actionlistener != null) {
                        actionlistener.sendEvent(EVENT_STOPPED);
                    }
                }
                break;
            case GUIManager.GAME_RIGHT:
                if (volumeControl != null) {
                    // VolumeControl keeps the level within 0 to 100, so repeated presses stop at
                    // the limits; each press moves the level by one bar.
                    volumeControl.setLevel(volumeControl.getLevel() + 20);
                }
                break;
            case GUIManager.GAME_LEFT:
                if (volumeControl != null) {
                    volumeControl.setLevel(volumeControl.getLevel() - 20);
                }
                break;
            case GUIManager.GAME_UP:
            case GUIManager.GAME_DOWN:
                stopPlayer();
                if (actionlistener != null) {
                    actionlistener.sendEvent(EVENT_STOPPED);
                }
            // The up and down keys fall through, so they stop playback but still return false.
            default:
                keyused = false;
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
     * Returns true only for COMMAND_INITSCREEN, COMMAND_PLAY and COMMAND_STOP; the base class sees
     * every event first and its result is ignored.
     */
    public boolean doEvent(int event) {
        super.doEvent(event); /**Grundfunktioen or zu anderen Events */
        boolean eventused = true;

        switch (event) {
            /**Spezielle Events ab hier bei gegebener EventId */
            case COMMAND_INITSCREEN:
                initializeScreen();
                break;
            case COMMAND_PLAY:
                // Unlike the fire key, these commands send no EVENT_STARTED or EVENT_STOPPED to
                // the listener.
                if (stopsPainting) {
                    GUIManager.getInstance().stopPainting();
                }
                startPlayer();
                break;
            case COMMAND_STOP:
                stopPlayer();
                break;
            default:
                eventused = false;
                break;
        }

        return eventused;
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            // videoControl is hidden before the player stops, when the end of the media is reached.
            videoControl.setVisible(false);
            stopPlayer();
            if (actionlistener != null) {
                actionlistener.sendEvent(EVENT_STOPPED);
            }
        } else if (event.equals(PlayerListener.ERROR)) {
            Debug.appenderror(" player " + eventData.toString());
        }
    }
}
