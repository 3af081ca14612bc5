/*
 * Creates the GUI, network and upload objects at start and switches between screens identified by
 * the int constants. Views are built lazily into an array indexed by those constants. They are
 * reused unless a view asks to be dropped when hidden, or the orientation has changed since it was
 * built. Head menu, options and popup open over the current view without hiding it and never enter
 * the back stack. Other classes reach the shared file data, network listener, network manager and
 * upload handler through the getters.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.BackStack;
import at.meldalin.framework.gui.core.Calculation;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.core.UGCClient;
import at.meldalin.ugcclient.data.ContentManager;
import at.meldalin.ugcclient.data.FileData;
import at.meldalin.ugcclient.net.NetInit;
import at.meldalin.ugcclient.net.NetInitListener;
import at.meldalin.ugcclient.net.NetworkListener;
import at.meldalin.ugcclient.net.NetworkManager;
import at.meldalin.ugcclient.net.UploadHandler;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class ViewManager
{
  private GUIManager guiManager;
  private FileData fileData = new FileData();
  private NetworkListener networkListener = new NetworkListener();
  private NetworkManager networkManager;
  private UploadHandler uploadHandler;
  public ContentManager contentmanager;
  public static final int INTRO = 0;
  public static final int HOME = 1;
  public static final int INTROTOUR = 2;
  public static final int RECORDVIDEO = 3;
  public static final int CAPTUREPICTURE = 4;
  public static final int LISTCONTENT = 5;
  public static final int EDITCONTENT = 6;
  public static final int UPLOAD = 7;
  public static final int HEADMENU = 8;
  public static final int ABOUT = 9;
  public static final int OPTIONS = 10;
  public static final int POPUP = 11;
  /**
   * Indexed by the view constants 0 to 11, so its length must stay one above the highest id.
   */
  private View[] views = new View[12];
  private int currentViewId = 0;
  private BackStack backStack;
  private UGCClient client;
  
  public ViewManager(UGCClient client)
  {
    this.client = client;
    this.guiManager = new GUIManager(Display.getDisplay(this.client));
    if (Configuration.configuration.usebacklight) {
      this.guiManager.switchBacklightOn();
    }
    this.backStack = new BackStack(Configuration.MAX_STACK_SIZE);
    
    // The gradient is stored before any view is created, since views such as Upload read
    // Configuration.backgroundimage in their constructors.
    Configuration.backgroundimage = Calculation.colorGradiant(128, 320, 320);
    
    // The intro view must exist before the next line, which casts views[INTRO] to NetInitListener.
    setView(INTRO, false);
    
    this.networkListener.setNetStatusListener(new NetInit(this.guiManager, this, (NetInitListener)this.views[INTRO]));
    
    this.networkManager = new NetworkManager(Configuration.configuration.serverURL, Configuration.configuration.useragent, Configuration.configuration.versionMaj, Configuration.configuration.versionMin, Configuration.configuration.clienttype, Configuration.configuration.lang, this.networkListener);
    
    // Built after the network manager because it takes its nethandler; Upload reads
    // getUploadHandler in its constructor, so it can only be created after this line.
    this.uploadHandler = new UploadHandler(this.networkManager.nethandler, this.fileData);
    this.networkListener.setBigObjectListener(this.uploadHandler);
  }
  
  /**
   * With replace false, the current view is hidden first and dropped if setVisible(false) returns
   * false; with replace true it stays shown under the new one. The target view is built when it is
   * absent, or when its stored orientation differs from the GUI manager's. Example: from HOME,
   * setView(UPLOAD, false) pushes 1 and makes 7 current; a following showPopup leaves 7 current
   * and pushes nothing.
   */
  public final void setView(int viewid, boolean replace)
  {
    if ((!replace) && (this.views[this.currentViewId] != null) && (!this.views[this.currentViewId].setVisible(false))) {
      this.views[this.currentViewId] = null;
    }
    if (this.views[viewid] == null) {
      this.views[viewid] = createView(viewid);
    } else if (this.views[viewid].isLandscape() != this.guiManager.isLandscape()) {
      this.views[viewid] = createView(viewid);
    }
    this.views[viewid].setVisible(true);
    // head menu, options and popup are overlays and do not become the current view
    if ((this.currentViewId != HEADMENU) && (this.currentViewId != OPTIONS) && (this.currentViewId != POPUP) && (viewid != HEADMENU) && (viewid != OPTIONS) && (viewid != POPUP))
    {
      this.backStack.push(new Integer(this.currentViewId));
      this.currentViewId = viewid;
    }
  }
  
  public final int getLastViewID()
  {
    // The cast relies on the back stack holding only Integer ids, which is all setView pushes.
    return ((Integer)this.backStack.last()).intValue();
  }
  
  public final int getCurrentViewID()
  {
    return this.currentViewId;
  }
  
  public final void showHeadMenu(int menuhead)
  {
    // Replace true keeps the current view visible beneath the menu.
    setView(HEADMENU, true);
    ((HeadMenu)this.views[HEADMENU]).setFocus(menuhead);
  }
  
  public final void cancelHeadMenu()
  {
    // Only the top layer is removed; currentViewId is unchanged, since the head menu never became
    // the current view.
    this.guiManager.removeTopLayer();
  }
  
  public final void showOptionsMenu(Image optionIcon, Vector menuItems, ActionListener actionListener)
  {
    setView(OPTIONS, true);
    ((OptionMenu)this.views[OPTIONS]).setData(menuItems, optionIcon, actionListener);
  }
  
  public final void showPopup(String caption, String message, String question, String lbutton, String mbutton, String rbutton, Image popupIcon, ActionListener actionListener)
  {
    // The popup is made visible first and gets its texts and listener afterwards, on the instance
    // held in views[POPUP].
    setView(POPUP, true);
    ((Popup)this.views[POPUP]).setData(caption, message, question, lbutton, mbutton, rbutton, popupIcon, actionListener);
  }
  
  /**
   * Builds a new instance for an id; an id without a case returns null.
   */
  private final View createView(int id)
  {
    switch (id)
    {
    case INTRO: 
      return new Intro(this.guiManager, this);
    case HOME: 
      return new Home(this.guiManager, this);
    case INTROTOUR: 
      return new IntroTour(this.guiManager, this);
    case RECORDVIDEO: 
      return new RecordVideo(this.guiManager, this);
    case CAPTUREPICTURE: 
      return new CapturePic(this.guiManager, this);
    case LISTCONTENT: 
      return new ListContent(this.guiManager, this);
    case EDITCONTENT: 
      return new EditContent(this.guiManager, this);
    case UPLOAD: 
      return new Upload(this.guiManager, this);
    case HEADMENU: 
      return new HeadMenu(this.guiManager, this);
    case ABOUT: 
      return new About(this, this.guiManager);
    case OPTIONS: 
      return new OptionMenu(this.guiManager, this);
    case POPUP: 
      return new Popup(this.guiManager, this);
    }
    return null;
  }
  
  public final FileData getFileData()
  {
    return this.fileData;
  }
  
  public final NetworkListener getNetListener()
  {
    return this.networkListener;
  }
  
  public final NetworkManager getNetManager()
  {
    return this.networkManager;
  }
  
  public final UploadHandler getUploadHandler()
  {
    return this.uploadHandler;
  }
  
  /**
   * Stops the GUI and the file data before the MIDlet reports itself destroyed.
   */
  public final void quitApp()
  {
    this.guiManager.stop();
    this.fileData.stop();
    this.client.notifyDestroyed();
  }
  
  public final void openURL(String url)
  {
    try
    {
      if ((url.startsWith("http://")) || (url.startsWith("https://"))) {
        this.client.platformRequest(url);
      } else {
        this.client.platformRequest("http://" + url);
      }
      quitApp();
    }
    catch (Exception e)
    {
      Debug.appenderror("openURL: " + url);
    }
  }
}
