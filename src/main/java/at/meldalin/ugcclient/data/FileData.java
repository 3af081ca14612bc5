/*
 * Finds picture and video files on the device and loads their derived data on a background worker.
 * scanDirectory walks a directory tree through FileConnection and hands each matching file to
 * fileListener as a new ContentObject. Callers then queue items with getThumbnail. The run loop,
 * started by the constructor, takes the head of that queue, builds a thumbnail for pictures or
 * reads the whole file for other types, and reports back through the listener. The listener is
 * called without a null check, so setListener should come before any scan or queued work.
 */
package at.meldalin.ugcclient.data;

import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.Calculation;
import at.meldalin.ugcclient.core.Configuration;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

import unnamed.FileScanThread;

/**
 * Scans directories for photo and video files, creates content objects and
 * creates thumbnails (or reads video data) in a background thread. Also keeps
 * a queue of content to be saved.
 */

public class FileData implements FileReader, Runnable {

	public FileListener fileListener;

	/**
	 * FIFO of items waiting for the worker; only run removes from it, and always at index 0.
	 */
	private Vector thumbnailQueue;
	/**
	 * Filled by saveContent; it starts with room for two items and grows by two.
	 */
	public Vector saveQueue;
	/**
	 * Cleared by stop; the worker exits after its current pass or its sleep of up to 250 ms.
	 */
	public boolean running;

	public FileData() {
		thumbnailQueue = new Vector();
		saveQueue = new Vector(2, 2);
		running = true;

		new Thread(this).start();
		new FileScanThread(this).start();
	}

	public boolean findRequested = false;
	public boolean listRequested = false;

	public void findFiles() {
		findRequested = true;
	}

	public Vector listedFiles;

	public void listFiles(Vector files) {
		listedFiles = files;
		listRequested = true;
	}

	private ContentObject currentContent;
	private FileConnection fileConnection = null;

	public final void scanDirectory(String directory) {
			if (directory == null || directory.length() == 0)
				return;

			try {

				fileConnection = (FileConnection) Connector.open(directory,
						Connector.READ);

				// Lists every entry except hidden ones, since includeHidden is false.
				Enumeration entries = fileConnection.list("*", false);
				String name;
				String lowerName;
				// -1: unknown, else ContentObject.PICTURE or VIDEO
				int mediatype = -1;

				while (entries.hasMoreElements()) {
					name = (String) entries.nextElement();
					lowerName = name.toLowerCase();
					if (name.endsWith("/")) {
						// The recursive call reuses the shared fileConnection field, so the
						// current connection is closed first.
						closeConnection();
						scanDirectory(directory + name);
					} else {
						// Extensions are tested on the lowercased name, so "IMG.JPG" counts as a
						// picture; picture types are checked before video types.
						if ((lowerName.endsWith(".jpg")) | (lowerName.endsWith(".png"))
								| (lowerName.endsWith(".jpeg")))
							mediatype = ContentObject.PICTURE;
						else if (Configuration.configuration.enablevideo
								&& (lowerName.endsWith(".3gp") | lowerName.endsWith(".mpg")
										| lowerName.endsWith(".mpeg")
										| lowerName.endsWith(".3gpp") | lowerName
										.endsWith(".mp4")))
							mediatype = ContentObject.VIDEO;

						if (mediatype != -1) {
							closeConnection();
							fileConnection = (FileConnection) Connector.open(
									directory + name, Connector.READ);
							fileListener.setContent(new ContentObject(
									fileConnection.getURL(), fileConnection
											.getName(), fileConnection
											.lastModified(), fileConnection
											.fileSize(), mediatype));
						}
						// Reset for each entry; otherwise a ".txt" that follows a ".jpg" would be
						// reported as a picture too.
						mediatype = -1;
					}
				}
			} catch (Exception e) {
				 // A failure here, including one thrown by the listener, ends the scan of this
				 // directory level; the finally block still closes the connection.
				 Debug.appenderror(" findFiles "+e.toString());
			} finally {
				closeConnection();
			}

	}

	private final void closeConnection() {
		try {
			if (fileConnection != null)
				fileConnection.close();
		} catch (Exception e)
		{
			 Debug.appenderror(" findFiles2 "+e.toString());
		}
	}

	/**
	 * Only enqueues; the result arrives later on the worker thread through setThumbnail or
	 * setVideo.
	 */
	public void getThumbnail(ContentObject co) {
		thumbnailQueue.addElement(co);
	}

	public final void run() {

		while (running) {
			try {
				if (thumbnailQueue.isEmpty()) {
					try {
						Thread.sleep(250);
					} catch (InterruptedException ee) {
					}
					continue;
				}

				// Vector methods lock the same object, so getThumbnail and setListener block while
				// an item is processed, and the removal at index 0 always hits the item just
				// handled.
				synchronized (thumbnailQueue) {
					try {
						// photos get a thumbnail, videos get their data read
						currentContent = (ContentObject) thumbnailQueue
								.firstElement();
						// Every type other than a photo has its whole file read into memory.
						if (currentContent.getType() == ContentObject.PICTURE) {
							currentContent.setThumbnail(createThumbnail(currentContent));
							fileListener.setThumbnail(currentContent);
						} else {
							currentContent.setContentdata(readFileBytes(currentContent
											.getPath()));
							fileListener.setVideo(currentContent);
						}
					} catch (Exception e) {
						 Debug.appenderror(" Frun1 "+e.toString());
						e.printStackTrace();
					} finally {
						// Removed in finally so that a failing item is dropped instead of being
						// retried on every pass.
						thumbnailQueue.removeElementAt(0);
					}
				}
			} catch (Exception e) {
				 Debug.appenderror(" Frun2 "+e.toString());
			}
		}
	}

	public final void saveContent(ContentObject co) {
		saveQueue.addElement(co);
	}

	public void stop() {
		running = false;
	}

	/**
	 * Reads the whole file into one array sized from fileSize; returns null if the file is missing
	 * or any step fails.
	 */
	private static byte[] readFileBytes(String url) {

		FileConnection connection = null;
		byte[] data = null;
		try {
			connection = (FileConnection) Connector
					.open(url, Connector.READ);
			if (connection.exists()) {
				InputStream in = connection.openInputStream();
				// The buffer is sized from fileSize() cast to int; readFully reads on until it is
				// full, as one read call may return fewer bytes.
				data = new byte[(int) connection.fileSize()];
				new DataInputStream(in).readFully(data);
				in.close();
			}

		} catch (Exception e) {
			Debug.appenderror(" rC "+e.toString());
			data = null;
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	/**
	 * Tries getThumbFromFile first. If that yields null, it decodes the full image when
	 * thumbnailforphoto is set, and otherwise only below maxoriginalsize. With maxoriginalsize
	 * 500000, a 600000-byte file gets no thumbnail and null is returned.
	 */
	private final Image createThumbnail(ContentObject contentObject) {
		InputStream in = null;
		try {
			Image thumbnail = Calculation.getThumbFromFile(contentObject
					.getContentAsStream(this),
					Configuration.configuration.defaultpicdirphone
							+ "thumb.jpeg");

			if (thumbnail == null) {
				if (contentObject.thumbnailforphoto) {
					thumbnail = Image.createImage(in = contentObject
							.getContentAsStream(this));

					if (thumbnail == null) {
						Debug.appendstate("TbNail: cant create directly");
					}
				} else {
					if (contentObject.getSize() < Configuration.configuration.maxoriginalsize)
						thumbnail = Image.createImage(in = contentObject
									.getContentAsStream(this));
					else {
						Debug.appendstate("TbNail: File > "
								+ Configuration.configuration.maxoriginalsize);
					}
				}
			}

			return thumbnail;
		} catch (Exception e) {
			Debug.appenderror(" rT "+e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * The connection is closed before returning; the returned stream stays readable until it is
	 * itself closed. Returns null if the file is missing or cannot be opened.
	 */
	public final InputStream getFileAsStream(String path) {
		FileConnection connection = null;
		try {

			connection = (FileConnection) Connector.open(path, Connector.READ);
			if (connection.exists()) {
				return connection.openInputStream();
			} else {
				return null;
			}

		} catch (Exception e) {
			 Debug.appenderror(" gFAS "+e.toString());
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Writes getContentdata as the whole file at getPath; create throws if the file already
	 * exists, which is logged, and nothing is written.
	 */
	public static void saveFile(ContentObject co) {

		FileConnection connection = null;
		try {
			connection = (FileConnection) Connector.open(
					co.getPath(), Connector.WRITE);
			connection.create(); // create the file
			OutputStream os = connection.openOutputStream();
			os.write(co.getContentdata());
			os.close();
		} catch (Exception e) {
			 Debug.appenderror(" sCAF "+e.toString());
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clearing the queue under its lock drops the items still waiting, so they are never processed
	 * for either listener.
	 */
	public void setListener(FileListener fileListener) {
		synchronized (thumbnailQueue) {
			thumbnailQueue.removeAllElements();
		}
		this.fileListener = fileListener;
	}

}
