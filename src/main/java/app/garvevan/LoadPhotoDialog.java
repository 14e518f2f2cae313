/*
 * Photo selection dialog: confirming hands the load to a PhotoSelectLoader and cancelling clears
 * the photo and disposes. Callers read getPhoto once it closes and treat null as no selection.
 */
package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.geo.model.datamodel.Picture;

import java.awt.Frame;

public class LoadPhotoDialog extends BasePhotoDialog {
    Picture photo = null;

    public LoadPhotoDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        setActionText(bundle.getString("Load"));
        photo = null;
    }

    @Override
    protected void onConfirm() {
        // Loads the selected photo
        TimedOperationLauncher loader = new PhotoSelectLoader(this, this);
        loader.setOperation(bundle.getString("Loading_data"));
        loader.start();
    }

    @Override
    protected void onCancel() {
        photo = null;
        dispose();
    }

    public Picture getPhoto() {
        return photo;
    }

}
