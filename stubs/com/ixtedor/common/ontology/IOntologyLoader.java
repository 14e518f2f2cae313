// Replaces part of the maker's framework (com.ixtedor.common.ontology): the source the ontology is loaded from.
package com.ixtedor.common.ontology;

import com.ixtedor.common.ontology.model.ItfOntology;

/**
 * Loads the petrographic ontology (rock classes, concepts, attributes and values).
 */
public interface IOntologyLoader {

	/**
	 * Returns the ontology with names in the session's default locale.
	 */
	ItfOntology loadOntology();
}
