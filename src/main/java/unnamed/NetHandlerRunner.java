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
   * Runs while b_5 holds, then clears a_5 so NetHandlerThread goes back to its normal round.
   */
  public final void run()
  {
    while (this.netHandler.b_5)
    {
      try
      {
        NetHandler.a(this.netHandler);
        this.netHandler.b(true);
      }
      catch (IOException ioexcept)
      {
        ioexcept.printStackTrace();
      }
    }
    this.netHandler.a_5 = null;
  }
}
