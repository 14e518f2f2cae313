package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;

import java.awt.Window;

class InitialPhotosLoadTask extends TimedOperationLauncher {
    final BasePhotoDialog dialog;

    InitialPhotosLoadTask(BasePhotoDialog $_dialog, Window $_parent) {
        super($_parent);
        dialog = $_dialog;
    }

    /**
     * Loads the dialog's editor photos. The result is always null.
     */
    public Object construct() {
        dialog.loadEditorPhotos();
        return null;
    }
}
