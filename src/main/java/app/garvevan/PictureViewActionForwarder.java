package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the {@link PhotoViewPanel#goHome(app.garvevan.PhotoViewPanel, java.awt.event.ActionEvent)} method
 */
class PictureViewActionForwarder implements ActionListener {

    /**
     * The photo view panel passed to goHome on every event.
     */
    final PhotoViewPanel viewer;

    PictureViewActionForwarder(PhotoViewPanel viewer) {
        this.viewer = viewer;
    }

    public void actionPerformed(ActionEvent evt) {
        // Forwards to the static goHome method, passing this viewer together with the event.
        PhotoViewPanel.goHome(viewer,evt);
    }

}
