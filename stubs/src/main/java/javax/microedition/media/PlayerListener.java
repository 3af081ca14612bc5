/*
 * Stand-in for the JSR-135 interface javax.microedition.media.PlayerListener, a device API.
 * MicroEmulator's own copy lacks the recording events, so this one shadows it: it stands before
 * MicroEmulator on every class path of the build and the start.
 */
package javax.microedition.media;

/**
 * Unlike JSR-135, SIZE_CHANGED, RECORD_ERROR, STOPPED_AT_TIME and the buffering events are missing
 * in this stub.
 */
public interface PlayerListener {
    String STARTED = "started";
    String STOPPED = "stopped";
    String END_OF_MEDIA = "endOfMedia";
    String DURATION_UPDATED = "durationUpdated";
    String DEVICE_UNAVAILABLE = "deviceUnavailable";
    String DEVICE_AVAILABLE = "deviceAvailable";
    String VOLUME_CHANGED = "volumeChanged";
    String ERROR = "error";
    String CLOSED = "closed";
    String RECORD_STARTED = "recordStarted";
    String RECORD_STOPPED = "recordStopped";

    void playerUpdate(Player player, String event, Object eventData);
}
