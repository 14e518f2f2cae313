package app.garvevan;

/**
 * Exports pictures to the given URL in the background and then opens that URL in a browser.
 */
class XmlExportLauncher extends com.ixtedor.common.swing.TimedOperationLauncher {
    final String url;
    final GarveVanFrame frame;

    XmlExportLauncher(GarveVanFrame frame, java.awt.Window w, String u) {
        super(w);
        this.frame=frame;
        url=u;
    }

    @Override
    public Object construct() {
        try {
            PhotoXmlExporter exporter = new PhotoXmlExporter();
            // The browser opens only when the export reports success; otherwise a status message
            // is shown.
            if (exporter.exportPictures(url, 50)) {
                new com.ixtedor.common.swing.BrowserLauncher().displayURL(url);
            }
            else {
                frame.statusBar.setText(frame.rsbMsgs.getString("No_Information_Export"), 2, 5000);
            }
        } catch (com.ixtedor.common.exception.GenericException e) {
            com.ixtedor.docbase.ws.WSProcessException.process(frame.sessionID, e, null, frame.rsbMsgs.getString("Error_loading_image"));
        } catch (com.ixtedor.common.exception.SessionException e) {
            com.ixtedor.common.exception.ExceptionHandler.process(e, null, e.getMessage());
        }

        return null;
    }
}
