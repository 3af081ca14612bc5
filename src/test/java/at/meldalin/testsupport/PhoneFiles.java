package at.meldalin.testsupport;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.microemu.cldc.file.FileSystemFileConnection;

/**
 * A temporary folder of a test in MicroEmulator's file system: under the folder that file:///c/
 * maps to (FileSystemFileConnection.getRoot of the default configuration), removed by delete().
 */
public final class PhoneFiles {
    public final File dir;
    /** file:///c/<folder>/ */
    public final String url;

    public PhoneFiles() throws IOException {
        File c = new File(FileSystemFileConnection.getRoot(null), "c");
        c.mkdirs();
        // A fresh folder for each instance, so tests never share files.
        dir = Files.createTempDirectory(c.toPath(), "t").toFile();
        url = "file:///c/" + dir.getName() + "/";
    }

    /** Writes a file at path ('/' between folders) dated time, and returns its URL. */
    public String put(String path, byte[] data, long time) throws IOException {
        File f = new File(dir, path);
        // Folders named in path are created first.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        f.setLastModified(time);
        return url + path;
    }

    public void delete() {
        delete(dir);
    }

    private static void delete(File f) {
        File[] in = f.listFiles();
        // listFiles gives null for a plain file, which is then just deleted.
        for (int i = 0; in != null && i < in.length; i++) {
            delete(in[i]);
        }
        f.delete();
    }

    /**
     * An image w by h as "jpeg" or "png"; a JPEG given a thumb (JPEG bytes) carries it in an EXIF
     * APP1 segment right after SOI: TIFF header, IFD0 with no entries, IFD1 with the thumbnail's
     * offset (0x201) and length (0x202), then the thumbnail.
     */
    public static byte[] image(String format, int w, int h, byte[] thumb) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, bytes);
        byte[] img = bytes.toByteArray();
        if (thumb == null) {
            return img;
        }
        bytes.reset();
        DataOutputStream out = new DataOutputStream(bytes);
        // SOI, the first two bytes of the JPEG.
        out.write(img, 0, 2);
        out.writeShort(0xFFE1);
        // The segment length counts itself (2), Exif and two zeros (6), the 44 TIFF bytes before
        // the thumbnail, and the thumbnail.
        out.writeShort(2 + 6 + 44 + thumb.length);
        out.writeBytes("Exif\0\0MM");
        // Big-endian TIFF header: 42, then IFD0 at offset 8.
        out.writeShort(42);
        out.writeInt(8);
        // IFD0 has no entries, and its next IFD, IFD1, lies at 8 + 6 = 14.
        out.writeShort(0);
        out.writeInt(14);
        // IFD1 has two LONG entries (type 4, count 1): the thumbnail offset 44 (14 + 30), then its
        // length.
        out.writeShort(2);
        out.writeShort(0x201);
        out.writeShort(4);
        out.writeInt(1);
        out.writeInt(44);
        out.writeShort(0x202);
        out.writeShort(4);
        out.writeInt(1);
        out.writeInt(thumb.length);
        // No IFD follows IFD1.
        out.writeInt(0);
        out.write(thumb);
        // The rest of the JPEG after SOI.
        out.write(img, 2, img.length - 2);
        return bytes.toByteArray();
    }
}
