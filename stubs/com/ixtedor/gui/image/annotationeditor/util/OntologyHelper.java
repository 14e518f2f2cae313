// Replaces part of the maker's framework (com.ixtedor.gui.image.annotationeditor.util): the ontology validity rules of the annotation editor.
package com.ixtedor.gui.image.annotationeditor.util;

import com.ixtedor.common.ontology.model.ItfOntology;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;
import com.ixtedor.geo.controller.data.service.ControllerOntologyServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Which concepts a rock class allows and which attributes a concept offers.
 */
public class OntologyHelper {

	protected OntologyHelper() {
	}

	/**
	 * The concepts of the list that are not valid for the rock class: a concept is valid when the
	 * session's ontology knows it and it lists the rock class (or lists none, meaning every rock
	 * class). A null rock class leaves every concept valid.
	 */
	public static List<ItfOntologyConcept> getNotValidConceptsForRockClass(List<?> concepts, Integer rockClass, UUID sessionUUID) {
		List<ItfOntologyConcept> notValid = new ArrayList<ItfOntologyConcept>();
		if (concepts == null || rockClass == null) {
			return notValid;
		}
		ItfOntology ontology = new ControllerOntologyServiceImpl(sessionUUID).loadOntology();
		for (Object o : concepts) {
			ItfOntologyConcept concept = (ItfOntologyConcept) o;
			ItfOntologyConcept known = (concept == null) ? null : ontology.loadConceptByID(concept.getID());
			if (known == null || !known.isValidForRockClass(rockClass)) {
				notValid.add(concept);
			}
		}
		return notValid;
	}

	/**
	 * The attributes of the list that the concept does not offer: those of another concept, the
	 * obsolete ones and restricted ones without any value to choose.
	 */
	public static List<ItfOntologyAttribute> getNotValidAttributesForConcept(List<?> attributes, ItfOntologyConcept concept) {
		List<ItfOntologyAttribute> notValid = new ArrayList<ItfOntologyAttribute>();
		if (attributes == null) {
			return notValid;
		}
		for (Object o : attributes) {
			ItfOntologyAttribute attribute = (ItfOntologyAttribute) o;
			if (attribute == null || concept == null || attribute.getParent() == null
					|| attribute.getParent().getID() != concept.getID()
					|| attribute.isObsolete()
					|| (!attribute.isNumeric() && attribute.getValues().isEmpty())) {
				notValid.add(attribute);
			}
		}
		return notValid;
	}
}
