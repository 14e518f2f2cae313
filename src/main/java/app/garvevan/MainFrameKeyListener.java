package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// Referenced classes of package pl:
//            GarveVanFrame2

class MainFrameKeyListener extends KeyAdapter
{

    /**
     * Every typed key, whatever its character, goes to the frame's onAttributeKeyPressed with the event.
     */
    @Override
    public void keyTyped(KeyEvent evt)
    {
        garveVanFrame2.onAttributeKeyPressed(evt);
    }

    MainFrameKeyListener(GarveVanFrame2 p_garveVanFrame2)
    {
        garveVanFrame2 = p_garveVanFrame2;
    }

    final GarveVanFrame2 garveVanFrame2;
}
