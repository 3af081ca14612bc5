/*
 * Checks that BackStack pops last-in-first-out even when one value occurs twice, so pop removes
 * the top entry and not a deeper equal one.
 */
package at.meldalin.framework.gui.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BackStackTest {
    @Test
    public void popRemovesTheTopEntryWhenAnEqualOneLiesDeeper() {
        BackStack stack = new BackStack(4);
        stack.push(Integer.valueOf(1));
        stack.push(Integer.valueOf(2));
        stack.push(Integer.valueOf(1));
        assertEquals(Integer.valueOf(1), stack.pop());
        assertEquals(Integer.valueOf(2), stack.pop());
        assertEquals(Integer.valueOf(1), stack.pop());
    }
}
