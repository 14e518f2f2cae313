/*
 * Routes every action event unchanged to the owning viewer frame's onRestrictedValuesChanged
 * handler; the listener holds only that owner.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictedValuesListener implements ActionListener {

    final GarveVanViewerFrame owner;

    RestrictedValuesListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.onRestrictedValuesChanged(ae);

    }
}
