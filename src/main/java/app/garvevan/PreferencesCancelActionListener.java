package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button action to onCancel of the preferences dialog.
 */
class PreferencesCancelActionListener
		implements
			ActionListener {


	final PreferencesDialog              target;



	PreferencesCancelActionListener(final PreferencesDialog target) {
		this.target = target;

	}



	@Override
	public void actionPerformed(final ActionEvent e) {
		target.onCancel(e);
	}

}
