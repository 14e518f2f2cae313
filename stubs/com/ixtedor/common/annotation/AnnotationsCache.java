// Replaces part of the maker's framework (com.ixtedor.common.annotation): the concepts, attributes and values the stored annotations use.
package com.ixtedor.common.annotation;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueString;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, by id, which concepts, attributes and attribute values occur in the annotations handed
 * to it, so the viewer can tell which query items can find a picture.
 */
public class AnnotationsCache {

	private final Set<Integer> concepts = new HashSet<Integer>();
	private final Set<Integer> attributes = new HashSet<Integer>();
	private final Set<String> values = new HashSet<String>();

	public AnnotationsCache() {
	}

	/**
	 * Adds one use by ids (as stored); any of them may be null.
	 */
	public synchronized void add(Integer conceptID, Integer attributeID, Integer valueIndex) {
		if (conceptID != null) {
			this.concepts.add(conceptID);
		}
		if (attributeID != null) {
			this.attributes.add(attributeID);
			if (valueIndex != null) {
				this.values.add(attributeID + ":" + valueIndex);
			}
		}
	}

	public synchronized boolean containsConcept(ItfOntologyConcept concept) {
		return concept != null && this.concepts.contains(Integer.valueOf(concept.getID()));
	}

	public synchronized boolean containsAttribute(ItfOntologyAttribute attribute) {
		return attribute != null && this.attributes.contains(Integer.valueOf(attribute.getID()));
	}

	/**
	 * True when the value (an index value of the attribute, or its name) occurs with the attribute.
	 */
	public synchronized boolean containsValue(ItfOntologyAttribute attribute, OntologyDefinedValueString value) {
		if (attribute == null || value == null) {
			return false;
		}
		OntologyDefinedValueIndex v = attribute.getValue(value);
		if (v == null) {
			return false;
		}
		return this.values.contains(attribute.getID() + ":" + v.getIndex());
	}
}
