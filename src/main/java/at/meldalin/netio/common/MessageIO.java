package at.meldalin.netio.common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Provides a simple Protocol for sending Integers, longs and Byte-Arrays over
 * Sockets. Every Arraywrite and Read is proceeded by the 32 bit int-Length
 * Information. This Class is intended for use in transfering structured data.
 * 
 * The methods in this class are not synchronized! The user has to ensure that
 * only e.g. writeInt() or writeString() on the actual instance is called at the
 * same time.
 * 
 * IMPORTANT: It is assumed, that a WouldBlockException leaves the Stream in an
 * undefined state! Thus there is only this case where there is a functionality
 * to restart the exception by calling the object which threw the exception
 * again!
 * 
 * 
 */
public class MessageIO {

	public IORessource resource;

	private byte[] writeBuf = new byte[256];
	private byte[] readBuf = new byte[256];
	// readString's own buffer: readDiscard uses readBuf for the cut-off rest
	private byte[] stringBuf = new byte[256];

	// data still to be written by contWrite()
	private byte[] pendingBytes = null;
	private int pendingOffset = 0;
	private int pendingLength = 0;

	// used for storing the received bytes for a big transfer
	private byte[] bigBuf = null;
	private int bigPos = 0;

	public static final int NOARG = 1;

	private int seqLength = 0;
	private int chunkPos = 0;
	// how many pieces have already been transfered
	private int readStep = 0;

	public final void readBytesRaw(final byte[] b, final int offset,
			final int length) throws IOException {
		if (resource == null) {
			throw new IOException();
		}
		resource.readBytesRaw(b, offset, length);
	}

	public final int writeBytesRaw(final byte[] b, final int offset,
			final int length) throws IOException {
		if (resource == null) {
			throw new IOException();
		}
		return resource.writeBytesRaw(b, offset, length);
	}

	/**
	 * Sends the payload left by writeBytes(). pendingBytes is cleared after one attempt, so a
	 * later call returns true without writing.
	 */
	public final boolean contWrite() throws IOException {

		if (pendingBytes != null && pendingLength != 0) {
			int written = writeBytesRaw(pendingBytes, pendingOffset,
					pendingLength);

			final boolean completed = (pendingLength - written == 0);

			pendingBytes = null;
			pendingOffset = 0;

			return completed;
		}
		return true;
	}

	public final boolean writeBytes(final byte[] b, final int offset,
			final int length) throws IOException {

		// The payload is recorded before the length prefix, so if writeInt throws, contWrite()
		// still has the body to send.
		pendingBytes = b;
		pendingLength = length;
		pendingOffset = offset;

		writeInt(length);
		return contWrite();
	}

	public final int readDiscard(final int length) throws IOException {

		// A WouldBlockException ends discarding early; the result counts only chunks fully read.
		int discarded = 0;

		try {

			int delta = 0;
			int bytesleft = length;
			// Reads in chunks of at most readBuf.length (256): discarding 600 bytes reads 256,
			// 256, then 88.
			while (bytesleft > 0) {

				delta = (bytesleft > readBuf.length) ? readBuf.length
						: bytesleft;

				readBytesRaw(readBuf, 0, delta);

				bytesleft -= delta;
				discarded += delta;
			}
		} catch (WouldBlockException wbe) {
			// wbe is only a instation of the exception w/o any message
		}

		return discarded;
	}

	/**
	 * reads a length-prefixed sequence into the start of b; bytes beyond
	 * max_length are discarded. returns the number of bytes stored in b.
	 */
	public final int readBytes(final byte[] b, final int offset,
			final int max_length) throws IOException {

		// A seqLength of 0 starts a new sequence; otherwise a retry resumes with the length
		// already read.
		if (seqLength == 0) {
			final int len = readInt();
			if (len < 0) {
				throw new IOException(
						"readBytes received a negative sequence length");
			}
			seqLength = len;
			readStep = 0;
			chunkPos = 0;
		}

		switch (readStep) {

		// Falls through into case 1: storing is followed by discarding the excess. readStep
		// advances after storing, so a later retry only discards.
		case 0:
			readBytesRaw(b, 0, Math.min(max_length, seqLength));
			readStep++;

		case 1:
			if (seqLength > max_length) {
				readDiscard(seqLength - max_length);
			}
			break;
		default:
			break;

		}

		// Example: a 300-byte sequence with max_length 256 stores 256, discards 44 and returns
		// 256.
		int ret = seqLength;
		seqLength = 0;
		return Math.min(max_length, ret);
	}

	public final byte[] readBytes() throws IOException {

		// A non-null bigBuf means an interrupted call already read the length, so a retry skips
		// readInt.
		if (bigBuf == null) {
			final int len = readInt();
			if (len < 0) {
				throw new IOException(
						"readBytes received a negative sequence length");
			}
			// Caps the allocation at 65536 bytes, since the length comes from the peer.
			if (len > (1 << 16)) {
				throw new IOException(
						"readBytes wanted to read a sequence longer than 65536 bytes");
			}

			bigBuf = new byte[len];
			bigPos = 0;
		}

		readBytesRaw(bigBuf, 0, bigBuf.length);

		byte[] ret = bigBuf;

		bigBuf = null;
		bigPos = 0;

		return ret;
	}

	public final byte readByte() throws IOException {
		readBytesRaw(readBuf, 0, 1);
		return readBuf[0];
	}

	public final void writeByte(final byte b) throws IOException {
		writeBuf[0] = b;
		if (writeBytesRaw(writeBuf, 0, 1) < 1) {
			throw WouldBlockException.wbe;
		}
	}

	public final short readShort() throws IOException {
		readBytesRaw(readBuf, 0, 2);
		int val = 0;
		// Adding 256 maps a signed byte to 0..255; bytes 0xFF 0xFE give 65534, which the cast
		// turns into -2.
		val += (readBuf[0] >= 0) ? readBuf[0] : 256 + readBuf[0];
		val = val << 8;
		val += (readBuf[1] >= 0) ? readBuf[1] : 256 + readBuf[1];
		return (short) val;
	}

	public final void writeShort(final short i) throws IOException {
		writeBuf[0] = (byte) (i >>> 8);
		writeBuf[1] = (byte) i;
		if (writeBytesRaw(writeBuf, 0, 2) < 2) {
			throw WouldBlockException.wbe;
		}
	}

	public final int readInt() throws IOException {
		readBytesRaw(readBuf, 0, 4);
		int val = 0;
		// Big-endian; the first byte lands in the sign bit, so 0xFF there yields a negative value.
		val += ((readBuf[0] >= 0) ? readBuf[0] : 256 + readBuf[0]) << 24;
		val += ((readBuf[1] >= 0) ? readBuf[1] : 256 + readBuf[1]) << 16;
		val += ((readBuf[2] >= 0) ? readBuf[2] : 256 + readBuf[2]) << 8;
		val += (readBuf[3] >= 0) ? readBuf[3] : 256 + readBuf[3];
		return val;
	}

	public final void writeInt(final int i) throws IOException {
		writeBuf[0] = (byte) (i >> 24);
		writeBuf[1] = (byte) (i >>> 16);
		writeBuf[2] = (byte) (i >>> 8);
		writeBuf[3] = (byte) (i);
		if (writeBytesRaw(writeBuf, 0, 4) < 4) {
			throw WouldBlockException.wbe;
		}
	}

	public final void writeIntArray(final int[] i) {
		try {
			// At most 64 ints fit the 256-byte buffer; no length prefix is written.
			if (i.length << 2 > writeBuf.length) {
				throw new IOException("byte[] too long");
			}
			for (int j = 0; j < i.length; j++) {
				writeBuf[j << 2] = (byte) (i[j] >> 24);
				writeBuf[(j << 2) + 1] = (byte) (i[j] >>> 16);
				writeBuf[(j << 2) + 2] = (byte) (i[j] >>> 8);
				writeBuf[(j << 2) + 3] = (byte) (i[j]);
			}
			if (writeBytesRaw(writeBuf, 0, i.length << 2) < (i.length << 2)) {
				throw WouldBlockException.wbe;
			}
		} catch (IOException ioe) {
			// Rethrows the IOException unchecked, since this method declares no throws clause.
			throw sneakyThrow(ioe);
		}
	}

	public final long readLong() throws IOException {
		readBytesRaw(readBuf, 0, 8);
		long val = 0;
		// The long cast makes the whole conditional long, so shifts of 32 and more are not reduced
		// mod 32 as int shifts would be.
		val += ((readBuf[0] >= 0) ? readBuf[0] : (long) 256 + readBuf[0]) << 56;
		val += ((readBuf[1] >= 0) ? readBuf[1] : (long) 256 + readBuf[1]) << 48;
		val += ((readBuf[2] >= 0) ? readBuf[2] : (long) 256 + readBuf[2]) << 40;
		val += ((readBuf[3] >= 0) ? readBuf[3] : (long) 256 + readBuf[3]) << 32;
		val += ((readBuf[4] >= 0) ? readBuf[4] : (long) 256 + readBuf[4]) << 24;
		val += ((readBuf[5] >= 0) ? readBuf[5] : (long) 256 + readBuf[5]) << 16;
		val += ((readBuf[6] >= 0) ? readBuf[6] : (long) 256 + readBuf[6]) << 8;
		val += (readBuf[7] >= 0) ? readBuf[7] : (long) 256 + readBuf[7];
		return val;
	}

	public final void writeLong(final long i) throws IOException {
		writeBuf[0] = (byte) (i >>> 56);
		writeBuf[1] = (byte) (i >>> 48);
		writeBuf[2] = (byte) (i >>> 40);
		writeBuf[3] = (byte) (i >>> 32);
		writeBuf[4] = (byte) (i >>> 24);
		writeBuf[5] = (byte) (i >>> 16);
		writeBuf[6] = (byte) (i >>> 8);
		writeBuf[7] = (byte) (i);
		if (writeBytesRaw(writeBuf, 0, 8) < 8) {
			throw WouldBlockException.wbe;
		}
	}

	public final void writeBoolean(final boolean b) throws IOException {
		if (b) {
			writeByte((byte) 1);
		} else {
			writeByte((byte) 0);
		}
	}

	public final boolean readBoolean() throws IOException {
		if (readByte() != 0)
			return true;
		return false;
	}

	public final float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	public final void writeFloat(final Float f) throws IOException {
		writeInt(Float.floatToIntBits(f));
	}

	public final double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	public final void writeDouble(final Double d) throws IOException {
		writeLong(Double.doubleToLongBits(d));
	}

	public final String readString() throws IOException {

		// Strings longer than 256 bytes are cut to their first 256; the rest is discarded.
		final int len = readBytes(stringBuf, 0, stringBuf.length);
		String ret = null;
		try {
			ret = new String(stringBuf, 0, len, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			// should not be reached
			ret = "";
		}
		return ret;
	}

	public final void writeString(final String s) throws IOException {
		String tmpStr = s;
		if (s == null) {
			tmpStr = "";
		}
		final byte[] data = tmpStr.getBytes("ISO-8859-1");
		writeBytes(data, 0, data.length);
	}

	// rethrows a checked exception from a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
