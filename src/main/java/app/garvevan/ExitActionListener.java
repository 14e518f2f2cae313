package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener {

    final GarveVanFrame2 owner;

    ExitActionListener(GarveVanFrame2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Forwards the action event unchanged to the owner's exit handler.
        owner.onExitAction(ae);
    }
}
