package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.app.gui.data.NGTextItem;
import at.meldalin.app.gui.data.NGWaiting;
import at.meldalin.app.gui.data.Spacer;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Layer;
import at.meldalin.framework.gui.data.ListElement;

/**
 * Layer showing a waiting animation and message between the given menu panel and command bar.
 */
public class Loading extends Layer implements ActionListener{
	
	private ListElement list;
	private NGTextItem messageItem;

	public Loading(int align,boolean horizontal,boolean background,int backgroundcolor,ActionListener actionlistener){	
		super(align,horizontal,background,backgroundcolor,actionlistener);
	}
	
	/**
	 * The panel's arrows are turned off here, and the caller's panel and bar become children of
	 * this layer.
	 */
	public Loading(ActionListener actionlistener,String message,NGMenuPanel panel,NGCommandBar bar){
		this(1,false,true,0,actionlistener);
		panel.setShowArrows(false);
		addElement(panel);
		list=new ListElement(4,70,0,0,4,false,false,0,this);
		list.addElement(new NGWaiting(actionlistener));
		list.addElement(new Spacer(1,30,0,0));
		messageItem=new NGTextItem(1,20,0,0,actionlistener,false,0);
		messageItem.addString(message,GUIManager.plainmedium,16777215,2);
		list.addElement(messageItem);
		addElement(list);
		addElement(bar);
	}
	
	/**
	 * Events are ignored here; the passed listener receives them from the child elements instead.
	 */
	public void sendEvent(int event) {}

	
}
