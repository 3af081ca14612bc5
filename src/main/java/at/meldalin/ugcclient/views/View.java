/*
 * Base for the app's screens. Each view owns one layer holding a full-width list, and subclasses
 * add their items to that list and set a command bar. showLayer pushes the layer onto the GUI
 * manager. The command bar is moved between list and layer whenever the orientation may have
 * changed. The landscape flag keeps the orientation seen at the last move, which ViewManager
 * compares against to rebuild a cached view.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.Layer;
import at.meldalin.framework.gui.data.ListElement;

public abstract class View
  implements ActionListener
{
  protected int state;
  protected GUIManager guiManager;
  protected ViewManager viewManager;
  protected ListElement listElement;
  private Layer layer;
  protected NGCommandBar commandBar;
  private boolean landscape;
  
  public View(GUIManager guimngr, ViewManager viewmngr, int backgroundcolor)
  {
    this.guiManager = guimngr;
    this.viewManager = viewmngr;
    
    this.layer = new Layer(GUIManager.ALL_TOP, true, false, 0, this);
    
    // A backgroundcolor of -1 turns the list background off; Upload passes 0, which keeps it on.
    this.listElement = new ListElement(GUIManager.SIZE_FLOATING, this.guiManager.getWidth(), 0, 0, GUIManager.ALL_FLOATING, false, backgroundcolor != -1, backgroundcolor, this);
    
    this.layer.addElement(this.listElement);
  }
  
  /**
   * Subclasses call this after building their bar, because the bar is attached right away.
   */
  protected final void setCommandBar(NGCommandBar commandbar)
  {
    this.commandBar = commandbar;
    updateCommandBar();
  }
  
  public abstract boolean setVisible(boolean visible);
  
  /**
   * Orientation is checked again before the layer is added, so the bar sits in the right place
   * when shown; a null element leaves focus unchanged.
   */
  protected final void showLayer(Element element)
  {
    updateCommandBar();
    
    this.guiManager.addNewLayer(this.layer);
    if (element != null) {
      element.setFocus();
    }
  }
  
  // in landscape the command bar sits on the layer, otherwise inside the list
  private void updateCommandBar()
  {
    // Removing the bar from both parents first keeps it in exactly one of them, wherever it was
    // before.
    this.listElement.removeElement(this.commandBar);
    this.layer.removeElement(this.commandBar);
    
    // This is the only place landscape is set, so isLandscape reports the orientation at the last
    // attach, not the current one.
    this.landscape = this.guiManager.isLandscape();
    if (isLandscape())
    {
      this.layer.addElement(this.commandBar);
    }
    else
    {
      this.listElement.addElement(this.commandBar);
    }
  }
  
  public void sendEvent(int action)
  {
    // An orientation change reattaches the bar.
    if (action == GUIManager.EVENT_LANDSCAPECHANGE) {
      updateCommandBar();
    }
  }
  
  public boolean isLandscape()
  {
    return this.landscape;
  }
}
