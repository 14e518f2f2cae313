/*
 * Routes every action event unchanged to the owning viewer frame's onRemoveLine handler; the
 * listener holds only that owner.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveLineActionListener implements ActionListener {

    final GarveVanViewerFrame owner;

    RemoveLineActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.onRemoveLine(ae);
    }
}
