/*
 * Holds the NetHandler built from the server URL, client identity, language and listener, plus
 * numeric request-type codes.
 */
package at.meldalin.ugcclient.net;

import at.meldalin.netio.client.NetHandler;
import at.meldalin.netio.client.NetListener;

public class NetworkManager {

	public static final int REQ_CONFVER2 = 7;

	public static final int REQTYPE_UPLOADCONTENT = 4;
	public static final int REQTYPE_IDENTIFICATION = 3;

	/**
	 * Public so that callers can send requests through it directly.
	 */
	public NetHandler nethandler;

	public NetworkManager(String serverUrl, String userAgent, int versionMajor,
			int versionMinor, String clientType, String language, NetListener listener) {
		nethandler = new NetHandler(serverUrl, userAgent, versionMajor, versionMinor, clientType, language,
				listener);
	}
}
