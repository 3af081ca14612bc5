/*
 * Replacement of the UGC server, which cannot be had: a small Java SE program written from the
 * client's request classes (at.meldalin.netio, unnamed.HandshakeRequest, LoginRequest,
 * DataRequest, BigObjectChunkRequest, BigObjectAbortRequest, ugcclient.net.dto.*). It speaks the
 * client's frames on 127.0.0.1 and stores uploads in a folder.
 *
 * Usage: java stubs.ugcserver.UgcServer PORT FOLDER [options] [name=value ...]
 *   --update URL             offer an optional update in the handshake answer
 *   --mandatory-update URL   offer a mandatory update
 *   --update-text TEXT       description shown in the update popup
 *   --not-identified         identify answers "not identified"
 *   --roaming                identify answers "not in the home network"
 *   --refuse-uploads         upload content requests are answered with RESP_PERMPROCERROR (5)
 *   name=value               overrides one of the values in DEFAULTS (handshake and configuration)
 * PORT 0 picks a free port; the port is printed as "listening on 127.0.0.1:PORT".
 *
 * Frames (big-endian, as MessageIO writes them): int length (counts everything after it), int
 * request id, int type (low 24 bits; 0x80000000 system request, 0x40000000 server request,
 * 0x20000000 response expected), payload. Answers: int length, the request id, int response
 * code (RESP_OK = 2), payload. Strings: int length, ISO-8859-1 bytes; booleans: one byte.
 */
package stubs.ugcserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UgcServer implements Runnable {

	static final int FLAG_SYSREQ = 0x80000000, FLAG_RESPONSE_EXPECTED = 0x20000000;
	static final int RESP_OK = 2, RESP_TEMPPROCERROR = 4, RESP_PERMPROCERROR = 5, RESP_UNKNOWNREQ = 6;

	/** Handshake and configuration values; every one can be set with name=value. */
	static final String[][] DEFAULTS = {
		// handshake answer (HandshakeRequest.receiveData); sendImmediately gives the client its
		// sender thread and a blocking reader, the only mode in which it notices a lost server
		{"sendImmediately", "true"}, {"maxPendingBytes", "65536"}, {"requestOverhead", "12"},
		{"chunkSize", "4096"}, {"updateVersion", "2"}, {"updateType", "0"},
		// configuration answer, in the order NetInit.configure takes them; empty card folders
		// and encodings keep the phone's own
		{"cardPicDir", ""}, {"cardVidDir", ""}, {"photo", "true"}, {"video", "true"},
		{"fileChoice", "true"}, {"maxOriginalKB", "2048"}, {"picAngle", "0"}, {"vidAngle", "0"},
		{"landscape", "false"}, {"keyMap", "0"}, {"picForeignCanvas", "false"},
		{"vidForeignCanvas", "false"}, {"playForeignCanvas", "false"}, {"picEncoding", ""},
		{"vidEncoding", ""}};

	final Map<String, String> conf = new LinkedHashMap<String, String>();
	String updateUrl, updateText = "Eine neue Version ist verf\u00FCgbar.";
	boolean mandatoryUpdate, notIdentified, roaming, refuseUploads;
	final File folder;
	final ServerSocket server;
	int nextUploadId = 1, nextConn = 1;
	final Map<Integer, Upload> uploads = new HashMap<Integer, Upload>();

	static final class Upload {
		int id, access, rotation;
		String title, description, tags, mime;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
	}

	public UgcServer(String[] args) throws IOException {
		for (String[] d : DEFAULTS) conf.put(d[0], d[1]);
		if (args.length < 2) throw new IllegalArgumentException(
				"usage: UgcServer PORT FOLDER [--update URL|--mandatory-update URL] [--update-text T]"
				+ " [--not-identified] [--roaming] [--refuse-uploads] [name=value ...]; names: " + conf);
		folder = new File(args[1]);
		folder.mkdirs();
		for (int i = 2; i < args.length; i++) {
			String a = args[i];
			if (a.equals("--update")) updateUrl = args[++i];
			else if (a.equals("--mandatory-update")) { updateUrl = args[++i]; mandatoryUpdate = true; }
			else if (a.equals("--update-text")) updateText = args[++i];
			else if (a.equals("--not-identified")) notIdentified = true;
			else if (a.equals("--roaming")) roaming = true;
			else if (a.equals("--refuse-uploads")) refuseUploads = true;
			else if (a.indexOf('=') > 0 && conf.containsKey(a.substring(0, a.indexOf('='))))
				conf.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
			else throw new IllegalArgumentException("unknown option " + a + "; names: " + conf.keySet());
		}
		server = new ServerSocket(Integer.parseInt(args[0]), 10, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws IOException {
		new UgcServer(args).run();
	}

	public void run() {
		log("listening on 127.0.0.1:" + getPort() + ", storing uploads in " + folder.getAbsolutePath());
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				final int n;
				synchronized (this) { n = nextConn++; }
				new Thread(new Runnable() {
					public void run() { serve(s, n); }
				}, "ugc-conn-" + n).start();
			} catch (IOException e) {
				if (!server.isClosed()) log("accept failed: " + e);
			}
		}
	}

	static synchronized void log(String s) {
		System.out.println("[ugcserver] " + s);
		System.out.flush();
	}

	int num(String name) { return Integer.parseInt(conf.get(name)); }

	boolean flag(String name) { return Boolean.valueOf(conf.get(name)).booleanValue(); }

	static String readString(DataInputStream in) throws IOException {
		int len = in.readInt();
		byte[] b = new byte[Math.max(len, 0)];
		in.readFully(b);
		return new String(b, "ISO-8859-1");
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes("ISO-8859-1");
		out.writeInt(b.length);
		out.write(b);
	}

	void serve(Socket s, int conn) {
		log("conn " + conn + ": connected from " + s.getRemoteSocketAddress());
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			for (;;) {
				int len = in.readInt();
				if (len < 8 || len > (16 << 20)) throw new IOException("bad frame length " + len);
				int reqid = in.readInt(), type = in.readInt();
				byte[] payload = new byte[len - 8];
				in.readFully(payload);
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				DataInputStream p = new DataInputStream(new ByteArrayInputStream(payload));
				int code = handle(conn, type, p, payload.length, new DataOutputStream(answer));
				if ((type & FLAG_RESPONSE_EXPECTED) != 0) {
					out.writeInt(8 + answer.size());
					out.writeInt(reqid);
					out.writeInt(code);
					answer.writeTo(out);
					out.flush();
				}
			}
		} catch (IOException e) {
			log("conn " + conn + ": closed (" + e + ")");
		} finally {
			try { s.close(); } catch (IOException e) { }
		}
	}

	/** Reads one request's payload, writes the answer's payload to a and returns its code. */
	int handle(int conn, int type, DataInputStream p, int size, DataOutputStream a) throws IOException {
		boolean sys = (type & FLAG_SYSREQ) != 0;
		int t = type & 0xFFFFFF;
		String c = "conn " + conn + ": ";
		if (sys && t == 1) {
			log(c + "HANDSHAKE user agent '" + readString(p) + "' " + p.readInt() + " " + p.readInt()
					+ ", version " + p.readInt() + "." + p.readInt() + ", client type '" + readString(p)
					+ "', language '" + readString(p) + "'" + (updateUrl == null ? "" : ", offering "
					+ (mandatoryUpdate ? "mandatory" : "optional") + " update " + updateUrl));
			a.writeBoolean(flag("sendImmediately"));
			a.writeInt(num("maxPendingBytes"));
			a.writeInt(num("requestOverhead"));
			a.writeInt(num("chunkSize")); // client to server
			a.writeInt(num("chunkSize")); // server to client
			a.writeBoolean(updateUrl != null);
			if (updateUrl != null) {
				a.writeInt(num("updateVersion"));
				a.writeInt(num("updateType"));
				writeString(a, updateText);
				writeString(a, updateUrl);
				a.writeBoolean(mandatoryUpdate);
			}
			return RESP_OK;
		}
		if (sys && t == 2) {
			log(c + "LOGMSG severity " + p.readInt() + ": " + readString(p));
			return RESP_OK;
		}
		if (sys && t == 3) {
			log(c + "CANCEL ALL requests");
			return RESP_OK;
		}
		if (sys && (t == 4 || t == 5)) {
			log(c + (t == 4 ? "CANCEL BY TYPE " : "CANCEL BY ID ") + p.readInt());
			return RESP_OK;
		}
		if (sys && t >= 6 && t <= 11) {
			int id = p.readInt();
			Upload u;
			synchronized (this) {
				u = t >= 10 ? uploads.remove(id) : uploads.get(id);
			}
			if (t >= 10) {
				log(c + (t == 10 ? "BIGOBJ CANCEL" : "BIGOBJ ABORT") + " upload " + id + " after "
						+ (u == null ? 0 : u.data.size()) + " bytes");
				return RESP_OK;
			}
			byte[] b;
			if (t == 6 || t == 7) {
				b = new byte[size - 4]; // raw chunk: the rest of the frame
			} else {
				b = new byte[Math.max(p.readInt(), 0)]; // last chunk: length-prefixed
			}
			p.readFully(b);
			String name = t == 6 ? "FIRST" : t == 7 ? "INTERMEDIATE" : t == 8 ? "LAST" : "FIRST AND ONLY";
			if (u == null) {
				log(c + "BIGOBJ " + name + " chunk for unknown upload " + id + ", " + b.length + " bytes");
				return RESP_PERMPROCERROR;
			}
			u.data.write(b);
			log(c + "BIGOBJ " + name + " chunk upload " + id + ", " + b.length + " bytes, "
					+ u.data.size() + " in all");
			if (t == 8 || t == 9) {
				synchronized (this) {
					uploads.remove(id);
				}
				try {
					store(c, u);
				} catch (IOException e) {
					log(c + "storing upload " + id + " failed: " + e);
					return RESP_TEMPPROCERROR;
				}
			}
			return RESP_OK;
		}
		if (!sys && t == 3) {
			log(c + "IDENTIFY -> identified " + !notIdentified + ", home network " + !roaming);
			a.writeBoolean(!notIdentified);
			a.writeBoolean(!roaming);
			return RESP_OK;
		}
		if (!sys && t == 7) {
			log(c + "CONFIGURATION -> " + conf);
			writeString(a, conf.get("cardPicDir"));
			writeString(a, conf.get("cardVidDir"));
			a.writeBoolean(flag("photo"));
			a.writeBoolean(flag("video"));
			a.writeBoolean(flag("fileChoice"));
			a.writeInt(num("maxOriginalKB"));
			a.writeInt(num("picAngle"));
			a.writeInt(num("vidAngle"));
			a.writeBoolean(flag("landscape"));
			a.writeInt(num("keyMap"));
			a.writeBoolean(flag("picForeignCanvas"));
			a.writeBoolean(flag("vidForeignCanvas"));
			a.writeBoolean(flag("playForeignCanvas"));
			writeString(a, conf.get("picEncoding"));
			writeString(a, conf.get("vidEncoding"));
			return RESP_OK;
		}
		if (!sys && t == 4) {
			Upload u = new Upload();
			u.title = readString(p);
			u.description = readString(p);
			u.tags = readString(p);
			u.access = p.readInt();
			u.mime = readString(p);
			u.rotation = p.readInt();
			if (refuseUploads) {
				log(c + "UPLOAD CONTENT '" + u.title + "' (" + u.mime + ") refused");
				return RESP_PERMPROCERROR;
			}
			synchronized (this) {
				u.id = nextUploadId++;
				uploads.put(u.id, u);
			}
			log(c + "UPLOAD CONTENT '" + u.title + "' (" + u.mime + ", access " + u.access
					+ ", rotation " + u.rotation + ") -> upload id " + u.id);
			a.writeInt(u.id);
			return RESP_OK;
		}
		log(c + "unknown request type " + t + (sys ? " (system)" : "") + ", " + size + " bytes");
		return RESP_UNKNOWNREQ;
	}

	/** Writes the upload as ID_TITLE[.ext] and its metadata beside it as ID_TITLE[.ext].txt. */
	void store(String c, Upload u) throws IOException {
		String base = u.title == null ? "" : u.title.replaceAll("[^A-Za-z0-9._-]", "_");
		if (base.length() == 0) base = "upload";
		String m = u.mime == null ? "" : u.mime.toLowerCase();
		String ext = m.indexOf("jpeg") >= 0 || m.indexOf("jpg") >= 0 ? "jpg" : m.indexOf("png") >= 0 ? "png"
				: m.indexOf("gif") >= 0 ? "gif" : m.indexOf("3gp") >= 0 ? "3gp" : m.indexOf("mp4") >= 0 ? "mp4"
				: "bin";
		String name = u.id + "_" + base + (base.indexOf('.') > 0 ? "" : "." + ext);
		File f = new File(folder, name);
		FileOutputStream fo = new FileOutputStream(f);
		try {
			u.data.writeTo(fo);
		} finally {
			fo.close();
		}
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(folder, name + ".txt")), "UTF-8");
		try {
			w.write("id: " + u.id + "\ntitle: " + u.title + "\ndescription: " + u.description + "\ntags: "
					+ u.tags + "\naccess level: " + u.access + "\nmime type: " + u.mime + "\nrotation: "
					+ u.rotation + "\nsize: " + u.data.size() + "\n");
		} finally {
			w.close();
		}
		log(c + "stored upload " + u.id + " as " + f.getAbsolutePath() + " (" + u.data.size() + " bytes)");
	}
}
