/*
 * Reads device system properties, MIDlet attributes and stored settings once at startup into a
 * single shared instance that the rest of the client reaches through the static configuration
 * field. The constructor builds a user-agent string, picks a vendor code by substring matching and
 * fills defaults that attributes and cached values may override. setConfiguration is a second,
 * separate step that pushes encoding strings and the key map into the capture and input classes
 * and turns the size and angle fields into their final form, so it must run after those fields
 * have been filled.
 */
package at.meldalin.ugcclient.core;

import at.meldalin.app.gui.data.NGPlayerManger;
import at.meldalin.app.gui.data.NGTakeSnapshot;
import at.meldalin.app.gui.data.TextComponents.InputKeyMaps;
import at.meldalin.framework.debug.Debug;
import at.meldalin.ugcclient.data.CacheData;
import at.meldalin.ugcclient.data.ContentObject;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Configuration {
	/**
	 * Holds the most recently constructed instance, assigned in the constructor; UGCClient reads
	 * its pause flag.
	 */
	public static Configuration configuration;
	/**
	 * Set by pauseApp and cleared by startApp so that a resume does not build a second
	 * Configuration and ViewManager.
	 */
	public boolean pause=false;
	public boolean identified;
	public boolean homenetwork;
	public boolean connected=false;
	public boolean showintrotour=true;
	public String useragent;
	public String serverURL="socket://ugc-server.example:3455";
	public String clienttype="MIDP2";
	public String lang;
	public int versionMaj=0;
	public int versionMin=0;
	public String defaultpicdirphone;
	public String defaultviddirphone;
	public boolean gotcardpicdir=false;
	public boolean gotcardviddir=false;

	public static Image backgroundimage;

	public static final int MAX_SELECTION=5;
	public static final int MAX_UPLOADS=10;
	public static final int MAX_STACK_SIZE=4;

	public boolean usebacklight=true;
	public int defaultlevel;
	public String defaultpicdircard;
	public String defaultviddircard;

	public boolean enablevideo=true;
	public boolean enablephoto=true;
	public boolean enablefilechoose=true;
	public boolean playVideoForeignCanvas=false;
	public boolean captureVideoForeignCanvas=false;
	public boolean capturePictureForeignCanvas=false;
	public String pictureEncodingString=null;
	public String videoEncodingString=null;
	/**
	 * Read by setConfiguration as kilobytes and replaced there by a byte count.
	 */
	public int maxoriginalsize;
	public int anglepiccapture;
	public int anglevidcapture;
	public boolean rotateVideoCapture=false;
	public boolean rotateCapturedPicture=false;
	public boolean supportslandscape=false;
	/**
	 * Passed unchanged to InputKeyMaps.setKeymap in setConfiguration.
	 */
	public int keyspacetype=0;
	
	public boolean stoppainting=false;

	public int vendor;
	public static final int UNKNOWN = 0;
	public static final int NOKIA = 1;
	public static final int SE = 2;
	public static final int RBM = 3;
	public static final int N78 = 4;

	private MIDlet midlet;

	public Configuration(MIDlet midlet) {
		this.midlet=midlet;
		configuration=this;
		String sConfiguration = System.getProperty("microedition.configuration");
		String sProfile = System.getProperty("microedition.profiles");
		String sPlatform = System.getProperty("microedition.platform");

		// The platform part is dropped when that property is null, so with platform "P", profile
		// "A" and configuration "B" the result is "P Profile/A Configuration/B", otherwise just
		// "Profile/A Configuration/B".
		useragent = ((sPlatform!=null)?sPlatform+" ":"")+"Profile/"+sProfile+" Configuration/"+sConfiguration;
		Debug.appenddebug(useragent);
		// The first match wins, so the more specific marker is tested before the broader one that
		// would also match it.
		if (useragent.toLowerCase().indexOf("n78") != -1) {
			vendor = N78;
		} else if (useragent.toLowerCase().indexOf("nokia") != -1){
			vendor = NOKIA;
		} else if (useragent.toLowerCase().indexOf("ericsson") != -1){
			vendor = SE;
		} else if (useragent.toLowerCase().indexOf("qualcomm") != -1 || useragent.toLowerCase().indexOf("rbm1") != -1){
			vendor = RBM;
		} else {
			vendor = UNKNOWN;
		}
		// These vendor defaults come before the attribute checks, so an explicit "usebacklight"
		// attribute can still switch the backlight back on; stoppainting stays set.
		if (vendor==RBM) {
			usebacklight=false;
			stoppainting=true;
		}

		String property=midlet.getAppProperty("usebacklight");
		// Only the exact strings "true" and "false" change the value; anything else keeps the
		// vendor default.
		if (property!=null) {
			if (property.equals("true")) usebacklight=true;
			if (property.equals("false")) usebacklight=false;
		}
		property=midlet.getAppProperty("enablevideo");
		if (property!=null && property.equals("true")) enablevideo=true;
		if (property!=null && property.equals("false")) enablevideo=false;
		// Photo capture and file choosing are always enabled here, whatever the attributes say.
		enablephoto=true;
		enablefilechoose=true;
		defaultviddirphone=System.getProperty("fileconn.dir.videos");
		defaultpicdirphone=System.getProperty("fileconn.dir.photos");
		// Fixed paths replace whatever the file-connection properties reported for this vendor.
		if (vendor==RBM) {
			defaultviddirphone="file:///video/";
			defaultpicdirphone="file:///photo/";
		}
		// Both card directories start at the same memory-card root.
		defaultpicdircard=System.getProperty("fileconn.dir.memorycard");
		defaultviddircard=System.getProperty("fileconn.dir.memorycard");
		lang=midlet.getAppProperty("lang");
		if (lang == null) {lang = "de";}
		clienttype=midlet.getAppProperty("clienttype");
		if (clienttype == null) {clienttype = "MIDP2";}
		property=midlet.getAppProperty("serverurl");
		if (property!=null) serverURL=property;
		parseVersion(midlet.getAppProperty("MIDlet-Version"));
		String showtour=CacheData.readconfig("showtour");
		// The result is compared with equals, so this relies on readconfig returning non-null; any
		// value other than "false" shows the tour.
		if (showtour.equals("false")) showintrotour=false;
		else showintrotour=true;
		// An empty or non-numeric stored level falls back to public.
		String level=CacheData.readconfig("defaultlevel");
		if (level.equals("")) defaultlevel=ContentObject.ACCESS_PUBLIC;
		else {
			try {
				defaultlevel=Integer.parseInt(level);
			} catch (Exception e) {
				defaultlevel=ContentObject.ACCESS_PUBLIC;
			}
		}
	}
	/**
	 * Calling this twice would shift maxoriginalsize by 10 bits again and multiply it by 1024 a
	 * second time. Example: 0 becomes 60*1024 = 61440 bytes, 100 becomes 102400 bytes.
	 */
	public void setConfiguration() {
		try {
			if (videoEncodingString!=null && videoEncodingString.length() > 0) {
				NGPlayerManger.setVideEncoding(videoEncodingString);
			}
			if (pictureEncodingString!=null && pictureEncodingString.length() >0) {
				NGTakeSnapshot.setEncoding(pictureEncodingString);
			}
			InputKeyMaps.setKeymap(keyspacetype);
			// Only an angle of exactly 90 sets the rotate flag, and nothing here clears it again.
			if (anglepiccapture==90) {
				rotateCapturedPicture = true;
			}
			if (anglevidcapture==90) {
				rotateVideoCapture = true;
			}
			if (maxoriginalsize==0) {
				maxoriginalsize=60*1024;
			} else {
				// configured value is in KB
				maxoriginalsize<<=10;
			}
			Debug.appenddebug("UAConf:"+videoEncodingString+pictureEncodingString+keyspacetype+rotateCapturedPicture+rotateVideoCapture);
		} catch (Exception e) {
			Debug.appenderror(" setcon "+e.toString());
		}

	}
	/**
	 * Examples: null gives 0.0, "3" gives 3.0, and "1.2.3" gives major 1, minor 2. For "1.x" the
	 * major is already 1 when parsing the minor fails, so the minor keeps its earlier value and
	 * the error is logged.
	 */
	private final void parseVersion(String version) {
		if (version == null) {
			versionMaj = 0;
			versionMin = 0;
			return;
		}
		try {
			int pos1 = version.indexOf(".");
			if (pos1 == -1) {
				versionMaj = Integer.parseInt(version);
				versionMin = 0;
				return;
			}
			versionMaj = Integer.parseInt(version.substring(0, pos1));
			pos1 += 1;
			int pos2 = version.indexOf(".", pos1);
			if (pos2 != -1) {
				versionMin = Integer.parseInt(version.substring(pos1, pos2));
			}
			else {
				versionMin = Integer.parseInt(version.substring(pos1, version.length()));
			}
		}
		catch (Exception e) {
			Debug.appenderror(" cMMV "+version+" "+e.toString());
		}
	}
}
