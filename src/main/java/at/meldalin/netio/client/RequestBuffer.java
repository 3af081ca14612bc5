package at.meldalin.netio.client;

import at.meldalin.netio.common.IORessource;
import at.meldalin.netio.common.MessageIO;

import java.io.IOException;

/**
 * The internal buffer used by the NetHandler
 */

public final class RequestBuffer implements IORessource
{

    /**
     * The Internal Buffer
     */
    public byte[]          buf;

    /**
     * The position to write to next
     */
    public int             writepos   = 0;

    /**
     * The internal Request
     */
    public BasicRequest    br         = null;

    /**
     * creates a new RequestBuffer
     * 
     * @param size
     *            the size of the buffer
     */
    public RequestBuffer( int size )
    {
        // One byte more than asked for. The default gives 64 KiB + 1.
        buf = new byte[size + 1];
        close();
    }

    /**
     * @see #RequestBuffer(int)
     */
    public RequestBuffer()
    {
        this( 64 * 1024 );
    }

    // implementation of IORessource
    public final void readBytesRaw( byte[] buffer, int offset, int len ) throws IOException
    {
        throw new IOException( "no read possible" );
    }

    /**
     * writes the data buffer
     * 
     * @param data
     *            data to be written
     * @param offset
     *            specifies the start point
     * @param len
     *            specifies the max of bytes to be written
     */
    public final int writeBytesRaw( byte[] data, int offset, int len ) throws IOException
    {
        // Overflow throws instead of truncating. The bytes already written stay in the buffer.
        if ( len > buf.length - writepos ) throw new IOException( "Not enough buffer space available" );
        for ( int n = 0; n < len; n++ )
        {
            buf[writepos++] = data[offset++];
        }
        return len;
    }

    /**
     * closes the RequestBuffer - reset the position to write to next
     */
    public final void close()
    {
        writepos = 0;
        // A null br tells NetHandler the buffer holds no request waiting to be sent.
        br = null;
    }

    /**
     * method to see if the buffer is ready to receive data
     */
    public final boolean isReady()
    {
        return true;
    }

    public final void sendRequest( MessageIO msgio, int reqid, int sndtyp ) throws IOException
    {
        // length includes the reqid and sndtyp header fields
        msgio.writeInt( writepos + 8 );
        msgio.writeInt( reqid );
        msgio.writeInt( sndtyp );
        msgio.writeBytesRaw( buf, 0, writepos );
    }

}
