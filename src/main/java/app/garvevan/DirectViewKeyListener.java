package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key presses go to the paste handler and typed keys to the key handler of the direct view
 * field.
 */
class DirectViewKeyListener
    extends
      KeyAdapter {


	final PreferencesDialog              target;



	DirectViewKeyListener(final PreferencesDialog target) {
		this.target = target;

	}



	@Override
	public void keyPressed(final KeyEvent event) {
		target.onDirectViewPaste(event);
	}



	@Override
	public void keyTyped(final KeyEvent event) {
		target.onDirectViewKey(event);
	}

}
