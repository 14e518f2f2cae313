package app.garvevan;

/**
 * Forwards every action event to the import frame's browseDirectory handler.
 */
class MainWindowListener
    implements java.awt.event.ActionListener
{
    public void actionPerformed(java.awt.event.ActionEvent actionevent)
    {
        owner.browseDirectory(actionevent);
    }

    private final ImportFrame owner;

    MainWindowListener(ImportFrame c)
    {
        owner = c;
    }
}
