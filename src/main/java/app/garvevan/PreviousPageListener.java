/*
 * Routes every action event unchanged to the owning viewer frame's onPreviousPage handler; the
 * listener holds only that owner.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPageListener implements ActionListener {

    final GarveVanViewerFrame owner;

    PreviousPageListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.onPreviousPage(ae);
    }
}
