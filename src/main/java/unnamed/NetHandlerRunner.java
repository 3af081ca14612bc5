package unnamed;

import at.meldalin.netio.client.NetHandler;

import java.io.IOException;

public final class NetHandlerRunner
  implements Runnable
{
  private final NetHandler netHandler;
  
  public NetHandlerRunner(NetHandler netHandler)
  {
    this.netHandler = netHandler;
    new Thread(this).start();
  }
  
  /**
   * Runs while sendImmediately holds, then clears sender so NetHandlerThread goes back to its normal round.
   */
  public final void run()
  {
    while (this.netHandler.sendImmediately)
    {
      try
      {
        NetHandler.connect(this.netHandler);
        this.netHandler.send(true);
      }
      catch (IOException ioexcept)
      {
        ioexcept.printStackTrace();
      }
    }
    this.netHandler.sender = null;
  }
}
