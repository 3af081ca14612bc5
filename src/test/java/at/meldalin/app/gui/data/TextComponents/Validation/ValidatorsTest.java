/*
 * Checks that the hour and minute validators accept only decimal strings within 0 to 23 and 0 to
 * 59. They must reject the first value past each bound, empty text, letters, mixed text and a
 * minus sign.
 */
package at.meldalin.app.gui.data.TextComponents.Validation;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValidatorsTest {
    @Test
    public void hoursAndMinutesInRangeOnly() {
        assertTrue(Validators.ValidateHours.validate("0"));
        assertTrue(Validators.ValidateHours.validate("23"));
        assertTrue(Validators.ValidateMinutes.validate("0"));
        assertTrue(Validators.ValidateMinutes.validate("59"));
        assertFalse(Validators.ValidateHours.validate("24"));
        assertFalse(Validators.ValidateMinutes.validate("60"));
        // Each rejected input doubles as the assertion message, so a failure names the string.
        for (String s : new String[] {"", "x", "1a", "-1"}) {
            assertFalse(s, Validators.ValidateHours.validate(s));
            assertFalse(s, Validators.ValidateMinutes.validate(s));
        }
    }
}
