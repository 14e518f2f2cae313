package app.garvevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks to the dialog.
 */
class DialogMouseAdapter extends MouseAdapter {

    final AboutDialog dialog;

    DialogMouseAdapter( AboutDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked( MouseEvent event ) {
        // Every click, with any button or click count, goes to openWebsite.
        dialog.openWebsite( event );
    }
}
