/*
 * Builds the head menu: a list of icons for Home, the optional photo, video and file features,
 * Help, About and Exit, plus a soft-key bar. setVisible puts the list on screen and setFocus moves
 * focus to the icon matching a view ID. Key and icon events then reach sendEvent, and
 * handleMenuSelection turns them into a setView call or a confirmation popup. The popupAction
 * field carries which popup is open from the call that showed it to the later POPUP_LEFT or
 * POPUP_RIGHT event, so the same popup codes can mean quit or discard. Which icons exist is fixed
 * by the Configuration flags in the constructor.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGMenuIcon;
import at.meldalin.app.gui.data.NGMenuList;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.ugcclient.core.Configuration;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class HeadMenu extends View implements ActionListener
{
  /**
   * Single list holding every icon; it is the layer setVisible shows and the parent each icon is
   * built with.
   */
  private NGMenuList menuList;
  /**
   * photoIcon and fileIcon stay null when their feature is off, while videoIcon is always created
   * and only left out of the list.
   */
  private NGMenuIcon homeIcon, videoIcon, photoIcon, fileIcon, helpIcon, aboutIcon, exitIcon;
  /**
   * Kept as a field because both confirmation popups reuse it as their image.
   */
  private Image homeInactiveImage;
  /**
   * 0 until a popup is shown; 1 means the quit confirmation is open, 2 means the discard
   * confirmation for the edit view.
   */
  private int popupAction;

  public HeadMenu(GUIManager guiManager, ViewManager viewManager)
  {
    super(guiManager,viewManager,-1);

    Image videoInactiveImage = null;
    Image videoActiveImage = null;
    Image photoInactiveImage = null;
    Image photoActiveImage = null;
    Image homeActiveImage = null;
    Image helpInactiveImage = null;
    Image helpActiveImage = null;
    Image exitInactiveImage = null;
    Image exitActiveImage = null;
    Image fileInactiveImage = null;
    Image fileActiveImage = null;
    Image aboutInactiveImage = null;
    Image aboutActiveImage = null;
    
    // One try covers every load, so a failing resource leaves it and all images after it null, and
    // the icons are then built with those null images.
    try
    {
      videoInactiveImage = Image.createImage(getClass().getResourceAsStream("/createvideo_inactive18x15.png"));
      videoActiveImage = Image.createImage(getClass().getResourceAsStream("/createvideo_active18x15.png"));
      photoInactiveImage = Image.createImage(getClass().getResourceAsStream("/createpicture_inactive17x14.png"));
      photoActiveImage = Image.createImage(getClass().getResourceAsStream("/createpicture_active17x14.png"));

      homeInactiveImage = Image.createImage(getClass().getResourceAsStream("/home_inactive15x15.png"));
      homeActiveImage = Image.createImage(getClass().getResourceAsStream("/home_active15x15.png"));
      helpInactiveImage = Image.createImage(getClass().getResourceAsStream("/help_inactive15x15.png"));
      helpActiveImage = Image.createImage(getClass().getResourceAsStream("/help_active15x15.png"));
      exitInactiveImage = Image.createImage(getClass().getResourceAsStream("/exit_inactive15x15.png"));
      exitActiveImage = Image.createImage(getClass().getResourceAsStream("/exit_active15x15.png"));     
      fileInactiveImage = Image.createImage(getClass().getResourceAsStream("/folder_inactive15x15.png"));
      fileActiveImage = Image.createImage(getClass().getResourceAsStream("/folder_active15x15.png"));
      // The about images are loaded by resource name rather than from a stream; both forms read
      // from the root of the application's resources.
      aboutInactiveImage = Image.createImage("/about_inactive.png");
      aboutActiveImage = Image.createImage("/about_active.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    // Icons are added in display order, so the menu reads Home, photo, video, file, Help, About,
    // Exit with disabled features skipped.
    menuList = new NGMenuList(this);
    homeIcon = new NGMenuIcon(homeActiveImage, homeInactiveImage, "Home", menuList);
    menuList.addElement(homeIcon);
    if (Configuration.configuration.enablephoto)
    {
      photoIcon = new NGMenuIcon(photoActiveImage, photoInactiveImage, "Foto aufnehmen", menuList);
      menuList.addElement(photoIcon);
    }
    // Created even when video is disabled, so setFocus and the equals check on videoIcon work on a
    // real object and never dereference null.
    videoIcon = new NGMenuIcon(videoActiveImage, videoInactiveImage, "Video aufnehmen", menuList);
    if (Configuration.configuration.enablevideo)
    {
      menuList.addElement(videoIcon);
    }
    if (Configuration.configuration.enablefilechoose)
    {
      fileIcon = new NGMenuIcon(fileActiveImage, fileInactiveImage, "Datei auswählen", menuList);
      menuList.addElement(fileIcon);
    }

    helpIcon = new NGMenuIcon(helpActiveImage, helpInactiveImage, "Hilfe", menuList);
    menuList.addElement(helpIcon);
    aboutIcon = new NGMenuIcon(aboutActiveImage, aboutInactiveImage, "Über", menuList);
    menuList.addElement(aboutIcon);
    exitIcon = new NGMenuIcon(exitActiveImage, exitInactiveImage, "Beenden", menuList);
    menuList.addElement(exitIcon);

    listElement.addElement(menuList);
    ListElement metaElem = new ListElement(GUIManager.SIZE_FLOATING, 50,0,0,GUIManager.ALL_CENTRAL, false, false,0, this);
    listElement.addElement(metaElem);

    // Left soft key selects the focused icon and right soft key closes the menu, as sendEvent maps
    // LSK and RSK.
    commandBar  = new NGCommandBar(this);
    commandBar.setLeftText("Wählen");
    commandBar.setRightText("Abbrechen");
    setCommandBar(commandBar);
  }

  /**
   * Argument values match the view IDs used by setView. Focusing photo (CAPTUREPICTURE) or file
   * (LISTCONTENT) while that feature is disabled dereferences a null icon. Unknown values do
   * nothing.
   */
  public void setFocus(int elem)
  {
    switch (elem)
    {
      case ViewManager.HOME:
        homeIcon.setFocus();
        break;
      case ViewManager.INTROTOUR:
        helpIcon.setFocus();
        break;
      case ViewManager.RECORDVIDEO:
        videoIcon.setFocus();
        break;
      case ViewManager.CAPTUREPICTURE:
        photoIcon.setFocus();
        break;
      case ViewManager.LISTCONTENT:
        fileIcon.setFocus();
        break;
      case ViewManager.ABOUT:
        aboutIcon.setFocus();
        break;
    }
  }

  public void sendEvent(int p_event)
  {
    // Base handling runs first, then the menu reacts to the same event.
    super.sendEvent(p_event);
    // The left soft key and a pressed icon select, the right soft key cancels, POPUP_LEFT confirms
    // the popup, and POPUP_RIGHT rejects it. The meaning of the popup codes depends on popupAction.
    switch(p_event)
    {
      case GUIManager.RSK:
        viewManager.cancelHeadMenu();
        break;
      case GUIManager.LSK:
      // A pressed icon is handled exactly like the left soft key.
      case NGMenuIcon.MENUICON_PRESSED:
        handleMenuSelection(true);
        break;
      case Popup.POPUP_LEFT:
        {
          switch(popupAction)
          {
            // Quit confirmed from the exit popup.
            case 1:
              viewManager.quitApp();
              break;
            // Discard confirmed: cancel=false makes handleMenuSelection close the popup and skip
            // the edit-view check, so navigation goes ahead.
            case 2:
              handleMenuSelection(false);
              break;
          }  
        }
        break;
      case Popup.POPUP_RIGHT:
        if (popupAction == 2)//verwerfen
        {
          guiManager.removeTopLayer();//popup schliessen
        }        
        // Whichever popup was rejected, the head menu is closed afterwards.
        viewManager.cancelHeadMenu();
        break;
    }
  }

  /**
   * cancel is true for a direct selection and false after the discard popup was confirmed; only
   * the true case can raise that popup, so one selection passes through here at most twice.
   */
  private void handleMenuSelection(boolean cancel)
  {
    if (!cancel)
    {
      guiManager.removeTopLayer();//popup immer schliessen
    }
    // Read after the popup layer is removed; the cast requires the focused element to be one of
    // the menu icons.
    NGMenuIcon cursel = (NGMenuIcon)guiManager.getFocusElement();
    // Leaving the edit view asks for confirmation before any navigation, because the current photo or
    // video would be discarded.
    if (viewManager.getCurrentViewID() == ViewManager.EDITCONTENT
        && cancel)
    {
      // Example: in EDITCONTENT, LSK on Home sets popupAction to 2 and shows this popup; Ja then
      // calls handleMenuSelection(false), which removes the popup and then the top layer again
      // before setView(HOME).
      popupAction = 2;
      viewManager.showPopup("Achtung", "Wenn Sie diese Ansicht verlassen, wird das aktuelle Foto/Video verworfen.",
                    "Verwerfen?", "Ja",null, "Nein", homeInactiveImage,this);
    }
    else
    {
      // Removes the top layer before switching view or opening the exit popup; on the discard path
      // this is the second removal, after the popup's.
      guiManager.removeTopLayer();
      if (cursel.equals(homeIcon))
      {
        viewManager.setView(ViewManager.HOME, false);
      }
      else if (cursel.equals(exitIcon))
      {
        // Exit does not quit at once; quitApp runs only when POPUP_LEFT later arrives with
        // popupAction 1.
        popupAction = 1;
        viewManager.showPopup("Beenden", "Wollen Sie das Programm Snapshare beenden?",
                      "", "Ja",null, "Nein", homeInactiveImage,this);
      }
      else if (cursel.equals(photoIcon))
      {
        viewManager.setView(ViewManager.CAPTUREPICTURE, false);
      }
      else if (cursel.equals(videoIcon))
      {
        viewManager.setView(ViewManager.RECORDVIDEO, false);
      }
      else if (cursel.equals(fileIcon))
      {
        viewManager.setView(ViewManager.LISTCONTENT, false);
      }
      else if (cursel.equals(helpIcon))
      {
        viewManager.setView(ViewManager.INTROTOUR, false);
      }
      else if (cursel.equals(aboutIcon))
      {
        viewManager.setView(ViewManager.ABOUT, false);
      }
    }
  }

  /**
   * Shows the menu list as a layer when made visible and removes the top layer when hidden; false
   * is returned in both cases.
   */
  public boolean setVisible(boolean visible)
  {
    if (visible)
    {
      showLayer(menuList);
    }
    else
    {
      guiManager.removeTopLayer();
    }
    return false;
  }
}
