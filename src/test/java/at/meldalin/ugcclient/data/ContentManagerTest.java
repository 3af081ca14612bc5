package at.meldalin.ugcclient.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContentManagerTest {

    private static ContentObject item(String name, long time, int type, boolean mark) {
        ContentObject co = new ContentObject("file:///c/" + name, name, time, 10, type);
        co.setMark(mark);
        return co;
    }

    @Test
    public void insertsNewestFirstAndKeepsExistingPosition() {
        ContentManager cm = new ContentManager(4, 2);
        ContentObject a = item("a", 20, 1, false), b = item("b", 30, 1, false);
        ContentObject c = item("c", 10, 1, false), d = item("d", 20, 1, false);
        // a (time 20) goes in at 0; b (30) is newer, so it also goes in at 0, ahead of a; c (10)
        // is the oldest and lands after both, at 2.
        assertEquals(0, cm.addContent(a));
        assertEquals(0, cm.addContent(b));
        assertEquals(2, cm.addContent(c));
        // equal time goes before the older entry of that time
        assertEquals(1, cm.addContent(d));
        // Adding d again returns its present index 1 and inserts no second copy, as the size of 4
        // confirms.
        assertEquals(1, cm.addContent(d));
        assertEquals(4, cm.size());
        assertSame(b, cm.getContent(0));
        assertSame(d, cm.getContent(1));
        assertSame(a, cm.getContent(2));
        assertSame(c, cm.getContent(3));
    }

    @Test
    public void markedRingNextPreviousAndRemove() {
        ContentManager cm = new ContentManager(6, 2);
        ContentObject[] all = new ContentObject[6];
        boolean[] marks = {false, true, false, false, true, true};
        for (int i = 0; i < 6; i++) {
            // Times 100 down to 95 put each all[i] at list index i, so the marked objects sit at
            // 1, 4 and 5.
            all[i] = item("f" + i, 100 - i, 1, marks[i]);
            cm.addContent(all[i]);
        }
        // marked counts the objects whose mark was set when they were added.
        assertEquals(3, cm.marked);
        cm.setMarkedIndex();
        assertSame(all[1], cm.getFirstContent());
        // getMarkCounter is the 1-based place in the ring: all[1] is 1 of 3 and all[5] is 3 of 3.
        assertEquals(1, cm.getMarkCounter());
        assertSame(all[4], cm.getNextContent());
        assertSame(all[5], cm.getNextContent());
        assertEquals(3, cm.getMarkCounter());
        // Next from the last marked object wraps to the first, and previous from the first wraps
        // to the last.
        assertSame(all[1], cm.getNextContent());
        assertEquals(1, cm.getMarkCounter());
        assertSame(all[5], cm.getPrevContent());
        assertEquals(3, cm.getMarkCounter());

        // removing the current one unmarks it and restarts at the first remaining mark
        assertSame(all[1], cm.removeSelection());
        // At this point all[5] was current; removeSelection unmarked it and returned all[1], where
        // the ring now restarts.
        assertFalse(all[5].isMark());
        assertEquals(2, cm.marked);
        assertSame(all[4], cm.getNextContent());
        assertSame(all[1], cm.getNextContent());
        // The removed object no longer links into the ring; its next index is -1.
        assertEquals(-1, all[5].getNextindex());
        // This takes out all[1], current after the wrap, and leaves all[4] alone in the ring, so
        // next keeps returning it.
        cm.removeSelection();
        assertSame(all[4], cm.getFirstContent());
        assertSame(all[4], cm.getNextContent());
        // Removing the last marked object leaves nothing to return, so the result is null and the
        // count drops to zero.
        assertNull(cm.removeSelection());
        assertEquals(0, cm.marked);
    }

    @Test
    public void contentAsArrayGivesMarkedInOrderAndEmptiesList() {
        ContentManager cm = new ContentManager(4, 2);
        ContentObject v = item("v", 5, ContentObject.VIDEO, true);
        ContentObject p = item("p", 9, ContentObject.PICTURE, true);
        cm.addContent(v);
        cm.addContent(item("x", 7, ContentObject.PICTURE, false));
        cm.addContent(p);
        // Only the marked objects come back, newest first: p (time 9) before v (5), while the
        // unmarked x is left out.
        ContentObject[] arr = cm.getContentasArray();
        assertEquals(2, arr.length);
        assertSame(p, arr[0]);
        assertSame(v, arr[1]);
        assertTrue(cm.isEmpty());
        // The counts cover only the objects handed over, one picture and one video; the unmarked
        // picture x is not counted.
        assertEquals(1, cm.getPictureCount());
        assertEquals(1, cm.getVideoCount());
    }

    @Test
    public void anEmptiedListForgetsWhichPositionsHeldData() {
        ContentManager cm = new ContentManager(6, 2);
        for (int i = 0; i < 6; i++) {
            ContentObject co = item("f" + i, 100 - i, 1, true);
            co.setContentdata(new byte[1]);
            cm.addContent(co);
            cm.addContentdata(co); // shown one after the other in the edit screen
        }
        // After six objects, addContentdata has released the data of the first one shown, so its
        // content data is null.
        assertNull(cm.getContent(0).getContentdata()); // the first one was let go
        // Emptying the list here is the case under test: what follows must not act on positions
        // that the six earlier objects used.
        cm.getContentasArray(); // uploaded: the list is emptied

        ContentObject a = item("a", 20, 1, true), b = item("b", 10, 1, true);
        a.setContentdata(new byte[1]);
        b.setContentdata(new byte[1]);
        cm.addContent(a);
        cm.addContent(b);
        cm.addContentdata(a);
        // Both new objects keep their data after a's data is added.
        assertNotNull(a.getContentdata());
        assertNotNull(b.getContentdata());
    }
}
