/*
 * Raw byte transport that MessageIO's typed reads and writes go through.
 */
package at.meldalin.netio.common;

import java.io.IOException;

public interface IORessource {

	void readBytesRaw(byte[] b, int offset, int length) throws IOException;

	/**
	 * Returns bytes written; fewer than length makes MessageIO's writers throw
	 * WouldBlockException.
	 */
	int writeBytesRaw(byte[] b, int offset, int length) throws IOException;

	void close() throws IOException;
}
