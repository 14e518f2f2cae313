package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the method {@link GarveVanViewerFrame#onNoOpB(java.awt.event.ActionEvent)}
 */
class OwnerActionForwarder6 implements ActionListener {

    final GarveVanViewerFrame owner;

    OwnerActionForwarder6(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.onNoOpB(evt);
    }

}
