package at.meldalin.netio.common;

import java.io.IOException;

/**
 * Thrown as one shared instance; its stack trace reflects class loading, not the throw site.
 */
public class WouldBlockException extends IOException {

	/**
	 * 
	 * this is a Single-Instance class for use in all non-blocking methods in
	 * this package
	 * 
	 */
	public static final WouldBlockException wbe = new WouldBlockException();

}
