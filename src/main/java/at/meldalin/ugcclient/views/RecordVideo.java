/*
 * Records a video through an NGVideoCapture player, moving through state 2001 (ready), 2002
 * (recording), 2003 (captured) and 2004. setVisible clears the shared content manager, shows the
 * waiting element and calls startCapture. The keys then start the recording, stop it under a
 * Loading layer and, once EVENT_VIDEOCAPTURED arrives, store the bytes as one marked ContentObject
 * before switching to the edit view. With rotateVideo, rotated text images beside the camera
 * replace the command bar labels.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGDummyCommandBar;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.app.gui.data.NGPlainImage;
import at.meldalin.app.gui.data.NGPlayerManger;
import at.meldalin.app.gui.data.NGVideoCapture;
import at.meldalin.app.gui.data.NGWaiting;
import at.meldalin.app.gui.data.Spacer;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.Calculation;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.ContentManager;
import at.meldalin.ugcclient.data.ContentObject;

import javax.microedition.lcdui.Image;

public class RecordVideo extends View {
	
	private ListElement list;
	private ListElement cancelGroup=null;
	private ListElement recordGroup=null;
	private NGPlainImage recordImage;
	private NGPlainImage cancelImage;
	private NGPlayerManger player;
	private NGMenuPanel menuPanel;
	private Image image=null;
	private NGWaiting waiting;
	/**
	 * Read once per instance, so the layout is fixed when the view is built.
	 */
	private boolean rotateVideo=Configuration.configuration.rotateVideoCapture;
	
	public RecordVideo(GUIManager manager,ViewManager vmanager){
		super(manager,vmanager,0);
		// Replaces the shared content manager, so the edit view later reads only this recording.
		viewManager.contentmanager=new ContentManager(1,1);
		try {
			image=Image.createImage("/createvideo_inactive18x15.png");
		} catch (Exception e) {
			Debug.appenderror(" vidI "+e.toString());
		}
		menuPanel=new NGMenuPanel(image,this);	
		menuPanel.setShowArrows(false);
		if(rotateVideo){
			list=new ListElement(GUIManager.SIZE_FLOATING,0,0,0,GUIManager.ALL_TOP,true,false,0,this);
			listElement.addElement(list);
			waiting=new NGWaiting(GUIManager.SIZE_PER,60,0,0,this);
			list.addElement(waiting);
			// In rotated mode commandBar is never created here, so calls on it are guarded by
			// rotateVideo until it is set in state 2002.
			listElement.addElement(new NGDummyCommandBar(this));
		}else{
			list=new ListElement(GUIManager.SIZE_FLOATING,0,0,0,GUIManager.ALL_TOP,false,false,0,this);
			listElement.addElement(list);
			waiting=new NGWaiting(GUIManager.SIZE_PER,60,0,0,this);
			list.addElement(waiting);
			commandBar=new NGCommandBar(this);
			setCommandBar(commandBar);
		}	
	}
	
	/**
	 * Hiding closes the player that startCapture created, so the view must have been shown before.
	 */
	public boolean setVisible(boolean visible){
		if(visible){
			viewManager.contentmanager.removeAllElements();
			viewManager.contentmanager.reset();
			showLayer(waiting);
			startCapture();
		}else{
			player.closePlayer();
			guiManager.removeTopLayer();
		}	
		return false;
	}
	
	public void sendEvent(int event) {
		super.sendEvent(event);
		switch(event){
			case GUIManager.RSK:
				// The right key acts only in the ready state, leading back to Home.
				switch(state){
					case 2001:
						viewManager.setView(ViewManager.HOME,false);
						break;
				}
				break;
			case -26:
			case GUIManager.LSK:
			case GUIManager.GAME_FIRE:
				switch(state){
					// ready: start recording
					case 2001:
						// If the device cannot capture, the record key leads back to Home.
						if(((NGVideoCapture)player).isNocapture()){
						
							viewManager.setView(ViewManager.HOME,false);
							
						}else{
						
							if(!rotateVideo){
								commandBar.setLeftText("");
								commandBar.setMiddleText("");
								commandBar.setRightText("");
							}
							player.doEvent(NGVideoCapture.COMMAND_STARTCAPTURE);
							state=2002;
							if(rotateVideo){
								recordImage.setOriginalImage(Calculation.createText("Stop",GUIManager.plainmedium,90));
								cancelImage.setOriginalImage(Calculation.createText(" ",GUIManager.plainmedium,90));
							}else{
								commandBar.setLeftText("Stop");
								commandBar.setMiddleText("");
								commandBar.setRightText("");
							}
							list.setBackground(false);
							menuPanel.setShowArrows(false);
						}
						break;
					// recording: stop and show loading layer
					case 2002:
						// A fresh command bar goes to the loading layer; COMMAND_FINISHCAPTURE then
						// stops recording and later yields EVENT_VIDEOCAPTURED.
						commandBar=new NGCommandBar(this);
						// The player is hidden before the loading layer is pushed on top of it.
						player.setVisible(false);
						guiManager.addNewLayer(new Loading(this,"Lade...",menuPanel,commandBar));
						player.doEvent(NGVideoCapture.COMMAND_FINISHCAPTURE);
						break;
					case 2003:
					case 2004:
						viewManager.setView(ViewManager.EDITCONTENT,false);
						break;
				}
				break;
			// capture finished, store the recorded video
			case NGVideoCapture.EVENT_VIDEOCAPTURED:
				// commandBar here is the one created in state 2002 and placed in the loading
				// layer.
				commandBar.setLeftText("Weiter");
				ContentObject content=new ContentObject();
				content.setContentdata(((NGVideoCapture)player).getVideo());
				// The size is the byte length of the captured data, stored in bytes.
				content.setSize(content.getContentdata().length);
				content.setLastmodified(System.currentTimeMillis());
				content.setMimetype(((NGVideoCapture)player).getContentType());
				content.setType(ContentObject.VIDEO);
				// The recording is marked from the start so the edit view sees one marked item.
				content.setMark(true);
				// The storage directory is chosen by gotcardviddir, and the file name is appended
				// to it.
				if(Configuration.configuration.gotcardviddir){
					content.setPath(Configuration.configuration.defaultviddircard+content.getFilename());
				}else{
					content.setPath(Configuration.configuration.defaultviddirphone+content.getFilename());
				}
				content.setTitle(content.getFilename());
				viewManager.contentmanager.addContent(content);
				finishCapture();
				break;
			// A cancel with a capture player ends the same way as a finished capture. Otherwise
			// only the top layer is removed and state 2004 is set, where the left key also leads
			// to the edit view.
			case OptionMenu.OPT_CANCEL:
				if(player instanceof NGVideoCapture){
					finishCapture();
				}else{
					guiManager.removeTopLayer();
					if(!rotateVideo){
						commandBar.setLeftText("Weiter");
						commandBar.setMiddleText("");
						commandBar.setRightText("Optionen");
					}
					state=2004;
				}
				break;
			case GUIManager.EVENT_LANDSCAPECHANGE:
				// An orientation change rebuilds the layout and the player and sets the state back
				// to 2001.
				startCapture();
				break;			
		}
	}
	
	/**
	 * Clears the list and builds one of the two layouts around a new capture player. isNocapture
	 * is read only after COMMAND_INITCAMERA has been sent. If the device cannot capture, the
	 * player is closed and the left label becomes "Zurück", matching the Home exit in state 2001.
	 */
	private void startCapture(){
		state=2001;
		// A previous player is closed before a new one is created on restart after an orientation
		// change.
		if(player!=null){
			listElement.setBackground(true);
			player.closePlayer();
		}
		list.removeAllElements();
		if(rotateVideo){
			// rotated labels left and right of the camera view
			recordGroup=new ListElement(GUIManager.SIZE_FIX,20,0,0,GUIManager.ALL_TOP,false,true,0,this);
			recordGroup.addElement(new Spacer(GUIManager.SIZE_FLOATING,0,0,0));
			// The fixed size comes from the label's string width in plainmedium.
			recordImage=new NGPlainImage(GUIManager.SIZE_FIX,GUIManager.plainmedium.stringWidth("Aufnahme"),0,0,this,Calculation.createText("Aufnahme",GUIManager.plainmedium,90),true,false);
			recordGroup.addElement(recordImage);
			cancelGroup=new ListElement(GUIManager.SIZE_FIX,20,0,0,GUIManager.ALL_TOP,false,true,0,this);
			cancelGroup.addElement(new Spacer(GUIManager.SIZE_FLOATING,0,0,0));
			cancelImage=new NGPlainImage(GUIManager.SIZE_FIX,GUIManager.plainmedium.stringWidth("Abbrechen"),0,0,this,Calculation.createText("Abbrechen",GUIManager.plainmedium,90),true,false);
			cancelGroup.addElement(cancelImage);
			
			list.addElement(recordGroup);
			player=new NGVideoCapture(GUIManager.SIZE_FLOATING,0,this,NGPlayerManger.createPlayer(NGPlayerManger.VIDEO),true,Configuration.configuration.captureVideoForeignCanvas);
			list.addElement(player);
			list.addElement(cancelGroup);
		}else{
			commandBar.setLeftText("Aufnahme");
			commandBar.setMiddleText("");
			commandBar.setRightText("Abbrechen");
			player=new NGVideoCapture(GUIManager.SIZE_FLOATING,0,this,NGPlayerManger.createPlayer(NGPlayerManger.VIDEO),false,Configuration.configuration.captureVideoForeignCanvas);
			list.addElement(player);
		}
		// An N78 is passed on to the player as its N78 code.
		if(Configuration.configuration.vendor==Configuration.N78){
			player.setVendor(NGPlayerManger.N78);
		}
		player.doEvent(NGVideoCapture.COMMAND_INITCAMERA);
		player.setFocus();
		if(!((NGVideoCapture)player).isNocapture()){
			player.startPlayer();
			listElement.setBackground(false);
		}else{
			player.closePlayer();
			listElement.setBackground(true);
			if(rotateVideo){
				recordImage.setOriginalImage(Calculation.createText("Zurück",GUIManager.plainmedium,90));
			}else{
				commandBar.setLeftText("Zurück");
			}
		}
	}
	
	/**
	 * Sets state 2003, restores the list background and labels, then removes the top layer before
	 * the view switch.
	 */
	private void finishCapture(){
		list.setBackground(true);
		state=2003;
		commandBar.setLeftText("Weiter");
		commandBar.setMiddleText("");
		commandBar.setRightText("Optionen");
		menuPanel.setShowArrows(true);
		// Removes the loading layer before switching to the edit view.
		guiManager.removeTopLayer();
		viewManager.setView(ViewManager.EDITCONTENT,false);
	}
}
