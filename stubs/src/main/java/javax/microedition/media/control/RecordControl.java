/*
 * Stand-in for the JSR-135 device API javax.microedition.media.control.RecordControl, which no
 * registry reached here serves. Only the members the suite calls.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * JSR-135 also has setRecordLocation and reset.
 */
public interface RecordControl extends Control {
    void setRecordStream(OutputStream stream);

    int setRecordSizeLimit(int size) throws MediaException;

    void startRecord();

    void stopRecord();

    void commit() throws IOException;

    String getContentType();
}
