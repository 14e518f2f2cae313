package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the {@link PhotoViewPanel#goHome(java.awt.event.ActionEvent)} method
 */
class GoHomeListener implements ActionListener {

    /**
     * The photo view panel passed to goHome on every event.
     */
    final PhotoViewPanel viewer;

    GoHomeListener(PhotoViewPanel viewer) {
        this.viewer = viewer;
    }

    public void actionPerformed(ActionEvent evt) {
        // Forwards the event to the viewer's goHome method.
        viewer.goHome(evt);
    }

}
