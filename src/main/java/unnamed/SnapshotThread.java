/*
 * Takes a camera snapshot on its own thread. It logs the encoding and mime type, asks the
 * component's video control for an image in that encoding and stores the bytes in the component.
 */
package unnamed;

import at.meldalin.app.gui.data.NGTakeSnapshot;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.GUIManager;

public final class SnapshotThread
  extends Thread
{
  private final NGTakeSnapshot snapshot;
  
  public SnapshotThread(NGTakeSnapshot snapshot)
  {
    this.snapshot = snapshot;
  }
  
  public final void run()
  {
    Debug.appendstate("Encoding:" + NGTakeSnapshot.getEncoding() + " MimeType:" + NGTakeSnapshot.getMimeType());
    try
    {
      byte[] data = this.snapshot.videoControl.getSnapshot(NGTakeSnapshot.getEncoding());
      
      NGTakeSnapshot.storeSnapshotData(this.snapshot, data);
    }
    catch (Exception e)
    {
      Debug.appenderror("SnapshotThread:" + e.getMessage());
      // On any failure null is stored in place of image data, and the steps below still run.
      NGTakeSnapshot.storeSnapshotData(this.snapshot, null);
    }
    // The main canvas comes back and EVENT_GETIMAGE is sent whether or not the snapshot worked.
    GUIManager.getInstance().showMainCanvas();
    
    NGTakeSnapshot.listenerOf(this.snapshot).sendEvent(NGTakeSnapshot.EVENT_GETIMAGE);
  }
}
