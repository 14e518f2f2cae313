/*
 * Mouse listener that passes each click to the AboutDialog's ignoreMouseEvent; other mouse events
 * keep MouseAdapter's empty handling.
 */
package app.garvevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IgnoredClickListener extends MouseAdapter{
    final AboutDialog handler;

    IgnoredClickListener(AboutDialog aboutDialog) {
        this.handler=aboutDialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        handler.ignoreMouseEvent(e);
    }
}
