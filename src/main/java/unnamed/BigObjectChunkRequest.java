/*
 * Sends one chunk of a big-object upload and moves the uploader's read state on to the next one.
 * setSndType picks the request type and advances the uploader's double buffer, keeping the chunk
 * to send in this request. sendData writes the uploader id and, unless the upload was cancelled or
 * terminated, the chunk bytes; receiveData reports success after the last chunk. sendData and
 * receiveData rely on the fields setSndType fills, so it has to run first. Where both locks are
 * taken, the handler's is taken before the uploader's.
 */
package unnamed;

import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.client.BigObjectUploader;
import at.meldalin.netio.client.NetListener;
import at.meldalin.netio.common.Constants;
import at.meldalin.netio.common.MessageIO;

import java.io.IOException;

public final class BigObjectChunkRequest
  extends BasicRequest
{
  private BigObjectUploader uploader = null;
  /**
   * Set by setSndType when nothing was read ahead; it decides the send path and whether
   * receiveData reports success.
   */
  private boolean lastChunk = false;
  /**
   * Byte count of this chunk, taken from the uploader's bufferLength before the swap.
   */
  private int chunkLength = 0;
  private byte[] chunkData = null;
  /**
   * Supplies the id written by sendData and, on the first call, the buffers that setSndType fills.
   */
  private final BigObjectUploader requestUploader;
  
  public BigObjectChunkRequest(BigObjectUploader bou, BigObjectUploader bu)
  {
    this.requestUploader = bou;
    this.uploader = bu;
    this.isSysreq = true;
    this.maxQueueSize = 120;
  }
  
  /**
   * Picks the request type from the upload state: 6 first, 7 middle, 8 last, 9 single chunk, 10
   * when uploader.cancelled is set.
   */
  public final void setSndType()
    throws IOException
  {
    synchronized (this.uploader)
    {
      if (this.uploader.cancelled) {
        // A cancelled upload reads no data; sendData then writes only the id.
        this.reqtype = Constants.REQTYPE_BIGOBJ_CANCELED;
      } else {
        // Kept because notStarted is cleared further down, but the type still needs it.
        boolean isfirst = this.uploader.notStarted;
        try
        {
          // the first request reads two chunks ahead
          if (this.uploader.notStarted)
          {
            // Fills the current buffer and the read-ahead buffer, each of the handler's chunk
            // size.
            this.requestUploader.buffer = new byte[this.requestUploader.handler.bigObjectClientToServerChunkSize];
            this.requestUploader.bufferLength = this.requestUploader.stream.read(this.requestUploader.buffer);
            this.requestUploader.chunk = new byte[this.requestUploader.handler.bigObjectClientToServerChunkSize];
            this.requestUploader.readAheadLength = this.requestUploader.stream.read(this.requestUploader.chunk);
          }
        }
        catch (IOException ioexcept)
        {
          // If the upload had already started, the type becomes TERMINATED so that a send carries
          // only the id; before the first chunk it stays as it was. The exception is rethrown
          // after the error is reported.
          this.uploader.error(NetListener.NEWSTATUS_FAILED_LOCALERROR);
          if (!this.uploader.notStarted) {
            this.reqtype = Constants.REQTYPE_BIGOBJ_TERMINATED;
          }
          throw ioexcept;
        }
        // readAheadLength is the length read ahead for the next one; -1 means the stream is over,
        // so this chunk is the last.
        this.lastChunk = (this.uploader.readAheadLength == -1);
        if ((isfirst) && (this.lastChunk)) {
          this.reqtype = Constants.REQTYPE_BIGOBJ_FIRSTANDONLYCHUNK;
        } else if (isfirst) {
          this.reqtype = Constants.REQTYPE_BIGOBJ_FIRSTCHUNK;
        } else if (this.lastChunk) {
          this.reqtype = Constants.REQTYPE_BIGOBJ_LASTCHUNK;
        } else {
          this.reqtype = Constants.REQTYPE_BIGOBJ_INTERMEDIATECHUNK;
        }
        try
        {
          // Example with chunk size 1000 and a 2500-byte stream: the first call sends 1000 with
          // 1000 read ahead (FIRSTCHUNK). The second sends 1000 while the read-ahead returns 500
          // (INTERMEDIATE). The third sends those 500 after the read-ahead returned -1
          // (LASTCHUNK).
          this.chunkLength = this.uploader.bufferLength;
          
          byte[] chunk = this.uploader.buffer;
          
          // The read-ahead array becomes the current buffer and a fresh array is read into, so
          // chunkData keeps the old array untouched.
          this.uploader.buffer = this.uploader.chunk;
          this.uploader.bufferLength = this.uploader.readAheadLength;
          if (this.uploader.buffer != null)
          {
            this.uploader.chunk = new byte[this.uploader.handler.bigObjectClientToServerChunkSize];
            this.uploader.readAheadLength = this.uploader.stream.read(this.uploader.chunk);
          }
          this.uploader.notStarted = false;
          // sentData counts the bytes handed to requests at this point, before sendData writes
          // them.
          this.uploader.sentData += this.chunkLength;
          this.chunkData = chunk;
        }
        catch (IOException ioexcept)
        {
          this.uploader.error(NetListener.NEWSTATUS_FAILED_LOCALERROR);
          if (!this.uploader.notStarted) {
            this.reqtype = Constants.REQTYPE_BIGOBJ_TERMINATED;
          }
          throw ioexcept;
        }
      }
    }
  }
  
  public final void sendData(MessageIO comm)
    throws IOException
  {
    comm.writeInt(this.requestUploader.id);
    // Cancelled and terminated requests carry only the id.
    if ((this.reqtype == Constants.REQTYPE_BIGOBJ_CANCELED) || (this.reqtype == Constants.REQTYPE_BIGOBJ_TERMINATED)) {
      return;
    }
    // The handler's lock, which cancel(), error() and receiveData take before the uploader's:
    // submit() and error() below take it, so holding only the uploader's could deadlock with them.
    synchronized (this.uploader.handler)
    {
      if (this.lastChunk) {
        comm.writeBytes(this.chunkData, 0, this.chunkLength);
      } else {
        // Every chunk but the last must be exactly the chunk size. A short read in mid-stream
        // sends a critical message, reports a local error, queues an abort request and throws.
        if (this.chunkLength != this.requestUploader.handler.bigObjectClientToServerChunkSize)
        {
          this.requestUploader.handler.sendMessage(Constants.SEVERITY_CRIT, "Chunk size mismatch, BigObject terminated", 50, 110);
          this.uploader.error(NetListener.NEWSTATUS_FAILED_LOCALERROR);
          this.requestUploader.handler.sendRequest(new BigObjectAbortRequest(this.requestUploader));
          throw new IOException();
        }
        comm.writeBytesRaw(this.chunkData, 0, this.chunkLength);
      }
      if (!this.lastChunk) {
        // Only non-last chunks call submit, so nothing is submitted from here after the last one.
        this.uploader.submit();
      }
    }
  }
  
  public final void receiveData(MessageIO mio)
  {
    // Any non-OK response fails the upload with a server error, whichever chunk it answers.
    if (this.respcode != Constants.RESP_OK)
    {
      this.uploader.error(NetListener.NEWSTATUS_FAILED_SERVERERROR);
      return;
    }
    NetListener nl;
    // OK responses to earlier chunks need no action; success is reported once, for the last chunk,
    // and release(true) follows under both locks.
    if (this.lastChunk) {
      synchronized (this.uploader.handler)
      {
        synchronized (this.uploader)
        {
          nl = this.uploader.handler.nl;
          if (nl != null) {
            nl.bigobjectUploadStatusChanged(this.uploader, NetListener.NEWSTATUS_SUCCESS);
          }
          this.uploader.release(true);
        }
      }
    }
  }
}
