package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key presses go to the page-field handler, and typed keys go to the numeric handler.
 */
class PageFieldKeyAdapter extends KeyAdapter {

    final GarveVanViewerFrame owner;

    PageFieldKeyAdapter(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        owner.onPageFieldKeyPressed(e);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        owner.onNumericKeyTyped(e);
    }
}
