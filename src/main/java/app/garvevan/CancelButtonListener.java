package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Cancel button click to onCancel of the dialog.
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
		target.onCancel();
	}

}
