/*
 * Runnable that shows a DiagShowLog over the given window, filled with the output log read from
 * the frame's session configuration, then resets the frame's cursor to the default one.
 */
package app.garvevan;

import com.ixtedor.common.swing.logviewer.DiagShowLog;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Cursor;

import javax.swing.JFrame;

class LogViewerOpener implements Runnable{
    final JFrame window;
    final GarveVanFrame frame;

    LogViewerOpener(GarveVanFrame garveVanFrame, JFrame w) {
        this.frame=garveVanFrame;
        window=w;
    }

    public void run() {
        final DiagShowLog dlg = new DiagShowLog(window, false, SystemConfig.getInstance(frame.sessionID).readOutputLog());
        dlg.setVisible(true);
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
