package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the method {@link GarveVanViewerFrame#openSupportPage(java.awt.event.ActionEvent)}
 */
class SupportPageActionListener implements ActionListener {

    /**
     * The frame whose openSupportPage handler receives the events.
     */
    final GarveVanViewerFrame owner;

    SupportPageActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        // Passes the event unchanged to the owner's openSupportPage method.
        owner.openSupportPage(evt);
    }

}
