/*
 * Table cell renderer that shows Picture values as centered thumbnails with an HTML subtitle
 * tooltip in the default locale, and blanks any other value. The one label returned by the
 * superclass is reused for every cell, so each call clears text, icon and tooltip before filling
 * them, then sets the background last so selected cells show yellow and others black.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.i18n.LocaleManager;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.util.ToolTipHelper;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders image thumbnails inside a table cell
 */
public class PictureCellRenderer extends DefaultTableCellRenderer {

    private final ResourceBundle bundle;
    /**
     * Field initializers run before the constructor body, so this UUID is ready for the bundle and
     * locale lookups there.
     */
    private final UUID sessionUUID =  SessionManagement.getInstance().getClientCurrentSessionUUID();
    private final LocaleManager localeManager;

    public PictureCellRenderer() {
        super();
        bundle = LocaleBundleProvider.getInstance(sessionUUID).getBundle();
        localeManager = SystemConfig.getInstance(sessionUUID).getLocaleManager();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value instanceof Picture) {
            // Cleared first so a failed load leaves an empty cell rather than the previous cell's
            // icon or tooltip.
            label.setText(null);
            label.setIcon(null);
            label.setToolTipText(null);
            try {
                label.setIcon(((Picture) value).getThumbnailImageIcon());
                String subtitle = ((Picture)value).getSubtitle(localeManager.getDefaultLocale()); // Gets the desired subtitle
                if (subtitle != null) {
                    // Makes sure the tooltip is rendered as HTML
                    if(subtitle.toLowerCase().indexOf("<html>") == -1) {
                        subtitle = "<html>" + subtitle;
                    }
                    label.setToolTipText(ToolTipHelper.fitToolTip(subtitle, label));
                }
            } catch (GenericException ex) {
                // Load errors are passed to the handlers and the label is still returned, either
                // blank or with only the icon.
                WSProcessException.process(sessionUUID, ex, null, bundle.getString("Error_loading_image"));
            } catch (SessionException ex) {
                ExceptionHandler.process(ex, null, ex.getMessage());
            }

        } else {
            label.setText("");
            label.setIcon(null);
            label.setToolTipText(null);
        }

        label.setHorizontalAlignment(SwingConstants.CENTER);

        // Set after the superclass call, which also sets a background, so these colors are the
        // ones shown.
        if (isSelected) {
            label.setBackground(Color.YELLOW);
        } else {
            label.setBackground(Color.BLACK);
        }
        return label;
    }
}
