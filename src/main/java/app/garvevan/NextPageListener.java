package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {

    final GarveVanFrame2 owner;

    NextPageListener(GarveVanFrame2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Forwards the action event unchanged to the owner's next-page handler.
        owner.onNextPage(ae);

    }
}
