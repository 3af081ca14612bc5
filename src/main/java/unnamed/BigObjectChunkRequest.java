package unnamed;

import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.client.BigObjectUploader;
import at.meldalin.netio.client.NetListener;
import at.meldalin.netio.common.MessageIO;

import java.io.IOException;

public final class BigObjectChunkRequest
  extends BasicRequest
{
  /**
   * uploader holds the chunk state that is locked and advanced; requestUploader supplies the id,
   * the stream and the network handler.
   */
  private BigObjectUploader uploader = null;
  private boolean lastChunk = false;
  private int chunkLength = 0;
  private byte[] chunkData = null;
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
   * when uploader.a is set.
   */
  public final void setSndType()
    throws IOException
  {
    synchronized (this.uploader)
    {
      if (this.uploader.a) {
        this.reqtype = 10;
      } else {
        // Kept because b_3 is cleared further down, but the type still needs it.
        boolean isfirst = this.uploader.b_3;
        try
        {
          // the first request reads two chunks ahead
          if (this.uploader.b_3)
          {
            this.requestUploader.a_5 = new byte[this.requestUploader.a_4.bigObjectClientToServerChunkSize];
            this.requestUploader.b_2 = this.requestUploader.a_3.read(this.requestUploader.a_5);
            this.requestUploader.b = new byte[this.requestUploader.a_4.bigObjectClientToServerChunkSize];
            this.requestUploader.c = this.requestUploader.a_3.read(this.requestUploader.b);
          }
        }
        catch (IOException ioexcept)
        {
          this.uploader.error(2);
          // Only a later chunk turns into an abort request; a failure on the first one just
          // rethrows.
          if (!this.uploader.b_3) {
            this.reqtype = 11;
          }
          throw ioexcept;
        }
        // c is the length read ahead for the next chunk; -1 means the stream is over, so this
        // chunk is the last.
        this.lastChunk = (this.uploader.c == -1);
        if ((isfirst) && (this.lastChunk)) {
          this.reqtype = 9;
        } else if (isfirst) {
          this.reqtype = 6;
        } else if (this.lastChunk) {
          this.reqtype = 8;
        } else {
          this.reqtype = 7;
        }
        try
        {
          this.chunkLength = this.uploader.b_2;
          
          byte[] chunk = this.uploader.a_5;
          
          // Double buffer: the chunk read ahead becomes the current one and another read refills
          // the ahead slot.
          this.uploader.a_5 = this.uploader.b;
          this.uploader.b_2 = this.uploader.c;
          if (this.uploader.a_5 != null)
          {
            this.uploader.b = new byte[this.uploader.a_4.bigObjectClientToServerChunkSize];
            this.uploader.c = this.uploader.a_3.read(this.uploader.b);
          }
          this.uploader.b_3 = false;
          // Counts the full buffer length, not chunkLength, so a short last chunk still adds a
          // whole chunk size.
          this.uploader.a_7 += chunk.length;
          this.chunkData = chunk;
        }
        catch (IOException ioexcept)
        {
          this.uploader.error(2);
          if (!this.uploader.b_3) {
            this.reqtype = 11;
          }
          throw ioexcept;
        }
      }
    }
  }
  
  public final void sendData(MessageIO comm)
    throws IOException
  {
    comm.writeInt(this.requestUploader.a_2);
    // Abort and type 10 carry the id only.
    if ((this.reqtype == 10) || (this.reqtype == 11)) {
      return;
    }
    synchronized (this.uploader)
    {
      if (this.lastChunk) {
        comm.writeBytes(this.chunkData, 0, this.chunkLength);
      } else {
        // Every chunk except the last must fill a whole chunk; anything else aborts the upload
        // with type 11.
        if (this.chunkLength != this.requestUploader.a_4.bigObjectServerToClientChunkSize)
        {
          this.requestUploader.a_4.sendMessage(5, "Chunk size mismatch, BigObject terminated", 50, 110);
          this.uploader.error(2);
          this.requestUploader.a_4.sendRequest(new BigObjectAbortRequest(this.requestUploader));
          throw new IOException();
        }
        comm.writeBytesRaw(this.chunkData, 0, this.chunkLength);
      }
      if (!this.lastChunk) {
        this.uploader.a();
      }
    }
  }
  
  public final void receiveData(MessageIO mio)
  {
    // Any response code other than 2 marks the upload as failed.
    if (this.respcode != 2)
    {
      this.uploader.error(1);
      return;
    }
    NetListener nl;
    if (this.lastChunk) {
      // Locks the network handler, then the uploader, so the listener call and the completion flag
      // are updated together.
      synchronized (this.uploader.a_4)
      {
        synchronized (this.uploader)
        {
          nl = this.uploader.a_4.nl;
          if (nl != null) {
            nl.bigobjectUploadStatusChanged(this.uploader, 0);
          }
          this.uploader.a(true);
        }
      }
    }
  }
}
