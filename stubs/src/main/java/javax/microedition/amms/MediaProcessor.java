/*
 * Stand-in for the JSR-234 (AMMS) device API javax.microedition.amms.MediaProcessor, which no
 * registry reached here serves. Only the members the suite calls.
 */
package javax.microedition.amms;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.MediaException;

public interface MediaProcessor extends Controllable {
    void setInput(InputStream input, int length) throws MediaException;

    void setOutput(OutputStream output);

    void complete() throws MediaException;
}
