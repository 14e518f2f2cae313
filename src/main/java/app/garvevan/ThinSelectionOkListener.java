/*
 * Hands each action event, unchanged, to onOkAction of the ThinSelectionDialog fixed when the
 * listener is constructed.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThinSelectionOkListener
    implements ActionListener
{
    public void actionPerformed(ActionEvent event)
    {
        owner.onOkAction(event);
    }

    private final ThinSelectionDialog owner;

    ThinSelectionOkListener(ThinSelectionDialog owner)
    {
        this.owner = owner;
    }
}
