/*
 * Routes every action event unchanged to the owning viewer frame's onRockTypeChanged handler; the
 * listener holds only that owner.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RockTypeListener implements ActionListener {

    final GarveVanViewerFrame owner;

    RockTypeListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.onRockTypeChanged(ae);
    }

}
