package app.garvevan;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window-closing event to the import frame's handleWindowClosing handler.
 */
class MainWindowCloseHandler extends WindowAdapter
{
    @Override
    public void windowClosing(WindowEvent windowevent)
    {
        owner.handleWindowClosing(windowevent);
    }

    private final ImportFrame owner;

    MainWindowCloseHandler(ImportFrame c)
    {
        owner = c;
    }
}
