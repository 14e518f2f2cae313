/*
 * Lets a BasePhotoDialog take action events, so any component this listener is registered on
 * triggers that dialog's confirm handling.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionButtonListener implements ActionListener {
    /**
     * Set once at construction and never changed; every event goes to this dialog.
     */
    final BasePhotoDialog dialog;

    ActionButtonListener(BasePhotoDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Passes every action event unchanged to handleConfirmAction.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.handleConfirmAction(e);
    }
}
