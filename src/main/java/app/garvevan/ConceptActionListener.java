/*
 * Forwards every action event to the owning viewer frame's onConceptChanged handler, adding no
 * logic or state of its own.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConceptActionListener implements ActionListener {

    final GarveVanViewerFrame owner;

    ConceptActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.onConceptChanged(ae);
    }
}
