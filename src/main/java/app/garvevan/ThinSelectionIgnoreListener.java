/*
 * Hands each action event, unchanged, to onIgnoreAction of the ThinSelectionDialog fixed at
 * construction; it keeps no other state.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThinSelectionIgnoreListener
    implements ActionListener
{
    public void actionPerformed(ActionEvent event)
    {
        owner.onIgnoreAction(event);
    }

    private final ThinSelectionDialog owner;

    ThinSelectionIgnoreListener(ThinSelectionDialog owner)
    {
        this.owner = owner;
    }
}
