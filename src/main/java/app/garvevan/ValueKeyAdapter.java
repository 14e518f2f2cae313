/*
 * Key adapter passing every typed key, unfiltered, to the owning viewer frame's onValueKeyTyped
 * handler.
 */
package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ValueKeyAdapter extends KeyAdapter {

    final GarveVanViewerFrame owner;

    ValueKeyAdapter(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        owner.onValueKeyTyped(e);
    }
}
