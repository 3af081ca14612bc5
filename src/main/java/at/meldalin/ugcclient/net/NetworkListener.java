/*
 * Implements the network layer's NetListener. It logs status codes, keeps
 * Configuration.configuration.connected up to date, and relays status, update and upload callbacks
 * to optional listeners; each relay is skipped while its listener is unset.
 */
package at.meldalin.ugcclient.net;

import at.meldalin.framework.debug.Debug;
import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.client.BigObjectUploader;
import at.meldalin.netio.client.NetListener;
import at.meldalin.ugcclient.core.Configuration;

public class NetworkListener implements NetListener {

	private NetStatusListener netStatusListener;
	private BigObjectListener bigObjectListener;

	public NetworkListener() {
	}

	public void statusChanged(int status) {
		// The listener is told before the connected flag below changes, so during its call the
		// flag still holds the previous value.
		Debug.appendstate(" c: " + status);
		if (netStatusListener != null) {
			netStatusListener.statusChanged(status);
		}
		switch (status) {
		// A terminated connection and no connection both count as disconnected, and other codes
		// leave the flag alone.
		case NetListener.CONNECTION_SUCCESSFUL:
			Configuration.configuration.connected = true;
			break;

		case NetListener.CONNECTION_TERMINATED:
			Configuration.configuration.connected = false;
			break;
		case NetListener.NOCONNECTION:
			Configuration.configuration.connected = false;
			break;
		}
	}

	/**
	 * Sent requests and server-initiated requests are ignored; procServerRequest returns null for
	 * every id.
	 */
	public void requestWasSent(int requestId) {
	}

	public BasicRequest procServerRequest(int id) {
		return null;
	}
	
	public void newVersionAvailable(int versionCode, int revision, String description, String url, boolean mandatory) {
		if (netStatusListener != null) {
			netStatusListener.newVersionAvailable(versionCode, revision, description, url, mandatory);
		}
	}
	
	/**
	 * Passing null turns that relay off.
	 */
	public void setNetStatusListener(NetStatusListener statusListener) {
		this.netStatusListener = statusListener;
	}
	
	public void setBigObjectListener(BigObjectListener bigObjectListener) {
		this.bigObjectListener = bigObjectListener;
	}

	public void bigobjectUploadStatusChanged(BigObjectUploader uploader,
			int status) {
		if (bigObjectListener != null) {
			bigObjectListener.bigobjectUploadStatusChanged(uploader, status);
		}
	}
}
