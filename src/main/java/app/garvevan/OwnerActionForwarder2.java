package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the method {@link GarveVanFrame2#onNoOpA(java.awt.event.ActionEvent)}
 */
class OwnerActionForwarder2 implements ActionListener {

    /**
     * The frame whose onNoOpA handler receives the events.
     */
    final GarveVanFrame2 owner;

    OwnerActionForwarder2(GarveVanFrame2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        // Passes the event unchanged to the owner's onNoOpA method.
        owner.onNoOpA(evt);
    }

}
