/*
 * Tests NetHandler against a loopback ServerSocket that plays the server. Each connection test
 * accepts the client, reads and checks its handshake frame and answers it field by field. It then
 * watches the Listener's recorded events and NetHandler's fields. readHandshake and
 * answerHandshake mirror the handshake's wire order, so a change to the handshake request must
 * change both. The queue checks use a handler with no URL, which never connects.
 */
package at.meldalin.netio.client;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

import at.meldalin.netio.common.MessageIO;
import unnamed.DataRequest;

/** NetHandler's send queue and the handshake that opens each connection. */
public class NetHandlerTest {

	/**
	 * Builds a request whose body is its type times 100, so the server side can tell requests
	 * apart by payload; no response is awaited.
	 */
	static BasicRequest req(final int type, int priority, int maxQueueSize) {
		BasicRequest r = new BasicRequest() {
			public void sendData(MessageIO io) throws IOException {
				io.writeInt(type * 100);
			}
		};
		r.reqtype = type;
		r.priority = priority;
		r.maxQueueSize = maxQueueSize;
		r.responseExpected = false;
		return r;
	}

	@Test
	public void sendRequestRefusals() {
		// no URL: the poll thread fails to connect and waits, so the queue is only filled
		NetHandler h = new NetHandler(null, "ua", 1, 0, "u", "p", null);
		BasicRequest a = req(1, 10, 10);
		assertEquals(NetHandler.SENDREQ_OK, h.sendRequest(a));
		// Queuing the same request object twice is refused.
		assertEquals(NetHandler.SENDREQ_ALREADYINQUEUE, h.sendRequest(a));
		// Priorities 0 and 51 are refused while 10 passes, and a maxQueueSize of 51 is refused.
		assertEquals(NetHandler.SENDREQ_INVALID_PRIORITY, h.sendRequest(req(2, 0, 10)));
		assertEquals(NetHandler.SENDREQ_INVALID_PRIORITY, h.sendRequest(req(2, 51, 10)));
		assertEquals(NetHandler.SENDREQ_INVALID_MAXQUEUESIZE, h.sendRequest(req(2, 10, 51)));
		assertEquals(NetHandler.SENDREQ_OK, h.sendRequest(req(2, 10, 10)));
		assertEquals(NetHandler.SENDREQ_OK, h.sendRequest(req(3, 10, 10)));
		// With three requests already queued, a request allowing a queue of only 1 is refused.
		assertEquals(NetHandler.SENDREQ_QUEUE_FULL, h.sendRequest(req(4, 10, 1)));
		// system requests are exempt from the priority range
		assertEquals(NetHandler.SENDREQ_OK, h.sendRequest(new DataRequest(4, 7)));
	}

	/**
	 * Records each callback as a string and wakes waiters on status and upload changes so that
	 * tests can block until an event arrives.
	 */
	static final class Listener implements NetListener {
		final Vector events = new Vector();

		public synchronized void statusChanged(int s) {
			events.addElement("status " + s);
			notifyAll();
		}

		public void requestWasSent(int q) {
		}

		public BasicRequest procServerRequest(int t) {
			return null;
		}

		public synchronized void newVersionAvailable(int a, int b, String t, String d, boolean f) {
			events.addElement("version " + a + " " + b + " " + t + " " + d + " " + f);
		}

		public synchronized void bigobjectUploadStatusChanged(BigObjectUploader u, int s) {
			events.addElement("upload " + u.id + " " + s);
			notifyAll();
		}

		/**
		 * Waits up to five seconds, rechecking at least every 100 ms, so events recorded without
		 * notifyAll are still seen. If e never arrived, it fails with the events seen so far.
		 */
		synchronized void await(String e) throws InterruptedException {
			long end = System.currentTimeMillis() + 5000;
			while (!events.contains(e) && System.currentTimeMillis() < end) wait(100);
			assertTrue(e + " in " + events, events.contains(e));
		}
	}

	/**
	 * Reads a 4-byte length and that many bytes, decoded as ISO-8859-1 so each byte becomes one
	 * char.
	 */
	static String str(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, "ISO-8859-1");
	}

	/**
	 * writeBytes keeps only each char's low byte, so the length prefix is right only for
	 * single-byte text such as these ASCII strings.
	 */
	static void writeStr(DataOutputStream out, String s) throws IOException {
		out.writeInt(s.length());
		out.writeBytes(s);
	}

	/** Reads the handshake frame, checking its fields in HandshakeRequest's order; returns its id. */
	static int readHandshake(DataInputStream in) throws IOException {
		// The length counts 8 for the id and type, "UA/1" as 4 + 4, four ints, "client" as 4 + 6
		// and "de" as 4 + 2, which is 48.
		assertEquals(8 + (4 + 4) + 4 + 4 + 4 + 4 + (4 + 6) + (4 + 2), in.readInt());
		int reqid = in.readInt();
		assertEquals(0xA0000001, in.readInt()); // system request 1, response expected
		assertEquals("UA/1", str(in));
		assertEquals(0, in.readInt());
		assertEquals(0, in.readInt());
		// The 3 and 4 are the numeric arguments that handler() passes to the NetHandler
		// constructor.
		assertEquals(3, in.readInt());
		assertEquals(4, in.readInt());
		assertEquals("client", str(in));
		assertEquals("de", str(in));
		return reqid;
	}

	/** Answers the handshake in the order HandshakeRequest reads it, optionally offering version 5.1. */
	static void answerHandshake(DataOutputStream out, int reqid, boolean sendImmediately, boolean update)
			throws IOException {
		// 8 covers the id and the int 2, 1 covers sendImmediately, 16 the four ints and 1 the
		// update flag. An offer adds two ints, both strings with their 4-byte prefixes, and a
		// final flag.
		out.writeInt(8 + 1 + 16 + 1 + (update ? 8 + (4 + 3) + (4 + 8) + 1 : 0));
		out.writeInt(reqid);
		out.writeInt(2);
		out.writeBoolean(sendImmediately);
		// These four values come back as maxPendingBytes, requestOverhead and the two big-object
		// chunk sizes.
		out.writeInt(3000);
		out.writeInt(7);
		out.writeInt(512);
		out.writeInt(256);
		out.writeBoolean(update);
		if (update) {
			out.writeInt(5);
			out.writeInt(1);
			writeStr(out, "neu");
			writeStr(out, "http://u");
			out.writeBoolean(true);
		}
		out.flush();
	}

	/**
	 * The handler starts connecting on its own: the tests go straight to accept after
	 * construction.
	 */
	static NetHandler handler(ServerSocket ss, Listener l) {
		return new NetHandler("socket://127.0.0.1:" + ss.getLocalPort(), "UA/1", 3, 4, "client", "de", l);
	}

	/**
	 * Bounds the accept and every later read to five seconds, so a missing frame fails the test
	 * instead of hanging it.
	 */
	static Socket accept(ServerSocket ss) throws IOException {
		ss.setSoTimeout(5000);
		Socket s = ss.accept();
		s.setSoTimeout(5000);
		return s;
	}

	@Test
	public void handshakeOpensTheConnectionThenQueueIsSentInOrder() throws Exception {
		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Listener l = new Listener();
		NetHandler h = handler(ss, l);
		// queued before the handshake: held until its answer, then sent highest (priority - reqid)
		// first
		h.sendRequest(req(11, 10, 10));
		h.sendRequest(req(12, 10, 10));
		h.sendRequest(req(13, 30, 10));
		Socket s = accept(ss);
		DataInputStream in = new DataInputStream(s.getInputStream());
		int reqid = readHandshake(in);
		// Until the handshake is answered the handler stays paused, and nothing follows the
		// handshake on the socket.
		assertTrue(h.paused);
		assertEquals(0, in.available());

		answerHandshake(new DataOutputStream(s.getOutputStream()), reqid, false, true);
		l.await("status 103");
		// The version offer is recorded first, before status 103.
		assertEquals("version 5 1 neu http://u true", l.events.elementAt(0));
		assertTrue(h.sendReady);
		assertTrue(h.newVersionTold);
		assertEquals(3000, h.maxPendingBytes);
		assertEquals(7, h.requestOverhead);
		assertEquals(512, h.bigObjectClientToServerChunkSize);
		assertEquals(256, h.bigObjectServerToClientChunkSize);
		// With sendImmediately false no sender thread is kept; the next test shows that true
		// creates one.
		assertNull(h.sender);

		// 13 goes first for its priority 30. 11 and 12 tie at 10, and 11, queued first, goes
		// before 12.
		int[] order = {13, 11, 12};
		for (int n = 0; n < order.length; n++) {
			// Each frame is 12 long: id, the bare request type and the one int of body; the id is
			// read and ignored.
			assertEquals(12, in.readInt());
			in.readInt();
			assertEquals(order[n], in.readInt());
			assertEquals(order[n] * 100, in.readInt());
		}
		ss.close();
		s.close();
	}

	@Test
	public void senderThreadHandshakesAgainAfterConnectionLoss() throws Exception {
		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Listener l = new Listener();
		NetHandler h = handler(ss, l);
		Socket s = accept(ss);
		answerHandshake(new DataOutputStream(s.getOutputStream()), readHandshake(new DataInputStream(
				s.getInputStream())), true, false);
		l.await("status 103");
		assertNotNull(h.sender);
		// Closing the server end drops the connection; status 101 follows, and the sender thread
		// reconnects with a fresh handshake.
		s.close();
		l.await("status 101");
		s = accept(ss);
		readHandshake(new DataInputStream(s.getInputStream()));
		ss.close();
		s.close();
	}

	@Test
	public void bigObjectGoesInChunksOfTheClientToServerSize() throws Exception {
		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Listener l = new Listener();
		NetHandler h = handler(ss, l);
		Socket s = accept(ss);
		DataInputStream in = new DataInputStream(s.getInputStream());
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		answerHandshake(out, readHandshake(in), false, false); // 512 bytes up, 256 down
		l.await("status 103");
		// 1100 bytes in 512-byte chunks split as 512, 512 and 76.
		byte[] data = new byte[1100];
		for (int n = 0; n < data.length; n++) data[n] = (byte) n;
		BigObjectUploader u = new BigObjectUploader(9, new java.io.ByteArrayInputStream(data), h);
		u.start();
		// first and intermediate chunks are raw, the last is length-prefixed
		int[][] frames = {{6, 512}, {7, 512}, {8, 76}};
		int reqid = 0, pos = 0;
		for (int n = 0; n < frames.length; n++) {
			boolean last = n == frames.length - 1;
			// Each frame holds the id and type, the uploader id 9, the length on the last chunk
			// only, and the chunk; for example, the last one is 8 + 4 + 4 + 76 = 92.
			assertEquals(8 + 4 + (last ? 4 : 0) + frames[n][1], in.readInt());
			reqid = in.readInt();
			assertEquals(0xA0000000 | frames[n][0], in.readInt());
			assertEquals(9, in.readInt());
			if (last) assertEquals(frames[n][1], in.readInt());
			byte[] chunk = new byte[frames[n][1]];
			in.readFully(chunk);
			// pos advances inside the copyOfRange call, so each chunk is compared with the next
			// slice of data.
			assertArrayEquals(java.util.Arrays.copyOfRange(data, pos, pos += chunk.length), chunk);
		}
		assertEquals(1100, u.getSentData());
		// A minimal reply to the last chunk's id, holding only the id and the int 2, after which
		// the uploader reports status 0.
		out.writeInt(8);
		out.writeInt(reqid);
		out.writeInt(2);
		out.flush();
		l.await("upload 9 0");
		ss.close();
		s.close();
	}
}
