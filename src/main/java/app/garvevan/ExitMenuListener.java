/*
 * Forwards each action event it receives, unchanged, to handleExit on the ImportFrame given at
 * construction.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitMenuListener
    implements ActionListener
{
    public void actionPerformed(ActionEvent event)
    {
        owner.handleExit(event);
    }

    private final ImportFrame owner;

    ExitMenuListener(ImportFrame owner)
    {
        this.owner = owner;
    }
}
