/*
 * Runs the dialog's loading of not-published photos as a TimedOperationLauncher operation tied to
 * the parent window; construct delegates and returns null.
 */
package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;

import java.awt.Window;

class NotPublishedPhotosLoadTask
		extends
			TimedOperationLauncher {


	final BasePhotoDialog                target;



	NotPublishedPhotosLoadTask(final BasePhotoDialog target,
			final Window parent) {
		super(parent);
		this.target = target;

	}



	@Override
	public Object construct() {
		target.loadNotPublishedPhotos();

        return null;
	}

}
