/*
 * Runs a six-step first-use tour. Each step rebuilds the view's shared listElement from parts
 * built once in the constructor, plus a bottom tour row with a numbered heading, a key image and
 * instruction text. setVisible always starts at step 1. sendEvent moves through the steps with the
 * right soft key and the fold-opened event, relabels the command bar for the focused element, and
 * switches to the Home view after step 6 or on skip. showStep writes the step field that sendEvent
 * reads to choose what each key does; reaching step 2 stores showtour=false through CacheData.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGBackGroundList;
import at.meldalin.app.gui.data.NGButton;
import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGFoldList;
import at.meldalin.app.gui.data.NGFoldListHeader;
import at.meldalin.app.gui.data.NGMenuIcon;
import at.meldalin.app.gui.data.NGMenuList;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.app.gui.data.NGPlainImage;
import at.meldalin.app.gui.data.NGRadioButtons;
import at.meldalin.app.gui.data.NGTextItem;
import at.meldalin.app.gui.data.Spacer;
import at.meldalin.app.gui.data.TextComponents.NGTextFieldOld;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.CacheData;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An introduction tour. Shows a few pages explaining the navigation.
 */
public class IntroTour extends View {
  
    // Images
    private Image htaste_35x35;
    /**
     * These three key images go into the tour row: htaste_35x35 in step 2, vtaste_35x35 in steps 3
     * and 5, mtaste_35x35 in step 4. Each stays null if its load in the constructor does not
     * complete.
     */
    private Image vtaste_35x35;
    private Image mtaste_35x35;

  /**
   * Holds the centred text of step 1 and of step 6 over Configuration.backgroundimage; step 6
   * empties it before adding its own text item.
   */
  private NGBackGroundList backgroundList;
  /**
   * titleItem and bodyItem are replaced by a fresh NGTextItem in every step, so no text carries
   * over from one step to the next.
   */
  private NGTextItem titleItem;
  private NGTextItem bodyItem;
  /**
   * Menu of seven icons shown only in step 2, where focus starts on homeIcon.
   */
  private NGMenuList menuList;
  /**
   * Panel shown at the top of steps 3, 4 and 5; built with the inactive home image.
   */
  private NGMenuPanel menuPanel;

  /**
   * Instruction panel added below the content in steps 2 to 5; the panel object is reused, while
   * its two child rows are emptied and refilled by each step.
   */
  private ListElement tourRow;
  private ListElement tourTextRow;
  private ListElement tourImageRow;
  /**
   * Kept as a field so step 2 can put focus on the first menu icon.
   */
  private NGMenuIcon homeIcon;
  /**
   * Row of photo, video and file buttons shown only in step 3.
   */
  private ListElement mediaButtonRow;
  /**
   * Holds bodyItem and a trailing spacer; each of steps 2 to 5 empties it and adds it to
   * tourImageRow after the key image.
   */
  private ListElement bodyRow;
  private NGButton videoButton;
  private NGButton photoButton;
  private NGButton fileButton;
  /**
   * The three folds live in foldRow and are shown in steps 4 and 5; each is set to auto-close.
   */
  private NGFoldList titleFold;
  private NGFoldList descriptionFold;
  private NGFoldList accessFold;
  /**
   * Kept so step 4 can focus the title fold's header, which makes opening that fold the first
   * thing the user tries.
   */
  private NGFoldListHeader titleFoldHeader;
  private ListElement foldRow;
  /**
   * Single-choice radios inside accessFold; the first entry starts selected.
   */
  private NGRadioButtons accessRadios;
  /**
   * Current tour step, 0 until the first showStep call and 1 to 6 after it; only showStep writes
   * it, and sendEvent reads it to decide what the right soft key and fold opening do.
   */
  private int step;


  /**
   * Builds every component once; showStep later only rearranges and refills them, so fields
   * created here must exist before the first setVisible(true).
   */
  public IntroTour(GUIManager parent, ViewManager vm) {
    super(parent, vm, 0);

    // The images start as null so that, if loading stops early, every component below is still
    // built, taking null for each image not yet loaded.
    Image video_inactive = null;
    Image video_active = null;
    Image photo_inactive = null;
    Image photo_active = null;
    Image home_inactive = null;
    Image home_active = null;
    Image help_inactive = null;
    Image help_active = null;
    Image exit_inactive = null;
    Image exit_active = null;
    Image folder_inactive = null;
    Image folder_active = null;
    Image about_active = null;
    Image about_inactive = null;

    // The loads run in order, so an IOException skips the failing image and every image after it
    // in this block; those keep their null value.
    try {
      htaste_35x35 = Image.createImage("/hnavi_35x35.png");
      vtaste_35x35 = Image.createImage("/vnavi_35x35.png");
      mtaste_35x35 = Image.createImage("/mnavi_35x35.png");

      video_inactive =
          Image.createImage(this.getClass().getResourceAsStream("/createvideo_inactive18x15.png"));
      video_active =
          Image.createImage(this.getClass()
              .getResourceAsStream("/createvideo_active18x15.png"));
      photo_inactive =
          Image.createImage(this.getClass()
              .getResourceAsStream("/createpicture_inactive17x14.png"));
      photo_active =
          Image.createImage(this.getClass().getResourceAsStream("/createpicture_active17x14.png"));
      home_inactive = Image.createImage(this.getClass().getResourceAsStream("/home_inactive15x15.png"));
      home_active = Image.createImage(this.getClass().getResourceAsStream("/home_active15x15.png"));
      help_inactive = Image.createImage(this.getClass().getResourceAsStream("/help_inactive15x15.png"));
      help_active = Image.createImage(this.getClass().getResourceAsStream("/help_active15x15.png"));
      exit_inactive = Image.createImage(this.getClass().getResourceAsStream("/exit_inactive15x15.png"));
      exit_active = Image.createImage(this.getClass().getResourceAsStream("/exit_active15x15.png"));
      folder_inactive =
          Image.createImage(this.getClass().getResourceAsStream("/folder_inactive15x15.png"));
      folder_active =
          Image.createImage(this.getClass().getResourceAsStream("/folder_active15x15.png"));
      // These two are loaded by path, not through getResourceAsStream.
      about_inactive = Image.createImage("/about_inactive.png");
      about_active = Image.createImage("/about_active.png");
    } catch(IOException ioexception) {
      // The failure is only logged with an "introtour:" prefix and construction carries on.
      Debug.appenderror("introtour:" + ioexception.getMessage());
    }


    // Fold list row.
    foldRow = new ListElement(GUIManager.SIZE_FLOATING, 0, 0, 0, GUIManager.ALL_CENTRAL,
        false, true, 0, this);

    // Fold list: title.
    titleFoldHeader = new NGFoldListHeader(this, "Titel:", "Kein Title");
    // Uses the titleFoldHeader field rather than an inline header so step 4 can focus it.
    titleFold =
        new NGFoldList(GUIManager.SIZE_NODECL, 0, 0, 0, GUIManager.ALL_FLOATING, false, this, titleFoldHeader);
    // With auto-close set, the fold can close itself; sendEvent also folds the parent explicitly
    // on GAME_FIRE.
    titleFold.setAutoClose(true);
    titleFold.addElement(new NGTextFieldOld(3, this));

    // Description.
    descriptionFold =
        new NGFoldList(GUIManager.SIZE_NODECL, 0, 0, 0, GUIManager.ALL_FLOATING, false, this, new NGFoldListHeader(
            this, "Beschreibung:", "Keine Beschreibung"));
    descriptionFold.setAutoClose(true);
    descriptionFold.addElement(new NGTextFieldOld(3, this));

    // Access.
    accessFold =
        new NGFoldList(GUIManager.SIZE_NODECL, 0, 0, 0, GUIManager.ALL_FLOATING, false, this, new NGFoldListHeader(
            this, "Zugriffslevel:", "Öffentlich"));
    accessFold.setAutoClose(true);
    // SINGLE_CHOICE keeps one of the two access levels selected; "Öffentlich" is selected at the
    // start, matching the header's initial text.
    accessRadios = new NGRadioButtons(NGRadioButtons.SINGLE_CHOICE, this);
    accessRadios.addRadio("Öffentlich", true);
    accessRadios.addRadio("Privat", false);
    accessFold.addElement(accessRadios);

    // The order of these three calls sets the top-to-bottom order of the folds.
    foldRow.addElement(titleFold);
    foldRow.addElement(descriptionFold);
    foldRow.addElement(accessFold);

    // Media buttons.
    mediaButtonRow =
        new ListElement(GUIManager.SIZE_FLOATING, 0, 0, 0, GUIManager.ALL_CENTRAL, false,
            true, 0, this);
    // The buttons reuse the same active and inactive images as the matching menu icons below.
    photoButton = new NGButton(photo_active, photo_inactive, "Foto aufnehmen", this);
    mediaButtonRow.addElement(photoButton);
    videoButton = new NGButton(video_active, video_inactive, "Video aufnehmen", this);
    mediaButtonRow.addElement(videoButton);
    fileButton = new NGButton(folder_active, folder_inactive, "Datei auswählen", this);
    mediaButtonRow.addElement(fileButton);

    // Menu list.
    menuList = new NGMenuList(this);

    // Home icon.
    homeIcon = new NGMenuIcon(home_active, home_inactive, "Home", menuList);
    // homeIcon goes in first, so it is the icon focused when step 2 opens.
    menuList.addElement(homeIcon);
    menuList.addElement(new NGMenuIcon(photo_active, photo_inactive, "Foto aufnehmen", menuList));
    menuList.addElement(new NGMenuIcon(video_active, video_inactive, "Video aufnehmen", menuList));
    menuList.addElement(new NGMenuIcon(folder_active, folder_inactive, "Datei auswählen", menuList));
    menuList.addElement(new NGMenuIcon(help_active, help_inactive, "Hilfe", menuList));
    menuList.addElement(new NGMenuIcon(about_active, about_inactive, "Über", menuList));
    menuList.addElement(new NGMenuIcon(exit_active, exit_inactive, "Beenden", menuList));

    // Menu Bar.
    menuPanel =
        new NGMenuPanel(home_inactive, this);

    // Tour texts.
    tourRow =
        new ListElement(GUIManager.SIZE_PER, 45, 0, 0, GUIManager.ALL_BOTTOM,
            false, true, 14342874, this);
    // Upper child of tourRow, refilled in each step with spacers around the numbered heading.
    tourTextRow =
        new ListElement(GUIManager.SIZE_NODECL, 0, 0, 0, GUIManager.ALL_TOP, false,
            true, 36552, this);
    // Lower child of tourRow, refilled in each step with a spacer, the key image and bodyRow.
    tourImageRow =
        new ListElement(GUIManager.SIZE_FLOATING, 0, 0, 0, GUIManager.ALL_TOP, true, true,
            2500134, this);
    // Text row is added before the image row, so the heading appears above the image and
    // instructions.
    tourRow.addElement(tourTextRow);
    tourRow.addElement(tourImageRow);

    // Background.
    backgroundList =
        new NGBackGroundList(GUIManager.SIZE_FLOATING, 0, 0, 0, GUIManager.ALL_CENTRAL,
            false, true, 0, this, Configuration.backgroundimage);

    // Body row.
    bodyRow =
        new ListElement(GUIManager.SIZE_FLOATING, 0, 0, 0, GUIManager.ALL_TOP, false, false, 0,
            this);

    // The view starts out showing only the background; step 1 rebuilds listElement when the view
    // becomes visible.
    listElement.addElement(backgroundList);

    // create command bar.
    commandBar = new NGCommandBar(this);
    // Same labels as step 1: left skips the tour, right advances it.
    commandBar.setLeftText("Überspringen");
    commandBar.setMiddleText("");
    commandBar.setRightText("Weiter");
    this.setCommandBar(commandBar);
  }

  /**
   * Sets the visiblity of the view. When setting the view to visible, it will also show the content
   * list.
   */
  public boolean setVisible(boolean visible) {
    // showStep(1) runs before showLayer, so the layer already holds step 1 when it is shown; each
    // call with true restarts the tour from the beginning.
    if(visible) {
      this.showStep(1);
      this.showLayer(listElement);
    } else {
      // Hiding removes the top layer of the GUI manager, which is the layer pushed by showLayer
      // while the tour is shown.
      guiManager.removeTopLayer();
    }
    // Both branches return false.
    return false;
  }

  /**
   * Sends an event to the appropriate element or handles it.
   */
  public void sendEvent(int eventcode) {
    // The superclass sees every event code first; the switch below only adds tour behaviour on
    // top.
    super.sendEvent(eventcode);
    switch(eventcode) {
      // Labels follow the focused element: a text field gets "Schließen"/"Löschen", radios get
      // "Schließen"/"Wählen", a fold header "Öffnen"/"Weiter", anything else an empty middle and
      // "Weiter". These match what the right soft key does in step 5.
      case GUIManager.EVENT_FOCUS:
        Element focused;
        // The assignment inside the condition stores the focused element for both branches.
        if(!((focused = guiManager.getFocusElement()) instanceof NGTextFieldOld)) {
          if(focused instanceof NGRadioButtons) {
            commandBar.setMiddleText("Schließen");
            commandBar.setRightText("Wählen");
          } else if(focused instanceof NGFoldListHeader) {
            commandBar.setMiddleText("Öffnen");
            commandBar.setRightText("Weiter");
          } else {
            commandBar.setMiddleText("");
            commandBar.setRightText("Weiter");
          }
        } else {
          commandBar.setMiddleText("Schließen");
          commandBar.setRightText("Löschen");
        }
        break;
      case NGFoldListHeader.EVENT_FOLD_OPENED:
        // Only step 4 reacts to this event: it moves on to step 5 and updates the labels for the
        // new focus. Unlike EVENT_FOCUS, a fold header leaves the labels unchanged here.
        switch(step) {
          // After showStep(5) reset the labels, the focus is read again; if it is neither a text
          // field nor radios, the labels stay as step 5 set them.
          case 4:
            showStep(5);
            if(!((focused = guiManager.getFocusElement()) instanceof NGTextFieldOld)) {
              if(focused instanceof NGRadioButtons) {
                commandBar.setMiddleText("Schließen");
                commandBar.setRightText("Wählen");
              }
            } else {
              commandBar.setMiddleText("Schließen");
              commandBar.setRightText("Löschen");
            }
            break;
        }
        break;
      // This event moves through steps 1 to 6 and then leaves the tour for Home.
      case GUIManager.RSK:
        // Read before the step switch but used only by step 5.
        Element focusedElement = guiManager.getFocusElement();
        switch(step) {
          case 1:
            this.showStep(2);
            break;
          case 2:
            this.showStep(3);
            break;
          case 3:
            this.showStep(4);
            // Set after showStep because showStep(4) clears the middle label; step 4 focuses a
            // fold header, so "Öffnen" matches.
            commandBar.setMiddleText("Öffnen");
            break;
          case 4:
            // The right key also leaves step 4 without opening a fold, reaching the same step 5 as
            // EVENT_FOLD_OPENED.
            this.showStep(5);
            break;
          case 5:
            // In step 5 the right key acts on the focus first: in a text field it sends the delete
            // command, on radios it selects, and only with focus elsewhere does it go to step 6.
            // Example: with focus in the description field, pressing right deletes text instead of
            // advancing.
            if(focusedElement instanceof NGTextFieldOld)
              focusedElement.doEvent(NGTextFieldOld.COMMAND_DEL);
            else if(focusedElement instanceof NGRadioButtons)
              focusedElement.doEvent(NGRadioButtons.EVENT_SELECT);
            else
              this.showStep(6);
            break;
          case 6:
            // Finishing step 6 goes to Home, the same view the left soft key opens from any step.
            viewManager.setView(ViewManager.HOME, false);
            break;
        }
        break;
      case GUIManager.LSK:
        // Skipping from any step goes to Home, the same target as finishing step 6.
        viewManager.setView(ViewManager.HOME, false);
        break;
      case GUIManager.GAME_FIRE:
        // GAME_FIRE on a fold header is left to the superclass and other handlers; nothing here
        // changes.
        if((focusedElement = guiManager.getFocusElement()) instanceof NGFoldListHeader)
          break;
        // For an element inside a fold, the fold is closed and focus moves to the fold's element
        // at index 0.
        if(focusedElement.getParent() instanceof NGFoldList) {
          ((NGFoldList) focusedElement.getParent()).setFolded(true);
          focusedElement.getParent().elementAt(0).setFocus();
        }
        break;
    }
  }

  /**
   * Shows the given step of the tour. Will start with 1 and end with 6.
   */
  private void showStep(int step) {
    // The step is stored before the switch, so a value outside 1 to 6 matches no case and changes
    // only the field.
    this.step = step;
    switch(this.step) {
      case 1:
        // Every step clears listElement first because it shares the same elements; adding one
        // twice would show it twice.
        listElement.removeAllElements();
        // Step 1 adds a new title item to backgroundList and shows backgroundList alone.
        titleItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
        titleItem.addString("Erste Schritte", GUIManager.boldlarge, 0xFFFFFF,
            NGTextItem.CENTER);
        titleItem
            .addString("Drücken Sie \"Weiter\" um die Tour zu starten!", GUIManager.plainmedium,
                0xFFFFFF, NGTextItem.CENTER);
        backgroundList.addElement(titleItem);
        listElement.addElement(backgroundList);
        commandBar.setLeftText("Überspringen");
        commandBar.setMiddleText("");
        commandBar.setRightText("Weiter");
        this.setCommandBar(commandBar);
        break;
      case 2:
        // Don't show the tour again.
        CacheData.addConfig("showtour=false");
        // From here on the steps replace the background layout with the real controls being
        // explained.
        listElement.removeAllElements();
        listElement.addElement(menuList);
        // Focus on the first menu icon lets left and right move through the menu while this step
        // is shown.
        homeIcon.setFocus();
        // An empty floating row sits between the menu and the tour row, which lands at the bottom.
        listElement.addElement(new ListElement(GUIManager.SIZE_FLOATING, 0, 0, 0,
            GUIManager.ALL_TOP, false, false, 0, this));
        titleItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
        titleItem.addString(" 1. Nach links und rechts scrollen",
            GUIManager.plainsmall, 0xFFFFFF, NGTextItem.LEFT);
        // tourTextRow, tourImageRow and bodyRow persist across steps, so each of steps 2 to 5
        // empties them before refilling.
        tourTextRow.removeAllElements();
        tourTextRow.addElement(new Spacer(GUIManager.SIZE_FIX, 1, 0, 0));
        tourTextRow.addElement(titleItem);
        tourTextRow.addElement(new Spacer(2, 2500134));
        
        // Add image.
        tourImageRow.removeAllElements();
        tourImageRow.addElement(new Spacer(5, 2500134));
        // Key image placed before bodyRow, so the instructions follow the picture in the same row.
        tourImageRow.addElement(new NGPlainImage(GUIManager.SIZE_FIX, 45, 0, 0, this, htaste_35x35, true, false));

        bodyItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
        bodyItem
            .addString("Drücken Sie links oder rechts um das Hauptmenü zu öffnen und um zu navigieren.", GUIManager.plainsmall, 0xFFFFFF,
                NGTextItem.LEFT);
        // The empty string separates the two instruction paragraphs.
        bodyItem.addString("",
            GUIManager.plainsmall, 0xFFFFFF,
            NGTextItem.LEFT);
        bodyItem
            .addString("Probieren Sie es jetzt aus und drücken Sie \"Weiter\" wenn Sie fertig sind.",
                GUIManager.plainsmall, 0xFFFFFF, NGTextItem.LEFT);
        bodyRow.removeAllElements();
        bodyRow.addElement(bodyItem);
        bodyRow.addElement(new Spacer(GUIManager.SIZE_FIX, 2, 0, 0));
        tourImageRow.addElement(bodyRow);
        
        // Added last so the tour panel comes after the controls being demonstrated.
        listElement.addElement(tourRow);
        // Labels are reset in every step because EVENT_FOCUS handling may have changed them.
        commandBar.setLeftText("Überspringen");
        commandBar.setMiddleText("");
        commandBar.setRightText("Weiter");
        this.setCommandBar(commandBar);
        break;
      case 3:
        listElement.removeAllElements();
        listElement.addElement(menuPanel);
        // Step 3 shows the menu panel above the three media buttons.
        listElement.addElement(mediaButtonRow);
        titleItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
        titleItem.addString(" 2. Nach oben und unten scrollen",
            GUIManager.plainsmall, 0xFFFFFF, NGTextItem.LEFT);
        tourTextRow.removeAllElements();
        tourTextRow.addElement(new Spacer(GUIManager.SIZE_FIX, 1, 0, 0));
        tourTextRow.addElement(titleItem);
        tourTextRow.addElement(new Spacer(2, 2500134));
        // Focus starts on the video button, the second of the three, so both up and down have a
        // button to move to.
        videoButton.setFocus();
        
        // Add image.
        tourImageRow.removeAllElements();
        tourImageRow.addElement(new Spacer(5, 2500134));
        tourImageRow.addElement(new NGPlainImage(GUIManager.SIZE_FIX, 45, 0, 0, this, vtaste_35x35, true, false));
        
        bodyItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
        bodyItem
            .addString("Drücken Sie oben oder unten um über die Seite zu navigieren.", GUIManager.plainsmall, 0xFFFFFF,
                NGTextItem.LEFT);
        bodyItem
            .addString("Probieren Sie es jetzt aus und drücken Sie \"Weiter\" wenn Sie fertig sind.",
                GUIManager.plainsmall, 0xFFFFFF, NGTextItem.LEFT);
        bodyRow.removeAllElements();
        bodyRow.addElement(bodyItem);
        bodyRow.addElement(new Spacer(GUIManager.SIZE_FIX, 2, 0, 0));
        tourImageRow.addElement(bodyRow);
        listElement.addElement(tourRow);
        commandBar.setLeftText("Überspringen");
        commandBar.setMiddleText("");
        commandBar.setRightText("Weiter");
        this.setCommandBar(commandBar);
        break;
      case 4:
        listElement.removeAllElements();
        listElement.addElement(menuPanel);
        // Step 4 shows the folds, still closed, with focus on the title fold header.
        listElement.addElement(foldRow);
        titleFoldHeader.setFocus();
        titleItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
        titleItem.addString(" 3. Objekt auswählen", GUIManager.plainsmall, 0xFFFFFF,
            NGTextItem.LEFT);
        tourTextRow.removeAllElements();
        tourTextRow.addElement(new Spacer(GUIManager.SIZE_FIX, 1, 0, 0));
        tourTextRow.addElement(titleItem);
        tourTextRow.addElement(new Spacer(2, 2500134));
        
        // Add image.
        tourImageRow.removeAllElements();
        tourImageRow.addElement(new Spacer(5, 2500134));
        tourImageRow.addElement(new NGPlainImage(GUIManager.SIZE_FIX, 45, 0, 0, this, mtaste_35x35, true, false));
        
        bodyItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
        bodyItem
        .addString("Drücken Sie auf ein Objekt um es zu öffnen.", GUIManager.plainsmall, 0xFFFFFF,
                NGTextItem.LEFT);
        bodyItem.addString("",
            GUIManager.plainsmall, 0xFFFFFF,
            NGTextItem.LEFT);
        bodyItem
            .addString("Versuchen Sie es!", GUIManager.plainsmall, 0xFFFFFF,
                NGTextItem.LEFT);
        bodyRow.removeAllElements();
        bodyRow.addElement(bodyItem);
        bodyRow.addElement(new Spacer(GUIManager.SIZE_FIX, 2, 0, 0));
        tourImageRow.addElement(bodyRow);
        listElement.addElement(tourRow);
        commandBar.setLeftText("Überspringen");
        commandBar.setMiddleText("");
        commandBar.setRightText("Weiter");
        this.setCommandBar(commandBar);
        break;
      case 5:
        listElement.removeAllElements();
        // Step 5 reuses step 4's layout but sets no focus, so focus stays where it was, often
        // inside a fold just opened.
        listElement.addElement(menuPanel);
        listElement.addElement(foldRow);
        titleItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
        titleItem.addString(" 4. Objekte schließen", GUIManager.plainsmall, 0xFFFFFF,
            NGTextItem.LEFT);
        tourTextRow.removeAllElements();
        tourTextRow.addElement(new Spacer(GUIManager.SIZE_FIX, 1, 0, 0));
        tourTextRow.addElement(titleItem);
        tourTextRow.addElement(new Spacer(2, 2500134));
        
        // Add image.
        tourImageRow.removeAllElements();
        tourImageRow.addElement(new Spacer(5, 2500134));
        // Uses the same up/down key image as step 3, since closing a fold is done with those keys.
        tourImageRow.addElement(new NGPlainImage(GUIManager.SIZE_FIX, 45, 0, 0, this, vtaste_35x35, true, false));
        
        bodyItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
        bodyItem
            .addString("Drücken Sie oben oder unten um das Objekt zu schließen.", GUIManager.plainsmall, 0xFFFFFF,
                NGTextItem.LEFT);
        bodyItem
            .addString("Probieren Sie es jetzt aus und drücken Sie \"Weiter\" wenn Sie fertig sind.",
                GUIManager.plainsmall, 0xFFFFFF, NGTextItem.LEFT);
        bodyRow.removeAllElements();
        bodyRow.addElement(bodyItem);
        bodyRow.addElement(new Spacer(GUIManager.SIZE_FIX, 2, 0, 0));
        tourImageRow.addElement(bodyRow);
        listElement.addElement(tourRow);
        commandBar.setLeftText("Überspringen");
        commandBar.setMiddleText("");
        commandBar.setRightText("Weiter");
        this.setCommandBar(commandBar);
        break;
      case 6:
        // Step 6 drops the tour panel and all controls, showing only the closing text over the
        // background.
        listElement.removeAllElements();
        bodyItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, false, 0);
        bodyItem.addString("Erste Schritte", GUIManager.boldlarge, 0xFFFFFF,
            NGTextItem.CENTER);
        bodyItem
            .addString("", GUIManager.boldlarge, 0xFFFFFF, NGTextItem.CENTER);
        bodyItem
            .addString(
                "Die Einführung ist abgeschlossen, wählen Sie \"Weiter\" um die Sternwerk Plattform zu verwenden!",
                GUIManager.plainmedium, 0xFFFFFF, NGTextItem.CENTER);
        bodyItem
            .addString(
                "Besuchen Sie die Sternwerk Plattform im Internet unter portal.sternwerk.example",
                GUIManager.plainmedium, 0xFFFFFF, NGTextItem.CENTER);
        // Emptied first so the step 1 title item is no longer shown alongside the closing text.
        backgroundList.removeAllElements();
        backgroundList.addElement(bodyItem);
        listElement.addElement(backgroundList);
        // The left label is blank, though the left soft key still opens Home as in every other
        // step.
        commandBar.setLeftText("");
        commandBar.setMiddleText("");
        commandBar.setRightText("Weiter");
        // Focus moves to the text item so no fold, field or radio stays focused after the tour.
        bodyItem.setFocus();
        this.setCommandBar(commandBar);
        break;
    }
  }

}
