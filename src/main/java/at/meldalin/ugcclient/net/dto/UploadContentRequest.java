/*
 * First step of an upload: sends the item's metadata and, on an OK reply, reads the id the server
 * gives it. process then hands that id to UploadHandler.sendContent to start streaming, or calls
 * requestFailed for any other response code.
 */
package at.meldalin.ugcclient.net.dto;

import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.common.Constants;
import at.meldalin.netio.common.MessageIO;
import at.meldalin.ugcclient.data.ContentObject;
import at.meldalin.ugcclient.net.NetworkManager;
import at.meldalin.ugcclient.net.UploadHandler;

import java.io.IOException;

public class UploadContentRequest extends BasicRequest
{
	private String title;
	private String description;
	private String tags;
	private int accessLevel;
	private int rotationAngle;
	private String mimetype;
	private int uploadId;
	private UploadHandler handler;
	private ContentObject content;

	public UploadContentRequest(ContentObject co, String title, String description, String tags, int accesslevel, String mimetype, int rotationangle, UploadHandler handler)
	{
		reqtype = NetworkManager.REQTYPE_UPLOADCONTENT;

		this.content = co;
		this.title = title;
		this.description = description;
		this.tags = tags;
		this.accessLevel = accesslevel;
		this.rotationAngle = rotationangle;
		this.mimetype = mimetype;
		this.handler = handler;

	}

	/**
	 * Written in a fixed order that the server reads: title, description, tags, access level,
	 * mimetype, rotation angle.
	 */
	public void sendData(MessageIO buf) throws IOException
	{
		buf.writeString(title);
		buf.writeString(description);
		buf.writeString(tags);
		buf.writeInt(accessLevel);
		buf.writeString(mimetype);
		buf.writeInt(rotationAngle);
	}

	public void freeData()
	{
		title = null;
		description = null;
		mimetype = null;
	}

	public void receiveData(MessageIO buf) throws IOException
	{
		// response code 2 = ok
		if (respcode == Constants.RESP_OK)
		{
			uploadId = buf.readInt();
		}
	}

	/**
	 * Every reply ends the request in the handler, either by starting the stream or by failing the
	 * item, so its pending count is kept in step.
	 */
	public void process()
	{
		if (respcode == Constants.RESP_OK)
		{
			if (handler != null)
				handler.sendContent(content, uploadId);
		}
		else
		{
			if (handler != null)
				handler.requestFailed(content);
		}
	}
}
