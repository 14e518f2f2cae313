/*
 * Passes each action event, unchanged, to handleImport on the ImportFrame given when the listener
 * is built.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportButtonListener
    implements ActionListener
{
    public void actionPerformed(ActionEvent event)
    {
        owner.handleImport(event);
    }

    private final ImportFrame owner;

    ImportButtonListener(ImportFrame owner)
    {
        this.owner = owner;
    }
}
