/*
 * Sets a range of values on a progress bar: 0 to 100 come back unchanged, 150 comes back as 50 and
 * 200 as 0, while -20 stays -20.
 */
package at.meldalin.app.gui.data;

import static org.junit.Assert.*;

import org.junit.Test;

public class NGProgressBarTest {
    @Test
    public void statusKeeps0To100AndReducesOthersModulo100() {
        NGProgressBar bar = new NGProgressBar(0, 0, 100, 10, null, 0);
        int[][] cases = {{0, 0}, {100, 100}, {42, 42}, {150, 50}, {200, 0}, {-20, -20}};
        for (int i = 0; i < cases.length; i++) {
            bar.setStatus(cases[i][0]);
            assertEquals(cases[i][1], bar.getStatus());
        }
    }
}
