/*
 * Stand-in for the JSR-135 device API javax.microedition.media.Manager of a phone with a camera.
 * It shadows MicroEmulator's Manager (it stands before MicroEmulator on every class path), which
 * has no player for capture:// or video. What MicroEmulator's Manager offers stays: audio content
 * goes to MicroEmulator's own players (SampledAudioPlayer, MidiAudioPlayer) and tones to its
 * PCTone, as there; other locators give no player (null), as there. Added: the camera
 * ("capture://video", "capture://audio_video"; parameters after '?' are ignored) and playback of
 * the stand-in's recorded video (see StandInVideo). A phone without a camera is had with
 * -Dsupports.video.capture=false, one that cannot record with -Dsupports.recording=false.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager {
    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    private static PCTone pcTone;

    private Manager() {
    }

    public static String[] getSupportedContentTypes(String protocol) {
        if (protocol == null || protocol.equals("capture")) {
            // Lists only the camera type, though audio is played too. JSR-135 lists every
            // supported type.
            return new String[] { StandInVideo.CONTENT_TYPE };
        }
        return new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        if (contentType == null || contentType.equals(StandInVideo.CONTENT_TYPE)) {
            return new String[] { "capture" };
        }
        return new String[0];
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        String device = locator == null || !locator.startsWith("capture://") ? null
                : locator.substring(10, locator.indexOf('?') < 0 ? locator.length() : locator.indexOf('?'));
        if (!"video".equals(device) && !"audio_video".equals(device)) {
            // Unknown locators give null here, where JSR-135 throws MediaException (and
            // IllegalArgumentException for null).
            return null;
        }
        if ("false".equals(System.getProperty("supports.video.capture"))) {
            throw new MediaException("no camera: " + locator);
        }
        return register(new CameraPlayer());
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (type != null && type.startsWith("video/")) {
            return register(new VideoPlayer(StandInVideo.read(stream), type));
        }
        if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
            SampledAudioPlayer player = new SampledAudioPlayer();
            player.open(stream, type);
            return register(player);
        }
        if (type.equals("audio/midi")) {
            MidiAudioPlayer player = new MidiAudioPlayer();
            player.open(stream, type);
            return register(player);
        }
        return null;
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        if (pcTone == null) {
            pcTone = new PCTone();
        }
        pcTone.play(note, duration, volume);
    }

    /** Puts the player on MicroEmulator's list, which closes them all when the MIDlet ends. */
    private static Player register(Player player) {
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
