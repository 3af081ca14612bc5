package unnamed;

import at.meldalin.framework.debug.Debug;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.ContentObject;
import at.meldalin.ugcclient.data.FileData;
import at.meldalin.ugcclient.data.FileListener;

public final class FileScanThread
  extends Thread
{
  private final FileData fileData;
  
  public FileScanThread(FileData fileData)
  {
    this.fileData = fileData;
  }
  
  public final void run()
  {
    // Polls until running is cleared, doing each pending job at most once per round.
    while (this.fileData.running)
    {
      try
      {
        if (this.fileData.findRequested)
        {
          this.fileData.scanDirectory(Configuration.configuration.defaultviddirphone);
          this.fileData.scanDirectory(Configuration.configuration.defaultpicdirphone);
          // Card folders are scanned only when the configuration reports them.
          if (Configuration.configuration.gotcardpicdir) {
            this.fileData.scanDirectory(Configuration.configuration.defaultpicdircard);
          }
          if (Configuration.configuration.gotcardviddir) {
            this.fileData.scanDirectory(Configuration.configuration.defaultviddircard);
          }
          if (this.fileData.fileListener != null) {
            this.fileData.fileListener.doEvent(FileListener.FINISHED);
          }
          this.fileData.findRequested = false;
        }
        if (this.fileData.listRequested)
        {
          // The request is taken before the hand-over, so a hand-over that throws (no listener
          // any more) is not retried on every round.
          this.fileData.listRequested = false;
          int size = this.fileData.listedFiles.size();
          for (int i = 0; i < size; i++) {
            this.fileData.fileListener.setContent((ContentObject)this.fileData.listedFiles.elementAt(i));
          }
          // The list is dropped after it has been handed over, so the same items are not set
          // twice.
          this.fileData.listedFiles = null;
        }
        if (!this.fileData.saveQueue.isEmpty())
        {
          // One queued item is handled per round; the loop waits 250 ms only when the queue is
          // empty. It leaves the queue before it is saved, so an item that fails is not retried.
          ContentObject content = (ContentObject)this.fileData.saveQueue
            .firstElement();
          this.fileData.saveQueue.removeElementAt(0);
          FileData.saveFile(content);
        }
        else
        {
          try
          {
            Thread.sleep(250L);
          }
          catch (InterruptedException intexception) {}
        }
      }
      catch (Exception e)
      {
        // Any error is logged and the loop keeps running.
        Debug.appenderror(" FT " + e.toString());
      }
    }
  }
}
