package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button action to onSelectRemoteSeriesLocalFolder of the preferences dialog.
 */
class RemoteSeriesFolderActionListener
		implements
			ActionListener {


	final PreferencesDialog              target;



	RemoteSeriesFolderActionListener(final PreferencesDialog target) {
		this.target = target;

	}



	@Override
	public void actionPerformed(final ActionEvent e) {
		target.onSelectRemoteSeriesLocalFolder(e);
	}

}
