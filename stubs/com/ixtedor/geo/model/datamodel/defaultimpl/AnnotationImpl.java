// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel.defaultimpl): the plain annotation.
package com.ixtedor.geo.model.datamodel.defaultimpl;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueString;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;
import com.ixtedor.geo.model.datamodel.Annotation;

/**
 * Concept, attribute and value of the ontology for picture pictureID. Shown as
 * "concept: attribute = value".
 */
public class AnnotationImpl implements Annotation {

	private Integer pictureID;
	private final ItfOntologyConcept concept;
	private final ItfOntologyAttribute attribute;
	private final OntologyDefinedValueString value;

	public AnnotationImpl(Integer pictureID, ItfOntologyConcept concept, ItfOntologyAttribute attribute,
			OntologyDefinedValueString value) {
		this.pictureID = pictureID;
		this.concept = concept;
		this.attribute = attribute;
		this.value = value;
	}

	public Integer getPictureID() {
		return pictureID;
	}

	public void setPictureID(Integer pictureID) {
		this.pictureID = pictureID;
	}

	public ItfOntologyConcept getOntoConcept() {
		return concept;
	}

	public ItfOntologyAttribute getOntoAttribute() {
		return attribute;
	}

	public OntologyDefinedValueString getOntoValue() {
		return value;
	}

	@Override
	public String toString() {
		return (concept == null ? "" : concept.getName()) + ": " + attribute + " = " + value;
	}
}
