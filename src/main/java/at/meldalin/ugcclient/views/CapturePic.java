/*
 * Camera view that takes one photo and hands it to content editing. The constructor puts a new
 * ContentManager on the view manager; each time the view is shown it clears that manager and
 * startCapture builds a fresh NGTakeSnapshot preview. A shutter key in STATE_ALIVE moves to
 * STATE_SAVE, shows a Loading layer and asks for a snapshot; the EVENT_GETIMAGE event then wraps
 * the bytes in a ContentObject, adds it to the manager and opens the edit view. Orientation
 * changes restart the preview only while it is alive.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.app.gui.data.NGPlayerManger;
import at.meldalin.app.gui.data.NGTakeSnapshot;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.ContentManager;
import at.meldalin.ugcclient.data.ContentObject;

import javax.microedition.lcdui.Image;

public class CapturePic extends View
{
	/**
	 * Only STATE_ALIVE is acted on; in the other states shutter keys and orientation changes do
	 * nothing.
	 */
	private final static int STATE_ALIVE = 1001;
	private final static int STATE_ADDED = 1002;
	private final static int STATE_SAVE = 1003;

	private ListElement snapshotList;
	private NGTakeSnapshot snapshot;
	private Image inactiveImage;

	public CapturePic(GUIManager gui, ViewManager parent)
	{
		super(gui, parent, 0);
		viewManager.contentmanager = new ContentManager(1, 1);

		try
		{
			inactiveImage = Image.createImage("/createpicture_inactive17x14.png");
		}
		catch (Exception e)
		{
			Debug.appenderror("CapPic:" + e.toString());
		}

		snapshotList = new ListElement(GUIManager.SIZE_FLOATING, 50, 0, 0, GUIManager.ALL_TOP, false, false, 0, this);
		listElement.addElement(snapshotList);

		commandBar = new NGCommandBar(this);
		setCommandBar(commandBar);

		state = STATE_ALIVE;
	}

	public boolean setVisible(boolean visible)
	{
		if (visible)
		{
			viewManager.contentmanager.removeAllElements();
			viewManager.contentmanager.reset();

			showLayer(snapshotList);
			startCapture();
		}
		else
		{
			// Hiding relies on snapshot having been built by an earlier setVisible(true).
			snapshot.closePlayer();
			guiManager.removeTopLayer();
		}

		return false;
	}

	public void sendEvent(int event)
	{
		super.sendEvent(event);
		switch (event)
		{
			// snapshot has been taken
			case NGTakeSnapshot.EVENT_GETIMAGE:
			{
				snapshot.closePlayer();
				byte[] snapshotdata = snapshot.getSnapShotData();
				// Without picture data the capture is dropped and Home is shown.
				if (snapshotdata == null)
				{
					guiManager.removeTopLayer();
					listElement.setBackground(true);
					viewManager.setView(ViewManager.HOME, false);
				}
				else
				{
					ContentObject co = new ContentObject();
					if (Configuration.configuration.rotateCapturedPicture)
						co.setRotationangle(1);
					co.setContentdata(snapshotdata);
					co.setLastmodified(System.currentTimeMillis());
					// The size is the byte length of the snapshot data.
					co.setSize(co.getContentdata().length);
					co.setMark(true);
					co.setType(ContentObject.PICTURE);
					co.setMimetype(snapshot.getContentType());

					// The path is the card picture directory plus the file name when one is
					// available, else the phone picture directory; the title is that same file
					// name.
					if (Configuration.configuration.gotcardpicdir)
						co.setPath(Configuration.configuration.defaultpicdircard + co.getFilename());
					else
						co.setPath(Configuration.configuration.defaultpicdirphone + co.getFilename());

					co.setTitle(co.getFilename());
					co.thumbnailforphoto = true;
					
					viewManager.contentmanager.addContent(co);

					// STATE_ADDED stops the orientation change event from restarting capture
					// after the picture is handed on.
					state = STATE_ADDED;
					guiManager.removeTopLayer();
					listElement.setBackground(true);
					viewManager.setView(ViewManager.EDITCONTENT, false);					
				}
				break;
			}
			case GUIManager.EVENT_LANDSCAPECHANGE:
			{
				if (state == STATE_ALIVE)
					startCapture();
				break;
			}
			// Treated the same as the left soft key and fire.
			case -26:
			case GUIManager.LSK:
			case GUIManager.GAME_FIRE:
			{
				switch (state)
				{
					case STATE_ALIVE:
					{
						// Moving to STATE_SAVE first makes further shutter presses do nothing
						// while the photo is processed.
						state = STATE_SAVE;

						// Command texts are blanked so the Loading layer shows no commands.
						commandBar.setLeftText("");
						commandBar.setMiddleText("");
						commandBar.setRightText("");

						snapshot.setVisible(false);
						NGMenuPanel popPanel = new NGMenuPanel(inactiveImage, this);
						guiManager.addNewLayer(new Loading(this, "Verarbeite Foto...", popPanel, commandBar));
						snapshot.doEvent(NGTakeSnapshot.COMMAND_TAKESNAPSHOT);
					}
				}
				break;
			}
			case GUIManager.RSK:
			{
				// The main canvas is shown in every state, but the view returns home only while
				// the preview is alive.
				GUIManager.getInstance().showMainCanvas();
				switch (state)
				{
					case STATE_ALIVE:
						viewManager.setView(ViewManager.HOME, false);
						break;
				}
				break;
			}
		}
	}

	private void startCapture()
	{
		state = STATE_ALIVE;
		commandBar.setLeftText("Aufnahme");
		commandBar.setMiddleText("");
		commandBar.setRightText("Abbrechen");
		// A previous preview's player is closed before a new one is built, as orientation changes
		// call this again.
		if (snapshot != null)
		{
			listElement.setBackground(true);
			snapshot.closePlayer();
		}
		snapshotList.removeAllElements();

		snapshot = new NGTakeSnapshot(GUIManager.SIZE_FLOATING,
				0, this, 
				NGPlayerManger.createPlayer(NGPlayerManger.PICTURE), 
				Configuration.configuration.capturePictureForeignCanvas);
		snapshotList.addElement(snapshot);
		snapshot.doEvent(NGTakeSnapshot.COMMAND_INITCAMERA);
		snapshot.startPlayer();
		snapshot.setFocus();

		// The background is turned off while the preview runs; both ways out of the snapshot event
		// turn it back on.
		listElement.setBackground(false);
	}
}
