/*
 * Tells the server that a big-object upload ended early. It is queued as a system request whose
 * body is the uploader's id, and its reply is ignored. BigObjectChunkRequest sends it when a chunk
 * has the wrong size.
 */
package unnamed;

import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.client.BigObjectUploader;
import at.meldalin.netio.common.Constants;
import at.meldalin.netio.common.MessageIO;

import java.io.IOException;

/**
 * Request type 11 carrying only the upload id, sent as a system request.
 */
public final class BigObjectAbortRequest
  extends BasicRequest
{
  private final BigObjectUploader uploader;
  
  public BigObjectAbortRequest(BigObjectUploader bou)
  {
    this.uploader = bou;
    this.isSysreq = true;
    this.maxQueueSize = 120;
    this.reqtype = Constants.REQTYPE_BIGOBJ_TERMINATED;
  }
  
  public final void sendData(MessageIO comm)
    throws IOException
  {
    comm.writeInt(this.uploader.id);
  }
  
  public final void receiveData(MessageIO mio) {}
}
