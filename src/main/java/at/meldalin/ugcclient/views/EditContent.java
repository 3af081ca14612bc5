/*
 * Shows an editing screen for the marked content objects, one photo or video at a time, where the
 * user sets title, description, access level and tags before upload. The constructor builds a
 * fixed layout: a menu panel, an optional "n von m" selection line, and contentList. contentList
 * holds a media slot (first a waiting element), a date and size line, and four fold lists with
 * their input fields. showContent fills the fields from a ContentObject and either displays its
 * media at once or asks the file data for it. The setThumbnail and setVideo callbacks then swap
 * the media in if that object is still shown. storeFields copies the edits back into the object,
 * which sendEvent does before switching objects or uploading.
 */
package at.meldalin.ugcclient.views;

import at.meldalin.app.gui.data.NGCommandBar;
import at.meldalin.app.gui.data.NGFoldList;
import at.meldalin.app.gui.data.NGFoldListHeader;
import at.meldalin.app.gui.data.NGMenuIcon;
import at.meldalin.app.gui.data.NGMenuPanel;
import at.meldalin.app.gui.data.NGPlainImage;
import at.meldalin.app.gui.data.NGRadioButtons;
import at.meldalin.app.gui.data.NGSelectionItem;
import at.meldalin.app.gui.data.NGTextItem;
import at.meldalin.app.gui.data.NGVideoPlayer;
import at.meldalin.app.gui.data.NGWaiting;
import at.meldalin.app.gui.data.TextComponents.NGTextFieldOld;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.Calculation;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.ListElement;
import at.meldalin.ugcclient.core.Configuration;
import at.meldalin.ugcclient.data.ContentObject;
import at.meldalin.ugcclient.data.FileListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public class EditContent extends View implements FileListener {

    private NGMenuPanel menuPanel;
    private ListElement contentList;
    private NGSelectionItem selectionItem;
    /**
     * The element currently in the media slot of contentList: the waiting element, an NGPlainImage
     * or an NGVideoPlayer. It is exchanged only through contentList.replaceElement, so it must
     * always be the instance actually held by the list.
     */
    private Element currentElement;
    private NGTextItem sizeItem;
    private NGFoldListHeader titleHeader;
    private NGFoldListHeader descriptionHeader;
    private NGFoldListHeader accessHeader;
    private NGFoldListHeader tagsHeader;
    private NGFoldList titleFoldList;
    private NGFoldList descriptionFoldList;
    private NGFoldList accessFoldList;
    private NGFoldList tagsFoldList;
    private NGTextFieldOld titleField;
    private NGTextFieldOld descriptionField;
    private NGTextFieldOld tagsField;
    private NGRadioButtons accessRadios;
    /**
     * The object whose data the fields show; storeFields writes the field values back into it, so
     * it must be set by showContent before any store.
     */
    private ContentObject currentContent;
    /**
     * Placeholder kept for reuse; loadThumbnail puts it back into the media slot while data for an
     * object is being fetched.
     */
    private NGWaiting waitingElement;

    private NGMenuIcon deleteIcon;
    private NGMenuIcon backIcon;
    private NGMenuIcon rotateRightIcon;
    private NGMenuIcon rotateLeftIcon;
    private NGMenuIcon playIcon;
    private NGMenuIcon previousIcon;
    private NGMenuIcon nextIcon;

    private Image playActiveImage;
    private Image playInactiveImage;
    /**
     * Shared icon for the menu panel, the options menu and the confirmation popups.
     */
    private Image folderImage;

    public EditContent(GUIManager manager, ViewManager viewManager) {
        super(manager, viewManager, 0);
        folderImage = null;

        Image previousActiveListImage = null;
        Image previousInactiveListImage = null;

        Image nextActiveListImage = null;
        Image nextInactiveListImage = null;
        Image trashActiveImage = null;
        Image trashInactiveImage = null;
        Image rotateLeftActiveImage = null;
        Image rotateLeftInactiveImage = null;
        Image rotateRightActiveImage = null;
        Image rotateRightInactiveImage = null;
        Image backActiveImage = null;
        Image backInactiveImage = null;

        // A single try covers every load, so an IOException leaves each image after the failing
        // one null, and the icons built below receive those null images.
        try {
            folderImage = Image.createImage(getClass().getResourceAsStream("/folder_inactive15x15.png"));
            trashActiveImage = Image.createImage(getClass().getResourceAsStream("/trashbin_active20x25.png"));
            trashInactiveImage = Image.createImage(getClass().getResourceAsStream("/trashbin_inactive20x25.png"));
            rotateLeftActiveImage = Image.createImage(getClass().getResourceAsStream("/rotateleft_active25x20.png"));
            rotateLeftInactiveImage = Image.createImage(getClass().getResourceAsStream("/rotateleft_inactive25x20.png"));
            rotateRightActiveImage = Image.createImage(getClass().getResourceAsStream("/rotateright_active25x20.png"));
            rotateRightInactiveImage = Image.createImage(getClass().getResourceAsStream("/rotateright_inactive25x20.png"));
            playActiveImage = Image.createImage("/play_active.png");
            playInactiveImage = Image.createImage("/play_inactive.png");
            backActiveImage = Image.createImage(getClass().getResourceAsStream("/back_active25x20.png"));
            backInactiveImage = Image.createImage(getClass().getResourceAsStream("/back_inactive25x20.png"));
            previousActiveListImage = Image.createImage("/back_active14x15.png");
            previousInactiveListImage = Image.createImage("/back_inactive14x15.png");
            nextActiveListImage = Image.createImage("/next_active14x15.png");
            nextInactiveListImage = Image.createImage("/next_inactive14x15.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // listElement is the view's outer list: the menu panel comes first, then the selection
        // line if any, then contentList with all editable parts.
        menuPanel = new NGMenuPanel(folderImage, this);
        menuPanel.setShowArrows(true);
        listElement.addElement(menuPanel);

        // The selection line is created only when more than one object is marked at construction
        // time; showContent later updates or removes it.
        if (viewManager.contentmanager.marked > 1) {
            selectionItem = new NGSelectionItem("AUSWAHL", GUIManager.plainsmall, this);
            listElement.addElement(selectionItem);
        }

        contentList = new ListElement(GUIManager.SIZE_FLOATING, 0, 0, 0, GUIManager.ALL_FLOATING, false, false, -1, this);
        listElement.addElement(contentList);

        // The waiting element starts in the media slot because no object is loaded yet;
        // showContent or the file callbacks replace it.
        waitingElement = new NGWaiting(GUIManager.SIZE_PER, 70, 0, 0, this);
        currentElement = waitingElement;
        contentList.addElement(currentElement);

        // The first string of sizeItem is a label that showContent overwrites at index 0 with the
        // date and size of each object.
        sizeItem = new NGTextItem(GUIManager.SIZE_NODECL, 0, 0, 0, this, true, 2500134);
        sizeItem.addString("Größe:", GUIManager.plainsmall, 0xFFFFFF, NGTextItem.LEFT);
        contentList.addElement(sizeItem);

        titleHeader = new NGFoldListHeader(this, "Titel", "");
        titleFoldList = new NGFoldList(GUIManager.SIZE_NODECL, 0, 0, 0, GUIManager.ALL_FLOATING, false, this, titleHeader);
        titleFoldList.setAutoClose(true);
        titleField = new NGTextFieldOld(3, this);
        titleFoldList.addElement(titleField);
        contentList.addElement(titleFoldList);

        descriptionHeader = new NGFoldListHeader(this, "Beschreibung", "");
        descriptionFoldList = new NGFoldList(GUIManager.SIZE_NODECL, 0, 0, 0, GUIManager.ALL_FLOATING, false, this, descriptionHeader);
        descriptionFoldList.setAutoClose(true);
        descriptionField = new NGTextFieldOld(3, this);
        descriptionFoldList.addElement(descriptionField);
        contentList.addElement(descriptionFoldList);

        accessHeader = new NGFoldListHeader(this, "Zugriffslevel", "");
        accessFoldList = new NGFoldList(GUIManager.SIZE_NODECL, 0, 0, 0, GUIManager.ALL_FLOATING, false, this, accessHeader);
        accessFoldList.setAutoClose(true);
        // Radio index 0 is public and index 1 private; showContent and storeFields both rely on
        // this order.
        accessRadios = new NGRadioButtons(NGRadioButtons.SINGLE_CHOICE, this);
        accessRadios.addRadio("Öffentlich", true);
        accessRadios.addRadio("Privat", false);
        accessFoldList.addElement(accessRadios);
        contentList.addElement(accessFoldList);

        tagsHeader = new NGFoldListHeader(this, "Tags (mit Leerzeichen trennen)", "");
        tagsFoldList = new NGFoldList(GUIManager.SIZE_NODECL, 0, 0, 0, GUIManager.ALL_FLOATING, false, this, tagsHeader);
        tagsFoldList.setAutoClose(true);
        tagsField = new NGTextFieldOld(3, this);
        tagsFoldList.addElement(tagsField);
        contentList.addElement(tagsFoldList);

        commandBar = new NGCommandBar(this);
        commandBar.setLeftText("Upload");
        commandBar.setRightText("Optionen");
        setCommandBar(commandBar);

        // The icons are only built here; the RSK case picks which of them go into the options menu
        // for the current element. Only the previous and next icons get this view as their last
        // argument.
        playIcon = new NGMenuIcon(playActiveImage, playInactiveImage, "Wiedergabe", null);
        deleteIcon = new NGMenuIcon(trashActiveImage, trashInactiveImage, "", null);
        rotateRightIcon = new NGMenuIcon(rotateRightActiveImage, rotateRightInactiveImage, "Rechts drehen", null);
        rotateLeftIcon = new NGMenuIcon(rotateLeftActiveImage, rotateLeftInactiveImage, "Links drehen", null);
        previousIcon = new NGMenuIcon(previousActiveListImage, previousInactiveListImage, "Voriges Objekt (Taste 1)", this);
        nextIcon = new NGMenuIcon(nextActiveListImage, nextInactiveListImage, "Nächstes Objekt (Taste 3)", this);
        backIcon = new NGMenuIcon(backActiveImage, backInactiveImage, "Zurück zur Liste", null);
    }

    /**
     * Showing the view makes it the file data listener, so thumbnail and video results come back
     * to setThumbnail and setVideo. It then shows the first marked object. Hiding closes any open
     * video player and removes the top layer. The method returns false in both cases.
     */
    public boolean setVisible(boolean visible) {

        if (visible) {
            viewManager.getFileData().setListener(this);
            viewManager.contentmanager.setMarkedIndex();
            showLayer(titleHeader);

            showContent(viewManager.contentmanager.getFirstContent());
        } else {
            if (currentElement instanceof NGVideoPlayer) {
                ((NGVideoPlayer) currentElement).closePlayer();
            }
            guiManager.removeTopLayer();
        }
        return false;
    }

    public void sendEvent(int event) {
        // The base view handles the event first; the cases below only add what this screen needs.
        super.sendEvent(event);
        switch (event) {

            // right soft key: options menu
            case GUIManager.RSK:
                // While a text field or radio group has focus, the right soft key is passed to
                // that element as its own event (delete or choose) instead of opening the options
                // menu; the labels set on EVENT_FOCUS match this.
                if (guiManager.getFocusElement() instanceof NGTextFieldOld) {
                    guiManager.getFocusElement().doEvent(NGTextFieldOld.COMMAND_DEL);
                } else if (guiManager.getFocusElement() instanceof NGRadioButtons) {
                    guiManager.getFocusElement().doEvent(NGRadioButtons.EVENT_SELECT);
                } else {
                    // Menu entries depend on the media type and on where the view was opened from.
                    // Example: a photo opened from LISTCONTENT with 3 marked objects gives delete,
                    // rotate left, rotate right, back, previous and next, six entries in all.
                    Vector items = new Vector(4);

                    // The delete entry is labelled as removal from the selection when coming from
                    // LISTCONTENT, and as discarding otherwise; the popup in OPT_SELECT follows
                    // the same rule.
                    deleteIcon.setText((viewManager.getLastViewID() == ViewManager.LISTCONTENT) ? "Aus Auswahl entfernen" : "Verwerfen");

                    if (currentElement instanceof NGVideoPlayer) {
                        items.addElement(deleteIcon);
                        items.addElement(playIcon);
                        if (viewManager.getLastViewID() == ViewManager.LISTCONTENT) {
                            items.addElement(backIcon);
                        }
                    } else if (currentElement instanceof NGPlainImage) {
                        items.addElement(deleteIcon);
                        items.addElement(rotateLeftIcon);
                        items.addElement(rotateRightIcon);
                        if (viewManager.getLastViewID() == ViewManager.LISTCONTENT) {
                            items.addElement(backIcon);
                        }
                    } else {
                        items.addElement(deleteIcon);
                        if (viewManager.getLastViewID() == ViewManager.LISTCONTENT) {
                            items.addElement(backIcon);
                        }
                    }
                    if (viewManager.contentmanager.marked > 1) {
                        items.addElement(previousIcon);
                        items.addElement(nextIcon);
                    }
                    // A playing video is stopped before the menu layer is opened over it.
                    if (currentElement instanceof NGVideoPlayer) {
                        ((NGVideoPlayer) currentElement).stopPlayer();
                    }
                    viewManager.showOptionsMenu(folderImage, items, this);
                }
                break;

            // left soft key: upload
            case GUIManager.LSK:
                // Content is saved to file data unless the view was reached from the selection
                // list (LISTCONTENT). The edited fields are stored before the whole marked set is
                // queued for upload, so the queued objects carry the current edits.
                if (viewManager.getLastViewID() != ViewManager.LISTCONTENT) {
                    // saveContent receives currentContent before storeFields copies the field
                    // values into it in the next step.
                    viewManager.getFileData().saveContent(currentContent);
                }
                storeFields();
                // The upload view is set before the marked objects, as an array from
                // contentmanager, are added to the upload handler's queue.
                viewManager.setView(ViewManager.UPLOAD, false);
                viewManager.getUploadHandler().addArrayToQueue(viewManager.contentmanager.getContentasArray());
                break;

            case GUIManager.GAME_FIRE: {
                // When a field inside a fold list has focus, fire folds that list and moves focus
                // to the list's first element. A fold list header, or an element outside any fold
                // list, is left as is.
                Element focusedElement = guiManager.getFocusElement();
                // close the fold list that contains the focused field
                if (!(focusedElement instanceof NGFoldListHeader) && focusedElement.getParent() instanceof NGFoldList) {
                    ((NGFoldList) focusedElement.getParent()).setFolded(true);
                    focusedElement.getParent().elementAt(0).setFocus();
                }
                break;
            }

            // Both horizontal keys open the head menu for LISTCONTENT, so left and right do not
            // move between objects here.
            case GUIManager.GAME_RIGHT:
            case GUIManager.GAME_LEFT:
                viewManager.showHeadMenu(ViewManager.LISTCONTENT);
                break;

            // Number keys 3 and 1 step forward and back, as the labels of the next and previous
            // icons state.
            case Canvas.KEY_NUM3:
                showNext();
                break;

            case Canvas.KEY_NUM1:
                showPrevious();
                break;

            // EVENT_FOCUS follows a focus change; the command bar labels, menu arrows and
            // background are fitted to the kind of element that now has focus.
            case GUIManager.EVENT_FOCUS:

                // A null focus element leaves all labels unchanged; the last branch clears the
                // middle label but keeps the right label as it was.
                Element focusElement = guiManager.getFocusElement();

                if (focusElement != null) {
                    if (focusElement instanceof NGVideoPlayer) {
                        commandBar.setMiddleText("Wiederg.");
                        commandBar.setRightText("Optionen");
                        menuPanel.setShowArrows(false);
                        listElement.setBackground(false);
                    } else if (focusElement instanceof NGFoldListHeader) {
                        commandBar.setMiddleText("Öffnen");
                        commandBar.setRightText("Optionen");
                        menuPanel.setShowArrows(true);
                        listElement.setBackground(true);
                    } else if (focusElement instanceof NGTextFieldOld) {
                        commandBar.setMiddleText("Schließen");
                        commandBar.setRightText("Löschen");
                        menuPanel.setShowArrows(false);
                        listElement.setBackground(true);
                    } else if (focusElement instanceof NGRadioButtons) {
                        commandBar.setMiddleText("Schließen");
                        commandBar.setRightText("Wählen");
                        menuPanel.setShowArrows(false);
                        listElement.setBackground(true);
                    } else {
                        commandBar.setMiddleText("");
                        menuPanel.setShowArrows(true);
                        listElement.setBackground(true);
                    }
                }
                break;

            // The player reports its state through these events, and the middle label toggles
            // between play and pause to match.
            case NGVideoPlayer.EVENT_STOPPED:
                commandBar.setMiddleText("Wiederg.");
                break;

            case NGVideoPlayer.EVENT_STARTED:
                commandBar.setMiddleText("Pause");
                break;

            case OptionMenu.OPT_CANCEL:
                guiManager.removeTopLayer();
                break;

            // Both confirm events drop the popup and remove the current object from the selection.
            // If another object remains it is shown, after the removed one's video player is
            // closed; otherwise the view returns to the one it came from.
            case Popup.POPUP_LEFT:
            case Popup.POPUP_MIDDLE:
                guiManager.removeTopLayer();
                // removeSelection returns the object to show next, or null when none is left. In
                // that case the view returns to the one it was opened from instead of showing
                // content.
                ContentObject remaining = null;
                if ((remaining = viewManager.contentmanager.removeSelection()) != null) {
                    if (currentElement instanceof NGVideoPlayer) {
                        ((NGVideoPlayer) currentElement).closePlayer();
                    }
                    showContent(remaining);
                } else {
                    viewManager.setView(viewManager.getLastViewID(), false);
                }
                break;

            // an options menu entry was chosen
            case OptionMenu.OPT_SELECT:

                // The focus is read before removeTopLayer, while the options menu is still on top,
                // so it refers to the chosen menu entry.
                Element chosenEntry = guiManager.getFocusElement();
                guiManager.removeTopLayer();

                // Entries are told apart by equals against the icon fields, so each icon instance
                // must stay the one placed into the menu.
                if (chosenEntry.equals(nextIcon)) {
                    showNext();
                } else if (chosenEntry.equals(previousIcon)) {
                    showPrevious();
                } else if (chosenEntry.equals(rotateRightIcon)) {
                    ((NGPlainImage) currentElement).setOriginalImage(Calculation.rotateImage(((NGPlainImage) currentElement).getOriginalImage(), 90));
                    // The shown image and the content object are rotated together, so the preview
                    // matches the rotation stored for upload. The cast holds because rotate
                    // entries are offered only when the media slot holds an NGPlainImage.
                    currentContent.rotateRight();
                } else if (chosenEntry.equals(rotateLeftIcon)) {
                    ((NGPlainImage) currentElement).setOriginalImage(Calculation.rotateImage(((NGPlainImage) currentElement).getOriginalImage(), 270));
                    // Left rotation uses 270 degrees with the same rotateImage call instead of a
                    // negative angle.
                    currentContent.rotateLeft();
                } else if (chosenEntry.equals(playIcon)) {
                    // Playing needs a video player in the slot; focus is moved to it before
                    // starting, so focus-based handling reaches the player.
                    if (currentElement instanceof NGVideoPlayer) {
                        currentElement.setFocus();
                        ((NGVideoPlayer) currentElement).startPlayer();
                    }
                } else if (chosenEntry.equals(deleteIcon)) {
                    // Only the confirmation popup is shown here; the removal itself happens on the
                    // popup events above.
                    if (viewManager.getLastViewID() == ViewManager.LISTCONTENT) {
                        viewManager.showPopup("Aus Auswahl entfernen", "Wollen Sie dieses Objekt aus der Auswahl entfernen?",
                                null, "Ja", null, "Nein", folderImage, this);
                    } else {
                        viewManager.showPopup("Verwerfen",
                                "Wollen Sie dieses " + ((currentContent.getType() == ContentObject.PICTURE) ? "Foto" : "Video") + " verwerfen?",
                                null, "Ja", null, "Nein", folderImage, this);
                    }
                } else if (chosenEntry.equals(backIcon)) {
                    // Back goes directly to LISTCONTENT; this entry is offered only when the view
                    // was opened from there.
                    viewManager.setView(ViewManager.LISTCONTENT, false);
                }
                break;

            case Popup.POPUP_RIGHT:
                guiManager.removeTopLayer();
                break;

        }
    }

    /**
     * The edits are stored on the object being left before the next one is fetched. Any video
     * player is stopped and closed at the same time.
     */
    private final void showNext() {
        storeFields();
        showContent(viewManager.contentmanager.getNextContent());
    }

    private final void showPrevious() {
        storeFields();
        showContent(viewManager.contentmanager.getPrevContent());
    }

    /**
     * A null object changes nothing, so stepping past the end of the selection, if getNextContent
     * returns null there, leaves the screen as it is.
     */
    private final void showContent(ContentObject content) {

        if (content == null) {
            return;
        }
        try {
            currentContent = content;
            listElement.setBackground(true);

            // Photos need only a thumbnail and videos need their full content data. When that is
            // missing, loadThumbnail asks the file data for the object and shows the waiting
            // element until a callback arrives.
            if (currentContent.getType() == ContentObject.PICTURE) {
                if (currentContent.getThumbnail() != null) {
                    viewManager.contentmanager.addContentdata(content);
                    showThumbnail(currentContent);
                } else {
                    loadThumbnail(currentContent);
                }
            }

            if (currentContent.getType() == ContentObject.VIDEO) {
                if (currentContent.getContentdata() != null) {
                    viewManager.contentmanager.addContentdata(content);
                    showVideo(currentContent);
                } else {
                    loadThumbnail(currentContent);
                }
            }

            if (viewManager.contentmanager.marked > 1) {
                // Shows the position in the selection, e.g. mark counter 2 with 5 marked gives "2
                // von 5".
                selectionItem.setText((viewManager.contentmanager.getMarkCounter() + " " + "von" + " " + viewManager.contentmanager.marked), GUIManager.italicsmall);
            } else {
                // With one or no marked object the selection line is removed from listElement,
                // including when it was never created.
                listElement.removeElement(selectionItem);
            }

            // The date is formatted with "." as separator, followed by the size, e.g. a date and
            // ", " and the value from getSizeKB.
            sizeItem.changeString(0, currentContent.getDateTime(".", false) + ", " + currentContent.getSizeKB(), GUIManager.plainsmall, 0xFFFFFF, NGTextItem.LEFT);
            titleField.setText(currentContent.getTitle());
            if ((currentContent.getTitle() == null) || (currentContent.getTitle().length() == 0)) {
                titleHeader.setTextItalic("Kein Title");
            }
            // A video player takes focus so the play key works at once; otherwise the title header
            // gets it.
            if (currentElement instanceof NGVideoPlayer) {
                currentElement.setFocus();
            } else {
                titleHeader.setFocus();
            }
            descriptionField.setText(currentContent.getDescription());
            if ((currentContent.getDescription() == null) || (currentContent.getDescription().length() == 0)) {
                descriptionHeader.setTextItalic("Keine Beschreibung");
            }
            // Any access level other than ACCESS_PUBLIC is shown as "Privat" in the header.
            accessHeader.setTextItalic((currentContent.getAccesslevel() == ContentObject.ACCESS_PUBLIC) ? "Öffentlich" : "Privat");
            // Any access level other than public or private leaves the radio selection unchanged.
            switch (currentContent.getAccesslevel()) {
                case ContentObject.ACCESS_PUBLIC:
                    accessRadios.setRadio(0, true);
                    break;
                case ContentObject.ACCESS_PRIVATE:
                    accessRadios.setRadio(1, true);
                    break;
            }
            tagsField.setText(currentContent.getTags());
            if ((currentContent.getTags() == null) || (currentContent.getTags().length() == 0)) {
                tagsHeader.setTextItalic("Keine Tags");
            }
        } catch (Exception e) {
            // Any exception while filling the fields is logged with the " fillS " tag and not
            // passed on, so the screen can be left partly filled.
            Debug.appenderror(" fillS " + e.toString());
        }
    }

    private final void loadThumbnail(final ContentObject content) {
        // The request is made first, and the waiting element is placed only if it is not already
        // in the slot, since replacing an element with itself in the list is avoided.
        viewManager.getFileData().getThumbnail(content);
        if (!currentElement.equals(waitingElement)) {
            contentList.replaceElement(currentElement, waitingElement);
            currentElement = waitingElement;
        }
    }

    /**
     * The access radios map back to ACCESS_PUBLIC or ACCESS_PRIVATE, the inverse of the mapping in
     * showContent.
     */
    private final void storeFields() {
        // A video player is stopped and closed before leaving an object, so no player keeps
        // running once another object or view replaces it.
        if (currentElement instanceof NGVideoPlayer) {
            ((NGVideoPlayer) currentElement).stopPlayer();
            ((NGVideoPlayer) currentElement).closePlayer();
        }
        // Field texts are copied as they are; an empty field stores whatever getText returns for
        // it.
        currentContent.setTitle(titleField.getText());
        currentContent.setDescription(descriptionField.getText());
        currentContent.setTags(tagsField.getText());
        currentContent.setAccesslevel(accessRadios.isMarked(0) ? ContentObject.ACCESS_PUBLIC : ContentObject.ACCESS_PRIVATE);
    }

    /**
     * This FileListener callback takes no action in this view.
     */
    public void setContent(ContentObject content) {
    }

    public final void setThumbnail(final ContentObject content) {
        // The delivered data is handed to contentmanager even when the user has moved on, but it
        // is only displayed if it is still the shown object.
        viewManager.contentmanager.addContentdata(content);
        if (currentContent.equals(content)) {
            showThumbnail(content);
        }
    }

    private final void showThumbnail(final ContentObject content) {
        final Image thumbnail = content.getThumbnail();

        // On RBM phones, an unrotated landscape thumbnail is given rotation angle 1 before display,
        // so it is shown rotated. This changes the content object itself, not only the view.
        if (Configuration.configuration.vendor == Configuration.RBM) {
            // Example on RBM: a 160 by 120 thumbnail with angle 0 gets angle 1 and is then drawn
            // rotated by getRotationInDegrees in the step below.
            if (thumbnail.getWidth() > thumbnail.getHeight() && content.getRotationangle() == 0) {
                content.setRotationangle(1);
            }
        }

        // Java evaluates the arguments from left to right, so replaceElement receives the old
        // currentElement before the assignment in the second argument points the field at the new
        // image.
        contentList.replaceElement(currentElement, currentElement = new NGPlainImage(GUIManager.SIZE_PER, 70, 0, 0, this,
                (content.getRotationangle() == 0) ? content.getThumbnail() : Calculation.rotateImage(content.getThumbnail(), content.getRotationInDegrees()), false, true));
    }

    /**
     * Video results are treated like thumbnails: the data is stored, but the player is built only
     * if this object is still current.
     */
    public final void setVideo(final ContentObject content) {
        viewManager.contentmanager.addContentdata(content);
        if (currentContent.equals(content)) {
            showVideo(content);
        }
    }

    private final void showVideo(final ContentObject content) {
        // The background is turned off for video, matching the EVENT_FOCUS handling for a focused
        // player.
        listElement.setBackground(false);
        try {
            // The player reads the video from the content bytes held in memory, using the object's
            // MIME type; the same left-to-right evaluation hands the old element to
            // replaceElement.
            contentList.replaceElement(currentElement, currentElement = new NGVideoPlayer(guiManager.displayWidth, this,
                    Manager.createPlayer(new ByteArrayInputStream(content.getContentdata()), content.getMimetype()),
                    Configuration.configuration.stoppainting, Configuration.configuration.playVideoForeignCanvas));
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        // If creating the player throws, currentElement is not reassigned, and focus and the init
        // command below go to the element that was already in the slot.
        currentElement.setFocus();
        // COMMAND_INITSCREEN is sent to the new player right after it gets focus.
        currentElement.doEvent(NGVideoPlayer.COMMAND_INITSCREEN);
    }

    /**
     * No action is taken on direct events for this view; its input arrives through sendEvent.
     */
    public void doEvent(int eventtype) {
    }
}
