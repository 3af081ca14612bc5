/*
 * Builds a full-screen waiting layer with the given menu panel on top, a centered list holding a
 * waiting animation, a spacer and one centered message line, and the given command bar at the
 * bottom. Its own sendEvent ignores every event, while the child elements report to the listener
 * passed in.
 */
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

public class Loading extends Layer implements ActionListener{
	
	private ListElement list;
	private NGTextItem messageItem;

	public Loading(int align,boolean horizontal,boolean background,int backgroundcolor,ActionListener actionlistener){	
		super(align,horizontal,background,backgroundcolor,actionlistener);
	}
	
	/**
	 * Adds panel, list and bar in that order, which sets their top-to-bottom placement. Arrows are
	 * switched off on the caller's panel object itself.
	 */
	public Loading(ActionListener actionlistener,String message,NGMenuPanel panel,NGCommandBar bar){
		this(GUIManager.ALL_FLOATING,false,true,0,actionlistener);
		panel.setShowArrows(false);
		addElement(panel);
		list=new ListElement(GUIManager.SIZE_FLOATING,70,0,0,GUIManager.ALL_CENTRAL,false,false,0,this);
		list.addElement(new NGWaiting(actionlistener));
		list.addElement(new Spacer(GUIManager.SIZE_FIX,30,0,0));
		messageItem=new NGTextItem(GUIManager.SIZE_FIX,20,0,0,actionlistener,false,0);
		messageItem.addString(message,GUIManager.plainmedium,16777215,NGTextItem.CENTER);
		list.addElement(messageItem);
		addElement(list);
		addElement(bar);
	}
	
	public void sendEvent(int event) {}

	
}
