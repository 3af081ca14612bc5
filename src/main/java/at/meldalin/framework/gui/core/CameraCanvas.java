/*
 * Full-screen canvas that hands painting, key releases and size changes to the GUIManager. Each
 * showNotify sets clearPending, so the next paint first fills the screen black before GUIManager
 * draws.
 */
package at.meldalin.framework.gui.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class CameraCanvas extends Canvas {
   private GUIManager guiManager;
   private boolean clearPending = true;

   public CameraCanvas(GUIManager guiManager) {
      this.guiManager = guiManager;
      this.setFullScreenMode(true);
   }

   protected void paint(Graphics g) {
      if(this.clearPending) {
         g.setColor(0);
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
         this.clearPending = false;
      }

      this.guiManager.paint(g);
   }

   protected void keyReleased(int keyCode) {
      this.guiManager.keyReleased(keyCode);
   }

   protected void sizeChanged(int w, int h) {
      this.guiManager.sizeChanged(w, h);
   }

   protected void showNotify() {
      this.clearPending = true;
   }
}
