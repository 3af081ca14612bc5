package unnamed;

import at.meldalin.ugcclient.net.NetInit;

import java.util.TimerTask;

public final class ReconnectTask extends TimerTask {
	private final NetInit netInit;

	public ReconnectTask(final NetInit netInit) {
		super();
		this.netInit = netInit;
	}

	@Override
	public void run() {
		// The no-connection popup is skipped once statusReceived is set.
		if (!netInit.statusReceived) {
			netInit.showNoConnection();
		}
	}
}
