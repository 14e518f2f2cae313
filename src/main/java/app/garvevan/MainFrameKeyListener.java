package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// Referenced classes of package pl:
//            GarveVanViewerFrame

class MainFrameKeyListener extends KeyAdapter
{

    /**
     * Every typed key, whatever its character, goes to the frame's onAttributeKeyPressed with the event.
     */
    @Override
    public void keyTyped(KeyEvent evt)
    {
        viewerFrame.onAttributeKeyPressed(evt);
    }

    MainFrameKeyListener(GarveVanViewerFrame p_viewerFrame)
    {
        viewerFrame = p_viewerFrame;
    }

    final GarveVanViewerFrame viewerFrame;
}
