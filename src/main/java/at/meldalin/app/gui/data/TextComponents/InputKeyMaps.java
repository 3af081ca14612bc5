/*
 * Holds fixed character tables for keypad text entry, plus one switchable pair of current lower-
 * and upper-case tables. Each per-key array lists, in order, the characters offered for one key.
 * The tables gather these arrays by position: index 0 is key 0, indices 1 to 9 are keys 1 to 9,
 * and in the four layout tables index 10 is pound and index 11 is star. setKeymap chooses which
 * layout's tables KEYMAP_LOWER and KEYMAP_UPPER point to and records the choice in KEYMAP_CURRENT.
 * These three fields are shared static state that any reader sees after the call.
 */
package at.meldalin.app.gui.data.TextComponents;

/**
 * Diese Klasse enthält die vordefinierten Keymaps für verschiedene Keypad-Layouts<br>
 * Die unterstützten Layouts sind zur Zeit: SonyEricsson, Nokia und Standard-Default<br>
 * Außerdem sind hier die 2 Keymaps für Numerische Eingaben und Telefonnummern enthalten<br>
 * Groß- bzw. Kleinschreibung wird als eigene Keymap behandelt<br>
 * Die Default-Keymap ist derzeit SE
 */
public class InputKeyMaps {
	/** Standard-Layout*/
	public static final int KEYMAP_DEFAULT = 0;
	/** Layout für Nokia-Geräte*/
	public static final int KEYMAP_NOKIA = 1;
	/** Layout für Sony-Ericssen-Geräte*/
	public static final int KEYMAP_SE = 2;

	/** Numerische Tasten */
	public static final char[] KEY_1 = new char[]{'.' , ',' , '-' , '?' , '!' , '\'' , '@', ':' , ';', '/' , '(' , ')' , '1'};
	/**
	 * Key 0 differs by layout: SE offers 0 then +, Nokia offers a space then 0, and the NOPHONE
	 * variant used by the numeric table offers only 0.
	 */
	public static final char[] KEY_0_SE = new char[]{'0' , '+'};
	public static final char[] KEY_0_NOKIA = new char[]{' ' , '0'};
	public static final char[] KEY_0_NOPHONE = new char[]{'0'};
	
	public static final char[] KEY_POUND_SE = new char[]{' ' , '#' , '*'};
	/**
	 * Empty arrays give the pound key on Nokia and the star key on SE no characters. On SE, space
	 * sits on pound instead; on Nokia, space sits on key 0 and + on star.
	 */
	public static final char[] KEY_POUND_NOKIA = new char[]{};
	public static final char[] KEY_STAR_SE = new char[]{};
	public static final char[] KEY_STAR_NOKIA = new char[]{'*' , '+'};

	/**
	 * Umlauts and ß follow the base letters of their key, and the digit always comes last, so a
	 * table's final entry for keys 2 to 9 is the key's own number.
	 */
	public static final char[] LOWER_KEY_2 = new char[]{'a' , 'b' , 'c' , 'ä' , '2'};
	public static final char[] LOWER_KEY_3 = new char[]{'d' , 'e' , 'f' , '3' };
	public static final char[] LOWER_KEY_4 = new char[]{'g' , 'h' , 'i' , '4' };
	public static final char[] LOWER_KEY_5 = new char[]{'j' , 'k' , 'l' , '5' };
	public static final char[] LOWER_KEY_6 = new char[]{'m' , 'n' , 'o' , 'ö' , '6'};
	public static final char[] LOWER_KEY_7 = new char[]{'p' , 'q' , 'r' , 's' , 'ß' , '7'};
	public static final char[] LOWER_KEY_8 = new char[]{'t' , 'u' , 'v' , 'ü' , '8'};
	public static final char[] LOWER_KEY_9 = new char[]{'w' , 'x' , 'y' , 'z' , '9'};

	public static final char[] UPPER_KEY_2 = new char[]{'A' , 'B' , 'C' , 'Ä' , '2'};
	public static final char[] UPPER_KEY_3 = new char[]{'D' , 'E' , 'F' , '3'};
	public static final char[] UPPER_KEY_4 = new char[]{'G' , 'H' , 'I' , '4'};
	public static final char[] UPPER_KEY_5 = new char[]{'J' , 'K' , 'L' , '5'};
	public static final char[] UPPER_KEY_6 = new char[]{'M' , 'N' , 'O' , 'Ö' , '6'};
	/**
	 * ß is kept unchanged in the upper-case table, just as it appears in the lower-case one.
	 */
	public static final char[] UPPER_KEY_7 = new char[]{'P' , 'Q' , 'R' , 'S' , 'ß' , '7'};
	public static final char[] UPPER_KEY_8 = new char[]{'T' , 'U' , 'V' , 'Ü' , '8'};
	public static final char[] UPPER_KEY_9 = new char[]{'W' , 'X' , 'Y' , 'Z' , '9'};

	/**
	 * KEYMAP_NUMERIC and KEYMAP_PHONENUMBER hold only ten entries, keys 0 to 9, so reading index
	 * 10 or 11 from them is out of range. The phone table differs from the numeric one only on key
	 * 0, where it uses KEY_0_SE to allow +.
	 */
	public static final char[] NUMERIC_KEY_1 = new char[]{'1'};
	public static final char[] NUMERIC_KEY_2 = new char[]{'2'};
	public static final char[] NUMERIC_KEY_3 = new char[]{'3'};
	public static final char[] NUMERIC_KEY_4 = new char[]{'4'};
	public static final char[] NUMERIC_KEY_5 = new char[]{'5'};
	public static final char[] NUMERIC_KEY_6 = new char[]{'6'};
	public static final char[] NUMERIC_KEY_7 = new char[]{'7'};
	public static final char[] NUMERIC_KEY_8 = new char[]{'8'};
	public static final char[] NUMERIC_KEY_9 = new char[]{'9'};
	
	
	/* SonyEricsson keymappings*/
	public static final char[][] KEYMAP_LOWER_SE = new char[][]{
			KEY_0_SE, KEY_1 , LOWER_KEY_2 , LOWER_KEY_3 , LOWER_KEY_4 , LOWER_KEY_5 , LOWER_KEY_6 , LOWER_KEY_7 , LOWER_KEY_8 , LOWER_KEY_9 , KEY_POUND_SE , KEY_STAR_SE
		};

	/**
	 * The tables reuse the same per-key arrays. For example, KEY_1 appears in all four layout
	 * tables, so changing one element changes every table that holds it.
	 */
	public static final char[][] KEYMAP_UPPER_SE = new char[][]{
		KEY_0_SE, KEY_1 , UPPER_KEY_2 , UPPER_KEY_3 , UPPER_KEY_4 , UPPER_KEY_5 , UPPER_KEY_6 , UPPER_KEY_7 , UPPER_KEY_8 , UPPER_KEY_9 , KEY_POUND_SE , KEY_STAR_SE
	};

	/* Nokia keymappings*/
	public static final char[][] KEYMAP_LOWER_NOKIA = new char[][]{
			KEY_0_NOKIA, KEY_1 , LOWER_KEY_2 , LOWER_KEY_3 , LOWER_KEY_4 , LOWER_KEY_5 , LOWER_KEY_6 , LOWER_KEY_7 , LOWER_KEY_8 , LOWER_KEY_9 , KEY_POUND_NOKIA , KEY_STAR_NOKIA
		};

	public static final char[][] KEYMAP_UPPER_NOKIA = new char[][]{
		KEY_0_NOKIA, KEY_1 , UPPER_KEY_2 , UPPER_KEY_3 , UPPER_KEY_4 , UPPER_KEY_5 , UPPER_KEY_6 , UPPER_KEY_7 , UPPER_KEY_8 , UPPER_KEY_9 , KEY_POUND_NOKIA , KEY_STAR_NOKIA
	};


	/**
	 * Keymap mit numerischen eintraegen<br>
	 * Verwendung z.B. fuer Postleitzahleneingabe
	 */
	public static final char[][] KEYMAP_NUMERIC = new char[][]{
		KEY_0_NOPHONE, NUMERIC_KEY_1 , NUMERIC_KEY_2 , NUMERIC_KEY_3 , NUMERIC_KEY_4 , NUMERIC_KEY_5 , NUMERIC_KEY_6 , NUMERIC_KEY_7 , NUMERIC_KEY_8 , NUMERIC_KEY_9
	};
	
	/**
	 * Keymap fuer Telefonnummereingabe
	 * mit moeglicher eingabe von +
	 */
	public static final char[][] KEYMAP_PHONENUMBER = new char[][]{
		KEY_0_SE, NUMERIC_KEY_1 , NUMERIC_KEY_2 , NUMERIC_KEY_3 , NUMERIC_KEY_4 , NUMERIC_KEY_5 , NUMERIC_KEY_6 , NUMERIC_KEY_7 , NUMERIC_KEY_8 , NUMERIC_KEY_9
	};
	
	/**
	 * Aktuelle Gueltige Keymaps fuer Klein-und Grossschreibung
	 */
	public static char[][] KEYMAP_LOWER = KEYMAP_LOWER_SE;
	/**
	 * These start on the SE tables, the same result setKeymap gives for an unknown value.
	 */
	public static char[][] KEYMAP_UPPER = KEYMAP_UPPER_SE;
	public static int KEYMAP_CURRENT = KEYMAP_SE;

	/**
	 * Setzt die gueltige Keymap
	 * @param keymap gueltige Keymap-Konstanten, 
	 * wenn eine ung&uuml;ltiger wird die Standard-keymap gesetzt
	 */
	public static final void setKeymap(int keymap){
		// KEYMAP_DEFAULT and any unlisted value fall to the default branch, which assigns the SE
		// tables. As a result, KEYMAP_CURRENT ends up as either KEYMAP_NOKIA or KEYMAP_SE, never
		// KEYMAP_DEFAULT.
		switch(keymap){
			case KEYMAP_NOKIA:
				KEYMAP_LOWER = InputKeyMaps.KEYMAP_LOWER_NOKIA;
				KEYMAP_UPPER = InputKeyMaps.KEYMAP_UPPER_NOKIA;
				KEYMAP_CURRENT = KEYMAP_NOKIA;
				break;
			case KEYMAP_SE:
				KEYMAP_LOWER = InputKeyMaps.KEYMAP_LOWER_SE;
				KEYMAP_UPPER = InputKeyMaps.KEYMAP_UPPER_SE;
				KEYMAP_CURRENT = KEYMAP_SE;
				break;
			default:
				KEYMAP_LOWER = InputKeyMaps.KEYMAP_LOWER_SE;
				KEYMAP_UPPER = InputKeyMaps.KEYMAP_UPPER_SE;
				KEYMAP_CURRENT = KEYMAP_SE;
				break;
		}
	}
}
