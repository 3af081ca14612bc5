/*
 * Stand-in for a phone's video player: the JSR-135 javax.microedition.media.Player (device API)
 * that Manager.createPlayer(InputStream, "video/...") gives for a recording of the stand-in
 * camera (StandInVideo; other content is refused with MediaException, as by a phone without the
 * codec). The duration comes from the content; the media time runs while started; at the end it
 * posts END_OF_MEDIA and rests PREFETCHED at the end, from where start plays from the beginning.
 * Controls: a VideoControl of the content's frame size and a VolumeControl (0 to 100, posting
 * VOLUME_CHANGED); no sound is played.
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

final class VideoPlayer extends StandInPlayer {
    private final long duration;
    private final String type;
    private final Control[] controls;
    /** Counts the starts, so that the clock of an earlier start ends. */
    private int run;
    private int played;

    VideoPlayer(StandInVideo video, String type) {
        duration = video.duration();
        this.type = type;
        controls = new Control[] { new StandInVideoControl(video.width, video.height), new Volume() };
    }

    Control[] controls() {
        return controls.clone();
    }

    /**
     * JSR-135 throws IllegalStateException on a closed player; this stub always answers.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * JSR-135 throws IllegalStateException when UNREALIZED or CLOSED; this stub always returns the
     * type.
     */
    public String getContentType() {
        return type;
    }

    public synchronized void start() throws MediaException {
        if (getState() != STARTED && timeBase >= duration) {
            timeBase = 0;
        }
        super.start();
    }

    void started() {
        final int thisRun = ++run;
        Thread clock = new Thread(() -> watch(thisRun), "stand-in video clock");
        clock.setDaemon(true);
        clock.start();
    }

    /** Ends the play, or starts the next loop, at the end of the media while this start lasts. */
    private void watch(int thisRun) {
        while (true) {
            synchronized (this) {
                if (run != thisRun || getState() != STARTED) {
                    return;
                }
                if (getMediaTime() >= duration) {
                    if (loopCount == -1 || ++played < loopCount) {
                        timeBase = 0;
                        startedAt = System.currentTimeMillis();
                    } else {
                        played = 0;
                        halt();
                    }
                    post(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private final class Volume implements VolumeControl {
        private int level = 100;
        private boolean muted;

        public void setMute(boolean mute) {
            synchronized (VideoPlayer.this) {
                if (mute != muted) {
                    muted = mute;
                    post(PlayerListener.VOLUME_CHANGED, this);
                }
            }
        }

        public boolean isMuted() {
            synchronized (VideoPlayer.this) {
                return muted;
            }
        }

        public int setLevel(int level) {
            level = Math.max(0, Math.min(100, level));
            synchronized (VideoPlayer.this) {
                if (level != this.level) {
                    this.level = level;
                    post(PlayerListener.VOLUME_CHANGED, this);
                }
                return level;
            }
        }

        public int getLevel() {
            synchronized (VideoPlayer.this) {
                return level;
            }
        }
    }
}
