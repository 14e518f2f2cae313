package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package pl:
//            GarveVanFrame2

class MainFrameSaveListener
    implements ActionListener
{

    /**
     * Every action event goes to the frame's onConceptChanged; the only state held is the frame
     * reference.
     */
    public void actionPerformed(ActionEvent evt)
    {
        garveVanFrame2.onConceptChanged(evt);
    }

    MainFrameSaveListener(GarveVanFrame2 p_garveVanFrame2)
    {
        garveVanFrame2 = p_garveVanFrame2;
    }

    final GarveVanFrame2 garveVanFrame2;
}
