package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.FocusInfo;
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
   * @param x
   * @param y
   * @param xsize
   * @param ysize
   */
  public Spacer(int x, int y, int xsize, int ysize) {
    super(x, y, xsize, ysize,null);
  }

  /**
   * Erzeugt einen transparenten Bereich der Hhe
   * ysize ber die gesammte Screenbreite
   * @param ysize int
   */
  public Spacer(int ysize) {
         // An x of 1 and zero sizes are passed on to Element, which decides the final width.
         this(1,ysize,0,0);
  }
  public Spacer(int ysize,int color){
    this(1,ysize,0,0,color);
  }
    
  
  public Spacer (int x, int y,  int xsize, int ysize,int color){
    this(x,y,xsize,ysize);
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
