/*
 * One-way flag that starts false and stays true once setFocusPassed is called.
 */
package at.meldalin.framework.gui.core;

public class FocusInfo {
   private boolean focusPassed = false;

   public FocusInfo() {
      this.focusPassed = false;
   }

   public void setFocusPassed() {
      this.focusPassed = true;
   }

   public boolean isFocusPassed() {
      return this.focusPassed;
   }
}
