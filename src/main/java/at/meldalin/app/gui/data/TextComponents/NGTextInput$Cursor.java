package at.meldalin.app.gui.data.TextComponents;

/**
 * this row is a holder class where the cursor cordinates are stored
 */
public class NGTextInput$Cursor {

    public int line;
    public int cursorPixel;

    /**
     * The input parameter is accepted but not stored.
     */
    public NGTextInput$Cursor(NGTextInput input) {}
}
