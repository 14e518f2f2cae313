// Replaces part of the maker's framework (com.ixtedor.geo.controller.data): the identification of thin sections.
package com.ixtedor.geo.controller.data;

import com.ixtedor.geo.model.datamodel.Thin;
import com.ixtedor.geo.model.datamodel.ThinIdentification;

/**
 * Where a thin section comes from (well, field, basin, unit, depth).
 */
public interface IControllerThinIdentification {

	/** The identification of the thin section, or null when it is not stored. */
	ThinIdentification getThinIdentification(Thin thin);
}
