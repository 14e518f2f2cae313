package app.garvevan;

/**
 * Forwards every action event to the dialog's onIgnoreAction handler.
 */
class MainFrameCListener
    implements java.awt.event.ActionListener
{
    public void actionPerformed(java.awt.event.ActionEvent actionevent)
    {
        owner.onIgnoreAction(actionevent);
    }

    private final ThinSelectionDialog owner;

    MainFrameCListener(ThinSelectionDialog c)
    {
        owner = c;
    }
}
