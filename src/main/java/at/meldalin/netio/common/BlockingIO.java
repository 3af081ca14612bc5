package at.meldalin.netio.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

public final class BlockingIO implements IORessource {

	public SocketConnection socket;
	public InputStream in;
	public OutputStream out;

	public volatile int sentdata = 0;
	public volatile int rcvdata = 0;

	public BlockingIO(SocketConnection socket) throws IOException {
		this.socket = socket;
		this.out = socket.openOutputStream();
		this.in = socket.openInputStream();
	}

	/**
	 * create a BlockingIO from a Stream pair.
	 * 
	 * @param in
	 *            the source-stream
	 * @param out
	 *            the listening stream
	 */
	public BlockingIO(InputStream in, OutputStream out) {
		this.out = out;
		this.in = in;
	}

	public final void readBytesRaw(byte[] b, int offset, int length)
			throws IOException {
		int bytesread = 0;

		while (bytesread < length) {
			int brtmp;
			// read may return fewer bytes than asked, so the loop runs until length bytes are
			// filled; a result of 0 or -1 counts as end of stream.
			if ((brtmp = in.read(b, bytesread + offset, length - bytesread)) <= 0) {
				throw new IOException("End of File reached");
			}
			bytesread += brtmp;
			rcvdata += brtmp;
		}
	}

	public final int writeBytesRaw(byte[] b, int offset, int length) throws IOException {
			out.write(b, offset, length);
			out.flush();
			sentdata += length;
			return length;
	}

	public final boolean isReady() {
		return true;
	}

	/**
	 * Each close has its own try so that one failure does not skip the rest; socket is null when
	 * built from a stream pair.
	 */
	public final void close() {
		try {
			in.close();
		} catch (IOException e) {
		}
		try {
			out.close();
		} catch (IOException e) {
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
