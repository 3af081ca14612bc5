/*
 * Stand-in for a phone's camera: the JSR-135 javax.microedition.media.Player (device API) that
 * Manager.createPlayer("capture://video") and ("capture://audio_video") give. It has a
 * VideoControl (source 320x240; snapshots, see StandInVideoControl) and, unless
 * -Dsupports.recording=false, a javax.microedition.media.control.RecordControl: recording runs
 * while it is asked for (startRecord to stopRecord) and the player is started, each with
 * RECORD_STARTED / RECORD_STOPPED; commit writes a StandInVideo ("video/3gpp", no codec) with
 * StandInVideo.FPS generated frames a second recorded, cut to the size limit, to the stream.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.control.RecordControl;

final class CameraPlayer extends StandInPlayer {
    static final int WIDTH = 320;
    static final int HEIGHT = 240;

    private final Recorder recorder = new Recorder();
    private final Control[] controls;

    CameraPlayer() {
        StandInVideoControl video = new StandInVideoControl(WIDTH, HEIGHT);
        controls = "false".equals(System.getProperty("supports.recording")) ? new Control[] { video }
                : new Control[] { video, recorder };
    }

    Control[] controls() {
        return controls.clone();
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return StandInVideo.CONTENT_TYPE;
    }

    void started() {
        recorder.resume();
    }

    void stopped() {
        recorder.pause();
    }

    private final class Recorder implements RecordControl {
        private OutputStream stream;
        private int limit = Integer.MAX_VALUE;
        /** startRecord was called and commit not yet. */
        private boolean begun;
        /** startRecord was called and stopRecord not yet. */
        private boolean requested;
        private boolean running;
        private long runningSince;
        private long recordedMillis;

        public void setRecordStream(OutputStream stream) {
            synchronized (CameraPlayer.this) {
                if (stream == null) {
                    throw new IllegalArgumentException("no record stream");
                }
                if (begun) {
                    throw new IllegalStateException("recording not committed");
                }
                this.stream = stream;
            }
        }

        public int setRecordSizeLimit(int size) throws MediaException {
            if (size <= 0) {
                throw new IllegalArgumentException("size limit " + size);
            }
            synchronized (CameraPlayer.this) {
                limit = size;
                return size;
            }
        }

        public void startRecord() {
            synchronized (CameraPlayer.this) {
                if (stream == null) {
                    throw new IllegalStateException("no record stream set");
                }
                begun = true;
                requested = true;
                if (getState() == STARTED) {
                    resume();
                }
            }
        }

        public void stopRecord() {
            synchronized (CameraPlayer.this) {
                requested = false;
                pause();
            }
        }

        public void commit() throws IOException {
            synchronized (CameraPlayer.this) {
                if (stream == null) {
                    throw new IllegalStateException("no record stream set");
                }
                stopRecord();
                byte[] recorded = StandInVideo.write(WIDTH, HEIGHT, (int) (recordedMillis * StandInVideo.FPS / 1000), limit);
                OutputStream to = stream;
                stream = null;
                begun = false;
                recordedMillis = 0;
                to.write(recorded);
            }
        }

        public String getContentType() {
            return StandInVideo.CONTENT_TYPE;
        }

        void resume() {
            if (requested && !running) {
                running = true;
                runningSince = System.currentTimeMillis();
                post(PlayerListener.RECORD_STARTED, Long.valueOf(getMediaTime()));
            }
        }

        void pause() {
            if (running) {
                running = false;
                recordedMillis += System.currentTimeMillis() - runningSince;
                post(PlayerListener.RECORD_STOPPED, Long.valueOf(getMediaTime()));
            }
        }
    }
}
