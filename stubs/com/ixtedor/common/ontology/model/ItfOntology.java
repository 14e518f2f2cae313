// Replaces part of the maker's framework (com.ixtedor.common.ontology.model): the loaded ontology.
package com.ixtedor.common.ontology.model;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;

import java.util.List;

/**
 * The ontology: rock classes and concepts, each concept with its attributes and each attribute
 * with its values. Names are given in the locale the ontology was loaded for.
 */
public interface ItfOntology {

	/** All concepts, in file order. */
	List<ItfOntologyConcept> getConcepts();

	/** The concept of this id, or null. */
	ItfOntologyConcept loadConceptByID(int id);

	/** The attribute of this id (in any concept), or null. */
	ItfOntologyAttribute loadAttributeByID(int id);

	/** A new list of every rock class (the caller may change it). */
	List<OntologyDefinedValueIndex> getRockClasses();
}
