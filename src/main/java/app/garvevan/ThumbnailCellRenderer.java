/*
 * Table cell renderer that shows a Picture as its centered thumbnail with the localized subtitle
 * as an HTML tooltip, and shows any other value as an empty centered cell. The session UUID,
 * message bundle and locale manager are fixed when the renderer is created.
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

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ThumbnailCellRenderer
		extends
			DefaultTableCellRenderer {


	private final ResourceBundle bundle;
	/**
	 * Field initializers run before the constructor body, so this UUID is ready when the bundle
	 * and locale manager are looked up.
	 */
	private final UUID sessionUUID = SessionManagement.getInstance().getClientCurrentSessionUUID();
	private final LocaleManager localeManager;

	public ThumbnailCellRenderer() {
		super();
		bundle = LocaleBundleProvider.getInstance(sessionUUID).getBundle();
		localeManager = SystemConfig.getInstance(sessionUUID).getLocaleManager();
	}

	@Override
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

		JLabel comp = (JLabel) super.getTableCellRendererComponent(
				table,
				value,
				isSelected,
				hasFocus,
				row,
				column);

		if (value instanceof Picture) {

			// Clears what the default renderer set, including the value's toString text, so the
			// cell shows only the thumbnail.
			comp.setText(null);
			comp.setIcon(null);
			comp.setToolTipText(null);

			try {
				comp.setIcon(((Picture) value).getThumbnailImageIcon());

				String s = ((Picture) value).getSubtitle(localeManager.getDefaultLocale());
				if (s != null) {
					// The check ignores case, so "Quartz" becomes "<html>Quartz" while
					// "<HTML>Quartz" stays as it is.
					if (s.toLowerCase().indexOf("<html>") == -1) {
						s = "<html>" + s;
					}
					comp.setToolTipText(ToolTipHelper.fitToolTip(s, comp));
				}

			} catch (GenericException ex) {
				// A load error is reported, and the label is still returned with what was set before
				// the failure; what was not set stays cleared.
				WSProcessException.process(
						sessionUUID,
						ex,
						null,
						bundle.getString("Error_loading_image"));
			} catch (SessionException ex) {
				ExceptionHandler.process(ex, null, ex.getMessage());
			}

		} else {
			comp.setText("");
			comp.setIcon(null);
			comp.setToolTipText(null);
		}

		// Set on every call, since the same label is reused for every cell.
		comp.setHorizontalAlignment(JLabel.CENTER);
		return comp;
	}
}
