// Replaces part of the maker's framework (com.ixtedor.geo.controller.data): reads the wells and thin sections of the data source.
package com.ixtedor.geo.controller.data;

import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.db.ProvisoryDataSource;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.geo.model.datamodel.Thin;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Thin sections from the tables WELL and THIN_SECTION. descriptionType is the kind of description
 * the caller asked for (3 or 8); both read the same tables here.
 */
public class ControllerPetrographicDescriptionImpl implements IControllerPetrographicDescription {

	private final UUID sessionID;

	public ControllerPetrographicDescriptionImpl(int descriptionType, UUID sessionID) {
		this.sessionID = sessionID;
	}

	public List<Thin> getThins(String wellName) {
		boolean all = wellName == null || wellName.trim().length() == 0;
		String sql = "SELECT T.ID, T.THIN_CODE, T.SAMPLE_NAME, W.NAME, W.FIELD_NAME, W.BASIN "
				+ "FROM THIN_SECTION T, WELL W WHERE T.WELL_ID = W.ID"
				+ (all ? "" : " AND UPPER(W.NAME) LIKE ?")
				+ " ORDER BY W.BASIN, W.FIELD_NAME, W.NAME, T.SAMPLE_NAME, T.THIN_CODE";
		ProvisoryDataSource ds = DataSourceManager.getPetroDataDS();
		if (ds == null || ds.getConnection() == null) {
			throw new GenericException("The data source is not connected");
		}
		try (PreparedStatement ps = ds.getConnection().prepareStatement(sql)) {
			if (!all) {
				ps.setString(1, "%" + wellName.trim().toUpperCase(Locale.ROOT) + "%");
			}
			List<Thin> thins = new ArrayList<Thin>();
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					thins.add(new Thin(Integer.valueOf(rs.getInt(1)), rs.getString(2), rs.getString(3),
							rs.getString(4), rs.getString(5), rs.getString(6)));
				}
			}
			return thins;
		} catch (SQLException e) {
			throw new GenericException(e.getMessage(), e);
		}
	}
}
