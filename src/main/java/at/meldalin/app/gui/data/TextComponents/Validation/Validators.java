/*
 * Shared static HourValidator and MinuteValidator instances, exposed through the CustomValidator
 * interface.
 */
package at.meldalin.app.gui.data.TextComponents.Validation;

import unnamed.HourValidator;
import unnamed.MinuteValidator;

public class Validators {
    public static CustomValidator ValidateHours = new HourValidator();
    public static CustomValidator ValidateMinutes = new MinuteValidator();
}
