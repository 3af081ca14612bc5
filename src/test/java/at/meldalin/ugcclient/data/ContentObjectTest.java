/*
 * Checks how ContentObject derives a mime type from its type and filename, and a filename from its
 * mime type or type, and how its quarter-turn rotation wraps. The mime helper builds an object
 * from only a name and a type and returns the derived mime type.
 */
package at.meldalin.ugcclient.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContentObjectTest {

    private static String mime(String name, int type) {
        return new ContentObject("file:///c/" + name, name, 0, 1, type).getMimetype();
    }

    @Test
    public void mimeTypeFromTypeAndName() {
        // The extension match ignores case, and a JPG picture maps to image/jpg.
        assertEquals("image/jpg", mime("a.JPG", ContentObject.PICTURE));
        assertEquals("image/png", mime("b.png", ContentObject.PICTURE));
        assertEquals("video/3gpp", mime("c.3gp", ContentObject.VIDEO));
        assertEquals("video/mpeg", mime("d.mpg", ContentObject.VIDEO));
        assertEquals("video/mp4", mime("e.mp4", ContentObject.VIDEO));
    }

    @Test
    public void fileNameFromMimeTypeOrType() {
        ContentObject photo = new ContentObject();
        photo.setType(ContentObject.PICTURE);
        photo.setLastmodified(System.currentTimeMillis());
        photo.setMimetype("image/jpeg");
        String name = photo.getFilename();
        // With no filename given, a picture gets one built from its last-modified time, as
        // two-digit groups with a four-digit year, and a .jpg extension from image/jpeg.
        assertTrue(name, name.matches("\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        // A second call gives the same name, so the name is generated only once.
        assertEquals(name, photo.getFilename());

        ContentObject video = new ContentObject();
        video.setMimetype("video/h263-2000");
        // The mime type video/h263-2000 alone gives the .3gp extension.
        assertTrue(video.getFilename().endsWith(".3gp"));

        ContentObject untyped = new ContentObject();
        untyped.setType(ContentObject.VIDEO);
        // With no time and no mime type, a VIDEO object gets a name that starts with dummy and
        // ends in .3gp.
        assertTrue(untyped.getFilename(), untyped.getFilename().matches("dummy.*\\.3gp"));
        // the generated name then gives the mime type
        assertEquals("video/3gpp", untyped.getMimetype());
    }

    @Test
    public void rotationWrapsBothWays() {
        ContentObject co = new ContentObject();
        // The angle is held as quarter turns from 0 to 3: left from 0 wraps to 3 (270 degrees),
        // right from 3 wraps to 0, and each step is 90 degrees.
        co.rotateLeft();
        assertEquals(3, co.getRotationangle());
        assertEquals(270, co.getRotationInDegrees());
        co.rotateRight();
        assertEquals(0, co.getRotationangle());
        co.rotateRight();
        assertEquals(90, co.getRotationInDegrees());
    }
}
