package at.meldalin.app.gui.data.TextComponents.Validation;

import unnamed.e;
import unnamed.n;

public class Validators {
    /**
     * Shared validator instances for hour and minute fields.
     */
    public static CustomValidator ValidateHours = new e();
    public static CustomValidator ValidateMinutes = new n();
}
