package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGBackGroundList;
import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGImage;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.app.gui.data.NGTextItem;
import at.meldalin.app.gui.data.NGWaiting;
import at.meldalin.app.gui.data.Spacer;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.core.ReloadListener;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.ContentManager;
import at.meldalin.ugcclient.data.ContentObject;
import at.meldalin.ugcclient.data.FileListener;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Screen that lists found photos and videos for marking; receives file results as FileListener and
 * thumbnail reload requests as ReloadListener.
 */
public class ListContent extends View implements ReloadListener, FileListener {
	
	private ListElement list;
	/**
	 * True while the waiting element stands in the list; cleared by the first setContent, and
	 * decides whether "Weiter" leaves the view or checks marks.
	 */
	private boolean showingWaiting=false;
	private Image folderIcon=null;
	private NGWaiting waiting;
	
	public ListContent(GUIManager manager,ViewManager vmanager){
		super(manager,vmanager,0);
		// Replaces the shared content manager, so any view reading viewManager.contentmanager
		// afterwards sees this list's content.
		viewManager.contentmanager=new ContentManager(7,3);
		NGMenuPanel menupanel=null;
		try{
			// On a missing icon the exception is only printed and folderIcon stays null, which is
			// then passed to the menu panel and popups.
			folderIcon=Image.createImage(getClass().getResourceAsStream("/folder_inactive15x15.png"));
		}catch(IOException e){
			e.printStackTrace();
		}
		menupanel=new NGMenuPanel(folderIcon,this);
		menupanel.setShowArrows(true);
		listElement.addElement(menupanel);
		NGTextItem info=new NGTextItem(GUIManager.SIZE_NODECL,25,0,0,this,true,2434341);
		info.addString("  FOTOS & VIDEOS AUSWÄHLEN",GUIManager.plainsmall,1613022,NGTextItem.LEFT);
		listElement.addElement(new Spacer(5,2434341));
		listElement.addElement(info);
		listElement.addElement(new Spacer(3,2434341));
		list=new NGBackGroundList(GUIManager.SIZE_FLOATING,0,0,0,GUIManager.ALL_TOP,false,true,0,this,Configuration.backgroundimage);
		waiting=new NGWaiting(GUIManager.SIZE_PER,60,0,0,this);
		listElement.addElement(list);
		commandBar=new NGCommandBar(this);
		commandBar.setLeftText("Weiter");
		commandBar.setMiddleText("Markieren");
		setCommandBar(commandBar);
		showingWaiting=true;
	}
	
	public boolean setVisible(boolean visible){
		if(visible){
			// Registers as file listener before any search starts, so results from findFiles or
			// listFiles arrive at setContent and doEvent.
			viewManager.getFileData().setListener(this);
			showingWaiting=true;
			// A search that found nothing left "Zurück" and no middle label behind.
			commandBar.setLeftText("Weiter");
			commandBar.setMiddleText("Markieren");
			// reset and readHashes run before loadingNecessary, which is asked right after them.
			viewManager.contentmanager.reset();
			viewManager.contentmanager.readHashes();
			// The waiting element goes in first; setContent removes it on the first result, and
			// doEvent(FINISHED) replaces it with a no-results text if none came.
			list.addElement(waiting);
			
			if(viewManager.contentmanager.loadingNecessary()){
				viewManager.contentmanager.setFinishedloading(false);
				// A full search empties the stored content first; otherwise the stored content is
				// listed again through listFiles.
				viewManager.contentmanager.removeAllElements();
				viewManager.getFileData().findFiles();
			}
			else{
				viewManager.getFileData().listFiles(viewManager.contentmanager);
			}
			showLayer(waiting);
					
		}else{
			// Detaches the listener so results arriving after hiding do not touch the cleared
			// list.
			viewManager.getFileData().setListener(null);
			list.removeAllElements();
			guiManager.removeTopLayer();
		}	
		return true;
	}
	
	public void sendEvent(int event) {
		super.sendEvent(event);
		Element focusedElement=null;
		switch(event){
			case GUIManager.GAME_RIGHT:
			case GUIManager.GAME_LEFT:
				viewManager.showHeadMenu(ViewManager.LISTCONTENT);
				break;
			case GUIManager.LSK:
				// While still waiting, "Weiter" returns to Home instead of requiring a mark.
				if(showingWaiting){
					viewManager.setView(ViewManager.HOME,false);
				}else{
					// marked counts selected items; zero blocks moving on to the edit view and shows a
					// popup whose left key closes it via POPUP_LEFT.
					if(viewManager.contentmanager.marked==0){
						viewManager.showPopup("Keine Markierung","Bitte wählen Sie zumindest ein Foto oder Video aus!","","OK",null,null,folderIcon,this);
					}else{
						viewManager.setView(ViewManager.EDITCONTENT,false);
					}
				}
				break;
			case GUIManager.RSK:
			case GUIManager.GAME_FIRE:
				if((focusedElement=guiManager.getFocusElement())!=null){
					if(focusedElement instanceof NGImage){
						// EVENT_MARK is sent to the image before isMark is read, so the mark
						// state read below is the one after it.
						focusedElement.doEvent(NGImage.EVENT_MARK);
						// List index and content manager index must match; setContent inserts both
						// at the same index to keep them aligned.
						ContentObject content=(ContentObject) viewManager.contentmanager.elementAt(list.indexOf(focusedElement));
						content.setMark(((NGImage)focusedElement).isMark());
						if(((NGImage)focusedElement).isMark()){
							viewManager.contentmanager.marked++;
						}else{
							viewManager.contentmanager.marked--;
						}
						commandBar.setMiddleText(((NGImage)focusedElement).isMark()?"Aufheben":"Markieren");				
					}
				}
				break;
			case GUIManager.EVENT_FOCUS:
				// A focus change only refreshes the middle label to the focused image's mark state.
				if((focusedElement=guiManager.getFocusElement())!=null){
					if(focusedElement instanceof NGImage){
						commandBar.setMiddleText(((NGImage)focusedElement).isMark()?"Aufheben":"Markieren");
					}
				}
				break;
			case GUIManager.EVENT_STATUSCHG:
				// A status change applies a mark change already made on the image, with the same
				// bookkeeping as the key case but without sending EVENT_MARK.
				if((focusedElement=guiManager.getFocusElement())!=null){
					if(focusedElement instanceof NGImage){
						ContentObject content=(ContentObject) viewManager.contentmanager.elementAt(list.indexOf(focusedElement));
						content.setMark(((NGImage)focusedElement).isMark());
						if(((NGImage)focusedElement).isMark()){
							viewManager.contentmanager.marked++;
						}else{
							viewManager.contentmanager.marked--;
						}
						commandBar.setMiddleText(((NGImage)focusedElement).isMark()?"Aufheben":"Markieren");				
					}
				}
				break;
			case Popup.POPUP_LEFT:
				guiManager.removeTopLayer();
				break;
		}
	}
	
	/**
	 * Inserts each content at the index addContent returns, keeping list and manager in the same
	 * order. Exceptions are logged, not thrown.
	 */
	public void setContent(ContentObject content){
		try{
			content.setTitle(content.getFilename());
			int index=viewManager.contentmanager.addContent(content);
			// Photos also request a thumbnail, which arrives later through setThumbnail.
			if(content.getType()==ContentObject.PICTURE){
				list.insertElementAt(new NGImage(null,"Name: "+content.getFilename(),"Größe: "+content.getSizeKB(),"Datum: "+content.getDateTime(".",false),this,content.isUploaded(),content.isMark(),true),index);
				 viewManager.getFileData().getThumbnail(content);
			}else{
				list.insertElementAt(new NGImage(null,"Name: "+content.getFilename(),"Größe: "+content.getSizeKB(),"Datum: "+content.getDateTime(".",false),this,content.isUploaded(),content.isMark(),false),index);
			}
			// First result replaces the waiting element and takes focus on the first list entry.
			if(showingWaiting){
				list.removeElement(waiting);
				list.elementAt(0).setFocus();
				showingWaiting=false;
			}
		}catch(Exception e){
			Debug.appenderror(" sC "+e.toString());
		}
	}
	
	public void setThumbnail(ContentObject thumbcontent){
		int listpos=viewManager.contentmanager.indexOf(thumbcontent);
		NGImage img=(NGImage)list.elementAt(listpos);
		img.setImg(thumbcontent.getThumbnail());
		// Thumbnail is dropped from the content once handed to the list image.
		thumbcontent.setThumbnail(null);
	}
	
	public void setVideo(ContentObject videocontent){	
	}
	
	public void doEvent(int event) {
		switch(event){
			// file search finished
			case FileListener.FINISHED:
				// FINISHED is the end of the file search; if still waiting, nothing was found, so
				// a message is shown and "Weiter" becomes "Zurück".
				viewManager.contentmanager.setFinishedloading(true);
				if(showingWaiting){
					list.removeElement(waiting);
					list.addElement(new Spacer(20,0));
					NGTextItem info=new NGTextItem(GUIManager.SIZE_NODECL,20,0,0,this,false,0);
					info.addString("Es konnten leider keine Bilder oder Videos gefunden werden.",GUIManager.plainsmall,16777215,NGTextItem.LEFT);
					list.addElement(info);
					commandBar.setLeftText("Zurück");
					commandBar.setMiddleText("");
					commandBar.setRightText("");
				}
		}	
	}

	/**
	 * Bounds are inclusive; requests thumbnails again only for photos in that range.
	 */
	public void reload(int from,int to){
		for(int i=from;i<=to;i++){
			ContentObject content=viewManager.contentmanager.getContent(i);
			if(content.getType()==ContentObject.PICTURE){
				viewManager.getFileData().getThumbnail(content);
			}
		}
	}

	public void clear(int from,int to){
	}
}
