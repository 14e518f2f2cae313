package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the dialog's onCancelAction handler.
 */
class ThinSelectionCancelListener
    implements ActionListener
{
    public void actionPerformed(ActionEvent event)
    {
        owner.onCancelAction(event);
    }

    private final ThinSelectionDialog owner;

    ThinSelectionCancelListener(ThinSelectionDialog owner)
    {
        this.owner = owner;
    }
}
