/*
 * Writes one value of each type through a MessageIO, checks selected output bytes and the total
 * size, then reads everything back in the same order through a second MessageIO. Further cases
 * cover a string longer than 256 characters and a negative length prefix.
 */
package at.meldalin.netio.common;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

/** MessageIO's framing: big-endian numbers, one-byte booleans, length-prefixed strings and bytes. */
public class MessageIOTest {

	static MessageIO io(byte[] in, ByteArrayOutputStream out) {
		MessageIO m = new MessageIO();
		m.resource = new BlockingIO(new ByteArrayInputStream(in), out);
		return m;
	}

	@Test
	public void writesAndReadsEachTypeInOrder() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MessageIO w = io(new byte[0], out);
		w.writeInt(0x01020384);
		w.writeLong(0x80FF7F0180FF7F01L);
		w.writeBoolean(true);
		w.writeBoolean(false);
		w.writeString("Gr\u00FC\u00DF");
		w.writeString(null);
		w.writeBytes(new byte[] {9, 8, -7}, 1, 2);
		byte[] b = out.toByteArray();
		// The int and the long go out big-endian, most significant byte first.
		assertArrayEquals(new byte[] {1, 2, 3, (byte) 0x84, (byte) 0x80, (byte) 0xFF, 0x7F, 1}, java.util.Arrays.copyOf(b, 8));
		// Bytes 12 to 21 hold the two booleans as 1 and 0, then the string's length 4 and its
		// ISO-8859-1 bytes, one byte each for ü and ß.
		assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 4, 'G', 'r', (byte) 0xFC, (byte) 0xDF},
				java.util.Arrays.copyOfRange(b, 12, 22));
		// A null string is written as a bare length 0, and writeBytes with offset 1 and count 2
		// writes 4 + 2, for 32 in all.
		assertEquals(4 + 8 + 1 + 1 + (4 + 4) + 4 + (4 + 2), b.length);

		MessageIO r = io(b, null);
		assertEquals(0x01020384, r.readInt());
		assertEquals(0x80FF7F0180FF7F01L, r.readLong());
		assertTrue(r.readBoolean());
		assertFalse(r.readBoolean());
		assertEquals("Gr\u00FC\u00DF", r.readString());
		// The null string reads back as the empty string.
		assertEquals("", r.readString());
		assertArrayEquals(new byte[] {8, -7}, r.readBytes());
	}

	@Test
	public void longStringIsCutTo256AndTheRestSkipped() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MessageIO w = io(new byte[0], out);
		StringBuffer s = new StringBuffer();
		for (int n = 0; n < 300; n++) s.append((char) ('a' + n % 26));
		w.writeString(s.toString());
		w.writeInt(77);
		MessageIO r = io(out.toByteArray(), null);
		// The read keeps the first 256 of the 300 characters and skips the other 44, so the int
		// after the string is still found.
		assertEquals(s.toString().substring(0, 256), r.readString());
		assertEquals(77, r.readInt());
	}

	@Test
	public void negativeLengthIsRefused() throws IOException {
		// A length prefix of -1 followed by four zero bytes.
		byte[] minusOne = {-1, -1, -1, -1, 0, 0, 0, 0};
		try {
			io(minusOne, null).readBytes();
			fail();
		} catch (IOException expected) {
		}
		try {
			io(minusOne, null).readString();
			fail();
		} catch (IOException expected) {
		}
	}
}
