/*
 * Entry class run by the device: the first startApp builds the Configuration and then the
 * ViewManager, and resumes after pauseApp return early.
 */
package at.meldalin.ugcclient.core;

import at.meldalin.ugcclient.views.ViewManager;

import javax.microedition.midlet.MIDlet;

/**
 * Main-App class. Called by the phones OS
 */
public class UGCClient extends MIDlet {
	public UGCClient() {
	}

	public void startApp() {
		// The pause flag avoids building a second set of objects when the device resumes.
		if (Configuration.configuration != null && Configuration.configuration.pause) {
			Configuration.configuration.pause=false;
			return;
		}
		@SuppressWarnings("unused")
		Configuration config = new Configuration(this);
		@SuppressWarnings("unused")
		ViewManager manager = new ViewManager(this);
	}

	public void pauseApp() {
		Configuration.configuration.pause=true;
	}

	public void destroyApp(boolean unconditional) {
	}
}
