package app.garvevan;

/**
 * Forwards every action event to the import frame's handleExit handler.
 */
class MainActionHandlerC
    implements java.awt.event.ActionListener
{
    public void actionPerformed(java.awt.event.ActionEvent actionevent)
    {
        owner.handleExit(actionevent);
    }

    private final ImportFrame owner;

    MainActionHandlerC(ImportFrame c)
    {
        owner = c;
    }
}
