package app.garvevan;

/**
 * Forwards every action event to the dialog's onVotePupmenuWillBecomeVisible handler.
 */
class MainFrameAccessListener
    implements java.awt.event.ActionListener
{
    public void actionPerformed(java.awt.event.ActionEvent actionevent)
    {
        owner.onVotePupmenuWillBecomeVisible(actionevent);
    }

    private final ThinSelectionDialog owner;

    MainFrameAccessListener(ThinSelectionDialog c)
    {
        owner = c;
    }
}
