package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AttributeKeyAdapter extends KeyAdapter {

    final GarveVanViewerFrame owner;

    AttributeKeyAdapter(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Every typed key is forwarded unfiltered to the owner's attribute Enter handler.
        owner.onAttributeKeyTyped(e);
    }
}
