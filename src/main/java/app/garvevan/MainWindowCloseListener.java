package app.garvevan;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window-closing event to the dialog's thisWindowClosing handler.
 */
class MainWindowCloseListener extends WindowAdapter
{
    @Override
    public void windowClosing(WindowEvent we)
    {
        owner.thisWindowClosing(we);
    }

    private final ThinSelectionDialog owner;

    MainWindowCloseListener(ThinSelectionDialog c)
    {
        owner = c;
    }
}
