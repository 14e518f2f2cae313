package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package pl:
//            PhotoPreviewDialog

class DialogActionListener
    implements ActionListener
{

    /**
     * Any action routed here closes the preview dialog through closeDialog, passing the event
     * along.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.closeDialog(actionevent);
    }

    DialogActionListener(PhotoPreviewDialog p_dialog)
    {
        dialog = p_dialog;
    }

    final PhotoPreviewDialog dialog;
}
