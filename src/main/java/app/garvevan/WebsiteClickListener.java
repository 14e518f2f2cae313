/*
 * Passes each mouse click on the component it is attached to, together with its event, to
 * AboutDialog's openWebsite method.
 */
package app.garvevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks to the dialog.
 */
class WebsiteClickListener extends MouseAdapter {

    final AboutDialog dialog;

    WebsiteClickListener( AboutDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked( MouseEvent event ) {
        dialog.openWebsite( event );
    }
}
