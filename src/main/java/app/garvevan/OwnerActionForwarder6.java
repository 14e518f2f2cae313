package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the method {@link GarveVanFrame2#onNoOpB(java.awt.event.ActionEvent)}
 */
class OwnerActionForwarder6 implements ActionListener {

    final GarveVanFrame2 owner;

    OwnerActionForwarder6(GarveVanFrame2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.onNoOpB(evt);
    }

}
