package app.garvevan;

import com.ixtedor.common.swing.logviewer.DiagShowLog;

import java.awt.Cursor;

/**
 * Shows the output log and then restores the frame's default cursor.
 */
class LogViewerOpener implements Runnable{
    final javax.swing.JFrame window;
    final GarveVanFrame frame;

    LogViewerOpener(GarveVanFrame garveVanFrame, javax.swing.JFrame w) {
        this.frame=garveVanFrame;
        window=w;
    }

    public void run() {
        final DiagShowLog dlg = new DiagShowLog(window, false, com.ixtedor.rockatlas.config.SystemConfig.getInstance(frame.sessionID).readOutputLog());
        dlg.setVisible(true);
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
