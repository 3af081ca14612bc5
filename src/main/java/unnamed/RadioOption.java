/*
 * Holds one radio option's label and selected flag; the buttons argument is not kept.
 */
package unnamed;

import at.meldalin.app.gui.data.NGRadioButtons;

public final class RadioOption
{
  public String label;
  public boolean selected;
  
  public RadioOption(NGRadioButtons buttons, String label, boolean selected)
  {
    this.label = label;
    this.selected = selected;
  }
}
