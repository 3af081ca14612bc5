package at.meldalin.app.core;

import at.meldalin.app.gui.data.NGAttentionForm;
import at.meldalin.app.gui.data.NGButton;
import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGMenuIcon;
import at.meldalin.app.gui.data.NGMenuList;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Layer;
import at.meldalin.framework.gui.data.ListElement;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * RaikoActions class that arises all (possible) actions - made by the user
 * Calls other methods and different layers.
 * Loads images from resources
 */

public class RaikoActions implements ActionListener {
    private Image cameraInactive, cameraActive, pictureInactive, pictureActive,
                  homeInactive, homeActive, helpInactive, helpActive,
                  exitInactive, exitActive;
    private GUIManager guiManager;
    private Layer updateLayer, menuLayer;
    private NGMenuList menuList;
    private NGMenuIcon homeIcon;


    /**
     * Loads the icon images and builds the bottom menu once, so every later opening of the menu
     * layer reuses the same list and icons.
     */
    public RaikoActions(GUIManager guiManager){
        this.guiManager=guiManager;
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
            Image folderInactive = Image.createImage(getClass().getResourceAsStream("/folder_inactive15x15.png"));
            Image folderActive   = Image.createImage(getClass().getResourceAsStream("/folder_active15x15.png"));
        }
        catch (IOException ex) { ex.printStackTrace(); }
        
        //menu list for menuLayer
        menuList = new NGMenuList(GUIManager.SIZE_FIX, 41, 0, 0, GUIManager.ALL_CENTRAL, true, false, 0, this);
        // The Home icon is kept in a field so that it can get focus each time the menu layer is
        // shown.
        menuList.addElement(homeIcon = new NGMenuIcon(homeActive, homeInactive, "Home", menuList));
        menuList.addElement(new NGMenuIcon(cameraActive, cameraInactive, "Camera", menuList));
        menuList.addElement(new NGMenuIcon(pictureActive, pictureInactive, "Picture", menuList));
        menuList.addElement(new NGMenuIcon(helpActive, helpInactive, "Help", menuList));
        menuList.addElement(new NGMenuIcon(exitActive, exitInactive, "Exit", menuList));
    }
    
    /*
     Cases are started by user send-action to trigger which action should be done.
     */

    public void sendEvent(int eventID) {
        ListElement l;
        switch(eventID) {
            // The right and left soft keys and the fire key each pop the top layer.
            case GUIManager.RSK:
            case GUIManager.LSK:
            case GUIManager.GAME_FIRE:
                guiManager.removeTopLayer();
                break;
            case NGButton.EVENT_BUTTONPRESSED:///button is pressed -> layout changes are set : panels , command bars

                // The update layer is built on the first press only. Later presses push the same
                // instance again.
                if (updateLayer == null) {
                    updateLayer = new Layer(GUIManager.ALL_FLOATING, false, true, 0x00999999, this);
                    updateLayer.addElement(new NGMenuPanel(exitInactive, this)); //TOP MENU
                    // The height is written as 50-10, so the list gets 40.
                    l = new ListElement(GUIManager.SIZE_FLOATING, 50-10, 0, 0, GUIManager.ALL_FLOATING, false, false, 0x004c4c4c, this);
                    NGAttentionForm nf = new NGAttentionForm(this);
                    nf.setTitle("Update");
                    nf.setText("A new version is available for download!");
                    nf.setQuestion("Download now?");
                    l.addElement(nf);
                    updateLayer.addElement(l);
                    NGCommandBar b = new NGCommandBar(this);
                    b.setLeftText("Yes");
                    b.setRightText("No");
                    updateLayer.addElement(b); //Bottom Command Bar
                }
                guiManager.addNewLayer(updateLayer);
                break;
            case GUIManager.GAME_RIGHT:
            case GUIManager.GAME_LEFT:
               // The menu layer is built lazily once. The shared menuList is added to it only
               // here, so the menu is not on screen before the first left or right key.
               if (menuLayer == null) {
                    menuLayer = new Layer(GUIManager.ALL_FLOATING, false, false, 0x00999999, this);
                    menuLayer.addElement(menuList); //Bottom Menu
                    l = new ListElement(GUIManager.SIZE_FLOATING, 50-10, 0, 0, GUIManager.ALL_FLOATING, false, false, 0x004c4c4c, this);
                    menuLayer.addElement(l); //Upper List in Menu
                    NGCommandBar b = new NGCommandBar(this);
                    b.setLeftText("Select");
                    menuLayer.addElement(b); //Bottom Command Bar
                }
                // Focus is set after the layer is pushed, so the Home icon is selected every time
                // the menu opens.
                guiManager.addNewLayer(menuLayer);
                homeIcon.setFocus();
                break;
        }
    }
}
