/*
 * Queues content items for upload and moves each through two steps: an UploadContentRequest sent
 * through the net handler, whose reply calls sendContent or requestFailed, then a
 * BigObjectUploader that streams the content from a slot in uploaders and reports back through
 * bigobjectUploadStatusChanged. pendingCount limits items in flight to Configuration.MAX_UPLOADS;
 * further items wait in queue and are requested as others end. Items queued while not connected or
 * identified, and items that fail, go to CacheData.saveFailedContent unless they already are
 * failed content. The counters feed the progress texts of getNewText and the finish popup shown
 * once nothing waits or is in flight.
 */
package at.meldalin.ugcclient.net;

import at.meldalin.app.gui.data.TextUpdateListener;
import at.meldalin.framework.debug.Debug;
import at.meldalin.netio.client.BigObjectUploader;
import at.meldalin.netio.client.NetHandler;
import at.meldalin.netio.client.NetListener;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.CacheData;
import at.meldalin.ugcclient.data.ContentObject;
import at.meldalin.ugcclient.data.FileData;
import at.meldalin.ugcclient.net.dto.UploadContentRequest;
import at.meldalin.ugcclient.views.Upload;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class UploadHandler implements TextUpdateListener, BigObjectListener
{
	/**
	 * Holds only items still waiting for a request; sendRequest removes each item it sends.
	 */
	private Vector queue;
	private NetHandler netHandler;
	private BigObjectUploader[] uploaders;
	/**
	 * Items whose request or upload is in flight; raised in sendRequest, lowered on request
	 * failure or when an upload reports its status.
	 */
	private int pendingCount = 0;
	/**
	 * sentCount and failedCount are shown in the finish popup and then reset in checkQueue.
	 */
	private int sentCount = 0;
	private int failedCount = 0;
	private FileData fileData;
	/**
	 * totalSize sums the sizes of queued items; doneSize sums the sizes of items whose upload has
	 * ended, successfully or not.
	 */
	private long totalSize = 0;
	private long doneSize = 0;
	/**
	 * Outstanding photos and videos, counted up in queueContent and down in updateCounts when an
	 * item ends.
	 */
	private int photoCount;
	private int videoCount;
	private Upload uploadView;

	public UploadHandler(NetHandler netHandler, FileData fileData)
	{
		this.netHandler = netHandler;
		this.fileData = fileData;
		queue =  new Vector(4);

		// The size matches the cap on pendingCount, so a free slot is normally found in
		// sendContent.
		uploaders = new BigObjectUploader[Configuration.MAX_UPLOADS];
	}
	public final void setUploadView(Upload view)
	{
		uploadView = view;
	}

	/**
	 * The connection is checked before identification, so only the no-connection popup appears
	 * when both are missing.
	 */
	private final boolean checkConnection(boolean showpopup)
	{
		if (!Configuration.configuration.connected)
		{
			if (uploadView != null && showpopup)
				uploadView.showNoConnectionPopup();
			return false;
		}

		if (!Configuration.configuration.identified)
		{
			if (uploadView != null && showpopup)
				uploadView.showNotIdentifiedPopup();
			return false;
		}

		return true;
	}

	public final void addNewListToQueue(Vector list)
	{
		int count = list.size();
		for (int i=0;i<count;i++)
		{
			queueContent((ContentObject)list.elementAt(i));
		}

		// Items were already queued or cached one by one; this call only shows the popup once for
		// the whole list.
		checkConnection(true);
	}

	public final void addArrayToQueue(ContentObject[] contentobjects)
	{
		int count = contentobjects.length;
		for (int i=0;i<count;i++)
		{
			queueContent(contentobjects[i]);
		}

		checkConnection(true);
	}

	private final void queueContent(ContentObject co)
	{
		if (checkConnection(false))
		{
			// The item is added first so that sendRequest's removeElement takes it out again when
			// a slot is free; otherwise it stays queued.
			queue.addElement(co);
			if (pendingCount < Configuration.MAX_UPLOADS)
				sendRequest(co);
			if (co.getType() == ContentObject.PICTURE)
				photoCount++;
			if (co.getType() == ContentObject.VIDEO)
				videoCount++;
			totalSize += co.getSize();
		}
		else
		{
			if (!co.isIsfailedcontent())
				CacheData.saveFailedContent(co);
		}
	}

	private final void sendRequest(ContentObject co)
	{
		netHandler.sendRequest(new UploadContentRequest(co, co.getTitle(), co.getDescription(), co.getTags(), co.getAccesslevel(), co.getMimetype(), co.getRotationangle(), this));
		pendingCount++;
		sentCount++;
		// removeElement works whether the item is the queue head, as from checkQueue, or was just
		// added in queueContent.
		queue.removeElement(co);
	}

	/**
	 * Called with the id the server gave the item; the first empty slot is taken, and with none
	 * free the item goes back on the queue.
	 */
	public final void sendContent(ContentObject co, int bigobjectid)
	{
		try
		{
			int free = -1;
			for (int i=0;i<Configuration.MAX_UPLOADS;i++)
			{
				if (uploaders[i] == null)
				{
					free = i;
					break;
				}
			}

			if (free == -1)
				queue.addElement(co);
			else
			{
				// The slot index is kept on the item so the status callback can clear that slot.
				co.bigobjectindex = free;

				// Without a stream (its file is gone) the item fails as on any error below.
				InputStream stream = co.getContentAsStream(fileData);
				if (stream == null)
					throw new IOException("no stream");
				uploaders[free] = new BigObjectUploader(bigobjectid, stream, netHandler);
				uploaders[free].priv = co;
				uploaders[free].start();
			}
		}
		catch (Exception e)
		{
			Debug.appenderror(" sendC " + e.toString());
			requestFailed(co);
		}

	}

	/**
	 * Ends one in-flight item as failed; checkQueue then either starts the next waiting item or
	 * shows the finish popup.
	 */
	public final void requestFailed(ContentObject co)
	{
		pendingCount--;
		markFailed(co);
		checkQueue();
	}

	public final void bigobjectUploadStatusChanged(BigObjectUploader up, int status)
	{
		// cancelUpload has already taken a cancelled upload off the counts, and its slot may hold
		// a new upload by now.
		if (up.cancelled)
			return;
		ContentObject co = (ContentObject)up.priv;
		// The full size is added on failure as well, so done plus progress can reach totalSize.
		doneSize += co.getSize();
		uploaders[co.bigobjectindex] = null;
		pendingCount--;
		switch(status)
		{
			// upload finished successfully
			case NetListener.NEWSTATUS_SUCCESS:
			{
				if (co.getPath() != null && !co.isUploaded())
				{
					CacheData.savePathHashcode(co.getPath());
				}
				// An item sent again from the failed cache is removed from that cache once it
				// succeeds.
				if (co.isIsfailedcontent())
				{
					CacheData.deleteSuccessUpload(co.getPath());
				}
				updateCounts(co.getType());
				break;
			}
			default:
			{
				markFailed(co);
				break;
			}
		}

		// The freed slot goes straight to the queue head; with an empty queue, checkQueue decides
		// whether the batch has finished.
		if (queue.size() > 0)
			sendRequest((ContentObject)queue.elementAt(0));
		else
			checkQueue();
	}

	private final void markFailed(ContentObject co)
	{
		// A failed item is no longer outstanding, so its photo or video count drops as on success.
		updateCounts(co.getType());
		failedCount++;
		if (!co.isIsfailedcontent())
			CacheData.saveFailedContent(co);
	}

	private final void updateCounts(int type)
	{
		if (type == ContentObject.PICTURE)
			photoCount--;
		if (type == ContentObject.VIDEO)
			videoCount--;
	}

	/**
	 * When the queue is empty and nothing is in flight, totals are cleared and the popup gets
	 * failedCount and sentCount before they are reset.
	 */
	private final void checkQueue()
	{
		if (queue.size() == 0 && pendingCount == 0)
		{
			totalSize = 0;
			doneSize = 0;
			if (uploadView != null)
			{
				uploadView.showFinishpopup(failedCount, sentCount);
			}
			sentCount = 0;
			failedCount = 0;
		}
		// Starts the queue head if fewer than MAX_UPLOADS items are in flight.
		if (pendingCount < Configuration.MAX_UPLOADS && queue.size() > 0)
			sendRequest((ContentObject)queue.elementAt(0));
	}

	public final String getNewText(int id)
	{
		// transferred size
		if (id == TextUpdateListener.DATASEND)
		{
			// Bytes sent so far by the uploaders still active; for example doneSize 2048, progress
			// 1024 and totalSize 10240 give "3 kB / 10 kB".
			int progress = 0;
			for (int i=0;i<uploaders.length;i++)
			{
				if (uploaders[i] != null)
					progress += uploaders[i].getSentData();
			}

			String countstatus;
			if (doneSize + progress > 0)
			{
				if (doneSize + progress >= totalSize)
					countstatus = "fertigstellen";
				else
					countstatus = ((doneSize + progress)/1024) + " kB / " + (totalSize/1024) + " kB";
			}
			else
			{
				countstatus = "vorbereiten";
			}
			return countstatus;
		}
		// number of photos and videos
		if (id == TextUpdateListener.CONTENTCOUNT)
		{
			// For example 2 photos and 1 video give "2 Fotos - 1 Video"; with both counts zero the
			// text is empty.
			String res = "";
			res += (photoCount > 0 ? photoCount + " " + (photoCount > 1 ? "Fotos" : "Foto") : "");
			res += (photoCount > 0 && videoCount > 0 ? " - " : "");
			res += (videoCount > 0 ?  videoCount + " " + (videoCount > 1 ? "Videos" : "Video") : "");
			return res;
		}

		return "";
	}

	public final void cancelUpload()
	{
		try
		{
			// Counters are reset before cancelling; callbacks that cancelled uploaders still raise
			// are ignored in bigobjectUploadStatusChanged.
			pendingCount = 0;
			sentCount = 0;
			failedCount = 0;
			videoCount = 0;
			photoCount = 0;
			totalSize = 0;
			doneSize = 0;
			try
			{
				netHandler.cancelAll();
				queue.removeAllElements();

			}
			catch (Exception e)
			{
				Debug.appenderror(" netcancel " + e.toString());
			}

			// Each active uploader is cancelled and its slot cleared, so the slots are empty for
			// the next batch.
			for (int i=uploaders.length-1;i>=0;i--)
			{
				if (uploaders[i] != null)
				{
					uploaders[i].cancel();
					uploaders[i] = null;
				}
			}

		}
		catch (Exception e)
		{
			Debug.appenderror(" cancel " + e.toString());
		}
	}
}
