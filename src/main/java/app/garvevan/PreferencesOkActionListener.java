package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button action to onOk of the preferences dialog.
 */
class PreferencesOkActionListener
		implements
			ActionListener {


	final PreferencesDialog              target;



	PreferencesOkActionListener(final PreferencesDialog target) {
		this.target = target;

	}



	@Override
	public void actionPerformed(final ActionEvent e) {
		target.onOk(e);
	}

}
