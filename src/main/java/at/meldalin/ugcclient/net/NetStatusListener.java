/*
 * Receives connection status codes and update offers relayed by NetworkListener.
 */
package at.meldalin.ugcclient.net;

public interface NetStatusListener {
	void statusChanged(int status);
	void newVersionAvailable(int versionCode, int revision, String description, String url, boolean mandatory);
}
