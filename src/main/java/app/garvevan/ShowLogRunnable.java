/*
 * Opens a non-modal log dialog, owned by the given frame and filled with the session's output log,
 * then resets the owner's cursor to the default. Because the dialog is non-modal, setVisible
 * returns at once and the reset follows right away.
 */
package app.garvevan;

import com.ixtedor.common.swing.logviewer.DiagShowLog;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Cursor;

import javax.swing.JFrame;

/**
 * Displays the system log dialog
 */
class ShowLogRunnable implements Runnable {

    final JFrame frame;
    final GarveVanViewerFrame owner;

    ShowLogRunnable(GarveVanViewerFrame owner,JFrame frame) {
        this.owner = owner;
        this.frame = frame;
    }

    public void run() {
        new DiagShowLog(
                frame,
                false,SystemConfig.getInstance(owner.sessionUuid).readOutputLog()).setVisible(true);
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

}
