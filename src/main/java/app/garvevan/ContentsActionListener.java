package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the method {@link GarveVanViewerFrame#onContents(java.awt.event.ActionEvent)}
 */
class ContentsActionListener implements ActionListener {

    /**
     * The frame whose onContents handler receives the events.
     */
    final GarveVanViewerFrame owner;

    ContentsActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        // Passes the event unchanged to the owner's onContents method.
        owner.onContents(evt);
    }

}
