/*
 * Focus adapter reacting only to focus loss, passing the event to the owning viewer frame's
 * onPageFieldFocusLost handler.
 */
package app.garvevan;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter extends FocusAdapter {

    final GarveVanViewerFrame owner;

    FocusLostAdapter(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.onPageFieldFocusLost(e);
    }
}
