package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TypeKeyAdapter extends KeyAdapter {

    final GarveVanFrame2 owner;

    TypeKeyAdapter(GarveVanFrame2 owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Every typed key is forwarded unfiltered to the owner's attribute Enter handler.
        owner.onConceptKeyPressed(e);
    }
}
