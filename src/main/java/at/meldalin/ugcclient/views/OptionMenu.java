/*
 * Shows a bottom-anchored option menu: setData swaps in a new top panel with the given image,
 * refills the menu list with the caller's icons and remembers the first icon and the listener. Key
 * presses and icon presses are turned into OPT_SELECT or OPT_CANCEL for that listener, and
 * setVisible shows the layer with focus on the first icon. setData has to run before setVisible,
 * since focusElement is only set there.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGMenuIcon;
import at.meldalin.app.gui.data.NGMenuListBottom;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.ListElement;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class OptionMenu extends View {
	
	public static final int OPT_SELECT=34921;
	public static final int OPT_CANCEL=34922;
	
	private Element focusElement;
	private NGMenuPanel menuPanel;
	private NGMenuListBottom menuList;
	private ActionListener listener;
	
	public OptionMenu(GUIManager manager,ViewManager vmanager){
		super(manager,vmanager,-1);
		menuPanel=new NGMenuPanel(Image.createImage(1,1),this);
		menuPanel.setShowArrows(false);
		listElement.addElement(menuPanel);
		ListElement outerlist=new ListElement(GUIManager.SIZE_FLOATING,0,0,0,GUIManager.ALL_BOTTOM,false,false,0,this);
		menuList=new NGMenuListBottom(this);
		outerlist.addElement(menuList);
		listElement.addElement(outerlist);
		commandBar=new NGCommandBar(this);
		commandBar.setLeftText("Wählen");
		commandBar.setRightText("Abbrechen");
		setCommandBar(commandBar);	
	}
	
	/**
	 * Java evaluates arguments left to right, so replaceElement gets the old panel first and the
	 * field then holds the new one. Each icon's action listener is pointed at the menu list. With
	 * an empty vector the old entries and focus target stay as they were.
	 */
	public void setData(Vector menuitems,Image menupanelimage,ActionListener actionlistener){
		this.listener=actionlistener;
		listElement.replaceElement(menuPanel,menuPanel=new NGMenuPanel(menupanelimage,this));
		menuPanel.setShowArrows(false);
		int size=menuitems.size();
		if(size>0){
			focusElement=(NGMenuIcon) menuitems.firstElement();
			menuList.removeAllElements();
			for(int i=0;i<size;i++){
				((NGMenuIcon)menuitems.elementAt(i)).setActionlistener(menuList);
				menuList.addElement((NGMenuIcon) menuitems.elementAt(i));
			}
		}
		setMenuFocus();
	}
	
	/**
	 * super.sendEvent runs before the switch; with no listener set, the keys have no effect here.
	 */
	public void sendEvent(int event) {
		super.sendEvent(event);
		switch(event){
			case GUIManager.LSK:
				if(listener!=null){
					listener.sendEvent(OptionMenu.OPT_SELECT);
				}
				break;
			case GUIManager.RSK:
				if(listener!=null){
					listener.sendEvent(OptionMenu.OPT_CANCEL);
				}
				break;
			// A pressed menu icon is treated as a select, same as the left key.
			case NGMenuIcon.MENUICON_PRESSED:
				if(listener!=null){
					listener.sendEvent(OptionMenu.OPT_SELECT);
				}
				break;
		}
	}
	
	public void setMenuFocus(){
		if(focusElement!=null){
			focusElement.setFocus();
		}
	}

	/**
	 * Both branches return false; hiding removes whatever layer is currently on top.
	 */
	public boolean setVisible(boolean visible){
		if(visible){
			showLayer(focusElement);
		}else{
			guiManager.removeTopLayer();
		}
		return false;
	}


}
