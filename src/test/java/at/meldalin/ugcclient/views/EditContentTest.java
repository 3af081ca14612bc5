/*
 * Drives the EditContent screen of the client that ListContentTest starts, sharing its view
 * manager, GUI, file helper and reflective field reader. Each test fills a new ContentManager with
 * marked objects, shows Home and then EDITCONTENT, and reads the screen's private elements by
 * name. The first test enters a title, description, tags and access level, and checks that they
 * are stored when moving on and shown again when going back. The second checks that discarding a
 * video from the selection closes that video's player.
 */
package at.meldalin.ugcclient.views;

import static at.meldalin.ugcclient.views.ListContentTest.field;
import static at.meldalin.ugcclient.views.ListContentTest.files;
import static at.meldalin.ugcclient.views.ListContentTest.gui;
import static at.meldalin.ugcclient.views.ListContentTest.top;
import static at.meldalin.ugcclient.views.ListContentTest.vm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.meldalin.app.gui.data.NGPlainImage;
import at.meldalin.app.gui.data.NGPlayerManger;
import at.meldalin.app.gui.data.NGRadioButtons;
import at.meldalin.app.gui.data.NGVideoPlayer;
import at.meldalin.app.gui.data.TextComponents.NGTextFieldOld;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.testsupport.PhoneFiles;
import at.meldalin.ugcclient.data.ContentManager;
import at.meldalin.ugcclient.data.ContentObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The edit screen for three marked photos, worked with the phone's keys. */
public class EditContentTest {
    /**
     * Set by each test to the view on top, and read by the helpers.
     */
    private static View edit;

    @BeforeClass
    public static void start() throws Exception {
        ListContentTest.startClient();
    }

    @AfterClass
    public static void stop() throws Exception {
        ListContentTest.stop();
    }

    /** Presses the keys, then waits until the shown object's photo is in place. */
    private static void keys(int[] codes) throws Exception {
        for (int i = 0; i < codes.length; i++) gui.keyReleased(codes[i]);
        // The photo loads off the test thread, so this waits up to 2 seconds for the media slot to
        // hold an image before the caller reads any fields.
        for (int i = 0; i < 100 && !(field(edit, "currentElement") instanceof NGPlainImage); i++) Thread.sleep(20);
    }

    private static String text(String element) throws Exception {
        Object e = field(edit, element);
        // Text fields give their text through getText; other elements, such as the selection
        // label, are read through their private text field.
        return e instanceof NGTextFieldOld ? ((NGTextFieldOld) e).getText() : (String) field(e, "text");
    }

    @Test
    public void fieldsAreStoredAndShownAgainOnNextAndPrevious() throws Exception {
        // Times 9, 8 and 7 keep the objects at list indexes 0, 1 and 2 in creation order.
        ContentManager cm = new ContentManager(7, 3);
        for (int i = 0; i < 3; i++) {
            ContentObject co = new ContentObject(files.put(i + ".png", PhoneFiles.image("png", 8, 8, null), 0), i + ".png", 9 - i, 70, 1);
            co.setMark(true);
            cm.addContent(co);
        }
        vm.contentmanager = cm;
        // Home is shown first, so EDITCONTENT is set up after the new manager is in place.
        vm.setView(ViewManager.HOME, false);
        vm.setView(ViewManager.EDITCONTENT, false);
        edit = top();
        NGRadioButtons access = (NGRadioButtons) field(edit, "accessRadios");
        // No keys: this only waits for the first photo to appear.
        keys(new int[0]);
        assertEquals("1 von 3", text("selectionItem"));
        ((NGTextFieldOld) field(edit, "titleField")).setText("T0");
        ((NGTextFieldOld) field(edit, "descriptionField")).setText("D0");
        ((NGTextFieldOld) field(edit, "tagsField")).setText("a b");
        // down to "Zugriffslevel", open it, down to "Privat", choose it, close; then key 3: next
        keys(new int[] {-2, -2, -5, -2, -7, -5, 51});
        // Moving to the next object stored the field values into the first one.
        ContentObject first = cm.getContent(0), second = cm.getContent(1);
        assertEquals("T0", first.getTitle());
        assertEquals("D0", first.getDescription());
        assertEquals("a b", first.getTags());
        assertEquals(ContentObject.ACCESS_PRIVATE, first.getAccesslevel());
        assertEquals("2 von 3", text("selectionItem"));
        // The second object starts with an empty title.
        assertEquals("", text("titleField"));
        // Its radios show its own level, with index 0 marked, and the check below pairs index 0
        // with ACCESS_PUBLIC.
        assertTrue(access.isMarked(0));

        ((NGTextFieldOld) field(edit, "titleField")).setText("T1");
        // key 1: previous
        keys(new int[] {49});
        // Going back also stored the second object's title; its level stays public because the
        // radios were not touched.
        assertEquals("T1", second.getTitle());
        assertEquals(ContentObject.ACCESS_PUBLIC, second.getAccesslevel());
        assertEquals("1 von 3", text("selectionItem"));
        assertEquals("T0", text("titleField"));
        assertEquals("D0", text("descriptionField"));
        assertEquals("a b", text("tagsField"));
        // The first object's private level shows as radio index 1.
        assertTrue(access.isMarked(1) && !access.isMarked(0));
        // previous from the first is the last
        keys(new int[] {49});
        assertEquals("3 von 3", text("selectionItem"));
    }

    /** Waits until the media slot holds a video player element other than old, and returns it. */
    private static Object video(Object old) throws Exception {
        Object e = null;
        // Polls for up to 2 seconds; passing old makes the caller wait for a new element instead
        // of the one already shown.
        for (int i = 0; i < 100 && (!((e = field(edit, "currentElement")) instanceof NGVideoPlayer) || e == old); i++) Thread.sleep(20);
        return e;
    }

    private static Player player(Object video) throws Exception {
        // The player is a private field declared on NGPlayerManger, so it is read by reflection.
        Field f = NGPlayerManger.class.getDeclaredField("player");
        f.setAccessible(true);
        return (Player) f.get(video);
    }

    @Test
    public void removingAVideoFromTheSelectionClosesItsPlayer() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeBytes("SIVIDEO1"); // a recording of the camera stand-in: 176x144, 10 frames/s, 5 frames
        d.writeInt(176);
        d.writeInt(144);
        d.writeInt(10);
        d.writeInt(5);
        d.write(new byte[5]);
        ContentManager cm = new ContentManager(7, 3);
        for (int i = 0; i < 2; i++) {
            // Times 9 and 8 keep v0 first, so v0 is the video shown first.
            ContentObject co = new ContentObject(files.put("v" + i + ".3gp", b.toByteArray(), 0), "v" + i + ".3gp", 9 - i, 33, 2);
            co.setMark(true);
            cm.addContent(co);
        }
        vm.contentmanager = cm;
        vm.setView(ViewManager.HOME, false);
        vm.setView(ViewManager.EDITCONTENT, false);
        edit = top();
        // Kept so the element shown after the discard can be told apart from it and its player
        // checked.
        Object first = video(null);
        // options, "Verwerfen", "Ja": the other video is shown
        gui.keyReleased(GUIManager.RSK);
        gui.keyReleased(GUIManager.GAME_FIRE);
        gui.keyReleased(GUIManager.LSK);
        // The remaining video's player is still open, while the discarded one's is closed.
        assertTrue(player(video(first)).getState() != Player.CLOSED);
        assertEquals(Player.CLOSED, player(first).getState());
    }
}
