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
        NetHandler.a(this.netHandler);
        // While a_5 is set, only a_2(true) runs and the idle sleep is skipped.
        if (this.netHandler.a_5 != null)
        {
          this.netHandler.a_2(true);
        }
        else
        {
          boolean received = this.netHandler.a_2(false);
          // The flag passed to b is true only when nothing arrived, c_3 is 0 and f is negative.
          boolean sent = this.netHandler.b(
            !received && (this.netHandler.c_3 == 0) && (this.netHandler.f < 0));
          // sleep only when nothing was done in this round
          if ((!received) && (!sent) && (this.netHandler.f > 0)) {
            // Example: with f at 100 an idle round waits 100 ms; f of 0 or below never sleeps.
            Thread.sleep(this.netHandler.f);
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
