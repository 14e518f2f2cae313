package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener
    implements ActionListener
{

    /**
     * Every action event goes to the frame's search, with the event passed on unchanged.
     */
    public void actionPerformed(ActionEvent evt)
    {
        viewerFrame.search(evt);
    }

    SearchActionListener(GarveVanViewerFrame viewerFrame)
    {
        this.viewerFrame = viewerFrame;
    }

    final GarveVanViewerFrame viewerFrame;
}
