// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel): an ontology annotation of a picture or shape.
package com.ixtedor.geo.model.datamodel;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueString;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;

/**
 * One annotation: concept, attribute and value of the ontology, belonging to a picture
 * (pictureID), either to the whole picture or to one of its shapes.
 */
public interface Annotation {

	Integer getPictureID();

	void setPictureID(Integer pictureID);

	ItfOntologyConcept getOntoConcept();

	ItfOntologyAttribute getOntoAttribute();

	OntologyDefinedValueString getOntoValue();
}
