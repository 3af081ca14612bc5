/*
 * Checks the frame that RequestBuffer sends: a body written through a MessageIO is preceded by its
 * length, request id and type word. The length counts the id and type as well. It also checks that
 * UnbufferedIO cuts reads off at the end of one frame, and that close discards the rest so reUse
 * can read the next frame of the same connection.
 */
package at.meldalin.netio.client;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

import at.meldalin.netio.common.BlockingIO;
import at.meldalin.netio.common.Constants;
import at.meldalin.netio.common.MessageIO;

/** The frame a request is sent in (RequestBuffer) and the frame bound on reading (UnbufferedIO). */
public class FramingTest {

	/**
	 * Backs a MessageIO with byte arrays through a BlockingIO; out may be null when the MessageIO
	 * only reads.
	 */
	static MessageIO io(byte[] in, ByteArrayOutputStream out) {
		MessageIO m = new MessageIO();
		m.resource = new BlockingIO(new ByteArrayInputStream(in), out);
		return m;
	}

	@Test
	public void requestBufferWritesLengthIdTypeThenPayload() throws IOException {
		RequestBuffer rb = new RequestBuffer();
		MessageIO body = new MessageIO();
		body.resource = rb;
		body.writeInt(42);
		body.writeString("ab");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		rb.sendRequest(io(new byte[0], out), 7, Constants.getSndType(4, true, false, true));
		DataInputStream d = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
		// 8 for the id and type, 4 for the int 42, and 6 for the string's 4-byte length plus its
		// two bytes.
		assertEquals(8 + 4 + 6, d.readInt());
		assertEquals(7, d.readInt());
		assertEquals(0xA0000004, d.readInt());
		assertEquals(42, d.readInt());
		assertEquals(2, d.readInt());
		assertEquals('a', d.read());
		assertEquals('b', d.read());
		assertEquals(-1, d.read());
		// With only the middle flag set, 0x01000005 becomes 0x40000005, so the input's 0x01000000
		// bit does not reach the result.
		assertEquals(0x40000005, Constants.getSndType(0x01000005, false, true, false));
	}

	@Test
	public void unbufferedReadStopsAtFrameEndAndCloseSkipsTheRest() throws IOException {
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(frames);
		// A frame of length 12 holding the ints 1, 2 and 3, then a frame of length 4 holding 9;
		// the length itself is consumed by UnbufferedIO, since the first read returns 1.
		d.writeInt(12); d.writeInt(1); d.writeInt(2); d.writeInt(3);
		d.writeInt(4); d.writeInt(9);
		MessageIO conn = io(frames.toByteArray(), null);
		NetHandler h = new NetHandler(null, "ua", 1, 0, "u", "p", null);
		UnbufferedIO u = new UnbufferedIO(h, conn);
		MessageIO r = new MessageIO();
		r.resource = u;
		assertEquals(1, r.readInt());
		try {
			// Only 8 bytes are left in the first frame, so asking for 12 has to fail instead of
			// reading into the second frame.
			r.readBytesRaw(new byte[12], 0, 12);
			fail("read past the frame");
		} catch (IOException expected) {
		}
		// close discards what remains of the first frame, so after reUse on the same connection
		// the next read yields the 9 of the second frame.
		u.close();
		u.reUse(conn);
		assertEquals(9, r.readInt());
	}
}
