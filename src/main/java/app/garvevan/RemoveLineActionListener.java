package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveLineActionListener implements ActionListener {

    final GarveVanFrame2 owner;

    RemoveLineActionListener(GarveVanFrame2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Forwards each action event unchanged to the owner's line-removal handler.
        owner.onRemoveLine(ae);
    }
}
