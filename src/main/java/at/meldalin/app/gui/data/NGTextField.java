package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Multi-line text field with multi-tap key input.
 */
public class NGTextField extends Element {

	public static final int COMMAND_DEL = 10031;

	public static final int EVENT_NOTEXT = 10032;

	public static final int NUMERIC = 1;

	public static final int ALPHA_NUMERIC = 2;

	public static Image arrow_left;

	public static Image arrow_right;

	private boolean uppercase;

	private StringBuffer text;

	private boolean tooSmall;

	private int inputMode;

	private String keyLabel;

	private int blinkCycle = 10;

	private int blinkOn = 4;

	private int blinkCounter;

	private Font font;

	private int lineHeight;

	private boolean wrapping;

	private StringBuffer[] lines;

	private int lineCount;

	private int cursorX;

	private int cursor;

	private int lineIndex;

	private int maxWidth;

	private int column;

	private int viewStart;

	private int viewEnd;

	private long lastKeyTime;

	private long pressTime;

	private int pressCount;

	private int lastKey;

	private int repeatWindow = 1000;

	private int longPressTime = 1100;

	private char pendingChar = '\u0000';

	private boolean repeated;

	private boolean longPress;

	public NGTextField(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionlistener,
			int inputMode) {
		super(sizetype, selfsetsize, animationstatus, percentage, actionlistener);
		lineHeight = GUIManager.plainmedium.getHeight();
		wrapping = true;
		if (inputMode != ALPHA_NUMERIC && inputMode != NUMERIC)
			this.inputMode = ALPHA_NUMERIC;
		else
			this.inputMode = inputMode;
		switch (inputMode) {
		case NUMERIC:
			this.inputMode = NUMERIC;
			keyLabel = "012";
			break;
		case ALPHA_NUMERIC:
			this.inputMode = ALPHA_NUMERIC;
			keyLabel = "abc";
			break;
		default:
			this.inputMode = ALPHA_NUMERIC;
			keyLabel = "abc";
			break;
		}
		font = GUIManager.plainmedium;
		text = new StringBuffer();
	}

	public NGTextField(int lines, int inputMode, ActionListener actionlistener) {
		this(GUIManager.SIZE_NODECL, GUIManager.plainmedium.getHeight() * lines + 16, 0, 0, actionlistener,
				inputMode);
	}

	protected void paint(Graphics g, int xoffset, int yoffset) {

		int xp = x + xoffset;
		int yp = y + yoffset;
		maxWidth = foreignsetsize - GUIManager.boldsmall.stringWidth(keyLabel)
				- 20;
		g.setColor(0xFFFFFF);
		g.fillRect(xp + 4, yp + 4, foreignsetsize - 8, selfsetsize - 8);
		if (tooSmall) {
			g.setColor(0x8EC8);
			g.fillRect(xp, yp, foreignsetsize, selfsetsize);
		} else {

			g.setFont(GUIManager.boldsmall);
			g.setColor(0xBBBBBB);
			switch (inputMode) {
			case NUMERIC:
				keyLabel = "012";
				break;
			case ALPHA_NUMERIC:
				if (uppercase)
					keyLabel = "ABC";
				else
					keyLabel = "abc";
				break;
			}
			g.drawString(keyLabel, xp + foreignsetsize
					- GUIManager.boldsmall.stringWidth(keyLabel) - 6, yp + 5,
					Graphics.TOP | Graphics.LEFT);

			g.setFont(GUIManager.plainmedium);
			if (wrapping) {
				g.setColor(0x535353);
			
				for (int i = 0; i < lineCount; i++)
					g.drawString(lines[i].toString(), xp + 8, yp + 8 + lineHeight * i,
							Graphics.TOP | Graphics.LEFT);

			}

			if (focus) {
				g.setColor(0x535353);
				if (blinkCounter % blinkCycle < blinkOn && wrapping) {
					cursorX = g.getFont().stringWidth(
							lines[lineIndex].toString().substring(0, column));
					g.drawLine(xp + cursorX + 8, yp + 8 + lineIndex * lineHeight,
							xp + cursorX + 8, yp + lineHeight + 8 + lineIndex
									* lineHeight);
				}
				blinkCounter++;
			}
		}
	}

	/**
	 * The corresponding method of keyPress Elements can optionally implement
	 * it.
	 *
	 * @param keyCode
	 *            Keycode
	 * @return True, if the key was used
	 */
	public boolean keyRepeated(int keyCode) {
		return false;
	}

	/**
	 * Handles cursor movement, deletion and multi-tap character input.
	 *
	 * @param key
	 *            Keycode
	 * @return True, if the key was used
	 */
	public boolean keyReleased(int key) {

		if (hasFocus()) {
			boolean used = true;
			int i;
			switch (key) {
			case -8:
				deleteChar();
				break;

			case Canvas.KEY_POUND:
				if (inputMode == NUMERIC) {
					if ((cursor == 0 && getText().length() > 0
							&& getText().charAt(0) != '+')
							|| getText().length() == 0)
						insertChar('+');
				}
				uppercase = !uppercase;
				if (uppercase)
					keyLabel = "ABC";
				else
					keyLabel = "abc";
				break;

			case GUIManager.GAME_RIGHT:
				if (cursor != getText().length() && !tooSmall) {
					cursor++;
					if (cursor > viewEnd) {
						viewEnd++;
						viewStart++;
					}
					if (wrapping) {
						if (column == lines[lineIndex].length()) {
							if (lineIndex < lineCount - 1) {
								lineIndex++;
								column = 1;
							} else {
								for (i = 0; i < lineCount - 1; i++)
									lines[i] = lines[i + 1];
								lineIndex = lineCount - 1;
								lines[lineIndex] = new StringBuffer("");
								for (i = cursor - 1; i < getText().length()
										&& font
												.stringWidth(new StringBuffer()
														.append(
																lines[lineIndex]
																		.toString())
														.append(
																getText()
																		.charAt(
																				i))
														.toString()) <= maxWidth; i++)
									lines[lineIndex].append(getText().charAt(i));
								column = 1;
							}
						} else
							column++;
					}
				} else
					used = false;
				break;
			case GUIManager.GAME_LEFT:
				if (cursor != 0) {
					cursor--;
					if (cursor < viewStart) {
						viewEnd--;
						viewStart--;
					}
					if (wrapping) {
						if (column == 1 && cursor != 0) {
							if (lineIndex > 0) {
								lineIndex--;
								column = lines[lineIndex].length();
							} else {
								for (i = lineCount - 1; i > 0; i--)
									lines[i] = lines[i - 1];
								lines[0] = new StringBuffer("");
								lineIndex = 0;
								for (i = cursor; i > 0
										&& font.stringWidth(new StringBuffer()
												.append(lines[0].toString())
												.append(
														getText().charAt(i - 1))
												.toString()) <= maxWidth; i--)
									lines[0].insert(0, getText().charAt(i - 1));
								column = lines[0].length();
							}
						} else
							column--;
					}
				} else
					used = false;
				break;
			case GUIManager.GAME_DOWN:
				if (tooSmall) {
					used = false;
					break;
				}
				int tmpcursor = cursor + lines[lineIndex].length() - column;
				if (tmpcursor < text.length()) {
					int lineStart = tmpcursor;
					int tmpColumn = font.stringWidth(lines[lineIndex]
							.toString().substring(0, column));
					i = tmpcursor;
					while (i < text.length()) {
						if (font.stringWidth(text.toString().substring(
								tmpcursor, i)) <= tmpColumn) {
							column = i - tmpcursor + 1;
							cursor = i + 1;
							i++;
						} else {
							if (column > 1) {
								column--;
								cursor--;
							}
							break;
						}
					}
					if (lineIndex < lineCount - 1)
						lineIndex++;
					else {
						for (i = 0; i < lineCount - 1; i++)
							lines[i] = lines[i + 1];
						lineIndex = lineCount - 1;
						lines[lineIndex] = new StringBuffer("");
						for (i = lineStart; i < getText().length()
								&& font.stringWidth(new StringBuffer().append(
										lines[lineIndex].toString()).append(
										getText().charAt(i)).toString()) <= maxWidth; i++)
							lines[lineIndex].append(getText().charAt(i));
					}
				} else
					used = false;
				break;

			case GUIManager.GAME_UP:
				tmpcursor = cursor - column;
				if (tmpcursor > 0) {
					int tmpColumn = font.stringWidth(lines[lineIndex].toString()
							.substring(0, column));
					if (lineIndex == 0) {
						for (i = lineCount - 1; i > 0; i--)
							lines[i] = lines[i - 1];
						lines[0] = new StringBuffer("");
						for (i = tmpcursor; i > 0
								&& font.stringWidth(new StringBuffer().append(
										lines[0].toString()).append(
										getText().charAt(i - 1)).toString()) <= maxWidth; i--)

							lines[0].insert(0, getText().charAt(i - 1));

					} else
						lineIndex--;

					tmpcursor -= lines[lineIndex].length();
					i = tmpcursor;

					while (i < text.length()) {
						cursor = i;
						column = i - tmpcursor;
						if (font.stringWidth(text.toString().substring(
								tmpcursor, i)) <= tmpColumn) {
							i++;
						} else {
							column--;
							cursor--;
							break;
						}
					}
				} else
					used = false;
				break;
			default:
				used = false;
			}
			if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9
					|| key == Canvas.KEY_STAR) {
				used = true;
				if (System.currentTimeMillis() - lastKeyTime < repeatWindow
						&& key == lastKey) {
					pressCount++;
					repeated = true;
				} else {
					repeated = false;
					pressCount = 0;
				}
				longPress = System.currentTimeMillis() - pressTime > longPressTime;
				if (inputMode == ALPHA_NUMERIC) {
					switch (key) {
					case Canvas.KEY_STAR:
						pendingChar = '.';
						if (repeated) {
							if (pressCount > 5)
								pressCount = 0;
							switch (pressCount) {
							case 1:
								pendingChar = ',';
								break;
							case 2:
								pendingChar = '-';
								break;
							case 3:
								pendingChar = '?';
								break;
							case 4:
								pendingChar = '!';
								break;
							case 5:
								pendingChar = '@';
								break;
							}
							overwrite(pendingChar);
						} else
							insertChar(pendingChar);
						break;
					case Canvas.KEY_NUM0:
						insertChar(' ');
						break;
					case Canvas.KEY_NUM1:
						insertChar('1');
						break;
					case Canvas.KEY_NUM2:
						pendingChar = uppercase ? 'A' : 'a';
						if (longPress) {
							pendingChar = '2';
							longPress = false;
						}
						if (repeated) {
							if (pressCount > 2)
								pressCount = 0;
							overwrite((char) (pendingChar + pressCount));
						} else
							insertChar(pendingChar);
						break;
					case Canvas.KEY_NUM3:
						pendingChar = uppercase ? 'D' : 'd';
						if (longPress) {
							pendingChar = '3';
							longPress = false;
						}
						if (repeated) {
							if (pressCount > 2)
								pressCount = 0;
							overwrite((char) (pendingChar + pressCount));
						} else
							insertChar(pendingChar);
						break;
					case Canvas.KEY_NUM4:
						pendingChar = uppercase ? 'G' : 'g';
						if (longPress) {
							pendingChar = '4';
							longPress = false;
						}
						if (repeated) {
							if (pressCount > 2)
								pressCount = 0;
							overwrite((char) (pendingChar + pressCount));
						} else
							insertChar(pendingChar);
						break;
					case Canvas.KEY_NUM5:
						pendingChar = uppercase ? 'J' : 'j';
						if (longPress) {
							pendingChar = '5';
							longPress = false;
						}
						if (repeated) {
							if (pressCount > 2)
								pressCount = 0;
							overwrite((char) (pendingChar + pressCount));
						} else
							insertChar(pendingChar);
						break;
					case Canvas.KEY_NUM6:
						pendingChar = uppercase ? 'M' : 'm';
						if (longPress) {
							pendingChar = '6';
							longPress = false;
						}
						if (repeated) {
							if (pressCount > 2)
								pressCount = 0;
							overwrite((char) (pendingChar + pressCount));
						} else
							insertChar(pendingChar);
						break;
					case Canvas.KEY_NUM7:
						pendingChar = uppercase ? 'P' : 'p';
						if (longPress) {
							pendingChar = '7';
							longPress = false;
						}
						if (repeated) {
							if (pressCount > 3)
								pressCount = 0;
							overwrite((char) (pendingChar + pressCount));
						} else
							insertChar(pendingChar);
						break;
					case Canvas.KEY_NUM8:
						pendingChar = uppercase ? 'T' : 't';
						if (longPress) {
							pendingChar = '8';
							longPress = false;
						}
						if (repeated) {
							if (pressCount > 2)
								pressCount = 0;
							overwrite((char) (pendingChar + pressCount));
						} else
							insertChar(pendingChar);
						break;
					case Canvas.KEY_NUM9:
						pendingChar = uppercase ? 'W' : 'w';
						if (longPress) {
							pendingChar = '9';
							longPress = false;
						}
						if (repeated) {
							if (pressCount > 3)
								pressCount = 0;
							overwrite((char) (pendingChar + pressCount));
						} else
							insertChar(pendingChar);
						break;
					}
				} else if (inputMode == NUMERIC) {
					// no digits may be typed in front of a leading '+'
					if (cursor == 0 && getText().length() > 0
							&& getText().charAt(0) == '+')
						key = GUIManager.GAME_RIGHT;
					switch (key) {
					case Canvas.KEY_NUM0:
						insertChar('0');
						break;
					case Canvas.KEY_NUM1:
						insertChar('1');
						break;
					case Canvas.KEY_NUM2:
						insertChar('2');
						break;
					case Canvas.KEY_NUM3:
						insertChar('3');
						break;
					case Canvas.KEY_NUM4:
						insertChar('4');
						break;
					case Canvas.KEY_NUM5:
						insertChar('5');
						break;
					case Canvas.KEY_NUM6:
						insertChar('6');
						break;
					case Canvas.KEY_NUM7:
						insertChar('7');
						break;
					case Canvas.KEY_NUM8:
						insertChar('8');
						break;
					case Canvas.KEY_NUM9:
						insertChar('9');
						break;
					}
				}
			}
			lastKey = key;
			lastKeyTime = System.currentTimeMillis();
			return used;
		} else
			return false;
	}

	/**
	 * Remembers the press time to detect long presses.
	 *
	 * @param keyCode
	 *            Keycode
	 * @return always false
	 */
	public boolean keyPressed(int keyCode) {
		pressTime = System.currentTimeMillis();
		return false;
	}

	// Multi-tap: replaces the character before the cursor
	private void overwrite(char ch) {
		deleteChar();
		insertChar(ch);
	}

	private void insertChar(char ch) {
		if (getText().length() + 1 > 0 && tooSmall)
			return;
		text.insert(cursor, ch);
		cursor++;
		if (font.stringWidth(new StringBuffer().append(
				lines[lineIndex].toString()).append(ch).toString()) > maxWidth)
			if (column == lines[lineIndex].length()) {
				column = 1;
				if (lineIndex + 1 < lineCount) {
					lineIndex++;
					lines[lineIndex].insert(0, ch);
					for (int i = lineIndex; i < lineCount; i++) {
						while (font.stringWidth(lines[i].toString()) > maxWidth) {
							if (i + 1 < lineCount)
								lines[i + 1].insert(0, lines[i]
										.charAt(lines[i].length() - 1));
							lines[i].deleteCharAt(lines[i].length() - 1);
						}
					}
				} else {
					for (int i = 0; i < lineCount - 1; i++)
						lines[i] = lines[i + 1];
					lines[lineIndex] = new StringBuffer("");
					lines[lineIndex].insert(0, ch);
					column = 1;
					for (int i = cursor; i < getText().length()
							&& font.stringWidth(new StringBuffer().append(
									lines[lineIndex].toString()).append(
									getText().charAt(i)).toString()) <= maxWidth; i++)
						lines[lineIndex].append(getText().charAt(i));
				}
			} else {
				lines[lineIndex].insert(column, ch);
				column++;
				for (int i = lineIndex; i < lineCount; i++) {
					while (font.stringWidth(lines[i].toString()) > maxWidth) {
						if (i + 1 < lineCount)
							lines[i + 1].insert(0, lines[i].charAt(lines[i]
									.length() - 1));
						lines[i].deleteCharAt(lines[i].length() - 1);
					}
				}
				if (column > lines[lineIndex].length())
					column--;
			}
		else {
			lines[lineIndex].insert(column, ch);
			column++;
		}
	}

	private void deleteChar() {
		if (cursor == 0)
			return;
		if (tooSmall)
			return;
		int lineStart = cursor - column;
		for (int l = 0; l < lineIndex; l++)
			lineStart -= lines[l].length();
		int lineEnd = cursor + (lines[lineIndex].length() - column);
		for (int l = lineIndex + 1; l < lineCount; l++)
			lineEnd += lines[l].length();
		cursor--;
		text.deleteCharAt(cursor);
		lines[lineIndex].deleteCharAt(column - 1);
		if (column == 1) {
			if (lineIndex != 0) {
				lineIndex--;
				column = lines[lineIndex].length();
			} else {
				if (lineStart == 0)
					column--;
			}
		} else
			column--;
		// pull characters up from the following lines
		for (int i = lineIndex; i < lineCount - 1
				&& lines[i + 1].length() != 0
				&& font.stringWidth(new StringBuffer().append(
						lines[i].toString()).append(
						lines[i + 1].charAt(0)).toString()) <= maxWidth; i++) {
			while (lines[i + 1].length() != 0
					&& font.stringWidth(new StringBuffer().append(
							lines[i].toString()).append(
							lines[i + 1].charAt(0)).toString()) <= maxWidth) {
				lines[i].append(lines[i + 1].charAt(0));
				lines[i + 1].deleteCharAt(0);
			}
		}
		// refill the last visible line from the text, which has moved one place left
		for (int i = lineEnd - 1; i < getText().length()
				&& font.stringWidth(new StringBuffer().append(
						lines[lineCount - 1].toString()).append(
						getText().charAt(i)).toString()) <= maxWidth; i++)
			lines[lineCount - 1].append(getText().charAt(i));
		// scroll back when the last line became empty
		if (lines[lineCount - 1].length() == 0
				&& lineStart != 0) {
			for (int i = lineCount - 1; i > 0; i--)
				lines[i] = lines[i - 1];
			lines[0] = new StringBuffer("");
			for (int i = lineStart; i > 0
					&& font.stringWidth(new StringBuffer().append(
							lines[0].toString()).append(
							getText().charAt(i - 1)).toString()) <= maxWidth; i--)
				lines[0].insert(0, getText().charAt(i - 1));
			if (lineIndex != lineCount - 1)
				lineIndex++;
		}
	}

	protected final void layout() {
		if (xsize < GUIManager.boldsmall.stringWidth("   ")
				+ GUIManager.plainmedium.stringWidth("www") + 16
				|| ysize < lineHeight + 16) {
			tooSmall = true;
			return;
		}
		tooSmall = false;
		lineCount = (ysize - 16) / lineHeight;
		maxWidth = xsize - GUIManager.boldsmall.stringWidth(keyLabel) - 20;
		column = 0;
		lineIndex = 0;
		lines = new StringBuffer[lineCount];
		for (int i = 0; i < lineCount; i++)
			lines[i] = new StringBuffer();
		StringBuffer oldText = text;
		cursor = 0;
		text = new StringBuffer();
		for (int i = 0; i < oldText.length(); i++)
			insertChar(oldText.charAt(i));
	}

	public boolean doEvent(int command) {
		boolean used = true;
		switch (command) {
		case COMMAND_DEL:
			deleteChar();
			break;
		default:
			used = false;
			break;
		}
		return used;
	}

	public String getText() {
		return text.toString();
	}

	public void setText(String text) {
		if (text == null || text.equals("")) {
			text = "";
			actionlistener.sendEvent(EVENT_NOTEXT);
		}
		this.text = new StringBuffer(text);
		layout();
	}
}
