package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button action to onNotPublishedToggled of the dialog given at construction.
 */
class NotPublishedToggleListener
		implements
			ActionListener {


	final BasePhotoDialog                target;



	NotPublishedToggleListener(final BasePhotoDialog target) {
		this.target = target;

	}



	@Override
	public void actionPerformed(final ActionEvent e) {
		target.onNotPublishedToggled(e);
	}

}
