/*
 * Shows the progress screen of a running upload and the popups that end it. The constructor
 * registers the view with the upload handler, which then fills the two update items and can call
 * the three show methods. Each show method stores a code in popupAction before opening a popup
 * with this view as listener. sendEvent reads that code when a popup button comes back, so the
 * code must be set before the popup opens. Hiding the view removes its layer and returns false, so
 * the view manager drops the instance and builds a new one next time.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGBackGroundList;
import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGTextItem;
import at.meldalin.app.gui.data.NGUpdateTextItem;
import at.meldalin.app.gui.data.NGWaiting;
import at.meldalin.app.gui.data.Spacer;
import at.meldalin.app.gui.data.TextUpdateListener;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.ugcclient.core.Configuration;

import javax.microedition.lcdui.Image;

public class Upload
extends View
{
	private Image popupIcon = null;
	
	// which popup is open: 0 finished, 1 cancel request, 2 no connection, 3 not identified
	private int popupAction;
	
	public Upload(GUIManager guimanager,ViewManager viewmanager)
	{
		super(guimanager,viewmanager, 0);
		
		// Gives the upload handler this view, so the handler can call the finish and error popup
		// methods below.
		viewmanager.getUploadHandler().setUploadView(this);
		
		try {
			// If the icon cannot be loaded, the error is logged and popupIcon stays null, and that
			// null is what every popup below receives.
			popupIcon = Image.createImage("/home_inactive15x15.png");
			
		} catch (Exception e) {
			Debug.appenderror(" UhomeI " + e.toString());
		}
		
		// All items go into this inner list, which is then added to the base class's listElement;
		// the base class places the command bar.
		ListElement list = new NGBackGroundList(GUIManager.SIZE_FLOATING, 50, 0, 0, GUIManager.ALL_CENTRAL, false, true, 0, this, Configuration.backgroundimage);
		
		NGTextItem headline = new NGTextItem(GUIManager.SIZE_NODECL, 20, 0, 0, this, false, 0);
		headline.addString("UPLOAD", GUIManager.boldlarge, 0xFFFFFF, NGTextItem.CENTER);
		list.addElement(headline);
		
		// The last argument selects which value the upload handler pushes into this item: the
		// content count here, the data sent for the byte counter below.
		NGUpdateTextItem contentcount = new NGUpdateTextItem(GUIManager.SIZE_NODECL, 20, 0, 0, this, viewmanager.getUploadHandler(), TextUpdateListener.CONTENTCOUNT);
		contentcount.addString("Fotos, Videos", GUIManager.plainmedium, 0xFFFFFF, NGTextItem.CENTER);
		list.addElement(contentcount);
		
		Spacer spacer = new Spacer(GUIManager.SIZE_FIX, 10, 0, 0);
		list.addElement(spacer);
		
		NGWaiting waiting = new NGWaiting(this);
		list.addElement(waiting);
		
		spacer = new Spacer(GUIManager.SIZE_FIX, 10, 0, 0);
		list.addElement(spacer);

		NGTextItem text = new NGTextItem(GUIManager.SIZE_NODECL, 20, 0, 0, this, false, 0);
		text.addString("Uploading...", GUIManager.plainsmall, 0xFFFFFF, NGTextItem.CENTER);
		list.addElement(text);
		
		text = new NGTextItem(GUIManager.SIZE_NODECL, 20, 0, 0, this, false, 0);
		text.addString("Übertragene Daten: ", GUIManager.plainsmall, 0xFFFFFF, NGTextItem.CENTER);
		list.addElement(text);
		
		NGUpdateTextItem bytessent = new NGUpdateTextItem(GUIManager.SIZE_NODECL, 20, 0, 0, this, viewmanager.getUploadHandler(), TextUpdateListener.DATASEND);
		bytessent.addString("vorbereiten", GUIManager.plainsmall, 0xFFFFFF, NGTextItem.CENTER);
		list.addElement(bytessent);
		
		listElement.addElement(list);

		commandBar = new NGCommandBar(this);
		commandBar.setRightText("Abbrechen");
		
		// setCommandBar also attaches the bar to the list or to the layer, depending on the
		// orientation at this moment.
		setCommandBar(commandBar);
	}

	/**
	 * Always returns false, which makes ViewManager.setView drop this instance after hiding it, so
	 * the next switch to the upload view builds a new one and registers it again.
	 */
	public boolean setVisible(boolean visible)
	{
		if (visible) {
			showLayer(listElement);
		} else {
			// In sendEvent the popup layer is removed before the switch to HOME, so at that point
			// the top layer is this view's own.
			guiManager.removeTopLayer();
		}
		
		return false;
	}

	public void sendEvent(int actionId)
	{
		// The base class handles the orientation change before the upload actions below.
		super.sendEvent(actionId);
		switch(actionId) {
			// The right soft key asks for confirmation: "Ja" is the left popup button and "Nein"
			// the right one, and both are reported back to this view.
			case GUIManager.RSK:
				popupAction = 1;
				viewManager.showPopup("Upload abbrechen", "Wollen Sie wirklich alle Uploads abbrechen?", "", "Ja", null, "Nein", popupIcon, this);
				break;
			// Left or middle confirms the open popup: its layer is removed first, then the action
			// stored in popupAction runs, then the view switches to HOME. Codes 0 and 3 only lead
			// home.
			case Popup.POPUP_LEFT:
			case Popup.POPUP_MIDDLE:
				guiManager.removeTopLayer();
				switch (popupAction) {
					case 1:
						viewManager.getUploadHandler().cancelUpload();
						break;
					case 2:
						viewManager.getNetManager().nethandler.tryConnect();
				}
				// Example: from the cancel popup (code 1) the upload is cancelled, and
				// setView(HOME, false) hides this view, removing its layer and dropping the
				// instance.
				viewManager.setView(ViewManager.HOME, false);
				break;
			// Of the popups opened here, only the cancel popup has a right button, so only code 1
			// closes a popup here and the upload goes on.
			case Popup.POPUP_RIGHT:
				if (popupAction == 1) {
					guiManager.removeTopLayer();
				}
				break;
		}
	}
	
	/**
	 * Heading and message both depend on amountnotsend alone: any value above 0 reports a failure,
	 * 0 or less a success. Example: 2 and 5 give "Upload fehlgeschlagen" with "bei 2 von 5";
	 * totalamount appears only in the failure text.
	 */
	public final void showFinishpopup(int amountnotsend, int totalamount) {
		popupAction = 0;

		String heading;

		if (amountnotsend > 0) {
			heading = "Upload fehlgeschlagen";
		} else {
			heading = "Upload abgeschlossen";
		}

		String message;

		if (amountnotsend > 0) {
			message = "Der Upload war bei " + amountnotsend + " von " + totalamount + " nicht erfolgreich! Beim nächsten Programmstart wird erneut versucht diese Dateien zu senden.";
		} else {
			message = "Ihr Foto/Video können Sie und Ihre Freunde ab sofort im Internet unter portal.example ansehen und kommentieren.";
		}

		// OK is the left button, so it comes back as POPUP_LEFT and leads home.
		viewManager.showPopup(heading, message, null, "OK", null, null, popupIcon, this);
	}

	public final void showNoConnectionPopup() {
		// Code 2 makes the OK button start a new connection attempt before going home.
		popupAction = 2;
		viewManager.showPopup("Keine Verbindung", "Es besteht keine Verbindung zum Server. Beim nächsten Programmstart wird erneut versucht diese Dateien zu senden.", null, "OK", null, null, popupIcon, this);
	}
	
	public final void showNotIdentifiedPopup() {
		// Code 3 has no case of its own in sendEvent, so OK only leads home.
		popupAction = 3;
		viewManager.showPopup("Nicht erkannt", "Sie wurden vom System nicht erkannt. " +
				"Beim nächsten Programmstart wird erneut versucht diese Dateien zu senden.", null, "OK", null, null, popupIcon, this);
	}

}
