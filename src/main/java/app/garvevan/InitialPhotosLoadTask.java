/*
 * Runs the dialog's loadEditorPhotos as the work of a launcher tied to a parent window; construct
 * does the load and returns no result.
 */
package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;

import java.awt.Window;

class InitialPhotosLoadTask extends TimedOperationLauncher {
    final BasePhotoDialog dialog;

    InitialPhotosLoadTask(BasePhotoDialog dialog, Window parent) {
        super(parent);
        this.dialog = dialog;
    }

    public Object construct() {
        dialog.loadEditorPhotos();
        return null;
    }
}
