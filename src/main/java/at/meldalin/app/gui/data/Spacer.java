package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Graphics;

/**
 * Empty element used for spacing; it only draws when a color is given and can never take focus.
 */
public class Spacer extends Element {
  private int color;
  private boolean colored;
  /**
   * ein einfaches elemet, das einen horizontalen
   * Abstand erzeugt.
   * Mit einer bestimmten self- und foreignsetsize erzeugt es einen
   * fetsen Bereich mit der Farbe bckcolor
   * @param sizetype
   * @param selfsetsize
   * @param animationstatus
   * @param percentage
   */
  public Spacer(int sizetype, int selfsetsize, int animationstatus, int percentage) {
    super(sizetype, selfsetsize, animationstatus, percentage,null);
  }

  /**
   * Erzeugt einen transparenten Bereich der Hhe
   * ysize ber die gesammte Screenbreite
   * @param ysize int
   */
  public Spacer(int ysize) {
         // A fixed size of ysize along the parent's axis; the size across it is left to the list.
         this(GUIManager.SIZE_FIX,ysize,0,0);
  }
  public Spacer(int ysize,int color){
    this(GUIManager.SIZE_FIX,ysize,0,0,color);
  }
    
  
  public Spacer (int sizetype, int selfsetsize,  int animationstatus, int percentage,int color){
    this(sizetype,selfsetsize,animationstatus,percentage);
    this.color=color;
    this.colored=true;
  }

   /** Standard - Zeichenoutine*/
  protected void paint(Graphics g, int offsetx, int offsety){
    if (colored){
      g.setColor(color);
       g.fillRect(x+offsetx,y+offsety,xsize,ysize);
    }
  }

  public boolean keyRepeated(int keycode) {
    return (false);
  }

  public boolean keyReleased(int keycode) {
    return (false);
  }

  public Element findNextFocusElement(int scrolldirection,
                                      FocusInfo info) {
    return null;
  }

  public boolean keyPressed(int keycode) {
    return (false);
  }

  public boolean doEvent(int event) {
    return (false);
  }
}
