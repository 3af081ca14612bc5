package at.meldalin.netio.common;

public class Constants {

	public static final int FLAGMASK = 0xE0000000;
	/**
	 * The low 24 bits carry the request type; the top byte is left for the flags.
	 */
	public static final int REQTYPEMASK = 0x00FFFFFF;

	/** this message should be handled by the system */
	public static final int FLAG_SYSREQ = 0x80000000;
	/** this message may only be send by the server */
	public static final int FLAG_SRVREQ = 0x40000000;
	/** this request expects a reply */
	public static final int FLAG_RESPONSE_EXPECTED = 0x20000000;

	/**
	 * Request type numbers are kept within the low 24 bits selected by REQTYPEMASK.
	 */
	public static final int REQTYPE_INIT_UA_VER = 1;
	public static final int REQTYPE_LOGMSG = 2;
	public static final int SEVERITY_TRACE = 0;
	public static final int SEVERITY_DEBUG = 1;
	public static final int SEVERITY_INFO = 2; // information that simply should
												// be logged
	public static final int SEVERITY_WARNING = 3; // may lead to a error
	public static final int SEVERITY_ERROR = 4; // does not let the object in
												// the server
												// be delivered instead
												// or has simply failed
	public static final int SEVERITY_CRIT = 5;
	public static final int SEVERITY_EMERG = 6;

	/**
	 * is transmitted if the deadline-timer from the prior JOB arrives, that
	 * means the only-one-req-at-one-time-strategy times out has to cancel
	 * itself
	 */
	public static final int REQTYPE_CANCELALLREQS = 3;
	/**
	 * this request is handled by the system. it is used to cancel a running
	 * request, e.g when only the newest request data is wanted. this request
	 * type must be sent before the next request of this req type arrives to be
	 * effective.
	 */
	public static final int REQTYPE_CANCELBYTYPE = 4;
	/**
	 * this request is handled by the system. it is used to cancel a running
	 * request, e.g when only the newest request data is wanted. this request
	 * type must be sent before the next request with the same client-ID arrives
	 * to be effective.
	 */
	public static final int REQTYPE_CANCELBYID = 5;
	public static final int REQTYPE_BIGOBJ_FIRSTCHUNK = 6;
	public static final int REQTYPE_BIGOBJ_INTERMEDIATECHUNK = 7;
	public static final int REQTYPE_BIGOBJ_LASTCHUNK = 8;
	public static final int REQTYPE_BIGOBJ_FIRSTANDONLYCHUNK = 9;

	/** sent by the server when a bigobj got canceled */
	public static final int REQTYPE_BIGOBJ_CANCELED = 10;
	/**
	 * send after a bigobj got through. in that way the sending application can
	 * send the next job
	 */
	public static final int REQTYPE_BIGOBJ_TERMINATED = 11;

	/**
	 * no response was defined this request.
	 */
	public static final int RESP_NO_RESPONSE = 1;

	/**
	 * everything ok
	 */
	public static final int RESP_OK = 2;

	/**
	 * the process timed out
	 */
	public static final int RESP_PROCTIMEOUT = 3;

	/**
	 * an temporary error occurred. try again later
	 */
	public static final int RESP_TEMPPROCERROR = 4;

	/**
	 * an permanent error occurred. do not try again.
	 */
	public static final int RESP_PERMPROCERROR = 5;

	/**
	 * no handler for this requesttype
	 */
	public static final int RESP_UNKNOWNREQ = 6;

	/**
	 * canceled because of cancel-by-x strategy
	 */
	public static final int RESP_CANCELED = 7;

	/**
	 * the request exceeds the maximum size
	 */
	public static final int RESP_REQ_TOO_BIG = 8;

	/**
	 * Example: getSndType(2, true, false, true) gives 0x80000000 | 0x20000000 | 2 = 0xA0000002, a
	 * negative int because FLAG_SYSREQ is the sign bit.
	 */
	public static final int getSndType(int ordinal, boolean systemmsg,
			boolean forServer, boolean responseExpected) {
		// Masking keeps an oversized ordinal from setting flag bits: 0x01000005 becomes 5.
		int ret = ordinal & REQTYPEMASK;
		ret |= systemmsg ? FLAG_SYSREQ : 0;
		ret |= forServer ? FLAG_SRVREQ : 0;
		ret |= responseExpected ? FLAG_RESPONSE_EXPECTED : 0;
		return ret;
	}

}
