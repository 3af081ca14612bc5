package at.meldalin.netio.client;

import at.meldalin.netio.common.IORessource;
import at.meldalin.netio.common.MessageIO;

import java.io.IOException;

/**
 * no buffering is used; stores the pending data
 */

public final class UnbufferedIO implements IORessource {

    private NetHandler handler;
    private MessageIO io;
    /**
     * Length of the current frame, read from its prefix by reUse. bytesRead is only reset in
     * close(), so close() must come before the next reUse().
     */
    private int requestLength = -1;
    private int bytesRead = 0;

    /**
     * creates a new UnbufferedIO
     * 
     * @param handler
     *            set the NetHandler
     * @param io
     *            set the MessageIO
     */
    public UnbufferedIO(NetHandler handler, MessageIO io) throws IOException {
        this.handler = handler;
        reUse(io);
    }

    /**
     * reuses this UnbufferedIO
     * 
     * @param io
     *            sets the MessageIO
     */
    public final void reUse(MessageIO io) throws IOException {
        this.io = io;
        try {
            requestLength = io.readInt();
            // Lengths under 4 are taken as a broken stream. Like every read failure here, this
            // drops the connection before rethrowing.
            if (requestLength < 4) throw new IOException("invalid length");
        } catch (IOException ex) {
            handler.connLost();
            throw ex;
        }
    }

    // implementation of IORessource
    public final void readBytesRaw(byte[] data, int offset, int len) throws IOException {
        // Reads never go past the current frame, so a bad request cannot consume the next message.
        if (len + bytesRead > requestLength) throw new IOException("Read beyond request length");
        try {
            io.readBytesRaw(data, offset, len);
        } catch (IOException ex) {
            handler.connLost();
            throw ex;
        }
        bytesRead += len;
    }

    /**
     * writing is not supported
     */
    public final int writeBytesRaw(byte[] data, int offset, int len) throws IOException {
        throw new IOException("invalid Operation");
    }

    /**
     * closes the UnbufferedIO
     */
    public final void close() throws IOException {
        // Discards the unread rest of the frame, so the next length prefix is read at the right
        // place.
        int n = requestLength - bytesRead;
        bytesRead = 0;
        if (n > 0) {
            try {
                io.readDiscard(n);
            } catch (IOException ex) {
                handler.connLost();
                throw ex;
            }
        }
    }
}
