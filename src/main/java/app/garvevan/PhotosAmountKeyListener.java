package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key presses go to the paste handler and typed keys to the key handler of the photos amount
 * field.
 */
class PhotosAmountKeyListener
		extends
			KeyAdapter {


	final PreferencesDialog              target;



	PhotosAmountKeyListener(final PreferencesDialog target) {
		this.target = target;

	}



	@Override
	public void keyPressed(final KeyEvent event) {
		target.onPhotosAmountPaste(event);
	}



	@Override
	public void keyTyped(final KeyEvent event) {
		target.onPhotosAmountKey(event);
	}

}
