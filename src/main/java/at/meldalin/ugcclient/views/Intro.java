/*
 * Shows a loading screen with logo, waiting indicator and text, and decides what follows once
 * connectionDone is called through NetInitListener. If content from failed uploads is cached, it
 * asks whether to upload or discard it. The answer arrives in sendEvent, which either opens the
 * upload view with that content queued or deletes it and moves on. Without cached content it goes
 * straight to showNextView.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGBackGroundList;
import at.meldalin.app.gui.data.NGPlainImage;
import at.meldalin.app.gui.data.NGTextItem;
import at.meldalin.app.gui.data.NGWaiting;
import at.meldalin.app.gui.data.Spacer;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.CacheData;
import at.meldalin.ugcclient.net.NetInitListener;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Intro extends View implements NetInitListener
{
  private Image logoImage;
  private NGTextItem loadingText;
  private ListElement contentList;

  public Intro(GUIManager guiManager, ViewManager viewManager)
  {
    super(guiManager,viewManager,0);
    try
    {
      logoImage = Image.createImage("/logo_150x45.png");
    }
    catch(IOException ex)
    {
        Debug.appenderror("splash:" + ex.getMessage());
    }

    contentList = new NGBackGroundList(GUIManager.SIZE_FLOATING,0,0,0,GUIManager.ALL_CENTRAL, false,true,0,this, Configuration.backgroundimage);
    contentList.addElement(new Spacer(GUIManager.SIZE_PER,20,0,0));
    contentList.addElement(new NGPlainImage(GUIManager.SIZE_FIX, 50,0,0,this,logoImage,true,true));
    contentList.addElement(new Spacer(GUIManager.SIZE_PER,10,0,0));
    NGWaiting waiting = new NGWaiting(this);
    contentList.addElement(waiting);
    contentList.addElement(new Spacer(GUIManager.SIZE_PER,10,0,0));

    loadingText = new NGTextItem(GUIManager.SIZE_NODECL,0,0,0,this,false,0);
    loadingText.addString("Lade...",GUIManager.boldmedium,0xDADADA,NGTextItem.CENTER);
    contentList.addElement(loadingText);
    listElement.addElement(contentList);
  }

  public boolean setVisible(boolean visible)
  {
    if (visible)
    {
      showLayer(null);
    }
    else
    {
      guiManager.removeTopLayer();//popup schliessen
    }
    return false;
  }

  public void sendEvent(int p_event)
  {
    // Nothing is passed to super.sendEvent here, unlike the other views, so only the popup codes
    // below have any effect.
    switch(p_event)
    {
      // The upload choice switches to the upload view and queues all previously failed content.
      case Popup.POPUP_LEFT:
      case Popup.POPUP_MIDDLE:
        guiManager.removeTopLayer();//popup schliessen
        // The failed content is read from the cache and queued right after the switch to the
        // upload view.
        viewManager.setView(ViewManager.UPLOAD,false);
        viewManager.getUploadHandler().addNewListToQueue(CacheData.getFailedContent());
        break;
      case Popup.POPUP_RIGHT:
        guiManager.removeTopLayer();//popup schliessen
        // Rejecting deletes every failed item before continuing to the intro tour or home.
        CacheData.deleteAllFailedContent();
        showNextView();
        break;
    }
  }
  /*************************************************************************************************
   shows the intro tour if configured, otherwise the home view
   */
  private final void showNextView()
  {
    // INTROTOUR is the same view that HeadMenu opens for Help.
    if (Configuration.configuration.showintrotour)
    {
      viewManager.setView(ViewManager.INTROTOUR, false);
    }
    else
    {
      viewManager.setView(ViewManager.HOME, false);
    }
  }

  /*****************************************************************************
   * connection established
   */
  public void connectionDone()
  {
    // showNextView is reached either here or from the discard branch, so the loading screen stays
    // up until this callback arrives.
    if (CacheData.existContent())//failed uploads from the last run are cached
    {
      Image homeInactiveImage = null;
      try
      {
        // Loaded here only when needed; a failed load leaves the popup image null and is only
        // printed.
        homeInactiveImage = Image.createImage("/home_inactive15x15.png");
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
      viewManager.showPopup("Uploadversuch", "Beim letzten Mal konnten Dateien nicht hochgeladen werden. Wollen Sie diese jetzt raufladen oder verwerfen?",
                    "Upload?", "Upload", null, "Verwerfen", homeInactiveImage, this);
    }
    else
    {
      showNextView();
    }
  }
}
