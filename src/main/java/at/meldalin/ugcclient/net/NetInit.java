/*
 * Runs the startup dialogue with the server and tells a NetInitListener when the client may
 * proceed. After a successful connection status it sends an IdentifyRequest. identified stores
 * that result and sends a ConfigurationRequest, and configure stores the device settings. Popups
 * for an update offer, an unrecognised user, roaming or a lost connection each set state.
 * sendEvent uses that state to pick the next popup, open the download, quit or call finish. When
 * no popup was shown, configure calls finish directly.
 */
package at.meldalin.ugcclient.net;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.netio.client.NetListener;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.CacheData;
import at.meldalin.ugcclient.net.dto.ConfigurationRequest;
import at.meldalin.ugcclient.net.dto.IdentifyRequest;
import at.meldalin.ugcclient.views.Popup;
import at.meldalin.ugcclient.views.ViewManager;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Image;

import unnamed.ReconnectTask;

public class NetInit implements ActionListener, NetStatusListener {

	private GUIManager guiManager;
	private ViewManager viewManager;

	private NetInitListener listener;

	private Image homeIcon;

	/**
	 * 0 means no popup yet; 1 is the update offer, 2 not recognised, 3 roaming and 4 no
	 * connection.
	 */
	private int state = 0;
	private String versionUrl;
	private boolean updateAvailable;
	private boolean forceUpdate;

	public NetInit(GUIManager guiManager, ViewManager viewManager, NetInitListener listener) {
		this.guiManager = guiManager;
		this.viewManager = viewManager;
		this.listener = listener;
		// If the icon fails to load, the popups get a null icon.
		try {
			homeIcon = Image.createImage("/home_inactive15x15.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Schedules a single ReconnectTask run 30 seconds after construction.
		new Timer().schedule(new ReconnectTask(this), 30000);
	}

	public void sendEvent(int event) {
		switch (event) {
			case Popup.POPUP_LEFT:
			case Popup.POPUP_MIDDLE:
				// The left and middle buttons dismiss the popup and then act on the state that
				// showed it; in state 1 they open the download URL.
				guiManager.removeTopLayer();
				switch (state) {
					case 1:
						viewManager.openURL(versionUrl);
						break;
					case 2:
						// Outside its home network the device shows the roaming notice next.
						if (!Configuration.configuration.homenetwork) {
							showRoaming();
						} else {
							finish();
						}
						break;
					case 3:
						finish();
						break;
					// A failed connection ends the app once the user confirms.
					case 4:
						viewManager.quitApp();
				}
				break;
			case Popup.POPUP_RIGHT:
				switch (state) {
					// Declining the update quits if it is mandatory. Otherwise the identification
					// and roaming popups that identified held back are shown now, or finish runs.
					case 1:
						guiManager.removeTopLayer();
						if (forceUpdate) {
							viewManager.quitApp();
						} else {
							if (!Configuration.configuration.identified) {
								showNotRecognized();
							} else {
								if (!Configuration.configuration.homenetwork) {
									showRoaming();
								} else {
									finish();
								}
							}
						}
						break;
				}
				break;
		}
	}

	public final void showNoConnection() {
		state = 4;
		viewManager
				.showPopup(
						"Keine Verbindung",
						"Es besteht keine Verbindung zum Server. Bitte versuchen Sie es sp\u00E4ter noch einmal.",
						null, "OK", null, null, homeIcon, this);
	}

	private final void showNotRecognized() {
		state = 2;
		viewManager
				.showPopup(
						"Nicht erkannt",
						"Sie wurden vom System nicht erkannt. Sie k\u00F6nnen das Programm nutzen, aber keine Daten auf den Server laden.",
						null, "OK", null, null, homeIcon, this);
	}

	private final void showRoaming() {
		state = 3;
		viewManager
				.showPopup(
						"Roaming Info",
						"Sie befinden sich momentan nicht in ihrem Heimnetz. Es k\u00F6nnen Roamingkosten beim Upload entstehen!",
						null, "OK", null, null, homeIcon, this);
	}

	/**
	 * Popups are skipped while an update is offered; declining it in state 1 shows them then. When
	 * ident is false, state becomes 2 and configure no longer finishes on its own.
	 */
	public void identified(boolean ident, boolean homenetwork) {
		Configuration.configuration.identified = ident;
		Configuration.configuration.homenetwork = homenetwork;
		if (!updateAvailable) {
			if (!ident) {
				showNotRecognized();
			} else if (!homenetwork) {
				showRoaming();
			}
		}

		// Sent even when the user is not identified.
		viewManager.getNetManager().nethandler.sendRequest(new ConfigurationRequest(this));

	}

	public void defaultlevel(int dl) {
		Configuration.configuration.defaultlevel = dl;
		// Persists the level as text, so 3 is stored as "3".
		CacheData.changeconfig("defaultlevel", "" + dl);
	}

	public final void configure(String defaultPicDirCard, String defaultVidDirCard, boolean enablePhoto,
			boolean enableVideo, boolean enableFileChoose, int maxOriginalSize, int anglePicCapture,
			int angleVidCapture, boolean supportsLandscape, int keyspaceType,
			boolean capturePictureForeignCanvas, boolean captureVideoForeignCanvas,
			boolean playVideoForeignCanvas, String pictureEncoding, String videoEncoding) {
		if (defaultPicDirCard != null && defaultPicDirCard.length() > 0) {
			Configuration.configuration.gotcardpicdir = true;
			Configuration.configuration.defaultpicdircard = defaultPicDirCard;
		}
		if (defaultVidDirCard != null && defaultVidDirCard.length() > 0) {
			Configuration.configuration.gotcardviddir = true;
			Configuration.configuration.defaultviddircard = defaultVidDirCard;
		}
		Configuration.configuration.enablephoto = enablePhoto;
		Configuration.configuration.enablevideo = enableVideo;
		Configuration.configuration.enablefilechoose = enableFileChoose;
		Configuration.configuration.maxoriginalsize = maxOriginalSize;
		Configuration.configuration.anglepiccapture = anglePicCapture;
		Configuration.configuration.anglevidcapture = angleVidCapture;
		Configuration.configuration.supportslandscape = supportsLandscape;
		Configuration.configuration.keyspacetype = keyspaceType;
		Configuration.configuration.capturePictureForeignCanvas = capturePictureForeignCanvas;
		Configuration.configuration.captureVideoForeignCanvas = captureVideoForeignCanvas;
		Configuration.configuration.playVideoForeignCanvas = playVideoForeignCanvas;
		Configuration.configuration.pictureEncodingString = pictureEncoding;
		Configuration.configuration.videoEncodingString = videoEncoding;

		Configuration.configuration.setConfiguration();

		// Only when no popup was shown; otherwise finish waits for the user to work through the
		// popups in sendEvent.
		if (state == 0) {
			finish();
		}
	}

	public boolean statusReceived = false;
	/**
	 * Set by finish; later connection failures then show no popup.
	 */
	private boolean done = false;

	public void statusChanged(int status) {
		// Public flag recording that at least one status has arrived.
		statusReceived = true;
		if (status == NetListener.CONNECTION_SUCCESSFUL) {
			viewManager.getNetManager().nethandler.sendRequest(new IdentifyRequest(this));
		} else {
			// A failure before finish shows the no-connection popup, and its OK quits the app.
			if (!done) {
				showNoConnection();
			}
		}
	}

	/**
	 * A forced update cannot be declined: the right button then quits.
	 */
	public void newVersionAvailable(int versionCode, int revision, String description, String url, boolean mandatory) {
		updateAvailable = true;
		forceUpdate = mandatory;
		versionUrl = url;
		state = 1;
		viewManager.showPopup("Update", description, "Jetzt herunterladen?", "Ja", null, "Nein", homeIcon, this);
	}

	/**
	 * May run from configure or from sendEvent; the listener is optional.
	 */
	private void finish() {
		done = true;
		if (listener != null) {
			listener.connectionDone();
		}
	}

}
