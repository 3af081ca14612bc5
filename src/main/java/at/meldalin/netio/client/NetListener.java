package at.meldalin.netio.client;

/**
 * The NetListener is the callback used in the NetHandler class.
 */

public interface NetListener {

    /**
     * The status codes in this interface are passed to statusChanged, and the NEWSTATUS codes to
     * bigobjectUploadStatusChanged. The callbacks run on the network threads. procServerRequest
     * runs under the handler lock. bigobjectUploadStatusChanged runs under the handler and
     * uploader locks. requestWasSent is only called for queue lengths up to 50.
     */
    public static final int CONNECTION_TERMINATED = 101;

    /**
     * returns the connection status
     */
    public static final int NOCONNECTION = 102;
    /**
     * returns the connection status
     */
    public static final int CONNECTION_SUCCESSFUL = 103;

    /**
     * return status for bigObjectUploadStatusChanged
     */
    public static final int NEWSTATUS_SUCCESS = 0;

    /**
     * return status for bigObjectUploadStatusChanged
     */
    public static final int NEWSTATUS_FAILED_SERVERERROR = 1;

    /**
     * return status for bigObjectUploadStatusChanged
     */
    public static final int NEWSTATUS_FAILED_LOCALERROR = 2;

    /**
     * return status for bigObjectUploadStatusChanged
     */
    public static final int NEWSTATUS_FAILED_CONNECTION_TERMINATED = 3;

    /**
     * callback while the status was changed
     */
    public void statusChanged(int newStatus);

    /**
     * callback while a new requests was sent
     */
    public void requestWasSent(int queuectr);

    /**
     * callback while a server request was precessed
     */
    public BasicRequest procServerRequest(int reqtyp);

    /**
     * callback while processing a new version
     */
    public void newVersionAvailable(int major, int minor, String description,
            String url, boolean mandatory);

    /**
     * callback while the uploading status was changed
     */
    public void bigobjectUploadStatusChanged(BigObjectUploader u, int newStatus);
}
