/*
 * Check that accepts or rejects a string value by returning a boolean.
 */
package at.meldalin.app.gui.data.TextComponents.Validation;

public interface CustomValidator {
    boolean validate(String value);
}
