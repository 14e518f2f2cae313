/*
 * Forwards every key press, whatever the key, unfiltered to the owning viewer frame's
 * onDeleteKeyPressed handler.
 */
package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AnnotationListKeyAdapter extends KeyAdapter {

    final GarveVanViewerFrame owner;

    AnnotationListKeyAdapter(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        owner.onDeleteKeyPressed(e);
    }

}
