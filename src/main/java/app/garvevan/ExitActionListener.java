/*
 * Routes every action event unchanged to the owning viewer frame's onExitAction handler; the
 * listener holds only that owner.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener {

    final GarveVanViewerFrame owner;

    ExitActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.onExitAction(ae);
    }
}
