/*
 * Routes every action event unchanged to the owning viewer frame's openSettings method; the
 * listener holds only that owner.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener {

    final GarveVanViewerFrame owner;

    SettingsActionListener(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.openSettings(ae);
    }
}
