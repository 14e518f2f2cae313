package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s and forwards them to the method {@link GarveVanViewerFrame#onHelpMenu(java.awt.event.ActionEvent)}
 */
class HelpMenuActionListener implements ActionListener {

    final GarveVanViewerFrame owner;

    HelpMenuActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.onHelpMenu(evt);
    }

}
