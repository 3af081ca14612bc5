package at.meldalin.app.gui.data.TextComponents;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * this class takes care of the format of the text
 * it can cut text to a specified length if it is too long
 */
public class TextFormater {

    /**
     * cuts a text accordin to the its len it gets
     * @param text the text that will be cut
     * @param font the font that will be used
     * @param len the target length of the displayed text. if the text was too long
     *            it is cut and ends with "..."
     * @return the newly formatted String
     */
    public static String cutText(String text, Font font, int len) {
        StringBuffer ret;
        if (text == null || text.equals("")) {
            return "";
        }

        ret = new StringBuffer();
        ret.append(text);

        if (len >= font.stringWidth(text)) {
            return ret.toString();
        }

        // Chars are removed from the end until the text fits len pixels, then the last 3 are
        // swapped for "..."; if fewer than 3 remain the result is "..".
        while ((len < font.stringWidth(ret.toString())) && (ret.length() > 0)) {
            ret.deleteCharAt(ret.length() - 1);
        }

        if (ret.length() >= 3) {
            ret.delete(ret.length() - 3, ret.length());
            ret.append("...");
        } else {
            ret = new StringBuffer("..");
        }
        return ret.toString();
    }

    /**
     * seperates words along the text and saves them as
     * elements in a vector
     * @param text the text to be wordized
     * @return the vevtor with seperated words
     */
    public static Vector getWords(String text) {
        String cut = "";
        Vector ret = new Vector();
        for (int a = 0; a < text.length(); a++) {
            if (text.charAt(a) == ' ') {
                // The space stays attached to the end of its word, so joining the words gives back
                // the original text exactly.
                ret.addElement(cut + text.charAt(a));
                cut = "";
            } else {
                cut = cut + text.charAt(a);
            }
        }
        // The last word is always added, even when empty, e.g. "a " gives ["a ", ""].
        ret.addElement(cut);

        return ret;
    }

    /**
     * goes through the vector and chosses the words that fit in lenght widt
     * its like a linetokenizer
     * @param words the vector with the words you want to indiate witch fits
     * @param font the font used
     * @param length the length it should fit in
     * @return a new vector with elements that fit in
     */
    public static Vector getFitingWords(Vector words, Font font, int length) {

        Vector ret = new Vector();

        for (int a = 0; a < words.size(); a++) {
            String str = words.elementAt(a).toString();
            //if the word is too big fragment it
            if (font.stringWidth(str) > length) {

                int wid = 0;
                String rebuild = "";
                for (int b = 0; b < str.length(); b++) {
                    wid += font.stringWidth(str.charAt(b) + "");
                    if (wid > length) {
                        ret.addElement(rebuild);
                        rebuild = new String();
                        wid = font.stringWidth(str.charAt(b) + "");
                    }
                    rebuild += str.charAt(b);
                }

                ret.addElement(rebuild);
            } else {
                // if the word fit into the length dont do anynting besides creating
                ret.addElement(new String(str));
            }
        }

        return ret;
    }

    /**
     * returns a vector of lines that fit in to a certain writing length specified
     * by the boundaries from x to x + width
     * @param text the text you want to fit into the thing
     * @param font the font used to write it
     * @param length the lenght wher the writing must fit in.
     * @return  the vector of lines
     */
    public static Vector getLines(String text, Font font, int length) {
        Vector ret = new Vector();
        String current = "";
        Vector words;
        if (text == null) {
            return ret;
        }
        // Empty text gives one empty line so callers always have a line 0 to index.
        if (text.equals("")) {
            ret.addElement(new String(""));
            return ret;
        }
        words = getFitingWords(getWords(text), font, length);

        for (int a = 0; a < words.size(); a++) {
            // Words are added to the current line while the joined width fits; otherwise the line
            // is closed and the word starts the next one.
            if (font.stringWidth(current + (String) words.elementAt(a)) <= length) {
                current = current + (String) words.elementAt(a);
            } else {
                ret.addElement(current);
                current = (String) words.elementAt(a);
            }
        }
        ret.addElement(current);
        return ret;
    }

    /**
     * Fences the text with the horizontal fences as in the widths array
     * @param text the text to fence
     * @param font the font used to write it
     * @param widths the width of each line
     * @return the vector of lines
     */
    public static Vector getLines(String text, Font font, int[] widths) {
        String current = "", lastword = null;
        Vector v = new Vector();
        int c = 0,
                br = 0,
                len = 0;
        lastword = null;

        while (c < text.length()) {
            len += font.stringWidth(text.charAt(c) + "");

            // When a line overflows its width, the trailing partial word moves to the next line;
            // text past the last width in widths is dropped.
            if (len > widths[br]) {
                // spalt alles aus
                lastword = trailingWord(current);
                v.addElement(current.substring(0, current.length() - lastword.length()));
                current = lastword + text.charAt(c);
                len = font.stringWidth(current);
                br++;
                if (br == widths.length) {
                    break;
                }
            } else {
                current += text.charAt(c);
            }
            c++;
        }

        // The last partial line is kept only if there are still widths left for it.
        if (br != widths.length) {
            v.addElement(current);
        }

        return v;
    }

    /**
     * returns the last word in a string row delimeted by ' ' or ','
     * @param s
     * @return
     */
    private static String trailingWord(String s) {
        for (int a = s.length() - 1; a >= 0; a--) {
            if (s.charAt(a) == ' ' || s.charAt(a) == ',') {
                return s.substring(a + 1, s.length());
            }
        }
        return "";
    }

    /**
     * cuts it into time string
     * @param micros the time in microseconds
     * @return
     */
    public static String timeString(long micros) {
        String ret = "";
        int seconds;
        // The input is divided by 1,000,000 to get seconds, e.g. 125,000,000 gives 125 s, shown as
        // "02:05"; minutes are padded to two digits but not capped.
        seconds = (int) (micros / 1000000) % 60;

        //write minutes
        int minutes;
        minutes = (int) (micros / 1000000) / 60;
        if (minutes < 10) {
            ret += "0" + minutes + ":";
        } else {
            ret += minutes + ":";
        }

        //write seconds
        if (seconds < 10) {
            ret += "0" + seconds;
        } else {
            ret += seconds;
        }
        return ret;

    }
}
