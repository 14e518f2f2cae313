/*
 * Background operation that exports pictures to the given URL through PhotoXmlExporter, passing 50
 * as its second argument. It opens that URL in a browser when the export returns true. Otherwise
 * the frame's status bar reports that there is nothing to export.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.swing.BrowserLauncher;
import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.docbase.ws.WSProcessException;

import java.awt.Window;

class XmlExportLauncher extends TimedOperationLauncher {
    final String url;
    final GarveVanFrame frame;

    XmlExportLauncher(GarveVanFrame frame, Window w, String url) {
        super(w);
        this.frame=frame;
        this.url=url;
    }

    @Override
    public Object construct() {
        try {
            PhotoXmlExporter exporter = new PhotoXmlExporter();
            if (exporter.exportPictures(url, 50)) {
                new BrowserLauncher().displayURL(url);
            }
            else {
                frame.statusBar.setText(frame.rsbMsgs.getString("No_Information_Export"), 2, 5000);
            }
        } catch (GenericException e) {
            // Back-end errors are reported with no parent window and the image-loading message;
            // session failures go to the generic handler.
            WSProcessException.process(frame.sessionID, e, null, frame.rsbMsgs.getString("Error_loading_image"));
        } catch (SessionException e) {
            ExceptionHandler.process(e, null, e.getMessage());
        }

        return null;
    }
}
