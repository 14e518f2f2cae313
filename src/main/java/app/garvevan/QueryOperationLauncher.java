package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Window;

import javax.swing.DefaultListModel;

/**
 * Performs the query operation as a background task
 */
class QueryOperationLauncher extends TimedOperationLauncher {

    final GarveVanViewerFrame owner;

    QueryOperationLauncher(GarveVanViewerFrame owner, Window owningWindow) {
        super(owningWindow);
        this.owner = owner;
    }

    /**
     * Runs the query, reporting missing input or an empty result on the status bar
     * @return always null
     */
    @Override
    public Object construct() {
        // The check for an empty annotation list applies only outside debug mode and outside
        // evaluation versions. In those modes the query runs even with no annotations. The list
        // model must be a DefaultListModel for this cast.
        if ((!SystemConfig.getInstance(owner.sessionUuid).isDebugMode()) &&
                (!SystemConfig.getInstance(owner.sessionUuid).getSystemVersion().isEval()) &&
                ((DefaultListModel)owner.annotationList.getModel()).isEmpty()) {
            owner.statusBar.setText(owner.bundle.getString("Query_Without_Data"), 1, 5000);
            return null;
        } else {
            // A false result from runQuery is reported on the status bar as "no result". Both
            // branches return null.
            if (!owner.runQuery()) {
                owner.statusBar.setText(owner.bundle.getString("No_Atlas_Result"), 2, 5000);
            }
            return null;
        }
    }

}
