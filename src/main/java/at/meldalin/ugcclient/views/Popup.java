/*
 * Shows a message view: setData fills the title, text and question, the three command labels and
 * the top panel image, and key presses become POPUP_LEFT, POPUP_MIDDLE or POPUP_RIGHT for the
 * listener. The popup does not close itself; ListContent, for one, removes the top layer when it
 * gets POPUP_LEFT.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGAttentionForm;
import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;

import javax.microedition.lcdui.Image;

public class Popup extends View {
	
	public static final int POPUP_LEFT=45231;
	public static final int POPUP_MIDDLE=45232;
	public static final int POPUP_RIGHT=45233;
	private NGAttentionForm attentionForm;
	private NGMenuPanel menuPanel;
	private ActionListener listener;
	
	public Popup(GUIManager manager,ViewManager vmanager){
		super(manager,vmanager,-1);
		menuPanel=new NGMenuPanel(Image.createImage(1,1),this);
		menuPanel.setShowArrows(false);
		listElement.addElement(menuPanel);
		ListElement outerlist=new ListElement(GUIManager.SIZE_FLOATING,50,0,0,GUIManager.ALL_CENTRAL,false,false,0,this);
		attentionForm=new NGAttentionForm(this);
		outerlist.addElement(attentionForm);
		listElement.addElement(outerlist);
		commandBar=new NGCommandBar(this);
		setCommandBar(commandBar);	
	}
	
	/**
	 * The same left-to-right argument order lets replaceElement find the old panel before the
	 * field is reassigned. refreshText is called last, after all three texts are set.
	 */
	public final void setData(String popuptitle,String popuptext,String popupquestion,String leftoption,String middleoption,String rightoption,Image menupanelimage,ActionListener actionlistener){
		this.listener=actionlistener;
		listElement.replaceElement(menuPanel,menuPanel=new NGMenuPanel(menupanelimage,this));
		menuPanel.setShowArrows(false);
		commandBar.setLeftText(leftoption);
		commandBar.setRightText(rightoption);
		commandBar.setMiddleText(middleoption);
		attentionForm.setTitle(popuptitle);
		attentionForm.setText(popuptext);
		attentionForm.setQuestion(popupquestion);
		attentionForm.refreshText();
	}
	
	/**
	 * The fire key maps to the middle option. Without a listener the keys do nothing.
	 */
	public void sendEvent(int event) {
		super.sendEvent(event);
		switch(event){
			case GUIManager.LSK:
				if(listener!=null){
					listener.sendEvent(POPUP_LEFT);
				}
				break;
			case GUIManager.GAME_FIRE:
				if(listener!=null){
					listener.sendEvent(POPUP_MIDDLE);
				}
				break;
			case GUIManager.RSK:
				if(listener!=null){
					listener.sendEvent(POPUP_RIGHT);
				}
				break;
		}
	}

	/**
	 * Unlike OptionMenu, the layer is shown from the whole list element rather than from one focus
	 * element.
	 */
	public boolean setVisible(boolean visible){
		if(visible){
			showLayer(listElement);
		}else{
			guiManager.removeTopLayer();
		}
		return false;
	}


}
