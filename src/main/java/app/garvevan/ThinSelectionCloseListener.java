package app.garvevan;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window-closing event to the dialog's onWindowClosing handler.
 */
class ThinSelectionCloseListener extends WindowAdapter
{
    @Override
    public void windowClosing(WindowEvent we)
    {
        owner.onWindowClosing(we);
    }

    private final ThinSelectionDialog owner;

    ThinSelectionCloseListener(ThinSelectionDialog owner)
    {
        this.owner = owner;
    }
}
