/*
 * Opens a file by path as a stream; FileData implements it.
 */
package at.meldalin.ugcclient.data;

import java.io.InputStream;

public interface FileReader {
	public InputStream getFileAsStream(String filename);
}
