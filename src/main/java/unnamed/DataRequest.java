package unnamed;

import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.common.Constants;
import at.meldalin.netio.common.MessageIO;

import java.io.IOException;

/**
 * System request that cancels requests on the server: all of them, by type or by id
 *
 */
public final class DataRequest extends BasicRequest {
	private int value;

	/**
	 * Cancel requests
	 * 
	 * @param type
	 *            request type: 3, 4 or 5
	 * @param value
	 *            the key sent for request types 4 and 5
	 */
	public DataRequest(final int type, final int value) {
		priority = 100;
		maxQueueSize = 100;
		reqtype = type;
		this.value = value;
		// This overrides the priority of 100 set above, so the request is sent with priority 30.
		this.priority = 30;
		isSysreq = true;
		responseExpected = false;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see at.meldalin.netio.client.BasicRequest#sendData(at.meldalin.netio.common.MessageIO)
	 */
	@Override
	public final void sendData(final MessageIO writer) throws IOException {

		// Type 3 sends no payload, types 4 and 5 send the key, and any other type fails with an
		// IOException.
		if (reqtype == Constants.REQTYPE_CANCELALLREQS) {
			// nothing has to be sent
		} else if ((reqtype == Constants.REQTYPE_CANCELBYID) || (reqtype == Constants.REQTYPE_CANCELBYTYPE)) {
			// server could create a matching response to the requested object
			// key
			writer.writeInt(value);
		} else {
			// reqtype did not contain an expected value
			throw new IOException("unexpected reqtype");
		}
	}
}
