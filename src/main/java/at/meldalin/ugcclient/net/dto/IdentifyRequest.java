/*
 * Asks the server to identify the client; on an OK reply two flags are read, and process passes
 * them to NetInit.identified, with both false when the reply was not OK.
 */
package at.meldalin.ugcclient.net.dto;

import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.common.Constants;
import at.meldalin.netio.common.MessageIO;
import at.meldalin.ugcclient.net.NetInit;
import at.meldalin.ugcclient.net.NetworkManager;

import java.io.IOException;

public class IdentifyRequest extends BasicRequest
{
	private NetInit netInit;
	private boolean identified;
	private boolean homeNetwork;

	public IdentifyRequest(NetInit netInit)
	{
		this.netInit = netInit;
		reqtype = NetworkManager.REQTYPE_IDENTIFICATION;
	}

	public void receiveData(MessageIO buf) throws IOException
	{
		// response code 2 = ok
		if (respcode == Constants.RESP_OK)
		{
			identified = buf.readBoolean();
			homeNetwork = buf.readBoolean();
		}
	}

	public void process()
	{
		if (netInit != null)
			netInit.identified(identified, homeNetwork);
	}
}
