/*
 * An element that paints nothing and handles nothing: each key and event method returns false, so
 * input passes on unused.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Graphics;

public class NGtemplate extends Element{

  /**
   * Passes all sizing and animation arguments straight to Element.
   */
  public NGtemplate(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener listener){
    super(sizetype, selfsetsize, animationstatus, percentage, listener);
  }

  /** Standard - Zeichenoutine*/
  protected void paint(Graphics g, int offsetx, int offsety){

  }



  /** Action - Routinen*/
  public boolean keyRepeated(int keycode){
    return(false);
  }
  public boolean keyReleased(int keycode){
    return(false);
  }
  public boolean keyPressed(int keycode){
    return(false);
  }
  public boolean doEvent(int event){

    return(false);
  }



}
