package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TypeKeyAdapter extends KeyAdapter {

    final GarveVanViewerFrame owner;

    TypeKeyAdapter(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Every typed key is forwarded unfiltered to the owner's attribute Enter handler.
        owner.onConceptKeyPressed(e);
    }
}
