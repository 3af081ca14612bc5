/*
 * Accepts text that parses as an integer from 0 to 23; "7" and "23" pass, while "24", "-1" and
 * non-numbers fail.
 */
package unnamed;

import at.meldalin.app.gui.data.TextComponents.Validation.CustomValidator;

public final class HourValidator
  implements CustomValidator
{
  public final boolean validate(String test)
  {
    try
    {
      int hour = Integer.valueOf(test).intValue();
      if ((hour < 0) || (hour >= 24)) {
        return false;
      }
      return true;
    }
    catch (NumberFormatException numberformatexception) {}
    return false;
  }
}
