package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the GarveVanViewerFrame method {@link GarveVanViewerFrame#onAbout(java.awt.event.ActionEvent)}
 */
class AboutActionListener implements ActionListener {
    
    /**
     * The frame whose About handler receives the events.
     */
    final GarveVanViewerFrame owner;
    
    AboutActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Passes the event unchanged to the owner's onAbout handler.
        owner.onAbout(evt);
    }
}
