package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Graphics;

/**
 * Paints 100 one-pixel lines whose colour runs through HSVtoRGB(32, a, 100) as a goes from 0 to
 * 99; the constructor arguments x to ysize are ignored.
 */
public class testgradiant extends Element {
	public testgradiant(int x, int y, int xsize, int ysize, ActionListener listener){
		super(GUIManager.SIZE_FIX, 100, 0, 0, listener);

	}
	
	 protected void paint(Graphics gr, int tox, int toy){
		 tox += x;
		 toy += y;
	 	// The loop is fixed at 100 rows, matching the 100 passed to super, so the gradient is 100
	 	// pixels high whatever the element's size is.
	 	for (int a= 0; a<100; a++){
	 		gr.setColor(GraphicLibrary.HSVtoRGB(32, a, 100));
	 		gr.drawLine(tox, toy+a, tox+xsize, toy+a);
	 	} 
	 }
	    public boolean keyRepeated(int keyCode) {
			return false;
		}
		public boolean keyReleased(int keyCode) {
			return false;
		}
		public boolean keyPressed(int keyCode) {
			return false;
		}
		public boolean doEvent(int event) {
			return false;
		}
}
