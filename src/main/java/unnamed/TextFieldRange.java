/*
 * Holds a minimum and a maximum value, both 0 until set; the text field argument is not kept.
 */
package unnamed;

import at.meldalin.app.gui.data.TextComponents.NGTextFieldOld;

public final class TextFieldRange
{
  public int minValue;
  public int maxValue;
  
  public TextFieldRange(NGTextFieldOld textField) {}
}
