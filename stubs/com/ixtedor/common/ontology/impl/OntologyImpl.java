// Replaces part of the maker's framework (com.ixtedor.common.ontology): the ontology read from the ontology file.
package com.ixtedor.common.ontology.impl;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;
import com.ixtedor.common.ontology.model.ItfOntology;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rock classes and concepts of one locale, built by OntologyXmlReader.
 */
public class OntologyImpl implements ItfOntology {

	private final List<ItfOntologyConcept> concepts = new ArrayList<ItfOntologyConcept>();
	private final List<OntologyDefinedValueIndex> rockClasses = new ArrayList<OntologyDefinedValueIndex>();

	public OntologyImpl() {
	}

	void addConcept(ItfOntologyConcept concept) {
		this.concepts.add(concept);
	}

	void addRockClass(OntologyDefinedValueIndex rockClass) {
		this.rockClasses.add(rockClass);
	}

	public List<ItfOntologyConcept> getConcepts() {
		return Collections.unmodifiableList(this.concepts);
	}

	public ItfOntologyConcept loadConceptByID(int id) {
		for (ItfOntologyConcept c : this.concepts) {
			if (c.getID() == id) {
				return c;
			}
		}
		return null;
	}

	public ItfOntologyAttribute loadAttributeByID(int id) {
		for (ItfOntologyConcept c : this.concepts) {
			ItfOntologyAttribute a = c.getAttributeByID(id);
			if (a != null) {
				return a;
			}
		}
		return null;
	}

	public List<OntologyDefinedValueIndex> getRockClasses() {
		return new ArrayList<OntologyDefinedValueIndex>(this.rockClasses);
	}
}
