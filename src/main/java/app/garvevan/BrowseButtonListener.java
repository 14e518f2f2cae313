package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the import frame's browseDirectory handler.
 */
class BrowseButtonListener
    implements ActionListener
{
    public void actionPerformed(ActionEvent event)
    {
        owner.browseDirectory(event);
    }

    private final ImportFrame owner;

    BrowseButtonListener(ImportFrame owner)
    {
        this.owner = owner;
    }
}
