/*
 * Shows a vertical list of labelled options, each drawn as a row with a round marker, for single
 * or multiple choice. The cursor index `selected` moves on up and down key releases and is
 * highlighted while the element has focus. An EVENT_SELECT event toggles the option under the
 * cursor in multiple choice mode, or marks only that option otherwise. Each addRadio grows the
 * element's height by one row, and getText returns the first marked label.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.RadioOption;

public class NGRadioButtons extends Element {
	
	private Font font = GUIManager.plainsmall;
	
	public static final int MULTIPLE_CHOICE = 0x1;
	public static final int SINGLE_CHOICE = 0x2;
	
	/**
	 * Checked only against SINGLE_CHOICE in setRadio and MULTIPLE_CHOICE in doEvent, so any other
	 * value leaves setRadio marking without clearing and makes doEvent behave as single choice.
	 */
	private int mode;
	private Vector items;
	/**
	 * Row height; it relies on font being set first, since field initializers run in declaration
	 * order.
	 */
	private int itemHeight = font.getHeight()+5;
	/**
	 * Cursor row, separate from the marked state of the options; starts at 0.
	 */
	private int selected; 
	/**
	 * Recomputed on every paint, and top is advanced by one row per option.
	 */
	private int left, top;
	private int textLeft, textTop;
	public static final int EVENT_SELECT=100023;
    private int boxSize;
	public NGRadioButtons(int sizetype,int selfsetsize,int animationstatus,int percentage,ActionListener eventListener_, int mode_ ) {
		super(sizetype, selfsetsize, animationstatus, percentage, eventListener_);
		mode=mode_;
		items = new Vector();
		boxSize=7;
		
	}
	
	/**
	 * Size type 3 (SIZE_NODECL) with a height of one row; addRadio then sets the height from the
	 * rows added.
	 */
	public NGRadioButtons(int mode_, ActionListener eventListener_) {
		// The five pixels match itemHeight, so the initial height equals exactly one row.
		this(GUIManager.SIZE_NODECL, GUIManager.plainsmall.getHeight()+5,0,0, eventListener_, mode_);
	} 
	
	public void addRadio(String description, boolean marked) {
		items.addElement(new RadioOption(this, description, marked));
    	// Height is rows times row height; for example, three options with a 12-pixel font give 3
    	// * 17 = 51.
    	setSelfsetsize((itemHeight) * items.size());
	}
	
	/**
	 * In single choice mode marking an option clears all others, while unmarking changes only that
	 * option; an index outside the list throws from the Vector.
	 */
	public void setRadio(int index, boolean marked) {
		((RadioOption)items.elementAt(index)).selected = marked;
		if (mode == SINGLE_CHOICE && marked) {
    		int count = items.size();
    		for (int i=0; i<count; i++) {
    			if (i!=index) {
    				((RadioOption)items.elementAt(i)).selected = false;
    			}
    			
    		}
    	}
	}
	
	public boolean isMarked(int index){
		return ((RadioOption)items.elementAt(index)).selected;
		
	}
	
	public boolean[] getMarked(){
		boolean[] fields = new boolean[items.size()];
		for (int i=0;i<items.size();i++){
			fields[i]=((RadioOption)items.elementAt(i)).selected;
		}
		return fields;
	}
	protected void paint(Graphics g, int ox, int oy) {
		int ax = ox+x;
		int ay = oy+y;
		left = ax;
		top = ay;
		textLeft = left + 10;
		textTop = ay;
		g.setFont(font);
		for (int i = 0; i < items.size(); i++){
			// The cursor row gets a lighter highlight only while focused; other rows and an
			// unfocused cursor use the base colour.
			if (i==selected){
				if (focus) {
					g.setColor(0x80C7E4);
				} else {
					g.setColor(0x8EC8);
				}
			} else {
				g.setColor(0x8EC8);
			} 
			
			g.fillRect(left, top, xsize, itemHeight);
			g.setColor(0xFFFFFF);
			// The marker is centred vertically; with a boxSize of 7 and a 17-pixel row it starts 5
			// pixels down, and the filled dot inside is 2 pixels smaller and inset by 1.
			g.fillRoundRect(left + 5, top + (itemHeight - boxSize)/2, boxSize, boxSize, 90, 90);
			
			if (((RadioOption)items.elementAt(i)).selected == true) {			
				g.setColor(0x8EC8);
				g.fillRoundRect(left + 1 + 5, top + (itemHeight - (boxSize - 2 ))/2, boxSize - 2, boxSize - 2, 90, 90);
			}
			
			g.setColor(0x000000);
			g.drawString(((RadioOption)items.elementAt(i)).label, textLeft+5, textTop + (itemHeight - font.getHeight())/2, Graphics.LEFT | Graphics.TOP);
			
			top+=itemHeight;
			textTop+= itemHeight;
		}
	}

	public boolean keyRepeated(int keyCode) {
		return false;
	}
	
	public boolean keyReleased(int keyCode) {
		boolean keyRecognized = false;
		switch(keyCode) {
    	case GUIManager.GAME_DOWN: {
    		// The cursor stops at both ends; the key counts as recognised only when the cursor
    		// actually moved.
    		if (selected < items.size() -1) {
    			selected++;
    			keyRecognized = true;
    		}
    	} break;
    	case GUIManager.GAME_UP: {
    		if (selected != 0) {
    			selected--;
    			keyRecognized = true;
    		}
    	} 
    	}
		return keyRecognized;
	}
	
	/**
	 * Scans in list order, so in multiple choice mode only the first marked label is returned;
	 * gives "" when nothing is marked.
	 */
	public String getText(){
		for (int i=0;i<items.size();i++){
			if (((RadioOption)items.elementAt(i)).selected){
				return ((RadioOption)items.elementAt(i)).label;
			}
		}
		
		return "";
	}
	
	public boolean keyPressed(int keyCode) {
		return false;
	}


	public boolean doEvent(int eventCode) {
		boolean evtProcessed = true;
    	switch(eventCode){
    	case EVENT_SELECT:{
    		
    		// Acts on the cursor row, so the user first moves with up and down and then sends
    		// EVENT_SELECT.
    		int selectedIndex = selected;
    		
    		if (mode == MULTIPLE_CHOICE) {
    			((RadioOption)items.elementAt(selectedIndex)).selected = !((RadioOption)items.elementAt(selectedIndex)).selected;
	    	} else {
	    		int count = items.size();
	    		for (int i=0; i<count; i++) {
	    			
					if (i==selectedIndex) {
						((RadioOption)items.elementAt(i)).selected = true;
	    			} else {
	    				((RadioOption)items.elementAt(i)).selected = false;
	    			}
	    		}
	    	}
			       
    		break;
    	}
    	
    	default:{
    		evtProcessed = false;
    	}
    	}
		return evtProcessed;
	}
}
