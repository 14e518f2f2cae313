/*
 * Forwards any action event to closeDialog of the preferences dialog given at construction and
 * ignores the event itself.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesCloseActionListener
		implements
			ActionListener {


	final PreferencesDialog              target;



	PreferencesCloseActionListener(final PreferencesDialog target) {
		this.target = target;

	}



	@Override
	public void actionPerformed(final ActionEvent e) {
		target.closeDialog();
	}

}
