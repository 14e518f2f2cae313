package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the method {@link GarveVanViewerFrame#onNoOpA(java.awt.event.ActionEvent)}
 */
class OwnerActionForwarder2 implements ActionListener {

    /**
     * The frame whose onNoOpA handler receives the events.
     */
    final GarveVanViewerFrame owner;

    OwnerActionForwarder2(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        // Passes the event unchanged to the owner's onNoOpA method.
        owner.onNoOpA(evt);
    }

}
