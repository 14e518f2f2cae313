package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the GarveVanFrame2 method {@link GarveVanFrame2#onAbout(java.awt.event.ActionEvent)}
 */
class OwnerActionForwarder implements ActionListener {
    
    /**
     * The frame whose About handler receives the events.
     */
    final GarveVanFrame2 owner;
    
    OwnerActionForwarder(GarveVanFrame2 owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Passes the event unchanged to the owner's onAbout handler.
        owner.onAbout(evt);
    }
}
