package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Escape key action to handleEscapeKey of the dialog given at construction.
 */
class EscapeKeyListener
		implements
			ActionListener {


	final BasePhotoDialog                target;



	EscapeKeyListener(final BasePhotoDialog target) {
		this.target = target;

	}



	@Override
	public void actionPerformed(final ActionEvent e) {
		target.handleEscapeKey(e);
	}

}
