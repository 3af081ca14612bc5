/*
 * Receives upload status changes of a BigObjectUploader, as relayed by NetworkListener.
 */
package at.meldalin.ugcclient.net;

import at.meldalin.netio.client.BigObjectUploader;

public interface BigObjectListener {
	void bigobjectUploadStatusChanged(BigObjectUploader uploader, int status);
}
