package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the method {@link GarveVanViewerFrame#openContactPage(java.awt.event.ActionEvent)}
 */
class ContactPageActionListener implements ActionListener {

    /**
     * The frame whose openContactPage handler receives the events.
     */
    final GarveVanViewerFrame owner;

    ContactPageActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        // Passes the event unchanged to the owner's openContactPage method.
        owner.openContactPage(evt);
    }

}
