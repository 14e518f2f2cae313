package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package pl:
//            GarveVanViewerFrame

class MainFrameSaveListener
    implements ActionListener
{

    /**
     * Every action event goes to the frame's onConceptChanged; the only state held is the frame
     * reference.
     */
    public void actionPerformed(ActionEvent evt)
    {
        viewerFrame.onConceptChanged(evt);
    }

    MainFrameSaveListener(GarveVanViewerFrame p_viewerFrame)
    {
        viewerFrame = p_viewerFrame;
    }

    final GarveVanViewerFrame viewerFrame;
}
