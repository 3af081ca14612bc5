/*
 * Accepts a text value only when it parses as a whole number from 0 to 59.
 */
package unnamed;

import at.meldalin.app.gui.data.TextComponents.Validation.CustomValidator;

public final class MinuteValidator implements CustomValidator {
	@Override
	public boolean validate(final String s) {
		try {
			final int minute = Integer.valueOf(s);
			if ((minute < 0) || (minute >= 60)) {
				return false;
			}
		} catch (final NumberFormatException e) {
			// Non-numeric, empty or null input is rejected here rather than thrown.
			return false;
		}
		return true;
	}
}
