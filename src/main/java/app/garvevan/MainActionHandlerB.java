package app.garvevan;

/**
 * Forwards every action event to the import frame's handleImport handler.
 */
class MainActionHandlerB
    implements java.awt.event.ActionListener
{
    public void actionPerformed(java.awt.event.ActionEvent actionevent)
    {
        owner.handleImport(actionevent);
    }

    private final ImportFrame owner;

    MainActionHandlerB(ImportFrame c)
    {
        owner = c;
    }
}
