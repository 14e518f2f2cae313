package app.garvevan;

import com.ixtedor.common.gui.ChronometerProgressDialog;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.xml.XMLReaderError;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Listens to the import events of the image import frame
 */
public class ImportProgressListener implements PhotoEventListener {


    private final ResourceBundle bundle;
    private ImportFrame frame;
    ChronometerProgressDialog progressDialog;

    /**
     * The parameter is the import frame whose log receives every message. The progress dialog is
     * created modal and owned by that frame; ProgressDialogStarter starts it and this class stops it.
     */
    public ImportProgressListener(ImportFrame frame) {
        this.frame = frame;
        bundle = LocaleBundleProvider.getInstance(SessionManagement.getInstance().getClientCurrentSessionUUID()).getBundle();
        progressDialog = new ChronometerProgressDialog(frame, true);

    }

    /**
     * Finishing, cancelling and failing all stop the progress dialog, log the importer's XML errors
     * and end the importing state, which makes Import usable again. Only onStarted enters it.
     */
    public void onFinished() {
        progressDialog.stop();
        showXmlErrors(frame.getImporter().getErrors());
        frame.setImporting(false);
    }

    /**
     * The list is raw; every element must be an XMLReaderError, or the cast throws
     * ClassCastException.
     */
    private void showXmlErrors(List errors) {
        XMLReaderError e;
        for (Object error : errors) {
            e = (XMLReaderError) error;
            frame.logMessage(e.getMsg());
        }
    }

    public void onStarted() {
        frame.setImporting(true);
        // ProgressDialogStarter is queued on the Swing event thread, so it runs after the current event
        // finishes.
        SwingUtilities.invokeLater(new ProgressDialogStarter(this));
    }

    public void onCancelled() {
        progressDialog.stop();
        showXmlErrors(frame.getImporter().getErrors());
        frame.setImporting(false);
    }

    /**
     * The exception argument is not logged; only the importer's collected errors are shown.
     */
    public void onError(Exception e) {
        showXmlErrors(frame.getImporter().getErrors());
        progressDialog.stop();
        frame.setImporting(false);
    }

    public void onMessage(String message) {
        frame.logMessage(message);
    }

}
