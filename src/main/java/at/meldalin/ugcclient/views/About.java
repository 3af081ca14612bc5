/*
 * Builds the About screen once in its constructor: a menu panel with arrows, then a centred list
 * with the logo, the app name, the version and a company line separated by fixed spacers.
 * setVisible shows that list as a layer or removes the top layer. In sendEvent the left soft key
 * or fire returns to the home view, while left or right opens the head menu for the About entry.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGBackGroundList;
import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.app.gui.data.NGPlainImage;
import at.meldalin.app.gui.data.NGTextItem;
import at.meldalin.app.gui.data.Spacer;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.ugcclient.core.Configuration;

import javax.microedition.lcdui.Image;

public class About extends View
{
	public About(ViewManager parent, GUIManager gui)
	{
		super(gui, parent, 0);
		Image logo = null;
		Image menuImage = null;

		// If an image fails to load the error is logged and that image stays null when passed to
		// the panel or list.
		try
		{
			logo = Image.createImage("/logo_150x45.png");
			menuImage = Image.createImage("/about_inactive.png");
		}
		catch (Exception e)
		{
			Debug.appenderror(" about " + e.toString());
		}

		NGMenuPanel menupanel = new NGMenuPanel(menuImage, this);
		menupanel.setShowArrows(true);
		listElement.addElement(menupanel);

		NGBackGroundList aboutlist = new NGBackGroundList(GUIManager.SIZE_FLOATING, 50, 0, 0, GUIManager.ALL_CENTRAL, false, true, 0, this, Configuration.backgroundimage);
		aboutlist.addElement(new NGPlainImage(GUIManager.SIZE_FIX, 50, 0, 0, this, logo, true, true));

		aboutlist.addElement(new Spacer(GUIManager.SIZE_FIX, 10, 0, 0));
	
		NGTextItem ugc = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
		ugc.addString("Acme Media Club", GUIManager.plainmedium, 0xFFFFFF, NGTextItem.CENTER);
		aboutlist.addElement(ugc);

		aboutlist.addElement(new Spacer(GUIManager.SIZE_FIX, 10, 0, 0));
		// minor version is always shown with two digits
		String versionmin = (Configuration.configuration.versionMin < 10 ? 
				"0" + Configuration.configuration.versionMin : Configuration.configuration.versionMin + "");

		NGTextItem ugcversion = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
		ugcversion.addString(Configuration.configuration.versionMaj + "." + versionmin, GUIManager.plainmedium, 0xFFFFFF, NGTextItem.CENTER);
		aboutlist.addElement(ugcversion);

		aboutlist.addElement(new Spacer(GUIManager.SIZE_FIX, 10, 0, 0));
	
		NGTextItem company = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
		company.addString("Examplecorp GmbH", GUIManager.plainmedium, 0xFFFFFF, NGTextItem.CENTER);
		aboutlist.addElement(company);

		listElement.addElement(aboutlist);

		commandBar = new NGCommandBar(this);
		commandBar.setLeftText("OK");
		setCommandBar(commandBar);
	}

	/**
	 * Returns false whether the view is shown or hidden.
	 */
	public boolean setVisible(boolean visible)
	{
		if (visible)
		{
			showLayer(listElement);
		}
		else
		{
			guiManager.removeTopLayer();
		}

		return false;
	}

	public void sendEvent(int event)
	{
		// The base class handles the event first; only the keys listed below add navigation.
		super.sendEvent(event);
		switch (event)
		{
			case GUIManager.LSK:
			case GUIManager.GAME_FIRE:
				viewManager.setView(ViewManager.HOME, false);
				break;
			case GUIManager.GAME_RIGHT:
			case GUIManager.GAME_LEFT:
				viewManager.showHeadMenu(ViewManager.ABOUT);
				break;
		}
	}
}
