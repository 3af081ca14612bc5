/*
 * Callbacks to reload or clear, given center offset and position.
 */
package at.meldalin.framework.gui.core;

public interface ReloadListener
{
    public void reload(int offsetFromCenter, int curentPosition);
   
    public void clear(int offsetFromCenter, int curentPosition);

}
