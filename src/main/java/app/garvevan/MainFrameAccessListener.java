package app.garvevan;

/**
 * Forwards every action event to the dialog's onCancelAction handler.
 */
class MainFrameAccessListener
    implements java.awt.event.ActionListener
{
    public void actionPerformed(java.awt.event.ActionEvent actionevent)
    {
        owner.onCancelAction(actionevent);
    }

    private final ThinSelectionDialog owner;

    MainFrameAccessListener(ThinSelectionDialog c)
    {
        owner = c;
    }
}
