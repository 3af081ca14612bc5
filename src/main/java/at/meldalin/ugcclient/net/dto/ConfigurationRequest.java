package at.meldalin.ugcclient.net.dto;

import at.meldalin.netio.client.BasicRequest;
import at.meldalin.netio.common.MessageIO;
import at.meldalin.ugcclient.net.NetInit;

import java.io.IOException;

public class ConfigurationRequest extends BasicRequest
{
	private String serverUrl;
	private String serverPath;
	private boolean allowUpload = true;
	private boolean allowDownload = true;
	private boolean allowCapture = true;
	private int maxUploadSize;
	private int maxFileSize;
	private int timeout;
	private boolean rotateImages;
	private int pageSize;
	private boolean featureOne;
	private boolean featureTwo;
	private boolean featureThree;
	private String supportEmail;
	private String supportPhone;
	private NetInit netInit;

	public ConfigurationRequest(NetInit netInit)
	{
		this.netInit = netInit;
		// Request type 7 selects the configuration call.
		reqtype = 7;
	}

	public void receiveData(MessageIO buf) throws IOException
	{
		// response code 2 = ok
		if (respcode == 2)
		{
			// The fields are read in the exact order the server writes them. Reordering or
			// skipping one shifts every later value.
			serverUrl = buf.readString();
			serverPath = buf.readString();
			allowUpload = buf.readBoolean();
			allowDownload = buf.readBoolean();
			allowCapture = buf.readBoolean();
			maxUploadSize = buf.readInt();
			maxFileSize = buf.readInt();
			timeout = buf.readInt();
			rotateImages = buf.readBoolean();
			pageSize = buf.readInt();

			featureOne = buf.readBoolean();
			featureTwo = buf.readBoolean();
			featureThree = buf.readBoolean();

			supportEmail = buf.readString();
			supportPhone = buf.readString();
		}
	}

	public void process()
	{
		// Runs on any response code; without code 2 the fields keep their defaults: upload,
		// download and capture allowed, numbers 0, strings null.
		if (netInit != null)
			netInit.configure(serverUrl, serverPath, allowUpload, allowDownload, allowCapture, maxUploadSize, maxFileSize, timeout, rotateImages, pageSize, featureOne, featureTwo, featureThree, supportEmail, supportPhone);
	}
}
