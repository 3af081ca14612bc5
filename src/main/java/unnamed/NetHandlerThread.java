package unnamed;

import at.meldalin.netio.client.NetHandler;

import java.io.IOException;

public final class NetHandlerThread
  implements Runnable
{
  private final NetHandler netHandler;
  public Thread thread;
  
  public NetHandlerThread(NetHandler netHandler)
  {
    this.netHandler = netHandler;
    this.thread = new Thread(this);
    this.thread.start();
  }
  
  /**
   * Endless network loop; a failed round is printed and the loop carries on.
   */
  public final void run()
  {
    for (;;)
    {
      try
      {
        NetHandler.connect(this.netHandler);
        // While sender is set, only readMessage(true) runs and the idle sleep is skipped.
        if (this.netHandler.sender != null)
        {
          this.netHandler.readMessage(true);
        }
        else
        {
          boolean received = this.netHandler.readMessage(false);
          // send blocks only when nothing arrived, no response is due and pollInterval < 0.
          boolean sent = this.netHandler.send(
            !received && (this.netHandler.expectedResponses == 0) && (this.netHandler.pollInterval < 0));
          // sleep only when nothing was done in this round
          if ((!received) && (!sent) && (this.netHandler.pollInterval > 0)) {
            // Example: with pollInterval at 100 an idle round waits 100 ms; 0 or below never sleeps.
            Thread.sleep(this.netHandler.pollInterval);
          }
        }
      }
      catch (InterruptedException e) {}catch (IOException ioexcept)
      {
        ioexcept.printStackTrace();
      }
    }
  }
}
