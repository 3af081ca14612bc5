/*
 * Part of the stand-in for a phone's JSR-135 camera and video player (device API
 * javax.microedition.media.Player): the life cycle both stand-in players share. The Player states
 * UNREALIZED -> REALIZED -> PREFETCHED -> STARTED, stop back to PREFETCHED, deallocate, close;
 * listeners are told asynchronously, in order, on one event thread (STARTED and STOPPED with the
 * media time, CLOSED); the media time runs while STARTED. State changes on a closed player throw
 * IllegalStateException as JSR-135 says; the getters keep answering. close takes the player off
 * MicroEmulator's list (MIDletBridge), as MicroEmulator's own players do.
 */
package javax.microedition.media;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.microemu.MIDletBridge;

abstract class StandInPlayer implements Player {
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "stand-in player events");
        thread.setDaemon(true);
        return thread;
    });

    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<PlayerListener>();
    private int state = UNREALIZED;
    /** Media time (microseconds) at the last start, stop or setMediaTime. */
    long timeBase;
    /** System.currentTimeMillis() of the last start. */
    long startedAt;
    /** How often the media is played through; -1 for ever. */
    int loopCount = 1;

    /** The controls the player has once realized. */
    abstract Control[] controls();

    /** Called, holding the player's lock, after the player has entered STARTED (and posted it). */
    void started() {
    }

    /** Called, holding the player's lock, after the player has left STARTED. */
    void stopped() {
    }

    public synchronized void realize() throws MediaException {
        checkOpen();
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public synchronized void start() throws MediaException {
        prefetch();
        if (state != STARTED) {
            state = STARTED;
            startedAt = System.currentTimeMillis();
            post(PlayerListener.STARTED, Long.valueOf(timeBase));
            started();
        }
    }

    public synchronized void stop() throws MediaException {
        checkOpen();
        if (state == STARTED) {
            halt();
            post(PlayerListener.STOPPED, Long.valueOf(timeBase));
        }
    }

    /** Leaves STARTED for PREFETCHED at the current media time. */
    synchronized void halt() {
        timeBase = getMediaTime();
        state = PREFETCHED;
        stopped();
    }

    public synchronized void deallocate() {
        checkOpen();
        if (state == STARTED) {
            halt();
            post(PlayerListener.STOPPED, Long.valueOf(timeBase));
        }
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public synchronized void close() {
        if (state == CLOSED) {
            return;
        }
        if (state == STARTED) {
            halt();
        }
        state = CLOSED;
        MIDletBridge.removeMediaPlayer(this);
        post(PlayerListener.CLOSED, null);
    }

    public synchronized long setMediaTime(long now) throws MediaException {
        if (state == UNREALIZED || state == CLOSED) {
            throw new IllegalStateException("player not realized or closed");
        }
        long duration = getDuration();
        timeBase = Math.max(0, duration == TIME_UNKNOWN ? now : Math.min(now, duration));
        startedAt = System.currentTimeMillis();
        return timeBase;
    }

    /**
     * On a closed player JSR-135 throws IllegalStateException here; this stub returns the last
     * media time.
     */
    public synchronized long getMediaTime() {
        if (state != STARTED) {
            return timeBase;
        }
        long now = timeBase + (System.currentTimeMillis() - startedAt) * 1000;
        long duration = getDuration();
        return duration == TIME_UNKNOWN ? now : Math.min(now, duration);
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setLoopCount(int count) {
        checkOpen();
        if (state == STARTED) {
            throw new IllegalStateException("player started");
        }
        if (count == 0) {
            throw new IllegalArgumentException("loop count 0");
        }
        loopCount = count;
    }

    public void addPlayerListener(PlayerListener listener) {
        checkOpen();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        checkOpen();
        listeners.remove(listener);
    }

    public Control[] getControls() {
        if (getState() == UNREALIZED || getState() == CLOSED) {
            throw new IllegalStateException("player not realized or closed");
        }
        return controls();
    }

    /** Takes "VideoControl" (a name in javax.microedition.media.control) or a full class name. */
    public Control getControl(String type) {
        if (type == null) {
            throw new IllegalArgumentException("no control type");
        }
        Control[] controls = getControls();
        try {
            Class<?> wanted = Class.forName(type.indexOf('.') < 0 ? "javax.microedition.media.control." + type : type);
            for (int i = 0; i < controls.length; i++) {
                if (wanted.isInstance(controls[i])) {
                    return controls[i];
                }
            }
        } catch (ClassNotFoundException e) {
            // a control this device does not know
        }
        return null;
    }

    void checkOpen() {
        if (getState() == CLOSED) {
            throw new IllegalStateException("player closed");
        }
    }

    /** Tells the listeners registered now, on the event thread, in the order of posting. */
    void post(final String event, final Object data) {
        final PlayerListener[] to = listeners.toArray(new PlayerListener[0]);
        EVENTS.execute(() -> {
            for (int i = 0; i < to.length; i++) {
                try {
                    to[i].playerUpdate(this, event, data);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
