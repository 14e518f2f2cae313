package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package pl:
//            GarveVanFrame2

class MainFrameOpenListener
    implements ActionListener
{

    /**
     * Every action event goes to the frame's search, with the event passed on unchanged.
     */
    public void actionPerformed(ActionEvent evt)
    {
        garveVanFrame2.search(evt);
    }

    MainFrameOpenListener(GarveVanFrame2 p_garveVanFrame2)
    {
        garveVanFrame2 = p_garveVanFrame2;
    }

    final GarveVanFrame2 garveVanFrame2;
}
