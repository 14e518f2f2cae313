package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action button click to onActionButton of the dialog.
 */
class CancelButtonListener
		implements
			ActionListener {


	final BasePhotoDialog                target;



	CancelButtonListener(final BasePhotoDialog target) {
		this.target = target;

	}



	@Override
	public void actionPerformed(final ActionEvent e) {
		target.onActionButton();
	}

}
