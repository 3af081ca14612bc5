/*
 * Runs FileData on files that PhoneFiles writes into MicroEmulator's file system. Results are seen
 * through a FileListener that stores found objects by filename, collects thumbnail and video
 * deliveries, and notes the found count when FINISHED arrives. FileData does its work off the test
 * thread, so each test polls these fields with short sleeps before it asserts. setUp starts the
 * emulator with a new Configuration, whose folders and limits the tests then set. tearDown stops
 * FileData, deletes the files and puts back the saved Configuration.configuration.
 */
package at.meldalin.ugcclient.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.meldalin.testsupport.EmulatorDevice;
import at.meldalin.testsupport.PhoneFiles;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.core.ConfigurationTest;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** FileData on files in MicroEmulator's file system, through its two worker threads. */
public class FileDataTest {
    /**
     * The global configuration as it was before setUp; tearDown restores it.
     */
    private final Configuration saved = Configuration.configuration;
    private PhoneFiles files;
    private FileData data;
    private Configuration conf;
    /**
     * Keyed by filename, so every file name in a test has to be distinct for the counts to hold.
     */
    private final Hashtable found = new Hashtable();
    private final Vector done = new Vector();
    /**
     * Volatile because the listener writes it on a FileData thread while the test thread polls it;
     * -1 means FINISHED has not arrived yet.
     */
    private volatile int foundAtFinish = -1;

    @Before
    public void setUp() throws Exception {
        conf = new Configuration(EmulatorDevice.start(ConfigurationTest.Host.class.getName(), null));
        files = new PhoneFiles();
        data = new FileData();
        data.setListener(new FileListener() {
            public void setContent(ContentObject co) {
                found.put(co.getFilename(), co);
            }

            public void setThumbnail(ContentObject co) {
                done.addElement(co);
            }

            public void setVideo(ContentObject co) {
                done.addElement(co);
            }

            public void doEvent(int evt) {
                if (evt == FileListener.FINISHED) foundAtFinish = found.size();
            }
        });
    }

    @After
    public void tearDown() {
        data.stop();
        files.delete();
        Configuration.configuration = saved;
    }

    private ContentObject item(String name) {
        return (ContentObject) found.get(name);
    }

    @Test
    public void scanFindsPhotosAndVideosInFoldersAndSubfolders() throws Exception {
        String[] photos = {"p/a.jpg", "p/B.PNG", "p/sub/c.jpeg", "card/k.jpg"};
        String[] videos = {"v/a.3gp", "v/sub/deep/b.mp4", "v/c.mpg", "v/d.mpeg", "v/e.3gpp"};
        // Each photo gets its own size, 10+i, and its own time, (i+1) million ms, so the checks
        // below can tell the photos apart.
        for (int i = 0; i < photos.length; i++) files.put(photos[i], new byte[10 + i], 1000000L * (i + 1));
        for (int i = 0; i < videos.length; i++) files.put(videos[i], new byte[3], 5000);
        // The .txt and .gif files are skipped, so nine of the eleven files are found.
        files.put("p/notes.txt", new byte[3], 0);
        files.put("p/sub/x.gif", new byte[3], 0);
        conf.defaultpicdirphone = files.url + "p/";
        conf.defaultviddirphone = files.url + "v/";
        // Turning on the card folder adds k.jpg to the scan.
        conf.gotcardpicdir = true;
        conf.defaultpicdircard = files.url + "card/";
        data.findFiles();
        // Waits at most 100 times 50 ms for FINISHED.
        for (int i = 0; i < 100 && foundAtFinish < 0; i++) Thread.sleep(50);

        // Nine means all four photos and all five videos, including those in nested subfolders and
        // those with upper-case extensions.
        assertEquals(9, foundAtFinish);
        for (int i = 0; i < photos.length; i++) {
            ContentObject co = item(photos[i].substring(photos[i].lastIndexOf('/') + 1));
            assertEquals(ContentObject.PICTURE, co.getType());
            assertEquals(files.url + photos[i], co.getPath());
            assertEquals(10 + i, co.getSize());
            assertEquals(1000000L * (i + 1), co.getLastmodified());
        }
        for (int i = 0; i < videos.length; i++) {
            assertEquals(ContentObject.VIDEO, item(videos[i].substring(videos[i].lastIndexOf('/') + 1)).getType());
        }

        // with video disabled only photos count
        found.clear();
        // With video off, the direct scans below find nothing in the video folder and only the
        // card's one photo.
        conf.enablevideo = false;
        data.scanDirectory(files.url + "v/");
        data.scanDirectory(files.url + "card/");
        assertEquals(1, found.size());
    }

    @Test
    public void photosGetTheirEmbeddedThumbnailOrTheImageUnderTheLimitAndVideosTheirData() throws Exception {
        // A 64x48 JPEG that carries a 16x12 JPEG as its embedded thumbnail.
        byte[] exifJpeg = PhoneFiles.image("jpeg", 64, 48, PhoneFiles.image("jpeg", 16, 12, null));
        byte[] png = PhoneFiles.image("png", 20, 10, null), jpeg = PhoneFiles.image("jpeg", 64, 48, null);
        // the limit lets the PNG in and keeps the plain JPEG out; the embedded thumbnail needs none
        conf.maxoriginalsize = jpeg.length;
        // The limit equals the plain JPEG's length; this check fails the test if the generated
        // images ever stop fitting the intended order.
        assertTrue(png.length < jpeg.length && exifJpeg.length > jpeg.length);
        ContentObject exif = new ContentObject(files.put("a.jpg", exifJpeg, 0), "a.jpg", 0, exifJpeg.length, 1);
        ContentObject small = new ContentObject(files.put("b.png", png, 0), "b.png", 0, png.length, 1);
        ContentObject over = new ContentObject(files.put("c.jpg", jpeg, 0), "c.jpg", 0, jpeg.length, 1);
        ContentObject video = new ContentObject(files.put("d.3gp", new byte[] {1, 2, 3}, 0), "d.3gp", 0, 3, 2);
        // Each call hands the object to FileData's worker, and the results come back later through
        // the listener.
        data.getThumbnail(exif);
        data.getThumbnail(small);
        data.getThumbnail(over);
        data.getThumbnail(video);
        for (int i = 0; i < 100 && done.size() < 4; i++) Thread.sleep(50);

        assertEquals(4, done.size());
        // The embedded 16-pixel thumbnail is used even though this file is over the limit.
        assertEquals(16, exif.getThumbnail().getWidth());
        // The PNG is under the limit, so it is decoded whole at 20x10.
        assertEquals(20, small.getThumbnail().getWidth());
        assertEquals(10, small.getThumbnail().getHeight());
        // The plain JPEG's length equals the limit, so it gets no thumbnail; a file has to be
        // below the limit.
        assertNull(over.getThumbnail());
        // A video's bytes become its content data instead of a thumbnail.
        assertEquals(3, video.getContentdata()[2]);
    }

    @Test
    public void aPhotoDecodedDirectlyLeavesNoStreamOpen() throws Exception {
        // Index 0 counts streams opened through getContentAsStream, and index 1 counts close calls
        // on them.
        final int[] streams = new int[2]; // opened, closed
        byte[] png = PhoneFiles.image("png", 20, 10, null);
        // One byte over the PNG's length puts the PNG below the limit, so it is decoded directly.
        conf.maxoriginalsize = png.length + 1;
        // The subclass wraps every stream that FileData asks this object for, so that opens and
        // closes can be counted.
        ContentObject photo = new ContentObject(files.put("b.png", png, 0), "b.png", 0, png.length, 1) {
            public InputStream getContentAsStream(FileReader reader) {
                streams[0]++;
                return new FilterInputStream(super.getContentAsStream(reader)) {
                    public void close() throws IOException {
                        streams[1]++;
                        super.close();
                    }
                };
            }
        };
        data.getThumbnail(photo);
        for (int i = 0; i < 100 && done.size() < 1; i++) Thread.sleep(50);

        assertEquals(20, photo.getThumbnail().getWidth());
        // the embedded-thumbnail look-up's stream and the one decoded directly
        assertEquals(2, streams[0]);
        // Two opens against two closes shows that both streams were closed.
        assertEquals(2, streams[1]);
    }

    @Test
    public void aListLeftBeforeItsHandOverIsDroppedNotRetried() throws Exception {
        // the list view asked for its stored content and was left before the hand-over
        data.setListener(null);
        Vector list = new Vector();
        list.addElement(new ContentObject(files.url + "a.jpg", "a.jpg", 0, 1, 1));
        data.listFiles(list);
        // With no listener to take the list, listRequested has to fall back to false within 40
        // times 50 ms instead of staying set.
        for (int i = 0; i < 40 && data.listRequested; i++) Thread.sleep(50);
        assertFalse(data.listRequested);
    }
}
