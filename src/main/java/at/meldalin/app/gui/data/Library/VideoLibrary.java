package at.meldalin.app.gui.data.Library;

import java.util.Vector;

public class VideoLibrary {
    
    public static Vector getAllEncodings() {
        Vector toReturn = new Vector();
        // The property holds space-separated encodings; if it is absent, the list stays empty.
        String enc = System.getProperty("video.snapshot.encodings");
        int akt = 0;
        // die Encodings sind durch Leerzeichen getrennt
        for (int i = 0; enc != null && i < enc.length(); i++) {
            // The last token has no trailing space, so the final character also closes a token and
            // end is moved one past it. For "a b", this yields "a" and "b". Two spaces in a row
            // add an empty string.
            if ((enc.charAt(i) == ' ') || (i == enc.length()-1)) {
                int end = i;
                if (i == enc.length() - 1) {
                    end++;
                }
                toReturn.addElement(enc.substring(akt, end));
                akt = end + 1;
            }
        }
        return toReturn;
    }

    public static Vector getJpegEncodings() {
        Vector toReturn = new Vector();
        Vector all = getAllEncodings();
        for (int i = 0; i < all.size(); i++) {
            String s = (String)all.elementAt(i);
            // This is a plain substring test, so any encoding whose text mentions jpeg or jpg
            // counts.
            if ((s.indexOf("jpeg") != -1) || (s.indexOf("jpg") != -1)) {
                toReturn.addElement(s);
            }
        }
        return toReturn;
    }
    
    public static String getMimeTypeOfEncoding(String enc) { //bsp. enc: "encoding=jpeg&width=640&height=480&quality=50"
        String prefix = "image/";
        // Nine characters is the length of "encoding=", so the value has to start with that prefix
        // or the wrong characters are cut off. Input shorter than nine characters throws.
        String mime = enc.substring(9); //ab dem 9ten Zeichen kommt der mime type
        if (mime.indexOf("image/") == -1) {
            mime = prefix+mime;
        }
        // Everything from the first '&' on is dropped, e.g. "encoding=jpeg&width=640" gives
        // "image/jpeg".
        int index = mime.indexOf("&");
        if (index != -1) {
            mime = mime.substring(0, index);	//mime type z.b. image/jpeg
        }
        return mime;
    }

}
