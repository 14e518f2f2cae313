package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConceptComboListener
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

    ConceptComboListener(GarveVanViewerFrame viewerFrame)
    {
        this.viewerFrame = viewerFrame;
    }

    final GarveVanViewerFrame viewerFrame;
}
