/*
 * Holds every user-facing text of the client as German string constants, read directly by name
 * from the views; nothing is computed or loaded at run time. Several entries are fragments that
 * callers join with counts or other words, and some come in singular and plural or short and long
 * pairs.
 */
package at.meldalin.ugcclient.core;

/**
 * stores all strings used in this project
 */
public class L {

	/**
	 * Labels for the three capture and selection actions; nofeaturessupported is the message for a
	 * device that offers none of them.
	 */
	public static final String createvideo="Video aufnehmen";
	public static final String createpicture="Foto aufnehmen";
	public static final String choosepicandvid="Datei auswählen";
	public static final String nofeaturessupported="Ihr Handy unterstützt leider keines der Funktionen: Foto aufnehmen, Video aufnehmen, Datei auswählen. Bitte wenden Sie sich an snapshare.example für mehr Informationen.";
	/**
	 * Upper-case variants serve as headings, separate from the mixed-case labels used in menus.
	 */
	public static final String choosepicandvidBIG="FOTOS & VIDEOS AUSWÄHLEN";
	public static final String nocontentfound="Es konnten leider keine Bilder oder Videos gefunden werden.";

	public static final String uploadBIG="UPLOAD";

	/**
	 * Singular and plural forms are kept apart, so callers pick one based on the item count
	 * instead of adding a suffix.
	 */
	public static final String picture="Foto";
	public static final String pictures="Fotos";
	public static final String video="Video";
	public static final String videos="Videos";
	public static final String uploading="Uploading...";
	/**
	 * Both end with a trailing space, so a value appended directly after them is separated from
	 * the label.
	 */
	public static final String estimatedtime="Verbleibende Zeit: ";
	public static final String senddate="Übertragene Daten: ";
	/**
	 * Time units come in singular and plural pairs for the remaining-time display.
	 */
	public static final String minute="Minute";
	public static final String minutes="Minuten";
	public static final String seconds="Sekunden";
	public static final String second="Sekunde";
	public static final String finishing="fertigstellen";
	public static final String working="vorbereiten";
	public static final String selection="AUSWAHL";
	public static final String of="von";

	/**
	 * Labels for the metadata fields of a selected item, including the tag input, which asks for
	 * tags separated by spaces.
	 */
	public static final String name="Name";
	public static final String size="Größe";
	public static final String date="Datum";
	public static final String addtitle="Titel";
	public static final String adddesc="Beschreibung";
	public static final String addtags="Tags (mit Leerzeichen trennen)";
	public static final String accesslevel="Zugriffslevel";
	/**
	 * Display names for the two access levels, matching the choice stored as defaultlevel in
	 * Configuration.
	 */
	public static final String levelpublic="Öffentlich";
	public static final String levelprivate="Privat";
	/**
	 * Placeholders shown when title, description or tags are left blank.
	 */
	public static final String notitle="Kein Title";
	public static final String nodesc="Keine Beschreibung";
	public static final String notags="Keine Tags";

	public static final String play="Wiedergabe";
	/**
	 * Abbreviated form of play for places with less room.
	 */
	public static final String play_short="Wiederg.";
	public static final String clear="Löschen";
	public static final String removeselection="Aus Auswahl entfernen";
	public static final String removeselection_text="Wollen Sie dieses Objekt aus der Auswahl entfernen?";
	/**
	 * The two halves go around an inserted word, for example the singular picture or video label,
	 * to form the discard question.
	 */
	public static final String deleteselection_text1="Wollen Sie dieses ";
	public static final String deleteselection_text2=" verwerfen?";

	/**
	 * The texts name keys 3 and 1, so any change to the key handling for next and previous must be
	 * reflected here.
	 */
	public static final String forward="Nächstes Objekt (Taste 3)";
	public static final String backward="Voriges Objekt (Taste 1)";
	public static final String backtolist="Zurück zur Liste";
	public static final String record="Aufnahme";
	public static final String stop="Stop";
	public static final String pause="Pause";
	public static final String options="Optionen";
	public static final String upload="Upload";
	public static final String capture="Aufnahme";
	public static final String discard="Verwerfen";
	public static final String rotateRight="Rechts drehen";
	public static final String rotateLeft="Links drehen";
	public static final String processing="Verarbeite Foto...";
	public static final String saving="Speichere Foto...";

	/**
	 * Main menu entries.
	 */
	public static final String home="Home";
	public static final String help="Hilfe";
	public static final String exit="Beenden";
	public static final String about="Über";

	/**
	 * Application and vendor names shown in the about information.
	 */
	public static final String app_name="Snapshare-Plattform";
	public static final String vendor="Beispiel Telekom GmbH";

	/**
	 * Each dialog uses a title, text and question group that shares a prefix.
	 */
	public static final String exittext="Wollen Sie das Programm Snapshare-Plattform beenden?";
	public static final String exitquestion="";
	public static final String cancel_upload_title="Upload abbrechen";
	public static final String cancel_upload_text="Wollen Sie wirklich alle Uploads abbrechen?";
	public static final String cancel_upload_question="";
	public static final String no_marked_title="Keine Markierung";
	public static final String no_marked_text="Bitte wählen Sie zumindest ein Foto oder Video aus!";
	public static final String no_connection_title="Keine Verbindung";
	public static final String no_connection_text="Es besteht keine Verbindung zum Server. Bitte versuchen Sie es später noch einmal.";
	/**
	 * The _save variants are used when the pending files are kept and sent again at the next
	 * start, instead of reporting a plain failure.
	 */
	public static final String no_connection_text_save="Es besteht keine Verbindung zum Server. Beim nächsten Programmstart wird erneut versucht diese Dateien zu senden.";
	public static final String upload_finished_title="Upload abgeschlossen";
	public static final String upload_finished_title_failed="Upload fehlgeschlagen";
	/**
	 * The three parts are joined around two numbers, the failed count and the total, to form one
	 * sentence.
	 */
	public static final String upload_finished_text_failed1="Der Upload war bei ";
	public static final String upload_finished_text_failed2=" von ";
	public static final String upload_finished_text_failed3=" nicht erfolgreich! Beim nächsten Programmstart wird erneut versucht diese Dateien zu senden.";
	public static final String upload_finished_text_success="Ihr Foto/Video können Sie und Ihre Freunde ab sofort im Internet unter snapshare.example ansehen und kommentieren.";

	/**
	 * Offers to download a newer version.
	 */
	public static final String update_title="Update";
	public static final String update_question="Jetzt herunterladen?";

	/**
	 * The first text says the user may go on without uploading; the _save text says files will be
	 * sent again at the next start.
	 */
	public static final String notidentified_title="Nicht erkannt";
	public static final String notidentified_text="Sie wurden vom System nicht erkannt. Sie können das Programm nutzen, aber keine Daten auf den Server laden.";
	public static final String notidentified_text_save="Sie wurden vom System nicht erkannt. Beim nächsten Programmstart wird erneut versucht diese Dateien zu senden.";
	/**
	 * Warns that uploading outside the home network may incur roaming charges.
	 */
	public static final String roaming_title="Roaming Info";
	public static final String roaming_text="Sie befinden sich momentan nicht in ihrem Heimnetz. Es können Roamingkosten beim Upload entstehen!";

	/**
	 * Shown before leaving a view that holds an unsaved capture.
	 */
	public static final String discard_title="Achtung";
	public static final String discard_text="Wenn Sie diese Ansicht verlassen, wird das aktuelle Foto/Video verworfen.";
	public static final String discard_question="Verwerfen?";

	/**
	 * Asks, at startup, whether files left over from an earlier failed upload should be sent now
	 * or discarded.
	 */
	public static final String uploadretry_title="Uploadversuch";
	public static final String uploadretry_text="Beim letzten Mal konnten Dateien nicht hochgeladen werden. Wollen Sie diese jetzt raufladen oder verwerfen?";
	public static final String uploadretry_question="Upload?";

	/**
	 * Generic softkey and button labels; contin and next hold the same text.
	 */
	public static final String select="Wählen";
	public static final String cancel="Abbrechen";
	public static final String open="Öffnen";
	public static final String okay="OK";
	public static final String close="Schließen";
	public static final String yes="Ja";
	public static final String no="Nein";
	public static final String contin="Weiter";
	public static final String mark="Markieren";
	public static final String unmark="Aufheben";
	public static final String skip="Überspringen";
	public static final String next="Weiter";
	public static final String finish="Fertig";
	/**
	 * Shown while a picture is being taken.
	 */
	public static final String dontmove="Bitte die Kamera nicht bewegen!";
	public static final String back="Zurück";
	public static final String loading="Lade...";

	/**
	 * Titles and texts for the introduction tour; each step has a heading, an instruction and a
	 * prompt to continue.
	 */
	public static final String introtour="Erste Schritte";
	public static final String starttour="Drücken Sie \"Weiter\" um die Tour zu starten!";
	/**
	 * Step headings begin with a space, so they are not flush with the left edge when drawn as is.
	 */
	public static final String step1head=" 1. Nach links und rechts scrollen";
	public static final String step1a="Drücken Sie links oder rechts um das Hauptmenü zu öffnen und um zu navigieren.";
	public static final String step1b="Probieren Sie es jetzt aus und drücken Sie \"Weiter\" wenn Sie fertig sind.";
	public static final String step2head=" 2. Nach oben und unten scrollen";
	public static final String step2a="Drücken Sie oben oder unten um über die Seite zu navigieren.";
	public static final String step2b="Probieren Sie es jetzt aus und drücken Sie \"Weiter\" wenn Sie fertig sind.";
	public static final String step3head=" 3. Objekt auswählen";
	public static final String step3a="Drücken Sie auf ein Objekt um es zu öffnen.";
	public static final String step3b="Versuchen Sie es!";
	public static final String step4head=" 4. Objekte schließen";
	public static final String step4a="Drücken Sie oben oder unten um das Objekt zu schließen.";
	public static final String step4b="Probieren Sie es jetzt aus und drücken Sie \"Weiter\" wenn Sie fertig sind.";
	/**
	 * Closing page of the tour, which reuses the tour title.
	 */
	public static final String introfinish="Erste Schritte";
	public static final String introfinish2="Die Einführung ist abgeschlossen, wählen Sie \"Weiter\" um die Snapshare-Plattform zu verwenden!";
	/**
	 * Points the user to the platform's web address.
	 */
	public static final String visithp="Besuchen Sie die Snapshare-Plattform im Internet unter snapshare.example";
}
