package unnamed;

import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.client.NetHandler;
import at.meldalin.netio.client.NetListener;
import at.meldalin.netio.common.Constants;
import at.meldalin.netio.common.MessageIO;

import java.io.IOException;

/**
 * Initial handshake system request of the client.
 *
 */
public final class HandshakeRequest extends BasicRequest {

	// attributes
	private final NetHandler handler;

	/**
	 * Constructor of the HandshakeRequest
	 *
	 * @param handler
	 *            the NetHandler
	 */
	public HandshakeRequest(final NetHandler handler) {
		// set the handler
		this.handler = handler;
		// the reqtype has to be specified
		reqtype = Constants.REQTYPE_INIT_UA_VER;
		// this is a client sys request
		isSysreq = true;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see at.meldalin.netio.client.BasicRequest#sendData(at.meldalin.netio.common.MessageIO)
	 */
	@Override
	public final void sendData(final MessageIO writer) throws IOException {
		// send all the handshake information to the server
		writer.writeString(handler.userAgent);
		// These two zero ints are fixed fields in the handshake layout and are sent even though
		// they carry no value.
		writer.writeInt(0);
		writer.writeInt(0);

		writer.writeInt(handler.versionMajor);
		writer.writeInt(handler.versionMinor);
		writer.writeString(handler.clientType);
		writer.writeString(handler.language);

		// mark the handshake as sent
		handler.paused = true;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see at.meldalin.netio.client.BasicRequest#receiveData(at.meldalin.netio.common.MessageIO)
	 */
	@Override
	public final void receiveData(final MessageIO reader) throws IOException {
		// On a failed response the connection is reported lost and the payload is not read.
		if (respcode != Constants.RESP_OK) {
			handler.connLost();
			return;
		}

		// The fields must be read in exactly the order the server writes them, or every later
		// value is misread.
		handler.setSendImmediately(reader.readBoolean());
		handler.maxPendingBytes = reader.readInt();
		handler.requestOverhead = reader.readInt();
		handler.bigObjectClientToServerChunkSize = reader.readInt();
		handler.bigObjectServerToClientChunkSize = reader.readInt();
		final boolean hasNewVersion = reader.readBoolean();
		// The version fields are always read when present, even if they are not used, so that the
		// stream stays aligned.
		if (hasNewVersion) {
			final int newVersionId = reader.readInt();
			final int newVersionType = reader.readInt();
			final String newVersionDescription = reader.readString();
			final String updateURL = reader.readString();
			final boolean forceUpdate = reader.readBoolean();
			final NetListener nl = handler.nl;
			// The listener is told about a new version at most once, and only if a listener is
			// set.
			if (!handler.newVersionTold) {
				if (nl != null) {
					nl.newVersionAvailable(newVersionId, newVersionType, newVersionDescription, updateURL, forceUpdate);
					handler.newVersionTold = true;
				}
			}
		}
		// Setting the flag inside the monitor before notifyAll lets threads waiting on the handler see
		// it when they wake.
		synchronized (handler) {
			// server handshake answer was received completely
			handler.sendReady = true;
			// inform the other threads about that
			handler.notifyAll();
		}
		// and the listener should also know this.
		final NetListener listener = handler.nl;
		if (listener != null) {
			// Status 103 reports that the handshake has finished.
			listener.statusChanged(NetListener.CONNECTION_SUCCESSFUL);
		}
	}
}
