package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoDialogConfirmListener implements ActionListener {
    final BasePhotoDialog dialog;

    PhotoDialogConfirmListener(BasePhotoDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Passes every action event unchanged to handleConfirmAction.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.handleConfirmAction(e);
    }
}
