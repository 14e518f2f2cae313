// Replaces part of the maker's framework (com.ixtedor.geo.controller.data): reads a thin section's identification from the data source.
package com.ixtedor.geo.controller.data;

import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.db.ProvisoryDataSource;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.geo.model.datamodel.Thin;
import com.ixtedor.geo.model.datamodel.ThinIdentification;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

/**
 * The identification of a thin section from THIN_SECTION and its WELL: unit, basin, field, place,
 * state, country, origin (the well's name) and base depth.
 */
public class ControllerThinIdentificationImpl implements IControllerThinIdentification {

	private final UUID sessionID;

	public ControllerThinIdentificationImpl(UUID sessionID) {
		this.sessionID = sessionID;
	}

	public ThinIdentification getThinIdentification(Thin thin) {
		if (thin == null || thin.getThinID() == null) {
			return null;
		}
		ProvisoryDataSource ds = DataSourceManager.getPetroDataDS();
		if (ds == null || ds.getConnection() == null) {
			throw new GenericException("The data source is not connected");
		}
		try (PreparedStatement ps = ds.getConnection().prepareStatement("SELECT T.UNIT_NAME, W.BASIN, "
				+ "W.FIELD_NAME, W.PLACE, W.STATE_NAME, W.COUNTRY, W.NAME, T.BASE_DEPTH "
				+ "FROM THIN_SECTION T, WELL W WHERE T.WELL_ID = W.ID AND T.ID = ?")) {
			ps.setInt(1, thin.getThinID().intValue());
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				double base = rs.getDouble(8);
				Double depth = rs.wasNull() ? null : Double.valueOf(base);
				return new ThinIdentification(thin.getThinID(), rs.getString(1), rs.getString(2), rs.getString(3),
						rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), depth);
			}
		} catch (SQLException e) {
			throw new GenericException(e.getMessage(), e);
		}
	}
}
