/*
 * Exercises the cache that CacheData keeps in the emulated phone's record stores: a key/value
 * configuration store, a store of failed upload entries, and a set of path hash codes that mark
 * files already uploaded. EmulatorDevice.init runs once before the tests so that the static
 * CacheData calls have a device and record stores to work on. The tests share that device's
 * stores, so their keys carry a "cdt" prefix, and the failed-content test clears its store both
 * before and after. One test puts in a memory record store manager that reports no free space,
 * then puts the old manager back in a finally block.
 */
package at.meldalin.ugcclient.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

import at.meldalin.testsupport.EmulatorDevice;

public class CacheDataTest {

    /**
     * Runs once for the class, because CacheData is called statically and every test works on this
     * device's record stores.
     */
    @BeforeClass
    public static void device() {
        EmulatorDevice.init();
    }

    @Test
    public void configStoreKeepsKeyValueReplacesAndMissesUnknownKeys() {
        CacheData.changeconfig("cdtkey", "eins");
        // The value is stored with spaces around it, and readconfig gives it back trimmed as
        // "zwei".
        CacheData.changeconfig("cdtother", " zwei ");
        assertEquals("eins", CacheData.readconfig("cdtkey"));
        assertEquals("zwei", CacheData.readconfig("cdtother"));
        // A second changeconfig on the same key replaces the value, so the read below sees "drei"
        // and not "eins".
        CacheData.changeconfig("cdtkey", "drei");
        assertEquals("drei", CacheData.readconfig("cdtkey"));
        // addConfig takes a single raw string, which is split at '=' into the key cdtraw and the
        // value vier.
        CacheData.addConfig("cdtraw=vier");
        assertEquals("vier", CacheData.readconfig("cdtraw"));
        // A key that was never stored reads back as the empty string, not null.
        assertEquals("", CacheData.readconfig("cdtmissing"));
    }

    /**
     * The timeout turns an endless retry on a full store into a failure rather than a hung build.
     */
    @Test(timeout = 20000)
    public void aFullRecordStoreEndsTheWriteInsteadOfRetryingIt() {
        // init returns the device's Common, through which the record store manager can be
        // replaced; the current one is kept in rms so it can be restored.
        Common device = EmulatorDevice.init();
        RecordStoreManager rms = device.getRecordStoreManager();
        device.setRecordStoreManager(new MemoryRecordStoreManager() {
            public int getSizeAvailable(RecordStoreImpl store) {
                return 0; // the phone's storage is full
            }
        });
        try {
            CacheData.changeconfig("cdtfull", "x");
            // With zero bytes available the write has to stop without storing anything, so the key
            // reads back empty.
            assertEquals("", CacheData.readconfig("cdtfull"));
        } finally {
            // Restoring in finally keeps the full-storage manager away from later tests that share
            // the device.
            device.setRecordStoreManager(rms);
        }
    }

    /**
     * Sets every field to a value that is not its default, so that reading back shows each one
     * survived the round trip; only the path differs between calls.
     */
    private static ContentObject failed(String path) {
        ContentObject co = new ContentObject(path, "clip.3gp", 1234567890123L, 4096, ContentObject.VIDEO);
        co.setTitle("Titel");
        co.setDescription("Beschreibung \u00e4");
        co.setTags("a b");
        co.setAccesslevel(ContentObject.ACCESS_PRIVATE);
        co.setRotationangle(2);
        co.setUploaded(true);
        return co;
    }

    @Test
    public void failedUploadsAreReadBackWholeAndDeleted() {
        // Starting from an empty store makes the size of two below count only this test's entries.
        CacheData.deleteAllFailedContent();
        assertFalse(CacheData.existContent());
        CacheData.saveFailedContent(failed("file:///c/v/one.3gp"));
        CacheData.saveFailedContent(failed("file:///c/v/two.3gp"));
        assertTrue(CacheData.existContent());

        Vector v = CacheData.getFailedContent();
        assertEquals(2, v.size());
        // the enumeration order of records is not defined
        ContentObject co = (ContentObject) v.elementAt(0);
        if (!co.getPath().endsWith("one.3gp")) co = (ContentObject) v.elementAt(1);
        assertEquals("file:///c/v/one.3gp", co.getPath());
        assertEquals("clip.3gp", co.getFilename());
        assertEquals("Titel", co.getTitle());
        assertEquals("Beschreibung \u00e4", co.getDescription());
        assertEquals("a b", co.getTags());
        // The mime type was never set, so it comes from the .3gp filename and the VIDEO type.
        assertEquals("video/3gpp", co.getMimetype());
        assertEquals(1234567890123L, co.getLastmodified());
        assertEquals(ContentObject.ACCESS_PRIVATE, co.getAccesslevel());
        assertEquals(ContentObject.VIDEO, co.getType());
        assertEquals(2, co.getRotationangle());
        assertEquals(4096, co.getSize());
        assertTrue(co.isUploaded());
        // The flag is set on reading back, even though failed() never set it.
        assertTrue(co.isIsfailedcontent());

        // Deleting by path removes only the matching entry and leaves two.3gp.
        CacheData.deleteSuccessUpload("file:///c/v/one.3gp");
        v = CacheData.getFailedContent();
        assertEquals(1, v.size());
        assertEquals("file:///c/v/two.3gp", ((ContentObject) v.elementAt(0)).getPath());
        CacheData.deleteAllFailedContent();
        assertFalse(CacheData.existContent());
    }

    @Test
    public void uploadedPathHashesMarkListedContent() {
        // Only the path's String.hashCode is stored, and the set that uploadedFiles returns holds
        // it as an Integer.
        CacheData.savePathHashcode("file:///c/p/sent.jpg");
        assertTrue(CacheData.uploadedFiles().contains(new Integer("file:///c/p/sent.jpg".hashCode())));

        ContentManager cm = new ContentManager(2, 2);
        // readHashes loads the stored codes, and addContent then marks an added object as uploaded
        // when its path's hash is among them, as the two assertions show.
        cm.readHashes();
        ContentObject sent = new ContentObject("file:///c/p/sent.jpg", "sent.jpg", 2, 1, 1);
        ContentObject fresh = new ContentObject("file:///c/p/new.jpg", "new.jpg", 1, 1, 1);
        cm.addContent(sent);
        cm.addContent(fresh);
        assertTrue(sent.isUploaded());
        assertFalse(fresh.isUploaded());
    }
}
