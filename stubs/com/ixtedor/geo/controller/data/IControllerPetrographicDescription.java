// Replaces part of the maker's framework (com.ixtedor.geo.controller.data): the petrographic descriptions (wells, thin sections).
package com.ixtedor.geo.controller.data;

import com.ixtedor.geo.model.datamodel.Thin;

import java.util.List;

/**
 * The thin sections of the wells (client 0 petrographic data).
 */
public interface IControllerPetrographicDescription {

	/**
	 * Every thin section when wellName is null or blank, else those of the wells whose name
	 * contains it (case-insensitive); ordered by basin, field, well, sample and thin code.
	 */
	List<Thin> getThins(String wellName);
}
