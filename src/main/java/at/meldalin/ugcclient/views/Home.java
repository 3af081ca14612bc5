/*
 * Builds the start screen: a menu panel above a background list holding the logo, buttons for the
 * enabled capture and file features, and a soft-key bar. sendEvent turns a selection on the
 * focused button into a setView call, opens the head menu with Home focused on left or right, and
 * handles the exit confirmation popup. The set of buttons is fixed by the Configuration flags in
 * the constructor, and setVisible relies on the resulting element order to place initial focus.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGBackGroundList;
import at.meldalin.app.gui.data.NGButton;
import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.app.gui.data.NGPlainImage;
import at.meldalin.app.gui.data.NGTextItem;
import at.meldalin.app.gui.data.Spacer;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.ugcclient.core.Configuration;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Home extends View
{
  /**
   * Each button stays null when its feature flag is off.
   */
  private NGButton videoButton;
  private NGButton photoButton;
  private NGButton fileButton;
  /**
   * Used by the menu panel and as the image of the exit popup.
   */
  private Image homeInactiveImage = null;
  private ListElement contentList;

  public Home(GUIManager guiManager, ViewManager viewManager)
  {
    super(guiManager,viewManager,0);
    Image logoImage = null;
    Image photoInactiveImage = null;
    Image photoActiveImage = null;
    Image videoActiveImage = null;
    Image videoInactiveImage = null;
    Image fileInactiveImage = null;
    Image fileActiveImage = null;

    // A failing load skips every load after it, leaving those images null; the error is only
    // logged.
    try
    {
      logoImage = Image.createImage("/logo_150x45.png");
      homeInactiveImage = Image.createImage("/home_inactive15x15.png");

      photoActiveImage = Image.createImage("/createpicture_active17x14.png");
      photoInactiveImage = Image.createImage("/createpicture_inactive17x14.png");
      videoActiveImage = Image.createImage("/createvideo_active18x15.png");
      videoInactiveImage = Image.createImage("/createvideo_inactive18x15.png");

      fileActiveImage = Image.createImage("/folder_active15x15.png");
      fileInactiveImage = Image.createImage("/folder_inactive15x15.png");

    }
    catch(IOException ex)
    {
        Debug.appenderror("home:" + ex.getMessage());
    }
    NGMenuPanel menuPanel = new NGMenuPanel(homeInactiveImage,this);
    menuPanel.setShowArrows(true);
    listElement.addElement(menuPanel);


    //Home contains ImageElem & button
    contentList = new NGBackGroundList(GUIManager.SIZE_FLOATING,0,0,0,GUIManager.ALL_CENTRAL, false, true,0,this,Configuration.backgroundimage);
    // The logo and the spacer take indexes 0 and 1, which setVisible depends on when it focuses
    // index 2.
    contentList.addElement(new NGPlainImage(GUIManager.SIZE_FIX, 50,0,0,this,logoImage,true, true));
    contentList.addElement(new Spacer(GUIManager.SIZE_PER,4,0,0));
    if (Configuration.configuration.enablephoto)
    {
      photoButton = new NGButton(photoActiveImage, photoInactiveImage, "Foto aufnehmen", this);
      contentList.addElement(photoButton);
    }
    if (Configuration.configuration.enablevideo)
    {
      videoButton = new NGButton(videoActiveImage, videoInactiveImage, "Video aufnehmen", this);
      contentList.addElement(videoButton);
    }
    // True only if a photo or video button was added, so the extra spacer separates them from the
    // file button. Example: photo only gives size 3 and a spacer; file only gives size 2 and none.
    if (contentList.size()>2)
    {
      contentList.addElement(new Spacer(GUIManager.SIZE_PER,5,0,0));
    }
    if (Configuration.configuration.enablefilechoose)
    {
      fileButton = new NGButton(fileActiveImage, fileInactiveImage, "Datei auswählen", this);
      contentList.addElement(fileButton);
    }
    listElement.addElement(contentList);

    commandBar  = new NGCommandBar(this);
    // With no feature enabled there is nothing to select, so the left key gets no text and a
    // message is added instead; it lands at index 2, where setVisible then puts focus.
    if (Configuration.configuration.enablefilechoose || Configuration.configuration.enablephoto || Configuration.configuration.enablevideo)
    {
       commandBar.setLeftText("Wählen");
    }
    else
    {
      NGTextItem lowtext = new NGTextItem(GUIManager.SIZE_NODECL,0,0,0,this,false,0);
      lowtext.addString("Ihr Handy unterstützt leider keines der Funktionen: Foto aufnehmen, Video aufnehmen, Datei auswählen. Bitte wenden Sie sich an snapshare.example für mehr Informationen.",GUIManager.italicmedium,0xFFFFFF,NGTextItem.CENTER);
      contentList.addElement(lowtext);
    }
    commandBar.setRightText("Beenden");
    setCommandBar(commandBar);
  }

  public void sendEvent(int p_event)
  {
    super.sendEvent(p_event);
    switch(p_event)
    {
      case GUIManager.LSK:
      case GUIManager.GAME_FIRE:
      case NGButton.EVENT_BUTTONPRESSED:
        // Only the focused element decides; a selection on anything other than one of the three
        // buttons matches no branch and does nothing.
        if (guiManager.getFocusElement().equals(videoButton))
        {
          viewManager.setView(ViewManager.RECORDVIDEO,false);
        }
        else if (guiManager.getFocusElement().equals(photoButton))
        {
          viewManager.setView(ViewManager.CAPTUREPICTURE, false);
        }
        else if (guiManager.getFocusElement().equals(fileButton))
        {
          viewManager.setView(ViewManager.LISTCONTENT, false);
        }
        break;
      // Right and left open the head menu with Home focused.
      case GUIManager.GAME_RIGHT:
      case GUIManager.GAME_LEFT:
        viewManager.showHeadMenu(ViewManager.HOME);
        break;
      case GUIManager.RSK:
        viewManager.showPopup("Beenden", "Wollen Sie das Programm Snapshare beenden?","", "Ja",null, "Nein", homeInactiveImage,this);
        break;
      // The exit popup is the only popup this view opens, so a left or middle popup code quits.
      case Popup.POPUP_LEFT:
      case Popup.POPUP_MIDDLE:
        viewManager.quitApp();
        break;
      case Popup.POPUP_RIGHT:
        guiManager.removeTopLayer();//popup schliessen
        break;
    }
  }

  public boolean setVisible(boolean visible)
  {
    if (visible)
    {
      // With only file choosing enabled, index 2 is the file button; with photo enabled it is the
      // photo button.
      showLayer(contentList.elementAt(2));//focus on the first element after logo and spacer
    }
    else
    {
      guiManager.removeTopLayer();//popup schliessen
    }
    return true;
  }
}
