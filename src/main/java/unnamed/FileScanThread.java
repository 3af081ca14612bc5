package unnamed;

import at.meldalin.framework.debug.Debug;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.ContentObject;
import at.meldalin.ugcclient.data.FileData;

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
    FileData filedata;
    // Polls until a_3 is cleared, doing each pending job at most once per round.
    while (this.fileData.a_3)
    {
      try
      {
        if (this.fileData.b)
        {
          filedata = this.fileData;
          filedata.a(Configuration.configuration.defaultviddirphone);
          filedata.a(Configuration.configuration.defaultpicdirphone);
          // Card folders are scanned only when the configuration reports them.
          if (Configuration.configuration.gotcardpicdir) {
            filedata.a(Configuration.configuration.defaultpicdircard);
          }
          if (Configuration.configuration.gotcardviddir) {
            filedata.a(Configuration.configuration.defaultviddircard);
          }
          if (filedata.a != null) {
            filedata.a.doEvent(100);
          }
          filedata.b = false;
        }
        if (this.fileData.c_2)
        {
          filedata = this.fileData;
          int size = filedata.b_2.size();
          for (int i = 0; i < size; i++) {
            filedata.a.setContent((ContentObject)filedata.b_2.elementAt(i));
          }
          // The list is dropped after it has been handed over, so the same items are not set
          // twice.
          filedata.b_2 = null;
          this.fileData.c_2 = false;
        }
        if (!this.fileData.a_2.isEmpty())
        {
          filedata = this.fileData;
          // One queued item is handled per round; the loop waits 250 ms only when the queue is
          // empty.
          ContentObject content = (ContentObject)filedata.a_2
            .firstElement();
          FileData.a_3(content);
          filedata.a_2.removeElementAt(0);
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
