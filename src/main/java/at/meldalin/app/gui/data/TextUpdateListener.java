/*
 * Callback that returns the current text for a numeric id.
 */
package at.meldalin.app.gui.data;

public interface TextUpdateListener {
  public static final int DATASEND  = 1;
  public static final int CONTENTCOUNT = 2;
  public String getNewText(int id);
}
