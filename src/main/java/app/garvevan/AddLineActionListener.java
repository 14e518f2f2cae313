/*
 * Forwards every action event unchanged to the owning viewer frame's onAddLine handler and keeps
 * no state of its own.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddLineActionListener implements ActionListener {

    final GarveVanViewerFrame owner;

    AddLineActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.onAddLine(ae);
    }
}
