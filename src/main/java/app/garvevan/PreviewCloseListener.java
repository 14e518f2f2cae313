/*
 * Forwards each action event unchanged to the preview dialog's closeDialog, holding only the
 * dialog it was constructed with.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewCloseListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent event)
    {
        dialog.closeDialog(event);
    }

    PreviewCloseListener(PhotoPreviewDialog dialog)
    {
        this.dialog = dialog;
    }

    final PhotoPreviewDialog dialog;
}
