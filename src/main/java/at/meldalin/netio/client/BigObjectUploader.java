package at.meldalin.netio.client;

import java.io.IOException;
import java.io.InputStream;

import unnamed.BigObjectChunkRequest;

/**
 * This class is used to upload a big object to the server.
 * The data is uploaded in smaller chunks.
 */
public final class BigObjectUploader
{

    public boolean          cancelled  = false;
    public int              id;
    public InputStream      stream;

    public NetHandler       handler;

    public byte[]           buffer     = null;

    public byte[]           chunk      = null;
    public int              bufferLength;
    public int              readAheadLength;

    // Set until the first chunk request has read from the stream
    public boolean          notStarted = true;
    private boolean         open       = true;

    public long             sentData   = 0;

    // This is only used for the user of NetIO:
    // it can be used to store arbitrary data.
    // It is not accessed by NetIO.
    public Object           priv       = null;

    public BigObjectUploader( int id, InputStream stream, NetHandler handler ) throws IOException
    {
        // The limit check and increment share the handler lock, so two constructors cannot both
        // take the last slot.
        synchronized ( handler )
        {
            if ( handler.numBigObjectUploader >= 10 )
            {
                throw new IOException( "too many uploads" );
            }
            handler.numBigObjectUploader++;
        }
        // The uploader is listed on the handler only once its id, stream and handler fields are
        // set, since connLost may call error() on it from then on.
        this.id = id;
        this.stream = stream;
        this.handler = handler;
        handler.addBigObjectUploader( this );
    }

    /** starts the upload */
    public final void start()
    {
        submit();
    }

    public final void cancel()
    {
        // Lock order is handler first, then this uploader, the same as in error(). Keep that order
        // in both places, or two threads can deadlock.
        synchronized ( handler )
        {
            synchronized ( this )
            {
                cancelled = true;
                buffer = null;
                chunk = null;
                release( true );
            }
        }
    }

    public final long getSentData()
    {
        return sentData;
    }

    public final void submit()
    {
        BigObjectChunkRequest req = new BigObjectChunkRequest( this, this );
        handler.sendRequest( req );
    }

    /** reports the upload status to the listener and releases the uploader */
    public final void error( int cancelreason )
    {
        synchronized ( handler )
        {
            synchronized ( this )
            {
                NetListener l = handler.nl;
                if ( l != null ) l.bigobjectUploadStatusChanged( this, cancelreason );
                // On connection loss, connLost is enumerating the handler's uploader list and
                // replaces it afterwards, so the entry is not removed here. Every other status
                // removes it.
                release( cancelreason != NetListener.NEWSTATUS_FAILED_CONNECTION_TERMINATED );
            }
        }
    }

    public final void release( boolean removeFromHandler )
    {
        // Later calls do nothing, so the count cannot be decremented twice.
        if ( open )
        {
            open = false;
            synchronized ( handler )
            {
                handler.numBigObjectUploader--;
            }
            if ( removeFromHandler ) handler.removeBigObjectUploader( this );
            try
            {
                // A close failure is ignored, and stream then keeps its reference.
                stream.close();
                stream = null;
            }
            catch ( IOException e )
            {
            }
        }
    }
}
