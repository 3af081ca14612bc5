/*
 * Called by NetInit when its startup sequence finishes.
 */
package at.meldalin.ugcclient.net;

public interface NetInitListener {
	void connectionDone();
}
