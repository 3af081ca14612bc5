/*
 * Entry point of the MIDlet: startApp creates the GUIManager, loads twelve icon images from the
 * JAR, and pushes one layer holding a text field element and a bottom menu of six icons, then
 * gives focus to that text field. The MIDlet is the ActionListener for every element it builds, so
 * their events come back through sendEvent. The field currentElement is the state shared between
 * startApp and sendEvent: events either re-focus it and send it a command, or replace it in its
 * parent list with an NGImage. destroyApp relies on startApp having run, since it stops the
 * GUIManager that startApp created.
 */
package at.meldalin.app.core;

import at.meldalin.app.gui.data.NGButton;
import at.meldalin.app.gui.data.NGImage;
import at.meldalin.app.gui.data.NGMenuIcon;
import at.meldalin.app.gui.data.NGMenuListBottom;
import at.meldalin.app.gui.data.NGPlayerManger;
import at.meldalin.app.gui.data.NGTakeSnapshot;
import at.meldalin.app.gui.data.NGVideoCapture;
import at.meldalin.app.gui.data.NGVideoPlayer;
import at.meldalin.app.gui.data.Rectangle;
import at.meldalin.app.gui.data.TextComponents.NGTextFieldOld;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.Layer;
import at.meldalin.framework.gui.data.ListElement;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet implements ActionListener {
    private GUIManager guiManager;
    private Image cameraInactive, cameraActive, pictureInactive, pictureActive, 
                  homeInactive, homeActive, helpInactive, helpActive, 
                  exitInactive, exitActive, folderInactive, folderActive;
    private Element currentElement;
    private NGMenuListBottom menuList;
    private Layer mainLayer;
    
    public void startApp() {
        guiManager = new GUIManager(Display.getDisplay(this));
        // All twelve loads share one try block, so an IOException on one image leaves that image
        // and every later one null; those nulls are still passed to the NGMenuIcon constructors
        // below.
        try {
            cameraInactive = Image.createImage(getClass().getResourceAsStream("/createvideo_inactive18x15.png"));
            cameraActive   = Image.createImage(getClass().getResourceAsStream("/createvideo_active18x15.png"));
            pictureInactive = Image.createImage(getClass().getResourceAsStream("/createpicture_inactive17x14.png"));
            pictureActive   = Image.createImage(getClass().getResourceAsStream("/createpicture_active17x14.png"));
            homeInactive = Image.createImage(getClass().getResourceAsStream("/home_inactive15x15.png"));
            homeActive   = Image.createImage(getClass().getResourceAsStream("/home_active15x15.png"));
            helpInactive = Image.createImage(getClass().getResourceAsStream("/help_inactive15x15.png"));
            helpActive   = Image.createImage(getClass().getResourceAsStream("/help_active15x15.png"));
            exitInactive = Image.createImage(getClass().getResourceAsStream("/exit_inactive15x15.png"));
            exitActive   = Image.createImage(getClass().getResourceAsStream("/exit_active15x15.png"));
            folderInactive = Image.createImage(getClass().getResourceAsStream("/folder_inactive15x15.png"));
            folderActive   = Image.createImage(getClass().getResourceAsStream("/folder_active15x15.png"));
        } 
        catch (IOException ex) { ex.printStackTrace(); }
        mainLayer = new Layer(GUIManager.ALL_FLOATING, false, true, 0, this);
        currentElement = new NGTextFieldOld(3, this);
        menuList = new NGMenuListBottom(GUIManager.SIZE_FIX, 41, 0, 0, GUIManager.ALL_FLOATING, true, false, 0, this);
        menuList.addElement(new NGMenuIcon(homeActive, homeInactive, "Home", menuList));
        menuList.addElement(new NGMenuIcon(cameraActive, cameraInactive, "Camera", menuList));
        menuList.addElement(new NGMenuIcon(pictureActive, pictureInactive, "Picture", menuList));
        menuList.addElement(new NGMenuIcon(helpActive, helpInactive, "Help", menuList));
        menuList.addElement(new NGMenuIcon(exitActive, exitInactive, "Exit", menuList));
        menuList.addElement(new NGMenuIcon(folderActive, folderInactive, "Folder", menuList));
        mainLayer.addElement(currentElement);
        mainLayer.addElement(menuList);
        guiManager.addNewLayer(mainLayer);
        // Focus is set only after the layer has been handed to the GUIManager, so the element is
        // already in a registered layer when it takes focus.
        currentElement.setFocus();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // guiManager is created in startApp, so destroyApp must not be reached before startApp has
        // run.
        guiManager.stop();
    }

    public void action(String command) {
       
    }

    public void addNewList() {
    	// Pushes a new layer with three fixed-size rectangles on top of the layer stack; it is
    	// built anew on each call, so calling twice stacks two such layers.
    	Layer l = new Layer(GUIManager.ALL_FLOATING, false, true, 5000268, this);
        l.addElement(new Rectangle(GUIManager.SIZE_FIX, 60, 0, 0, this));
        l.addElement(new Rectangle(GUIManager.SIZE_FIX, 60, 0, 0, this));
        l.addElement(new Rectangle(GUIManager.SIZE_FIX, 60, 0, 0, this));
        guiManager.addNewLayer(l);
    }
    
    public void removeList() {
        // Pops whatever layer is on top, which is the one from addNewList only if nothing else was
        // pushed after it.
        guiManager.removeTopLayer();
    }
    
    public void quitApp() {
        // The GUIManager is stopped first; notifyDestroyed only tells the platform the MIDlet is
        // finished and does not call destroyApp itself.
        destroyApp(true);
        notifyDestroyed();
    }

    public void sendEvent(int eventID) {
        Element e;
        ListElement l;
        switch(eventID) {
            case NGButton.EVENT_BUTTONPRESSED:
                // With no focused element, the current element is sent NGVideoCapture's init
                // command; with any focused element, NGTakeSnapshot's. In both cases a running
                // player is closed first when the current element is an NGPlayerManger, and focus
                // is moved back to it.
                if ((e = guiManager.getFocusElement()) == null) {
                    if (currentElement instanceof NGPlayerManger) {
                        ((NGPlayerManger)currentElement).closePlayer();
                    }
                    currentElement.setFocus();
                    currentElement.doEvent(NGVideoCapture.COMMAND_INITCAMERA);
                    return;
                }
                else if (e != null) {
                    if (currentElement instanceof NGPlayerManger) {
                        ((NGPlayerManger)currentElement).closePlayer();
                    }
                    currentElement.setFocus();
                    currentElement.doEvent(NGTakeSnapshot.COMMAND_INITCAMERA);
                    return;
                }
                break;
            case NGTakeSnapshot.EVENT_GETIMAGE:
                // This case requires currentElement to be an NGTakeSnapshot; its bytes are decoded
                // by Image.createImage in an encoded image format, not as raw pixels.
                l = currentElement.getParent();
                byte[] data = ((NGTakeSnapshot)currentElement).getSnapShotData();
                Image i = Image.createImage(data, 0, data.length);
                NGImage ni = new NGImage(i, "SnapShot", "232", "pic", this, false, false, true);
                // Arguments are evaluated left to right: the first is still the old element, then
                // the assignment makes ni the current element before replaceElement runs, so the
                // field and the list change together.
                l.replaceElement(currentElement, currentElement = ni);
                currentElement.setFocus();
                break;
            // Hands focus back to the current element, then forwards COMMAND_INITSCREEN to it.
            case NGVideoCapture.EVENT_VIDEOCAPTURED:
                currentElement.setFocus();
                currentElement.doEvent(NGVideoPlayer.COMMAND_INITSCREEN);
                return;
        }
    }
}
