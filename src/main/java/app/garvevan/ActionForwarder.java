package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    final BasePhotoDialog dialog;

    ActionForwarder(BasePhotoDialog $_dialog) {
        dialog = $_dialog;
    }

    /**
     * Passes every action event unchanged to handleConfirmAction.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.handleConfirmAction(e);
    }
}
