/*
 * Window adapter that passes the window-closing event unchanged to the owning viewer frame's
 * onWindowClosing handler.
 */
package app.garvevan;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosingAdapter extends WindowAdapter {

    final GarveVanViewerFrame owner;

    ClosingAdapter(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent we) {
        owner.onWindowClosing(we);
    }
}
