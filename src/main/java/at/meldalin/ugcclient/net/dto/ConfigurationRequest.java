/*
 * Asks the server for the client configuration. receiveData reads the reply fields in a fixed
 * order when the response code is OK, and process hands them all to NetInit.configure.
 */
package at.meldalin.ugcclient.net.dto;

import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.common.Constants;
import at.meldalin.netio.common.MessageIO;
import at.meldalin.ugcclient.net.NetInit;
import at.meldalin.ugcclient.net.NetworkManager;

import java.io.IOException;

public class ConfigurationRequest extends BasicRequest
{
	private String defaultPicDirCard;
	private String defaultVidDirCard;
	/**
	 * These three flags start as true, so without an OK reply photo, video and file choosing stay
	 * enabled.
	 */
	private boolean enablePhoto = true;
	private boolean enableVideo = true;
	private boolean enableFileChoose = true;
	private int maxOriginalSize;
	private int anglePicCapture;
	private int angleVidCapture;
	private boolean supportsLandscape;
	private int keyspaceType;
	private boolean capturePictureForeignCanvas;
	private boolean captureVideoForeignCanvas;
	private boolean playVideoForeignCanvas;
	private String pictureEncoding;
	private String videoEncoding;
	private NetInit netInit;

	public ConfigurationRequest(NetInit netInit)
	{
		this.netInit = netInit;
		reqtype = NetworkManager.REQ_CONFVER2;
	}

	/**
	 * Fields must be read in the same order the server writes them; moving one read shifts every
	 * later value.
	 */
	public void receiveData(MessageIO buf) throws IOException
	{
		// response code 2 = ok
		if (respcode == Constants.RESP_OK)
		{
			defaultPicDirCard = buf.readString();
			defaultVidDirCard = buf.readString();
			enablePhoto = buf.readBoolean();
			enableVideo = buf.readBoolean();
			enableFileChoose = buf.readBoolean();
			maxOriginalSize = buf.readInt();
			anglePicCapture = buf.readInt();
			angleVidCapture = buf.readInt();
			supportsLandscape = buf.readBoolean();
			keyspaceType = buf.readInt();

			capturePictureForeignCanvas = buf.readBoolean();
			captureVideoForeignCanvas = buf.readBoolean();
			playVideoForeignCanvas = buf.readBoolean();

			pictureEncoding = buf.readString();
			videoEncoding = buf.readString();
		}
	}

	public void process()
	{
		// Runs on any response code; without code 2 the fields keep their defaults: photo, video
		// and file choosing enabled, numbers 0, strings null.
		if (netInit != null)
			netInit.configure(defaultPicDirCard, defaultVidDirCard, enablePhoto, enableVideo, enableFileChoose, maxOriginalSize, anglePicCapture, angleVidCapture, supportsLandscape, keyspaceType, capturePictureForeignCanvas, captureVideoForeignCanvas, playVideoForeignCanvas, pictureEncoding, videoEncoding);
	}
}
