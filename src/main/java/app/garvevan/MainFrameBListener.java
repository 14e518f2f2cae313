package app.garvevan;

/**
 * Forwards every action event to the dialog's onOkAction handler.
 */
class MainFrameBListener
    implements java.awt.event.ActionListener
{
    public void actionPerformed(java.awt.event.ActionEvent actionevent)
    {
        owner.onOkAction(actionevent);
    }

    private final ThinSelectionDialog owner;

    MainFrameBListener(ThinSelectionDialog c)
    {
        owner = c;
    }
}
