/*
 * Shows one centred, white, small-font line whose text is fetched by textId from the update
 * listener, refreshing at most every two seconds as animate runs; a string must already exist at
 * index 0, since changeString replaces it through Vector.setElementAt.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;

public class NGUpdateTextItem extends NGTextItem {

	private TextUpdateListener updateListener;

	private long lastUpdate = 0;

	private int textId;

	public NGUpdateTextItem(int sizetype, int selfsetsize, int animationstatus, int percentage,
			ActionListener actionlistener, TextUpdateListener updateListener, int textId) {
		super(sizetype, selfsetsize, animationstatus, percentage, actionlistener, false, 0);
		this.textId = textId;
		this.updateListener = updateListener;
	}

	/**
	 * Fetches a new text from the listener every two seconds.
	 */
	protected void animate() {
		// A lastUpdate of 0 forces the first fetch at once.
		if (lastUpdate == 0
				|| System.currentTimeMillis() - lastUpdate > 2000) {
			changeString(0, updateListener.getNewText(textId),
					GUIManager.plainsmall, 0xFFFFFF, CENTER);
			lastUpdate = System.currentTimeMillis();
		}
	}

}
