/*
 * Part of the stand-in for a phone's JSR-135 camera and video player (device API
 * javax.microedition.media): the video the stand-in camera records and its player plays. It is
 * NO codec and no real 3GPP, only a small self-describing byte format of this stand-in:
 *   8 bytes  ASCII "SIVIDEO1"
 *   int      frame width, int frame height (pixels; ints big-endian, as DataOutputStream writes)
 *   int      frames per second
 *   int      frame count n
 *   n bytes  the generated frames, one byte each: the frame's number modulo 256
 * The duration is n / fps seconds. It is labelled "video/3gpp", the type the phone's recorder
 * names, so the suite files and uploads it as it would a phone's recording.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final class StandInVideo {
    static final String CONTENT_TYPE = "video/3gpp";
    static final int FPS = 10;
    private static final String MAGIC = "SIVIDEO1";

    final int width;
    final int height;
    final int fps;
    final int frames;

    private StandInVideo(int width, int height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }

    /** Duration in microseconds. */
    long duration() {
        return frames * 1000000L / fps;
    }

    /** The bytes of a recording of that many frames, no more than limit bytes long. */
    static byte[] write(int width, int height, int frames, int limit) throws IOException {
        frames = Math.max(0, Math.min(frames, limit - 24));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes(MAGIC);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(FPS);
        out.writeInt(frames);
        for (int i = 0; i < frames; i++) {
            out.writeByte(i);
        }
        out.flush();
        return bytes.toByteArray();
    }

    static StandInVideo read(InputStream stream) throws IOException, MediaException {
        DataInputStream in = new DataInputStream(stream);
        byte[] magic = new byte[MAGIC.length()];
        StandInVideo video;
        try {
            in.readFully(magic);
            if (!new String(magic, "US-ASCII").equals(MAGIC)) {
                throw new MediaException("not a recording of the stand-in camera");
            }
            video = new StandInVideo(in.readInt(), in.readInt(), in.readInt(), in.readInt());
            if (video.width < 1 || video.height < 1 || video.fps < 1 || video.frames < 0) {
                throw new MediaException("bad video header");
            }
            in.readFully(new byte[video.frames]);
        } catch (EOFException e) {
            throw new MediaException("video content cut short");
        }
        return video;
    }
}
