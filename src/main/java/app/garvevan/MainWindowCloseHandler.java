package app.garvevan;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window-closing event to the import frame's thisWindowClosing handler.
 */
class MainWindowCloseHandler extends WindowAdapter
{
    @Override
    public void windowClosing(WindowEvent windowevent)
    {
        owner.thisWindowClosing(windowevent);
    }

    private final ImportFrame owner;

    MainWindowCloseHandler(ImportFrame c)
    {
        owner = c;
    }
}
