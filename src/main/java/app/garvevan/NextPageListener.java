/*
 * Routes every action event unchanged to the owning viewer frame's onNextPage handler; the
 * listener holds only that owner.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {

    final GarveVanViewerFrame owner;

    NextPageListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.onNextPage(ae);

    }
}
