package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConceptKeyAdapter extends KeyAdapter
{

    /**
     * Every typed key, whatever its character, goes to the frame's onConceptKeyTyped with the event.
     */
    @Override
    public void keyTyped(KeyEvent evt)
    {
        viewerFrame.onConceptKeyTyped(evt);
    }

    ConceptKeyAdapter(GarveVanViewerFrame viewerFrame)
    {
        this.viewerFrame = viewerFrame;
    }

    final GarveVanViewerFrame viewerFrame;
}
