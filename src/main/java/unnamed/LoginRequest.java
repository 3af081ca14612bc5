package unnamed;

import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.client.NetHandler;
import at.meldalin.netio.common.Constants;
import at.meldalin.netio.common.MessageIO;

import java.io.IOException;

/**
 * Client-to-server system request that sends a log message: its severity and its text.
 *
 */
public final class LoginRequest extends BasicRequest {
	private int severity;
	private String text;
	private final NetHandler handler;

	/**
	 * Construct a loginRequest
	 *
	 * @param handler
	 *            notified when the response is not ok
	 * @param severity
	 *            the severity to send
	 * @param text
	 *            the text to send
	 * @param priority
	 *            request priority
	 * @param maxQueueSize
	 *            max queue size
	 */
	public LoginRequest(final NetHandler handler, final int severity, final String text, final int priority,
			final int maxQueueSize) {
		// Only the handler is used again after construction, to report a failed response.
		this.handler = handler;
		this.priority = priority;
		this.maxQueueSize = maxQueueSize;
		this.text = text;
		this.severity = severity;
		// Request type 2 marks this as a log message to the server.
		reqtype = Constants.REQTYPE_LOGMSG;
		isSysreq = true; // this is a client sys req
		// No response is awaited, yet receiveData still calls connLost whenever the response code
		// is not 2.
		responseExpected = false;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see at.meldalin.netio.client.BasicRequest#sendData(at.meldalin.netio.common.MessageIO)
	 */
	@Override
	public final void sendData(final MessageIO writer) throws IOException {
		// send the severity and text
		writer.writeInt(severity);
		// The severity is written before the text, so the server must read them in that order.
		writer.writeString(text);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see at.meldalin.netio.client.BasicRequest#receiveData(at.meldalin.netio.common.MessageIO)
	 */
	@Override
	public final void receiveData(final MessageIO reader) {
		// Any response code other than 2 is treated as a lost connection.
		if (respcode != Constants.RESP_OK) {
			handler.connLost();
		}
	}

}
