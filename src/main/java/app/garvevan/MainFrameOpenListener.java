package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package pl:
//            GarveVanViewerFrame

class MainFrameOpenListener
    implements ActionListener
{

    /**
     * Every action event goes to the frame's search, with the event passed on unchanged.
     */
    public void actionPerformed(ActionEvent evt)
    {
        viewerFrame.search(evt);
    }

    MainFrameOpenListener(GarveVanViewerFrame p_viewerFrame)
    {
        viewerFrame = p_viewerFrame;
    }

    final GarveVanViewerFrame viewerFrame;
}
