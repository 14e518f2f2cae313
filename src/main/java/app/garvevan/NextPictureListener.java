/*
 * Forwards each button action to the photo view panel's goNext handler, passing the original event
 * along.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPictureListener
    implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        target.goNext(e);
    }

    private final PhotoViewPanel target;

    NextPictureListener(PhotoViewPanel v)
    {
        target = v;
    }
}
