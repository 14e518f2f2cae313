/*
 * Runs the dialog's editor photo loading as a TimedOperationLauncher operation tied to the parent
 * window; construct delegates and returns null.
 */
package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;

import java.awt.Window;

class EditorPhotosLoadTask
		extends
			TimedOperationLauncher {


	final BasePhotoDialog                target;



	EditorPhotosLoadTask(final BasePhotoDialog target,
			final Window parent) {
		super(parent);
		this.target = target;

	}



	@Override
	public Object construct() {
		target.loadEditorPhotos();

        return null;
	}

}
