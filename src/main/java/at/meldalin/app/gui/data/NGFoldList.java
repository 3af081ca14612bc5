package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.ListElement;

import javax.microedition.lcdui.Graphics;

/**
 * Called NGFoldList because this is the unit which is folded to 1 line at most.
 */
public class NGFoldList extends ListElement {
    NGFoldListHeader header;

    // Auto-close: die Liste wird geschlossen, wenn ihr fokussiertes Element den Fokus verliert.
	private boolean autoClose = false;

    /**
     * Erstellt die Liste mit dem Header als erstem Element und klappt sie zu.
     *
     * @param sizetype
     *            Typ des Elements
     * @param selfsetsize
     *            selbstgesetzte h&ouml;he oder breite
     * @param animationstatus
     *            Animationsstatus (von Element nicht verwendet)
     * @param percentage
     *            Prozentwert (von Element nicht verwendet)
     * @param align
     *            Ausrichtung der Elemente
     * @param horizontal
     *            Ob die Elemente nebeneinander liegen
     * @param actionlistener
     *            eventlistener
     * @param foldListHeader
     *            Kopf der Liste
     */
    public NGFoldList(int sizetype, int selfsetsize, int animationstatus, int percentage, int align, boolean horizontal, ActionListener actionlistener,
            NGFoldListHeader foldListHeader) {
        // The trailing colour matches the unfocused background set in paint.
        super(sizetype, selfsetsize, animationstatus, percentage, align, horizontal, true,
                0x005E5E5E, actionlistener);
        header = foldListHeader;
        // The header must be element 0; the header reads element 1 for its italic text and
        // setFolded focuses element 1.
        this.addElement(header);
        // Called after addElement because setFolded casts parentElement to NGFoldList and resizes
        // it.
        header.setFolded(true);
    }

    /**
     * Wenn ein Element dieser Liste den Fokus verliert, dann wird die Liste wieder zusammengeklappt, wenn - sie offen
     * war - das verlassene Element das fokussierte der Liste war - Auto-Collapse aktiviert ist.
     *
     * @param removeelem
     *            Element, das den Fokus verlor.
     */
    public final void removeFocus(Element removeelem) {
        if (!header.isFolded()) { // Auto-Collapse nur wenn die Liste offen war
            int index = indexOf(removeelem);
            // Only leaving the list's own focused element collapses it, and only with auto-close
            // enabled.
            if (index == focusindex && (getAutoClose())) {
                header.setFolded(true);
            }
        }
        // The base removal still runs after folding so focus bookkeeping stays consistent.
        super.removeFocus(removeelem);
    }

    public boolean doEvent(int eventcode) {
        return false;
    }

    public boolean keyReleased(int keycode) {
        return false;
    }

    public final void handleScrollbar() {
        if (isFolded()) {
            // A folded list shows one line, so no scrollbar.
            showScrollbar = false;
        } else {
            super.handleScrollbar();
        }
    }

    //change color if an item has the focus
    public void paint(Graphics g, int absX, int absY) {
        // -1 means no child has focus; the header uses the same two colours.
        if (getFocusindex() == -1) {
            backgroundColor = 0x005E5E5E;
        } else {
            backgroundColor = 0x00008EC8;
        }
        if (header.isFolded()) {
            // Folded: only the header is drawn, at the absolute list position.
            header.paint(g, x + absX, y + absY);
        } else {
            super.paint(g, absX, absY);
        }
    }

    public boolean isFolded() {
        return header.isFolded();
    }

    public void setFolded(boolean folded) {
        header.setFolded(folded);
    }

    public Element findNextFocusElement(int direction, FocusInfo info, boolean focusable) {
        // A folded list exposes only its header to focus navigation.
        if (header.isFolded()) {
            return header;
        } else {
            return super.findNextFocusElement(direction, info, focusable);
        }
    }

	public void setAutoClose(boolean value) {
		autoClose = value;
	}

	public boolean getAutoClose() {
		return autoClose;
	}
}
