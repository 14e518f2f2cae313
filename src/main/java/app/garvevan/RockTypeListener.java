package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RockTypeListener implements ActionListener {

    final GarveVanFrame2 owner;

    RockTypeListener(GarveVanFrame2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Forwards the action event unchanged to the owner's rock-type change handler.
        owner.onRockTypeChanged(ae);
    }

}
