package app.garvevan;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window-closing event to the import frame's handleWindowClosing handler.
 */
class ImportFrameCloseListener extends WindowAdapter
{
    @Override
    public void windowClosing(WindowEvent event)
    {
        owner.handleWindowClosing(event);
    }

    private final ImportFrame owner;

    ImportFrameCloseListener(ImportFrame owner)
    {
        this.owner = owner;
    }
}
