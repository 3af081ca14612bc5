/*
 * Draws a colored rectangle that keys can recolor, pulse and resize. keyReleased sets
 * animationstatus, and animate runs the chosen effect on each call until the status returns to 0.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Rectangle extends Element {
  private int red    = 220;
  private int green  = 80;
  private int blue   = 40;
  private int divisor = 2;
  
  private static final int COLORS[] ={0,1,2};
  
  private int animationStep = 0;
  private static final int COLORSTEP[] ={8,0,16};
  private static final int COLORINTENS[] ={0,32,64};


  /**
   * Konstruktor
   */
  public Rectangle(int sizetype,int selfsetsize,int animationstatus,int percentage,ActionListener actionlistener){
    super(sizetype,selfsetsize,animationstatus,percentage,actionlistener);
  }




  /**Default- ANIMATIONSROUTINE*/
  protected void animate(){
    // Status 1 raises green by 10 per call until it passes 255, then clamps it and stops; key 5
    // starts the ramp from 0, so it takes 26 calls.
    if (animationstatus==1){
      green+=10;
      if (green>255) {green=255;animationstatus=0;}
    }
    // Status 3 is checked before status 2, so a switch from 2 to 3 takes effect on the next call.
    // From divisor 2, status 2 grows it to 8 over six calls, then status 3 shrinks it back to 2
    // over six more.
    if (animationstatus==3){
      divisor--;
      if (divisor<=2) animationstatus=0;
    }
    if (animationstatus==2){
      divisor++;
      if (divisor>7) {animationstatus=3;}
    }

    // Statuses 4 and 5 change selfsetsize by 2 for eleven calls, 22 pixels in all, and call
    // reInitSize each time so the size change is applied.
    if (animationstatus==4){
      selfsetsize+=2;
      animationStep++;
      if (animationStep>10) {animationstatus=0;animationStep=0;}
      reInitSize();
    }

    if (animationstatus==5){
      selfsetsize-=2;
      animationStep++;
      if (animationStep>10) {animationstatus=0;animationStep=0;}
      reInitSize();
    }
  }


  /** Standard - Zeichenoutine*/
  protected void paint(Graphics g, int offsetx, int offsety){
    int xoff=x+offsetx;
    int yoff=y+offsety;

    // rechteck
    g.setColor(red,green,blue);
    // The fill starts a quarter of the way in from the top left; at divisor 2 it covers the middle
    // half, and larger divisors shrink it toward that corner.
    g.fillRect(xoff+xsize/4,yoff+ysize/4,xsize/divisor,ysize/divisor);

    if (focus){
       g.setColor(0,0,255);
       g.drawRect(xoff,yoff,xsize,ysize);
       g.drawLine(xoff,yoff,xoff+xsize,yoff+ysize);
    }

  }


  /** Action - Routinen*/
  public boolean keyPressed(int keycode){

    return(false);
  }
  public boolean keyRepeated(int keycode){
    if (keycode == GUIManager.GAME_LEFT) {
      selfsetsize+=2;
     reInitSize();
     return(true);
    }

    return(false);
  }
  public boolean keyReleased(int keycode){
    boolean processed=false;
    // Keys 1 to 3 raise one color channel by 10 and wrap past 255 to 0; the right soft key is
    // consumed with no effect.
    if (keycode==Canvas.KEY_NUM1) {red+=10;if (red>255) red=0;processed=true;}
    if (keycode==Canvas.KEY_NUM2) {green+=10;if (green>255) green=0;processed=true;}
    if (keycode==Canvas.KEY_NUM3) {blue+=10;if (blue>255) blue=0;processed=true;}
    if (keycode==Canvas.KEY_NUM5) {green=0;animationstatus=1;processed=true;}
    if (keycode==Canvas.KEY_NUM8) {animationstatus=2;processed=true;}
    if (keycode==Canvas.KEY_NUM6) {animationstatus=4;animationStep=0;processed=true;}
    if (keycode==Canvas.KEY_NUM4) {animationstatus=5;animationStep=0;processed=true;}
    if (keycode==GUIManager.RSK) {processed=true;}
    return(processed);
  }
  public boolean doEvent(int event){
    return(false);
  }

 /**
  * A foreignsetsize of 0 counts as unset and is replaced by 30.
  */
 public int getForeignsetsize(){
    if (foreignsetsize!=0)
      return foreignsetsize;
    else return 30;
  }

 
}
