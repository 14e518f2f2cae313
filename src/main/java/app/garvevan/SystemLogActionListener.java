package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the method {@link GarveVanViewerFrame#openSystemLog(java.awt.event.ActionEvent)}
 */
class SystemLogActionListener implements ActionListener {

    /**
     * The frame whose openSystemLog handler receives the events.
     */
    final GarveVanViewerFrame owner;

    SystemLogActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        // Passes the event unchanged to the owner's openSystemLog method.
        owner.openSystemLog(evt);
    }

}
