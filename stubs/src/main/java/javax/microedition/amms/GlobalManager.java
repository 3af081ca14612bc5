/*
 * Stand-in for the JSR-234 (AMMS) device API javax.microedition.amms.GlobalManager, which no
 * registry reached here serves. The emulated phone has no media processors: it lists none and
 * creating one fails, as on a phone without AMMS image processing.
 */
package javax.microedition.amms;

import javax.microedition.media.MediaException;

public class GlobalManager {
    private GlobalManager() {
    }

    public static String[] getSupportedMediaProcessorInputTypes() {
        return new String[0];
    }

    public static MediaProcessor createMediaProcessor(String contentType) throws MediaException {
        throw new MediaException("No media processor for " + contentType);
    }
}
